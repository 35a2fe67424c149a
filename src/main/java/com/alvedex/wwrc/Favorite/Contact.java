/*
 * Carries one contact's details between three sources: Gson maps the exposed fields to JSON,
 * getContact fills one from a database cursor row, and the Parcelable methods copy it between
 * Android components. The order that writeToParcel writes is the order that readFromParcel reads
 * back, so the two must change together. isSelect is a list-selection flag with no @Expose. It is
 * neither parceled nor set by getContact, so an object rebuilt from a parcel or a cursor row
 * starts with it false.
 */
package com.alvedex.wwrc.Favorite;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Contact implements Parcelable {
    @Expose
    @SerializedName("Id")
    private Integer Id;
    @Expose
    @SerializedName("FavouriteId")
    private Integer FavouriteId;
    @Expose
    @SerializedName("Country")
    private String Country;
    @Expose
    @SerializedName("CountryImage")
    private String CountryImage;
    @Expose
    @SerializedName("Department")
    private String Department;
    @Expose
    @SerializedName("Gender")
    private String Gender;
    @Expose
    @SerializedName("Name")
    private String Name;
    @Expose
    @SerializedName("Position")
    private String Position;
    @Expose
    @SerializedName("ProfileImage")
    private String ProfileImage;
    @Expose
    @SerializedName("DefaultBranchId")
    private Integer DefaultBranchId;
    @Expose
    @SerializedName("DefaultBranchName")
    private String DefaultBranchName;
    @Expose
    @SerializedName("ContactNo")
    private String ContactNo;
    @Expose
    @SerializedName("Email")
    private String Email;
    @Expose
    @SerializedName("AllBranch")
    private String AllBranch;
    @Expose
    @SerializedName("LastUpdated")
    private String LastUpdated;
    private boolean isSelect = false;
    @Expose
    private String CountryName;
    @Expose
    private String EmployeeNo;
    @Expose
    private String DOB;
    @Expose
    private String OfficeNo;
    @Expose
    private String HODName;
    @Expose
    private String HODId;
    @Expose
    private String OXUser;

    public String getOXUser() {
        return OXUser;
    }

    public void setOXUser(String OXUser) {
        this.OXUser = OXUser;
    }

    public String getCountryName() {
        return CountryName;
    }

    public void setCountryName(String countryName) {
        CountryName = countryName;
    }

    public String getEmployeeNo() {
        return EmployeeNo;
    }

    public void setEmployeeNo(String employeeNo) {
        EmployeeNo = employeeNo;
    }

    public String getDOB() {
        return DOB;
    }

    public void setDOB(String DOB) {
        this.DOB = DOB;
    }

    public String getOfficeNo() {
        return OfficeNo;
    }

    public void setOfficeNo(String officeNo) {
        OfficeNo = officeNo;
    }

    public String getHODName() {
        return HODName;
    }

    public void setHODName(String HODName) {
        this.HODName = HODName;
    }

    public String getHODId() {
        return HODId;
    }

    public void setHODId(String HODId) {
        this.HODId = HODId;
    }

    /**
     * Leaves every field null and isSelect false until setters, Gson or a cursor fill them.
     */
    public Contact() {

    }

    /**
     * Rebuilds an instance from a parcel produced by writeToParcel; CREATOR calls this.
     */
    public Contact(Parcel in) {
        readFromParcel(in);
    }

    public boolean getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public Integer getId() {
        return Id;
    }

    public void setId(Integer Id) {
        this.Id = Id;
    }

    public Integer getFavouriteId() {
        return FavouriteId;
    }

    public void setFavouriteId(Integer FavouriteId) {
        this.FavouriteId = FavouriteId;
    }

    public String getProfileImage() {
        return ProfileImage;
    }

    public void setProfileImage(String ProfileImage) {
        this.ProfileImage = ProfileImage;
    }

    public Integer getDefaultBranchId() {
        return DefaultBranchId;
    }

    public void setDefaultBranchId(Integer DefaultBranchId) {
        this.DefaultBranchId = DefaultBranchId;
    }

    public String getDefaultBranchName() {
        return DefaultBranchName;
    }

    public void setDefaultBranchName(String DefaultBranchName) {
        this.DefaultBranchName = DefaultBranchName;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String Country) {
        this.Country = Country;
    }

    public String getCountryImage() {
        return CountryImage;
    }

    public void setCountryImage(String CountryImage) {
        this.CountryImage = CountryImage;
    }

    public String getGender() {
        return Gender;
    }

    public void setGender(String Gender) {
        this.Gender = Gender;
    }

    public String getDepartment() {
        return Department;
    }

    public void setDepartment(String Department) {
        this.Department = Department;
    }

    public String getPosition() {
        return Position;
    }

    public void setPosition(String Position) {
        this.Position = Position;
    }

    public String getContactNo() {
        return ContactNo;
    }

    public void setContactNo(String ContactNo) {
        this.ContactNo = ContactNo;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }

    public String getAllBranch() {
        return AllBranch;
    }

    public void setAllBranch(String AllBranch) {
        this.AllBranch = AllBranch;
    }

    public String getLastUpdated() {
        return LastUpdated;
    }

    public void setLastUpdated(String LastUpdated) {
        this.LastUpdated = LastUpdated;
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here is the parcel format: readFromParcel reads the same 22 values in this
     * sequence. writeInt unboxes the three Integer fields, so Id, FavouriteId and DefaultBranchId
     * must be non-null or this throws NullPointerException. The string fields may be null.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Id);
        dest.writeInt(FavouriteId);
        dest.writeString(ProfileImage);
        dest.writeInt(DefaultBranchId);
        dest.writeString(DefaultBranchName);
        dest.writeString(Name);
        dest.writeString(Country);
        dest.writeString(CountryImage);
        dest.writeString(Gender);
        dest.writeString(Department);
        dest.writeString(Position);
        dest.writeString(ContactNo);
        dest.writeString(Email);
        dest.writeString(AllBranch);
        dest.writeString(LastUpdated);
        dest.writeString(CountryName);
        dest.writeString(EmployeeNo);
        dest.writeString(DOB);
        dest.writeString(OfficeNo);
        dest.writeString(HODName);
        dest.writeString(HODId);
        dest.writeString(OXUser);
    }

    /**
     * Reads values in exactly the writeToParcel sequence; reading one out of place would shift
     * every later field. isSelect is not read, so it stays false.
     */
    public void readFromParcel(Parcel source) {
        this.Id = source.readInt();
        this.FavouriteId = source.readInt();
        this.ProfileImage = source.readString();
        this.DefaultBranchId = source.readInt();
        this.DefaultBranchName = source.readString();
        this.Name = source.readString();
        this.Country = source.readString();
        this.CountryImage = source.readString();
        this.Gender = source.readString();
        this.Department = source.readString();
        this.Position = source.readString();
        this.ContactNo = source.readString();
        this.Email = source.readString();
        this.AllBranch = source.readString();
        this.LastUpdated = source.readString();
        this.CountryName = source.readString();
        this.EmployeeNo = source.readString();
        this.DOB = source.readString();
        this.OfficeNo = source.readString();
        this.HODName = source.readString();
        this.HODId = source.readString();
        this.OXUser = source.readString();
    }

    /**
     * Lets Parcel and Intent extras rebuild Contact objects and typed arrays of them.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public Contact createFromParcel(Parcel in) {
            return new Contact(in);
        }

        public Contact[] newArray(int size) {
            return new Contact[size];
        }
    };

    /**
     * Moves the cursor to index and copies every listed column into a new Contact, leaving the
     * cursor at that position afterwards. A closed cursor yields null. Each column name must be in
     * the cursor's projection, since a missing one makes getColumnIndex return -1 and the read at
     * that index fails. Column names differ from the JSON keys; the profile image comes from
     * "image", and the default branch from "branch_id" and "branch_name".
     */
    public static Contact getContact(Cursor c, int index) {
        Contact result;
        if (!c.isClosed()) {
            // If index is outside the row range, the move fails and the reads that follow throw.
            c.moveToPosition(index);
            result = new Contact();
            result.setId(c.getInt(c.getColumnIndex("id")));
            result.setAllBranch(c.getString(c.getColumnIndex("all_branch")));
            result.setContactNo(c.getString(c.getColumnIndex("contact_no")));
            result.setCountry(c.getString(c.getColumnIndex("country")));
            result.setCountryImage(c.getString(c.getColumnIndex("country_image")));
            // getInt returns a primitive, so Id, FavouriteId and DefaultBranchId are never null
            // after this method, which keeps writeToParcel's unboxing from failing.
            result.setDefaultBranchId(c.getInt(c.getColumnIndex("branch_id")));
            result.setDefaultBranchName(c.getString(c.getColumnIndex("branch_name")));
            result.setDepartment(c.getString(c.getColumnIndex("department")));
            result.setEmail(c.getString(c.getColumnIndex("email")));
            result.setFavouriteId(c.getInt(c.getColumnIndex("favorite_id")));
            result.setGender(c.getString(c.getColumnIndex("gender")));
            result.setLastUpdated(c.getString(c.getColumnIndex("last_updated")));
            result.setName(c.getString(c.getColumnIndex("name")));
            result.setPosition(c.getString(c.getColumnIndex("position")));
            result.setProfileImage(c.getString(c.getColumnIndex("image")));
            result.setCountryName(c.getString(c.getColumnIndex("country_name")));
            result.setDOB(c.getString(c.getColumnIndex("dob")));
            result.setEmployeeNo(c.getString(c.getColumnIndex("employee_no")));
            result.setHODId(c.getString(c.getColumnIndex("hod_id")));
            result.setHODName(c.getString(c.getColumnIndex("hod_name")));
            result.setOfficeNo(c.getString(c.getColumnIndex("office_no")));
            result.setOXUser(c.getString(c.getColumnIndex("ox_user")));
            return result;
        }
        return null;
    }
}
