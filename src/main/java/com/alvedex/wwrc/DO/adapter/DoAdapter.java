/*
 * Lists delivery orders with their number and a status icon, and opens DoDetailsActivity when a
 * row is tapped. The tap passes the sales order number, the delivery order number and every entry
 * in the list that shares that delivery order number. The list belongs to the caller, which
 * refills it and calls notifyDataSetChanged.
 */
package com.alvedex.wwrc.DO.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.DO.activity.DoDetailsActivity;
import com.alvedex.wwrc.DO.holder.DoHolder;
import com.alvedex.wwrc.DO.model.DeliveryOrderDetail;
import com.alvedex.wwrc.R;

import java.util.ArrayList;
import java.util.List;

public class DoAdapter extends RecyclerView.Adapter<DoHolder>{
    public Context mcontext;

    private List<DeliveryOrderDetail> mtList;

    public DoAdapter(List<DeliveryOrderDetail> mtList, Context mcontext) {
        this.mtList = mtList;
        this.mcontext = mcontext;

    }

    @Override
    public DoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_do, parent, false);
        return new DoHolder(rowView);
    }

    @Override
    public void onBindViewHolder(DoHolder holder, final int position) {
        holder.tvDocNo.setText(mtList.get(position).getDONo());
        // A null status sets no icon, so the row keeps whatever icon its recycled holder last
        // showed.
        if (mtList.get(position).getDocStatus() != null) {
            // "WD" gets icon_wd; any other non-null status gets icon_d.
            if (mtList.get(position).getDocStatus().equals("WD")) {
                holder.imgStatus.setImageResource(R.mipmap.icon_wd);
            } else {
                holder.imgStatus.setImageResource(R.mipmap.icon_d);
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<DeliveryOrderDetail> orderDetailList = new ArrayList<>();

                Intent intent = new Intent(mcontext, DoDetailsActivity.class);
                intent.putExtra("So No", mtList.get(position).getSONo());
                intent.putExtra("Do No", mtList.get(position).getDONo());

                // Gathers every entry in the adapter's list whose DO number equals the tapped
                // row's, so the extra holds all lines of that delivery order that the list
                // contains.
                for (DeliveryOrderDetail p : mtList) {
                    if (mtList.get(position).getDONo().equals(p.getDONo())) {
                        orderDetailList.add(p);
                    }
                }
                // The cast holds because orderDetailList was created as an ArrayList.
                intent.putParcelableArrayListExtra("delivery Order", (ArrayList<? extends Parcelable>) orderDetailList);
                mcontext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mtList.size();
    }
}
