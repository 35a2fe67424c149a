/*
 * Feeds a RecyclerView of at most two rows: position 0 shows the news description read from
 * cursorNews, and the other position holds a CustomGridView backed by a NewsImageAdapter built
 * from cursorImage. The activity supplies cursors through swapNewsCursor and swapNewsImageCursor.
 * Each of these calls its Handler's handleMessage directly, on the caller's thread, to clear the
 * cache and redraw all rows. Binding the grid row creates a new NewsImageAdapter each time, and
 * getIsSelected and setOnSave act on the latest one.
 */
package com.alvedex.wwrc.News;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.CustomGridView;
import com.alvedex.wwrc.Utils.Utils;

public class NewsDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private Cursor cursorNews, cursorImage;
    private Context context;
    private LinearLayout btn;
    private NewsImageAdapter newsImageAdapter;
    private LinearLayout btnSubmit, btnCancel;
    private FragmentManager fragmentManager;

    /**
     * Returns false until the grid row has been bound at least once, because newsImageAdapter is
     * only assigned in onBindViewHolder.
     */
    public boolean getIsSelected() {
        return newsImageAdapter != null ? newsImageAdapter.getIsSelected() : false;
    }

    public NewsDetailsAdapter(Context context, Cursor cursorNews, Cursor cursorImage, LinearLayout btn, LinearLayout btnCancel, LinearLayout btnSubmit,
                              FragmentManager fragmentManager) {
        inflater = LayoutInflater.from(context);
        this.cursorNews = cursorNews;
        this.cursorImage = cursorImage;
        this.context = context;
        this.btn = btn;
        this.btnSubmit = btnSubmit;
        this.btnCancel = btnCancel;
        this.fragmentManager = fragmentManager;
    }

    /**
     * handleMessage is called directly by the swap methods rather than through sendMessage. The
     * cache clear and notifyDataSetChanged therefore run synchronously inside the swap.
     */
    Handler newsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Utils.clearCache(context);
            notifyDataSetChanged();
        }
    };

    Handler imageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Utils.clearCache(context);
            notifyDataSetChanged();
        }
    };

    public Cursor swapNewsCursor(Cursor cursor) {
        // Passing the cursor already held returns null and triggers no redraw. Otherwise the
        // previous cursor is returned without being closed here.
        if (cursorNews == cursor) {
            return null;
        }
        Cursor oldCursor = cursorNews;
        this.cursorNews = cursor;

        // A null cursor is stored, which drops the item count to 0 or 1, but no redraw is
        // triggered for it.
        if (cursor != null) {
            Message msg = newsHandler.obtainMessage();
            newsHandler.handleMessage(msg);
        }
        return oldCursor;
    }

    public Cursor swapNewsImageCursor(Cursor cursor) {
        if (cursorImage == cursor) {
            return null;
        }
        Cursor oldCursor = cursorImage;
        this.cursorImage = cursor;

        if (cursor != null) {
            Message msg = imageHandler.obtainMessage();
            imageHandler.handleMessage(msg);
        }
        return oldCursor;
    }

    @Override
    public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
        // Returning true tells RecyclerView to recycle the holder even when its view has transient
        // state.
        return true;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the description type and every other position is the grid type. Because
        // getItemCount is capped at 2, only position 1 ever uses the grid.
        if (position == 0)
            return 0;
        else
            return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.i("NewsDetailsViewHolder", "onCreateViewHolder called");

        if (viewType == 0) {
            View itemView = inflater.inflate(R.layout.custom_news_description, parent, false);
            return new NewsDetails(itemView);
        } else {
            View itemView = inflater.inflate(R.layout.custom_news_image_recycler_view, parent, false);
            return new NewsGridImage(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Log.i("onBindViewHolder", "onBindViewHolder " + position);

        switch (holder.getItemViewType()) {
            case 0:
                if (position == 0) {
                    // Reads row 0 of cursorNews, which is the first news row matching the
                    // activity's id.
                    News news = getNewsData(cursorNews, position);
                    NewsDetails newsDetails = (NewsDetails) holder;
                    newsDetails.txtDesc.setText(news.getDescription());
                }
                break;
            case 1:
                if (position > 0) {
                    NewsGridImage newsGridImage = (NewsGridImage) holder;

                    // Each bind replaces the previous image adapter. Selection state held by the
                    // old instance is no longer seen by getIsSelected or setOnSave.
                    newsImageAdapter = new NewsImageAdapter(context, cursorImage, btn, btnCancel, btnSubmit, fragmentManager);
                    newsGridImage.gridView.setAdapter(newsImageAdapter);
                }
                break;
        }
    }

    /**
     * Unchecks and hides the grid checkboxes, hides btn and clears the selected flag and count.
     * The grid row must be bound first, because newsImageAdapter is only set there.
     */
    public void setOnSave(boolean isSelectedL0) {
        // Both branches run the same three calls, so the outcome does not depend on isSelectedL0.
        if (isSelectedL0) {
            newsImageAdapter.selectAll(false);
            newsImageAdapter.setVisibilityCheckBox(false);
            btn.setVisibility(View.GONE);
        } else {
            newsImageAdapter.selectAll(false);
            newsImageAdapter.setVisibilityCheckBox(false);
            btn.setVisibility(View.GONE);
        }

        // Clears the selected flag and sets the selected count back to 0 after the checkboxes are
        // reset.
        newsImageAdapter.setIsSelected(false);
        newsImageAdapter.setSelected(0);
    }

    public News getNewsData(Cursor cursor, int position) {
        News news = new News();
        cursor.moveToPosition(position);
        // The author text is prefixed with a literal "By ", unlike the activity header, which uses
        // a string resource.
        news.setAuthor("By " + cursor.getString(cursor.getColumnIndex("author")));
        news.setDescription(cursor.getString(cursor.getColumnIndex("description")));
        news.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        return news;
    }

    @Override
    public int getItemCount() {
        // Counts the news rows plus one for the grid when cursorImage is set and there is at least
        // one news row, then caps the total at 2. For example, 1 news row with an image cursor
        // gives 2. The same row with no image cursor gives 1. A null news cursor gives 0 even when
        // images are present.
        int count = 0;
        if (cursorNews != null) {
            count += cursorNews.getCount();
            if (cursorImage != null && cursorNews.getCount() > 0) {
                count++;
            }
        }

        return count > 2 ? 2 : count;
    }

    /**
     * Holder for the description row at position 0, keeping a reference to its text view.
     */
    class NewsDetails extends RecyclerView.ViewHolder {
        TextView txtDesc;

        public NewsDetails(View itemView) {
            super(itemView);

            txtDesc = (TextView) itemView.findViewById(R.id.txtDesc);
        }
    }


    /**
     * Holder for the image-grid row, whose grid gets a fresh NewsImageAdapter on each bind.
     */
    class NewsGridImage extends RecyclerView.ViewHolder {
        CustomGridView gridView;

        public NewsGridImage(View itemView) {
            super(itemView);
            gridView = (CustomGridView) itemView.findViewById(R.id.grid_view);
        }
    }
}
