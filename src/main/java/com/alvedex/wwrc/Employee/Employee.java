/*
 * Holds one employee record that arrives from three places: JSON fields marked for Gson, Android
 * Parcel round trips, and SQLite cursor rows. writeToParcel and readFromParcel stream the fields
 * in one fixed, matching order, and the Parcel constructor and CREATOR rebuild an instance through
 * readFromParcel. Three static factories each move a cursor to a given row and copy named columns
 * into the fields through the setters. Two of them also load the selection flag, and the third
 * loads action data instead. The sale targets are kept in a list, which the no-argument
 * constructor creates empty.
 */
package com.alvedex.wwrc.Employee;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * A mutable holder in which every setter assigns its argument directly, with no checks.
 * setSaleTargetList stores the caller's list reference itself, so later changes to that list are
 * visible through this object.
 */
public class Employee implements Parcelable {

    @Expose
    private String Name;
    @Expose
    private String Department;
    @Expose
    private String Position;
    @Expose
    private String ContactNo;
    @Expose
    private String OfficeNo;
    @Expose
    private String Email;
    @Expose
    private String Country;
    @Expose
    private String CountryImage;
    @Expose
    private String Gender;
    @Expose
    private String LastUpdated;
    @Expose
    private String ProfileImage;
    /**
     * Id, DefaultBranchId and FavouriteId are boxed so they can be null when JSON omits them. The
     * cursor factories always fill them from a primitive int, so an instance built from a row
     * never has null here.
     */
    @Expose
    private Integer Id;
    @Expose
    private String AllBranch;
    @Expose
    private String Message;
    @Expose
    private String OXUser;
    @Expose
    private String DefaultBranchName;
    @Expose
    private Integer DefaultBranchId;
    @Expose
    private Integer FavouriteId;
    @Expose
    private String CountryName;
    @Expose
    private String DOB;
    @Expose
    private String EmployeeNo;
    @Expose
    private String HODId;
    @Expose
    private String HODName;
    /**
     * Starts false, and both isSelect() and getIsSelect() return this same flag.
     */
    @Expose
    private boolean isSelect = false;
    /**
     * action, actionId and createDate are set only by getRecentData and are not part of
     * writeToParcel. A copy rebuilt from a parcel therefore has null, 0 and null in them, whatever
     * the source held.
     */
    private String action;
    private int actionId;
    private String createDate;
    private String AccessCode;
    private String ReceiveReminder;

    private String ModuleAccess;

    private String MonitorBranch;

    /**
     * Travels through the parcel with writeList and readArrayList, unlike the string and Integer
     * fields.
     */
    private List<SaleTarget> SaleTargetList;

    public List<SaleTarget> getSaleTargetList() {
        return SaleTargetList;
    }

    public void setSaleTargetList(List<SaleTarget> saleTargetList) {
        SaleTargetList = saleTargetList;
    }

    /**
     * Only this constructor creates the empty sale target list, so getSaleTargetList is non-null
     * for a fresh instance until a setter replaces it.
     */
    public Employee() {
        SaleTargetList = new ArrayList<>();
    }

    /**
     * Creates no list of its own; readFromParcel sets every parcelled field, including
     * SaleTargetList, from the stream. A list that was null when written comes back as null.
     */
    public Employee(Parcel in) {
        readFromParcel(in);
    }

    public String getMonitorBranch() {
        return MonitorBranch;
    }

    public void setMonitorBranch(String monitorBranch) {
        MonitorBranch = monitorBranch;
    }

    public String getAccessCode() {
        return AccessCode;
    }

    public void setAccessCode(String accessCode) {
        AccessCode = accessCode;
    }

    public String getReceiveReminder() {
        return ReceiveReminder;
    }

    public void setReceiveReminder(String receiveReminder) {
        ReceiveReminder = receiveReminder;
    }

    public String getModuleAccess() {
        return ModuleAccess;
    }

    public void setModuleAccess(String moduleAccess) {
        ModuleAccess = moduleAccess;
    }


    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public int getActionId() {
        return actionId;
    }

    public void setActionId(int actionId) {
        this.actionId = actionId;
    }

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

    public Integer getFavouriteId() {
        return FavouriteId;
    }

    public void setFavouriteId(Integer favouriteId) {
        FavouriteId = favouriteId;
    }

    public String getProfileImage() {
        return ProfileImage;
    }

    public void setProfileImage(String profileImage) {
        ProfileImage = profileImage;
    }

