/*
 * Holds one event attachment, built three ways: Gson fills the @Expose fields from JSON,
 * getAttachment copies a stored row, and the Parcel constructor rebuilds one sent between
 * components. The Parcel constructor and writeToParcel must handle the fields in the same order,
 * or values land in the wrong fields. path has no @Expose and no setter, so only getAttachment or
 * a parcel sets it.
 */
package com.alvedex.wwrc.Event;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

/**
 * One file attached to an event, as the server sends it and as a row of AttachmentProvider reads
 * back. path is the local copy's place, which only the stored row has.
 */
public class Attachment implements Parcelable {

    @Expose
    private Integer Id;
    @Expose
    private Integer EventId;
    @Expose
    private String Title;
    @Expose
    private String Description;
    @Expose
    private String FileSize;
    @Expose
    private String Attachment;
    @Expose
    private String UploadBy;
    @Expose
    private String UploadDate;
    /**
     * Local file path; set only from the "path" column or a parcel.
     */
    private String path;

    public Attachment() {
    }

    /**
     * Reads the attachment stored at the given row of an AttachmentProvider cursor.
     */
    public static Attachment getAttachment(Cursor cursor, int position) {
        // Each call builds a new object and leaves the cursor moved to the given row.
        Attachment attachment = new Attachment();
        // The position must be a valid row of the cursor.
        cursor.moveToPosition(position);
        // getInt returns a primitive, so Id and EventId read from a row are never null.
        attachment.Id = cursor.getInt(cursor.getColumnIndex("attachment_id"));
        attachment.EventId = cursor.getInt(cursor.getColumnIndex("event_id"));
        attachment.Title = cursor.getString(cursor.getColumnIndex("title"));
        attachment.Description = cursor.getString(cursor.getColumnIndex("description"));
        attachment.FileSize = cursor.getString(cursor.getColumnIndex("file_size"));
        attachment.Attachment = cursor.getString(cursor.getColumnIndex("attachment"));
        attachment.UploadBy = cursor.getString(cursor.getColumnIndex("upload_by"));
        attachment.UploadDate = cursor.getString(cursor.getColumnIndex("upload_date"));
        attachment.path = cursor.getString(cursor.getColumnIndex("path"));
        return attachment;
    }

    public Integer getId() {
        return Id;
    }

    public void setId(Integer id) {
        Id = id;
    }

    public Integer getEventId() {
        return EventId;
    }

    public void setEventId(Integer eventId) {
        EventId = eventId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getFileSize() {
        return FileSize;
    }

    public void setFileSize(String fileSize) {
        FileSize = fileSize;
    }

    /**
     * @return the URL of the file
     */
    public String getAttachment() {
        return Attachment;
    }

    public void setAttachment(String attachment) {
        Attachment = attachment;
    }

    public String getUploadBy() {
        return UploadBy;
    }

    public void setUploadBy(String uploadBy) {
        UploadBy = uploadBy;
    }

    public String getUploadDate() {
        return UploadDate;
    }

    public void setUploadDate(String uploadDate) {
        UploadDate = uploadDate;
    }

    public String getPath() {
        return path;
    }

    protected Attachment(Parcel in) {
        // readValue keeps a null Integer null, matching writeValue on the writing side.
        Id = (Integer) in.readValue(Integer.class.getClassLoader());
        EventId = (Integer) in.readValue(Integer.class.getClassLoader());
        Title = in.readString();
        Description = in.readString();
        FileSize = in.readString();
        Attachment = in.readString();
        UploadBy = in.readString();
        UploadDate = in.readString();
        // path comes last, as writeToParcel writes it last.
        path = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The same order as the Parcel constructor reads them.
        dest.writeValue(Id);
        // writeValue, unlike writeInt, also carries a null EventId.
        dest.writeValue(EventId);
        dest.writeString(Title);
        dest.writeString(Description);
        dest.writeString(FileSize);
        dest.writeString(Attachment);
        dest.writeString(UploadBy);
        dest.writeString(UploadDate);
        dest.writeString(path);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written to the parcel.
        return 0;
    }

    /**
     * Parcelable requires this static CREATOR, which the framework uses to rebuild objects and
     * arrays.
     */
    public static final Creator<Attachment> CREATOR = new Creator<Attachment>() {
        @Override
        public Attachment createFromParcel(Parcel in) {
            return new Attachment(in);
        }

        @Override
        public Attachment[] newArray(int size) {
            return new Attachment[size];
        }
    };
}
