/*
 * Lists sales orders with their number, customer, booking and delivery dates and a status icon.
 * Tapping a row opens SalesOrderDetailsActivity with the order number and every row in the list
 * that has that number. swapItem replaces the backing list and redraws all rows.
 */
package com.alvedex.wwrc.DO.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.DO.activity.SalesOrderDetailsActivity;
import com.alvedex.wwrc.DO.holder.SalesOrderHolder;
import com.alvedex.wwrc.DO.model.SalesOrder;
import com.alvedex.wwrc.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SOAdapter extends RecyclerView.Adapter<SalesOrderHolder> {

    public Context mcontext;

    private List<SalesOrder> mtList;

    public SOAdapter(List<SalesOrder> mtList, Context mcontext) {
        this.mtList = mtList;
        this.mcontext = mcontext;

    }

    @Override
    public SalesOrderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_so, parent, false);
        return new SalesOrderHolder(rowView);
    }

    @Override
    public void onBindViewHolder(SalesOrderHolder holder, final int position) {
        holder.tvSoNo.setText("SO No: " + mtList.get(position).getSoNo());
        holder.tvCustName.setText("Customer: " + mtList.get(position).getCARDNAME());
        holder.tvCustNo.setText("Customer No: " + mtList.get(position).getCARDCODE());

        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat s1 = new SimpleDateFormat("EEEE, dd MMM yyyy");

        // date holds the delivery date and date1 holds the booking date; each stays null when its
        // source is null or fails to parse.
        Date date = null, date1 = null;
        // Both parses share one try block, so a failed booking date also skips the delivery parse
        // and both rows then show as missing.
        try {
            if (mtList.get(position).getBookingDate() !=null) {
                date1 = s.parse(mtList.get(position).getBookingDate());
            }
            if (mtList.get(position).getDoDate() !=null) {
                date = s.parse(mtList.get(position).getDoDate());
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // A missing booking date removes the SO date row entirely, while a missing delivery date
        // keeps its label with an empty value.
        if (date1 != null) {
            String sozedate = s1.format(date1).toString();
            holder.tvSoDate.setText("SO Date: " + sozedate);
            holder.tvSoDate.setVisibility(View.VISIBLE);
        } else {
            holder.tvSoDate.setVisibility(View.GONE);
        }
        if (date != null) {
            String dozedate = s1.format(date).toString();
            holder.tvDoDate.setText("Delivery Date: " + dozedate);
        } else {
            holder.tvDoDate.setText("Delivery Date: ");
        }

        // Only "O" shows the open icon; every other status shows the cancel icon.
        if (mtList.get(position).getDocStatus().equals("O")) {
            holder.imgStatus.setImageResource(R.mipmap.open);
        } else {
            holder.imgStatus.setImageResource(R.mipmap.cancel);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<SalesOrder> orderDetailList = new ArrayList<>();

                Intent intent = new Intent(mcontext, SalesOrderDetailsActivity.class);
                intent.putExtra("So No", mtList.get(position).getSoNo());

                // Several rows can share one SO number, and all of them are sent so that the
                // details screen receives the whole order.
                for (SalesOrder p : mtList) {
                    if (mtList.get(position).getSoNo().equals(p.getSoNo())) {
                        orderDetailList.add(p);
                    }
                }
                intent.putParcelableArrayListExtra("Sales Order", (ArrayList<? extends Parcelable>) orderDetailList);
                mcontext.startActivity(intent);
            }
        });
    }

    /**
     * The given list becomes the backing list by reference, and then every row is redrawn.
     */
    public void swapItem(List<SalesOrder> soList) {
        mtList = soList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // mtList must be non-null before the RecyclerView asks for a count;
        // SoActivityTwoLevelAdapter sets it through swapItem in the same bind call that creates
        // this adapter.
        return mtList.size();
    }
}
