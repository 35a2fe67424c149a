/*
 * Shows the contact rows from a cursor as a list and lets the user tick or untick each contact as
 * a selected attendee. The selection lives in two parallel lists owned by the hosting fragment, an
 * id list and an employee list, that the adapter changes in place. Binding reads the ticked state
 * from the id list; tapping the check image adds or removes the contact at the same index in both
 * lists. Each tap then broadcasts the whole employee list locally with the "isFavoriteChange"
 * flag. swapCursor installs new query results and redraws the rows.
 */
package com.alvedex.wwrc.Calendar;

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

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.Favorite.Contact;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.CircleTransform;
import com.alvedex.wwrc.Utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

public class MyFavoriteAdapter extends RecyclerView.Adapter<MyFavoriteViewHolder> {

    /**
     * Cursor over contact rows; it may be null, in which case the list shows no rows.
     */
    private Cursor cursor;
    /**
     * Clears the image cache through Utils and redraws every row; swapCursor runs this whenever a
     * non-null cursor is installed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Utils.clearCache(context);
            MyFavoriteAdapter.this.notifyDataSetChanged();
        }
    };


    private LayoutInflater inflater;
    private Context context;
    /**
     * Shared by reference with the caller and kept index-aligned with addedId, so entry i in both
     * lists is the same contact.
     */
    private ArrayList<NewEmployee> addedEmployee;
    private ArrayList<Integer> addedId;


    public MyFavoriteAdapter(Context context, Cursor cursor, ArrayList<NewEmployee> addedEmployee, ArrayList<Integer> addedId) {

        this.inflater = LayoutInflater.from(context);
        this.cursor = cursor;
        this.context = context;
        this.addedEmployee = addedEmployee;
        this.addedId = addedId;
    }


    @Override
    public MyFavoriteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.i("ScheduleViewHolder", "onCreateViewHolder called");
        // Layout for Item Row..
        View view = this.inflater.inflate(R.layout.custom_my_favorite_row, parent, false);
        MyFavoriteViewHolder holder = new MyFavoriteViewHolder(view);
        holder.setIsRecyclable(true);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyFavoriteViewHolder holder, int position) {
        Log.i("onBindViewHolder", "onBindViewHolder " + position);

        // The ticked state is rebuilt from addedId on every bind rather than kept in the recycled
        // view, so a reused row never shows the previous contact's state.
        final Contact contact = Contact.getContact(cursor, position);
        holder.btnAddId.setImageResource(addedId.contains(contact.getId()) ? R.mipmap.info_checked : R.mipmap.info_uncheck);
        contact.setIsSelect(addedId.contains(contact.getId()) ? true : false);
        // The contact is stored on the button so the click listener can read the contact of the
        // row's current binding.
        holder.btnAddId.setTag(contact);
        holder.department.setText(contact.getDepartment());
        holder.title.setText(contact.getName());


        Glide.with(context).load(contact.getProfileImage()).diskCacheStrategy(DiskCacheStrategy.ALL).transform(new CircleTransform(context)).placeholder(R.mipmap.ic_action_person_light).into(holder.icon);

        Glide.with(context).load(contact.getCountryImage()).transform(new CircleTransform(context)).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imgCountry);
        setCheckBoxOnClickListener(holder.btnAddId);
    }


    /**
     * Toggles one contact: if it is ticked and present in addedId it is removed, and if it is
     * unticked and absent it is added. Either way the full list is broadcast and the contact's
     * flag is flipped.
     */
    private void setCheckBoxOnClickListener(final ImageView btnAddId) {
        btnAddId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Contact contact = (Contact) btnAddId.getTag();
                if (contact.getIsSelect()) {
                    if (addedId.contains(contact.getId())) {
                        btnAddId.setImageResource(R.mipmap.info_uncheck);

                        Intent intent = new Intent(AddContactActivity.ACTION);

                        // Both lists are cut at one index, which relies on their alignment: with
                        // addedId [5, 9], tapping contact 9 gives index 1 and removes the second
                        // entry from each list.
                        int position = addedId.indexOf(contact.getId());

                        addedId.remove(position);
                        addedEmployee.remove(position);

                        intent.putParcelableArrayListExtra("addedEmployee", addedEmployee);

                        intent.putExtra("isDepartment", true);
                        intent.putExtra("isBranch", true);
                        intent.putExtra("isMain", true);
                        intent.putExtra("isFavoriteChange", true);

                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                        contact.setIsSelect(false);
                        btnAddId.setTag(contact);
                    }
                } else {

                    if (!addedId.contains(contact.getId())) {
                        btnAddId.setImageResource(R.mipmap.info_checked);
                        Intent intent = new Intent(AddContactActivity.ACTION);

                        // Copies the contact fields into a new employee and appends it to both
                        // lists at the same end, which keeps them aligned.
                        NewEmployee employee = new NewEmployee();
                        employee.setId(contact.getId());
                        employee.setName(contact.getName());
                        employee.setPosition(contact.getPosition());
                        employee.setCountryImage(contact.getCountryImage());
                        employee.setImage(contact.getProfileImage());
                        employee.setOxUser(contact.getOXUser());

                        addedEmployee.add(employee);

                        addedId.add(contact.getId());

                        intent.putParcelableArrayListExtra("addedEmployee", addedEmployee);

                        intent.putExtra("isDepartment", true);
                        intent.putExtra("isBranch", true);
                        intent.putExtra("isMain", true);
                        intent.putExtra("isFavoriteChange", true);

                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                        contact.setIsSelect(true);
                        btnAddId.setTag(contact);
                    }
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null cursor counts as zero rows.
        return (null != cursor ? cursor.getCount() : 0);
    }


    /**
     * Returns the previous cursor without closing it, or null when the same cursor is passed
     * again. Passing null clears the cursor without triggering a redraw.
     */
    public Cursor swapCursor(Cursor cursor) {
        if (this.cursor == cursor) {
            return null;
        }
        Cursor oldCursor = this.cursor;
        this.cursor = cursor;
        if (cursor != null) {
            Message message = handler.obtainMessage();
            // handleMessage is called directly, so the cache clear and redraw run at once on the
            // calling thread instead of being queued.
            handler.handleMessage(message);
        }

        return oldCursor;
    }
}
