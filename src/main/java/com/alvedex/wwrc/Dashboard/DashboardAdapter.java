/*
 * Binds the rows of a database cursor to dashboard tiles in a RecyclerView. For each position,
 * onBindViewHolder builds a Dashboard from the cursor and matches its title against the Module
 * constants to style the tile. Count-style tiles show a number with a subtitle, and picture tiles
 * show an icon image. A badge shows the item's count, capped at "+9". swapCursor replaces the data
 * source and refreshes the whole list through the handler.
 */
package com.alvedex.wwrc.Dashboard;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.Dashboard.model.Module;
import com.alvedex.wwrc.R;

/**
 * Adapter for the dashboard RecyclerView
 */
public class DashboardAdapter extends RecyclerView.Adapter<DashboardViewHolder> {
    /**
     * Source of the rows. It may be null, in which case getItemCount reports zero. The adapter
     * never closes a cursor: swapCursor hands the replaced one back to its caller.
     */
    private Cursor cursor;
    private LayoutInflater inflater;
    /**
     * Used during binding to resolve colour resources through ContextCompat.
     */
    private Context context;
    private String TAG4 = DashboardAdapter.class.getSimpleName();

    /**
     * The inflater is built once from the context and reused for every new row. A null cursor is
     * accepted here and simply yields an empty list.
     */
    public DashboardAdapter(Context context, Cursor cursor){
        inflater = LayoutInflater.from(context);
        this.cursor = cursor;
        this.context = context;
    }

