/*
 * Shows scheduled customer visits (Calendar entries) as rows with the customer, salesperson, and
 * the day, month and time of the visit's start. onCreateViewHolder attaches an edit handler once
 * per holder; it opens AddCustomerVisitActivity with the row's Calendar as the "Calendar" extra.
 * onBindViewHolder fills the texts and shows that edit icon only when the entry's creator name
 * equals the current profile's name. The list is held by reference, so the caller changes it and
 * then notifies the adapter.
 */
package com.alvedex.wwrc.CustomerVisit.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.Calendar.Calendar;
import com.alvedex.wwrc.CustomerVisit.activity.AddCustomerVisitActivity;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.Utils;

import java.util.List;

public class ListAdapter extends RecyclerView.Adapter<ListAdapter.ViewHolder> implements Filterable {
    public Context mcontext;
    private List<Calendar> mtList;


    public ListAdapter(List<Calendar> mlist, Context context) {
        this.mtList = mlist;
        this.mcontext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.category_list_item, null);

        final ViewHolder viewHolder = new ViewHolder(v);

        viewHolder.imgEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the position when the click happens rather than when the row is bound, so
                // one listener per holder stays correct after rows are recycled or moved.
                Calendar lmList = mtList.get(viewHolder.getAdapterPosition());
                Intent i = new Intent(mcontext, AddCustomerVisitActivity.class);
                i.putExtra("Calendar",lmList);
                mcontext.startActivity(i);
            }
        });


        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        // Strips the "Customer:" prefix from the title, so "Customer:ABC" displays as "ABC".
        viewHolder.tvCustomerName.setText(mtList.get(i).getTitle().replace("Customer:",""));
        viewHolder.tvSalesPerson.setText(mtList.get(i).getCreateByName());
        // The same start value is formatted three times with the input pattern
        // yyyy-MM-dd'T'HH:mm:ss and a different output pattern each time: dd for the day, MMM for
        // the short month name and h:mm a for 12-hour time, e.g. 14:05 becomes 2:05 PM.
        String _day = Utils.setDate("yyyy-MM-dd'T'HH:mm:ss","dd",mtList.get(i).getCalendarFrom());
        String _month = Utils.setDate("yyyy-MM-dd'T'HH:mm:ss","MMM",mtList.get(i).getCalendarFrom());
        String _time = Utils.setDate("yyyy-MM-dd'T'HH:mm:ss","h:mm a",mtList.get(i).getCalendarFrom());
        viewHolder.tvDay.setText(_day);
        viewHolder.tvMonth.setText(_month);
        viewHolder.tvTime.setText(_time);


        // Both branches set visibility because holders are reused. INVISIBLE rather than GONE
        // keeps the icon's space, so rows stay aligned.
        if(mtList.get(i).getCreateByName().equals(Utils.getProfile(mcontext).getName())){
            viewHolder.imgEdit.setVisibility(View.VISIBLE);
        }else{
            viewHolder.imgEdit.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return mtList.size();
    }

    @Override
    public Filter getFilter() {
        return null;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvCustomerName, tvSalesPerson, tvTime, tvDay, tvMonth;
        public ImageView imgEdit;

        public ViewHolder(View view) {
            super(view);
            tvCustomerName = (TextView) view.findViewById(R.id.tvCustomerName);
            tvSalesPerson = (TextView) view.findViewById(R.id.tvSalesPerson);
            tvTime = (TextView) view.findViewById(R.id.tvTime);
            tvDay = (TextView) view.findViewById(R.id.txtDay);
            tvMonth = (TextView) view.findViewById(R.id.txtMonth);
            imgEdit = (ImageView) view.findViewById(R.id.imgEdit);

        }
    }
}
