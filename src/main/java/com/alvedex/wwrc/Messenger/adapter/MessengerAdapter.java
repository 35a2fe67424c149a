/*
 * Binds a list of MessengerList conversations to rows, one per entry. onBindViewHolder fills the
 * name, avatar, a country flag for person rows, a shortened preview, a formatted date and the
 * unread badge, then tags the row's image layout with its entry. The list is kept by reference and
 * replaced wholesale through swapMessenger; getItemCount treats a null list as empty.
 */
package com.alvedex.wwrc.Messenger.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.Messenger.holder.MessengerHolder;
import com.alvedex.wwrc.Messenger.model.MessengerList;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.CircleTransform;
import com.alvedex.wwrc.Utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

/**
 * The conversation list: the person's or group's name and picture, the last message, its date
 * and the unread count. Each row's rlImage carries its MessengerList as its tag.
 */
public class MessengerAdapter extends RecyclerView.Adapter<MessengerHolder> {

    private Context mContext;
    /**
     * Held as given, not copied; null is allowed and counts as empty.
     */
    private ArrayList<MessengerList> mMessengerLists;

    public MessengerAdapter(Context context, ArrayList<MessengerList> messengerLists) {
        mContext = context;
        mMessengerLists = messengerLists;
    }

    @Override
    public MessengerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MessengerHolder(LayoutInflater.from(mContext).inflate(R.layout.custom_messenger_row, parent, false));
    }

    @Override
    public void onBindViewHolder(MessengerHolder holder, int position) {
        MessengerList item = mMessengerLists.get(position);

        // Counts above 9 show "+9"; 0 hides the badge.
        holder.mTxtNo.setVisibility(item.getUnread() > 0 ? View.VISIBLE : View.GONE);
        // Example: 3 unread shows "3", 12 shows "+9"; at 0 the text is still set but hidden.
        holder.mTxtNo.setText(item.getUnread() > 9 ? "+9" : String.valueOf(item.getUnread()));

        if (item.getIsGroup()) {
            holder.mTxtName.setText(item.getGroupName());
            // Group rows hide the flag; person rows show it and load it below.
            holder.mImgCountry.setVisibility(View.GONE);
        } else {
            // Falls back to the sender's id when Utils.isEmpty judges the user name empty.
            holder.mTxtName.setText(Utils.isEmpty(mContext, item.getUserName()) ? item.getMessageFrom() : item.getUserName());
            holder.mImgCountry.setVisibility(View.VISIBLE);
            Glide.with(mContext)
                    .load(item.getCountryImage())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transform(new CircleTransform(mContext))
                    .into(holder.mImgCountry);
        }
        // The placeholder follows the row type, group or person, and shows while the avatar loads.
        Glide.with(mContext)
                .load(item.getAvatar())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new CircleTransform(mContext))
                .placeholder(item.getIsGroup() ? R.mipmap.ic_action_group_light : R.mipmap.ic_action_person_light)
                .into(holder.mImgProfile);

        // As in the chat list: an image shows as "[Image]", and a text over 15 characters keeps
        // its first 14 and "...".
        String desc = item.getIsImage() ? "[Image]" : item.getMessage();
        if (desc != null && desc.length() > 15) {
            // Example: a 20-character text becomes its first 14 plus "...", 17 in all; a
            // 15-character text stays whole, and a null text is set as is.
            desc = desc.substring(0, 14) + "...";
        }
        holder.mTxtDesc.setText(desc);
        // Reformats the send date from the server's pattern to day/month/two-digit year with
        // 12-hour time.
        holder.mTxtDate.setText(Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "dd/MM/yy  h:mm a", item.getSendDate()));

        // Set on every bind, so a recycled row always carries the entry it now shows.
        holder.mRlImage.setTag(item);
    }

    @Override
    public int getItemCount() {
        return mMessengerLists == null ? 0 : mMessengerLists.size();
    }

    /**
     * Shows the given list; null shows none.
     */
    public void swapMessenger(ArrayList<MessengerList> messengerLists) {
        // Replaces the reference and redraws every row; no per-item change is signalled.
        mMessengerLists = messengerLists;
        notifyDataSetChanged();
    }
}
