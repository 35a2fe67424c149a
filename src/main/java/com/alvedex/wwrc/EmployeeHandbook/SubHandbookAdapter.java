/*
 * Shows the handbook rows of a Cursor in a RecyclerView, one HandbookViewHolder per row. getData
 * moves the cursor to a position and copies its named columns into a Handbook. onBindViewHolder
 * uses that Handbook to style folder rows and all other rows, and setImgClickOnListener uses it
 * when the row's image is tapped. A tap on a "file" entry shows SubHandbookDialogFragment, and any
 * other type opens SubHandbookThreeActivity unless the host is SubHandbookFourActivity. swapCursor
 * replaces the cursor these methods share and refreshes the list through the handler.
 */
package com.alvedex.wwrc.EmployeeHandbook;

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

public class SubHandbookAdapter extends RecyclerView.Adapter<HandbookViewHolder> {
    /**
     * Passed as the tag argument to HttpHelper.getHandbookGsonReading when a tap is reported as
     * read.
     */
    private String                      TAG = "DOWNLOAD HANDBOOK";
    private Context context;
    private LayoutInflater inflater;
    /**
     * Source of every row. A null cursor gives zero items, and only swapCursor replaces it after
     * construction.
     */
    private Cursor cursor;
    private FragmentManager fragmentManager;

    public SubHandbookAdapter(Context context, Cursor cursor, FragmentManager fragmentManager){
        inflater= LayoutInflater.from(context);
        this.cursor= cursor;
        this.context = context;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public HandbookViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.i("HandbookViewHolder", "onCreateViewHolder called");
        View view =inflater.inflate(R.layout.custom_catalogue_row, parent, false);

        return new HandbookViewHolder(view);

    }

