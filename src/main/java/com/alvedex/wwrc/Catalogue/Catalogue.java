/*
 * Holds one catalogue entry's metadata, mapped by Gson through its @Expose fields and passed
 * between Android components as a Parcelable. Each capitalised field carries @Expose; path does
 * not. writeToParcel and readFromParcel handle the same eight fields, followed by the NewCreate
 * flag, in the same order. CREATOR rebuilds an instance through the Parcel constructor.
 */
package com.alvedex.wwrc.Catalogue;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class Catalogue implements Parcelable {

    private String path;

    @Expose
    private Integer Id;

    @Expose
    private String Type;

    @Expose
    private String Title;

    @Expose
    private String FilePath;

    @Expose
    private String FileSize;
    /**
     * Not part of the parcel, so a copy rebuilt from a parcel has it null.
     */
    @Expose
    private Integer FileSizeBytes;
    @Expose
    private String Description;
    @Expose
    private String CreatedBy;

    @Expose
    private String CreatedDate;

    /**
     * Starts false unless a setter or the JSON mapping assigns it.
     */
    @Expose
    private boolean NewCreate = false;

    public Catalogue() {}

    /**
     * Used by CREATOR; the fields are filled in the order writeToParcel wrote them.
     */
    public Catalogue(Parcel in) {
        readFromParcel(in);
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean getNewCreate() {
        return NewCreate;
    }

    public void setNewCreate(boolean newCreate) {
        this.NewCreate = newCreate;
    }

    public Integer getFileSizeBytes() {
        return FileSizeBytes;
    }

    public void setFileSizeBytes(Integer fileSizeBytes) {
        this.FileSizeBytes = fileSizeBytes;
    }

    public Integer getId() {
        return Id;
    }

    public void setId(Integer id) {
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

    public String getFilePath() {
        return FilePath;
    }

    public void setFilePath(String filePath) {
        this.FilePath = filePath;
    }

    public String getFileSize() {
        return FileSize;
    }

    public void setFileSize(String fileSize) {
        this.FileSize = fileSize;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        this.Description = description;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String createdBy) {
        this.CreatedBy = createdBy;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        this.CreatedDate = createdDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeInt unboxes Id, so Id must be non-null before the object is parceled.
        dest.writeInt(Id);
        dest.writeString(Type);
        dest.writeString(Title);
        dest.writeString(FilePath);
        dest.writeString(FileSize);
        dest.writeString(Description);
        dest.writeString(CreatedBy);
        dest.writeString(CreatedDate);
        // The boolean is stored as byte 1 or 0 and read back at 477 as "not zero".
        dest.writeByte((byte) (NewCreate ? 1 : 0));
    }

    /**
     * The read order must match writeToParcel exactly; changing one side alone shifts every later
     * field into the wrong member.
     */
    public void readFromParcel(Parcel in) {
        Id = in.readInt();
        Type = in.readString();
        Title = in.readString();
        FilePath = in.readString();
        FileSize = in.readString();
        Description = in.readString();
        CreatedBy = in.readString();
        CreatedDate = in.readString();
        NewCreate = in.readByte() != 0;
    }


    /**
     * Android looks up this static CREATOR field to rebuild Catalogue objects and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public Catalogue createFromParcel(Parcel in) {
            return new Catalogue(in);
        }

        @Override
        public Catalogue[] newArray(int size) {
            return new Catalogue[size];
        }
    };
}
