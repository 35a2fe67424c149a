/*
 * Keeps local staff and country tables in step with server data by writing through Android's
 * ContentResolver to the Others, Office, Recent, Favorite, Added, Removed and Country providers.
 * The get...StaffCV builders turn a Staff into ContentValues with one shared column set. The
 * writers then store those values in one of two ways: insertStaff upserts one record with
 * update-then-insert, and the paged insert methods delete each incoming key and finish with a
 * single bulkInsert. Paged writers clear their whole table when page 1 arrives, so pages must be
 * fed in order from 1 for a list to be rebuilt rather than appended to.
 */
package com.alvedex.wwrc.Staff.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.alvedex.wwrc.Employee.CountryProvider;
import com.alvedex.wwrc.Staff.model.CountryChecking;
import com.alvedex.wwrc.Staff.model.Staff;
import com.alvedex.wwrc.Staff.model.StaffChecking;
import com.alvedex.wwrc.Staff.provider.AddedStaffProvider;
import com.alvedex.wwrc.Staff.provider.FavoriteStaffProvider;
import com.alvedex.wwrc.Staff.provider.OfficeStaffProvider;
import com.alvedex.wwrc.Staff.provider.OthersStaffProvider;
import com.alvedex.wwrc.Staff.provider.RecentStaffProvider;
import com.alvedex.wwrc.Staff.provider.RemovedStaffProvider;
import com.alvedex.wwrc.Utils.DBHelper;

import java.util.ArrayList;

/**
 * Stateless set of static helpers. Every call goes straight to the caller's Context's
 * ContentResolver, so methods can be called in any order except that page-based inserts expect
 * page 1 first.
 */
public class CRUDHelper {
    /**
     * Keeps at most one Added row per employee by deleting any row with the same employee_id
     * before inserting. With remove_only true the row is only deleted. The tag argument is not
     * read.
     */
    public static void deleteInsertAddedStaff(Staff staff, Context session_context, String tag, boolean remove_only) {
        // Built before the branch, so it is also built when remove_only is true, even though that
        // path never uses it.
        ContentValues values = getAddedStaffCV(staff, session_context);

        // Example: staff id 12 already in Added with old values and remove_only false. Both
        // branches delete row 12, and only the else branch inserts the fresh values, leaving
        // exactly one row 12.
        if(remove_only){
            session_context.getContentResolver()
                    .delete(AddedStaffProvider.CONTENT_URI,"employee_id=?", new String[] {staff.getId().toString()});
        }else{
            /**
             * 		This is to remove from from added first since it wil show duplication issue.
             */
            session_context.getContentResolver()
                    .delete(AddedStaffProvider.CONTENT_URI,"employee_id=?", new String[] {staff.getId().toString()});
            // The insert must come after the delete. Reversed, the delete would remove the row
            // just inserted.
            session_context.getContentResolver()
                    .insert(AddedStaffProvider.CONTENT_URI,values);
        }
    }

    /**
     * A null selection and null args delete every row, so both lists end up empty. Removed is
     * cleared first, but neither call depends on the other.
     */
    public static void deleteAddedRemovedStaff(final Context session_context) {
        /**
         * Clears the Removed and Added staff lists
         */
        session_context.getContentResolver().delete(RemovedStaffProvider.CONTENT_URI,	null,null);
        // Rows already deleted from Removed stay deleted if this second call throws, because the
        // two deletes are not grouped in a transaction.
        session_context.getContentResolver().delete(AddedStaffProvider.CONTENT_URI,	null,null);
    }

