/*
 * Holds one attendee of a calendar event and can be filled in three ways: by Gson from JSON,
 * through the @Expose fields whose JSON names match the field names; from a row of a local
 * database cursor; or from a Parcel. CalendarId is filled only from the cursor: it is not exposed
 * to Gson and not parcelled, so it is 0 after unparcelling.
 */
package com.alvedex.wwrc.Calendar;

import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Attendee implements Parcelable {
    @Expose
    @SerializedName("EmployeeId")
    private Integer EmployeeId;
    @Expose
    @SerializedName("EmployeyName")
    private String EmployeyName;
    @Expose
    @SerializedName("Reminder")
    private String Reminder;
    @Expose
    @SerializedName("Status")
    private String Status;
    private int CalendarId;

    public int getCalendarId() {
        return CalendarId;
    }

    public void setCalendarId(int calendarId) {
        CalendarId = calendarId;
    }

    public Attendee(){}

    public Attendee(Parcel in){
        readFromParcel(in);
    }

    public Integer getEmployeeId() {
        return EmployeeId;
    }

    public void setEmployeeId(Integer employeeId) {
    EmployeeId = employeeId;
}

    public String getEmployeyName() {
        return EmployeyName;
    }

    public void setEmployeyName(String employeyName) {
        EmployeyName = employeyName;
    }

    public String getReminder() {
        return Reminder;
    }

    public void setReminder(String reminder) {
        Reminder = reminder;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    /**
     * Moves to row i and reads the columns by name. An out-of-range i makes the first get throw
     * CursorIndexOutOfBoundsException, and a null cursor throws NullPointerException; both make
     * the method return null.
     */
    public static Attendee getAttendee(Cursor cur,int i){
        Attendee attendee = new Attendee();
        try{
            cur.moveToPosition(i);
            attendee.setEmployeeId(cur.getInt(cur.getColumnIndex("employee_id")));
            attendee.setEmployeyName(cur.getString(cur.getColumnIndex("name")));
            attendee.setReminder(cur.getString(cur.getColumnIndex("reminder")));
            attendee.setStatus(cur.getString(cur.getColumnIndex("status")));
            attendee.setCalendarId(cur.getInt(cur.getColumnIndex("calendar_id")));
        }catch (CursorIndexOutOfBoundsException | NullPointerException ex){
            // Only refreshes the stack trace; nothing is logged, so a caller sees the failure only
            // as a null result.
            ex.fillInStackTrace();
            attendee =null;
        }

        return attendee;
    }

    /**
     * Reads the same columns in the same way as getAttendee, with the same null result on failure.
     */
    public static Attendee getCustomerVisitAttendee(Cursor cur,int i){
        Attendee attendee = new Attendee();
        try{
            cur.moveToPosition(i);
            attendee.setEmployeeId(cur.getInt(cur.getColumnIndex("employee_id")));
            attendee.setEmployeyName(cur.getString(cur.getColumnIndex("name")));
            attendee.setReminder(cur.getString(cur.getColumnIndex("reminder")));
            attendee.setStatus(cur.getString(cur.getColumnIndex("status")));
            attendee.setCalendarId(cur.getInt(cur.getColumnIndex("calendar_id")));
        }catch (CursorIndexOutOfBoundsException | NullPointerException ex){
            ex.fillInStackTrace();
            attendee =null;
        }

        return attendee;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order (name, reminder, status, employee id) must match readFromParcel exactly.
     * EmployeeId must be non-null because writeInt unboxes it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.EmployeyName);
        dest.writeString(this.Reminder);
        dest.writeString(this.Status);
        dest.writeInt(this.EmployeeId);
    }

    /**
     * Reads in the order writeToParcel writes; CalendarId is left at its default.
     */
    public void readFromParcel(Parcel in) {
        this.EmployeyName = in.readString();
        this.Reminder = in.readString();
        this.Status = in.readString();
        this.EmployeeId = in.readInt();
    }

    /**
     * Used when attendees are unparcelled, for example by getParcelableArrayListExtra("attendees")
     * in AlarmIntentService.
     */
    public static final Creator CREATOR = new Creator() {
        public Attendee createFromParcel(Parcel in) {
            return new Attendee(in);
        }

        public Attendee[] newArray(int size) {

            return new Attendee[size];
        }
    };

}