    /**
     * The Handbook is rebuilt from the cursor at click time for the position captured at bind
     * time, so getData moves the shared cursor to that position again.
     */
    private void setImgClickOnListener(final Cursor cursor, final int position, ImageView img){
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Handbook currRow = getData(cursor, position);
                        // The read report goes out before the dialog or screen opens, and only
                        // when the "calendar_read" status is set.
                        if(Utils.getStatus("calendar_read",context)){
                            HttpHelper.getHandbookGsonReading(context, currRow.getId(),
                                    TAG);
                        }
                        if (currRow.getType().equals("file")) {
                            SubHandbookDialogFragment.newInstance(currRow, context).show
                                    (fragmentManager, "");
                        } else {
                            // The host is matched by simple class name, so inside
                            // SubHandbookFourActivity a tap on a non-file image does nothing.
                            if(!context.getClass().getSimpleName().equals("SubHandbookFourActivity")) {
                                Intent intent = new Intent(context, SubHandbookThreeActivity.class);
                                intent.putExtra("Title", currRow.getTitle());
                                intent.putExtra("level", currRow.getId());
                                context.startActivity(intent);
                            }
                        }
            }
        });
    }


    @Override
    public void     onBindViewHolder(HandbookViewHolder holder, int position){
        Log.i("onBindViewHolder", "onBindViewHolder " + position);

        Handbook cat;
        cat = getData(cursor, position);
            // Folder rows hide img, lv and imgStatus and use the folder icon. Each branch sets the
            // visibility of every view it touches because RecyclerView reuses holders between
            // folder and file rows.
            if(cat.getType().equals("folder")) {
                    holder.title.setText(cat.getTitle());
                    holder.title.setTypeface(Typeface.defaultFromStyle(cat.getNewCreate() ?
                            Typeface.BOLD : Typeface.NORMAL));
                    holder.icon.setImageResource(R.mipmap.info_folder);
                    holder.img.setVisibility(View.INVISIBLE);
                    holder.lv.setVisibility(View.GONE);
                    // The Handbook is stored on the title view so the activity's item click
                    // listener can read the row back from it.
                    holder.title.setTag(cat);
                    holder.imgStatus.setVisibility(View.GONE);
            }
            else{
                    // The status image shows only when the entry has a path and a file exists
                    // there; a null path or a missing file hides it.
                    if(cat.getPath() != null){
                        if(Utils.localFileExists(cat.getPath())){
                            holder.imgStatus.setVisibility(View.VISIBLE);
                        } else{
                            holder.imgStatus.setVisibility(View.GONE);
                        }
                    } else{
                        holder.imgStatus.setVisibility(View.GONE);
                    }

                    holder.lv.setVisibility(View.VISIBLE);
                    holder.img.setVisibility(View.VISIBLE);
                    holder.title.setText(cat.getTitle());
                    holder.title.setTypeface(Typeface.defaultFromStyle(cat.getNewCreate() ?
                            Typeface.BOLD : Typeface.NORMAL));
                    holder.date.setText(cat.getCreatedDate());
                    // The extension is the text after the last dot, e.g. "guide.v2.pdf" splits
                    // into ["guide", "v2", "pdf"] and gives "pdf". A path with no dot yields the
                    // whole path.
                    String[] array = cat.getFilePath().split("\\.");
                    String fileExt = array[array.length-1];
                    holder.icon.setImageResource(Utils.getFileType(fileExt));
                    holder.img.setImageResource(R.mipmap.action_information);
                    holder.title.setTag(cat);
            }

        // Set on every bind, so a reused holder's image gets a listener for its current position.
        setImgClickOnListener(cursor, position, holder.img);
    }

    /**
     * Leaves mCursor positioned at position. Columns are looked up by name, so the cursor must
     * carry all the columns read here.
     */
    public Handbook getData(Cursor mCursor, int position){
        Handbook handbook = new Handbook();
        mCursor.moveToPosition(position);
        handbook.setSort(mCursor.getInt(mCursor.getColumnIndex("sort")));
        handbook.setId(mCursor.getInt(mCursor.getColumnIndex("handbook_id")));
        handbook.setType(mCursor.getString(mCursor.getColumnIndex("type")));
        handbook.setTitle(mCursor.getString(mCursor.getColumnIndex("title")));
        handbook.setDescription(mCursor.getString(mCursor.getColumnIndex("description")));
        handbook.setFilePath(mCursor.getString(mCursor.getColumnIndex("file_path")));

        // Only "file" entries get spaces encoded, e.g. "Staff Guide.pdf" becomes
        // "Staff%20Guide.pdf"; folders keep the raw value.
        if(handbook.getType().equals("file")){
            handbook.setFilePath(handbook.getFilePath().replaceAll(" ", "%20"));
        }

        // Size text is upper-cased for display, e.g. "2.5 mb" becomes "2.5 MB".
        handbook.setFileSize(mCursor.getString(mCursor.getColumnIndex("file_size")).toUpperCase());
        handbook.setCreatedBy(mCursor.getString(mCursor.getColumnIndex("created_by")));
        handbook.setCreatedDate(mCursor.getString(mCursor.getColumnIndex("created_date")));

        // The raw created_date is rewritten from the first pattern to the second, so the list and
        // the dialog both show the reformatted text.
        handbook.setCreatedDate(Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'",
                "dd MMMM yyyy", handbook.getCreatedDate()));
        // Boolean.valueOf gives true only for "true" in any case; null or any other text gives
        // false, so the title is drawn normal.
        handbook.setNewCreate(Boolean.valueOf(mCursor.getString(mCursor.getColumnIndex("new_create"))));

        handbook.setPath(mCursor.getString(mCursor.getColumnIndex("path")));

        return handbook;

    }

    @Override
    public int getItemCount() {
        // No cursor means an empty list, not an error.
        return (cursor ==null) ? 0 : cursor.getCount();
    }

    /**
     * Any message it handles just makes the adapter redraw all rows.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            notifyDataSetChanged();
        }
    };

    /**
     * Passing the current cursor returns null and changes nothing. Otherwise the old cursor is
     * returned without being closed. handleMessage is called directly, so notifyDataSetChanged
     * runs at once on the calling thread. A null cursor also refreshes, so the list shows no rows.
     */
    public Cursor swapCursor(Cursor cursor){

        if(this.cursor == cursor){
            return null;
        }
        Cursor oldCursor= this.cursor;
        this.cursor = cursor;

        Message msg = handler.obtainMessage();
        handler.handleMessage(msg);
        return oldCursor;
    }
}
