/*
 * Gson-mapped group member that can also be built from a local database row by getMember. The nine
 * annotated fields follow JSON keys. The six unannotated fields (owner, employeeId, contactNo,
 * officeNo, position, countryImage) have no @Expose, so a Gson built with
 * excludeFieldsWithoutExposeAnnotation skips them, and only getMember or their setters fill them.
 * The accessors do nothing beyond reading and writing.
 */
package com.alvedex.wwrc.Chat.model;

import android.database.Cursor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Member {
    @SerializedName("Id")
    @Expose
    private String Id;

    @SerializedName("GroupId")
    @Expose
    private String GroupId;

    @SerializedName("GroupName")
    @Expose
    private String GroupName;

    @SerializedName("GroupImage")
    @Expose
    private String GroupImage;

    @SerializedName("OXUser")
    @Expose
    private String OXUser;

    @SerializedName("Name")
    @Expose
    private String Name;

    @SerializedName("ProfileImage")
    @Expose
    private String ProfileImage;

    @SerializedName("CreateBy")
    @Expose
    private String CreateBy;

    @SerializedName("CreateDate")
    @Expose
    private String CreateDate;

    private String owner;
    private String employeeId;
    private String contactNo;
    private String officeNo;
    private String position;
    private String countryImage;

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String groupName) {
        GroupName = groupName;
    }

    public String getGroupImage() {
        return GroupImage;
    }

    public void setGroupImage(String groupImage) {
        GroupImage = groupImage;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public String getContactNo() {
        return contactNo;
    }

    public void setContactNo(String contactNo) {
        this.contactNo = contactNo;
    }

    public String getOfficeNo() {
        return officeNo;
    }

    public void setOfficeNo(String officeNo) {
        this.officeNo = officeNo;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getCountryImage() {
        return countryImage;
    }

    public void setCountryImage(String countryImage) {
        this.countryImage = countryImage;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getGroupId() {
        return GroupId;
    }

    public void setGroupId(String GroupId) {
        this.GroupId = GroupId;
    }

    public String getOXUser() {
        return OXUser;
    }

    public void setOXUser(String OXUser) {
        this.OXUser = OXUser;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getProfileImage() {
        return ProfileImage;
    }

    public void setProfileImage(String ProfileImage) {
        this.ProfileImage = ProfileImage;
    }

    public String getCreateBy() {
        return CreateBy;
    }

    public void setCreateBy(String CreateBy) {
        this.CreateBy = CreateBy;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String CreateDate) {
        this.CreateDate = CreateDate;
    }

    /**
     * Moves the cursor to position and copies ten columns into fields, for example employee_name
     * into Name and image into ProfileImage; Id, GroupName, GroupImage, CreateBy and CreateDate
     * stay null. Position must be a valid row index because the moveToPosition result is ignored.
     * Every listed column must be present, since a missing name gives index -1 and getString(-1)
     * throws. Column values that are null come back as null strings.
     */
    public static Member getMember(Cursor c, int position) {
        c.moveToPosition(position);
        Member member = new Member();
        member.setName(c.getString(c.getColumnIndex("employee_name")));
        member.setProfileImage(c.getString(c.getColumnIndex("image")));
        member.setOwner(c.getString(c.getColumnIndex("owner")));
        member.setGroupId(c.getString(c.getColumnIndex("group_id")));
        // The ox_user column feeds OXUser, the same field Gson reads from the "OXUser" key, so
        // both sources fill the same slot.
        member.setOXUser(c.getString(c.getColumnIndex("ox_user")));
        member.setEmployeeId(c.getString(c.getColumnIndex("employee_id")));
        member.setContactNo(c.getString(c.getColumnIndex("contact_no")));
        member.setOfficeNo(c.getString(c.getColumnIndex("office_no")));
        member.setPosition(c.getString(c.getColumnIndex("position")));
        member.setCountryImage(c.getString(c.getColumnIndex("country_image")));

        return member;
    }
}
