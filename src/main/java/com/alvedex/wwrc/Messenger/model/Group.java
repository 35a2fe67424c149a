/*
 * Represents a chat group. It can be filled from JSON by Gson, rebuilt from a local database row
 * by getGroup, and passed between components as a Parcelable. Besides group identity it carries
 * creator and updater fields, paging metadata, and three values (IsDelete, IsNew, file) that have
 * neither @SerializedName nor @Expose. The parcel constructor and writeToParcel must list all
 * twenty fields in the same order, or values shift into the wrong fields.
 */
package com.alvedex.wwrc.Messenger.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.File;

public class Group implements Parcelable {

    /**
     * Id, Name and Image are kept as separate fields alongside GroupId, GroupName and GroupImage;
     * getGroup fills only the Group* ones.
     */
    @SerializedName("Id")
    @Expose
    private String id;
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
    @SerializedName("ProfileImage")
    @Expose
    private String ProfileImage;
    @SerializedName("Name")
    @Expose
    private String name;
    @SerializedName("Image")
    @Expose
    private String image;
    @SerializedName("CreateBy")
    @Expose
    private String createBy;
    @SerializedName("CreateDate")
    @Expose
    private String createDate;
    @SerializedName("UpdateBy")
    @Expose
    private String updateBy;
    @SerializedName("UpdateDate")
    @Expose
    private String updateDate;
    @SerializedName("LastUpdate")
    @Expose
    private String lastUpdate;
    @SerializedName("PageNo")
    @Expose
    private Integer pageNo;
    @SerializedName("NoPerPage")
    @Expose
    private Integer noPerPage;
    @SerializedName("NoOfRecords")
    @Expose
    private Integer noOfRecords;
    @SerializedName("NoOfPage")
    @Expose
    private Integer noOfPage;
    /**
     * IsDelete and IsNew start as false, not null, for objects made with the no-arg constructor.
     * The parcel constructor, however, restores whatever was written, including null.
     */
    private Boolean IsDelete = false;
    private Boolean IsNew = false;
    /**
     * Written to the parcel with writeSerializable, which works because File is Serializable; a
     * null file round-trips as null.
     */
    private File file;

    public Group() {
    }

    protected Group(Parcel in) {
        id = in.readString();
        GroupId = in.readString();
        GroupName = in.readString();
        GroupImage = in.readString();
        OXUser = in.readString();
        ProfileImage = in.readString();
        name = in.readString();
        image = in.readString();
        createBy = in.readString();
        createDate = in.readString();
        updateBy = in.readString();
        updateDate = in.readString();
        // IsDelete and IsNew are read between updateDate and lastUpdate, matching writeToParcel
        // rather than the order the fields are declared.
        IsDelete = (Boolean) in.readValue(Boolean.class.getClassLoader());
        IsNew = (Boolean) in.readValue(Boolean.class.getClassLoader());
        lastUpdate = in.readString();
        pageNo = (Integer) in.readValue(Integer.class.getClassLoader());
        noPerPage = (Integer) in.readValue(Integer.class.getClassLoader());
        noOfRecords = (Integer) in.readValue(Integer.class.getClassLoader());
        noOfPage = (Integer) in.readValue(Integer.class.getClassLoader());
        file = (File) in.readSerializable();
    }

    /**
     * The framework uses CREATOR to rebuild a Group from a Parcel; newArray only allocates an
     * array of nulls.
     */
    public static final Creator<Group> CREATOR = new Creator<Group>() {
        @Override
        public Group createFromParcel(Parcel in) {
            return new Group(in);
        }

        @Override
        public Group[] newArray(int size) {
            return new Group[size];
        }
    };

    public String getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public Integer getPageNo() {
        return pageNo;
    }

    public void setPageNo(Integer pageNo) {
        this.pageNo = pageNo;
    }

    public Integer getNoPerPage() {
        return noPerPage;
    }

    public void setNoPerPage(Integer noPerPage) {
        this.noPerPage = noPerPage;
    }

    public Integer getNoOfRecords() {
        return noOfRecords;
    }

    public void setNoOfRecords(Integer noOfRecords) {
        this.noOfRecords = noOfRecords;
    }

    public Integer getNoOfPage() {
        return noOfPage;
    }

    public void setNoOfPage(Integer noOfPage) {
        this.noOfPage = noOfPage;
    }

    public Boolean getIsNew() {
        return IsNew;
    }

    public void setIsNew(Boolean isNew) {
        IsNew = isNew;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public Boolean getIsDelete() {
        return IsDelete;
    }

    public void setIsDelete(Boolean isDelete) {
        IsDelete = isDelete;
    }

    public String getGroupImage() {
        return GroupImage;
    }

    public void setGroupImage(String groupImage) {
        GroupImage = groupImage;
    }

    public String getGroupId() {
        return GroupId;
    }

    public void setGroupId(String groupId) {
        GroupId = groupId;
    }

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String groupName) {
        GroupName = groupName;
    }

    public String getOXUser() {
        return OXUser;
    }

    public void setOXUser(String OXUser) {
        this.OXUser = OXUser;
    }

    public String getProfileImage() {
        return ProfileImage;
    }

    public void setProfileImage(String profileImage) {
        ProfileImage = profileImage;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getUpdateBy() {
        return updateBy;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    /**
     * Moves the cursor to row i and copies five columns into a new Group. The cursor stays at row
     * i afterwards, so a caller looping over rows must not rely on its earlier position.
     */
    public static Group getGroup(Cursor cursor, int i) {
        cursor.moveToPosition(i);
        Group groups = new Group();
        // Column names differ from field names: the name column goes to GroupName and the icon
        // column to GroupImage, not to the separate name and image fields.
        groups.setGroupId(cursor.getString(cursor.getColumnIndex("group_id")));
        groups.setGroupName(cursor.getString(cursor.getColumnIndex("name")));
        groups.setGroupImage(cursor.getString(cursor.getColumnIndex("icon")));
        groups.setCreateBy(cursor.getString(cursor.getColumnIndex("create_by")));
        // is_delete is read as text. Boolean.valueOf gives true only for "true" in any letter case
        // and false for anything else, including null, so a stored "1" reads as false.
        groups.setIsDelete(Boolean.valueOf(cursor.getString(cursor.getColumnIndex("is_delete"))));
        return groups;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(GroupId);
        dest.writeString(GroupName);
        dest.writeString(GroupImage);
        dest.writeString(OXUser);
        dest.writeString(ProfileImage);
        dest.writeString(name);
        dest.writeString(image);
        dest.writeString(createBy);
        dest.writeString(createDate);
        dest.writeString(updateBy);
        dest.writeString(updateDate);
        dest.writeValue(IsDelete);
        dest.writeValue(IsNew);
        dest.writeString(lastUpdate);
        dest.writeValue(pageNo);
        dest.writeValue(noPerPage);
        dest.writeValue(noOfRecords);
        dest.writeValue(noOfPage);
        // Writes file last, matching the readSerializable call that ends the parcel constructor.
        dest.writeSerializable(file);
    }
}
