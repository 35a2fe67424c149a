/*
 * Shows the rows of a provider cursor in a RecyclerView. Each bind rebuilds a Download from the
 * cursor's row with getData and draws folders and files differently. The Download is stored as the
 * title view's tag, which DownloadActivity's row click handler reads back. The activity replaces
 * the cursor through swapCursor, which redraws the whole list at once. Each row's info image sends
 * a read request and then opens a details dialog for a file or FolderOneActivity for anything
 * else.
 */
package com.alvedex.wwrc.Download;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.Utils;

import java.util.Collections;
import java.util.List;

public class DownloadAdapter extends RecyclerView.Adapter<DownloadViewHolder> {
    private Cursor cursor;
    private List<Download> data = Collections.emptyList();
    private LayoutInflater inflater;
    private Context context;
    private FragmentManager fragmentManager;
    private String TAG = "DOWNLOAD";

    public DownloadAdapter(Context context, Cursor cursor, FragmentManager fragmentManager) {
        inflater = LayoutInflater.from(context);
        this.cursor = cursor;
        this.context = context;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public DownloadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.i("DownloadViewHolder", "onCreateViewHolder called");
        View view = inflater.inflate(R.layout.custom_download_row, parent, false);
        return new DownloadViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DownloadViewHolder holder, int position) {
        Log.i("onBindViewHolder", "onBindViewHolder " + position);
        // getData moves the shared cursor to this position, so the cursor's position always
        // follows the most recent bind or click.
        Download current = getData(cursor, position);

        // Only the type "folder" gets folder styling; any other type is drawn as a file and needs
        // a non-null file_path.
        if (current.getType().equals("folder")) {
            holder.title.setText(current.getTitle());
            // Entries flagged new_create are shown in bold, both here and in the file branch.
            holder.title.setTypeface(Typeface.defaultFromStyle(current.getNewCreate() ? Typeface.BOLD : Typeface.NORMAL));
            holder.icon.setImageResource(R.mipmap.info_folder);
            holder.img.setVisibility(View.INVISIBLE);
            holder.lv.setVisibility(View.GONE);
            holder.title.setTag(current);
            holder.imgStatus.setVisibility(View.GONE);
        } else {

            // The downloaded-status icon shows only when a local path is recorded and a file
            // exists there.
            if (current.getPath() != null) {
                if (Utils.localFileExists(current.getPath()))
                    holder.imgStatus.setVisibility(View.VISIBLE);
                else
                    holder.imgStatus.setVisibility(View.GONE);
            } else
                holder.imgStatus.setVisibility(View.GONE);

            holder.lv.setVisibility(View.VISIBLE);
            holder.img.setVisibility(View.VISIBLE);

            holder.title.setText(current.getTitle());
            holder.title.setTypeface(Typeface.defaultFromStyle(current.getNewCreate() ? Typeface.BOLD : Typeface.NORMAL));
            holder.date.setText(current.getCreatedDate());
            holder.capacity.setText(current.getFileSize());

            // The extension is the text after the last dot. "Annual%20Report.pdf" gives "pdf"; a
            // path with no dot gives the whole path.
            String[] fileType = current.getFilePath().split("\\.");
            String reqType = fileType[fileType.length - 1];

            holder.icon.setImageResource(Utils.getFileType(reqType));
            holder.img.setImageResource(R.mipmap.action_information);
            holder.title.setTag(current);
        }

        //create onclick listener to the image view
        setImgOnClickListener(cursor, position, holder.img);
    }

    /**
     * The listener keeps the cursor and position from bind time and reads the row again from that
     * cursor only when the image is clicked.
     */
    private void setImgOnClickListener(final Cursor cursor, final int position, ImageView image) {
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Download current = getData(cursor, position);
                // The read request is sent on every info click, unlike the row click in
                // DownloadActivity, which checks the "download_read" status first.
                HttpHelper.getDownloadGsonReading(current.getId(), context, TAG);
                if (current.getType().equals("file")) {
                    FolderDialogFragment.newInstance(current, context).show(fragmentManager, "");
                } else {
                    Intent intent = new Intent(context, FolderOneActivity.class);
                    intent.putExtra("Title", current.getTitle());
                    intent.putExtra("level", current.getId());
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * Builds a new Download from the named columns of the given row. The row's type is used before
     * any other field, so a null type would fail here.
     */
    public Download getData(Cursor cursor, int position) {
        Download current = new Download();
        cursor.moveToPosition(position);
        current.setId(cursor.getInt(cursor.getColumnIndex("download_id")));
        current.setType(cursor.getString(cursor.getColumnIndex("type")));
        current.setDescription(cursor.getString(cursor.getColumnIndex("description")));
        current.setFilePath(cursor.getString(cursor.getColumnIndex("file_path")));
        // Only file entries get spaces encoded: "my doc.pdf" becomes "my%20doc.pdf".
        if (current.getType().equals("file"))
            current.setFilePath(current.getFilePath().replaceAll(" ", "%20"));
        current.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        // The size text is upper-cased, so "2.5 mb" becomes "2.5 MB". A null file_size would fail
        // here.
        current.setFileSize(cursor.getString(cursor.getColumnIndex("file_size")).toUpperCase());
        current.setCreatedBy(cursor.getString(cursor.getColumnIndex("created_by")));
        current.setCreatedDate(cursor.getString(cursor.getColumnIndex("created_date")));

        // Reformats the stored date from the pattern yyyy-MM-dd'T'HH:mm:ss'Z' to day, full month
        // name and year.
        current.setCreatedDate(Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "dd MMMM yyyy", current.getCreatedDate()));
        // Boolean.valueOf is true only for "true", ignoring case; any other text, or null, gives
        // false.
        current.setNewCreate(Boolean.valueOf(cursor.getString(cursor.getColumnIndex("new_create"))));
        current.setPath(cursor.getString(cursor.getColumnIndex("path")));

        return current;
    }

    @Override
    public int getItemCount() {

        // A null cursor, either before the first load or while offline, counts as 0 rows.
        return (cursor == null) ? 0 : cursor.getCount();
    }

    /**
     * Returns null when the same cursor is passed again; otherwise it returns the previous cursor,
     * which is not closed here.
     */
    public Cursor swapCursor(Cursor c) {
        // check if this cursor is the same as the previous cursor
        if (cursor == c)
            return null; // nothing to do
        Cursor oldCursor = cursor;
        this.cursor = c;
        Message msg = handler.obtainMessage();
        // handleMessage is called directly rather than posted, so notifyDataSetChanged runs at
        // once on the calling thread.
        handler.handleMessage(msg);
        return oldCursor;
    }

    /**
     * The handler ignores the message and only redraws the whole list.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            notifyDataSetChanged();
        }
    };
}
