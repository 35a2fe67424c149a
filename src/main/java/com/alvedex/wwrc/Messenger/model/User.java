/*
 * Models a person record that comes from two sources. Gson fills five paging fields from JSON, and
 * database Cursor rows are read by column name into eight profile strings. The static helpers move
 * the cursor to a row and copy its columns through the setters; getArrayGroupMember repeats that
 * for every row. Parcel support covers only the eight profile strings, so the paging fields do not
 * survive a Parcel round trip. The Cursor is passed in by the caller and is never closed here.
 */
package com.alvedex.wwrc.Messenger.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class User implements Parcelable {


    @Expose
    @SerializedName("LastUpdate")
    private String lastUpdate;
    @Expose
    @SerializedName("NoOfPage")
    private Integer noOfPage;
    @Expose
    @SerializedName("NoOfRecords")
    private Integer noOfRecords;
    @Expose
    @SerializedName("NoPerPage")
    private Integer noPerPage;
    @Expose
    @SerializedName("PageNo")
    private Integer pageNo;
    /**
     * The eight profile fields are filled from cursor columns in getUser and getGroupMember. The
     * columns use snake case, for example "employee_name" goes to name and "ox_user" to oxUser.
     */
    private String image;
    private String employeeId;
    private String name;
    private String oxUser;
    private String contactNo;
    private String officeNo;
    private String position;
    private String countryImage;

    /**
     * 
     * @return
     *     The lastUpdate
     */
    public String getLastUpdate() {
        return lastUpdate;
    }

    /**
     * 
     * @param lastUpdate
     *     The LastUpdate
     */
    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    /**
     * 
     * @return
     *     The pageNo
     */
    public Integer getPageNo() {
        return pageNo;
    }

    /**
     * 
     * @param pageNo
     *     The PageNo
     */
    public void setPageNo(Integer pageNo) {
        this.pageNo = pageNo;
    }

    /**
     * 
     * @return
     *     The noPerPage
     */
    public Integer getNoPerPage() {
        return noPerPage;
    }

    /**
     * 
     * @param noPerPage
     *     The NoPerPage
     */
    public void setNoPerPage(Integer noPerPage) {
        this.noPerPage = noPerPage;
    }

    /**
     * 
     * @return
     *     The noOfRecords
     */
    public Integer getNoOfRecords() {
        return noOfRecords;
    }

    /**
     * 
     * @param noOfRecords
     *     The NoOfRecords
     */
    public void setNoOfRecords(Integer noOfRecords) {
        this.noOfRecords = noOfRecords;
    }

    /**
     * 
     * @return
     *     The noOfPage
     */
    public Integer getNoOfPage() {
        return noOfPage;
    }

    /**
     * 
     * @param noOfPage
     *     The NoOfPage
     */
    public void setNoOfPage(Integer noOfPage) {
        this.noOfPage = noOfPage;
    }

    /**
     * 
     * @return
     *     The image
     */
    public String getImage() {
        return image;
    }

    /**
     * 
     * @param image
     *     The image
     */
    public void setImage(String image) {
        this.image = image;
    }

    /**
     * 
     * @return
     *     The employeeId
     */
    public String getEmployeeId() {
        return employeeId;
    }

    /**
     * 
     * @param employeeId
     *     The employee_id
     */
    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    /**
     * 
     * @return
     *     The name
     */
    public String getName() {
        return name;
    }

    /**
     * 
     * @param name
     *     The name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 
     * @return
     *     The oxUser
     */
    public String getOxUser() {
        return oxUser;
    }

    /**
     * 
     * @param oxUser
     *     The oxUser
     */
    public void setOxUser(String oxUser) {
        this.oxUser = oxUser;
    }

    /**
     * 
     * @return
     *     The contactNo
     */
    public String getContactNo() {
        return contactNo;
    }

    /**
     * 
     * @param contactNo
     *     The contact_no
     */
    public void setContactNo(String contactNo) {
        this.contactNo = contactNo;
    }

    /**
     * 
     * @return
     *     The officeNo
     */
    public String getOfficeNo() {
        return officeNo;
    }

    /**
     * 
     * @param officeNo
     *     The office_no
     */
    public void setOfficeNo(String officeNo) {
        this.officeNo = officeNo;
    }

    /**
     * 
     * @return
     *     The position
     */
    public String getPosition() {
        return position;
    }

    /**
     * 
     * @param position
     *     The position
     */
    public void setPosition(String position) {
        this.position = position;
    }

    /**
     * 
     * @return
     *     The countryImage
     */
    public String getCountryImage() {
        return countryImage;
    }

    /**
     * 
     * @param countryImage
     *     The country_image
     */
    public void setCountryImage(String countryImage) {
        this.countryImage = countryImage;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parceled fields are all strings, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only the eight profile strings, in the order the Parcel constructor reads them.
        // lastUpdate and the four paging Integers are left out, so a rebuilt copy has them as
        // null.
        dest.writeString(image);
        dest.writeString(employeeId);
        dest.writeString(name);
        dest.writeString(oxUser);
        dest.writeString(contactNo);
        dest.writeString(officeNo);
        dest.writeString(position);
        dest.writeString(countryImage);
    }

    public User() {
    }

    /**
     * Reads the same eight strings in the same order that writeToParcel wrote them; a change to
     * one method must be mirrored in the other.
     */
    protected User(Parcel in) {
        this.image = in.readString();
        this.employeeId = in.readString();
        this.name = in.readString();
        this.oxUser = in.readString();
        this.contactNo = in.readString();
        this.officeNo = in.readString();
        this.position = in.readString();
        this.countryImage = in.readString();
    }

    /**
     * Android requires this public static field to rebuild User objects. newArray builds typed
     * arrays when a Parcel holds an array of users.
     */
    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    /**
     * Builds a User from the row at position. The boolean from moveToPosition is ignored, so
     * position must lie in 0..getCount()-1. The cursor must also contain every column read below,
     * because getColumnIndex returns -1 for a missing name.
     */
    public static User getUser(Cursor cursor, int position) {
        cursor.moveToPosition(position);
        User user = new User();
        // The database column "employee_name" maps to name here, not to a column called "name".
        user.setName(cursor.getString(cursor.getColumnIndex("employee_name")));
        user.setContactNo(cursor.getString(cursor.getColumnIndex("contact_no")));
        user.setCountryImage(cursor.getString(cursor.getColumnIndex("country_image")));
        user.setEmployeeId(cursor.getString(cursor.getColumnIndex("employee_id")));
        user.setImage(cursor.getString(cursor.getColumnIndex("image")));
        user.setOfficeNo(cursor.getString(cursor.getColumnIndex("office_no")));
        user.setPosition(cursor.getString(cursor.getColumnIndex("position")));
        user.setOxUser(cursor.getString(cursor.getColumnIndex("ox_user")));
        return user;

    }

    /**
     * Walks rows 0 through getCount()-1 and returns one User per row, in cursor order. For a
     * cursor with 3 rows it calls getGroupMember with 0, 1 and 2 and leaves the cursor on row 2.
     * An empty cursor gives an empty list and is not moved.
     */
    public static ArrayList<User> getArrayGroupMember(Cursor cursor) {

        ArrayList<User> users = new ArrayList<User>();
        for (int i = 0; i < cursor.getCount(); i++) {
            users.add(getGroupMember(cursor, i));
        }

        return users;
    }

    /**
     * Reads the same eight columns with the same mapping as getUser, under the same rule that
     * position must be a valid row; getArrayGroupMember calls it once per row.
     */
    public static User getGroupMember(Cursor cursor, int position) {
        cursor.moveToPosition(position);
        User user = new User();
        user.setName(cursor.getString(cursor.getColumnIndex("employee_name")));
        user.setContactNo(cursor.getString(cursor.getColumnIndex("contact_no")));
        user.setCountryImage(cursor.getString(cursor.getColumnIndex("country_image")));
        user.setEmployeeId(cursor.getString(cursor.getColumnIndex("employee_id")));
        user.setImage(cursor.getString(cursor.getColumnIndex("image")));
        user.setOfficeNo(cursor.getString(cursor.getColumnIndex("office_no")));
        user.setPosition(cursor.getString(cursor.getColumnIndex("position")));
        user.setOxUser(cursor.getString(cursor.getColumnIndex("ox_user")));
        return user;

    }

}
