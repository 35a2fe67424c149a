/*
 * Holds one handbook entry. Entries whose Type is "file" are opened as documents by
 * HandbookActivity; any other type opens a nested list. An entry is filled in one of three ways:
 * from JSON through Gson using the @Expose fields, from a local database row through
 * getHandbooks/getHandbook, or from a Parcel when handed between components. writeToParcel and
 * readFromParcel must read and write the same fields in the same order, or every later value
 * shifts.
 */
package com.alvedex.wwrc.EmployeeHandbook;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class Handbook implements Parcelable {

    @Expose
    private Integer Id;
    @Expose
    private String Type;
    @Expose
    private String Title;
    private Integer Sort;
    public Integer getSort() {
        return Sort;
    }
    public void setSort(Integer sort) {
        Sort = sort;
    }
    @Expose
    private String FilePath;
    private String path;
    public String getPath() {
        return path;
    }
    public void setPath(String path) {
        this.path = path;
    }
    @Expose
    private String FileSize;
    /**
     * Defaults to false, so a JSON payload without this key leaves the entry marked as not new.
     */
    @Expose
    private boolean NewCreate = false;
    @Expose
    private Integer FileSizeBytes;
    public boolean getNewCreate() {
        return NewCreate;
    }
    public void setNewCreate(boolean newCreate) {
        NewCreate = newCreate;
    }
    public Integer getFileSizeBytes() {
        return FileSizeBytes;
    }
    public void setFileSizeBytes(Integer fileSizeBytes) {
        FileSizeBytes = fileSizeBytes;
    }

    /**
     *
     * @return
     * The Id
     */
    public Integer getId() {
        return Id;
    }

    /**
     *
     * @param Id
     * The Id
     */
    public void setId(Integer Id) {
        this.Id = Id;
    }

    /**
     *
     * @return
     * The Type
     */
    public String getType() {
        return Type;
    }

    /**
     *
     * @param Type
     * The Type
     */
    public void setType(String Type) {
        this.Type = Type;
    }

    /**
     *
     * @return
     * The Title
     */
    public String getTitle() {
        return Title;
    }

    /**
     *
     * @param Title
     * The Title
     */
    public void setTitle(String Title) {
        this.Title = Title;
    }

    /**
     *
     * @return
     * The FilePath
     */
    public String getFilePath() {
        return FilePath;
    }

    /**
     *
     * @param FilePath
     * The FilePath
     */
    public void setFilePath(String FilePath) {
        this.FilePath = FilePath;
    }

    /**
     *
     * @return
     * The FileSize
     */
    public String getFileSize() {
        return FileSize;
    }

    /**
     *
     * @param FileSize
     * The FileSize
     */
    public void setFileSize(String FileSize) {
        this.FileSize = FileSize;
    }

    @Expose
    private String Description;
    @Expose
    private String CreatedBy;
    @Expose
    private String CreatedDate;

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }




    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nine fields, then NewCreate as a single byte (1 or 0). writeInt unboxes Sort and Id,
     * so both must be non-null before the entry is parceled.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.Sort);
        dest.writeInt(this.Id);
        dest.writeString(this.Type);
        dest.writeString(this.Title);
        dest.writeString(this.FilePath);
        dest.writeString(this.FileSize);
        dest.writeString(this.Description);
        dest.writeString(this.CreatedBy);
        dest.writeString(this.CreatedDate);
        dest.writeByte((byte) (NewCreate ? 1 : 0));
    }

    public Handbook() {

    }
    public Handbook(Parcel in) {

        readFromParcel(in);
    }

    /**
     * Reads back in exactly the order writeToParcel uses: Sort, Id, seven strings, then the flag
     * byte, where any nonzero value counts as true.
     */
    public void readFromParcel(Parcel in){
        this.Sort = in.readInt();
        this.Id = in.readInt();
        this.Type = in.readString();
        this.Title = in.readString();
        this.FilePath = in.readString();
        this.FileSize = in.readString();
        this.Description = in.readString();
        this.CreatedBy = in.readString();
        this.CreatedDate = in.readString();
        this.NewCreate = in.readByte() != 0;
    }

    /**
     * Android looks up this static CREATOR field to rebuild Handbook objects and arrays from a
     * Parcel.
     */
    public static final Creator CREATOR = new Creator() {
        public Handbook createFromParcel(Parcel in) {
            return new Handbook(in);
        }
        public Handbook[] newArray(int size) {
            return new Handbook[size];
        }
    };

    /**
     * Builds one entry per row, positions 0 to getCount()-1. An empty cursor gives an empty list.
     * Each getHandbook call moves the cursor, so afterwards it rests on the last row.
     */
    public static ArrayList<Handbook> getHandbooks(Cursor pCursor){
        ArrayList<Handbook> handbooks = new ArrayList<Handbook>();

        for (int i = 0; i < pCursor.getCount(); i++) {
            Handbook handbook = getHandbook(pCursor, i);
            handbooks.add(handbook);
        }
        return handbooks;
    }

    /**
     * A null cursor yields a blank entry with every field null except NewCreate (false). Otherwise
     * the cursor is moved to pPosition, changing the position that other users of the same cursor
     * see, and each column is looked up by name.
     */
    public static Handbook getHandbook(Cursor pCursor, int pPosition){
        Handbook handbook = new Handbook();

        if (pCursor != null) {
            pCursor.moveToPosition(pPosition);

            handbook.setSort(pCursor.getInt(pCursor.getColumnIndex("sort")));
            handbook.setId(pCursor.getInt(pCursor.getColumnIndex("id")));
            handbook.setType(pCursor.getString(pCursor.getColumnIndex("type")));
            handbook.setTitle(pCursor.getString(pCursor.getColumnIndex("title")));
            handbook.setFilePath(pCursor.getString(pCursor.getColumnIndex("file_path")));
            handbook.setFileSize(pCursor.getString(pCursor.getColumnIndex("file_size")));
            handbook.setDescription(pCursor.getString(pCursor.getColumnIndex("description")));
            handbook.setCreatedBy(pCursor.getString(pCursor.getColumnIndex("created_by")));
            handbook.setFileSizeBytes(pCursor.getInt(pCursor.getColumnIndex("file_size_bytes")));
            handbook.setCreatedDate(pCursor.getString(pCursor.getColumnIndex("created_date")));
            handbook.setPath(pCursor.getString(pCursor.getColumnIndex("path")));
            // new_create is read as text, and Boolean.valueOf gives true only for "true" in any
            // letter case. For example, "1" or a null value both become false.
            handbook.setNewCreate(Boolean.valueOf(pCursor.getString(pCursor.getColumnIndex("new_create"))));
        }

        return handbook;

    }

}
