/*
 * Shows group members' profile and country images as items, one per cursor row, each read through
 * User.getGroupUser. swapCursor points the adapter at a new cursor and redraws every item at once
 * by calling the handler directly.
 */
package com.alvedex.wwrc.Chat.adapter;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.Chat.model.User;
import com.alvedex.wwrc.Chat.viewholder.ChartRoomGroupProfileImageViewHolder;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.CircleTransform;
import com.alvedex.wwrc.Utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class ChartRoomGroupProfileImageAdapter extends RecyclerView.Adapter<ChartRoomGroupProfileImageViewHolder> {

    private Cursor cursor;
    private LayoutInflater inflater;
    private Context context;

    public ChartRoomGroupProfileImageAdapter(Context context, Cursor cursor) {
        inflater = LayoutInflater.from(context);
        this.cursor = cursor;
        this.context = context;
    }

    @Override
    public ChartRoomGroupProfileImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.custom_horizontal_chart_group, parent, false);
        return new ChartRoomGroupProfileImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ChartRoomGroupProfileImageViewHolder holder, int position) {
        Log.i("onBindViewHolder", "onBindViewHolder " + position);
        // A new User is built from the cursor row at this position on every bind.
        User user = User.getGroupUser(cursor, position);

        Glide.with(context)
                .load(user.getImage())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new CircleTransform(context))
                .placeholder(R.mipmap.ic_action_person_light)
                .into(holder.imgProfile);

        Glide.with(context)
                .load(user.getCountryImage())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new CircleTransform(context))
                .into(holder.imgCountry);

        // The User is stored as the tag of txtId, and nothing in this adapter reads it back.
        holder.txtId.setTag(user);
    }

    @Override
    public int getItemCount() {
        // A null cursor counts as empty.
        return (cursor == null) ? 0 : cursor.getCount();
    }

    /**
     * Hands back the same cursor it was given. The one it replaces is neither returned nor closed
     * here.
     */
    public Cursor swapCursor(Cursor cursor)
    {
        this.cursor = cursor;
        Message msg = handler.obtainMessage();
        // handleMessage runs synchronously on the calling thread, so the cache is cleared and the
        // list redrawn before this method returns.
        handler.handleMessage(msg);
        return cursor;
    }

    /**
     * Clears the image cache and redraws all items whenever its handleMessage is called.
     */
    Handler handler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            Utils.clearCache(context);
            notifyDataSetChanged();
        }
    };
}
