/*
 * Shows sales order lines from DeliveryOrder rows, with the item name, open quantity, ordered
 * quantity and unit price for each. SalesOrderDetailsActivity supplies the list, refills it in
 * place when a reply arrives and then notifies this adapter.
 */
package com.alvedex.wwrc.DO.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.DO.holder.SalesOrderDetailHolder;
import com.alvedex.wwrc.DO.model.DeliveryOrder;
import com.alvedex.wwrc.R;

import java.text.DecimalFormat;
import java.util.List;

public class SoDetailAdapter extends RecyclerView.Adapter<SalesOrderDetailHolder>{

    private List<DeliveryOrder> mtList;
    public Context mcontext;

    public SoDetailAdapter(List<DeliveryOrder> mtList, Context mcontext) {
        this.mtList = mtList;
        this.mcontext = mcontext;
    }

    @Override
    public SalesOrderDetailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_so_detail, parent, false);
        return new SalesOrderDetailHolder(rowView);
    }

    @Override
    public void onBindViewHolder(SalesOrderDetailHolder holder, int position) {
        // Groups thousands and always shows two decimals, so 1234.5 appears as "1,234.50" and 0
        // appears as "0.00"; the same format is used for all three numbers.
        DecimalFormat formatter = new DecimalFormat("#,##0.00");

        holder.tvItemName.setText(mtList.get(position).getItemName());
        holder.tvOpenQty.setText(formatter.format(mtList.get(position).getOpenQty()));
        holder.tvOrderQty.setText(formatter.format(mtList.get(position).getOrderQty()));
        holder.tvUnitPrice.setText(formatter.format(mtList.get(position).getUnitPrice()));

    }

    @Override
    public int getItemCount() {
        // The list must be non-null; with the activity's list an empty reply gives zero rows.
        return mtList.size();
    }

}
