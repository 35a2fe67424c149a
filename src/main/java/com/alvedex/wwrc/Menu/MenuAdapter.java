/*
 * Backs the navigation drawer list: each row comes from a cursor, is turned into a Dashboard item
 * together with the selected position, and is drawn with an icon, a localized title, a highlight
 * and an optional count badge. Binding matches the row's title against Module titles, and tapping
 * a row runs menuNavigation, which matches the same titles again to start the chosen screen and
 * finish the current one. The cursor is shared state: getItemCount, binding and navigation all
 * read it, and swapCursor replaces it and redraws the list. The context must be an Activity, since
 * navigation casts it to one.
 */
package com.alvedex.wwrc.Menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.Calendar.CalendarActivity;
import com.alvedex.wwrc.Catalogue.CatalogueActivity;
import com.alvedex.wwrc.CustomerAging.activity.CustomerAgingActivity;
import com.alvedex.wwrc.CustomerVisit.activity.CustomerVisitAcitivty;
import com.alvedex.wwrc.DO.activity.SO_Listing;
import com.alvedex.wwrc.Dashboard.Dashboard;
import com.alvedex.wwrc.Dashboard.model.Module;
import com.alvedex.wwrc.Download.DownloadActivity;
import com.alvedex.wwrc.Drive.DriveActivity;
import com.alvedex.wwrc.Employee.EmployeeActivity;
import com.alvedex.wwrc.EmployeeHandbook.HandbookActivity;
import com.alvedex.wwrc.Event.EventActivity;
import com.alvedex.wwrc.Favorite.FavoriteActivity;
import com.alvedex.wwrc.Gallery.GalleryActivity;
import com.alvedex.wwrc.Home.HttpHelper;
import com.alvedex.wwrc.Leave.LeaveActivity;
import com.alvedex.wwrc.Messenger.activity.MessengerActivity;
import com.alvedex.wwrc.News.NewsActivity;
import com.alvedex.wwrc.PRPendingforApproval.activity.PRPendingForApprovalActivity;
import com.alvedex.wwrc.Profile.ProfileActivity;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Settings.SettingsActivity;
import com.alvedex.wwrc.SoPendingForApproval.activity.SoPendingForApprovalActivity;
import com.alvedex.wwrc.SoPendingforDelivery.activity.SoPendingforDeliveryActivity;
import com.alvedex.wwrc.StockAlert.activity.StockAlertActivity;
import com.alvedex.wwrc.TodayFutureDo.activity.TodayFutureDoActivity;
import com.alvedex.wwrc.Utils.Utils;

public class MenuAdapter extends RecyclerView.Adapter<MenuViewHolder> {
    private String TAG = "DRAWER";
    private LayoutInflater inflater;
    public DrawerLayout mDrawerLayout;
    /**
     * Source of the menu rows; may be null, which the adapter treats as an empty list, and is
     * replaced only through swapCursor.
     */
    private Cursor cursor;
    /**
     * Row index of the screen currently shown; it is passed to Dashboard.getDashboard for every
     * row and compared against taps, so tapping that row only closes the drawer.
     */
    public int selectedPosition;
    private Context context;
    private int position = -1;
    /**
     * Divider layout params as inflated from custom_row, captured from the first holder created
     * and used to restore ordinary rows after row 14 was given a 10-pixel divider.
     */
    private ViewGroup.LayoutParams defaultDividerParams;

