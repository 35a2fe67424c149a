/*
 * Carries an employee through the staff screens. getStaff maps the columns that every staff table
 * shares onto the inherited Employee setters, getRecent adds the recent table's action columns,
 * and getAllStaff walks a whole cursor and tags each entry with its tab. The favourite fields and
 * the tab name travel in the Parcel after Employee's own fields, and getStaffConvertToUser copies
 * the messenger's fields into a User. Identity rests on the employee id alone.
 */
package com.alvedex.wwrc.Staff.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.alvedex.wwrc.Employee.Employee;
import com.alvedex.wwrc.Messenger.model.User;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;

/**
 * An employee as the staff directory and picker use it: the server's employee record plus the
 * favourite request's ContactId, EmployeeId and Type, and the tab (module) it was listed under.
 * Two staff are equal when their ids are.
 */
public class Staff extends Employee {

    @Expose
    private Integer ContactId;
    @Expose
    private Integer EmployeeId;
    @Expose
    private String Type;
    /**
     * Being transient, the tab name never goes through Gson, yet writeToParcel still writes it, so
     * it survives a Parcel round trip.
     */
    private transient String module;

    public Staff() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: Employee's fields first, then ContactId,
     * EmployeeId, Type and module. A change to one method must be mirrored in the other, or every
     * later field is read from the wrong place.
     */
    protected Staff(Parcel in) {
        super(in);
        // readValue paired with writeValue lets a null Integer come back as null instead of 0.
        ContactId = (Integer) in.readValue(Integer.class.getClassLoader());
        EmployeeId = (Integer) in.readValue(Integer.class.getClassLoader());
        Type = in.readString();
        module = in.readString();
    }

    public void setContactId(Integer contactId) {
        ContactId = contactId;
    }

    public Integer getEmployeeId() {
        return EmployeeId;
    }