    /**
     * Copies the Staff getters into the column names shared by every staff table. The Office,
     * Recent, Favorite, Added and Removed builders below put the same keys from the same getters,
     * so a schema change has to be repeated in all six. The session_context argument is not read.
     */
    public static ContentValues getOthersStaffCV(Staff staff, Context session_context) {
        ContentValues values = new ContentValues();
        values.put("employee_id", staff.getId());
        values.put("favorite_id", staff.getFavouriteId());
        values.put("image", staff.getProfileImage());
        values.put("favorite_id", staff.getFavouriteId());
        values.put("branch_id", staff.getDefaultBranchId());
        values.put("branch_name", staff.getDefaultBranchName());
        values.put("email", staff.getEmail());
        values.put("department", staff.getDepartment());
        values.put("name", staff.getName());
        values.put("contact_no", staff.getContactNo());
        values.put("gender", staff.getGender());
        values.put("country", staff.getCountry());
        values.put("country_image", staff.getCountryImage());
        values.put("ox_user", staff.getOXUser());
        values.put("position", staff.getPosition());
        values.put("all_branch", staff.getAllBranch());
        values.put("last_updated", staff.getLastUpdated());
        values.put("employee_no", staff.getEmployeeNo());
        values.put("country_name", staff.getCountryName());
        values.put("dob", staff.getDOB());
        values.put("office_no", staff.getOfficeNo());
        values.put("hod_id", staff.getHODId());
        values.put("hod_name", staff.getHODName());
        return values;
    }

    /**
     * Same columns as getOthersStaffCV, used for the Recent table by insertStaff and
     * insertRecentStaff.
     */
    public static ContentValues getRecentStaffCV(Staff staff, Context session_context) {
        ContentValues values = new ContentValues();
        values.put("employee_id", staff.getId());
        values.put("favorite_id", staff.getFavouriteId());
        values.put("image", staff.getProfileImage());
        values.put("favorite_id", staff.getFavouriteId());
        values.put("branch_id", staff.getDefaultBranchId());
        values.put("branch_name", staff.getDefaultBranchName());
        values.put("email", staff.getEmail());
        values.put("department", staff.getDepartment());
        values.put("name", staff.getName());
        values.put("contact_no", staff.getContactNo());
        values.put("gender", staff.getGender());
        values.put("country", staff.getCountry());
        values.put("country_image", staff.getCountryImage());
        values.put("ox_user", staff.getOXUser());
        values.put("position", staff.getPosition());
        values.put("all_branch", staff.getAllBranch());
        values.put("last_updated", staff.getLastUpdated());
        values.put("employee_no", staff.getEmployeeNo());
        values.put("country_name", staff.getCountryName());
        values.put("dob", staff.getDOB());
        values.put("office_no", staff.getOfficeNo());
        values.put("hod_id", staff.getHODId());
        values.put("hod_name", staff.getHODName());
        return values;
    }

    /**
     * Same columns as getOthersStaffCV, used for the Office table by insertStaff and
     * insertOfficeStaff.
     */
    public static ContentValues getOfficeStaffCV(Staff staff, Context session_context) {
        ContentValues values = new ContentValues();
        values.put("employee_id", staff.getId());
        values.put("favorite_id", staff.getFavouriteId());
        values.put("image", staff.getProfileImage());
        values.put("favorite_id", staff.getFavouriteId());
        values.put("branch_id", staff.getDefaultBranchId());
        values.put("branch_name", staff.getDefaultBranchName());
        values.put("email", staff.getEmail());
        values.put("department", staff.getDepartment());
        values.put("name", staff.getName());
        values.put("contact_no", staff.getContactNo());
        values.put("gender", staff.getGender());
        values.put("country", staff.getCountry());
        values.put("country_image", staff.getCountryImage());
        values.put("ox_user", staff.getOXUser());
        values.put("position", staff.getPosition());
        values.put("all_branch", staff.getAllBranch());
        values.put("last_updated", staff.getLastUpdated());
        values.put("employee_no", staff.getEmployeeNo());
        values.put("country_name", staff.getCountryName());
        values.put("dob", staff.getDOB());
        values.put("office_no", staff.getOfficeNo());
        values.put("hod_id", staff.getHODId());
        values.put("hod_name", staff.getHODName());
        return values;
    }

