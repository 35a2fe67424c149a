/*
 * Describes one leave type, with Gson mappings for the server's JSON keys and a getType factory
 * that builds one from a provider cursor row. Expose marks every field for Gson instances set to
 * handle only exposed fields, and SerializedName maps keys such as NoAvailable onto noVailable.
 */
package com.alvedex.wwrc.Leave;

import android.database.Cursor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Type {

    @Expose
    @SerializedName("LeaveCode")
    private String LeaveCode;
    @Expose
    @SerializedName("Title")
    private String Title;
    @Expose
    @SerializedName("Description")
    private String Description;
    @Expose
    @SerializedName("Id")
    private Integer Id;
    /**
     * A boxed Double, so it stays null after Gson parsing when the key is absent; getType never
     * leaves it null.
     */
    @Expose
    @SerializedName("NoAvailable")
    private Double noVailable;

    public Type() {

    }

    public Double getNoVailable() {
        return noVailable;
    }

    public void setNoVailable(Double noVailable) {
        this.noVailable = noVailable;
    }

    public Integer getId() {
        return Id;
    }

    public void setId(Integer id) {
        Id = id;
    }

    public String getLeaveCode() {
        return LeaveCode;
    }

    public void setLeaveCode(String leaveCode) {
        LeaveCode = leaveCode;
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

    /**
     * Moves the cursor to position and copies the description, id, leave_code, title and
     * no_available columns; the cursor stays at that position afterwards.
     */
    public static Type getType(Cursor cursor, int position) {
        cursor.moveToPosition(position);
        Type type = new Type();
        type.setDescription(cursor.getString(
                cursor.getColumnIndex("description")));
        type.setId(cursor.getInt(
                cursor.getColumnIndex("id")));
        type.setLeaveCode(cursor.getString(
                cursor.getColumnIndex("leave_code")));
        type.setTitle(cursor.getString(
                cursor.getColumnIndex("title")));
        // A NULL no_available becomes 0.0, so a row without a value still yields a number.
        if (cursor.isNull(cursor.getColumnIndex("no_available"))) {
            type.setNoVailable(0.0);
        } else {
            type.setNoVailable(cursor.getDouble(
                    cursor.getColumnIndex("no_available")));
        }

        return type;
    }


}
