/*
 * Feeds a list with a description row at position 0 and a grid row at every later position,
 * reading text from a news cursor and checking the image cursor only for presence. getCount sizes
 * the list from both cursors, and getItemViewType splits position 0 from the rest so recycled
 * views keep their layout. getView fills row 0 through getNewsData. The swap methods replace
 * either cursor and trigger a refresh, so the list is rebuilt from whichever cursors are current.
 */
package com.alvedex.wwrc.News;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.CustomGridView;

public class CustomNewsListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Static, so every instance shares it; each constructor call replaces it with an inflater from
     * its own context.
     */
    private static LayoutInflater inflater = null;
    private Cursor mCursorNews;
    private Cursor mCursorImage;


    public CustomNewsListAdapter(Context context, Cursor cursor, Cursor image){
        this.context = context;
        mCursorImage = image;
        mCursorNews = cursor;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getViewTypeCount() {
        // Two types keep the list from handing a description view to a grid position or the
        // reverse.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }


    @Override
    public int getCount() {

        // Count is the news rows plus one grid row when an image cursor is set and a news row
        // has loaded. For example, 1 news row and an image cursor give 2 rows.
        int count = 0;
        if (mCursorNews != null){
            count = count + mCursorNews.getCount();
        }
        if (mCursorImage != null && count > 0){
            count = count + 1;
        }

        return count;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final int type = getItemViewType(position);
        View view = convertView;
        NewsDetailsHolder newsDetailsHolder = new NewsDetailsHolder();
        NewsGridImageHolder newsGridImageHolder = new NewsGridImageHolder();

        // A recycled view is reused as is; because the list only passes back views of the same
        // type, its layout already matches.
        if (convertView == null){
            if (type == 0){
                view = inflater.inflate(R.layout.custom_news_description, parent, false);
            }else{
                view = inflater.inflate(R.layout.custom_news_image_recycler_view, parent, false);
            }
        }

        // Only the first news row is read, at cursor position 0; later positions just look up the
        // grid view and leave it unfilled.
        if (position == 0){
            News news = getNewsData(mCursorNews, position);
            newsDetailsHolder.txtDesc = (TextView) view.findViewById(R.id.txtDesc);
            newsDetailsHolder.txtDesc.setText(news.getDescription());
        }

        else{
            newsGridImageHolder.gridView = (CustomGridView) view.findViewById(R.id.grid_view);
        }
        return view;
    }


    public News getNewsData(Cursor cursor, int position) {
        News news = new News();
        // Moves the cursor passed in, so a caller reading it afterwards sees this row; the author
        // gets a "By " prefix, so an author value X becomes "By X".
        cursor.moveToPosition(position);
        news.setAuthor("By " + cursor.getString(cursor.getColumnIndex("author")));
        news.setDescription(cursor.getString(cursor.getColumnIndex("description")));
        news.setTitle(cursor.getString(cursor.getColumnIndex("title")));

        return news;

    }

    ///FOR NEWS
    class NewsDetailsHolder{
        TextView txtDesc;
    }

    ///FOR NEWS IMAGE

    class NewsGridImageHolder{
        CustomGridView gridView;
    }

    public Cursor swapNewsCursor(Cursor cursor){
        // Returning null for the same cursor keeps a caller from closing the cursor still in use;
        // otherwise the previous cursor is handed back, and a refresh runs only when the new
        // cursor is non-null.
        if (mCursorNews == cursor)
            return null;

        final Cursor oldCursor = mCursorNews;
        mCursorNews = cursor;
        if (mCursorNews != null)
            notifyDataSetChanged();

        return oldCursor;
    }

    public Cursor swapNewsImageCursor(Cursor cursor){
        // Same contract as swapNewsCursor; since getCount only checks this cursor for null, the
        // swap can change the count by one.
        if (mCursorImage == cursor)
            return null;

        final Cursor oldCursor = mCursorImage;
        mCursorImage = cursor;
        if (mCursorImage != null)
            notifyDataSetChanged();

        return oldCursor;
    }
}