    /**
     * Same columns as getOthersStaffCV, used by insertFavoriteStaff.
     */
    public static ContentValues getFavoriteStaffCV(Staff staff, Context session_context) {
        ContentValues values = new ContentValues();
        values.put("employee_id", staff.getId());
        values.put("favorite_id", staff.getFavouriteId());
        values.put("image", staff.getProfileImage());
        values.put("favorite_id", staff.getFavouriteId());
        values.put("branch_id", staff.getDefaultBranchId());
        values.put("branch_name", staff.getDefaultBranchName());
        values.put("email", staff.getEmail());
        values.put("department", staff.getDepartment());
        values.put("name", staff.getName());
        values.put("contact_no", staff.getContactNo());
        values.put("gender", staff.getGender());
        values.put("country", staff.getCountry());
        values.put("country_image", staff.getCountryImage());
        values.put("ox_user", staff.getOXUser());
        values.put("position", staff.getPosition());
        values.put("all_branch", staff.getAllBranch());
        values.put("last_updated", staff.getLastUpdated());
        values.put("employee_no", staff.getEmployeeNo());
        values.put("country_name", staff.getCountryName());
        values.put("dob", staff.getDOB());
        values.put("office_no", staff.getOfficeNo());
        values.put("hod_id", staff.getHODId());
        values.put("hod_name", staff.getHODName());
        return values;
    }

    /**
     * Same columns as getOthersStaffCV, used by deleteInsertAddedStaff.
     */
    public static ContentValues getAddedStaffCV(Staff staff, Context session_context) {
        ContentValues values = new ContentValues();
        values.put("employee_id", staff.getId());
        values.put("favorite_id", staff.getFavouriteId());
        values.put("image", staff.getProfileImage());
        values.put("favorite_id", staff.getFavouriteId());
        values.put("branch_id", staff.getDefaultBranchId());
        values.put("branch_name", staff.getDefaultBranchName());
        values.put("email", staff.getEmail());
        values.put("department", staff.getDepartment());
        values.put("name", staff.getName());
        values.put("contact_no", staff.getContactNo());
        values.put("gender", staff.getGender());
        values.put("country", staff.getCountry());
        values.put("country_image", staff.getCountryImage());
        values.put("ox_user", staff.getOXUser());
        values.put("position", staff.getPosition());
        values.put("all_branch", staff.getAllBranch());
        values.put("last_updated", staff.getLastUpdated());
        values.put("employee_no", staff.getEmployeeNo());
        values.put("country_name", staff.getCountryName());
        values.put("dob", staff.getDOB());
        values.put("office_no", staff.getOfficeNo());
        values.put("hod_id", staff.getHODId());
        values.put("hod_name", staff.getHODName());
        return values;
    }

    /**
     * Same columns as getOthersStaffCV. No method shown here calls it.
     */
    public static ContentValues getRemovedStaffCV(Staff staff, Context session_context) {
        ContentValues values = new ContentValues();
        values.put("employee_id", staff.getId());
        values.put("favorite_id", staff.getFavouriteId());
        values.put("image", staff.getProfileImage());
        values.put("favorite_id", staff.getFavouriteId());
        values.put("branch_id", staff.getDefaultBranchId());
        values.put("branch_name", staff.getDefaultBranchName());
        values.put("email", staff.getEmail());
        values.put("department", staff.getDepartment());
        values.put("name", staff.getName());
        values.put("contact_no", staff.getContactNo());
        values.put("gender", staff.getGender());
        values.put("country", staff.getCountry());
        values.put("country_image", staff.getCountryImage());
        values.put("ox_user", staff.getOXUser());
        values.put("position", staff.getPosition());
        values.put("all_branch", staff.getAllBranch());
        values.put("last_updated", staff.getLastUpdated());
        values.put("employee_no", staff.getEmployeeNo());
        values.put("country_name", staff.getCountryName());
        values.put("dob", staff.getDOB());
        values.put("office_no", staff.getOfficeNo());
        values.put("hod_id", staff.getHODId());
        values.put("hod_name", staff.getHODName());
        return values;
    }

    /**
     * Returns an empty list, never null, if the query or Staff.getAllStaff throws, because staff
     * keeps the list created up front. The cursor is closed in finally, so getAllStaff must finish
     * reading it before returning.
     */
    public static ArrayList<Staff> getAddedStaff(final Context session_context) {
        /**
         * 	Grouped by employee id so each added staff appears only once
         */
        Cursor mCursor = null;
        ArrayList<Staff> staff = new ArrayList<>();
        try {
            // The selection "1" matches every row. The trailing GROUP BY travels inside the
            // selection text, so it only takes effect if the provider splices the selection
            // straight into its SQL after WHERE.
            mCursor = session_context.getContentResolver()
                    .query(AddedStaffProvider.CONTENT_URI, null, "1 GROUP BY employee_id", null, null);
            // The "Added" label is handed to Staff.getAllStaff together with the cursor. How it is
            // used is up to that method.
            staff = Staff.getAllStaff("Added", mCursor);
        } catch (Exception e) {
            Log.e("CRUDHelper", "Content Provider Added Staff Error", e);
        } finally {
            if (mCursor != null)
                mCursor.close();
        }
        return staff;
    }

