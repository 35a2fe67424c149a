/*
 * Binds CustomerAgingListing rows to a RecyclerView, showing each document number, its date
 * rewritten as day/month/year, and its outstanding amount.
 */
package com.alvedex.wwrc.CustomerAging.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.CustomerAging.holder.CustomerAgingListingHolder;
import com.alvedex.wwrc.CustomerAging.model.CustomerAgingListing;
import com.alvedex.wwrc.R;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class CustomerAgingListAdapter extends RecyclerView.Adapter<CustomerAgingListingHolder> {

    /**
     * This may be null; getItemCount then reports no rows.
     */
    private List<CustomerAgingListing> mtList;
    public Context mcontext;

    public CustomerAgingListAdapter(List<CustomerAgingListing> mtList, Context mcontext) {
        this.mtList = mtList;
        this.mcontext = mcontext;
    }


    @Override
    public CustomerAgingListingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_customer_aging_listing, null);
        return new CustomerAgingListingHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomerAgingListingHolder holder, int position) {


        DecimalFormat formatter = new DecimalFormat("#,##0.00");
        // Both date formats use the default locale and are created on every bind. A DocDate
        // written as year-month-day, a literal T, then the time becomes day/month/year with the
        // time dropped.
        SimpleDateFormat formatInput = new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ss" );
        SimpleDateFormat formatOutput = new SimpleDateFormat( "dd/MM/yyyy" );
                holder.tvDocNo.setText(mtList.get(position).getDocNum());
                try {
                    String newDate = formatOutput.format( formatInput.parse( mtList.get(position).getDocDate() ) );
                    holder.tvDocDate.setText(newDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // This uses the same grouping format as the aging list, so 1234.5 shows as
                // 1,234.50.
                holder.tvOutstandingAmount.setText(formatter.format(mtList.get(position).getOutstandingAmount()));
            }


    @Override
    public int getItemCount() {

        if (mtList != null) {
            return mtList.size();
        } else {
            return 0;
        }
    }
}
