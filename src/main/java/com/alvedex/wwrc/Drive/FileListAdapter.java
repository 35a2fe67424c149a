/*
 * Binds the activity's list of File objects to rows. Regular files show name, date, size and a
 * document icon; anything else shows only its name and a folder icon. swapFile replaces the list
 * and refreshes the RecyclerView.
 */
package com.alvedex.wwrc.Drive;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.Utils;

import java.io.File;
import java.util.ArrayList;

public class FileListAdapter extends RecyclerView.Adapter<FileListViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    private ArrayList<File> mCurrent;
    private String TAG = "OWNCLOUD";

    /**
     * swapFile calls handleMessage directly, so the refresh runs at once on the caller's thread
     * and not through the message queue.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            notifyDataSetChanged();
        }
    };

    public FileListAdapter(Context ctx,ArrayList<File> mCurrent) {
        inflater = LayoutInflater.from(ctx);
        this.context = ctx;
        this.mCurrent = mCurrent;
    }

    @Override
    public FileListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.i("FileListViewHolder", "onCreateViewHolder called");
        View view = inflater.inflate(R.layout.custom_file_list_row, parent, false);
        return new FileListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FileListViewHolder holder, int position) {
        Log.i("onBindViewHolder", "onBindViewHolder "+position);

        File current = mCurrent.get(position);
        holder.title.setText(current.getName());
        // The activity's click listener reads this tag to learn which File the row stands for.
        holder.title.setTag(current.getAbsoluteFile());

        // Both branches set visibility explicitly because a recycled holder may still carry the
        // other kind's state.
        if (current.isFile()){
            holder.date.setText(Utils.setCalendarDate("d MMMM yyyy", current.lastModified()));
            holder.icon.setImageResource(R.mipmap.file_doc);
            holder.capacity.setText(Utils.bytesIntoHumanReadable((current.length())));
            holder.capacity.setVisibility(View.VISIBLE);
            holder.date.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.VISIBLE);
        }else{
            holder.capacity.setVisibility(View.GONE);
            holder.date.setVisibility(View.GONE);
            holder.divider.setVisibility(View.GONE);
            holder.icon.setImageResource(R.mipmap.info_folder);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (mCurrent == null ? 0: mCurrent.size());
    }

    /**
     * Returns the list it replaced. Given the same instance, it returns null and changes nothing;
     * given null, it stores null and skips the refresh.
     */
    public ArrayList<File> swapFile(ArrayList<File> newCurrent){
        if (mCurrent == newCurrent) {
            return null;
        }
        final ArrayList<File> oldCurrent = mCurrent;
        mCurrent = newCurrent;
        if (newCurrent != null ) {
            Message msg = handler.obtainMessage();
            handler.handleMessage(msg);
        }
        return oldCurrent;
    }
}
