/*
 * Binds rows of a download cursor to list items, drawing folders and files differently. Each bind
 * rebuilds a Download object from the row at that position with getData, fills the holder from it,
 * and gives the info image a click handler that re-reads the same row when tapped. Tapping a file
 * opens a FolderDialogFragment through the stored FragmentManager; tapping anything else starts
 * FolderFourActivity one level down. swapCursor replaces the data and redraws the list.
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

public class FolderAdapter extends RecyclerView.Adapter<FolderViewHolder> {

    private LayoutInflater inflater;
    private Cursor cursor;
    private Context context;
    private String TAG="DOANLOAD";
    private FragmentManager fragmentManager;


    public FolderAdapter(Context context,Cursor cursor,FragmentManager fragmentManager){
        this.inflater = LayoutInflater.from(context);
        this.cursor=cursor;
        this.context=context;
        this.fragmentManager=fragmentManager;
    }

    @Override
    public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.i("FolderViewHolder","onCreateViewHolder called");
        View v = inflater.inflate(R.layout.custom_download_row,parent,false);
        return new FolderViewHolder(v);
    }
    @Override
    public void onBindViewHolder(final FolderViewHolder holder, final int position) {

        Log.i("onBindViewHolder","onBindViewHolder "+position);
        final Download main=getData(cursor,position);

        // Only the exact type "folder" takes this branch; every other type is drawn as a file.
        if(main.getType().equals("folder")){
            holder.title.setText(main.getTitle());
            if(main.getNewCreate()){
                //bold
                holder.title.setTypeface( Typeface.defaultFromStyle(Typeface.BOLD));
            }else{
                holder.title.setTypeface( Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            holder.icon.setImageResource(R.mipmap.info_folder);
            // INVISIBLE hides the info image but keeps its space, whereas GONE removes the file
            // details row from the layout.
            holder.img.setVisibility(View.INVISIBLE);
            holder.lv.setVisibility(View.GONE);  //set layout only for file
            holder.title.setTag(main);     //keep information for navigation to next level
            holder.imgStatus.setVisibility(View.GONE);
        }else{
            // The downloaded marker shows only when a local path is stored and
            // Utils.localFileExists confirms it; a null path hides the marker without any check.
            if(main.getPath()!=null){
                if(Utils.localFileExists(main.getPath())){
                    holder.imgStatus.setVisibility(View.VISIBLE);
                }else{
                    holder.imgStatus.setVisibility(View.GONE);
                }
            }else{
                holder.imgStatus.setVisibility(View.GONE);
            }

            holder.lv.setVisibility(View.VISIBLE);
            holder.img.setVisibility(View.VISIBLE);
            holder.title.setText(main.getTitle());
            if(main.getNewCreate()){
                //bold
                holder.title.setTypeface( Typeface.defaultFromStyle(Typeface.BOLD));
            }else{
                holder.title.setTypeface( Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            holder.date.setText(main.getCreatedDate());
            holder.capacity.setText(main.getFileSize());
            // The extension is the text after the last dot, e.g. "docs/guide.v2.pdf" gives "pdf";
            // a path with no dot passes the whole path to Utils.getFileType.
            String[] fileToken=main.getFilePath().split("\\.");  //get array string
            String extension=fileToken[fileToken.length-1]; //take last array string,which is extension, ie: pdf, epub
            holder.icon.setImageResource(Utils.getFileType(extension));
            holder.img.setImageResource(R.mipmap.action_information);
            holder.title.setTag(main);    //keep information for navigation to download activity
        }
        //set description dialog
        setImgOnClickListener(cursor,position,holder.img);
    }

    //set next level path
    private void setImgOnClickListener(final Cursor cursor, final int position, ImageView img) {
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-reads the row at click time from the cursor captured at bind time, at the
                // bound position, after first making the HttpHelper call below for every tap.
                final Download download=getData(cursor,position);
                HttpHelper.getDownloadGsonReading(download.getId(),context,TAG);
                // If this is a folder,navigate to the next level.
                if(download.getType().equals("file")){
                    FolderDialogFragment.newInstance(download,context).show(fragmentManager,"");
                }else{
                    // Navigation stops once the hosting context is a FolderFourActivity, compared
                    // by simple class name, so a tap there starts no activity.
                    if(!context.getClass().getSimpleName().equals("FolderFourActivity")){
                        Intent intent=new Intent(context, FolderFourActivity.class);
                        intent.putExtra("Title",download.getTitle());
                        intent.putExtra("level",download.getId());
                        context.startActivity(intent);
                    }
                }
            }
        });
    }

    //get data from cursor
    public Download getData(Cursor cursor,int position){
        // Columns are looked up by name, so the cursor must carry download_id, type, title,
        // file_size, file_path, description, created_by, created_date, new_create and path, with
        // type and file_size non-null.
        Download download=new Download();
        cursor.moveToPosition(position);
        download.setId(cursor.getInt(cursor.getColumnIndex("download_id")));
        download.setType(cursor.getString(cursor.getColumnIndex("type")));
        download.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        download.setFileSize(cursor.getString(cursor.getColumnIndex("file_size")).toUpperCase());
        download.setFilePath(cursor.getString(cursor.getColumnIndex("file_path")));
        if(download.getType().equals("file")) {
            // Spaces in a file's path become %20, e.g. "my notes.pdf" becomes "my%20notes.pdf";
            // folder paths are kept as stored.
            download.setFilePath(download.getFilePath().replaceAll(" ", "%20"));
        }
        download.setDescription(cursor.getString(cursor.getColumnIndex("description")));
        download.setCreatedBy(cursor.getString(cursor.getColumnIndex("created_by")));
        download.setCreatedDate(cursor.getString(cursor.getColumnIndex("created_date")));
        // Rewrites the stored timestamp, whose pattern ends in a literal Z, into "dd MMMM yyyy": a
        // two-digit day, the full month name and the year.
        download.setCreatedDate(Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'","dd MMMM yyyy",download.getCreatedDate()));
        // Boolean.valueOf is true only for "true" in any letter case, so null, "1" or "yes" all
        // give false and the title stays normal weight.
        download.setNewCreate(Boolean.valueOf(cursor.getString(cursor.getColumnIndex("new_create"))));
        download.setPath(cursor.getString(cursor.getColumnIndex("path")));
        return download;
    }

    @Override
    public int getItemCount() {
        // A null cursor counts as an empty list.
        return (cursor == null) ? 0 : cursor.getCount();
    }

    /**
     * Passing the current cursor again returns null and skips the refresh; otherwise the previous
     * cursor, possibly null, is handed back and the list is redrawn.
     */
    public Cursor swapCursor(Cursor data) {
        if(cursor==data) {
            return null;
        }
        Cursor temp=cursor;
        this.cursor=data;
        // Any change of cursor, also to null, triggers a refresh.
        Message msg = handler.obtainMessage();
        // handleMessage is called directly, not sent, so notifyDataSetChanged runs at once on the
        // calling thread and the message is never queued.
        handler.handleMessage(msg);
        return temp;

    }

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            notifyDataSetChanged();
        }
    };
}
