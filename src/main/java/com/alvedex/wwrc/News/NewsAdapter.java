/*
 * Reads each row straight from the cursor at bind time by moving the cursor to the bound position,
 * so the cursor must stay open while the list shows it. getItemCount treats a null cursor as
 * empty, and swapCursor redraws only when it is given a non-null cursor.
 */
package com.alvedex.wwrc.News;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.Utils;

/**
 * Binds the rows of NewsProvider into the news list: title (bold while new), "By author on date"
 * and the start of the text.
 */
public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.NewsViewHolder> {

    private LayoutInflater inflater;
    private Cursor cursor;
    private Context context;

    public NewsAdapter(Context context, Cursor cursor) {
        inflater = LayoutInflater.from(context);
        this.cursor = cursor;
        this.context = context;
    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NewsViewHolder(inflater.inflate(R.layout.custom_news_row, parent, false));
    }

    @Override
    public void onBindViewHolder(NewsViewHolder holder, int position) {
        // Moves the shared cursor; any other user of it must move it again before reading.
        cursor.moveToPosition(position);
        holder.txtTitle.setText(cursor.getString(cursor.getColumnIndex("title")));
        // new_create is stored as text; only "true" in any case makes the title bold, anything
        // else leaves it normal.
        holder.txtTitle.setTypeface(Typeface.defaultFromStyle(
                Boolean.valueOf(cursor.getString(cursor.getColumnIndex("new_create"))) ? Typeface.BOLD : Typeface.NORMAL));
        String date = Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "dd MMM yyyy", cursor.getString(cursor.getColumnIndex("create_date")));
        // The line is the by string, the author, the on string and the reformatted date, joined by
        // single spaces.
        holder.txtAuthorDate.setText(context.getString(R.string.by) + " " + cursor.getString(cursor.getColumnIndex("author"))
                + " " + context.getString(R.string.on) + " " + date);
        holder.txtDesc.setText(cursor.getString(cursor.getColumnIndex("description")));
    }

    @Override
    public int getItemCount() {
        // A null cursor counts as empty, as before the first load.
        return cursor == null ? 0 : cursor.getCount();
    }

    /**
     * Returns the previous cursor without closing it, or null when the same cursor is passed again.
     */
    public Cursor swapCursor(Cursor c) {
        // Passing the current cursor again changes nothing and returns null instead of the cursor
        // itself.
        if (cursor == c) {
            return null;
        }
        Cursor old = cursor;
        cursor = c;
        if (c != null) {
            notifyDataSetChanged();
        }
        return old;
    }

    /**
     * Looks up the three text views once per inflated row, so each bind only sets their contents.
     */
    class NewsViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitle, txtAuthorDate, txtDesc;

        public NewsViewHolder(View itemView) {
            super(itemView);
            txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
            txtAuthorDate = (TextView) itemView.findViewById(R.id.txtAuthorDate);
            txtDesc = (TextView) itemView.findViewById(R.id.txtDesc);
        }
    }
}
