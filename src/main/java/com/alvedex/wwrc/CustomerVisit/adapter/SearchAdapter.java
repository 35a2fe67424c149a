/*
 * Lists plain strings, each row a name beside a radio button. Tapping the radio button ends the
 * hosting activity with that name in a "Customer" extra and RESULT_OK. The context passed in must
 * therefore be an AppCompatActivity, because the click handler casts it. The list is held by
 * reference, so appending to it and calling notifyDataSetChanged shows new rows.
 */
package com.alvedex.wwrc.CustomerVisit.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.R;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> implements Filterable {
    /**
     * Holds only the most recently created holder; each row binds through the holder RecyclerView
     * passes to onBindViewHolder.
     */
    ViewHolder viewHolder;
    public Context mcontext;
    private List<String> mtList;
    private static int lastCheckedPos;
    private static RadioButton lastChecked;

    public SearchAdapter(List<String> mlist, Context context) {
        this.mtList = mlist;
        this.mcontext = context;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.company_category_list_item, null);

        viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        viewHolder.name.setText(mtList.get(position));
        // The listener is replaced on every bind and captures that bind's position. A recycled
        // holder therefore always returns the name it currently shows.
        viewHolder.radio.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();

                intent.putExtra("Customer", mtList.get(position));
                // Throws ClassCastException if the adapter was built with a context that is not an
                // AppCompatActivity.
                AppCompatActivity activity = (AppCompatActivity) (mcontext);
                activity.setResult(AppCompatActivity.RESULT_OK, intent);
                activity.finish();

            }
        });

    }

    @Override
    public int getItemCount() {
        return mtList.size();
    }

    @Override
    public Filter getFilter() {
        return null;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public RadioGroup radioCompanyList;
        public RadioButton radio;


        public ViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.list_company_item);
            radioCompanyList = (RadioGroup) view.findViewById(R.id.radioCompanyList);
            radio = (RadioButton) view.findViewById(R.id.radio);

        }
    }
}
