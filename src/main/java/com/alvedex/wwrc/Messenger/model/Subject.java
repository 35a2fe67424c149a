/*
 * Describes a messaging record as it arrives in JSON. It mixes paging counters, record metadata
 * (id, name, image, creator and updater with their dates), group fields, the "msgfrom" and "msgto"
 * values, flags, a send date and a version number. Gson fills each field through its
 * @SerializedName key, and several keys differ from the Java names. The class is Parcelable:
 * writeToParcel emits every field, and the protected Parcel constructor reads them back in the
 * identical order, with CREATOR as Android's entry point. The accessors only store and return
 * references, with no validation or copying.
 */
package com.alvedex.wwrc.Messenger.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvedex.wwrc.Chat.model.Member;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Subject implements Parcelable{
    /**
     * Plain strings under the JSON key "member", kept separate from the Member objects under
     * "items". getMember returns this list, while getMembers returns the other one.
     */
    @Expose
    @SerializedName("member")
    private List<String> member = new ArrayList<String>();
    /**
     * Member objects from the "items" key. They are parceled with writeList rather than
     * writeTypedList, so each element passes through Parcel.writeValue and must be a type that
     * method can write.
     */
    @Expose
    @SerializedName("items")
    private List<Member> items = new ArrayList<Member>();

    @Expose
    @SerializedName("owner")
    private String owner;



    /**
     * These flags and the other flags below are boxed Booleans, so a key missing from the JSON
     * leaves null. Unboxing such a value in a condition throws a NullPointerException.
     */
    @Expose
    @SerializedName("isimage")
    private Boolean isimage;
    @Expose
    @SerializedName("isgroup")
    private Boolean isgroup;


    /**
     * These capitalised field names follow the JSON keys exactly, and their accessors keep the
     * same capitalisation after get and set.
     */
    @Expose
    @SerializedName("LastUpdate")
    private String LastUpdate;
    @Expose
    @SerializedName("PageNo")
    private Integer PageNo;
    @Expose
    @SerializedName("NoPerPage")
    private Integer NoPerPage;
    @Expose
    @SerializedName("NoOfRecords")
    private Integer NoOfRecords;
    @Expose
    @SerializedName("NoOfPage")
    private Integer NoOfPage;
    @Expose
    @SerializedName("Id")
    private String Id;
    @Expose
    @SerializedName("Name")
    private String Name;
    @Expose
    @SerializedName("Image")
    private String Image;
    @Expose
    @SerializedName("CreateBy")
    private String CreateBy;
    @Expose
    @SerializedName("CreateDate")
    private String CreateDate;
    @Expose
    @SerializedName("UpdateBy")
    private String UpdateBy;
    @Expose
    @SerializedName("UpdateDate")
    private String UpdateDate;

    /**
     * The JSON keys here are lower case ("groupname", "groupid"), while the Java fields use camel
     * case.
     */
    @Expose
    @SerializedName("groupname")
    private String groupName;

    @Expose
    @SerializedName("groupid")
    private String groupId;

    /**
     * Stored as from and to in Java but carried under the keys "msgfrom" and "msgto" in JSON.
     */
    @Expose
    @SerializedName("msgfrom")
    private String from;

    @Expose
    @SerializedName("msgto")
    private String to;

    public Subject() {
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    /**
     * Several fields are declared between accessors further down. Their place in the class does
     * not matter; only their place in writeToParcel and the Parcel constructor has to line up.
     */
    @Expose
    @SerializedName("isdelete")
    private Boolean isDelete;

    public String getSendDate() {
        return sendDate;
    }

    public void setSendDate(String sendDate) {
        this.sendDate = sendDate;
    }

    @Expose
    @SerializedName("senddate")
    private String sendDate;

    /**
     * Its accessors sit at the end of the class. It is the last value in the parcel and, like the
     * other boxed fields, is written with writeValue so that null is kept.
     */
    @Expose
    @SerializedName("version")
    private Integer version;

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

    @Expose
    @SerializedName("isgroupupdate")
    private Boolean isGroupUpdate;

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

    /**
     *
     * @return
     * The Id
     */
    public String getId() {
        return Id;
    }

    /**
     *
     * @param Id
     * The Id
     */
    public void setId(String Id) {
        this.Id = Id;
    }

    /**
     *
     * @return
     * The Name
     */
    public String getName() {
        return Name;
    }

    /**
     *
     * @param Name
     * The Name
     */
    public void setName(String Name) {
        this.Name = Name;
    }

    /**
     *
     * @return
     * The Image
     */
    public String getImage() {
        return Image;
    }

    /**
     *
     * @param Image
     * The Image
     */
    public void setImage(String Image) {
        this.Image = Image;
    }

    /**
     *
     * @return
     * The CreateBy
     */
    public String getCreateBy() {
        return CreateBy;
    }

    /**
     *
     * @param CreateBy
     * The CreateBy
     */
    public void setCreateBy(String CreateBy) {
        this.CreateBy = CreateBy;
    }

    /**
     *
     * @return
     * The CreateDate
     */
    public String getCreateDate() {
        return CreateDate;
    }

    /**
     *
     * @param CreateDate
     * The CreateDate
     */
    public void setCreateDate(String CreateDate) {
        this.CreateDate = CreateDate;
    }

    /**
     *
     * @return
     * The UpdateBy
     */
    public String getUpdateBy() {
        return UpdateBy;
    }

    /**
     *
     * @param UpdateBy
     * The UpdateBy
     */
    public void setUpdateBy(String UpdateBy) {
        this.UpdateBy = UpdateBy;
    }

    /**
     *
     * @return
     * The UpdateDate
     */
    public String getUpdateDate() {
        return UpdateDate;
    }

    /**
     *
     * @param UpdateDate
     * The UpdateDate
     */
    public void setUpdateDate(String UpdateDate) {
        this.UpdateDate = UpdateDate;
    }

    /**
     *
     * @return
     * The LastUpdate
     */
    public String getLastUpdate() {
        return LastUpdate;
    }

    /**
     *
     * @param LastUpdate
     * The LastUpdate
     */
    public void setLastUpdate(String LastUpdate) {
        this.LastUpdate = LastUpdate;
    }

    /**
     *
     * @return
     * The PageNo
     */
    public Integer getPageNo() {
        return PageNo;
    }

    /**
     *
     * @param PageNo
     * The PageNo
     */
    public void setPageNo(Integer PageNo) {
        this.PageNo = PageNo;
    }

    /**
     *
     * @return
     * The NoPerPage
     */
    public Integer getNoPerPage() {
        return NoPerPage;
    }

    /**
     *
     * @param NoPerPage
     * The NoPerPage
     */
    public void setNoPerPage(Integer NoPerPage) {
        this.NoPerPage = NoPerPage;
    }

    /**
     *
     * @return
     * The NoOfRecords
     */
    public Integer getNoOfRecords() {
        return NoOfRecords;
    }

    /**
     *
     * @param NoOfRecords
     * The NoOfRecords
     */
    public void setNoOfRecords(Integer NoOfRecords) {
        this.NoOfRecords = NoOfRecords;
    }

    /**
     *
     * @return
     * The NoOfPage
     */
    public Integer getNoOfPage() {
        return NoOfPage;
    }

    /**
     *
     * @param NoOfPage
     * The NoOfPage
     */
    public void setNoOfPage(Integer NoOfPage) {
        this.NoOfPage = NoOfPage;
    }

    /**
     * @return The items
     */
    public List<Member> getMembers() {
        return items;
    }

    /**
     * @param items The items
     */
    public void setMembers(List<Member> items) {
        this.items = items;
    }

    /**
     * 
     * @return
     *     The isimage
     */
    public Boolean getIsimage() {
        return isimage;
    }

    /**
     * 
     * @param isimage
     *     The isimage
     */
    public void setIsimage(Boolean isimage) {
        this.isimage = isimage;
    }

    /**
     * 
     * @return
     *     The isgroup
     */
    public Boolean getIsgroup() {
        return isgroup;
    }

    /**
     * 
     * @param isgroup
     *     The isgroup
     */
    public void setIsgroup(Boolean isgroup) {
        this.isgroup = isgroup;
    }

    /**
     * 
     * @return
     *     The member
     */
    public List<String> getMember() {
        return member;
    }

    /**
     * 
     * @param member
     *     The member
     */
    public void setMember(List<String> member) {
        this.member = member;
    }

    /**
     * 
     * @return
     *     The owner
     */
    public String getOwner() {
        return owner;
    }

    /**
     * 
     * @param owner
     *     The owner
     */
    public void setOwner(String owner) {
        this.owner = owner;
    }



    /**
     * Returns 0 because none of the fields holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All 25 fields are written here, and the constructor below must read them in exactly this
        // sequence. Because a Parcel holds only values, a single mismatch shifts every later value
        // into the wrong field.
        dest.writeStringList(member);
        dest.writeString(owner);
        dest.writeValue(isimage);
        dest.writeValue(isgroup);
        dest.writeString(LastUpdate);
        dest.writeValue(PageNo);
        dest.writeValue(NoPerPage);
        dest.writeValue(NoOfRecords);
        dest.writeValue(NoOfPage);
        // Written as a generic list; the constructor reads it back with Member's class loader so
        // the element class can be resolved.
        dest.writeList(items);
        dest.writeString(Id);
        dest.writeString(Name);
        dest.writeString(Image);
        dest.writeString(CreateBy);
        dest.writeString(CreateDate);
        dest.writeString(UpdateBy);
        dest.writeString(UpdateDate);
        dest.writeString(groupName);
        dest.writeString(groupId);
        dest.writeString(from);
        dest.writeString(to);
        dest.writeValue(isDelete);
        dest.writeValue(isGroupUpdate);
        dest.writeString(sendDate);
        dest.writeValue(version);
    }


    protected Subject(Parcel in) {
        // createStringArrayList pairs with writeStringList in writeToParcel and returns a new list
        // rather than filling the initialised one.
        this.member = in.createStringArrayList();
        this.owner = in.readString();
        this.isimage = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.isgroup = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.LastUpdate = in.readString();
        this.PageNo = (Integer) in.readValue(Integer.class.getClassLoader());
        this.NoPerPage = (Integer) in.readValue(Integer.class.getClassLoader());
        this.NoOfRecords = (Integer) in.readValue(Integer.class.getClassLoader());
        this.NoOfPage = (Integer) in.readValue(Integer.class.getClassLoader());
        // readList fills an existing list instead of returning one, so the field is given a fresh
        // ArrayList before the call.
        this.items = new ArrayList<Member>();
        // The Member class loader lets Parcel find the element class while it rebuilds each entry
        // written by writeList.
        in.readList(this.items, Member.class.getClassLoader());
        this.Id = in.readString();
        this.Name = in.readString();
        this.Image = in.readString();
        this.CreateBy = in.readString();
        this.CreateDate = in.readString();
        this.UpdateBy = in.readString();
        this.UpdateDate = in.readString();
        this.groupName = in.readString();
        this.groupId = in.readString();
        this.from = in.readString();
        this.to = in.readString();
        // isDelete, isGroupUpdate, sendDate and version come last, matching the tail of
        // writeToParcel; a new field must be appended in both places.
        this.isDelete = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.isGroupUpdate = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.sendDate = in.readString();
        this.version = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Android requires this public static field to recreate Subject instances. newArray builds
     * typed arrays when a Parcel carries an array of them.
     */
    public static final Parcelable.Creator<Subject> CREATOR = new Parcelable.Creator<Subject>() {
        @Override
        public Subject createFromParcel(Parcel source) {
            return new Subject(source);
        }

        @Override
        public Subject[] newArray(int size) {
            return new Subject[size];
        }
    };

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }
}
