/*
 * Binds cursor rows to employee cards in a RecyclerView; each row is read through
 * Employee.getBranchData when module is "Branch" and through Employee.getDepartmentData otherwise.
 * A bound row shows the name, the position, circular profile and country images loaded by Glide,
 * and a favorite star that is hidden on the signed-in user's own row. The row's Employee object is
 * stored as the tag of both the image area and the star, and the click listeners read it back when
 * tapped, so a recycled view acts on the item it was last bound to. swapCursor replaces the data
 * and refreshes the list through the handler.
 */
package com.alvedex.wwrc.Employee;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.CircleTransform;
import com.alvedex.wwrc.Utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class EmployeeAdapter extends RecyclerView.Adapter<EmployeeViewHolder> {
    private Cursor cursor;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Passed on to the HttpHelper favorite calls; the adapter itself never writes to it.
     */
    private TextView txtError;
    private String TAG = "EMPLOYEE";
    /**
     * Compared with "Branch" on each bind. Any other value, even one that differs only in case,
     * uses department parsing, and a null module throws when a row is bound.
     */
    private String module;

    public EmployeeAdapter(Context context, Cursor cursor, TextView txtError, String module) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.cursor = cursor;
        this.txtError = txtError;
        this.module = module;
    }

    @Override
    public EmployeeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.i("EmployeeViewHolder", "onCreateViewHolder called");
        View view = inflater.inflate(R.layout.custom_employee_row, parent, false);
        return new EmployeeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(EmployeeViewHolder holder, final int position) {
        Log.i("onBindViewHolder", "onBindViewHolder " + position);
        Employee mCurrentItem;
        if (module.equals("Branch")) {
            mCurrentItem = Employee.getBranchData(cursor, position);
        } else {
            mCurrentItem = Employee.getDepartmentData(cursor, position);
        }

        holder.name.setText(mCurrentItem.getName());
        // The star image follows isSelect as it was parsed from the cursor for this position.
        holder.btnFavorite.setImageResource(mCurrentItem.getIsSelect() ? R.mipmap.info_star_active : R.mipmap.info_star_inactive);
        mCurrentItem.setIsSelect(mCurrentItem.getIsSelect());

        // Visibility is set in both branches because a recycled holder keeps the visibility left
        // by its previous row.
        if (mCurrentItem.getId().equals(Utils.getProfile(context).getId())) {
            holder.btnFavorite.setVisibility(View.GONE);
        } else {
            holder.btnFavorite.setVisibility(View.VISIBLE);
        }

        holder.position.setText(mCurrentItem.getPosition());

        // Both images are cut into circles by CircleTransform and cached on disk; only the profile
        // image shows a placeholder while loading.
        Glide.with(context).load(mCurrentItem.getProfileImage())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new BitmapTransformation[]{new CircleTransform(context)})
                .placeholder(R.mipmap.ic_action_person_light)
                .into(holder.img);

        Glide.with(context).load(mCurrentItem.getCountryImage())
                .transform(new BitmapTransformation[]{new CircleTransform(context)})
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.imgCountry);

        // The tags are set before the listeners, so a click reads the Employee from the current
        // binding and not from an earlier row.
        holder.rlImage.setTag(mCurrentItem);
        holder.btnFavorite.setTag(mCurrentItem);

        setRlImageOnClickListener(holder.rlImage);
        setBtnFavoriteOnClickListener(holder.btnFavorite);
    }

    private void setRlImageOnClickListener(final RelativeLayout rlImage) {
        rlImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens EmployeeImageSlidingActivity at index 0, passing the employee id as a
                // string and the profile image URL, which becomes "" when null.
                Employee employee = (Employee) rlImage.getTag();
                Intent secImage = new Intent(context, EmployeeImageSlidingActivity.class);
                secImage.putExtra("id", String.valueOf(employee.getId()));
                secImage.putExtra("position", 0);
                String url = employee.getProfileImage();

                if (url == null) {
                    url = "";
                }

                secImage.putExtra("urlImage", url);
                // NEW_TASK lets the start succeed even when context is not an Activity.
                secImage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(secImage);
            }
        });
    }

    private void setBtnFavoriteOnClickListener(final ImageView btnFavorite) {
        btnFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Employee employee = (Employee) btnFavorite.getTag();

                // The icon and the item's isSelect change right away when a request is sent, so a
                // second tap before the next rebind sends the opposite request.
                // When offline, the icon is put back to its prior state.
                if (employee.getIsSelect()) {
                    if (Utils.isConnectingToInternet(context)) {
                        // Removal sends only the employee id, while adding also sends the
                        // signed-in profile id and the code "C".
                        HttpHelper.deleteFavorite(employee.getId().toString(), context, TAG, txtError);
                        employee.setIsSelect(false);
                        btnFavorite.setImageResource(R.mipmap.info_star_inactive);
                    } else {
                        Utils.showNoConnection(context);
                        btnFavorite.setImageResource(R.mipmap.info_star_active);
                    }
                } else {
                    if (Utils.isConnectingToInternet(context)) {
                        HttpHelper.postFavorite(context, String.valueOf(Utils.getProfile(context).getId()), employee.getId().toString(), "C", TAG, txtError);
                        employee.setIsSelect(true);
                        btnFavorite.setImageResource(R.mipmap.info_star_active);
                    } else {
                        Utils.showNoConnection(context);
                        btnFavorite.setImageResource(R.mipmap.info_star_inactive);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null cursor gives an empty list instead of a crash.
        return cursor == null ? 0 : cursor.getCount();
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Clears the Utils cache, then notifyDataSetChanged rebinds every visible row from the
            // current cursor.
            Utils.clearCache(context);
            notifyDataSetChanged();
            // refresh recyclerView
        }
    };

    /**
     * Swaps the Cursor currently held in the adapter with a new one
     * and triggers a UI refresh.
     *
     * @param newCursor The new Cursor that will replace the existing one.
     */
    public Cursor swapCursor(Cursor newCursor) {
        Cursor oldCursor = cursor;
        this.cursor = newCursor;

        Message message = handler.obtainMessage();
        // handleMessage is called directly rather than posted, so the cache clear and refresh run
        // on the caller's thread before the old cursor is returned. The old cursor is not closed
        // here; the caller owns it.
        handler.handleMessage(message);
        return oldCursor;
    }
}
