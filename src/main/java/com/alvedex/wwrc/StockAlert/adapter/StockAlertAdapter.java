/*
 * Binds a cursor of stock-alert rows to a list. Each row shows item code, name, on-hand quantity
 * and minimum level, and is coloured by the row's alert flag. Tapping a row opens
 * StockAlertDetailActivity with that row's StockAlert under the extra key "StockAlert". The cursor
 * comes from the constructor or from swapCursor, and the item count follows its row count, which
 * is zero while the cursor is null.
 */
package com.alvedex.wwrc.StockAlert.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.R;
import com.alvedex.wwrc.StockAlert.activity.StockAlertDetailActivity;
import com.alvedex.wwrc.StockAlert.model.StockAlert;

import java.text.DecimalFormat;

public class StockAlertAdapter extends RecyclerView.Adapter<StockAlertAdapter.ViewHolder> {
    /**
     * The adapter only reads this cursor; swapCursor replaces the reference and leaves the old
     * cursor untouched.
     */
    private Cursor cursor;
    /**
     * Used to resolve colours and to start the detail activity.
     */
    private Context context;

    public StockAlertAdapter(Context context, Cursor cursor) {
        this.cursor = cursor;
        this.context = context;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvItemCode;
        public TextView tvItemName;
        public TextView tvCurrentStock;
        public TextView tvMinStock;
        public TextView tvSampleCurrentStock;
        public TextView tvSampleMinimumStock;

        public ViewHolder(View v) {
            super(v);
            tvItemCode = (TextView) v.findViewById(R.id.tvItemCode);
            tvItemName = (TextView) v.findViewById(R.id.tvItemName);
            tvCurrentStock = (TextView) v.findViewById(R.id.tvCurrentStock);
            tvMinStock = (TextView) v.findViewById(R.id.tvMinStock);
            tvSampleCurrentStock = (TextView) v.findViewById(R.id.tvSampleCurrentStock);
            tvSampleMinimumStock = (TextView) v.findViewById(R.id.tvSampleMinimumStock);
        }
    }

    @Override
    public StockAlertAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.stock_alert_adapter_items, null);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final StockAlertAdapter.ViewHolder holder, int position) {
        DecimalFormat formatter = new DecimalFormat("#,##0");
        // Builds the row's model from the cursor at this position, which RecyclerView keeps below
        // getItemCount.
        final StockAlert stockAlert = StockAlert.getStockAlert(cursor, position);
        holder.tvItemCode.setText(stockAlert.getItemCode());
        holder.tvItemName.setText(stockAlert.getItemName());

        final double onHand = stockAlert.getOnHand();
        final double Level = stockAlert.getMinLevel();
        holder.tvCurrentStock.setText(formatter.format(stockAlert.getOnHand()));
        holder.tvMinStock.setText(formatter.format(stockAlert.getMinLevel()));

        // matches tests the whole string as a regex, so only exactly "1" gets the alert colour;
        // "0" or "10" get the secondary colour.
        if (stockAlert.getAlert().matches("1")) {
            holder.tvSampleCurrentStock.setTextColor(ContextCompat.getColor(context, R.color.alert_stock));
            holder.tvSampleMinimumStock.setTextColor(ContextCompat.getColor(context, R.color.alert_stock));
            holder.tvCurrentStock.setTextColor(ContextCompat.getColor(context, R.color.alert_stock));
            holder.tvMinStock.setTextColor(ContextCompat.getColor(context, R.color.alert_stock));

        } else {
            holder.tvSampleCurrentStock.setTextColor(ContextCompat.getColor(context, R.color.secondary_text));
            holder.tvSampleMinimumStock.setTextColor(ContextCompat.getColor(context, R.color.secondary_text));
            holder.tvCurrentStock.setTextColor(ContextCompat.getColor(context, R.color.secondary_text));
            holder.tvMinStock.setTextColor(ContextCompat.getColor(context, R.color.secondary_text));
        }


        // The listener is set again on each bind so it captures this position's StockAlert and not
        // a recycled row's.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, StockAlertDetailActivity.class);
                // The key must match the one StockAlertDetailActivity reads with
                // getParcelableExtra.
                intent.putExtra("StockAlert", stockAlert);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (cursor == null) return 0;
        else return cursor.getCount();
    }

    /**
     * Redraws the whole list, since no per-item change information is available.
     */
    public void swapCursor(Cursor cur) {
        this.cursor = cur;
        notifyDataSetChanged();
    }
}
