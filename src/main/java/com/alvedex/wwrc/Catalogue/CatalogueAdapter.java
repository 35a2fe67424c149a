/*
 * Binds catalogue cursor rows to CatalogueViewHolder rows, building a Catalogue from the current
 * row with getData each time. Folder rows show a title and folder icon. File rows also show date,
 * size, an icon chosen by extension and a status marker when the local path exists. Each row
 * stores its Catalogue in the title view's tag for the activity's row clicks. The info image gets
 * its own listener, which shows a SubCatalogueDialogFragment for files and opens
 * SubCatalogueOneActivity otherwise. swapCursor replaces the cursor and redraws the whole list.
 */
package com.alvedex.wwrc.Catalogue;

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

/**
 * Catalogue adapter
 */
public class CatalogueAdapter extends RecyclerView.Adapter<CatalogueViewHolder> {

    private LayoutInflater inflater;
    /**
     * May be null, which gives zero items. The adapter never closes it.
     */
    private Cursor cursor;
    private String TAG = "DOWNLOAD CATALOGUE";
    private Context context;
    private FragmentManager fragmentManager;

    /**
     * The context inflates rows and starts activities, and the fragment manager shows the file
     * dialog.
     */
    public CatalogueAdapter(Context context, Cursor dataCatalogues, FragmentManager fragmentManager){
        inflater = LayoutInflater.from(context);
        this.cursor = dataCatalogues;
        this.context = context;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public CatalogueViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.i("CatalogueViewHolder", "onCreateViewHolder called");

        View view = inflater.inflate(R.layout.custom_catalogue_row, parent, false);
        return new CatalogueViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CatalogueViewHolder holder, int position) {
        Log.i("onBindViewHolder", "onBindViewHolder " + position);

        // getData moves this shared cursor to the bound position before reading it.
        Catalogue catalogue = getData(cursor, position);

        // Only "folder" gets the folder layout; every other type takes the file branch.
        if (catalogue.getType().equals("folder")) {
            holder.title.setText(catalogue.getTitle());
            holder.title.setTypeface(Typeface.defaultFromStyle(catalogue.getNewCreate() ? Typeface.BOLD : Typeface.NORMAL));
            holder.icon.setImageResource(R.mipmap.info_folder);
            holder.lv.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the image's space, so folder titles line up with
            // file titles.
            holder.img.setVisibility(View.INVISIBLE);
            holder.title.setTag(catalogue);
            holder.imgStatus.setVisibility(View.GONE);
        } else {
            // The marker is shown only when a path is set and that local file exists.
            if (catalogue.getPath() != null) {
                if (!Utils.localFileExists(catalogue.getPath()))
                    holder.imgStatus.setVisibility(View.GONE);
                else
                    holder.imgStatus.setVisibility(View.VISIBLE);
            } else
                holder.imgStatus.setVisibility(View.GONE);

            holder.lv.setVisibility(View.VISIBLE);
            holder.img.setVisibility(View.VISIBLE);
            holder.title.setText(catalogue.getTitle());
            holder.title.setTypeface(Typeface.defaultFromStyle(catalogue.getNewCreate() ? Typeface.BOLD : Typeface.NORMAL));
            holder.date.setText(catalogue.getCreatedDate());
            holder.capacity.setText(catalogue.getFileSize());
            // The type is the text after the last dot, for example "docs/plan.v2.pdf" gives "pdf".
            // A path with no dot yields the whole path.
            String[] extension = catalogue.getFilePath().split("\\.");
            String type = extension[extension.length - 1];
            holder.icon.setImageResource(Utils.getFileType(type));
            holder.img.setImageResource(R.mipmap.action_information);
            holder.title.setTag(catalogue);
        }

        // The listener captures the cursor and position as they are at bind time and re-reads that
        // row when clicked.
        setImgClickOnListener(cursor, position, holder.img);
    }

    private void setImgClickOnListener(final Cursor cursor, final int position, ImageView imageView){
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Catalogue catalogue = getData(cursor, position);
                if (Utils.getStatus("calendar_read", context)) {
                    HttpHelper.getCatalogueGsonReading(context, catalogue.getId(), TAG);
                }
                if (catalogue.getType().equals("file")) {
                    SubCatalogueDialogFragment.newInstance(catalogue, context).show(fragmentManager, "");
                } else {
                    Intent intent = new Intent(context, SubCatalogueOneActivity.class);
                    intent.putExtra("Title", catalogue.getTitle());
                    intent.putExtra("level", catalogue.getId());
                    // Passes only Title and level to the child screen.
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * Reads each column by name from the row at position, so the cursor's current position changes
     * as a side effect.
     */
    public Catalogue getData(Cursor cursor, int position){
        Catalogue catalogue = new Catalogue();

        cursor.moveToPosition(position);
        catalogue.setId(cursor.getInt(cursor.getColumnIndex("catalogue_id")));
        catalogue.setType(cursor.getString(cursor.getColumnIndex("type")));
        catalogue.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        catalogue.setDescription(cursor.getString(cursor.getColumnIndex("description")));
        catalogue.setFilePath(cursor.getString(cursor.getColumnIndex("file_path")));
        if(catalogue.getType().equals("file"))
            catalogue.setFilePath(catalogue.getFilePath().replaceAll(" ", "%20"));
        catalogue.setFileSize(cursor.getString(cursor.getColumnIndex("file_size")).toUpperCase());
        catalogue.setCreatedBy(cursor.getString(cursor.getColumnIndex("created_by")));
        catalogue.setCreatedDate(cursor.getString(cursor.getColumnIndex("created_date")));
        // Reformats the created date from the yyyy-MM-dd'T'HH:mm:ss'Z' pattern into dd MMMM yyyy.
        catalogue.setCreatedDate(Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "dd MMMM yyyy", catalogue.getCreatedDate()));
        // Boolean.valueOf is true only for "true" in any letter case. Any other text, or null,
        // gives false.
        catalogue.setNewCreate(Boolean.valueOf(cursor.getString(cursor.getColumnIndex("new_create"))));
        catalogue.setPath(cursor.getString(cursor.getColumnIndex("path")));

        return catalogue;
    }

    @Override
    public int getItemCount() {
        return (cursor == null) ? 0 : cursor.getCount();
    }

    /**
     * Returns the previous cursor without closing it, or null when the same cursor is passed
     * again. A refresh is requested whenever the cursor changes, including to null.
     */
    public Cursor swapCursor(Cursor c) {
        // check if this cursor is the same as the previous cursor
        if (cursor == c)
            return null; // bc nothing has changed

        // The old cursor is returned open, so closing it is up to the caller.
        Cursor oldCursor = cursor;
        this.cursor = c; // new cursor value assigned

        //the cursor has changed (possibly to null), so update the list
        Message msg = handler.obtainMessage();
        // Calls handleMessage directly, so notifyDataSetChanged runs at once on the calling thread
        // instead of being queued on the handler's looper.
        handler.handleMessage(msg);

        return oldCursor;
    }

    /**
     * Created on the thread that constructs the adapter, but only ever invoked directly by
     * swapCursor.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            notifyDataSetChanged();
        }
    };
}
