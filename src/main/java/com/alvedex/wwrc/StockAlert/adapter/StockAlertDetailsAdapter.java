/*
 * Lists per-warehouse stock lines for a single item: warehouse name plus on-hand, available,
 * committed and on-order quantities, formatted with thousands separators. The list comes from the
 * constructor, where it may be null, and is replaced through swapItem. The adapter keeps the
 * caller's list reference and redraws everything on each swap.
 */
package com.alvedex.wwrc.StockAlert.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.R;
import com.alvedex.wwrc.StockAlert.model.StockAlert;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class StockAlertDetailsAdapter extends RecyclerView.Adapter<StockAlertDetailsAdapter.StockLevelHolder> {
    private Context mContext;
    /**
     * The constructor overwrites this empty list, possibly with null, which getItemCount treats as
     * zero rows.
     */
    private List<StockAlert> mStockAlert = new ArrayList<>();


    public StockAlertDetailsAdapter(Context context, ArrayList<StockAlert> StockAlert) {
        mContext = context;
        mStockAlert = StockAlert;
    }

    @Override
    public StockAlertDetailsAdapter.StockLevelHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating against the parent with attach false gives the row the parent's layout params
        // and leaves attaching to RecyclerView.
        View v = LayoutInflater.from(mContext).inflate(R.layout.row_stock_alert_details, viewGroup, false);
        return new StockAlertDetailsAdapter.StockLevelHolder(v);
    }

    @Override
    public void onBindViewHolder(StockAlertDetailsAdapter.StockLevelHolder viewHolder, int i) {
        // For example, an on-hand of 1500.0 shows as "1,500".
        DecimalFormat formatter = new DecimalFormat("#,##0");
        // The warehouse text is cleared when the name is null.
        if (mStockAlert.get(i).getWarehouse() != null) {
            viewHolder.getTvWareHouse().setText(mStockAlert.get(i).getWarehouse());
        } else {
            viewHolder.getTvWareHouse().setText("");
        }
        // The four quantities are the same per-warehouse values that StockAlertDetailActivity adds
        // up for its totals.
        viewHolder.getTvOnHand().setText(formatter.format(mStockAlert.get(i).getOnHandPW()));
        viewHolder.getTvAvailable().setText(formatter.format(mStockAlert.get(i).getAvailablePW()));
        viewHolder.getTvCommit().setText(formatter.format(mStockAlert.get(i).getIsCommitedPW()));
        viewHolder.getTvOrder().setText(formatter.format(mStockAlert.get(i).getOnOrderPW()));
    }

    @Override
    public int getItemCount() {
        return mStockAlert != null ? mStockAlert.size() : 0;
    }


    /**
     * Stores the given list as is. Later changes to that list appear only after another notify
     * call.
     */
    public void swapItem(List<StockAlert> stockAlert) {
        this.mStockAlert = stockAlert;
        notifyDataSetChanged();
    }

    /**
     * Caches the five text views once per row view, so binding avoids repeated findViewById
     * lookups.
     */
    class StockLevelHolder extends RecyclerView.ViewHolder {

        private TextView tvWareHouse, tvOnHand, tvAvailable, tvCommit, tvOrder;

        public StockLevelHolder(View itemView) {
            super(itemView);
            tvWareHouse = (TextView) itemView.findViewById(R.id.tvWareHouse);
            tvOnHand = (TextView) itemView.findViewById(R.id.tvOnHand);
            tvAvailable = (TextView) itemView.findViewById(R.id.tvAvailable);
            tvCommit = (TextView) itemView.findViewById(R.id.tvCommit);
            tvOrder = (TextView) itemView.findViewById(R.id.tvOrder);

        }

        public TextView getTvWareHouse() {
            return tvWareHouse;
        }

        public TextView getTvOnHand() {
            return tvOnHand;
        }

        public TextView getTvAvailable() {
            return tvAvailable;
        }

        public TextView getTvCommit() {
            return tvCommit;
        }

        public TextView getTvOrder() {
            return tvOrder;
        }
    }
}