    /**
     * Same pattern as getAddedStaff, but with no grouping. A repeated employee_id in Removed comes
     * back once per row.
     */
    public static ArrayList<Staff> getRemovedStaff(final Context session_context) {
        Cursor mCursor = null;
        ArrayList<Staff> staff = new ArrayList<>();
        try {
            mCursor = session_context.getContentResolver()
                    .query(RemovedStaffProvider.CONTENT_URI, null, null, null, null);
            staff = Staff.getAllStaff("Removed", mCursor);
        } catch (Exception e) {
            Log.e("CRUDHelper", "Content Provider Removed Staff Error", e);
        } finally {
            if (mCursor != null)
                mCursor.close();
        }
        return staff;
    }

    /**
     * Upserts one staff record into Others, Office and Recent, in that order. The Favorite, Added
     * and Removed tables are not touched.
     */
    public static void insertStaff(Staff staff, Context session_context) {
        new DBHelper(session_context);
        ContentValues values = CRUDHelper.getOthersStaffCV(staff, session_context);
        // update returns the number of rows it changed. Zero means no row had this employee_id
        // yet.
        int update=  session_context.getContentResolver().update(OthersStaffProvider.CONTENT_URI, values,
                "employee_id=?", new String[]{staff.getId().toString()});
        // Example: id 30 is absent from Others, so update returns 0 and the insert adds it. If two
        // rows already had id 30, update returns 2, both are overwritten and nothing is inserted.
        if(update==0){
            session_context.getContentResolver().insert(OthersStaffProvider.CONTENT_URI, values);
        }
        //^ Others

        values = CRUDHelper.getOfficeStaffCV(staff, session_context);
        // Reuses the values variable. Each table gets its own freshly built ContentValues, so the
        // Office write cannot pick up leftovers from the Others write.
        update = session_context.getContentResolver().update(OfficeStaffProvider.CONTENT_URI, values,
                "employee_id=?", new String[]{staff.getId().toString()});
        if(update == 0){
            session_context.getContentResolver().insert(OfficeStaffProvider.CONTENT_URI, values);
        }
        //^ Office

        values = CRUDHelper.getRecentStaffCV(staff, session_context);
        // An exception in any of the three writes is not caught here. It stops the remaining
        // tables from being written and goes to the caller.
        update = session_context.getContentResolver().update(RecentStaffProvider.CONTENT_URI, values,
                "employee_id=?", new String[]{staff.getId().toString()});
        if(update == 0){
            session_context.getContentResolver().insert(RecentStaffProvider.CONTENT_URI, values);
        }
        //^ Recent
    }

