/*
 * Shows delivery order lines, one row for each entry, with the item name and the delivered
 * quantity. The list comes from the caller and is read on each bind, so changes show after the
 * caller notifies the adapter.
 */
package com.alvedex.wwrc.DO.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.DO.holder.DoDetailHolder;
import com.alvedex.wwrc.DO.model.DeliveryOrderDetail;
import com.alvedex.wwrc.R;

import java.text.DecimalFormat;
import java.util.List;

public class DoDetailAdapter extends RecyclerView.Adapter<DoDetailHolder> {

    public Context mcontext;

    private List<DeliveryOrderDetail> mtList;

    public DoDetailAdapter(List<DeliveryOrderDetail> mtList, Context mcontext) {
        this.mtList = mtList;
        this.mcontext = mcontext;
    }

    @Override
    public DoDetailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_do_detail, parent, false);
        return new DoDetailHolder(rowView);
    }

    @Override
    public void onBindViewHolder(DoDetailHolder holder, int position) {

        // Groups thousands and shows no decimals, so 1234 appears as "1,234" and a fractional
        // quantity is rounded to a whole number.
        DecimalFormat formatter = new DecimalFormat("#,##0");

        holder.tvItemName.setText(mtList.get(position).getItemName());
        holder.tvDoQty.setText(formatter.format(mtList.get(position).getDeliveredQty()));
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, because size() is called on it directly.
        return mtList.size();
    }
}
