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
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.Chat.ChatImageSlidingActivity;
import com.alvedex.wwrc.Chat.model.User;
import com.alvedex.wwrc.Chat.viewholder.ChatViewHolder;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.CircleTransform;
import com.alvedex.wwrc.Utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Displays the list of discussions opened based on stored cursor
 */
public class ChatAdapter extends RecyclerView.Adapter<ChatViewHolder> {

    private String TAG = "CHAT";
    private Cursor cursor;
    private LayoutInflater inflater;
    private Context context;

    public ChatAdapter(Context context, Cursor cursor) {
        inflater = LayoutInflater.from(context);
        this.cursor = cursor;
        this.context = context;
    }

    @Override
    public ChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.i("ChatViewHolder", "onCreateViewHolder called");
        View view = inflater.inflate(R.layout.custom_chat_row, parent, false);
        return new ChatViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ChatViewHolder holder, int position) {
        Log.i("onBindViewHolder", "onBindViewHolder " + position);
        User user = User.getUser(cursor, position);

        // The unread count is numeric text. Counts above 9 show "+9", e.g. 12 shows "+9", while 1
        // to 9 show as is and 0 hides the badge.
        if (Integer.valueOf(user.getUnread()) > 0) {
            holder.txtNo.setVisibility(View.VISIBLE);
            if (Integer.valueOf(user.getUnread()) > 9) {
                holder.txtNo.setText("+9");
            } else {
                holder.txtNo.setText(user.getUnread());
            }

        } else {
            holder.txtNo.setVisibility(View.GONE);
        }

        // A null group id marks a one-to-one chat. Its name falls back to the jid when the
        // employee name is null or empty.
        if (user.getGroupId() == null) {

            if (user.getEmployeeName() != null) {
                if (!user.getEmployeeName().equals("")) {
                    holder.txtName.setText(user.getEmployeeName());
                } else {
                    holder.txtName.setText(user.getJid());
                }
            } else {
                holder.txtName.setText(user.getJid());
            }

            Glide.with(context)
                    .load(user.getImage())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transform(new CircleTransform(context))
                    .placeholder(R.mipmap.ic_action_person_light)
                    .into(holder.img);

            holder.imgCountry.setVisibility(View.VISIBLE);

            Glide.with(context)
                    .load(user.getCountryImage())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transform(new CircleTransform(context))
                    .into(holder.imgCountry);

        } else {

            holder.txtName.setText(user.getGroupName());
            holder.imgCountry.setVisibility(View.GONE);

            Glide.with(context)
                    .load(user.getGroupImage())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transform(new CircleTransform(context))
                    .placeholder(R.mipmap.ic_action_group_light)
                    .into(holder.img);

        }

        // last_seen is parsed with iString and shown with fString, which has two spaces between
        // the date and the time.
        String desc = user.getLast_msg(),
                fString = "dd/MM/yy  h:mm a",
                iString = "yyyy-MM-dd'T'HH:mm:ss'Z'";

        // Messages longer than 15 characters keep their first 14 characters plus "...", e.g. 20
        // characters show as 17. A 15-character message is shown whole.
        if (user.getLast_msg().length() > 15) {
            desc = user.getLast_msg().substring(0, 14) + "...";
        }

        holder.txtDesc.setText(desc);
        holder.txtDate.setText(Utils.setDate(iString, fString, user.getLast_seen()));

        holder.rlImage.setTag(user);

        setRlImageClickListener(holder.rlImage);
    }

    private void setRlImageClickListener(final RelativeLayout rlImage) {

        rlImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                User contact = (User) rlImage.getTag();
                // Both branches open the image viewer at position 0 and pass "" when there is no
                // image. Only the one-to-one branch sets isGallery.
                if (contact.getGroupId() == null) {
                    Intent i = new Intent(context, ChatImageSlidingActivity.class);
                    i.putExtra("id", String.valueOf(contact.getId()));
                    i.putExtra("position", 0);
                    i.putExtra("urlImage", (contact.getImage() != null) ? contact.getImage() : "");
                    i.putExtra("isGallery", false);
                    // NEW_TASK lets startActivity work when the context is not an Activity.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                } else {
                    Intent i = new Intent(context, ChatImageSlidingActivity.class);
                    i.putExtra("id", String.valueOf(contact.getId()));
                    i.putExtra("position", 0);
                    i.putExtra("urlImage", (contact.getGroupImage() != null) ? contact.getGroupImage() : "");
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return (cursor == null) ? 0 : cursor.getCount();
    }

    public Cursor swapCursor(final Cursor cursor) {
        Cursor temp = this.cursor;
        // Swapping in the same cursor returns null and skips the refresh. A null cursor is stored
        // and redrawn without clearing the cache.
        if (this.cursor == cursor) {
            return null;
        }
        this.cursor = cursor;
        if (cursor != null) {
            Message msg = handler.obtainMessage();
            // Called directly, so the refresh runs synchronously. The previous cursor is returned
            // for the caller to close.
            handler.handleMessage(msg);
        } else {
            notifyDataSetChanged();
        }
        return temp;
    }

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            Utils.clearCache(context);
            notifyDataSetChanged();
        }
    };

}