    //it will be called every time the recycler view needs a new ViewHolder
    @Override
    public DashboardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.i("DashboardViewHolder", "onCreateViewHolder called");
        // Passing parent lets the row's layout params resolve against the list. Passing false
        // leaves attaching to RecyclerView, which adds the row itself.
        View view = inflater.inflate(R.layout.custom_dashboard_row, parent, false);
        return new DashboardViewHolder(view);
    }

    //called every time the recycler tries to bind the data with the view holder
    @Override
    public void onBindViewHolder(DashboardViewHolder holder, int position) {
        Log.i("onBindViewHolder", "onBindViewHolder " + position);

        // Builds the model for this adapter position from the cursor, so the cursor must still be
        // open and hold at least position+1 rows.
        Dashboard dashboard = Dashboard.getDashboard(cursor, position);
        // Badge rule: a count of 0 hides the badge, 1 to 9 shows the digit, and anything above 9
        // shows "+9" (for example 12 gives "+9" and 4 gives "4"). Both branches set visibility
        // because holders are recycled, so a holder that showed a badge must be hidden again.
        if (dashboard.getNo() == 0) {
            holder.txtNo.setVisibility(View.GONE);
        } else {
            holder.txtNo.setVisibility(View.VISIBLE);
            if (dashboard.getNo() > 9) {
                holder.txtNo.setText("+9");
            } else {
                holder.txtNo.setText(String.valueOf(dashboard.getNo()));
            }

        }

        // The exact title string chooses the tile style. A title that matches none of the Module
        // titles falls through every branch and leaves whatever a recycled holder showed before.
        if (dashboard.getTitle().equals(Module.PENDING_SO.getTitle())) {
            holder.tvButtonTitle.setText(Module.PENDING_SO.getTitle());

            // Appending "" turns the size into a String. If getSize returns an int, this makes
            // setText use the CharSequence overload instead of the int overload, which would treat
            // the number as a string resource id.
            holder.tvIconTitle.setText(dashboard.getSize()+"");
            // PENDING_SO and PENDING_DELIVER both use the sales order title as their subtitle and
            // differ only in colour.
            holder.tvIconSubTitle.setText(R.string.title_activity_sales_order);
            holder.tvIconTitle.setTextColor(ContextCompat.getColor(context, R.color.dashboard_pending_for_approval));
            holder.tvButtonTitle.setBackgroundColor(ContextCompat.getColor(context, R.color.dashboard_pending_for_approval));

            // Count tiles show the text icon and hide the image, and picture tiles do the reverse.
            // Every branch sets both views because a recycled holder may come from the other kind
            // of tile.
            holder.imgIcon.setVisibility(View.GONE);
            holder.textIcon.setVisibility(View.VISIBLE);
        } else if (dashboard.getTitle().equals(Module.PENDING_DELIVER.getTitle())) {
            holder.tvButtonTitle.setText(Module.PENDING_DELIVER.getTitle());

            holder.tvIconTitle.setText(dashboard.getSize() + "");
            holder.tvIconSubTitle.setText(R.string.title_activity_sales_order);
            holder.tvIconTitle.setTextColor(ContextCompat.getColor(context, R.color.dashboard_pending_for_delivery));
            holder.tvButtonTitle.setBackgroundColor(ContextCompat.getColor(context, R.color.dashboard_pending_for_delivery));

            holder.imgIcon.setVisibility(View.GONE);
            holder.textIcon.setVisibility(View.VISIBLE);
        } else if (dashboard.getTitle().equals(Module.DO.getTitle())) {
            holder.tvButtonTitle.setText(Module.DO.getTitle());

            holder.tvIconTitle.setText(dashboard.getSize() + "");
            holder.tvIconSubTitle.setText(R.string.title_activity_delivery_order);
            holder.tvIconTitle.setTextColor(ContextCompat.getColor(context, R.color.dashboard_today_future));
            holder.tvButtonTitle.setBackgroundColor(ContextCompat.getColor(context, R.color.dashboard_today_future));

            holder.imgIcon.setVisibility(View.GONE);
            holder.textIcon.setVisibility(View.VISIBLE);
        } else if (dashboard.getTitle().equals(Module.STOCK.getTitle())) {
            holder.tvButtonTitle.setText(Module.STOCK.getTitle());

            holder.tvIconTitle.setText(dashboard.getSize() + "");
            holder.tvIconSubTitle.setText(R.string.title_activity_product);
            holder.tvIconTitle.setTextColor(ContextCompat.getColor(context, R.color.dashboard_stock_alert));
            holder.tvButtonTitle.setBackgroundColor(ContextCompat.getColor(context, R.color.dashboard_stock_alert));

            holder.imgIcon.setVisibility(View.GONE);
            holder.textIcon.setVisibility(View.VISIBLE);
        } else if (dashboard.getTitle().equals(Module.PENDING_PR.getTitle())) {
            holder.tvButtonTitle.setText(Module.PENDING_PR.getTitle());

            holder.tvIconTitle.setText(dashboard.getSize() + "");
            holder.tvIconSubTitle.setText(R.string.title_activity_purchase_request);
            holder.tvIconTitle.setTextColor(ContextCompat.getColor(context, R.color.dashboard_purchase_request));
            holder.tvButtonTitle.setBackgroundColor(ContextCompat.getColor(context, R.color.dashboard_purchase_request));

            holder.imgIcon.setVisibility(View.GONE);
            holder.textIcon.setVisibility(View.VISIBLE);
        } else if (dashboard.getTitle().equals(Module.MY_FAVOURITE.getTitle())) {
            // Picture tiles take their drawable from the Module constant's getImg. MY_FAVOURITE
            // reuses the customer-visit colour, so it looks the same as CUSTOMER_VISIT apart from
            // its icon and title.
            holder.imgIcon.setImageResource(Module.MY_FAVOURITE.getImg());
            holder.tvButtonTitle.setText(Module.MY_FAVOURITE.getTitle());
            holder.tvButtonTitle.setBackgroundColor(ContextCompat.getColor(context, R.color.dashboard_customer_visit));

            holder.imgIcon.setVisibility(View.VISIBLE);
            holder.textIcon.setVisibility(View.GONE);
        } else if (dashboard.getTitle().equals(Module.CUSTOMER_VISIT.getTitle())) {
            holder.imgIcon.setImageResource(Module.CUSTOMER_VISIT.getImg());
            holder.tvButtonTitle.setText(Module.CUSTOMER_VISIT.getTitle());
            holder.tvButtonTitle.setBackgroundColor(ContextCompat.getColor(context, R.color.dashboard_customer_visit));

            holder.imgIcon.setVisibility(View.VISIBLE);
            holder.textIcon.setVisibility(View.GONE);
        } else if (dashboard.getTitle().equals(Module.CALENDAR.getTitle())) {
            holder.imgIcon.setImageResource(Module.CALENDAR.getImg());
            holder.tvButtonTitle.setText(Module.CALENDAR.getTitle());
            holder.tvButtonTitle.setBackgroundColor(ContextCompat.getColor(context, R.color.dashboard_calendar));

            holder.imgIcon.setVisibility(View.VISIBLE);
            holder.textIcon.setVisibility(View.GONE);
        } else if (dashboard.getTitle().equals(Module.NEWS.getTitle())) {
            holder.imgIcon.setImageResource(Module.NEWS.getImg());
            holder.tvButtonTitle.setText(Module.NEWS.getTitle());
            holder.tvButtonTitle.setBackgroundColor(ContextCompat.getColor(context, R.color.dashboard_news));

            holder.imgIcon.setVisibility(View.VISIBLE);
            holder.textIcon.setVisibility(View.GONE);
        } else if (dashboard.getTitle().equals(Module.EVENTS.getTitle())) {
            holder.imgIcon.setImageResource(Module.EVENTS.getImg());
            holder.tvButtonTitle.setText(Module.EVENTS.getTitle());
            holder.tvButtonTitle.setBackgroundColor(ContextCompat.getColor(context, R.color.dashboard_events));

            holder.imgIcon.setVisibility(View.VISIBLE);
            holder.textIcon.setVisibility(View.GONE);
        } else if (dashboard.getTitle().equals(Module.MESSENGER.getTitle())) {
            holder.imgIcon.setImageResource(Module.MESSENGER.getImg());
            holder.tvButtonTitle.setText(Module.MESSENGER.getTitle());
            holder.tvButtonTitle.setBackgroundColor(ContextCompat.getColor(context, R.color.dashboard_messenger));

            holder.imgIcon.setVisibility(View.VISIBLE);
            holder.textIcon.setVisibility(View.GONE);
        } else if (dashboard.getTitle().equals(Module.STAFF_DIRECTORY.getTitle())) {
            holder.imgIcon.setImageResource(Module.STAFF_DIRECTORY.getImg());
            holder.tvButtonTitle.setText(Module.STAFF_DIRECTORY.getTitle());
            holder.tvButtonTitle.setBackgroundColor(ContextCompat.getColor(context, R.color.dashboard_staff_directory));

            holder.imgIcon.setVisibility(View.VISIBLE);
            holder.textIcon.setVisibility(View.GONE);
        } else if (dashboard.getTitle().equals(Module.LEAVE.getTitle())) {
            holder.imgIcon.setImageResource(Module.LEAVE.getImg());
            holder.tvButtonTitle.setText(Module.LEAVE.getTitle());
            holder.tvButtonTitle.setBackgroundColor(ContextCompat.getColor(context, R.color.dashboard_leave));

            holder.imgIcon.setVisibility(View.VISIBLE);
            holder.textIcon.setVisibility(View.GONE);
        } else if (dashboard.getTitle().equals(Module.DOWNLOAD_CENTRE.getTitle())) {
            holder.imgIcon.setImageResource(Module.DOWNLOAD_CENTRE.getImg());
            holder.tvButtonTitle.setText(Module.DOWNLOAD_CENTRE.getTitle());
            holder.tvButtonTitle.setBackgroundColor(ContextCompat.getColor(context, R.color.dashboard_download));

            holder.imgIcon.setVisibility(View.VISIBLE);
            holder.textIcon.setVisibility(View.GONE);
        } else if (dashboard.getTitle().equals(Module.MEDIA_GALLERY.getTitle())) {
            holder.imgIcon.setImageResource(Module.MEDIA_GALLERY.getImg());
            holder.tvButtonTitle.setText(Module.MEDIA_GALLERY.getTitle());
            holder.tvButtonTitle.setBackgroundColor(ContextCompat.getColor(context, R.color.dashboard_media));

            holder.imgIcon.setVisibility(View.VISIBLE);
            holder.textIcon.setVisibility(View.GONE);
        } else if (dashboard.getTitle().equals(Module.PRODUCT_CATALOGUE.getTitle())) {
            holder.imgIcon.setImageResource(Module.PRODUCT_CATALOGUE.getImg());
            holder.tvButtonTitle.setText(Module.PRODUCT_CATALOGUE.getTitle());
            holder.tvButtonTitle.setBackgroundColor(ContextCompat.getColor(context, R.color.dashboard_product_catalogue));

            holder.imgIcon.setVisibility(View.VISIBLE);
            holder.textIcon.setVisibility(View.GONE);
        } else if (dashboard.getTitle().equals(Module.MY_DRIVE.getTitle())) {
            holder.imgIcon.setImageResource(Module.MY_DRIVE.getImg());
            holder.tvButtonTitle.setText(Module.MY_DRIVE.getTitle());
            holder.tvButtonTitle.setBackgroundColor(ContextCompat.getColor(context, R.color.dashboard_my_drive));

            holder.imgIcon.setVisibility(View.VISIBLE);
            holder.textIcon.setVisibility(View.GONE);
        } else if (dashboard.getTitle().equals(Module.MY_PROFILE.getTitle())) {
            holder.imgIcon.setImageResource(Module.MY_PROFILE.getImg());
            holder.tvButtonTitle.setText(Module.MY_PROFILE.getTitle());
            holder.tvButtonTitle.setBackgroundColor(ContextCompat.getColor(context, R.color.dashboard_my_profile));

            holder.imgIcon.setVisibility(View.VISIBLE);
            holder.textIcon.setVisibility(View.GONE);
        } else if (dashboard.getTitle().equals(Module.EMPLOYEE_HANDBOOK.getTitle())) {
            holder.imgIcon.setImageResource(Module.EMPLOYEE_HANDBOOK.getImg());
            holder.tvButtonTitle.setText(Module.EMPLOYEE_HANDBOOK.getTitle());
            holder.tvButtonTitle.setBackgroundColor(ContextCompat.getColor(context, R.color.dashboard_handbook));

            holder.imgIcon.setVisibility(View.VISIBLE);
            holder.textIcon.setVisibility(View.GONE);
        } else if (dashboard.getTitle().equals(Module.CUSTOMER_AGING.getTitle())) {
            holder.imgIcon.setImageResource(Module.CUSTOMER_AGING.getImg());
            holder.tvButtonTitle.setText(Module.CUSTOMER_AGING.getTitle());
            holder.tvButtonTitle.setBackgroundColor(ContextCompat.getColor(context, R.color.customer_aging));

            holder.imgIcon.setVisibility(View.VISIBLE);
            holder.textIcon.setVisibility(View.GONE);
        } else if (dashboard.getTitle().equals(Module.SO.getTitle())) {
            holder.imgIcon.setImageResource(Module.SO.getImg());
            holder.tvButtonTitle.setText(Module.SO.getTitle());
            holder.tvButtonTitle.setBackgroundColor(ContextCompat.getColor(context, R.color.so));

            holder.imgIcon.setVisibility(View.VISIBLE);
            holder.textIcon.setVisibility(View.GONE);
        }
    }

    //this method return the number of items present in the list
    @Override
    public int getItemCount() {
        // Treating a null cursor as zero rows lets the adapter be attached before any data has
        // loaded.
        return (cursor == null) ? 0 : cursor.getCount();
    }

    /**
     * If the same cursor is passed in, this returns null and skips the refresh. Otherwise it
     * stores the new cursor, redraws every row, and returns the previous cursor, which may be
     * null.
     */
    public Cursor swapCursor(Cursor cursor){
        if (this.cursor == cursor) {
            return null;
        }
        Cursor oldCursor = this.cursor;
        this.cursor = cursor;
        // The message is passed straight to handleMessage rather than posted, so
        // notifyDataSetChanged runs right away on the calling thread. That means this method has
        // to be called where RecyclerView allows adapter notifications, which is the main thread.
        Message msg = handler.obtainMessage();
        handler.handleMessage(msg);
        return oldCursor;
    }

    /**
     * A no-argument Handler binds to the looper of the thread that constructs the adapter. The
     * message contents are ignored, and the only effect is a full data-set refresh.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            notifyDataSetChanged();
        }
    };
}
