/*
 * Feeds a grid of image thumbnails from a cursor and adds a multi-select mode for saving images.
 * getView reads each row through getData and loads the small image with Glide. A tap opens
 * ImageSlidingActivity at that position, or in selection mode toggles the cell. A long press
 * enters selection mode. The selection lives in the arrTag checked flags, the arrUrl and arrId
 * lists and the selected counter; the submit button passes it to DownloadImageDialogFragment and
 * the cancel button discards it. setCheckBoxStatus must run for each new cursor, because getView
 * indexes arrTag by position.
 */
package com.alvedex.wwrc.Gallery;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentManager;

import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

import java.util.ArrayList;

public class ImageGridAdapter extends BaseAdapter {

    private final LinearLayout btnSubmit;
    private final LinearLayout btnCancel;
    private LayoutInflater inflater = null;
    private ArrayList<String> arrUrl;
    private ArrayList<String> arrId;
    private String TAG = "NEWS";
    private String url = "http://intranet.example/mintranet/api/Tracking";
    /**
     * isSelected marks selection mode and selected counts checked cells. isVisible shows the
     * checkboxes, and isSelect is the state each checkbox gets before its arrTag flag overrides
     * it.
     */
    private boolean isSelected = false;
    private int selected = 0;
    private LinearLayout btn;
    /**
     * Holds one ImageTag per cursor row, indexed by grid position; only its status flag is used.
     */
    private ArrayList<ImageTag> arrTag;
    private boolean isVisible = false;
    private boolean isSelect = false;
    private DownloadImageDialogFragment downloadImageDialogFragment;
    private FragmentManager fragmentManager;
    private Context context;
    private Cursor cursor;

    public ImageGridAdapter(Context context, Cursor cursor, LinearLayout btn, LinearLayout btnCancel,
                            LinearLayout btnSubmit, FragmentManager fm) {

        arrUrl = new ArrayList<String>();
        arrId = new ArrayList<String>();
        arrTag = new ArrayList<ImageTag>();
        this.context = context;
        this.cursor = cursor;
        this.btn = btn;
        this.btnSubmit = btnSubmit;
        this.btnCancel = btnCancel;
        // Runs after cursor is assigned, so arrTag has one entry per row before any cell is bound.
        setCheckBoxStatus();
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fragmentManager = fm;
    }

    public void setSelected(int state) {
        selected = state;
    }