    public Integer getDefaultBranchId() {
        return DefaultBranchId;
    }

    public void setDefaultBranchId(Integer defaultBranchId) {
        DefaultBranchId = defaultBranchId;
    }

    public String getDefaultBranchName() {
        return DefaultBranchName;
    }

    public void setDefaultBranchName(String defaultBranchName) {
        DefaultBranchName = defaultBranchName;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String country) {
        Country = country;
    }

    public String getCountryImage() {
        return CountryImage;
    }

    public void setCountryImage(String countryImage) {
        CountryImage = countryImage;
    }

    public String getGender() {
        return Gender;
    }

    public void setGender(String gender) {
        Gender = gender;
    }

    /**
     * Returns the same flag as getIsSelect; both getters exist side by side.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public Integer getId() {
        return Id;
    }

    public void setId(Integer id) {
        Id = id;
    }

    public String getAllBranch() {
        return AllBranch;
    }

    public void setAllBranch(String allBranch) {
        AllBranch = allBranch;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getDepartment() {
        return Department;
    }

    public void setDepartment(String department) {
        Department = department;
    }

    public String getPosition() {
        return Position;
    }

    public void setPosition(String position) {
        Position = position;
    }

    public String getLastUpdated() {
        return LastUpdated;
    }

    public void setLastUpdated(String lastUpdated) {
        LastUpdated = lastUpdated;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getContactNo() {
        return ContactNo;
    }

    public void setContactNo(String contactNo) {
        ContactNo = contactNo;
    }

    /**
     * Paired with setIsSelect below. The cursor factories use this pair, not isSelect().
     */
    public boolean getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }


    /**
     * Returns 0 because no field holds a file descriptor that would need special marshalling
     * flags.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ProfileImage);
        dest.writeString(DefaultBranchName);
        dest.writeString(Country);
        dest.writeString(CountryImage);
        dest.writeString(Gender);
        dest.writeString(AllBranch);
        dest.writeString(Name);
        dest.writeString(Department);
        dest.writeString(Position);
        dest.writeString(ContactNo);
        dest.writeString(Email);
        dest.writeString(LastUpdated);
        dest.writeString(EmployeeNo);
        dest.writeString(CountryName);
        dest.writeString(DOB);
        dest.writeString(OfficeNo);
        dest.writeString(HODName);
        dest.writeString(HODId);
        dest.writeString(Message);
        // Id, FavouriteId and DefaultBranchId are written with writeValue, so a null value is
        // kept as null and readFromParcel restores it as null.
        dest.writeValue(Id);
        dest.writeValue(FavouriteId);
        dest.writeValue(DefaultBranchId);
        dest.writeString(OXUser);
        // A boolean is stored as a single byte, 1 for true and 0 for false; readFromParcel treats
        // any non-zero byte as true.
        dest.writeByte((byte) (isSelect ? 1 : 0));
        dest.writeString(ModuleAccess);
        dest.writeString(ReceiveReminder);
        dest.writeString(AccessCode);
        dest.writeString(MonitorBranch);
        // writeList writes each element with Parcel.writeValue, so every SaleTarget in the list
        // must be a type that writeValue supports, such as Parcelable or Serializable, or writing
        // fails at runtime.
        dest.writeList(SaleTargetList);
    }

    // Must read fields in the same order writeToParcel writes them
    public void readFromParcel(Parcel in) {
        ProfileImage = in.readString();
        DefaultBranchName = in.readString();
        Country = in.readString();
        CountryImage = in.readString();
        Gender = in.readString();
        AllBranch = in.readString();
        Name = in.readString();
        Department = in.readString();
        Position = in.readString();
        ContactNo = in.readString();
        Email = in.readString();
        LastUpdated = in.readString();
        EmployeeNo = in.readString();
        CountryName = in.readString();
        DOB = in.readString();
        OfficeNo = in.readString();
        HODName = in.readString();
        HODId = in.readString();
        Message = in.readString();
        // readValue returns Object, and the cast restores the Integer. The Integer class loader is
        // enough because boxed integers are built-in parcel values.
        Id = (Integer) in.readValue(Integer.class.getClassLoader());
        FavouriteId = (Integer) in.readValue(Integer.class.getClassLoader());
        DefaultBranchId = (Integer) in.readValue(Integer.class.getClassLoader());
        OXUser = in.readString();
        isSelect = in.readByte() != 0;
        ModuleAccess = in.readString();
        ReceiveReminder = in.readString();
        AccessCode = in.readString();
        MonitorBranch = in.readString();
        // readArrayList uses SaleTarget's class loader to rebuild each element and always produces
        // an ArrayList, whatever list type was written.
        SaleTargetList = in.readArrayList(SaleTarget.class.getClassLoader());
    }

    /**
     * Android looks up this static field by name to rebuild an Employee from a parcel. Both
     * methods delegate to the Parcel constructor or allocate an empty array of the requested size.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public Employee createFromParcel(Parcel in) {
            return new Employee(in);
        }

        @Override
        public Employee[] newArray(int size) {
            return new Employee[size];
        }
    };


    /**
     * Moves the caller's cursor to position before reading, so the cursor's current row changes as
     * a side effect. Each column is found by name with getColumnIndex, so every name used below
     * must exist in the query that produced the cursor.
     */
    public static Employee getDepartmentData(Cursor cursor, int position) {
        Employee employee = new Employee();
        cursor.moveToPosition(position);
        employee.setName(cursor.getString(cursor.getColumnIndex("name")));
        // getInt returns a primitive, so Id is always a number here even when the column holds SQL
        // NULL.
        employee.setId(cursor.getInt(cursor.getColumnIndex("employee_id")));
        employee.setDepartment(cursor.getString(cursor.getColumnIndex("department")));
        employee.setAllBranch(cursor.getString(cursor.getColumnIndex("all_branch")));
        employee.setPosition(cursor.getString(cursor.getColumnIndex("position")));
        employee.setContactNo(cursor.getString(cursor.getColumnIndex("contact_no")));
        employee.setOXUser(cursor.getString(cursor.getColumnIndex("ox_user")));
        employee.setEmail(cursor.getString(cursor.getColumnIndex("email")));
        employee.setProfileImage(cursor.getString(cursor.getColumnIndex("image")));
        employee.setCountryImage(cursor.getString(cursor.getColumnIndex("country_image")));
        employee.setGender(cursor.getString(cursor.getColumnIndex("gender")));
        employee.setLastUpdated(cursor.getString(cursor.getColumnIndex("last_updated")));
        // No column supplies Message; it is set to null explicitly.
        employee.setMessage(null);
        employee.setCountry(cursor.getString(cursor.getColumnIndex("country")));
        employee.setDefaultBranchName(cursor.getString(cursor.getColumnIndex("branch_name")));
        // Like Id, both of these go through a primitive int before being boxed into the Integer
        // fields.
        employee.setDefaultBranchId(cursor.getInt(cursor.getColumnIndex("branch_id")));
        employee.setFavouriteId(cursor.getInt(cursor.getColumnIndex("favorite_id")));
        employee.setCountryName(cursor.getString(cursor.getColumnIndex("country_name")));
        employee.setDOB(cursor.getString(cursor.getColumnIndex("dob")));
        employee.setEmployeeNo(cursor.getString(cursor.getColumnIndex("employee_no")));
        employee.setHODId(cursor.getString(cursor.getColumnIndex("hod_id")));
        employee.setHODName(cursor.getString(cursor.getColumnIndex("hod_name")));
        employee.setOfficeNo(cursor.getString(cursor.getColumnIndex("office_no")));
        // Boolean.valueOf(String) gives true only for the text "true", in any letter case. A
        // stored "1", "yes" or NULL all come out false, so the column must hold the word true for
        // the flag to be set.
        employee.setIsSelect(Boolean.valueOf(cursor.getString(cursor.getColumnIndex("is_selected"))));
        return employee;
    }

    /**
     * Reads exactly the same columns in the same way as getDepartmentData. A column added to or
     * renamed in the row format has to be changed in both methods, and in getRecentData where it
     * applies.
     */
    public static Employee getBranchData(Cursor cursor, int position) {
        Employee employee = new Employee();
        cursor.moveToPosition(position);
        employee.setName(cursor.getString(cursor.getColumnIndex("name")));
        employee.setId(cursor.getInt(cursor.getColumnIndex("employee_id")));
        employee.setDepartment(cursor.getString(cursor.getColumnIndex("department")));
        employee.setAllBranch(cursor.getString(cursor.getColumnIndex("all_branch")));
        employee.setPosition(cursor.getString(cursor.getColumnIndex("position")));
        employee.setContactNo(cursor.getString(cursor.getColumnIndex("contact_no")));
        employee.setOXUser(cursor.getString(cursor.getColumnIndex("ox_user")));
        employee.setEmail(cursor.getString(cursor.getColumnIndex("email")));
        employee.setProfileImage(cursor.getString(cursor.getColumnIndex("image")));
        employee.setCountryImage(cursor.getString(cursor.getColumnIndex("country_image")));
        employee.setGender(cursor.getString(cursor.getColumnIndex("gender")));
        employee.setLastUpdated(cursor.getString(cursor.getColumnIndex("last_updated")));
        employee.setMessage(null);
        employee.setCountry(cursor.getString(cursor.getColumnIndex("country")));
        employee.setDefaultBranchName(cursor.getString(cursor.getColumnIndex("branch_name")));
        employee.setDefaultBranchId(cursor.getInt(cursor.getColumnIndex("branch_id")));
        employee.setFavouriteId(cursor.getInt(cursor.getColumnIndex("favorite_id")));
        employee.setCountryName(cursor.getString(cursor.getColumnIndex("country_name")));
        employee.setDOB(cursor.getString(cursor.getColumnIndex("dob")));
        employee.setEmployeeNo(cursor.getString(cursor.getColumnIndex("employee_no")));
        employee.setHODId(cursor.getString(cursor.getColumnIndex("hod_id")));
        employee.setHODName(cursor.getString(cursor.getColumnIndex("hod_name")));
        employee.setOfficeNo(cursor.getString(cursor.getColumnIndex("office_no")));
        employee.setIsSelect(Boolean.valueOf(cursor.getString(cursor.getColumnIndex("is_selected"))));
        return employee;
    }

    /**
     * Uses the same shared columns as the other two factories but does not read is_selected, so
     * isSelect keeps its default false. Instead it fills the three action fields, which the other
     * factories leave at null or 0.
     */
    public static Employee getRecentData(Cursor cursor, int position) {
        Employee employee = new Employee();
        cursor.moveToPosition(position);
        employee.setName(cursor.getString(cursor.getColumnIndex("name")));
        employee.setId(cursor.getInt(cursor.getColumnIndex("employee_id")));
        employee.setDepartment(cursor.getString(cursor.getColumnIndex("department")));
        employee.setAllBranch(cursor.getString(cursor.getColumnIndex("all_branch")));
        employee.setPosition(cursor.getString(cursor.getColumnIndex("position")));
        employee.setContactNo(cursor.getString(cursor.getColumnIndex("contact_no")));
        employee.setOXUser(cursor.getString(cursor.getColumnIndex("ox_user")));
        employee.setEmail(cursor.getString(cursor.getColumnIndex("email")));
        employee.setProfileImage(cursor.getString(cursor.getColumnIndex("image")));
        employee.setCountryImage(cursor.getString(cursor.getColumnIndex("country_image")));
        employee.setGender(cursor.getString(cursor.getColumnIndex("gender")));
        employee.setLastUpdated(cursor.getString(cursor.getColumnIndex("last_updated")));
        employee.setMessage(null);
        employee.setCountry(cursor.getString(cursor.getColumnIndex("country")));
        employee.setDefaultBranchName(cursor.getString(cursor.getColumnIndex("branch_name")));
        employee.setDefaultBranchId(cursor.getInt(cursor.getColumnIndex("branch_id")));
        employee.setFavouriteId(cursor.getInt(cursor.getColumnIndex("favorite_id")));
        employee.setCountryName(cursor.getString(cursor.getColumnIndex("country_name")));
        employee.setDOB(cursor.getString(cursor.getColumnIndex("dob")));
        employee.setEmployeeNo(cursor.getString(cursor.getColumnIndex("employee_no")));
        employee.setHODId(cursor.getString(cursor.getColumnIndex("hod_id")));
        employee.setHODName(cursor.getString(cursor.getColumnIndex("hod_name")));
        employee.setOfficeNo(cursor.getString(cursor.getColumnIndex("office_no")));
        employee.setOfficeNo(cursor.getString(cursor.getColumnIndex("office_no")));
        // action_id, create_date and action are read only here. Cursors passed to this method must
        // include them, and cursors passed to the other two factories need not.
        employee.setActionId(cursor.getInt(cursor.getColumnIndex("action_id")));
        employee.setCreateDate(cursor.getString(cursor.getColumnIndex("create_date")));
        employee.setAction(cursor.getString(cursor.getColumnIndex("action")));
        return employee;
    }


}
