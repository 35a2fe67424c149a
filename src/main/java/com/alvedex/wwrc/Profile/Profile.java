/*
 * Extends Employee with the two lists that only the profile answer carries, and rebuilds a Profile
 * from a row of the local table. getData reads every column by name, so the cursor must include
 * all of them. A missing column makes getColumnIndex return -1 and the read then fails. getData
 * never fills the sales groups or the item group list, so on a Profile built this way both are
 * null.
 */
package com.alvedex.wwrc.Profile;

import android.content.Context;
import android.database.Cursor;

import com.alvedex.wwrc.Employee.Employee;
import com.alvedex.wwrc.Employee.SaleTarget;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user: the api/Employee/{id} answer (the same shape as Employee, plus the sales
 * groups and item groups), and the row of the local profile table.
 */
public class Profile extends Employee {
    /**
     * Gson fills this field by matching its name to the JSON key, so renaming it changes which key
     * is read.
     */
    private List<SalesGroup> SalesGroup;
    private List<String> ItemgroupList;

    public List<SalesGroup> getSalesGroup() {
        return SalesGroup;
    }

    public List<String> getItemgroupList() {
        return ItemgroupList;
    }

    /**
     * The profile row at the position of the cursor, with the sale targets of the local table.
     */
    public static Profile getData(Context context, Cursor cursor, int position) {
        // The result of moveToPosition is not checked, so position must be between 0 and count-1.
        cursor.moveToPosition(position);
        Profile profile = new Profile();
        // Columns are read by name, so their order in the query does not matter. Note that
        // favorite_id feeds setFavouriteId.
        profile.setId(cursor.getInt(cursor.getColumnIndex("id")));
        profile.setFavouriteId(cursor.getInt(cursor.getColumnIndex("favorite_id")));
        profile.setName(cursor.getString(cursor.getColumnIndex("name")));
        profile.setEmail(cursor.getString(cursor.getColumnIndex("email")));
        profile.setProfileImage(cursor.getString(cursor.getColumnIndex("image")));
        profile.setDefaultBranchId(cursor.getInt(cursor.getColumnIndex("branch_id")));
        profile.setDefaultBranchName(cursor.getString(cursor.getColumnIndex("branch_name")));
        profile.setCountry(cursor.getString(cursor.getColumnIndex("country")));
        profile.setCountryImage(cursor.getString(cursor.getColumnIndex("country_image")));
        profile.setCountryName(cursor.getString(cursor.getColumnIndex("country_name")));
        profile.setGender(cursor.getString(cursor.getColumnIndex("gender")));
        profile.setDepartment(cursor.getString(cursor.getColumnIndex("department")));
        profile.setPosition(cursor.getString(cursor.getColumnIndex("position")));
        profile.setContactNo(cursor.getString(cursor.getColumnIndex("contact_no")));
        profile.setAllBranch(cursor.getString(cursor.getColumnIndex("all_branch")));
        profile.setLastUpdated(cursor.getString(cursor.getColumnIndex("last_updated")));
        profile.setEmployeeNo(cursor.getString(cursor.getColumnIndex("employee_no")));
        profile.setDOB(cursor.getString(cursor.getColumnIndex("dob")));
        profile.setOfficeNo(cursor.getString(cursor.getColumnIndex("office_no")));
        profile.setHODId(cursor.getString(cursor.getColumnIndex("hod_id")));
        profile.setHODName(cursor.getString(cursor.getColumnIndex("hod_name")));
        profile.setOXUser(cursor.getString(cursor.getColumnIndex("ox_user_id")));
        // The reminder is stored as "1" or "0", the same form EditProfileActivity reads and sends.
        profile.setReceiveReminder(cursor.getString(cursor.getColumnIndex("receive_reminder")));
        profile.setAccessCode(cursor.getString(cursor.getColumnIndex("access_code")));
        profile.setMonitorBranch(cursor.getString(cursor.getColumnIndex("monitor_branch")));
        profile.setModuleAccess(cursor.getString(cursor.getColumnIndex("module_access")));
        // Sale targets are not part of the profile row. They come from a separate SaleTarget
        // lookup using the context.
        profile.setSaleTargetList(SaleTarget.getSaleTarget(context));
        return profile;
    }

    /**
     * A sales group of the profile: its id, name, company and the e-mails of its sales persons.
     */
    public static class SalesGroup {
        private String GroupId;
        private String GroupName;
        private String Company;
        private List<String> Emails;

        public String getGroupId() {
            return GroupId;
        }

        public String getGroupName() {
            return GroupName;
        }

        public String getCompany() {
            return Company;
        }

        /**
         * A missing Emails key gives a new empty list instead of null, so callers can loop without
         * a null check. Anything added to that empty list is not kept.
         */
        public List<String> getEmails() {
            return Emails == null ? new ArrayList<String>() : Emails;
        }
    }
}
