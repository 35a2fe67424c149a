/*
 * Lists the user's favorite contacts from a Cursor as selectable rows, for building a group member
 * selection. The rows are bound the same way as department rows but use Contact. Taps change the
 * shared parallel lists addedId and addedEmployee, where each index pairs an OX user id with its
 * NewMember. Each tap then broadcasts the whole list with AddGroupMemberActivity.ACTION, flagged
 * isFavoriteChange. swapCursor clears the cache and redraws only when the new cursor is non-null.
 */
package com.alvedex.wwrc.Chat.adapter;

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

import com.alvedex.wwrc.Chat.AddGroupMemberActivity;
import com.alvedex.wwrc.Chat.model.NewMember;
import com.alvedex.wwrc.Chat.viewholder.FavoriteViewHolder;
import com.alvedex.wwrc.Favorite.Contact;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.CircleTransform;
import com.alvedex.wwrc.Utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

public class FavoriteAdapter extends RecyclerView.Adapter<FavoriteViewHolder> {

    private LayoutInflater inflater;
    private Cursor cursor;
    private Context context;
    private ArrayList<NewMember> addedEmployee;
    private ArrayList<String> addedId;
    /**
     * When true, the check icon is hidden, so contacts can't be toggled from this list.
     */
    private boolean isSelectSingle = false;

    public FavoriteAdapter(Context context, Cursor cursor, ArrayList<NewMember> addedEmployee, ArrayList<String> addedId, boolean isSelectSingle) {
        inflater = LayoutInflater.from(context);
        this.cursor = cursor;
        this.context = context;
        this.addedEmployee = addedEmployee;
        this.addedId = addedId;
        this.isSelectSingle = isSelectSingle;
    }

    public FavoriteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.i("ScheduleViewHolder", "onCreateViewHolder called");
        View view = inflater.inflate(R.layout.custom_my_favorite_row, parent, false);
        FavoriteViewHolder favoriteViewHolder = new FavoriteViewHolder(view);
        favoriteViewHolder.setIsRecyclable(true);
        return favoriteViewHolder;
    }

    public void onBindViewHolder(FavoriteViewHolder holder, int position) {
        Log.i("onBindViewHolder", "onBindViewHolder " + position);
        Contact contact = Contact.getContact(cursor, position);
        // The checkmark and the Contact's isSelect flag are both derived from addedId on each
        // bind, so recycled rows never keep a stale state.
        holder.btnAddId.setImageResource(addedId.contains(contact.getOXUser()) ? R.mipmap.info_checked : R.mipmap.info_uncheck);
        contact.setIsSelect(addedId.contains(contact.getOXUser()));
        holder.btnAddId.setVisibility(isSelectSingle ? View.GONE : View.VISIBLE);
        holder.btnAddId.setTag(contact);
        holder.department.setText(contact.getDepartment());
        holder.title.setText(contact.getName());


        Glide.with(context).load(contact.getProfileImage())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new CircleTransform(context))
                .placeholder(R.mipmap.ic_action_person_light)
                .into(holder.icon);
        Glide.with(context).load(contact.getCountryImage())
                .transform(new CircleTransform(context))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.imgCountry);

        setCheckBoxOnClickListener(holder.btnAddId);
    }

    private void setCheckBoxOnClickListener(final ImageView btnAddId) {
        btnAddId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
                Contact tag = (Contact) btnAddId.getTag();
                if (tag.getIsSelect()) {
                    // The contains check skips removal when the model says selected but its id is
                    // no longer in addedId.
                    if (addedId.contains(tag.getOXUser())) {
                        btnAddId.setImageResource(R.mipmap.info_uncheck);
                        Intent i = new Intent(AddGroupMemberActivity.ACTION);
                        // indexOf finds the pair's position, and removal by int index from both
                        // lists keeps them aligned.
                        int index = addedId.indexOf(tag.getOXUser());
                        addedId.remove(index);
                        addedEmployee.remove(index);
                        // The full list is broadcast with isFavoriteChange naming this list as the
                        // source, alongside the other three flags.
                        i.putParcelableArrayListExtra("addedEmployee", addedEmployee);
                        i.putExtra("isDepartment", true);
                        i.putExtra("isBranch", true);
                        i.putExtra("isMain", true);
                        i.putExtra("isFavoriteChange", true);
                        localBroadcastManager.sendBroadcast(i);
                        tag.setIsSelect(false);
                        btnAddId.setTag(tag);
                    }
                } else {
                    // The duplicate check stops a contact already chosen elsewhere from being
                    // added again. Here the NewMember is appended before its id, and after both
                    // appends the two lists end at the same index.
                    if (!addedId.contains(tag.getOXUser())) {
                        btnAddId.setImageResource(R.mipmap.info_checked);
                        Intent i = new Intent(AddGroupMemberActivity.ACTION);
                        NewMember newMember = new NewMember();
                        newMember.setOxUser(tag.getOXUser());
                        newMember.setName(tag.getName());
                        newMember.setImage(tag.getProfileImage());
                        newMember.setCountryImage(tag.getCountryImage());
                        newMember.setPosition(tag.getPosition());
                        newMember.setId(tag.getId());
                        newMember.setContactNo(tag.getContactNo());
                        newMember.setOfficeNo(tag.getOfficeNo());
                        addedEmployee.add(newMember);
                        addedId.add(tag.getOXUser());
                        i.putParcelableArrayListExtra("addedEmployee", addedEmployee);
                        i.putExtra("isDepartment", true);
                        i.putExtra("isBranch", true);
                        i.putExtra("isMain", true);
                        i.putExtra("isFavoriteChange", true);
                        localBroadcastManager.sendBroadcast(i);
                        tag.setIsSelect(true);
                        btnAddId.setTag(tag);
                    }
                }
            }
        });
    }

    public int getItemCount() {
        return (cursor == null) ? 0 : cursor.getCount();
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Utils.clearCache(context);
            notifyDataSetChanged();
        };
    };

    /**
     * Passing the current cursor returns null, so the caller won't close the live cursor. A null
     * cursor is stored without any redraw.
     */
    public Cursor swapCursor(Cursor cursor) {
        if (this.cursor == cursor) {
            return null;
        }

        Cursor oldCursor = this.cursor;
        this.cursor = cursor;
        if (cursor != null) {
            Message msg = handler.obtainMessage();
            // handleMessage is called directly, so the cache clear and redraw happen synchronously
            // before the old cursor is returned.
            handler.handleMessage(msg);
        }
        return oldCursor;
    }
}
