/*
 * Fills row_sales_detail views from a list of SalesDetail. swapItem replaces the whole list and
 * redraws every row; it does not work out which rows changed. A null list is allowed and shows no
 * rows.
 */
package com.alvedex.wwrc.Sales.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Sales.model.SalesDetail;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * One row per sales document: customer, document type and number, sales person and total.
 */
public class SalesDetailAdapter extends RecyclerView.Adapter<SalesDetailAdapter.SalesDetailHolder> {

    private ArrayList<SalesDetail> mtList;
    public Context mcontext;

    public SalesDetailAdapter(Context mcontext, ArrayList<SalesDetail> mtList) {
        this.mcontext = mcontext;
        this.mtList = mtList;
    }

    /**
     * Keeps the caller's list itself. notifyDataSetChanged rebinds every visible row, without
     * per-item animations.
     */
    public void swapItem(ArrayList<SalesDetail> mtList) {
        this.mtList = mtList;
        notifyDataSetChanged();
    }

    @Override
    public SalesDetailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_sales_detail, parent, false);
        return new SalesDetailHolder(rowView);
    }

    @Override
    public void onBindViewHolder(SalesDetailHolder holder, int position) {
        // Groups thousands and always shows two decimals. For example, 1234.5 becomes 1,234.50,
        // using the default locale's separators. A new formatter is made on every bind.
        DecimalFormat formatter = new DecimalFormat("#,##0.00");
        SalesDetail salesDetail = mtList.get(position);

        // Shows the customer name with its code in brackets, for example "Name (C001)".
        holder.tvCustomerName.setText(salesDetail.getCARDNAME() + " (" + salesDetail.getCARDCODE() + ")");
        holder.tvDocNo.setText(salesDetail.getTYPE() + " " + salesDetail.getDocNum());
        // If the sales person name is null, shows the sales person id instead.
        holder.tvSalesPerson.setText(salesDetail.getSalesPersonName() != null ? salesDetail.getSalesPersonName() : salesDetail.getSalesPersonID());
        holder.tvAmount.setText(formatter.format(salesDetail.getDocTotal()));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be made before any data arrives.
        return mtList == null ? 0 : mtList.size();
    }

    public static class SalesDetailHolder extends RecyclerView.ViewHolder {
        public TextView tvCustomerName, tvDocNo, tvSalesPerson, tvAmount;

        /**
         * Finds the four views once per holder, so later binds reuse them without looking them up
         * again.
         */
        public SalesDetailHolder(View itemView) {
            super(itemView);
            tvCustomerName = (TextView) itemView.findViewById(R.id.tvCustomerName);
            tvDocNo = (TextView) itemView.findViewById(R.id.tvDocNo);
            tvSalesPerson = (TextView) itemView.findViewById(R.id.tvSalesPerson);
            tvAmount = (TextView) itemView.findViewById(R.id.tvAmount);
        }
    }
}
