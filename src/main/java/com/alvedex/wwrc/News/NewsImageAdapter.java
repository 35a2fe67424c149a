/*
 * Shows news image thumbnails from a database cursor and adds a long-press selection mode for
 * picking images to download. getView turns each cursor row into a NewsImage through getData,
 * loads its thumbnail with Glide and binds tap and long-press handlers. A long press enters
 * selection mode: it shows the action bar and all checkboxes and checks that row. Later taps
 * toggle rows, keeping the checked count, per-row status and parallel URL and id lists in step.
 * Outside selection mode a tap opens the sliding viewer instead. The submit button passes the
 * lists to a download dialog, and cancel leaves selection mode.
 */
package com.alvedex.wwrc.News;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentManager;

import com.alvedex.wwrc.Gallery.ImageTag;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

import java.util.ArrayList;

public class NewsImageAdapter extends BaseAdapter {
    private Cursor cursor;
    private LayoutInflater inflater = null;
    /**
     * Full image URLs of the checked rows, appended on check and removed by value on uncheck,
     * always alongside the matching entry in arrId.
     */
    private ArrayList<String> arrUrl = new ArrayList<>();
    private ArrayList<String> arrId = new ArrayList<>();
    private String TAG = "NEWS";
    private Context context;
    private String url = "http://app.intranet.example/mintranet/api/Tracking";
    /**
     * True while selection mode is on; a long press turns it on, and cancel or a submit with
     * nothing selected turns it off.
     */
    private boolean isSelected = false;
    /**
     * Number of checked rows; it never goes below zero on uncheck and is handed to the download
     * dialog.
     */
    private int selected = 0;

    private LinearLayout btn, btnSubmit, btnCancel;

    /**
     * One status entry per cursor row, indexed by adapter position, so row checks survive view
     * recycling; it is rebuilt only when the cursor has rows.
     */
    private ArrayList<ImageTag> arrTag = new ArrayList<>();

    /**
     * isVisible shows or hides every checkbox; isSelect is only a default checked value that each
     * row's own status overrides later in getView.
     */
    private boolean isVisible = false, isSelect = false;

    private FragmentManager fragmentManager;