    /**
     * Writes one page of staff into Others. reset_values true keeps existing rows on page 1
     * instead of clearing the table, so the page only replaces or adds its own employees.
     */
    public static void insertOthersStaff(final Context session_context, StaffChecking checking, String tag, boolean reset_values) {
        boolean is_null_all = true;
        new DBHelper(session_context);
        /**
         * Page 1 starts a fresh list, so the table is cleared first
         */
        if (checking.getPageNo() == 1 && !reset_values) {
            // This clear runs outside the try, so a failure here goes to the caller rather than to
            // the log below.
            session_context.getContentResolver().delete(OthersStaffProvider.CONTENT_URI,
                    null, null);
        }
        try{
            ContentValues values;
            ContentResolver cv = session_context.getContentResolver();
            // Raw ArrayList assigned to a typed reference. The list holds one ContentValues per
            // staff, in page order.
            ArrayList<ContentValues> bulk_list = new ArrayList();
            for ( int x = 0; x < checking.getStaffs().size(); x++ ) {
                values = CRUDHelper.getOthersStaffCV( checking.getStaffs().get(x), session_context );
                /**
                 *  to avoid duplication first if existed the iterated will be deleted as well
                 */
                cv.delete(OthersStaffProvider.CONTENT_URI, "employee_id=?",
                        new String[]{checking.getStaffs().get(x).getId().toString()});
                // Deletes run inside the loop, before the single bulkInsert. If an exception stops
                // the loop or the bulkInsert, rows already deleted stay deleted and none of this
                // page is inserted.
                bulk_list.add(values);
            }
            // is_null_all stays true only if every entry is null, or if the list is empty. The
            // builders always return a new object, so in practice this only skips the insert for
            // an empty page.
            for(ContentValues val: bulk_list){
                is_null_all = (val == null) && is_null_all;
            }
            // Example: page 2 holds ids 7 and 9, and id 7 was stored from page 1. Row 7 was
            // deleted in the loop, and this bulkInsert writes 7 and 9, so 7 appears once with the
            // page-2 values.
            if(!is_null_all){
                // The array is sized from getStaffs().size(), which equals bulk_list.size()
                // because the loop adds exactly one entry per staff.
                cv.bulkInsert(OthersStaffProvider.CONTENT_URI,
                        bulk_list.toArray(new ContentValues[ checking.getStaffs().size() ]));
            }
        }catch(Exception e){
            // Errors are only logged at info level under the caller's tag. The caller cannot tell
            // a failed page from a stored one.
            Log.i(tag, "Content Provider Error :"+e.toString());
        }
    }

    /**
     * Same flow as insertOthersStaff but against the Office table. reset_values true keeps
     * existing rows on page 1.
     */
    public static void insertOfficeStaff(final Context session_context, StaffChecking checking, String tag, boolean reset_values) {
        boolean is_null_all = true;
        new DBHelper(session_context);
        /**
         * Page 1 starts a fresh list, so the table is cleared first
         */
        if (checking.getPageNo() == 1 && !reset_values) {
            session_context.getContentResolver().delete(OfficeStaffProvider.CONTENT_URI,
                    null, null);
        }
        try{
            ContentValues values;
            ContentResolver cv = session_context.getContentResolver();
            ArrayList<ContentValues> bulk_list = new ArrayList();
            for ( int x = 0; x < checking.getStaffs().size(); x++ ) {
                values = CRUDHelper.getOfficeStaffCV( checking.getStaffs().get(x), session_context );
                /**
                 *  to avoid duplication first if existed the iterated will be deleted as well
                 */
                cv.delete(OfficeStaffProvider.CONTENT_URI, "employee_id=?",
                        new String[]{checking.getStaffs().get(x).getId().toString()});
                bulk_list.add(values);
            }
            for(ContentValues val: bulk_list){
                is_null_all = (val == null) && is_null_all;
            }
            if(!is_null_all){
                cv.bulkInsert(OfficeStaffProvider.CONTENT_URI,
                        bulk_list.toArray(new ContentValues[ checking.getStaffs().size() ]));
            }
        }catch(Exception e){
            Log.i(tag, "Content Provider Error :"+e.toString());
        }
    }

    /**
     * Same flow as insertOthersStaff against the Recent table, but with no reset flag. Page 1
     * always clears the table.
     */
    public static void insertRecentStaff(final Context session_context, StaffChecking checking, String tag) {
        boolean is_null_all = true;
        new DBHelper(session_context);
        /**
         * Page 1 starts a fresh list, so the table is cleared first
         */
        if (checking.getPageNo() == 1) {
            session_context.getContentResolver().delete(RecentStaffProvider.CONTENT_URI,
                    null, null);
        }
        try{
            ContentValues values;
            ContentResolver cv = session_context.getContentResolver();
            ArrayList<ContentValues> bulk_list = new ArrayList();
            for ( int x = 0; x < checking.getStaffs().size(); x++ ) {
                values = CRUDHelper.getRecentStaffCV( checking.getStaffs().get(x), session_context );
                /**
                 *  to avoid duplication first if existed the iterated will be deleted as well
                 */
                cv.delete(RecentStaffProvider.CONTENT_URI, "employee_id=?",
                        new String[]{checking.getStaffs().get(x).getId().toString()});
                bulk_list.add(values);
            }
            for(ContentValues val: bulk_list){
                is_null_all = (val == null) && is_null_all;
            }
            if(!is_null_all){
                cv.bulkInsert(RecentStaffProvider.CONTENT_URI,
                        bulk_list.toArray(new ContentValues[ checking.getStaffs().size() ]));
            }
        }catch(Exception e){
            Log.i(tag, "Content Provider Error :"+e.toString());
        }
    }