    /**
     * The drawer is stored for callers to reach; menuNavigation later looks the drawer up again
     * from the activity.
     */
    public MenuAdapter(Context context, Cursor cursor, int position, DrawerLayout drawerLayout) {
        inflater = LayoutInflater.from(context);
        this.cursor = cursor;
        this.context = context;
        this.selectedPosition = position;
        this.mDrawerLayout = drawerLayout;
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Log.i("MenuViewHolder", "onCreateViewHolder called");
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // still passed so the row's layout params are built for it.
        View view = inflater.inflate(R.layout.custom_row, viewGroup, false);

        MenuViewHolder myViewHolder = new MenuViewHolder(view);
        // Captured only once, from a freshly inflated row before any bind has changed its params,
        // so it keeps the layout's own divider size.
        if (defaultDividerParams == null) {
            defaultDividerParams = myViewHolder.view.getLayoutParams();
        }
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MenuViewHolder viewHolder, final int position) {

        Log.i("onBindViewHolder", "onBindViewHolder " + position);
        // The item's title, selected flag and count all come from this Dashboard; getSelected
        // drives the highlight and getNo drives the badge.
        final Dashboard current = Dashboard.getDashboard(cursor, position, selectedPosition);
        viewHolder.title.setText(current.getTitle());

        // The raw cursor title is only a key: the first Module whose title equals it picks the
        // icon and replaces the text with a localized string. A title matching no Module keeps the
        // raw text, and this method sets no icon for it.
        if (current.getTitle().equals(Module.PENDING_SO.getTitle())) {
            viewHolder.icon.setImageResource(R.mipmap.menu_so_pending_for_approval);
            viewHolder.title.setText(R.string.title_activity_pending_for_approval);
        } else if (current.getTitle().equals(Module.PENDING_DELIVER.getTitle())) {
            viewHolder.icon.setImageResource(R.mipmap.menu_so_pending_for_delivery);
            viewHolder.title.setText(R.string.title_activity_pending_for_delivery);
        } else if (current.getTitle().equals(Module.DO.getTitle())) {
            viewHolder.icon.setImageResource(R.mipmap.menu_do);
            viewHolder.title.setText(R.string.title_activity_today_future);
        } else if (current.getTitle().equals(Module.STOCK.getTitle())) {
            viewHolder.icon.setImageResource(R.mipmap.menu_stock_alert);
            viewHolder.title.setText(R.string.title_activity_products);
        } else if (current.getTitle().equals(Module.PENDING_PR.getTitle())) {
            viewHolder.icon.setImageResource(R.mipmap.menu_pr_pending_for_approval);
            viewHolder.title.setText(R.string.title_activity_purchase_request);
        } else if (current.getTitle().equals(Module.MY_FAVOURITE.getTitle())) {
            viewHolder.icon.setImageResource(R.mipmap.menu_my_favourite);
            viewHolder.title.setText(R.string.title_activity_my_favorite);
        } else if (current.getTitle().equals(Module.CUSTOMER_VISIT.getTitle())) {
            viewHolder.icon.setImageResource(R.mipmap.menu_customer_visit);
            viewHolder.title.setText(R.string.title_activity_customer_visit);
        } else if (current.getTitle().equals(Module.CALENDAR.getTitle())) {
            viewHolder.icon.setImageResource(R.mipmap.menu_calendar);
            viewHolder.title.setText(R.string.title_activity_calendar);
        } else if (current.getTitle().equals(Module.NEWS.getTitle())) {
            viewHolder.icon.setImageResource(R.mipmap.menu_news);
            viewHolder.title.setText(R.string.title_activity_news);
        } else if (current.getTitle().equals(Module.EVENTS.getTitle())) {
            viewHolder.icon.setImageResource(R.mipmap.menu_events);
            viewHolder.title.setText(R.string.title_activity_event);
        } else if (current.getTitle().equals(Module.MESSENGER.getTitle())) {
            viewHolder.icon.setImageResource(R.mipmap.menu_messenger);
            viewHolder.title.setText(R.string.title_activity_chat);
        } else if (current.getTitle().equals(Module.STAFF_DIRECTORY.getTitle())) {
            viewHolder.icon.setImageResource(R.mipmap.menu_staff_directory);
            viewHolder.title.setText(R.string.title_activity_employee);
        } else if (current.getTitle().equals(Module.LEAVE.getTitle())) {
            viewHolder.icon.setImageResource(R.mipmap.menu_leave);
            viewHolder.title.setText(R.string.title_activity_leave);
        } else if (current.getTitle().equals(Module.DOWNLOAD_CENTRE.getTitle())) {
            viewHolder.icon.setImageResource(R.mipmap.menu_download);
            viewHolder.title.setText(R.string.title_activity_download);
        } else if (current.getTitle().equals(Module.MEDIA_GALLERY.getTitle())) {
            viewHolder.icon.setImageResource(R.mipmap.menu_media);
            viewHolder.title.setText(R.string.title_activity_gallery);
        } else if (current.getTitle().equals(Module.PRODUCT_CATALOGUE.getTitle())) {
            viewHolder.icon.setImageResource(R.mipmap.menu_product_catalog);
            viewHolder.title.setText(R.string.title_activity_catalogue);
        } else if (current.getTitle().equals(Module.MY_DRIVE.getTitle())) {
            viewHolder.icon.setImageResource(R.mipmap.menu_my_drive);
            viewHolder.title.setText(R.string.title_activity_drive);
        } else if (current.getTitle().equals(Module.MY_PROFILE.getTitle())) {
            viewHolder.icon.setImageResource(R.mipmap.menu_my_profile);
            viewHolder.title.setText(R.string.title_activity_profile);
        } else if (current.getTitle().equals(Module.EMPLOYEE_HANDBOOK.getTitle())) {
            viewHolder.icon.setImageResource(R.mipmap.menu_handbook);
            viewHolder.title.setText(R.string.title_activity_handbook);
        } else if (current.getTitle().equals(Module.CUSTOMER_AGING.getTitle())) {
            viewHolder.icon.setImageResource(R.mipmap.menu_customer_aging);
            viewHolder.title.setText(R.string.title_activity_customer_aging);
        } else if (current.getTitle().equals(Module.DASHBOARD.getTitle())) {
            viewHolder.icon.setImageResource(R.mipmap.menu_home2);
            viewHolder.title.setText(R.string.title_activity_my_dashboard);
        } else if (current.getTitle().equals(Module.SO.getTitle())) {
            viewHolder.icon.setImageResource(R.mipmap.menu_do_tracking);
            viewHolder.title.setText("SO");
        } else if (current.getTitle().equals(Module.SETTINGS.getTitle())) {
            viewHolder.icon.setImageResource(R.mipmap.menu_setting2);
            viewHolder.title.setText(R.string.title_activity_setting);
        } else if (current.getTitle().equals(Module.LOG_OUT.getTitle())) {
            viewHolder.icon.setImageResource(R.mipmap.menu_logout2);
            viewHolder.title.setText(R.string.title_activity_log_out);
        }
        // Both branches run on every bind because holders are recycled; without the else, a holder
        // reused from the selected row would stay highlighted.
        if (current.getSelected()) {
            viewHolder.rl.setBackgroundColor(Color.parseColor("#3fc3d2"));
        } else {
            viewHolder.rl.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        // Full width and a height of 10 pixels.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                10);
        // Only adapter position 14 gets the taller divider, whatever its title is; every other row
        // gets a fresh copy of the captured default, so a holder that once showed row 14 loses the
        // tall divider and no two rows share one params object.
        if (position == 14) {
            viewHolder.view.setLayoutParams(lp);
        } else {
            viewHolder.view.setLayoutParams(new LinearLayout.LayoutParams(defaultDividerParams));
        }
        // Badge example: a getNo() of 3 shows "3", 12 shows "+9", and 0 or any negative count
        // hides the badge with GONE so it takes no space.
        if (current.getNo() > 0) {

            viewHolder.txtIcon.setVisibility(View.VISIBLE);
            if ( current.getNo()>9) {
                viewHolder.txtIcon.setText("+9");
            } else {
                viewHolder.txtIcon.setText(String.valueOf(current.getNo()));
            }

        } else {
            viewHolder.txtIcon.setVisibility(View.GONE);
        }
        // The listener captures this bind's position, so a tap navigates for the row as it was
        // last bound.
        setWholeOnClickListener(position, viewHolder.rl);
    }

    /**
     * Runs on a row tap. Tapping the row already selected only closes the drawer; any other row
     * resolves its Dashboard item again and picks the target by title. Most targets start a new
     * activity with the tapped index in the extra "Position" and finish the current activity, so
     * Back does not return to it; Dashboard instead calls Utils.clearPreviousActivity and Log Out
     * calls HttpHelper.setLogOut. A title matching no branch does nothing.
     */
    public void menuNavigation(int position) {
        final Dashboard current = Dashboard.getDashboard(cursor, position, selectedPosition);
        if (selectedPosition == position) {
            // The drawer is fetched from the activity's drawer_layout rather than taken from the
            // constructor, and stored over the field; the cast throws ClassCastException if the
            // context is not an AppCompatActivity.
            mDrawerLayout = (DrawerLayout) ((AppCompatActivity) context).findViewById(R.id.drawer_layout);
            mDrawerLayout.closeDrawers();
        } else {
            NavigationDrawerFragment drawerFragment = (NavigationDrawerFragment) ((AppCompatActivity) context).getSupportFragmentManager()
                    .findFragmentById(R.id.fragment_navigation_drawer);

            if (current.getTitle().equals(Module.DASHBOARD.getTitle())) {
                Utils.clearPreviousActivity((Activity) context);
            } else if (current.getTitle().equals(Module.PENDING_SO.getTitle())) {
                // The same four steps repeat for each screen below: build the intent, pass the row
                // index, start it, then finish this activity.
                Intent intent = new Intent(context, SoPendingForApprovalActivity.class);
                intent.putExtra("Position", position);
                context.startActivity(intent);
                ((Activity) context).finish();
            } else if (current.getTitle().equals(Module.PENDING_DELIVER.getTitle())) {
                Intent intent = new Intent(context, SoPendingforDeliveryActivity.class);
                intent.putExtra("Position", position);
                context.startActivity(intent);
                ((Activity) context).finish();
            } else if (current.getTitle().equals(Module.DO.getTitle())) {
                Intent intent = new Intent(context, TodayFutureDoActivity.class);
                intent.putExtra("Position", position);
                context.startActivity(intent);
                ((Activity) context).finish();
            } else if (current.getTitle().equals(Module.SO.getTitle())) {
                Intent intent = new Intent(context, SO_Listing.class);
                intent.putExtra("Position", position);
                context.startActivity(intent);
                ((Activity) context).finish();
            } else if (current.getTitle().equals(Module.STOCK.getTitle())) {
                Intent intent = new Intent(context, StockAlertActivity.class);
                intent.putExtra("Position", position);
                context.startActivity(intent);
                ((Activity) context).finish();
            } else if (current.getTitle().equals(Module.PENDING_PR.getTitle())) {
                Intent intent = new Intent(context, PRPendingForApprovalActivity.class);
                intent.putExtra("Position", position);
                context.startActivity(intent);
                ((Activity) context).finish();
            } else if (current.getTitle().equals(Module.MY_FAVOURITE.getTitle())) {
                Intent intent = new Intent(context, FavoriteActivity.class);
                intent.putExtra("Position", position);
                context.startActivity(intent);
                ((Activity) context).finish();
            } else if (current.getTitle().equals(Module.CALENDAR.getTitle())) {
                Intent intent = new Intent(context, CalendarActivity.class);
                intent.putExtra("Position", position);
                context.startActivity(intent);
                ((Activity) context).finish();
            } else if (current.getTitle().equals(Module.NEWS.getTitle())) {
                Intent intent = new Intent(context, NewsActivity.class);
                intent.putExtra("Position", position);
                context.startActivity(intent);
                ((Activity) context).finish();
            } else if (current.getTitle().equals(Module.EVENTS.getTitle())) {
                Intent intent = new Intent(context, EventActivity.class);
                intent.putExtra("Position", position);
                context.startActivity(intent);
                ((Activity) context).finish();
            } else if (current.getTitle().equals(Module.STAFF_DIRECTORY.getTitle())) {
                Intent intent = new Intent(context, EmployeeActivity.class);
                intent.putExtra("Position", position);
                context.startActivity(intent);
                ((Activity) context).finish();
            } else if (current.getTitle().equals(Module.LEAVE.getTitle())) {
                Intent intent = new Intent(context, LeaveActivity.class);
                intent.putExtra("Position", position);
                context.startActivity(intent);
                ((Activity) context).finish();
            } else if (current.getTitle().equals(Module.DOWNLOAD_CENTRE.getTitle())) {
                Intent intent = new Intent(context, DownloadActivity.class);
                intent.putExtra("Position", position);
                context.startActivity(intent);
                ((Activity) context).finish();
            } else if (current.getTitle().equals(Module.MEDIA_GALLERY.getTitle())) {
                Intent intent = new Intent(context, GalleryActivity.class);
                intent.putExtra("Position", position);
                context.startActivity(intent);
                ((Activity) context).finish();
            } else if (current.getTitle().equals(Module.PRODUCT_CATALOGUE.getTitle())) {
                Intent intent = new Intent(context, CatalogueActivity.class);
                intent.putExtra("Position", position);
                context.startActivity(intent);
                ((Activity) context).finish();
            } else if (current.getTitle().equals(Module.EMPLOYEE_HANDBOOK.getTitle())) {
                Intent intent = new Intent(context, HandbookActivity.class);
                intent.putExtra("Position", position);
                context.startActivity(intent);
                ((Activity) context).finish();
            } else if (current.getTitle().equals(Module.CUSTOMER_VISIT.getTitle())) {
                Intent intent = new Intent(context, CustomerVisitAcitivty.class);
                intent.putExtra("Position", position);
                context.startActivity(intent);
                ((Activity) context).finish();
            } else if (current.getTitle().equals(Module.MY_DRIVE.getTitle())) {
                Intent intent = new Intent(context, DriveActivity.class);
                intent.putExtra("Position", position);
                context.startActivity(intent);
                ((Activity) context).finish();
            } else if (current.getTitle().equals(Module.MESSENGER.getTitle())) {
                Intent intent = new Intent(context, MessengerActivity.class);
                intent.putExtra("Position", position);
                context.startActivity(intent);
                ((Activity) context).finish();
            } else if (current.getTitle().equals(Module.CUSTOMER_AGING.getTitle())) {
                Intent intent = new Intent(context, CustomerAgingActivity.class);
                intent.putExtra("Position", position);
                context.startActivity(intent);
                ((Activity) context).finish();
            } else if (current.getTitle().equals(Module.MY_PROFILE.getTitle())) {
                Intent intent = new Intent(context, ProfileActivity.class);
                intent.putExtra("Position", position);
                context.startActivity(intent);
                ((Activity) context).finish();
            } else if (current.getTitle().equals(Module.SETTINGS.getTitle())) {
                Intent intent = new Intent(context, SettingsActivity.class);
                intent.putExtra("Position", position);
                context.startActivity(intent);
                ((Activity) context).finish();
            } else if (current.getTitle().equals(Module.LOG_OUT.getTitle())) {
                // No intent is started here, and this method does not finish the current activity.
                HttpHelper.setLogOut(context);
            }
        }
    }

    /**
     * The click is set on the RelativeLayout that also carries the highlight colour, so the whole
     * coloured area responds to taps.
     */
    private void setWholeOnClickListener(final int position, RelativeLayout rl) {
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuNavigation(position);
            }
        });


    }

    @Override
    public int getItemCount() {
        // A null cursor yields zero rows instead of throwing.
        return cursor == null ? 0 : cursor.getCount();
    }

    /**
     * Created without a Looper argument, so it binds to the Looper of the thread that constructs
     * the adapter.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Redraws every row, since a new cursor may differ anywhere.
            notifyDataSetChanged();
        }
    };

    /**
     * Replaces the cursor and refreshes the list, returning the previous cursor without closing
     * it, so closing it is left to the caller.
     */
    public Cursor swapCursor(Cursor cursor) {
        // Passing the current cursor again returns null and skips the refresh, so a null result
        // does not by itself mean there was no previous cursor.
        if (this.cursor == cursor) {
            return null;
        }
        Cursor oldCursor = this.cursor;
        this.cursor = cursor;
        // A null cursor is stored and refreshes the list too, which then shows no rows.
        Message message = handler.obtainMessage();
        // handleMessage is called directly rather than through sendMessage, so
        // notifyDataSetChanged runs at once on the caller's thread instead of being queued on the
        // handler's Looper.
        handler.handleMessage(message);
        // Null when no cursor had been set before.
        return oldCursor;
    }
}
