/*
 * Shows the messages of one chat as a RecyclerView list, reading each row from a Cursor and
 * binding it to a chat_room row. Every row holds a received (left) section and a sent (right)
 * section. Both are bound from the same MessageModel, and isMine() decides which one is visible.
 * Image messages load their URL with Glide and open ChatImageSlidingActivity when tapped.
 * swapCursor replaces the data source; for a non-null cursor it clears the cache and refreshes
 * through the handler.
 */
package com.alvedex.wwrc.Chat.adapter;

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

import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.Chat.ChatImageSlidingActivity;
import com.alvedex.wwrc.Chat.model.MessageModel;
import com.alvedex.wwrc.Chat.viewholder.ChatRoomViewHolder;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class ChatRoomAdapter extends RecyclerView.Adapter<ChatRoomViewHolder> {

    private LayoutInflater inflater;
    private Cursor cursor;
    private Context context;
    private String TAG = "CHAT";

    /**
     * swapCursor calls handleMessage directly instead of sending the message, so this body runs at
     * once on the caller's thread. It clears the cache through Utils and then redraws every row.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Utils.clearCache(context);
            notifyDataSetChanged();
        };
    };

    public ChatRoomAdapter(Context context, Cursor cursor) {
        inflater = LayoutInflater.from(context);
        this.cursor = cursor;
        this.context = context;
    }

    public ChatRoomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.i("ChatRoomViewHolder", "onCreateViewHolder called");
        View view = inflater.inflate(R.layout.chat_room, parent, false);
        return new ChatRoomViewHolder(view);
    }

    /**
     * getMessageModel may return null for a position. In that case both sections are hidden, so a
     * recycled row never shows stale content.
     */
    public void onBindViewHolder(ChatRoomViewHolder holder, int position) {
        Log.i("onBindViewHolder", "onBindViewHolder " + position);

        MessageModel messageModel = MessageModel.getMessageModel(context, cursor, position);

        if (messageModel != null) {
            Log.i(TAG, "First IS Thumb : " + messageModel.getMessage().contains("/thumb") + " Url: " + messageModel.getMessage());
            // The received section is shown only for other people's messages. Its sibling rightRV
            // is set to the opposite state further down.
            holder.leftRV.setVisibility(messageModel.isMine() ? View.GONE : View.VISIBLE);

            holder.imgReceiverAttachment.setVisibility(messageModel.getIsImage() ? View.VISIBLE : View.GONE);
            holder.txtReceiverMessage.setVisibility(messageModel.getIsImage() ? View.GONE : View.VISIBLE);
            holder.txtReceiverMessage.setText(messageModel.getMessage());
            // Every image message starts with the progress bar visible. Only the sender's own
            // image messages override this in the status switch below.
            holder.progressBar.setVisibility(!messageModel.getIsImage() ? View.GONE : View.VISIBLE);


            if (messageModel.getIsImage()) {
                // Images still uploading ("pending") or that failed to upload load their message
                // string as-is, so the local source can be shown before any server URL exists.
                if (messageModel.getIsSuccess().equals("pending") || messageModel.getIsSuccess().equals("fail")) {
                    Glide.with(context).load(messageModel.getMessage())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.empty_photo)
                            .into(holder.imgReceiverAttachment);

                    Glide.with(context).load(messageModel.getMessage())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.empty_photo)
                            .into(holder.imgSenderAttachment);
                } else {
                    // Only thumbnail URLs are loaded; anything else shows the placeholder
                    if(messageModel.getMessage().contains("/thumb")) {
                        Log.i(TAG, "Second IS Thumb : " + messageModel.getMessage().contains("/thumb") + " Url: " + messageModel.getMessage());
                        // Quote characters are stripped before loading, so a URL stored with
                        // surrounding quotes still resolves.
                        Glide.with(context).load(messageModel.getMessage().replace("\"", ""))
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.empty_photo)
                                .into(holder.imgReceiverAttachment);

                        Glide.with(context).load(messageModel.getMessage().replace("\"", ""))
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.empty_photo)
                                .into(holder.imgSenderAttachment);
                    } else {
                        holder.imgReceiverAttachment.setImageResource(R.drawable.empty_photo);
                        holder.imgSenderAttachment.setImageResource(R.drawable.empty_photo);
                    }
                }
            } else {
                // Text messages never show the delivery-failure label. For image messages the
                // label is set in the switch below.
                holder.txtSuccess.setVisibility(View.GONE);
            }

            holder.txtSenderMessage.setVisibility(messageModel.getIsImage() ? View.GONE : View.VISIBLE);

            // Image messages get padding and a translucent black background on txtSenderName1, so
            // the name can sit readably over the picture.
            if (messageModel.getIsImage()) {
                holder.txtSenderName1.setPadding(4, 4, 4, 4);
            } else {
                holder.txtSenderName1.setPadding(0, 0, 0, 0);
            }

            if (messageModel.getIsImage()) {
                holder.txtSenderName1.setBackgroundColor(Color.parseColor("#AA000000"));
            } else {
                holder.txtSenderName1.setBackground(null);
            }

            // Upload status matters only for the sender's own images. "pending" shows the spinner,
            // "success" shows nothing, and any other value, such as "fail", shows the failure
            // label.
            if (messageModel.isMine()) {
                if (messageModel.getIsImage()) {
                    switch (messageModel.getIsSuccess()) {
                        case "pending":
                            holder.progressBar.setVisibility(View.VISIBLE);
                            holder.txtSuccess.setVisibility(View.GONE);
                            break;
                        case "success":
                            holder.progressBar.setVisibility(View.GONE);
                            holder.txtSuccess.setVisibility(View.GONE);
                            break;
                        default:
                            holder.progressBar.setVisibility(View.GONE);
                            holder.txtSuccess.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            }

            // The model is stored as a tag so the click listener can read the row's current
            // message when tapped, not the message it was first bound with.
            holder.leftRV.setTag(messageModel);
            holder.leftLayout.setTag(messageModel);

            setLeftLayoutOnClickListener(holder.leftLayout);

            holder.txtReceiverDateTime.setText(Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "dd/MM/yy   h:mm a", messageModel.getTime()));

            holder.rightRV.setVisibility(messageModel.isMine() ? View.VISIBLE : View.GONE);

            holder.txtSenderMessage.setText(messageModel.getMessage());

            holder.imgSenderAttachment.setVisibility(messageModel.getIsImage() ? View.VISIBLE : View.GONE);

            holder.txtSenderName.setText(messageModel.getEmployeeName() == null ? messageModel.getFrom() : messageModel.getEmployeeName());
            holder.txtSenderName1.setText(messageModel.getEmployeeName() == null ? messageModel.getFrom() : messageModel.getEmployeeName());

            // txtSenderName is visible only for a group text message where isDelete and
            // isGroupUpdate are equal. The two middle clauses together form an exclusive-or.
            // Example: a group text with D=false and U=true gives XOR=true, so the name is GONE.
            holder.txtSenderName.setVisibility((!messageModel.getIsGroup()
                    || messageModel.getIsImage()
                    || (messageModel.getIsDelete() && !messageModel.getIsGroupUpdate())
                    || (!messageModel.getIsDelete() && messageModel.getIsGroupUpdate()))
                    ? View.GONE : View.VISIBLE);

            // txtSenderName1 is visible for any group image, and for a group text where isDelete
            // equals isGroupUpdate. Example: a group image with D=true and U=false is still
            // visible, because isImage short-circuits the exclusive-or.
            holder.txtSenderName1.setVisibility((!messageModel.getIsGroup()
                    || (!messageModel.getIsImage()
                    && ((messageModel.getIsDelete() && !messageModel.getIsGroupUpdate())
                    || (!messageModel.getIsDelete() && messageModel.getIsGroupUpdate()))))
                    ? View.GONE : View.VISIBLE);

            holder.rightRV.setTag(messageModel);
            holder.rightLayout.setTag(messageModel);
            setRightLayoutOnClickListener(holder.rightLayout);

            holder.txtSenderDateTime.setText(Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "dd/MM/yy   h:mm a", messageModel.getTime()));
        }else{
            holder.leftRV.setVisibility(View.GONE);
            holder.rightRV.setVisibility(View.GONE);
        }
    }

    /**
     * Taps on text messages do nothing. An image tap opens the viewer with the message id,
     * position 0, gallery mode and the URL, using "" when the URL is null.
     */
    private void setLeftLayoutOnClickListener(final LinearLayout leftLayout) {
        leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageModel messageModel = (MessageModel) leftLayout.getTag();
                String url = messageModel.getMessage();
                if (messageModel.getIsImage()) {
                    Intent i = new Intent(context, ChatImageSlidingActivity.class);
                    i.putExtra("id", String.valueOf(messageModel.getId()));
                    i.putExtra("position", 0);
                    i.putExtra("isGallery", true);
                    i.putExtra("urlImage", url == null ? "" : url);
                    // The context may not be an Activity. Starting an activity from such a context
                    // needs FLAG_ACTIVITY_NEW_TASK.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                }

            }
        });
    }

    /**
     * Does the same as the left listener, but reads the model from the sent-side layout's tag.
     */
    private void setRightLayoutOnClickListener(final LinearLayout rightLayout) {
        rightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageModel messageModel = (MessageModel) rightLayout.getTag();
                String url = messageModel.getMessage();
                if (messageModel.getIsImage()) {
                    Intent i = new Intent(context, ChatImageSlidingActivity.class);
                    i.putExtra("id", String.valueOf(messageModel.getId()));
                    i.putExtra("position", 0);
                    i.putExtra("isGallery", true);
                    i.putExtra("urlImage", url == null ? "" : url);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                }
            }
        });
    }

    public int getItemCount() {
        return (cursor == null) ? 0 : cursor.getCount();
    }

    /**
     * Passing the current cursor returns null instead of the old one. The returned cursor is not
     * closed here. Only a non-null new cursor clears the cache; a null cursor just redraws.
     */
    public Cursor swapCursor(Cursor cursor) {
        // Returning null here, rather than the current cursor, keeps a caller that closes the
        // returned cursor from closing the one still in use.
        if (this.cursor == cursor) {
            return null;
        }

        Cursor oldCursor = this.cursor;
        this.cursor = cursor;
        if (cursor != null) {
            Message msg = handler.obtainMessage();
            handler.handleMessage(msg);
        } else {
            notifyDataSetChanged();
        }
        return oldCursor;
    }
}
