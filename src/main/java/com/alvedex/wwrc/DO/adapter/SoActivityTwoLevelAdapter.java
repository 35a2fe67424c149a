/*
 * Builds an expandable two-level list. Each outer row shows a group title with a plus or minus
 * icon and holds a nested RecyclerView that lists the group's sales orders through SOAdapter. The
 * expanded state is kept on each StockOrderTwoLevelData item rather than on the holder, so it
 * survives recycling. Tapping a row flips that state and rebinds only that row, and each bind
 * creates a new nested adapter filled with the group's listings.
 */
package com.alvedex.wwrc.DO.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.DO.model.StockOrderTwoLevelData;
import com.alvedex.wwrc.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class SoActivityTwoLevelAdapter extends RecyclerView.Adapter<SoActivityTwoLevelAdapter.StockOrderHolder> {

    /**
     * The initial empty list is replaced by the constructor argument, which may be null;
     * getItemCount treats null as zero rows.
     */
    private List<StockOrderTwoLevelData> mStockLevel = new ArrayList<>();
    private Context mContext;

    public SoActivityTwoLevelAdapter(ArrayList<StockOrderTwoLevelData> mStockLevel, Context mContext) {
        this.mContext = mContext;
        this.mStockLevel = mStockLevel;
    }

    @Override
    public StockOrderHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Inflates with the stored context instead of the parent's, and attaches nothing to the
        // parent, as RecyclerView requires.
        View view = LayoutInflater.from(mContext).inflate(R.layout.row_two_level_stock_order, parent, false);
        return new StockOrderHolder(view);
    }

    @Override
    public void onBindViewHolder(final StockOrderHolder holder, final int position) {
        DecimalFormat formatter = new DecimalFormat("#,##0");
        final StockOrderTwoLevelData stockLevel = mStockLevel.get(position);
        // A null group name leaves the title that the recycled holder last showed.
        if (stockLevel.getItemsGroupName() != null) {
            holder.getTvTitle().setText(stockLevel.getItemsGroupName());
        }

        // Visibility and icon come only from the item's flag, so each rebind shows the current
        // state: expanded shows the nested list with a minus icon, collapsed hides it and shows a
        // plus icon.
        if (stockLevel.isExpand()) {
            holder.getRecyclerViewSalesDetails().setVisibility(View.VISIBLE);
            holder.imgStatus.setImageResource(R.mipmap.minus);
        } else {
            holder.getRecyclerViewSalesDetails().setVisibility(View.GONE);
            holder.imgStatus.setImageResource(R.mipmap.plus);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toggle the group open or closed
                stockLevel.setExpand(!stockLevel.isExpand());
                // Rebinding just this row reruns the branch above with the flipped flag.
                notifyItemChanged(position);
            }
        });

        // A new SOAdapter and layout manager are created on every bind, collapsed groups included;
        // the adapter starts with no list, and swapItem gives it the group's listings before
        // layout.
        SOAdapter adapter = new SOAdapter(null,mContext);
        holder.recyclerViewSalesDetails.setAdapter(adapter);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mContext);
        holder.recyclerViewSalesDetails.setLayoutManager(layoutManager);
        adapter.swapItem(stockLevel.getStockLevelListings());
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mStockLevel != null ? mStockLevel.size() : 0;
    }

    /**
     * The given list becomes the backing list by reference, and then every group row is redrawn.
     */
    public void swapItem(List<StockOrderTwoLevelData> soList) {
        mStockLevel = soList;
        notifyDataSetChanged();
    }

    /**
     * Finds the row's views once; the outer adapter reads imgStatus and recyclerViewSalesDetails
     * directly, because an enclosing class can access the private fields of its inner class.
     */
    class StockOrderHolder extends RecyclerView.ViewHolder {
        private LinearLayout linearTitle;
        private ImageView imgStatus;
        private TextView tvTitle;
        private RecyclerView recyclerViewSalesDetails;

        public StockOrderHolder(View itemView) {
            super(itemView);
            linearTitle = itemView.findViewById(R.id.linearTitle);
            imgStatus = itemView.findViewById(R.id.imgStatus);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            recyclerViewSalesDetails = itemView.findViewById(R.id.recyclerViewSalesDetails);
        }

        public LinearLayout getLinearTitle() {
            return linearTitle;
        }

        public TextView getTvTitle() {
            return tvTitle;
        }

        public RecyclerView getRecyclerViewSalesDetails() {
            return recyclerViewSalesDetails;
        }
    }
}
