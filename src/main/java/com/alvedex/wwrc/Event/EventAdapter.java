/*
 * Shows events from a cursor in a RecyclerView, one row per cursor position. Each bind decodes the
 * row with Event.getEvent(cursor, position), fills the text views and then either hides the image
 * area or starts a Glide load that hides the spinner when it finishes. The cursor is supplied and
 * replaced only through swapCursor, which redraws every row and hands the previous cursor back to
 * the caller to close. A null cursor counts as zero rows, so no bind happens before the first
 * cursor arrives.
 */
package com.alvedex.wwrc.Event;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

/**
 * Binds the rows of EventProvider into the event list: feature image, title (bold while new),
 * type, location and start date.
 */
public class EventAdapter extends RecyclerView.Adapter<EventViewHolder> {

    private LayoutInflater inflater;
    /**
     * Null until a cursor is passed; getItemCount then reports 0, so onBindViewHolder never reads
     * it while it is null.
     */
    private Cursor cursor;
    private Context context;

    public EventAdapter(Context context, Cursor cursor) {
        inflater = LayoutInflater.from(context);
        this.cursor = cursor;
        this.context = context;
    }

    @Override
    public EventViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EventViewHolder(inflater.inflate(R.layout.custom_event_row, parent, false));
    }

    @Override
    public void onBindViewHolder(final EventViewHolder holder, int position) {
        Event event = Event.getEvent(cursor, position);
        holder.title.setText(event.getTitle());
        // Both styles are set explicitly because holders are recycled, so a row that was bold for
        // a new event would otherwise stay bold for an old one.
        holder.title.setTypeface(Typeface.defaultFromStyle(event.getNewCreate() ? Typeface.BOLD : Typeface.NORMAL));
        holder.presenter.setText(event.getType());
        holder.location.setText(event.getLocation());
        // The first pattern has quoted literal T and Z, the second is day, abbreviated month and
        // year; Utils.setDate converts the start time between the two.
        holder.date.setText(Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "dd MMM yyyy", event.getStartDateTime()));

        // An event without a feature image shows no image area.
        if (event.getFeatureImage() == null || event.getFeatureImage().equals("")) {
            // Recycled holders may still show an earlier row's image area, so GONE is set on every
            // bind without an image.
            holder.rlImage.setVisibility(View.GONE);
        } else {
            // VISIBLE must be restored here because a recycled holder may have been hidden by the
            // branch above.
            holder.rlImage.setVisibility(View.VISIBLE);
            holder.progress.setVisibility(View.VISIBLE);
            // DiskCacheStrategy.ALL keeps both the original and the resized image on disk, so
            // rebinding the same row while scrolling reads from cache instead of the network.
            Glide.with(context)
                    .load(event.getFeatureImage())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new GlideDrawableImageViewTarget(holder.img) {
                        @Override
                        public void onResourceReady(GlideDrawable drawable, GlideAnimation anim) {
                            // The super call puts the drawable into holder.img; only after that is
                            // the spinner removed.
                            super.onResourceReady(drawable, anim);
                            holder.progress.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            // The spinner is hidden on failure too, otherwise a broken URL would
                            // leave it turning forever.
                            super.onLoadFailed(e, errorDrawable);
                            holder.progress.setVisibility(View.GONE);
                        }
                    });
        }
    }

    @Override
    public int getItemCount() {
        // A null cursor is treated as an empty list rather than an error.
        return cursor == null ? 0 : cursor.getCount();
    }

    /**
     * Returns the previous cursor without closing it, or null when the same cursor is passed again.
     */
    public Cursor swapCursor(Cursor c) {
        if (cursor == c) {
            return null;
        }
        Cursor old = cursor;
        cursor = c;
        // All rows are redrawn because any position may now refer to a different row.
        notifyDataSetChanged();
        return old;
    }
}
