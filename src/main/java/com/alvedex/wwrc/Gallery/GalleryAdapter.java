/*
 * Binds album rows from a Cursor to grid cells: each bind moves the cursor to the position, copies
 * the columns into a Gallery, and fills the cell from it. Glide loads the album cover into the
 * cell's image view and hides the progress bar when the load ends. swapCursor is how the activity
 * hands over each new cursor; it clears a cache and redraws every cell.
 */
package com.alvedex.wwrc.Gallery;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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

public class GalleryAdapter extends RecyclerView.Adapter<GalleryViewHolder> {

    private String TAG = "IMAGE";
    private LayoutInflater inflater;
    /**
     * May be null; getItemCount then returns 0, so no bind reads from it.
     */
    private Cursor cursor;
    private Context context;

    public GalleryAdapter(Context context, Cursor c) {
        inflater = LayoutInflater.from(context);
        this.cursor = c;
        this.context = context;
    }

    @Override
    public GalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.i("GalleryViewHolder", "onCreateViewHolder called");

        View view = inflater.inflate(R.layout.custom_gallery_grid, parent, false);
        return new GalleryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final GalleryViewHolder holder, int position) {
        Log.i("onBindViewHolder", "onBindViewHolder " + position);

        // getData repositions the shared cursor, so other readers of the same cursor see the
        // position last bound.
        final Gallery gallery = getData(cursor, position);
        // Glide caches the cover on disk. The progress bar is hidden once a resource is
        // ready or the load fails.
        Glide.with(context)
                .load(gallery.getAlbumCover())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new GlideDrawableImageViewTarget(holder.imgAlbum) {

                    @Override
                    public void onResourceReady(GlideDrawable drawable, GlideAnimation anim) {
                        super.onResourceReady(drawable, anim);
                        holder.progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        holder.progressBar.setVisibility(View.GONE);
                    }
                });
        holder.txtName.setText(gallery.getTitle());

        // getData fills this from getInt, so a null column shows as 0.
        holder.txtNoPhoto.setText(String.valueOf(gallery.getTotalImage()));
        holder.rlNew.setVisibility(gallery.getNewCreate() ? View.VISIBLE : View.GONE);
        Log.i(TAG, "Url:" + gallery.getAlbumCover());

    }

    /**
     * Builds a fresh Gallery from the row at position; only cover, title, image count and the new
     * flag are filled, not the id or dates.
     */
    public com.alvedex.wwrc.Gallery.Gallery getData(Cursor cursor, int position) {
        Gallery gallery = new Gallery();
        cursor.moveToPosition(position);

        gallery.setAlbumCover(cursor.getString(cursor.getColumnIndex("album_cover")));
        gallery.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        gallery.setTotalImage(cursor.getInt(cursor.getColumnIndex("total_image")));
        // A null column gives false; otherwise the text goes through Boolean.valueOf, so "true" in
        // any letter case gives true and anything else, such as "1", gives false.
        gallery.setNewCreate(!cursor.isNull(cursor.getColumnIndex("new_create")) ? Boolean.valueOf(cursor.getString(cursor.getColumnIndex("new_create"))) : false);

        return gallery;
    }

    @Override
    public int getItemCount() {
        return (cursor == null) ? 0 : cursor.getCount();
    }

    /**
     * Returns the previous cursor without closing it; passing the current cursor again returns
     * null and skips the redraw.
     */
    public Cursor swapCursor(Cursor c)
    {
        if(cursor==c)
            return  null;
        Cursor old=cursor;
        this.cursor=c;
        if(c!=null)
        {
            // handleMessage is called directly rather than posted, so the cache clear and
            // notifyDataSetChanged run at once on the calling thread. A null cursor skips the
            // cache clear and only notifies.
            Message message = handler.obtainMessage();
            handler.handleMessage(message);
        }
        else
        {
            notifyDataSetChanged();
        }

        return  old;
    }

    /**
     * A no-argument Handler binds to the Looper of the thread that creates the adapter; here
     * handleMessage is only ever called directly, from swapCursor.
     */
    Handler handler = new Handler()

    {
        @Override
        public void handleMessage(Message msg)
        {
            Utils.clearCache(context);
            notifyDataSetChanged();
        }
    };
}