    public void setEmployeeId(Integer employeeId) {
        EmployeeId = employeeId;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    /**
     * Same flag as Employee's getIsSelect and setIsSelect, under the name that callers of Staff
     * use.
     */
    public boolean getIsSelected() {
        return getIsSelect();
    }

    public void setIsSelected(boolean isSelected) {
        setIsSelect(isSelected);
    }

    @Override
    public boolean equals(Object o) {
        // Only the id counts, so one employee read from two tables (say Office and Recent) gives
        // equal entries. A null id matches nothing.
        return o instanceof Staff && getId() != null && getId().equals(((Staff) o).getId());
    }

    @Override
    public int hashCode() {
        // Kept in step with equals: equal ids give equal hashes, and a null id hashes to 0.
        return getId() == null ? 0 : getId().hashCode();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeValue(ContactId);
        dest.writeValue(EmployeeId);
        dest.writeString(Type);
        dest.writeString(module);
    }

    public static final Parcelable.Creator<Staff> CREATOR = new Parcelable.Creator<Staff>() {
        @Override
        public Staff createFromParcel(Parcel in) {
            return new Staff(in);
        }

        @Override
        public Staff[] newArray(int size) {
            return new Staff[size];
        }
    };

    /**
     * Every row of a staff table, each marked with the given module ("Recent" rows also carry
     * their action).
     */
    public static ArrayList<Staff> getAllStaff(String module, Cursor cursor) {
        // An empty cursor gives an empty list. module must not be null, since equals is called on
        // it.
        ArrayList<Staff> staffs = new ArrayList<>();
        // Rows are read by position from 0 to getCount() - 1, and each reader moves the cursor
        // itself. For example, module "Recent" with 3 rows gives 3 entries that also carry
        // action_id, action and create_date.
        for (int i = 0; i < cursor.getCount(); i++) {
            Staff staff = module.equals("Recent") ? getRecent(cursor, i) : getStaff(cursor, i);
            staff.setModule(module);
            staffs.add(staff);
        }
        return staffs;
    }

    /**
     * The Added, Office, Other and Favourite tabs share only the common columns, so these four
     * just give getStaff a name per tab.
     */
    public static Staff getAdded(Cursor cursor, int position) {
        return getStaff(cursor, position);
    }

    public static Staff getOffice(Cursor cursor, int position) {
        return getStaff(cursor, position);
    }

    public static Staff getOther(Cursor cursor, int position) {
        return getStaff(cursor, position);
    }

    public static Staff getFavorite(Cursor cursor, int position) {
        return getStaff(cursor, position);
    }

    /**
     * A row of alvedex_recent_staff, which also keeps the action, its id and its date.
     */
    public static Staff getRecent(Cursor cursor, int position) {
        Staff staff = getStaff(cursor, position);
        // These three columns belong to the recent table only, so a cursor over any other staff
        // table must not be passed here.
        staff.setActionId(cursor.getInt(cursor.getColumnIndex("action_id")));
        staff.setAction(cursor.getString(cursor.getColumnIndex("action")));
        staff.setCreateDate(cursor.getString(cursor.getColumnIndex("create_date")));
        return staff;
    }

    /**
     * The columns every staff table shares (see CRUDHelper's builders).
     */
    private static Staff getStaff(Cursor cursor, int position) {
        Staff staff = new Staff();
        // The result of moveToPosition is ignored, so position must lie within 0 to getCount() -
        // 1.
        cursor.moveToPosition(position);
        // employee_id becomes the id that equals and hashCode compare.
        staff.setId(cursor.getInt(cursor.getColumnIndex("employee_id")));
        staff.setFavouriteId(cursor.getInt(cursor.getColumnIndex("favorite_id")));
        staff.setProfileImage(cursor.getString(cursor.getColumnIndex("image")));
        staff.setDefaultBranchId(cursor.getInt(cursor.getColumnIndex("branch_id")));
        staff.setDefaultBranchName(cursor.getString(cursor.getColumnIndex("branch_name")));
        staff.setEmail(cursor.getString(cursor.getColumnIndex("email")));
        staff.setDepartment(cursor.getString(cursor.getColumnIndex("department")));
        staff.setName(cursor.getString(cursor.getColumnIndex("name")));
        staff.setContactNo(cursor.getString(cursor.getColumnIndex("contact_no")));
        staff.setGender(cursor.getString(cursor.getColumnIndex("gender")));
        staff.setCountry(cursor.getString(cursor.getColumnIndex("country")));
        staff.setCountryImage(cursor.getString(cursor.getColumnIndex("country_image")));
        staff.setOXUser(cursor.getString(cursor.getColumnIndex("ox_user")));
        staff.setPosition(cursor.getString(cursor.getColumnIndex("position")));
        staff.setAllBranch(cursor.getString(cursor.getColumnIndex("all_branch")));
        staff.setLastUpdated(cursor.getString(cursor.getColumnIndex("last_updated")));
        staff.setEmployeeNo(cursor.getString(cursor.getColumnIndex("employee_no")));
        staff.setCountryName(cursor.getString(cursor.getColumnIndex("country_name")));
        staff.setDOB(cursor.getString(cursor.getColumnIndex("dob")));
        staff.setOfficeNo(cursor.getString(cursor.getColumnIndex("office_no")));
        staff.setHODId(cursor.getString(cursor.getColumnIndex("hod_id")));
        staff.setHODName(cursor.getString(cursor.getColumnIndex("hod_name")));
        return staff;
    }

    /**
     * The messenger's user for this staff member, as the room screen expects it.
     */
    public static User getStaffConvertToUser(Staff staff) {
        User user = new User();
        user.setOxUser(staff.getOXUser());
        user.setImage(staff.getProfileImage());
        // The employee id becomes text: id 42 gives "42", and a null id gives "null".
        user.setEmployeeId(String.valueOf(staff.getId()));
        user.setCountryImage(staff.getCountryImage());
        user.setContactNo(staff.getContactNo());
        user.setName(staff.getName());
        user.setOfficeNo(staff.getOfficeNo());
        user.setPosition(staff.getPosition());
        return user;
    }
}