    /**
     * btn is the action bar, and btnSubmit and btnCancel are its buttons, whose listeners getView
     * attaches; the per-row status list is built here, which moves the cursor.
     */
    public NewsImageAdapter(Context c, Cursor cursor, LinearLayout btn, LinearLayout btnCancel, LinearLayout btnSubmit, FragmentManager fragmentManager){
        this.context = c;
        this.cursor = cursor;
        this.btn = btn;
        this.btnSubmit = btnSubmit;
        this.btnCancel = btnCancel;
        this.fragmentManager = fragmentManager;
        setCheckBoxStatus();
        inflater = (LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Besides storing the count, it redraws every row, so checkbox states are re-applied from
     * arrTag.
     */
    public void setSelected(int selected){
        this.selected = selected;
        notifyDataSetChanged();
    }

    public boolean getIsSelected(){
        return this.isSelected;
    }

    public void setIsSelected(boolean isSelected){
        this.isSelected = isSelected;
    }

    public void setVisibilityCheckBox(boolean isVisible){
        this.isVisible = isVisible;
        notifyDataSetChanged();
    }

    /**
     * Does not redraw; the value only takes effect on the next getView.
     */
    public void selectAll(boolean isSelect){
        this.isSelect = isSelect;
    }

    // Resets the checked state of every row to unchecked
    private void setCheckBoxStatus(){
        // moveToFirst returns false on an empty cursor, so for a null or empty cursor arrTag keeps
        // its previous contents.
        if(this.cursor != null && this.cursor.moveToFirst()){
            this.cursor.moveToFirst();
            this.arrTag.clear();
            do{
                ImageTag tag = new ImageTag();
                tag.status = false;
                this.arrTag.add(tag);
            } while (this.cursor.moveToNext());
        }
    }


    @Override
    public int getCount() {
        return this.cursor == null ? 0 : this.cursor.getCount();
    }

    @Override
    public Object getItem(int position) {
        // Returns whether the move succeeded, a Boolean, not the row's data.
        return this.cursor.moveToPosition(position);
    }

    @Override
    public long getItemId(int position) {
        this.cursor.moveToPosition(position);
        // Reads the "id" column, whereas getData takes the NewsImage id from "image_id".
        return this.cursor.getInt(this.cursor.getColumnIndex("id"));
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = new Holder();
        final NewsImage current = getData(this.cursor, position);
        if(convertView == null){
            convertView = this.inflater.inflate(R.layout.custom_news_image, parent, false);
            holder.imgNews = (ImageView)convertView.findViewById(R.id.imgNews);
            holder.checkBox = (CheckBox)convertView.findViewById(R.id.ckImage);
            holder.progressBar = (ProgressBar)convertView.findViewById(R.id.progressBar);
            convertView.setTag(holder);
        } else{
            holder = (Holder)convertView.getTag();
        }
        // A new tag on each bind makes a recycled checkbox carry this row's URL and id, which the
        // click handlers read back.
        ImageTag tag = new ImageTag();
        tag.url = current.getImage();
        tag.id = String.valueOf(current.getId());
        holder.checkBox.setTag(tag);
        holder.checkBox.setVisibility(this.isVisible ? View.VISIBLE : View.INVISIBLE);
        // Only a default; the per-row status set at the end of getView replaces it.
        holder.checkBox.setChecked(this.isSelect);
        final CheckBox cb = holder.checkBox;
        final ProgressBar progress = holder.progressBar;
        // The progress bar is hidden once the thumbnail is ready or fails to load.
        Glide.with(this.context)
                .load(current.getImageThumb())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new GlideDrawableImageViewTarget(holder.imgNews){
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                        super.onResourceReady(resource, animation);
                        progress.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        progress.setVisibility(View.GONE);
                    }
                });

        holder.imgNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside selection mode the tap opens the viewer at this position;
                // FLAG_ACTIVITY_NEW_TASK lets the start work from a non-Activity context.
                if(!isSelected){
                    Intent go = new Intent(context, NewsImageSlidingActivity.class);
                    go.putExtra("id", String.valueOf(current.getNewsId()));
                    go.putExtra("position", position);
                    go.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(go);
                } else{
                    ImageTag tag = (ImageTag)cb.getTag();
                    // Toggles the row: for example with selected at 2, unchecking makes it 1 and
                    // removes the URL and id, while checking makes it 3 and appends them.
                    if(cb.isChecked()){
                        cb.setChecked(false);
                        arrTag.get(position).status = false;
                        if(selected > 0){
                            selected--;
                            // setSelected redraws all rows, which is why arrTag is updated before
                            // this call.
                            setSelected(selected);
                        }
                        if(arrUrl.contains(tag.url))
                            arrUrl.remove(tag.url);
                        if(arrId.contains(tag.id))
                            arrId.remove(tag.id);
                    } else{
                        cb.setChecked(true);
                        arrTag.get(position).status = true;
                        selected++;
                        setSelected(selected);
                        arrUrl.add(tag.url);
                        arrId.add(tag.id);
                        Log.i(TAG, "Id size: " + String.valueOf(arrId.size()));
                        Log.i(TAG, "Url Size: " + String.valueOf(arrUrl.size()));
                    }
                }
            }
        });

        holder.imgNews.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Acts only when selection mode is off: it turns the mode on with this row checked
                // and empties leftover URL and id lists. Returning true consumes the long press,
                // so the tap handler does not also run.
                if(!isSelected){
                    isSelected = true;
                    setIsSelected(isSelected);
                    selected++;
                    setSelected(selected);
                    btn.setVisibility(View.VISIBLE);
                    setVisibilityCheckBox(true);
                    cb.setChecked(true);
                    arrTag.get(position).status = true;
                    Utils.vibrate(250, context);
                    arrId.clear();
                    arrUrl.clear();
                    ImageTag tag = (ImageTag)cb.getTag();
                    arrUrl.add(tag.url);
                    arrId.add(tag.id);
                }
                return true;
            }
        });

        // The per-row status wins over isSelect, so a row scrolled back into view shows its own
        // check.
        holder.checkBox.setChecked(this.arrTag.get(position).status);
        // The same listener objects are reattached on every bind, so rebinding has no cumulative
        // effect.
        btnSubmit.setOnClickListener(btnSaveOnClick);
        btnCancel.setOnClickListener(btnCancelOnClick);
        return convertView;
    }

    public class Holder{
        ImageView imgNews;
        CheckBox checkBox;
        ProgressBar progressBar;
    }

    /**
     * Moves the shared cursor to position as a side effect; column indices are looked up by name
     * on every call.
     */
    public NewsImage getData(Cursor c, int position) {
        NewsImage n = new NewsImage();
        c.moveToPosition(position);
        n.setId(c.getInt(c.getColumnIndex("image_id")));
        n.setDescription(c.getString(c.getColumnIndex("description")));
        n.setImage(c.getString(c.getColumnIndex("image")));
        n.setImageThumb(c.getString(c.getColumnIndex("image_thumb")));
        n.setNewsId(c.getInt(c.getColumnIndex("news_id")));
        n.setUploadBy(c.getString(c.getColumnIndex("upload_by")));
        n.setUploadDate(c.getString(c.getColumnIndex("upload_date")));
        return n;
    }

    /**
     * Cancel leaves selection mode and zeroes the count but keeps arrUrl and arrId; the next long
     * press clears them. It always rebuilds arrTag as all unchecked.
     */
    private View.OnClickListener btnCancelOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(isSelected){
                isSelected = false;
                selected = 0;
                setIsSelected(isSelected);
                selectAll(false);
                setVisibilityCheckBox(false);
                btn.setVisibility(View.GONE);
            }
            setCheckBoxStatus();
        }
    };

    private View.OnClickListener btnSaveOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With a selection, it opens the download dialog and stays in selection mode; with
            // nothing selected, it leaves the mode like cancel. In both cases arrTag is rebuilt as
            // all unchecked.
            if(isSelected && selected > 0 && arrUrl.size() > 0){
                String message = "Do you want to save the images? (News images will be saved at "
                        + context.getString(R.string.folder_name) + "/"
                        + context.getString(R.string.news_gallery) + " folder)";
                DownloadNewsDialogFragment.newInstance(context, message, arrUrl, arrId, selected)
                        .show(fragmentManager, "");
            } else if(selected == 0 && arrUrl.size() == 0){
                isSelected = false;
                setIsSelected(isSelected);
                selectAll(false);
                setVisibilityCheckBox(false);
                btn.setVisibility(View.GONE);
            }
            setCheckBoxStatus();
        }
    };

}
