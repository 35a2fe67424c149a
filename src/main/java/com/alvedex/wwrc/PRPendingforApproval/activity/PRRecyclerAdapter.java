/*
 * Binds an array of pending purchase requests to list rows. Each row shows the request number,
 * card name, reformatted posting date and a two-decimal total. A tap on a row opens
 * PurchaseRequestDetails with the row's country, company, document entry and update date. The
 * array starts empty and is replaced whole by passData.
 */
package com.alvedex.wwrc.PRPendingforApproval.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.PRPendingforApproval.model.PRPendingApproval;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.Utils;

import java.text.DecimalFormat;

public class PRRecyclerAdapter extends RecyclerView.Adapter<PRRecyclerViewHolder> {

    Context context;
    LayoutInflater inflater;
    /**
     * Starts empty so getItemCount returns 0 until the first passData.
     */
    PRPendingApproval[] prPendingApproval = new PRPendingApproval[0];

    public PRRecyclerAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the given array reference rather than a copy, then redraws every row; a null argument
     * would make getItemCount throw.
     */
    public void passData(PRPendingApproval[] prPendingApproval)
    {
        this.prPendingApproval = prPendingApproval;
        notifyDataSetChanged();
    }

    @Override
    public PRRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.prpending_recyclerview_item, parent, false);
        return new PRRecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PRRecyclerViewHolder holder, final int position) {
        // Concatenating with "" turns the value into a String whatever type getPR_No returns.
        holder.tvPRnum.setText("" + prPendingApproval[position].getPR_No());
        holder.tvPRcardName.setText(prPendingApproval[position].getCardName());
        // Reads the posting date with a seconds-precision pattern that has no zone suffix and
        // writes it as day, short month name and year.
        holder.tvPRdate.setText(Utils.setDate("yyyy-MM-dd'T'HH:mm:ss",
                "dd MMM, yyyy", prPendingApproval[position].getPostingDate()));
        // For example, 1234.5 shows as "1,234.50" and 0.5 as "0.50".
        DecimalFormat formatter = new DecimalFormat("#,##0.00");
        holder.tvPRamnt.setText(formatter.format(prPendingApproval[position].getDocTotal()));

        // The listener captures this bind's position and reads the array field at click time, so
        // it uses whatever array is current then.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, PurchaseRequestDetails.class);
                i.putExtra("Country", prPendingApproval[position].getCountry());
                i.putExtra("Company",prPendingApproval[position].getCompany());
                i.putExtra("DocEntry",prPendingApproval[position].getDocEntry());
                // The update date is parsed with a trailing literal 'Z', unlike the posting date,
                // and sent on as day/month/year.
                i.putExtra("UpdateDate", Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'",
                        "dd/MM/yyyy",
                        prPendingApproval[position].getUpdateDate()));
                context.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return prPendingApproval.length;
    }
}
