/*
 * Holds one calendar entry as a Parcelable model whose fields Gson maps to the JSON names given in
 * @SerializedName. The static factories fill an entry from one Cursor row by column name.
 * getCustomerVisit also loads the entry's attendees with a separate query on
 * CustomerVisitAttendeesProvider, keyed by the row's calendar_id. writeToParcel and readFromParcel
 * move the same fields in the same fixed order, so the two must be changed together. CREATOR and
 * the Parcel constructor both route unmarshalling through readFromParcel.
 */
package com.alvedex.wwrc.Calendar;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.alvedex.wwrc.CustomerVisit.provider.CustomerVisitAttendeesProvider;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Calendar implements Parcelable {

    /**
     * Starts as an empty list, so an entry built with the empty constructor or by getCalendar
     * returns a non-null list from getAttendees. setAttendees and readFromParcel replace the list
     * object rather than filling it.
     */
    @Expose
    @SerializedName("Attendees")
    private List<Attendee> Attendees = new ArrayList<Attendee>();
    @Expose
    @SerializedName("CalendarFrom")
    private String CalendarFrom;
    @Expose
    @SerializedName("CalendarTo")
    private String CalendarTo;
    @Expose
    @SerializedName("Description")
    private String Description;
    @Expose
    @SerializedName("Type")
    private String Type;
    @Expose
    @SerializedName("Title")
    private String Title;
    @Expose
    @SerializedName("Id")
    private int Id;
    @Expose
    @SerializedName("Location")
    private String Location;
    /**
     * Boxed, so it is null until set. The cursor factories set it with Boolean.valueOf(String),
     * which gives true only for "true" in any letter case; "1", "yes" or a null column all give
     * false.
     */
    @Expose
    @SerializedName("AllDay")
    private Boolean AllDay;
    @Expose
    @SerializedName("Reminder")
    private String Reminder;
    @Expose
    @SerializedName("Status")
    private String Status;
    @Expose
    @SerializedName("CreateById")
    private String CreateById;
    @Expose
    @SerializedName("CreateByName")
    private String CreateByName;
    @Expose
    @SerializedName("UpdateById")
    private String UpdateById;
    @Expose
    @SerializedName("UpdateByName")
    private String UpdateByName;
    @Expose
    @SerializedName("ShowDate")
    private String ShowDate;
    @Expose
    private boolean NewCreate = false;

    public Calendar() {

    }

    /**
     * Used by CREATOR. All state comes from readFromParcel, so the parcel must have been written
     * by writeToParcel.
     */
    public Calendar(Parcel in) {
        super();
        readFromParcel(in);
    }

    public String getShowDate() {
        return ShowDate;
    }

    public void setShowDate(String showDate) {
        ShowDate = showDate;
    }

    public boolean getNewCreate() {
        return NewCreate;
    }

    public void setNewCreate(boolean newCreate) {
        NewCreate = newCreate;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        this.Id = id;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        this.Type = type;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        this.Title = title;
    }

    public Boolean getAllDay() {
        return AllDay;
    }

    public void setAllDay(Boolean allDay) {
        this.AllDay = allDay;
    }

    public String getCalendarFrom() {
        return CalendarFrom;
    }

    public void setCalendarFrom(String calendarFrom) {
        this.CalendarFrom = calendarFrom;
    }

    public String getCalendarTo() {
        return CalendarTo;
    }

    public void setCalendarTo(String calendarTo) {
        this.CalendarTo = calendarTo;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        this.Location = location;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        this.Description = description;
    }

    public String getReminder() {
        return Reminder;
    }

    public void setReminder(String reminder) {
        this.Reminder = reminder;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        this.Status = status;
    }

    public String getCreateById() {
        return CreateById;
    }

    public void setCreateById(String createById) {
        this.CreateById = createById;
    }

    public String getCreateByName() {
        return CreateByName;
    }

    public void setCreateByName(String createByName) {
        this.CreateByName = createByName;
    }

    public String getUpdateById() {
        return UpdateById;
    }

    public void setUpdateById(String updateById) {
        this.UpdateById = updateById;
    }

    public String getUpdateByName() {
        return UpdateByName;
    }

    public void setUpdateByName(String updateByName) {
        this.UpdateByName = updateByName;
    }

    public List<Attendee> getAttendees() {
        return Attendees;
    }

    public void setAttendees(List<Attendee> attendee) {
        this.Attendees = attendee;
    }

    /**
     * Moves the cursor to position and copies one row's columns, renaming calendar_id to Id,
     * start_date to CalendarFrom and end_date to CalendarTo. Attendees are not loaded and stay an
     * empty list. A null cursor yields an entry with only defaults: Id 0, AllDay null, NewCreate
     * false and null strings.
     */
    public static Calendar getCalendar(Cursor cursor, int position) {
        Calendar calendar = new Calendar();

        if (cursor != null) {
            cursor.moveToPosition(position);
            calendar.setReminder(cursor.getString(cursor.getColumnIndex("reminder")));
            calendar.setId(cursor.getInt(cursor.getColumnIndex("calendar_id")));
            calendar.setStatus(cursor.getString(cursor.getColumnIndex("status")));
            calendar.setDescription(cursor.getString(cursor.getColumnIndex("description")));
            calendar.setAllDay(Boolean.valueOf(cursor.getString(cursor.getColumnIndex("all_day"))));
            calendar.setCalendarFrom(cursor.getString(cursor.getColumnIndex("start_date")));
            calendar.setCalendarTo(cursor.getString(cursor.getColumnIndex("end_date")));
            calendar.setCreateById(cursor.getString(cursor.getColumnIndex("create_by_id")));
            calendar.setCreateByName(cursor.getString(cursor.getColumnIndex("create_by_name")));
            calendar.setUpdateById(cursor.getString(cursor.getColumnIndex("update_by_id")));
            calendar.setUpdateByName(cursor.getString(cursor.getColumnIndex("update_by_name")));
            calendar.setLocation(cursor.getString(cursor.getColumnIndex("location")));
            calendar.setShowDate(cursor.getString(cursor.getColumnIndex("show_date")));
            calendar.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            calendar.setType(cursor.getString(cursor.getColumnIndex("type")));
            // Parsed like all_day: only a stored "true", in any case, sets the flag.
            calendar.setNewCreate(Boolean.valueOf(cursor.getString(cursor.getColumnIndex("new_create"))));
        }
        return calendar;
    }

    /**
     * Uses the same row mapping as getCalendar, plus one attendee query per call, so reading n
     * rows runs n extra provider queries. The cursor is left at position afterwards.
     */
    public static Calendar getCustomerVisit(Context context, Cursor cursor, int position) {
        Calendar calendar = new Calendar();

        if (cursor != null) {
            cursor.moveToPosition(position);
            calendar.setReminder(cursor.getString(cursor.getColumnIndex("reminder")));
            calendar.setId(cursor.getInt(cursor.getColumnIndex("calendar_id")));
            calendar.setStatus(cursor.getString(cursor.getColumnIndex("status")));
            calendar.setDescription(cursor.getString(cursor.getColumnIndex("description")));
            calendar.setAllDay(Boolean.valueOf(cursor.getString(cursor.getColumnIndex("all_day"))));
            calendar.setCalendarFrom(cursor.getString(cursor.getColumnIndex("start_date")));
            calendar.setCalendarTo(cursor.getString(cursor.getColumnIndex("end_date")));
            calendar.setCreateById(cursor.getString(cursor.getColumnIndex("create_by_id")));
            calendar.setCreateByName(cursor.getString(cursor.getColumnIndex("create_by_name")));
            calendar.setUpdateById(cursor.getString(cursor.getColumnIndex("update_by_id")));
            calendar.setUpdateByName(cursor.getString(cursor.getColumnIndex("update_by_name")));
            calendar.setLocation(cursor.getString(cursor.getColumnIndex("location")));
            calendar.setShowDate(cursor.getString(cursor.getColumnIndex("show_date")));
            calendar.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            calendar.setType(cursor.getString(cursor.getColumnIndex("type")));
            calendar.setNewCreate(Boolean.valueOf(cursor.getString(cursor.getColumnIndex("new_create"))));
            // Runs after setId so that the attendee lookup uses this row's calendar_id.
            calendar.setAttendees(getAttendee(context, calendar.getId()));
        }
        return calendar;
    }

    /**
     * Reads every row from 0 to getCount() - 1 in order; an empty cursor gives an empty list. The
     * cursor must not be null, since getCount() is called on it directly. When rows exist, it is
     * left on its last row.
     */
    public static ArrayList<Calendar> getCustomerVisits(Context context, Cursor cursor) {
        ArrayList<Calendar> calendars = new ArrayList<Calendar>();
        for (int i = 0; i < cursor.getCount(); i++) {
            calendars.add(Calendar.getCustomerVisit(context, cursor, i));
        }
        return calendars;
    }

    /**
     * Queries the attendees provider for rows whose calendar_id equals calendarId and builds one
     * Attendee per row through Attendee.getCustomerVisitAttendee. Any exception is caught and the
     * attendees collected before it are returned, so a failure shows up as a shorter or empty
     * list. The cursor is closed in every case.
     */
    public static ArrayList<Attendee> getAttendee(Context context, int calendarId) {
        ArrayList<Attendee> attendees = new ArrayList<Attendee>();
        Cursor cursor = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            // A null projection asks for all columns, and a null sort order leaves the order to
            // the provider. The id goes in as a bound argument, so 42 becomes "42".
            cursor = resolver.query(CustomerVisitAttendeesProvider.CONTENT_URI, null, "calendar_id=?", new String[]{
                    String.valueOf(calendarId)
            }, null);

            if (cursor != null) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    attendees.add(Attendee.getCustomerVisitAttendee(cursor, i));
                }
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return attendees;
    }

    /**
     * Android looks up this static field to rebuild entries from a Parcel, for example when one is
     * read back from an Intent extra.
     */
    public static final Creator CREATOR = new Creator() {

        @Override
        public Calendar createFromParcel(Parcel in) {
            return new Calendar(in);
        }

        @Override
        public Calendar[] newArray(int size) {
            return new Calendar[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 declares that no file descriptors are among the written values.
        return 0;
    }

    /**
     * Writes 13 strings, then Id, then AllDay and NewCreate as one byte each, then the attendee
     * list. readFromParcel reads them back by position, so adding, removing or reordering a write
     * here without the matching read shifts every later field.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(CalendarFrom);
        parcel.writeString(CalendarTo);
        parcel.writeString(Description);
        parcel.writeString(Type);
        parcel.writeString(Title);
        parcel.writeString(Location);
        parcel.writeString(Reminder);
        parcel.writeString(Status);
        parcel.writeString(CreateById);
        parcel.writeString(CreateByName);
        parcel.writeString(UpdateById);
        parcel.writeString(UpdateByName);
        parcel.writeString(ShowDate);
        parcel.writeInt(Id);
        // AllDay is a boxed Boolean; entries made with the empty constructor start with it null,
        // which is written as false.
        parcel.writeByte((byte) (Boolean.TRUE.equals(AllDay) ? 1 : 0));     //if AllDay == true, byte == 1
        parcel.writeByte((byte) (NewCreate ? 1 : 0));     //if NewCreate == true, byte == 1
        // writeList writes each element with Parcel.writeValue, so every Attendee must be of a
        // type writeValue supports, or the write throws.
        parcel.writeList(Attendees);
    }

    /**
     * Reads in exactly the order writeToParcel writes and overwrites every field, including the
     * attendee list.
     */
    public void readFromParcel(Parcel in) {
        CalendarFrom = in.readString();
        CalendarTo = in.readString();
        Description = in.readString();
        Type = in.readString();
        Title = in.readString();
        Location = in.readString();
        Reminder = in.readString();
        Status = in.readString();
        CreateById = in.readString();
        CreateByName = in.readString();
        UpdateById = in.readString();
        UpdateByName = in.readString();
        ShowDate = in.readString();
        Id = in.readInt();
        // After a round trip AllDay is never null; a value that was null before writing comes back
        // as Boolean false.
        AllDay = in.readByte() != 0; //AllDay == true if byte != 0
        NewCreate = in.readByte() != 0; //NewCreate == true if byte != 0
        // Attendee's class loader lets the parcel rebuild Attendee elements; the result is a new
        // list that replaces the one created with the field.
        Attendees = in.readArrayList(Attendee.class.getClassLoader());
    }
}
