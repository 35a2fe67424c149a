package com.alvedex.wwrc.Download;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class Download implements Parcelable {
    @Expose
    private String CreatedBy;
    @Expose
    private String CreatedDate;
    @Expose
    private Integer FileSizeBytes;
    @Expose
    private Integer Id;
    @Expose
    private String Title;
    @Expose
    private String Type;
    @Expose
    private String Description;
    @Expose
    private String FilePath;
    @Expose
    private String FileSize;
    @Expose
    private boolean NewCreate = false;
    private String path;


    public Download(Parcel p) {
        readFromParcel(p);
    }

    public Download() {
        //blank constructor
    }

    /**
     * Android finds this static field by the name CREATOR when unparcelling, so it must stay
     * public, static and keep this name.
     */
    public static final Creator CREATOR = new Creator() {
        public Download createFromParcel(Parcel p) {
            return new Download(p);
        }

        public Download[] newArray(int size) {
            // should return a new array with the given size
            return new Download[size];
        }

    };

    /**
     * @return the path
     */
    public String getPath() {
        return path;
    }

    /**
     * @param path the path to set
     */
    public void setPath(String path) { this.path = path; }

    public boolean getNewCreate() {
        return NewCreate;
    }

    public void setNewCreate( boolean NewCreate) {
        this.NewCreate = NewCreate;
    }

    /**
     * @return The FileSizeBytes
     */
    public Integer getFileSizeBytes() {
        return FileSizeBytes;
    }

    /**
     * @param FileSizeBytes The FileSizeBytes
     */
    public void setFileSizeBytes(Integer FileSizeBytes) {
        this.FileSizeBytes = FileSizeBytes;
    }

    /**
     * @return The Id
     */
    public Integer getId() {
        return Id;
    }

    /**
     * @param Id The Id
     */
    public void setId(Integer Id) {
        this.Id = Id;
    }

    /**
     * @return The Type
     */
    public String getType() {
        return Type;
    }

    /**
     * @param Type The Type
     */
    public void setType(String Type) {
        this.Type = Type;
    }

    /**
     * @return The Title
     */
    public String getTitle() {
        return Title;
    }

    /**
     * @param Title The Title
     */
    public void setTitle(String Title) {
        this.Title = Title;
    }

    /**
     * @return The FilePath
     */
    public String getFilePath() {
        return FilePath;
    }

    /**
     * @param FilePath The FilePath
     */
    public void setFilePath(String FilePath) {
        this.FilePath = FilePath;
    }

    /**
     * @return The FileSize
     */
    public String getFileSize() {
        return FileSize;
    }

    /**
     * @param FileSize The FileSize
     */
    public void setFileSize(String FileSize) {
        this.FileSize = FileSize;
    }

    /**
     * @return The Description
     */
    public String getDescription() {
        return Description;
    }

    /**
     * @param Description The Description
     */
    public void setDescription(String Description) {
        this.Description = Description;
    }

    /**
     * @return The CreatedBy
     */
    public String getCreatedBy() {
        return CreatedBy;
    }

    /**
     * @param CreatedBy The CreatedBy
     */
    public void setCreatedBy(String CreatedBy) {
        this.CreatedBy = CreatedBy;
    }

    /**
     * @return The CreatedDate
     */
    public String getCreatedDate() {
        return CreatedDate;
    }

    /**
     * @param CreatedDate The CreatedDate
     */
    public void setCreatedDate(String CreatedDate) {
        this.CreatedDate = CreatedDate;
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Only these nine values are parcelled. FileSizeBytes and path are not written, so both come
     * back null after a round trip.
     */
    public void writeToParcel(Parcel dest, int arg1) {
        // writeInt unboxes Id, so Id must be non-null before this object is parcelled or this
        // throws NullPointerException.
        dest.writeInt(Id);
        dest.writeString(Type);
        dest.writeString(Title);
        dest.writeString(FilePath);
        dest.writeString(FileSize);
        dest.writeString(Description);
        dest.writeString(CreatedBy);
        dest.writeString(CreatedDate);
        // The boolean travels as one byte, 1 or 0. On read, any non-zero byte counts as true.
        dest.writeByte((byte) (NewCreate ? 1 : 0));
    }

    /**
     * Adding a field means writing and reading it at the same position in both methods, or every
     * later value is read into the wrong field.
     */
    public void readFromParcel(Parcel source) {
        // Read in the same order as written in writeToParcel
        Id = source.readInt();
        Type = source.readString();
        Title = source.readString();
        FilePath = source.readString();
        FileSize = source.readString();
        Description = source.readString();
        CreatedBy = source.readString();
        CreatedDate = source.readString();
        NewCreate = source.readByte() != 0;
    }

}
