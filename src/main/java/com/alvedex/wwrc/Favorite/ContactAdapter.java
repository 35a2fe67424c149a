/*
 * Binds the rows of a favourite-contacts cursor to list rows. getData reads each row into a
 * Contact, and the row shows its name, department, profile and country images, plus a star filled
 * when favorite_id is positive. A filled star removes the favourite through HttpHelper when
 * online, and tapping the picture opens the employee image screen for that row. swapCursor
 * replaces the data source and, through the handler, calls Utils.clearCache and redraws the whole
 * list.
 */
package com.alvedex.wwrc.Favorite;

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

import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.Employee.EmployeeImageSlidingActivity;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.CircleTransform;
import com.alvedex.wwrc.Utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class ContactAdapter extends RecyclerView.Adapter<ContactViewHolder> {
    private String TAG = "CONTACT";
    private LayoutInflater inflater;
    private Cursor cursor;
    private Context context;

    public ContactAdapter(Context context, Cursor cursor) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.cursor = cursor;
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.i("ContactViewHolder", "onCreateViewHolder called");
        View view = inflater.inflate(R.layout.custom_favorite_row, parent, false);
        ContactViewHolder holder = new ContactViewHolder(view);
        // Holders are kept out of the recycling pool, so each bound view keeps the tag and
        // listeners set for its own position.
        holder.setIsRecyclable(false);
        return holder;
    }

    @Override
    public void onBindViewHolder(ContactViewHolder holder, int position) {
        Log.i("onBindViewHolder", "onBindViewHolder " + position);
        Contact contact = this.getData(this.cursor, position);
        holder.name.setText(contact.getName());
        holder.btnFavorite.setImageResource(contact.getIsSelect() ? R.mipmap.info_star_active : R.mipmap.info_star_inactive);
        // The tag holds the Contact built for this row, so the click listener flips isSelect on
        // that same object.
        holder.btnFavorite.setTag(contact);
        holder.department.setText(contact.getDepartment());
        Glide.with(context)
                .load(contact.getProfileImage())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new CircleTransform(context))
                .placeholder(R.mipmap.ic_action_person_light)
                .into(holder.imgIcon);
        Glide.with(context)
                .load(contact.getCountryImage())
                .transform(new CircleTransform(context))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.imgCountry);
        this.setBtnFavoriteOnClickListener(holder.btnFavorite);
        this.setRlImageOnClickListener(this.cursor, position, holder.rlImage);
    }

    private void setBtnFavoriteOnClickListener(final ImageView btnFavorite) {
        btnFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a filled star acts. When online, the favourite is deleted by contact id and
                // the star and flag are cleared; offline, the star stays filled and a
                // no-connection notice shows. An empty star ignores clicks.
                Contact contact = (Contact) btnFavorite.getTag();
                boolean contactIsSelect = contact.getIsSelect();
                if (contactIsSelect) {
                    if (Utils.isConnectingToInternet(context)) {
                        HttpHelper.deleteFavorite(String.valueOf(contact.getId()), context, contact, TAG, false);
                        btnFavorite.setImageResource(R.mipmap.info_star_inactive);
                        contact.setIsSelect(false);
                    } else {
                        Utils.showNoConnection(context);
                        btnFavorite.setImageResource(R.mipmap.info_star_active);
                    }
                }
            }
        });
    }

    /**
     * Captures the cursor and position rather than a Contact, so the row is re-read from that
     * cursor when clicked.
     */
    private void setRlImageOnClickListener(final Cursor mCursor, final int position, RelativeLayout rlImage) {
        rlImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Contact contact = getData(mCursor, position);
                Intent intent = new Intent(context, EmployeeImageSlidingActivity.class);
                intent.putExtra("id", String.valueOf(contact.getId()));
                intent.putExtra("position", 0);
                String imageUrl = contact.getProfileImage();
                imageUrl = imageUrl == null ? contact.getProfileImage() : imageUrl;
                intent.putExtra("urlImage", imageUrl);
                // Needed because context may not be an Activity; starting an activity from a
                // non-Activity context without this flag throws.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Moves the given cursor to position and reads only the columns the list uses. A null
     * favorite_id, or a value of 0 or below, leaves isSelect false; any positive id, such as 3,
     * sets it and fills the star.
     */
    public Contact getData(Cursor mCursor, int position) {
        Contact result = new Contact();
        mCursor.moveToPosition(position);
        result.setId(mCursor.getInt(mCursor.getColumnIndex("id")));
        result.setName(mCursor.getString(mCursor.getColumnIndex("name")));
        result.setDepartment(mCursor.getString(mCursor.getColumnIndex("department")));
        result.setAllBranch(mCursor.getString(mCursor.getColumnIndex("all_branch")));
        result.setPosition(mCursor.getString(mCursor.getColumnIndex("position")));
        result.setContactNo(mCursor.getString(mCursor.getColumnIndex("contact_no")));
        result.setEmail(mCursor.getString(mCursor.getColumnIndex("email")));
        result.setProfileImage(mCursor.getString(mCursor.getColumnIndex("image")));
        result.setCountryImage(mCursor.getString(mCursor.getColumnIndex("country_image")));
        if (!mCursor.isNull(mCursor.getColumnIndex("favorite_id"))) {
            int favoriteId = mCursor.getInt(mCursor.getColumnIndex("favorite_id"));
            if (favoriteId > 0) {
                result.setIsSelect(true);
            }
        }
        return result;
    }

    @Override
    public int getItemCount() {
        // A null cursor shows an empty list.
        return (cursor == null) ? 0 : cursor.getCount();
    }

    /**
     * Returns the previous cursor without closing it, leaving its lifetime to the caller. Passing
     * the current cursor again returns null and changes nothing, and a null new cursor is stored
     * but triggers no refresh.
     */
    public Cursor swapCursor(Cursor mCursor) {
        Cursor oldCursor = cursor;
        if (oldCursor == mCursor) {
            return null;
        }
        this.cursor = mCursor;
        if (mCursor != null) {
            // handleMessage is called directly rather than posting the message, so the cache
            // clearing and notifyDataSetChanged run synchronously on the calling thread.
            Message message = handler.obtainMessage();
            handler.handleMessage(message);
        }
        return oldCursor;
    }

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            Utils.clearCache(context);
            notifyDataSetChanged();
        }
    };
}
