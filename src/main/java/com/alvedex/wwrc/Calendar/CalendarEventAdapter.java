/*
 * Feeds a RecyclerView on the event detail screen from two cursors: position 0 shows the event
 * from the first row of the calendar cursor, and each later position shows one attendee from the
 * attendee cursor at position minus one. swapCalendar and swapAttendee replace a cursor and
 * refresh the whole list through a Handler. When the current user created the event, rejected
 * attendees get a reinvite link that opens CalendarRejectDialogFragment through the supplied
 * FragmentManager. Whether the attendee section is visible is decided by a separate query on
 * AttendeesProvider.
 */
package com.alvedex.wwrc.Calendar;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.Utils;

public class CalendarEventAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{


    private String TAG="REINVITE";
    private LayoutInflater inflater;
    /**
     * Row 0 is the event shown at position 0 and used for creator and type checks on attendee
     * rows; the adapter never closes either cursor it is given.
     */
    private Cursor cursorCalendar=null;
    private Cursor cursorAttendee=null;
    private Context context;
    /**
     * Used only to show the reinvite dialog.
     */
    private FragmentManager fragmentManager;

    public CalendarEventAdapter(Context c,final Cursor cursorCalendar,final Cursor cursorAttendee,FragmentManager manager){

        // Context is reference to the activity in which the adadpter is created.
        inflater=LayoutInflater.from(c);
        this.cursorCalendar=cursorCalendar;
        this.cursorAttendee=cursorAttendee;
        this.context=c;
         this.fragmentManager=manager;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       // getItemViewType returns 0 only for position 0, so exactly one details row is inflated at
       // the top.
       if(viewType==0){
            View view=inflater.inflate(R.layout.custom_calendar_event_details, parent,false);
            return new CalendarDetails(view);}

        else{

            View view=inflater.inflate(R.layout.custom_edit_calendar_row, parent,false);
            return new AttendeesList(view);

        }
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        int viewType=holder.getItemViewType();
        switch (viewType) {

            case 0:
                // Only position 0 binds details, so getCalendar below always reads row 0.
                if(position>0)
                    break;;
                // A null, empty or closed cursor leaves the holder's views as they were.
                if(cursorCalendar!=null&&cursorCalendar.getCount()>0&&!cursorCalendar.isClosed()) {
                    final Calendar calendar = Calendar.getCalendar(cursorCalendar, position);
                    if (calendar.getStatus() != null) {
                        CalendarDetails calendarDetails = (CalendarDetails) holder;
                        calendarDetails.txtTitle.setText(calendar.getTitle());
                        // Runs a content-provider query every time this row is bound.
                        if (isAttendeesExists(calendar.getId(), context))
                            calendarDetails.lvAttendees.setVisibility(View.VISIBLE);
                        else
                            calendarDetails.lvAttendees.setVisibility(View.GONE);

                        // For all-day events the From date keeps a time but the To date shows only
                        // the day; timed events show a time on both, with two spaces before it.
                        if (calendar.getAllDay()) {
                            calendarDetails.txtAllDay.setText(context.getResources().getString(R.string.yes));

                            calendarDetails.txtFromDate.setText(Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "dd MMM yyyy h:mm a", calendar.getCalendarFrom()));
                            calendarDetails.txtToDate.setText(Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "dd MMM yyyy", calendar.getCalendarTo()));

                        } else {
                            calendarDetails.txtAllDay.setText(context.getResources().getString(R.string.no));

                            calendarDetails.txtFromDate.setText(Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "dd MMM yyyy  h:mm a", calendar.getCalendarFrom()));
                            calendarDetails.txtToDate.setText(Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "dd MMM yyyy  h:mm a", calendar.getCalendarTo()));
                        }
                        // Both branches set visibility so a reused holder does not keep a stale
                        // cancelled banner.
                        if(calendar.getStatus().equals("inactive")) {
                            calendarDetails.lvStatus.setVisibility(View.VISIBLE);
                            calendarDetails.txtStatus.setText(context.getString(R.string.cancelled));
                        }
                        else {
                            calendarDetails.lvStatus.setVisibility(View.GONE);
                        }
                        calendarDetails.txtCreator.setText(calendar.getCreateByName());
                        calendarDetails.txtDesc.setText(calendar.getDescription());
                        calendarDetails.txtLocation.setText(calendar.getLocation());

                    }
                }
                break;
            case 1:
                // Attendee rows start at position 1, hence the position minus one into the
                // attendee cursor, while the event always comes from calendar row 0.
                if(position<=0) break;
                if(cursorAttendee!=null&&cursorAttendee.getCount()>0&&!cursorAttendee.isClosed()&&cursorCalendar!=null&&cursorCalendar.getCount()>0&&!cursorCalendar.isClosed()) {
                    final AttendeesList attendeesList = (AttendeesList) holder;
                    final Attendee attendee = Attendee.getAttendee(cursorAttendee, position - 1);
                    final Calendar calendar = Calendar.getCalendar(cursorCalendar, 0);
                    if (attendee != null) {

                        attendeesList.lv.setTag(calendar);
                        // Visibility is reset on every bind because holders are reused; the
                        // reinvite link is shown again only for a rejected attendee when the
                        // viewer is the creator.
                        attendeesList.lv.setVisibility(View.VISIBLE);
                        attendeesList.imgDelete.setVisibility(View.GONE);
                        attendeesList.img.setVisibility(View.VISIBLE);
                        attendeesList.txtReinvite.setVisibility(View.GONE);

                        if (attendee.getStatus() != null) {

                            switch (attendee.getStatus()) {

                                case "attend":
                                    attendeesList.img.setImageResource(R.mipmap.info_a);
                                    break;
                                case "pending":
                                    attendeesList.img.setImageResource(R.mipmap.info_p_2);
                                    break;
                                case "reject":
                                    // Compares the event's creator id with the logged-in profile
                                    // id as strings. Only the creator gets the visible link, and
                                    // the event id is copied into the attendee so the dialog
                                    // opened from the tag knows which event it belongs to.
                                    if (calendar.getCreateById().equals(String.valueOf(Utils.getProfile(context).getId()))) {
                                        attendee.setCalendarId(calendar.getId());
                                        attendeesList.txtReinvite.setTag(attendee);
                                        attendeesList.txtReinvite.setVisibility(View.VISIBLE);

                                    } // end creator
                                    // The listener is attached for every rejected row, but it can
                                    // only be clicked where the link was made visible.
                                    setReinviteOnClickListener(attendeesList.txtReinvite);

                                    attendeesList.img.setImageResource(R.mipmap.info_r);
                                    break;
                                default:
                                    attendeesList.img.setImageResource(R.mipmap.info_p_2);
                                    break;
                            }
                        } else {
                            attendeesList.img.setImageResource(R.mipmap.info_p_2);
                        }
                        // Types "B" and "C" hide the status icon with INVISIBLE, so the row keeps
                        // its space and the names stay aligned.
                        if (calendar.getType().equals("B") || calendar.getType().equals("C")) {

                            attendeesList.img.setVisibility(View.INVISIBLE);
                        }
                        attendeesList.txtName.setText(attendee.getEmployeyName());

                    } // end if null attendees
                }
                break;
        }

    }

    /**
     * Returns true when AttendeesProvider has at least one row whose calendar_id equals the id's
     * string form. Any exception makes it return false, and the cursor is closed in finally either
     * way.
     */
    private  static boolean isAttendeesExists(Object id, Context context){
        Cursor cursor=null;
        boolean result=false;
        try{
            cursor=context.getContentResolver().query(AttendeesProvider.CONTENT_URI,null,
                    "calendar_id=?",new String[]{String.valueOf(id)},null);
            if(cursor!=null&&cursor.moveToFirst()&&cursor.getCount()>0)
                result=true;

        }catch(Exception ex){
            ex.fillInStackTrace();

        }finally {
            if(cursor!=null) cursor.close();
        }
        return result;
    }
    private void setReinviteOnClickListener(final TextView invite) {

        invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The attendee is read from the tag at click time, so it is the one set by the
                // latest bind of this view.
                CalendarRejectDialogFragment dialog= CalendarRejectDialogFragment.newInstance((Attendee)invite.getTag(),context);
                dialog.show(fragmentManager,"");
            }
        });


    }
    /**
     * Passing the current cursor does nothing. A new cursor is stored even when null, but the list
     * refreshes only for a non-null one, and the old cursor is not closed here.
     */
    public void swapCalendar(final Cursor cursor) {

        if (cursorCalendar == cursor) {
            return;
        }
        this.cursorCalendar = cursor;
        if (cursor != null) {
            // handleMessage is called directly rather than posted, so notifyDataSetChanged runs
            // synchronously on the calling thread.
            Message m=handler1.obtainMessage();
            handler1.handleMessage(m);

        }
    }
    public void swapAttendee(final Cursor cursor) {

        if (cursorAttendee == cursor) {
            return;
        }
        this.cursorAttendee = cursor;
        if (cursor != null) {
            Message m=handler.obtainMessage();
            handler.handleMessage(m);


        }
    }
    /**
     * Both handlers only call notifyDataSetChanged; they are kept apart by which swap method uses
     * them.
     */
    Handler handler = new Handler()        // Attendees Cursor Handler
    { public void handleMessage(Message msg) {
      notifyDataSetChanged();

 }};
    Handler handler1 = new Handler()             // Calendar DetailsCursorHandler
    { public void handleMessage(Message msg) {
        notifyDataSetChanged();

    }};
    /**
     * Returns 0 while the calendar cursor is null or empty, even if attendees exist; otherwise
     * calendar rows plus attendee rows, e.g. 1 event and 3 attendees give 4 positions: details at
     * 0, attendees at 1 to 3.
     */
    @Override
    public int getItemCount() {
        int cnt = 0;
        if(cursorCalendar!=null&&cursorCalendar.getCount()>0) {
            cnt = cursorCalendar.getCount();
            if (cursorAttendee != null && cursorAttendee.getCount()>0)
                cnt += cursorAttendee.getCount();

            if (cursorCalendar!=null&&cursorAttendee!=null&&cnt > (cursorCalendar.getCount() + cursorAttendee.getCount()))
                cnt = (cursorCalendar.getCount() + cursorAttendee.getCount());
        }

        return cnt;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the details row; every other position is an attendee row.
        if(position==0) return 0;
        return 1;
    }

    /**
     * Holder for an attendee row; imgDelete exists in the layout but is always hidden by
     * onBindViewHolder.
     */
    class AttendeesList extends RecyclerView.ViewHolder{

        ImageView img,imgDelete;
        TextView txtName,txtReinvite;
        LinearLayout lv;
        public AttendeesList(View itemView) {
            super(itemView);
            img=(ImageView)itemView.findViewById(R.id.img);
            txtName=(TextView)itemView.findViewById(R.id.txtName);
            imgDelete=(ImageView) itemView.findViewById(R.id.delete);
            txtReinvite=(TextView)itemView.findViewById(R.id.txtReinvite);
            lv=(LinearLayout)itemView.findViewById(R.id.lv);
        }
    }

    /**
     * Holder for the single event details row at position 0.
     */
    class CalendarDetails extends RecyclerView.ViewHolder{

        TextView txtLocation,txtDesc,txtFromDate,txtToDate,txtTitle,txtAllDay,txtStatus,txtCreator;
        LinearLayout lvStatus,lvAttendees;
        public CalendarDetails(View itemView) {
            super(itemView);

            txtLocation=(TextView)itemView.findViewById(R.id.txtLocation);
            txtDesc=(TextView)itemView.findViewById(R.id.txtDesc);
            txtFromDate=(TextView) itemView.findViewById(R.id.txtFromDate);
            txtToDate=(TextView) itemView.findViewById(R.id.txtToDate);
            txtTitle=(TextView) itemView.findViewById(R.id.txtTitle);
            txtAllDay=(TextView) itemView.findViewById(R.id.txtAllDay);
            txtDesc=(TextView) itemView.findViewById(R.id.txtDesc);
            txtStatus=(TextView) itemView.findViewById(R.id.txtStatus);
            txtCreator=(TextView) itemView.findViewById(R.id.txtCreator);
            lvStatus=(LinearLayout)itemView.findViewById(R.id.lvStatus);
            lvAttendees=(LinearLayout)itemView.findViewById(R.id.lvAttendees);

        }
    }

}
