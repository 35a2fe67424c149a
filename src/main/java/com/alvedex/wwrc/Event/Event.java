/*
 * Holds one event, filled either by Gson from JSON or by getEvent from an EventProvider row.
 * getEvent reads only the stored columns, so StartTime and Message stay null and Attachments stays
 * empty. new_create is stored as text and turned back into a boolean.
 */
package com.alvedex.wwrc.Event;

import android.database.Cursor;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * One event, as the server sends it (GET Event/{id}, or an item of a page) and as a row of
 * EventProvider reads back.
 */
public class Event {

    @Expose
    private String Id;
    @Expose
    private String Title;
    @Expose
    private String Description;
    @Expose
    private String Location;
    @Expose
    private String StartDateTime;
    @Expose
    private String EndDateTime;
    @Expose
    private String StartTime;
    @Expose
    private Integer TypeId;
    @Expose
    private String Type;
    @Expose
    private String AllDay;
    @Expose
    private String FeatureImage;
    @Expose
    private String Banner;
    @Expose
    private String CreatedDate;
    /**
     * False unless the JSON or the stored row sets it.
     */
    @Expose
    private boolean NewCreate = false;
    /**
     * Starts empty, which getEvent leaves unchanged.
     */
    @Expose
    private List<Attachment> Attachments = new ArrayList<Attachment>();
    @Expose
    private String Message;

    /**
     * Reads the event stored at the given row of an EventProvider cursor.
     */
    public static Event getEvent(Cursor cursor, int position) {
        Event event = new Event();
        // The position must be a valid row; the cursor is left moved there.
        cursor.moveToPosition(position);
        event.Id = cursor.getString(cursor.getColumnIndex("event_id"));
        event.Title = cursor.getString(cursor.getColumnIndex("title"));
        event.Description = cursor.getString(cursor.getColumnIndex("description"));
        event.Location = cursor.getString(cursor.getColumnIndex("location"));
        event.StartDateTime = cursor.getString(cursor.getColumnIndex("start_date"));
        event.EndDateTime = cursor.getString(cursor.getColumnIndex("end_date"));
        // getInt returns a primitive, so TypeId read from a row is never null.
        event.TypeId = cursor.getInt(cursor.getColumnIndex("type_id"));
        event.Type = cursor.getString(cursor.getColumnIndex("type"));
        event.AllDay = cursor.getString(cursor.getColumnIndex("all_day"));
        event.FeatureImage = cursor.getString(cursor.getColumnIndex("feature_image"));
        event.Banner = cursor.getString(cursor.getColumnIndex("banner"));
        event.CreatedDate = cursor.getString(cursor.getColumnIndex("create_date"));
        // Boolean.valueOf gives true only for "true" in any case; anything else, including null or
        // "1", gives false.
        event.NewCreate = Boolean.valueOf(cursor.getString(cursor.getColumnIndex("new_create")));
        return event;
    }

    public String getId() {
        return Id;
    }

    public String getTitle() {
        return Title;
    }

    public String getDescription() {
        return Description;
    }

    public String getLocation() {
        return Location;
    }

    public String getStartDateTime() {
        return StartDateTime;
    }

    public String getEndDateTime() {
        return EndDateTime;
    }

    public String getStartTime() {
        return StartTime;
    }

    public Integer getTypeId() {
        return TypeId;
    }

    public String getType() {
        return Type;
    }

    /**
     * @return "Yes" for an all-day event
     */
    public String getAllDay() {
        return AllDay;
    }

    public String getFeatureImage() {
        return FeatureImage;
    }

    public String getBanner() {
        return Banner;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public boolean getNewCreate() {
        return NewCreate;
    }

    public List<Attachment> getAttachments() {
        return Attachments;
    }

    public String getMessage() {
        return Message;
    }
}
