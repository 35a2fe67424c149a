/*
 * Binds a two-part list from two cursors: position 0 shows the event read from the event cursor,
 * and each later position shows one attachment row read from the attachment cursor at position
 * minus one. The activity's loaders hand in new cursors through swapCursorEvent and
 * swapCursorAttachment, each of which stores the cursor and runs notifyDataSetChanged through a
 * Handler. getItemViewType and onCreateViewHolder choose between the two inner holders,
 * EventDetails and EventAttachment, by whether the position is 0. Each bound attachment is stored
 * as the tag of its lvData layout so the activity's click listener can read it back.
 */
package com.alvedex.wwrc.Event;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

public class EventDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    /**
     * Both hold whatever the constructor received (null when the activity builds the adapter) and
     * are replaced only through the swap methods.
     */
    private Cursor cursorAttachment, cursorEvent;
    private Context context;
    private FragmentManager fragmentManager;
    private String TAG = "EVENT";
    private boolean isLongClick = false;

    public EventDetailsAdapter(Context context, Cursor cursorEvent, Cursor cursorAttachment,
                               FragmentManager fragmentManager) {
        inflater = LayoutInflater.from(context);
        this.cursorAttachment = cursorAttachment;
        this.cursorEvent = cursorEvent;
        this.context = context;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the details type and every other position is an attachment, so an
        // attachment's cursor row is always position - 1.
        return position == 0 ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.i("EventDetailsViewHolder", "onCreateViewHolder called");
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.custom_event_details, parent, false);
            return new EventDetails(view);
        } else {
            View view = inflater.inflate(R.layout.custom_event_attachment, parent, false);
            return new EventAttachment(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Log.i("onBindViewHolder", "onBindViewHolder " + position);
        int viewType = holder.getItemViewType();
        Event event;
        switch (viewType) {
            case 0:
                if(position == 0){
                    // The event is always read from row 0 of the event cursor.
                    event = Event.getEvent(cursorEvent, 0);
                    if (cursorEvent != null) {
                        final EventDetails eventDetailsHolder = (EventDetails) holder;

                        // A null or empty banner URL hides the banner. Otherwise Glide loads it
                        // with full disk caching into a target that hides the progress bar once
                        // the drawable is ready.
                        if (event.getBanner() == null) {
                            eventDetailsHolder.banner.setVisibility(View.GONE);
                        } else {
                            if (event.getBanner().equals("")) {
                                eventDetailsHolder.banner.setVisibility(View.GONE);
                            } else {
                                eventDetailsHolder.banner.setVisibility(View.VISIBLE);
                                Glide.with(context)
                                        .load(event.getBanner())
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .into(new GlideDrawableImageViewTarget(eventDetailsHolder.banner) {
                                            @Override
                                            public void onResourceReady(final GlideDrawable drawable, GlideAnimation anim) {
                                                super.onResourceReady(drawable, anim);
                                                eventDetailsHolder.progressBar.setVisibility(View.GONE);
                                            }
                                        });
                            }
                        }
                        eventDetailsHolder.txtEventTitle.setText(event.getTitle());
                        String sDate = "";
                        // With no start date-time, the date text stays the empty string.
                        if (event.getStartDateTime() != null) {
                            // Both ends are formatted to d/M/yyyy and compared as strings, which
                            // decides whether the event starts and ends on the same calendar day
                            // whatever the times of day.
                            String formattedStartDate = Utils.setCalendarDate
                                    ("yyyy-MM-dd'T'HH:mm:ss'Z'", "d/M/yyyy", event.getStartDateTime());
                            String formattedEndDate = Utils.setCalendarDate
                                    ("yyyy-MM-dd'T'HH:mm:ss'Z'", "d/M/yyyy", event.getEndDateTime());
                            if (formattedStartDate.equals(formattedEndDate)) {
                                // All-day is an exact match on the string "Yes"; any other value,
                                // including a different case, takes the timed branch.
                                if (event.getAllDay().equals("Yes")) {
                                    sDate = Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "MMM dd" +
                                            ", h.mm a", event.getStartDateTime()) + " " + context
                                            .getString(R.string.all_day);
                                } else {
                                    // For a timed event within one day, the end shows only its
                                    // time, giving "MMM dd, h:mm a - h:mm a".
                                    sDate = (Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "MMM dd" +
                                            ", h:mm a", event.getStartDateTime())) + " - " +
                                            (Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "h:mm a",
                                                    event.getEndDateTime()));
                                }
                            } else {
                                // For an event over several days, both ends show their dates; the
                                // all-day form adds the all_day string after the end date.
                                if (event.getAllDay().equals("Yes")) {
                                    sDate = Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "MMM dd" +
                                            ", h.mm a", event.getStartDateTime()) + " - " + Utils
                                            .setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "MMM dd, ", event
                                                    .getEndDateTime()) + context.getString(R.string
                                            .all_day);
                                } else {
                                    sDate = (Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "MMM dd" +
                                            ", h.mm a", event.getStartDateTime())) + " - " +
                                            (Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "MMM dd, " +
                                                            "h.mm a",
                                                    event.getEndDateTime()));
                                }
                            }
                        }
                        Log.i(TAG, "Date :" + event.getStartDateTime());
                        eventDetailsHolder.txtDate.setText(sDate);
                        eventDetailsHolder.txtTime.setText(event.getStartTime());
                        eventDetailsHolder.txtLocation.setText(event.getLocation());
                        eventDetailsHolder.txtDesc.setText(event.getDescription());

                        // The progress bar is hidden here after the text is bound, whether or not
                        // the banner has finished loading.
                        eventDetailsHolder.progressBar.setVisibility(View.GONE);
                        eventDetailsHolder.txtTitleLocation.setText(event.getTitle());

                    }
                }
                break;

            case 1:
                if (position > 0) {
                    // Attachment rows are bound only while the attachment cursor has rows;
                    // otherwise the holder is left as it is.
                    if (cursorAttachment != null && cursorAttachment.getCount() > 0) {
                        // position - 1 skips the details row, so list position 1 reads cursor row
                        // 0.
                        Attachment attachment = Attachment.getAttachment(cursorAttachment,
                                position - 1);
                        EventAttachment attachmentHolder = (EventAttachment) holder;

                        // The status icon shows when a file exists at the stored path. With a null
                        // path, it is hidden.
                        if (attachment.getPath() != null) {
                            if (Utils.localFileExists(attachment.getPath())) {
                                attachmentHolder.imgStatus.setVisibility(View.VISIBLE);
                            } else {
                                attachmentHolder.imgStatus.setVisibility(View.GONE);
                            }
                        } else {
                            attachmentHolder.imgStatus.setVisibility(View.GONE);
                        }

                        attachmentHolder.txtTitle.setText(attachment.getTitle());
                        attachmentHolder.txtCapacity.setText(attachment.getFileSize());
                        String fileExtension = "";
                        String[] splitText = attachment.getAttachment().split("\\.");
                        fileExtension = splitText[splitText.length - 1];
                        // The attachment URL is loaded as a bitmap into the icon with full disk
                        // caching; empty_photo shows until the load finishes.
                        Glide.with(context)
                                .load(attachment.getAttachment())
                                .asBitmap()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.empty_photo)
                                .into(attachmentHolder.imgIcon);

                        // The upload time is reformatted from the UTC-style pattern to "dd MMM
                        // yyyy".
                        String date = Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "dd MMM yyyy",
                                attachment.getUploadDate());
                        attachmentHolder.txtDate.setText(date);
                        // The activity's click listener reads this tag back to pass the
                        // attachment's URL to ImageViewActivity.
                        attachmentHolder.lvData.setTag(attachment);
                    }
                }
                break;
        }
    }

    private Attachment getAttachment(int position, Cursor cursor) {
        cursor.moveToPosition(position);
        Attachment attachment = new Attachment();
        attachment.setAttachment(cursor.getString(cursor.getColumnIndex("attachment")));
        attachment.setDescription(cursor.getString(cursor.getColumnIndex
                ("description")));
        attachment.setEventId(cursor.getInt(cursor.getColumnIndex("event_id")));
        attachment.setId(cursor.getInt(cursor.getColumnIndex("id")));
        attachment.setFileSize(cursor.getString(cursor.getColumnIndex("file_size")));
        attachment.setUploadDate(cursor.getString(cursor.getColumnIndex("upload_date")));
        attachment.setUploadBy(cursor.getString(cursor.getColumnIndex("upload_by")));
        attachment.setTitle(cursor.getString(cursor.getColumnIndex("title")));

        return attachment;
    }

    @Override
    public int getItemCount() {
        // No event rows means no list rows, even with attachments loaded. Example: 1 event row and
        // 3 attachment rows give 1 + 3 = 4 positions, with position 0 showing the details and
        // positions 1 to 3 showing cursor rows 0 to 2.
        int count = 0;
        if (cursorEvent != null && cursorEvent.getCount() > 0) {
            count += 1;
            if (cursorAttachment != null && cursorAttachment.getCount() > 0)
                count += cursorAttachment.getCount();
        }
        if (cursorEvent != null && cursorAttachment != null) {
            if ((count > cursorEvent.getCount() + cursorAttachment.getCount())) {
                count = cursorEvent.getCount();
                count += cursorAttachment.getCount();
            }

        }
        return count;
    }

    @Override
    public long getItemId(int position) {
        // Every position reports the same id, 0.
        return 0;
    }


    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            notifyDataSetChanged();
        }
    };

    Handler handler1 = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            notifyDataSetChanged();
        }
    };

    public Cursor swapCursorEvent(Cursor cursor) {
        Cursor oldCursor = cursorEvent;
        // Handing in the same cursor again returns null and skips the refresh. Otherwise the
        // previous cursor is returned to the caller, not closed here.
        if (oldCursor == cursor) {
            return null;
        }

        this.cursorEvent = cursor;
        // Swapping in null refreshes too, so the list drops its rows at once.
        Message msg = handler.obtainMessage();
        // handleMessage is called directly instead of posting the message, so notifyDataSetChanged
        // runs at once on the calling thread.
        handler.handleMessage(msg);
        return oldCursor;
    }

    public Cursor swapCursorAttachment(Cursor cursor) {
        Cursor oldCursor = cursorAttachment;
        if (oldCursor == cursor) {
            return null;
        }

        this.cursorAttachment = cursor;
        // Attachment swaps use the same handler as event swaps, so both refresh the whole list the
        // same way.
        Message msg = handler.obtainMessage();
        handler.handleMessage(msg);
        return oldCursor;
    }

    /**
     * Holder for rows at positions above 0; lvData also carries the bound Attachment as its tag.
     */
    class EventAttachment extends RecyclerView.ViewHolder {


        ImageView imgIcon, imgStatus;
        TextView txtTitle, txtCapacity, txtDate;
        LinearLayout lvData;

        public EventAttachment(View itemView) {
            super(itemView);
            imgIcon = (ImageView) itemView.findViewById(R.id.imgIcon);
            imgStatus = (ImageView) itemView.findViewById(R.id.imgStatus);
            txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
            txtCapacity = (TextView) itemView.findViewById(R.id.txtCapacity);
            txtDate = (TextView) itemView.findViewById(R.id.txtDate);
            lvData = (LinearLayout) itemView.findViewById(R.id.lvData);
        }
    }

    /**
     * Holder for the single details row at position 0, including the banner and its progress bar.
     */
    class EventDetails extends RecyclerView.ViewHolder {
        ImageView banner;
        TextView txtEventTitle, txtDate, txtLocation, txtTitleLocation, txtDesc, txtTime;
        ProgressBar progressBar;
        public EventDetails(View itemView) {
            super(itemView);
            banner = (ImageView) itemView.findViewById(R.id.banner);
            txtEventTitle = (TextView) itemView.findViewById(R.id.txtEventTitle);
            txtDate = (TextView) itemView.findViewById(R.id.txtDate);
            txtLocation = (TextView) itemView.findViewById(R.id.txtLocation);
            txtTitleLocation = (TextView) itemView.findViewById(R.id.txtTitleLocation);
            txtDesc = (TextView) itemView.findViewById(R.id.txtDesc);
            txtTime = (TextView) itemView.findViewById(R.id.txtTime);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress);
        }
    }
}