    public boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean state) {

        isSelected = state;
    }

    public void setVisibilityCheckBox(boolean state) {

        isVisible = state;
        notifyDataSetChanged();
    }

    public void selectAll(boolean state) {
        isSelect = state;
        notifyDataSetChanged();

    }

    // Resets the checked state of every row in the cursor to unchecked
    private void setCheckBoxStatus() {
        // A null or empty cursor leaves arrTag untouched rather than cleared, so it keeps the
        // previous row flags.
        if (cursor != null && cursor.moveToFirst()) {
            cursor.moveToFirst();
            arrTag.clear();

            do {

                ImageTag imgTag = new ImageTag();
                imgTag.status = false;
                arrTag.add(imgTag);

            } while (cursor.moveToNext());
        }

    }

    @Override
    public int getCount() {
        return cursor == null ? 0 : cursor.getCount();
    }

    @Override
    public Object getItem(int position) {
        // Returns the Boolean from moveToPosition, not row data, and leaves the cursor at that
        // position.
        return cursor.moveToPosition(position);
    }

    @Override
    public long getItemId(int position) {

        cursor.moveToPosition(position);

        // Reads the "id" column, whereas getData takes the image id from "image_id".
        return cursor
                .getInt(cursor.getColumnIndex("id"));
    }

    public class Holder {

        ImageView img;
        ProgressBar progressBar;
        CheckBox checkBox;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        final Image image = getData(cursor,
                position);

        Holder holder;

        // Views are recycled, and the Holder cached in the view's tag avoids repeated findViewById
        // calls.
        if (view == null) {

            holder = new Holder();
            view = inflater.inflate(R.layout.custom_image_grid, parent, false);
            holder.img = (ImageView) view.findViewById(R.id.img);
            holder.progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            holder.checkBox = (CheckBox) view.findViewById(R.id.ckImage);
            view.setTag(holder);

        } else {

            holder = (Holder) view.getTag();
        }

        final ImageTag imgTag = new ImageTag();
        imgTag.url = image.getPhotoLarge();
        imgTag.id = String.valueOf(image.getId());

        // The tag carries this row's large URL and id to the click handlers, which read it back
        // from the checkbox.
        holder.checkBox.setTag(imgTag);
        holder.checkBox.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        // This value is provisional. The arrTag value set at the end of getView replaces it, so a
        // bound cell always shows its stored flag.
        holder.checkBox.setChecked(isSelect);

        final CheckBox checkBox = holder.checkBox;
        final ProgressBar progress = holder.progressBar;

        // The progress bar is hidden when the thumbnail finishes loading or fails to load.
        Glide.with(context)
                .load(image.getPhotoSmall())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new GlideDrawableImageViewTarget(holder.img) {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation animation)
                    {
                        super.onResourceReady(resource, animation);
                        progress.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable)
                    {
                        super.onLoadFailed(e, errorDrawable);
                        progress.setVisibility(View.GONE);
                    }
                });

        // Outside selection mode, a tap opens the slider with the album id and the grid position;
        // inside it, the tap flips the cell. For example, with 2 cells checked, unchecking one
        // drops selected to 1 and removes that cell's URL and id from the lists.
        holder.img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!isSelected) {

                    Intent intent = new Intent(context, ImageSlidingActivity.class);
                    intent.putExtra("id", String.valueOf(image.getAlbumId()));
                    intent.putExtra("position", position);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                } else {

                    ImageTag imgTag = (ImageTag) checkBox.getTag();

                    if (checkBox.isChecked()) {

                        checkBox.setChecked(false);
                        arrTag.get(position).status = false;

                        // Keeps the counter from going below zero.
                        if (selected > 0)
                            setSelected(selected - 1);

                        // remove(Object) drops only the first matching entry.
                        if (arrUrl.contains(imgTag.url))
                            arrUrl.remove(imgTag.url);


                        if (arrId.contains(imgTag.id))
                            arrId.remove(imgTag.id);


                    } else {

                        checkBox.setChecked(true);

                        arrTag.get(position).status = true;

                        setSelected(selected + 1);

                        arrUrl.add(imgTag.url);
                        arrId.add(imgTag.id);

                    }

                }

            }
        });

        // Enters selection mode only when not already in it, and starts a fresh selection of just
        // this cell. The lists are cleared and refilled with this cell's URL and id, and selected
        // is set to 1. Returning true consumes the event, so the tap handler does not also fire.
        holder.img.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {

                if (!isSelected) {
                    isSelected = true;
                    setIsSelected(isSelected);
                    setSelected(1);
                    btn.setVisibility(View.VISIBLE);
                    // This calls notifyDataSetChanged and rebinds the cells. The arrTag flag set
                    // just after keeps this cell checked on rebind.
                    setVisibilityCheckBox(true);
                    checkBox.setChecked(true);
                    arrTag.get(position).status = true;

                    Utils.vibrate(250, context);

                    arrId.clear();
                    arrUrl.clear();

                    ImageTag imgTag = (ImageTag) checkBox.getTag();
                    arrUrl.add(imgTag.url);
                    arrId.add(imgTag.id);
                }

                return true;
            }
        });

        holder.checkBox.setChecked(arrTag.get(position).status);
        // The same two listener objects are attached on every bind, since the buttons are shared
        // by all cells.
        btnSubmit.setOnClickListener(btnSaveOnClick);
        btnCancel.setOnClickListener(btnCancelOnClick);
        return view;

    }

    /**
     * Moves the shared cursor to position before reading the four columns, and the cursor stays
     * there afterwards.
     */
    public Image getData(Cursor cursor, int position) {
        Image image = new Image();
        cursor.moveToPosition(position);

        image.setId(cursor.getInt(cursor
                .getColumnIndex("image_id")));
        image.setAlbumId(cursor.getString(cursor
                .getColumnIndex("album_id")));
        image.setPhotoSmall(cursor.getString(cursor
                .getColumnIndex("image_small")));
        image.setPhotoLarge(cursor.getString(cursor
                .getColumnIndex("image_large")));

        return image;

    }

    /**
     * Leaves selection mode if it is active and resets every arrTag flag. arrUrl, arrId and
     * selected keep their values until the next long press clears and resets them.
     */
    private View.OnClickListener btnCancelOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (isSelected) {

                isSelected = false;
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

            // Asks for confirmation only when in selection mode with at least one cell selected.
            // With nothing selected, it just leaves selection mode. Either way the arrTag flags
            // are reset afterwards.
            if (isSelected && selected > 0 && arrUrl.size() > 0) {

                String msg = "Do you want to save the images? (Images will be saved at " +
                        context.getString(R.string.folder_name) + "/" + context.getString(R.string.gallery)+ " folder)";

                downloadImageDialogFragment = DownloadImageDialogFragment.newInstance(
                        context, msg, arrUrl, arrId, selected);
                downloadImageDialogFragment.show(fragmentManager, "");

            } else if (selected == 0 && arrUrl.size() == 0) {
                isSelected = false;
                setIsSelected(isSelected);
                selectAll(false);
                setVisibilityCheckBox(false);
                btn.setVisibility(View.GONE);
            }

            setCheckBoxStatus();
        }
    };

    /**
     * swapCursor calls handleMessage directly instead of sending the message, so the refresh runs
     * at once on the caller's thread rather than being queued.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            notifyDataSetChanged();
        }
    };

    /**
     * Passing the current cursor returns null and changes nothing. Otherwise the method returns
     * the previous cursor without closing it, leaving that to the caller. A null new cursor only
     * triggers a refresh and keeps the old arrTag entries.
     */
    public Cursor swapCursor(Cursor _newCursor) {
        if (cursor == _newCursor) {
            return null;
        }
        Cursor oldCursor = cursor;
        this.cursor = _newCursor;
        if (_newCursor != null) {
            setCheckBoxStatus();
            Message msg = handler.obtainMessage();
            handler.handleMessage(msg);
        } else {
            notifyDataSetChanged();
        }
        return oldCursor;
    }

}
