/*
 * Binds each message of a conversation into one chat_room row that holds both a left and a right
 * bubble, of which only one is shown. Every view's visibility and text is set on every bind,
 * because holders are recycled and a row left as the previous message had it would show stale
 * parts. Whether a message is the user's own comes from comparing its sender with the profile's OX
 * user. swapCursor replaces the whole list and redraws every row.
 */
package com.alvedex.wwrc.Messenger.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.Chat.ChatImageSlidingActivity;
import com.alvedex.wwrc.Messenger.holder.RoomHolder;
import com.alvedex.wwrc.Messenger.model.MessengerList;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

/**
 * The messages of a conversation, as the chat room shows them: others' on the left with the
 * sender's name in a group, the user's own on the right. An own picture still on this phone (its
 * message is the file path) shows a spinner until its upload is sent, or the failure text.
 * Tapping a picture shows it full screen.
 */
public class RoomAdapter extends RecyclerView.Adapter<RoomHolder> {

    private Context mContext;
    private ArrayList<MessengerList> mMessengerLists;

    public RoomAdapter(Context context, ArrayList<MessengerList> messengerLists) {
        mContext = context;
        mMessengerLists = messengerLists;
    }

    @Override
    public RoomHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RoomHolder(LayoutInflater.from(mContext).inflate(R.layout.chat_room, parent, false));
    }

    @Override
    public void onBindViewHolder(RoomHolder holder, int position) {
        final MessengerList item = mMessengerLists.get(position);
        // Compared this way round, a null sender gives false, so such a message goes on the left.
        boolean mine = Utils.getProfile(mContext).getOXUser().equals(item.getMessageFrom());
        boolean image = item.getIsImage();
        // Falls back to the sender id when the message carries no user name.
        String name = Utils.isEmpty(mContext, item.getUserName()) ? item.getMessageFrom() : item.getUserName();
        // Utils.setDate is given the stored pattern, then the display pattern, then the text; both
        // bubbles get the same result.
        String date = Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "dd/MM/yy   h:mm a", item.getSendDate());

        holder.getLeftRV().setVisibility(mine ? View.GONE : View.VISIBLE);
        holder.getRightRV().setVisibility(mine ? View.VISIBLE : View.GONE);

        // Both sides are set even though one is hidden, so a recycled row is right whichever side
        // it shows next.
        holder.getTxtReceiverMessage().setVisibility(image ? View.GONE : View.VISIBLE);
        holder.getTxtSenderMessage().setVisibility(image ? View.GONE : View.VISIBLE);
        holder.getTxtReceiverMessage().setText(item.getMessage());
        holder.getTxtSenderMessage().setText(item.getMessage());
        holder.getTxtReceiverDateTime().setText(date);
        holder.getTxtSenderDateTime().setText(date);

        holder.getImgReceiverAttachment().setVisibility(image ? View.VISIBLE : View.GONE);
        holder.getImgSenderAttachment().setVisibility(image ? View.VISIBLE : View.GONE);
        if (image) {
            // For an image the message text is the picture's address or local path, so it is
            // loaded as is; only the visible side's view receives it.
            Glide.with(mContext).load(item.getMessage()).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.empty_photo).into(mine ? holder.getImgSenderAttachment() : holder.getImgReceiverAttachment());
        }
        // An own picture whose message does not start with http is taken as a local file not yet
        // sent. Example: own image with a local path and isSuccess null shows the spinner; with
        // isSuccess "fail" it shows the failure text instead; an http address shows neither.
        boolean pending = mine && image && item.getMessage() != null && !item.getMessage().startsWith("http");
        holder.getProgressBar().setVisibility(pending && !"fail".equals(item.getIsSuccess()) ? View.VISIBLE : View.GONE);
        holder.getTxtSuccess().setVisibility(pending && "fail".equals(item.getIsSuccess()) ? View.VISIBLE : View.GONE);

        // In a group the sender's name heads others' texts, and lies over their pictures.
        holder.getTxtSenderName().setText(name);
        holder.getTxtSenderName1().setText(name);
        holder.getTxtSenderName().setVisibility(item.getIsGroup() && !image ? View.VISIBLE : View.GONE);
        holder.getTxtSenderName1().setVisibility(item.getIsGroup() && image ? View.VISIBLE : View.GONE);
        // #AA000000 is black with alpha 0xAA, about two-thirds opaque, so the name stays readable
        // over the picture.
        holder.getTxtSenderName1().setBackgroundColor(image ? Color.parseColor("#AA000000") : Color.TRANSPARENT);

        // One listener serves both bubbles and acts only for images, so tapping a text bubble does
        // nothing.
        View.OnClickListener showImage = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getIsImage()) {
                    Intent intent = new Intent(mContext, ChatImageSlidingActivity.class);
                    intent.putExtra("id", item.getThread());
                    intent.putExtra("position", 0);
                    // The viewer gets the conversation thread as id and position 0; a null message
                    // is passed as empty text.
                    intent.putExtra("urlImage", item.getMessage() == null ? "" : item.getMessage());
                    // FLAG_ACTIVITY_NEW_TASK lets the start work even when mContext is not an
                    // Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            }
        };
        holder.getLeftLayout().setOnClickListener(showImage);
        holder.getRightLayout().setOnClickListener(showImage);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before data arrives.
        return mMessengerLists == null ? 0 : mMessengerLists.size();
    }

    /**
     * Keeps the passed list itself; later changes to it appear on the next bind.
     */
    public void swapCursor(ArrayList<MessengerList> messengerLists) {
        mMessengerLists = messengerLists;
        notifyDataSetChanged();
    }
}
