/*
 * Shows a cursor of remote file records as RecyclerView rows, one row per cursor position.
 * onCreateViewHolder inflates a row into a DriveViewHolder, and onBindViewHolder turns the row at
 * that position into an OCFile through getData. It then fills the holder one way for folders (mime
 * type "DIR") and another for files. A file row's info button opens a DriveDetailsDialogFragment
 * through the stored FragmentManager. swapCursor replaces the cursor and refreshes the list, while
 * getData moves the cursor it is given, so binding and clicks reposition the same cursor.
 */
package com.alvedex.wwrc.Drive;

import android.content.Context;
import android.database.Cursor;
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

public class DriveAdapter extends RecyclerView.Adapter<DriveViewHolder> {
    private LayoutInflater inflater;

    private Context context;
    private Cursor cursor;
    private FragmentManager fragmentManager;

    private String TAG = "OWNCLOUD";

    /**
     * Each handled message refreshes the whole list; swapCursor calls handleMessage directly, so
     * the refresh runs at once on the caller's thread rather than being queued.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            notifyDataSetChanged();
        }
    };

    public DriveAdapter(Context context, Cursor cursor, FragmentManager fragmentManager) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.cursor = cursor;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public DriveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.i("DriveViewHolder", "onCreateViewHolder called");
        View view = inflater.inflate(R.layout.custom_drive_row, parent, false);
        return new DriveViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DriveViewHolder holder, int position) {
        Log.i("onBindViewHolder", "onBindViewHolder " + position);

        OCFile ocFile = getData(cursor, position);

        holder.title.setText(ocFile.getName());

        // Both branches set every visibility because holders are recycled: a folder row reusing a
        // file row's views would otherwise keep its date, size, divider and status icon.
        if(!ocFile.getMimeType().equals("DIR")) {
            // set date text
            holder.date.setText(Utils.setCalendarDate("dd MMMM yyyy", ocFile.getModifiedTimestamp()));
            Log.i(TAG, String.valueOf(ocFile.getModifiedTimestamp()));

            // set information button image
            holder.img.setImageResource(R.mipmap.action_information);

            // pick the icon from the file extension
            String[] separated = ocFile.getName().split("\\.");
            // The last dot-separated piece is taken as the extension, so "report.tar.gz" gives
            // "gz"; a name with no dot passes the whole name to Utils.getFileType.
            String fileExtn = separated[separated.length - 1] == null ? "" : separated[separated.length - 1].toString();
            holder.icon.setImageResource(Utils.getFileType(fileExtn));

            // The status icon shows only when a local copy exists at the record's media path.
            if(Utils.localFileExists(ocFile.getStoragePath()))
                holder.imgStatus.setVisibility(View.VISIBLE);
            else
                holder.imgStatus.setVisibility(View.GONE);

            // display size of current file
            holder.capacity.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.VISIBLE);
            holder.date.setVisibility(View.VISIBLE);
            holder.capacity.setText(Utils.bytesIntoHumanReadable(ocFile.getLength()));

            // show information button
            holder.img.setVisibility(View.VISIBLE);
        } else {
            holder.imgStatus.setVisibility(View.GONE);
            holder.capacity.setVisibility(View.GONE);
            holder.date.setVisibility(View.GONE);
            // INVISIBLE, unlike GONE, keeps the button's space in the row.
            holder.img.setVisibility(View.INVISIBLE);
            holder.divider.setVisibility(View.GONE);
            holder.icon.setImageResource(R.mipmap.info_folder);
        }

        // set onclick listener
        setImgOnClickListener(cursor, position, holder.img);

    }

    /**
     * The listener keeps the cursor and position from bind time and rereads that row only on
     * click; folder rows do nothing when clicked.
     */
    private void setImgOnClickListener(final Cursor cursor, final int position, ImageView btnImage) {
        btnImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OCFile ocFile = getData(cursor, position);

                if(!ocFile.getMimeType().equals("DIR")) {
                    DriveDetailsDialogFragment alertDialogFragment = DriveDetailsDialogFragment.newInstance(ocFile, context);
                    alertDialogFragment.show(fragmentManager, "");
                }
            }
        });
    }

    /**
     * Each column is looked up by name, so the cursor must expose all of these columns; the cursor
     * is left at the given position.
     */
    public OCFile getData(Cursor cursor, int position) {
        OCFile ocFile = new OCFile();

        cursor.moveToPosition(position);

        ocFile.setLength(cursor.getLong(cursor.getColumnIndex("content_length")));
        ocFile.setName(cursor.getString(cursor.getColumnIndex("filename")));
        ocFile.setRemoteId(cursor.getString(cursor.getColumnIndex("remote_id")));
        ocFile.setRemotePath(cursor.getString(cursor.getColumnIndex("remote_path")));
        ocFile.setCreationTimestamp(cursor.getLong(cursor.getColumnIndex("created")));
        ocFile.setEtag(cursor.getString(cursor.getColumnIndex("etag")));
        ocFile.setMimeType(cursor.getString(cursor.getColumnIndex("content_type")));
        ocFile.setParentId(cursor.getString(cursor.getColumnIndex("parent_id")));
        ocFile.setModifiedTimestamp(cursor.getLong(cursor.getColumnIndex("modified")));
        ocFile.setPermissions(cursor.getString(cursor.getColumnIndex("permissions")));
        ocFile.setSize(cursor.getLong(cursor.getColumnIndex("size")));
        ocFile.setStoragePath(cursor.getString(cursor.getColumnIndex("media_path")));

        return ocFile;
    }

    @Override
    public int getItemCount() {
        // A null cursor, as set by swapCursor(null), means an empty list.
        return (cursor == null) ? 0 : cursor.getCount();
    }

    /**
     * Passing the current cursor again returns null with no refresh; otherwise the previous cursor
     * is returned without being closed, so the caller handles it.
     */
    public Cursor swapCursor(Cursor cursor) {
        if(this.cursor == cursor)
            return null;

        Cursor oldCursor = this.cursor;
        this.cursor = cursor;

        // Every swap, also to null, triggers a refresh through the handler.
        Message msg = handler.obtainMessage();
        handler.handleMessage(msg);

        return oldCursor;
    }
}
