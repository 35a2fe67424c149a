/*
 * Shows catalogue rows from a database cursor in a RecyclerView, each row being a folder or a
 * file. onBindViewHolder turns the current row into a Catalogue through getData, fills the title,
 * icon, date and status views, and stores that Catalogue as the title view's tag so row click
 * handlers can read it back. The info image's click listener rebuilds the Catalogue from the
 * cursor at click time, may report a reading, then shows a details dialog for files or opens
 * SubCatalogueThreeActivity for folders. swapCursor replaces the shared cursor and refreshes the
 * list at once.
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

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.Utils;

public class SubCatalogueAdapter extends RecyclerView.Adapter<CatalogueViewHolder> {

    private LayoutInflater inflater;
    private Cursor cursor;
    private Context context;
    private FragmentManager fragmentManager;
    private String TAG = "DOWNLOAD CATALOGUE";

    public SubCatalogueAdapter(Context context, Cursor cursor, FragmentManager fragmentManager) {
        inflater = LayoutInflater.from(context);
        this.cursor = cursor;
        this.context = context;
        this.fragmentManager = fragmentManager;

    }

    @Override
    public CatalogueViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.i("CatalogueViewHolder", "onCreateViewHolder called");
        View view = inflater.inflate(R.layout.custom_catalogue_row, parent, false);
        return new CatalogueViewHolder(view);
    }


    /**
     * The listener calls getData again when tapped rather than reusing the bound Catalogue, so it
     * reads whatever the given cursor holds at that position at click time. The reading report is
     * sent only while the "calendar_read" status is set.
     */
    private void setImgClickOnListener(final Cursor cursor, final int position, ImageView img) {
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Catalogue data = getData(cursor, position);
                if (Utils.getStatus("calendar_read", context)) {
                    HttpHelper.getCatalogueGsonReading(context,
                            data.getId(), TAG);
                }

                if (data.getType().equals("file")) {
                    DialogFragment dialog = SubCatalogueDialogFragment.newInstance(data,
                            context);
                    dialog.show(fragmentManager, "");
                } else {

                    // The host is matched by simple class name, so inside SubCatalogueFourActivity
                    // a folder's info click opens nothing and at most sends the reading report.
                    if (!context.getClass().getSimpleName().equals("SubCatalogueFourActivity")) {
                        Intent intent = new Intent(context, SubCatalogueThreeActivity.class);
                        intent.putExtra("Title", data.getTitle());
                        intent.putExtra("level", data.getId());
                        context.startActivity(intent);
                    }
                }

            }
        });
    }

    @Override
    public void onBindViewHolder(CatalogueViewHolder holder, int position) {
        Log.i("onBindViewHolder", "onBindViewHolder " + position);
        final Catalogue data = getData(cursor, position);

        // Any type other than "folder" takes the file branch, which reads the file path and date.
        if (data.getType().equals("folder")) {
            holder.title.setText(data.getTitle());
            holder.title.setTypeface(Typeface.defaultFromStyle(data.getNewCreate() ? Typeface.BOLD : Typeface.NORMAL));
            holder.icon.setImageResource(R.mipmap.info_folder);
            holder.img.setVisibility(View.INVISIBLE);
            holder.lv.setVisibility(View.GONE);
            holder.title.setTag(data);
            holder.imgStatus.setVisibility(View.GONE);
        } else {

            // The downloaded-status icon shows only when a local path is stored and
            // Utils.localFileExists reports it; a null path or missing file hides it.
            if (data.getPath() != null) {

                if (Utils.localFileExists(data.getPath())) {
                    holder.imgStatus.setVisibility(View.VISIBLE);
                } else {
                    holder.imgStatus.setVisibility(View.GONE);
                }

            } else {
                holder.imgStatus.setVisibility(View.GONE);
            }

            holder.lv.setVisibility(View.VISIBLE);
            holder.img.setVisibility(View.VISIBLE);
            holder.title.setText(data.getTitle());
            holder.title.setTypeface(Typeface.defaultFromStyle(data.getNewCreate() ? Typeface.BOLD : Typeface.NORMAL));
            holder.date.setText(data.getCreatedDate());
            // The extension is the text after the last dot: "report%20v2.pdf" splits into
            // "report%20v2" and "pdf", giving "pdf". A path with no dot yields the whole path as
            // the type.
            String[] parts = data.getFilePath().split("\\.");
            String type = parts[parts.length - 1];
            holder.icon.setImageResource(Utils.getFileType(type));
            holder.img.setImageResource(R.mipmap.action_information);
            holder.title.setTag(data);
        }

        // Set on every bind because holders are recycled and must not keep a listener for an
        // earlier position.
        setImgClickOnListener(cursor, position, holder.img);
    }

    /**
     * Moves the cursor to the position and reads every column by name, so any caller sharing this
     * cursor sees it moved. The stored date is replaced by its display form, so the Catalogue
     * never carries the raw value.
     */
    public Catalogue getData(Cursor c, int position) {
        Catalogue catalogue = new Catalogue();
        c.moveToPosition(position);
        catalogue.setId(c.getInt(c.getColumnIndex("catalogue_id")));
        catalogue.setType(c.getString(c.getColumnIndex("type")));
        catalogue.setTitle(c.getString(c.getColumnIndex("title")));
        catalogue.setDescription(c.getString(c.getColumnIndex("description")));
        catalogue.setFilePath(c.getString(c.getColumnIndex("file_path")));

        // Only files get spaces encoded: "a b.pdf" becomes "a%20b.pdf"; folder paths stay as
        // stored.
        if (catalogue.getType().equals("file")) {
            catalogue.setFilePath(catalogue.getFilePath().replaceAll(" ", "%20"));
        }

        // Upper-cased for display, so "2.5 mb" becomes "2.5 MB".
        String fileSize = c.getString(c.getColumnIndex("file_size")).toUpperCase();
        catalogue.setFileSize(fileSize);
        catalogue.setCreatedBy(c.getString(c.getColumnIndex("created_by")));
        catalogue.setCreatedDate(c.getString(c.getColumnIndex("created_date")));

        String dateFormat = "yyyy-MM-dd'T'HH:mm:ss'Z'";
        String convertFormat = "dd MMMM yyyy";
        String displayDate = Utils.setDate(dateFormat, convertFormat, catalogue.getCreatedDate());
        catalogue.setCreatedDate(displayDate);
        // Boolean.valueOf gives true only for "true" in any letter case; null or any other text
        // gives false, so the title is drawn normally.
        catalogue.setNewCreate(Boolean.valueOf(c.getString(c.getColumnIndex("new_create"))));

        catalogue.setPath(c.getString(c.getColumnIndex("path")));
        return catalogue;
    }

    /**
     * Its only job is notifyDataSetChanged; swapCursor calls handleMessage itself rather than
     * posting the message.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            notifyDataSetChanged();
        }
    };

    @Override
    public int getItemCount() {
        // A null cursor gives an empty list, which is how a disconnected state is shown.
        return (cursor == null) ? 0 : cursor.getCount();
    }

    public Cursor swapCursor(Cursor cursor) {
        // Passing the current cursor again returns null and skips the refresh; otherwise the
        // previous cursor is returned, and the adapter does not close it.
        if (this.cursor == cursor) {
            return null;
        }
        Cursor oldCursor = this.cursor;
        this.cursor = cursor;
        Message msg = handler.obtainMessage();
        // handleMessage is called directly, so notifyDataSetChanged runs at once on the
        // calling thread. A null cursor refreshes too.
        handler.handleMessage(msg);
        return oldCursor;
    }
}
