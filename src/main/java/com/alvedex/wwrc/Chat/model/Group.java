/*
 * Gson-mapped model for a chat group that also carries paging totals and group-event fields, plus
 * a factory that builds a Group from one database row. Gson fills the fields from the JSON keys
 * named in @SerializedName, or getGroup fills a few of them from cursor columns; the accessors
 * only read and write the fields. @Expose matters only when the Gson instance is built with
 * excludeFieldsWithoutExposeAnnotation, and every field here carries it, so such a Gson still
 * reads and writes all of them.
 */
package com.alvedex.wwrc.Chat.model;

import android.database.Cursor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Group {
    @SerializedName("Id")
    @Expose
    private String Id;

    @SerializedName("Name")
    @Expose
    private String Name;

    @SerializedName("Image")
    @Expose
    private String Image;

    @SerializedName("CreateBy")
    @Expose
    private String CreateBy;

    @SerializedName("CreateDate")
    @Expose
    private String CreateDate;

    @SerializedName("UpdateBy")
    @Expose
    private String UpdateBy;

    @SerializedName("UpdateDate")
    @Expose
    private String UpdateDate;

    @SerializedName("LastUpdate")
    @Expose
    private String LastUpdate;

    /**
     * Paging values are boxed Integers, so they stay null when the JSON leaves them out; unboxing
     * one to int would then throw a NullPointerException.
     */
    @SerializedName("PageNo")
    @Expose
    private Integer PageNo;

    @SerializedName("NoPerPage")
    @Expose
    private Integer NoPerPage;

    @SerializedName("NoOfRecords")
    @Expose
    private Integer NoOfRecords;

    @SerializedName("NoOfPage")
    @Expose
    private Integer NoOfPage;

    /**
     * The "items" key holds Member objects and is reached through getMembers/setMembers, not
     * getMember. A Group built by the no-arg constructor, which Gson uses when it can, starts with
     * an empty list rather than null.
     */
    @SerializedName("items")
    @Expose
    private List<Member> items = new ArrayList<>();

    /**
     * This is separate from items: the "member" key is a list of plain strings, reached through
     * getMember/setMember.
     */
    @SerializedName("member")
    @Expose
    private List<String> member = new ArrayList<>();

    @SerializedName("groupid")
    @Expose
    private String groupId;

    @SerializedName("owner")
    @Expose
    private String owner;

    @SerializedName("groupname")
    @Expose
    private String groupName;

    @SerializedName("senddate")
    @Expose
    private String sendDate;

    /**
     * These flags are boxed Booleans and are null when the key is absent, so test them with
     * Boolean.TRUE.equals(...) or a null check rather than unboxing.
     */
    @SerializedName("isgroupupdate")
    @Expose
    private Boolean isGroupUpdate;

    @SerializedName("isdelete")
    @Expose
    private Boolean isDelete;

    @SerializedName("from")
    @Expose
    private String from;

    @SerializedName("isimage")
    @Expose
    private Boolean isimage;

    @SerializedName("isgroup")
    @Expose
    private Boolean isgroup;

    public String getSendDate() {
        return sendDate;
    }

    public void setSendDate(String sendDate) {
        this.sendDate = sendDate;
    }

    public Boolean getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(Boolean isDelete) {
        this.isDelete = isDelete;
    }

    public Boolean getIsGroupUpdate() {
        return isGroupUpdate;
    }

    public void setIsGroupUpdate(Boolean isGroupUpdate) {
        this.isGroupUpdate = isGroupUpdate;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String Image) {
        this.Image = Image;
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

    public String getUpdateBy() {
        return UpdateBy;
    }

    public void setUpdateBy(String UpdateBy) {
        this.UpdateBy = UpdateBy;
    }

    public String getUpdateDate() {
        return UpdateDate;
    }

    public void setUpdateDate(String UpdateDate) {
        this.UpdateDate = UpdateDate;
    }

    public String getLastUpdate() {
        return LastUpdate;
    }

    public void setLastUpdate(String LastUpdate) {
        this.LastUpdate = LastUpdate;
    }

    public Integer getPageNo() {
        return PageNo;
    }

    public void setPageNo(Integer PageNo) {
        this.PageNo = PageNo;
    }

    public Integer getNoPerPage() {
        return NoPerPage;
    }

    public void setNoPerPage(Integer NoPerPage) {
        this.NoPerPage = NoPerPage;
    }

    public Integer getNoOfRecords() {
        return NoOfRecords;
    }

    public void setNoOfRecords(Integer NoOfRecords) {
        this.NoOfRecords = NoOfRecords;
    }

    public Integer getNoOfPage() {
        return NoOfPage;
    }

    public void setNoOfPage(Integer NoOfPage) {
        this.NoOfPage = NoOfPage;
    }

    public List<Member> getMembers() {
        return items;
    }

    /**
     * This replaces the list reference itself, so passing null makes getMembers return null.
     */
    public void setMembers(List<Member> items) {
        this.items = items;
    }

    public Boolean getIsimage() {
        return isimage;
    }

    public void setIsimage(Boolean isimage) {
        this.isimage = isimage;
    }

    public Boolean getIsgroup() {
        return isgroup;
    }

    public void setIsgroup(Boolean isgroup) {
        this.isgroup = isgroup;
    }

    public List<String> getMember() {
        return member;
    }

    public void setMember(List<String> member) {
        this.member = member;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    /**
     * Moves the cursor to position and copies only the group_id, name and icon columns into Id,
     * Name and Image; every other field keeps its default, which is null or an empty list. The
     * result of moveToPosition is not checked, so position must lie in 0..getCount()-1. Each
     * column must also exist, because getColumnIndex gives -1 for a missing name and getString(-1)
     * throws. For example, position 0 on a three-row cursor reads the first row, and the cursor is
     * left on that row afterwards.
     */
    public static Group getGroup(Cursor c, int position) {
        c.moveToPosition(position);

        Group group = new Group();
        group.setId(c.getString(c.getColumnIndex("group_id")));
        group.setName(c.getString(c.getColumnIndex("name")));
        group.setImage(c.getString(c.getColumnIndex("icon")));

        return group;
    }
}
