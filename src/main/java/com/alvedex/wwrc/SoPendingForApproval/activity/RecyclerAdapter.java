/*
 * Fills the pending sales-order list. Each row shows the order number, customer name and document
 * total, and tapping a row opens SalesOrderDetails with the order's identifying fields as intent
 * extras. Data arrives only through passData, which replaces the whole array and redraws every
 * row.
 */
package com.alvedex.wwrc.SoPendingForApproval.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.R;
import com.alvedex.wwrc.SoPendingForApproval.model.SoPendingApproval;
import com.alvedex.wwrc.Utils.Utils;

import java.text.DecimalFormat;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder>  {

    LayoutInflater inflater;
    Context context;
    /**
     * Starts empty, so getItemCount is zero until the first passData call.
     */
    SoPendingApproval[] soPendingApproval = new SoPendingApproval[0];

    public RecyclerAdapter(Context context){
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void passData(SoPendingApproval[] soPendingApproval){
        this.soPendingApproval = soPendingApproval;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View recycleList = inflater.inflate(R.layout.sopending_recyclerview_item, parent, false);
        return new RecyclerViewHolder(recycleList);
    }
    /**
     * Pass data to recycler view list.
     */
    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
        // Concatenating with an empty string turns the order number into text, so setText shows it
        // as a string whatever its type.
        holder.tvSoNum.setText("" + soPendingApproval[position].getSO_No());
        holder.tvCardName.setText(soPendingApproval[position].getCardName());
        // Two decimals with grouping: a total of 1234.5 shows as "1,234.50", and 0 shows as
        // "0.00".
        DecimalFormat df2 = new DecimalFormat("#,##0.00");
        double docTotal = soPendingApproval[position].getDocTotal();
        holder.tvDocTotal.setText(df2.format(docTotal));

        //pass data to detail
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener reads the array when tapped, at the position captured at bind time,
                // so it sends the values the array holds at that moment.
                Intent intent = new Intent(context, SalesOrderDetails.class);
                intent.putExtra("Country", soPendingApproval[position].getCountry());
                intent.putExtra("Company", soPendingApproval[position].getCompany());
                intent.putExtra("DocEntry", soPendingApproval[position].getDocEntry());
                intent.putExtra("CardCode", soPendingApproval[position].getCardCode());
                // UpdateDate passes through Utils.setDate, together with an ISO-style timestamp
                // pattern and a day/month/year pattern.
                intent.putExtra("UpdateDate", Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "dd/MM/yyyy", soPendingApproval[position].getUpdateDate()));
                context.startActivity(intent);

            }
        });

    }

    @Override
    public int getItemCount() {
        return soPendingApproval.length;
    }

}
