/*
 * Shows each user of the list as a round profile picture with a round country flag, both loaded by
 * Glide through CircleTransform. The User object is stored as the tag of the holder's id view, so
 * code holding that view can read back the member it shows. swapUsers replaces the list and
 * redraws every row.
 */
package com.alvedex.wwrc.Messenger.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.Messenger.holder.RoomProfileHolder;
import com.alvedex.wwrc.Messenger.model.User;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.CircleTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

/**
 * The strip of a group's members, each with its picture and country flag.
 */
public class RoomProfileAdapter extends RecyclerView.Adapter<RoomProfileHolder> {

    private Context mContext;
    private ArrayList<User> mUsers;

    public RoomProfileAdapter(Context context, ArrayList<User> users) {
        mContext = context;
        mUsers = users;
    }

    @Override
    public RoomProfileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RoomProfileHolder(LayoutInflater.from(mContext).inflate(R.layout.custom_horizontal_chart_group, parent, false));
    }

    @Override
    public void onBindViewHolder(RoomProfileHolder holder, int position) {
        User user = mUsers.get(position);
        // DiskCacheStrategy.ALL keeps both the original and the transformed image on disk; the
        // person icon shows while the picture loads.
        Glide.with(mContext)
                .load(user.getImage())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new CircleTransform(mContext))
                .placeholder(R.mipmap.ic_action_person_light)
                .into(holder.getImgProfile());
        // The flag load sets no placeholder, unlike the picture above.
        Glide.with(mContext)
                .load(user.getCountryImage())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new CircleTransform(mContext))
                .into(holder.getImgCountry());
        // The whole User is kept as the view's tag, replacing the tag left from any earlier bind
        // of this holder.
        holder.getTxtId().setTag(user);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can exist before users are known.
        return mUsers == null ? 0 : mUsers.size();
    }

    /**
     * Keeps the passed list itself and redraws every row.
     */
    public void swapUsers(ArrayList<User> users) {
        mUsers = users;
        notifyDataSetChanged();
    }
}