    /**
     * Same flow as insertRecentStaff against the Favorite table. Page 1 always clears it, so a
     * favorites refresh must begin at page 1 to drop stale entries.
     */
    public static void insertFavoriteStaff(final Context session_context, StaffChecking checking, String tag) {
        boolean is_null_all = true;
        new DBHelper(session_context);
        /**
         * Page 1 starts a fresh list, so the table is cleared first
         */
        if (checking.getPageNo() == 1) {
            session_context.getContentResolver().delete(FavoriteStaffProvider.CONTENT_URI,
                    null, null);
        }
        try{
            ContentValues values;
            ContentResolver cv = session_context.getContentResolver();
            ArrayList<ContentValues> bulk_list = new ArrayList();
            for ( int x = 0; x < checking.getStaffs().size(); x++ ) {
                values = CRUDHelper.getFavoriteStaffCV( checking.getStaffs().get(x), session_context );
                /**
                 *  to avoid duplication first if existed the iterated will be deleted as well
                 */
                cv.delete(FavoriteStaffProvider.CONTENT_URI, "employee_id=?",
                        new String[]{checking.getStaffs().get(x).getId().toString()});
                bulk_list.add(values);
            }
            for(ContentValues val: bulk_list){
                is_null_all = (val == null) && is_null_all;
            }
            if(!is_null_all){
                cv.bulkInsert(FavoriteStaffProvider.CONTENT_URI,
                        bulk_list.toArray(new ContentValues[ checking.getStaffs().size() ]));
            }
        }catch(Exception e){
            Log.i(tag, "Content Provider Error :"+e.toString());
        }
    }

    /**
     * Stores one page of countries. Page 1 clears the Country table, then each country replaces
     * any row with the same country_id through delete followed by one bulkInsert.
     */
    public static void insertCountry(final Context session_context, CountryChecking checking, String tag) {
        boolean is_null_all = true;
        new DBHelper(session_context);
        /**
         * 	Page 1 starts a fresh list, so the table is cleared first
         */
        if (checking.getPageNo() == 1) {
            session_context.getContentResolver().delete(CountryProvider.CONTENT_URI,
                    null, null);
        }
        try{
            ContentValues values;
            ContentResolver cv = session_context.getContentResolver();
            ArrayList<ContentValues> bulk_list = new ArrayList();
            for ( int x = 0; x < checking.getCountrys().size(); x++ ) {
                values = new ContentValues();
                // The country rows are built inline rather than by a builder method, so these five
                // keys are the whole country row.
                values.put("country_id", checking.getCountrys().get(x).getId());
                values.put("country_code", checking.getCountrys().get(x).getCountryCode());
                values.put("country_name", checking.getCountrys().get(x).getCountryName());
                values.put("country_image", checking.getCountrys().get(x).getCountryImage());
                values.put("last_updated", checking.getCountrys().get(x).getLastUpdated());
                /**
                 *  to avoid duplication first if existed the iterated will be deleted as well
                 */
                cv.delete(CountryProvider.CONTENT_URI, "country_id=?",
                        new String[]{String.valueOf(checking.getCountrys().get(x).getId())});
                // The delete key goes through String.valueOf, so getId can be a number or an
                // object. Example: getId 44 becomes the selection argument "44".
                bulk_list.add(values);
            }
            for(ContentValues val: bulk_list){
                is_null_all = (val == null) && is_null_all;
            }
            if(!is_null_all){
                // Sized from bulk_list.size(), which matches getCountrys().size() because the loop
                // adds one entry per country.
                cv.bulkInsert(CountryProvider.CONTENT_URI,
                        bulk_list.toArray(new ContentValues[ bulk_list.size() ]));
            }
        }catch(Exception e){
            // The page-1 clear above sits outside this try, so only errors from the per-row
            // deletes and the bulkInsert are logged here.
            Log.i(tag, "Content Provider Country Error :"+e.toString());
        }
    }
}
