/*
 * Defines the app's local SQLite schema and manages its version on Android. The class extends
 * SQLiteOpenHelper and names every table, view and column through public string constants. It
 * assembles CREATE statements from those constants by plain concatenation. On a new file the
 * framework calls onCreate, which creates all tables and two chat views, each guarded by IF NOT
 * EXISTS. When the stored version is below DATABASE_VERSION, onUpgrade drops the three
 * calendar-related tables, reruns onCreate, then calls updateDB, which relies on isFieldExist to
 * add stock-alert and customer-aging columns or tables that an older file lacks.
 */
package com.alvedex.wwrc.Utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Subclassing SQLiteOpenHelper hands the open, create and upgrade lifecycle to the framework. The
 * first getReadableDatabase or getWritableDatabase call opens the file and compares its stored
 * user_version with DATABASE_VERSION. It calls onCreate for a new file and onUpgrade when the
 * stored number is lower. The class declares no instance fields of its own, so all schema
 * knowledge sits in the static constants and the SQL built from them.
 */
public class DBHelper extends SQLiteOpenHelper {

    /**
     * File name handed to the superclass, which resolves it inside the app's private databases
     * directory. It is public so other code can name the same file. Changing the value makes the
     * helper open a different, empty file and run onCreate there, while the old file stays on disk
     * untouched.
     */
    public static final String DATABASE_NAME = "alvedex1.db";
    /**
     * Schema version the framework writes to the file's user_version once a create or upgrade
     * finishes. Raising it, say from 466 to 467, makes the next open call onUpgrade(db, 466, 467).
     * Lowering it below the stored value routes to onDowngrade, which this class does not
     * override; the default implementation throws. A schema change in onCreate only reaches
     * existing installs if this number goes up.
     */
    private static final int DATABASE_VERSION = 466;

    /**
     * Only records the context, name and version. The superclass does not open or create the file
     * until a database is first requested, so building this object does no disk I/O.
     */
    public DBHelper(Context context) {
        // Passing null as the CursorFactory makes every query return the framework's default
        // cursor type.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * The framework runs this inside a transaction, only when the file has no user_version yet,
     * and onUpgrade also calls it directly. Every statement therefore uses IF NOT EXISTS: on an
     * existing file, tables that survived an upgrade are skipped without error, and only dropped
     * or new tables are created. Statements run in source order. An exception from any of them
     * aborts the framework's transaction, so the version is not recorded and the next open tries
     * again. No statement binds parameters; each string is the constants joined with type
     * keywords.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The concatenation yields a two-column table, id integer primary key and version_name
        // text. Because id is declared exactly as integer primary key, SQLite makes it an alias
        // for the rowid. An insert that omits id or passes null then receives one more than the
        // largest rowid currently in the table. Most tables below start with the same id
        // declaration and get the same behaviour.
        db.execSQL(" CREATE TABLE IF NOT EXISTS " + APPVERSION_TABLE_NAME + "(" + APPVERSION_COLUMN_ID + " integer primary key, " + APPVERSION_NAME + " text) ");
        // Sales group table: the rowid alias plus salegroup_id, salegroup_name and
        // salegroup_company, all text. updateDB holds an identical copy of this statement as a
        // fallback. A column change here has to be repeated there, or fresh installs and upgraded
        // files will differ.
        db.execSQL(" CREATE TABLE IF NOT EXISTS " + SALES_GROUP_TABLE_NAME + "(" + SALES_GROUP_COLUMN_ID + " integer primary key, " + SALES_GROUP_ID + " text," + SALES_GROUP_NAME + " text," + SALES_GROUP_COMPANY + " text) ");
        // Email sales group table with the same shape as the sales group table, except that its
        // last text column is email_salegroup_email. Every payload column is text, so whatever
        // list format the writer uses is stored and returned as a single string.
        db.execSQL(" CREATE TABLE IF NOT EXISTS " + SALES_GROUP_EMAIL_TABLE_NAME + "(" + SALES_GROUP_EMAIL_COLUMN_ID + " integer primary key, " + SALES_GROUP_EMAIL_ID + " text," + SALES_GROUP_EMAIL_NAME + " text," + SALES_GROUP_EMAIL_LIST + " text) ");
        // Messenger table. Apart from the rowid alias, every column is declared text, including
        // the is_image, is_group, is_delete, is_update and is_success flags. Under TEXT affinity
        // SQLite converts a number bound to these columns into its text form before storing it, so
        // a flag written as 1 reads back as the string "1".
        db.execSQL(" CREATE TABLE IF NOT EXISTS " + MESSENGER_TABLE_NAME + "(" + MESSENGER_COLUMN_ID + " integer primary key, " + MESSENGER_COLUMN_THREAD_ID + " text," + MESSENGER_COLUMN_FROM + " text," + MESSENGER_COLUMN_TO + " text," + MESSENGER_COLUMN_USER_ID + " text," + MESSENGER_COLUMN_USER_NAME + " text," + MESSENGER_COLUMN_COUNTRY_IMAGE + " text," + MESSENGER_COLUMN_AVATAR + " text," + MESSENGER_COLUMN_SEND_DATE + " text," + MESSENGER_COLUMN_MESSAGE + " text," + MESSENGER_COLUMN_GROUP_ID + " text," + MESSENGER_COLUMN_GROUP_NAME + " text," + MESSENGER_COLUMN_IS_IMAGE + " text," + MESSENGER_COLUMN_IS_GROUP + " text," + MESSENGER_COLUMN_IS_DELETE + " text," + MESSENGER_COLUMN_IS_GROUP_UPDATE + " text," + MESSENGER_COLUMN_IS_SUCCESS + " text) ");
        // Messenger list table: the messenger columns without msg_from and msg_to, plus jid and
        // total_unread. total_unread is text like the rest, so a count of 12 is stored as "12".
        // Ordering by it is lexical unless the query casts it, which puts "12" before "9".
        db.execSQL(" CREATE TABLE IF NOT EXISTS " + MESSENGER_LIST_TABLE_NAME + "(" + MESSENGER_LIST_COLUMN_ID + " integer primary key, " + MESSENGER_LIST_COLUMN_THREAD_ID + " text," + MESSENGER_LIST_COLUMN_USER_ID + " text," + MESSENGER_LIST_COLUMN_USER_NAME + " text," + MESSENGER_LIST_COLUMN_COUNTRY_IMAGE + " text," + MESSENGER_LIST_COLUMN_GROUP_ID + " text," + MESSENGER_LIST_COLUMN_GROUP_NAME + " text," + MESSENGER_LIST_COLUMN_JID + " text," + MESSENGER_LIST_COLUMN_AVATAR + " text," + MESSENGER_LIST_COLUMN_SEND_DATE + " text," + MESSENGER_LIST_COLUMN_MESSAGE + " text," + MESSENGER_LIST_COLUMN_TOTAL_UNREAD + " text," + MESSENGER_LIST_COLUMN_IS_IMAGE + " text," + MESSENGER_LIST_COLUMN_IS_GROUP + " text," + MESSENGER_LIST_COLUMN_IS_DELETE + " text," + MESSENGER_LIST_COLUMN_IS_GROUP_UPDATE + " text," + MESSENGER_LIST_COLUMN_IS_SUCCESS + " text) ");

        // Profile table. favorite_id is the only integer column besides the rowid alias. Every
        // other field, including branch_id, hod_id, all_branch, saletarget, monitor_branch and
        // module_access, is text, so numeric-looking values come back as strings. Column positions
        // follow this statement, not the order the constants are declared in further down, which
        // places image first. Code that reads a SELECT * cursor by index must use this order.
        db.execSQL(" CREATE TABLE IF NOT EXISTS " + PROFILE_TABLE_NAME + "(" + PROFILE_COLUMN_ID + " integer primary key, " + PROFILE_COLUMN_FAVORITE_ID + " integer," + PROFILE_COLUMN_API_KEY + " text," + PROFILE_COLUMN_IMAGE + " text," + PROFILE_COLUMN_BRANCH_ID + " text," + PROFILE_COLUMN_BRANCH_NAME + " text," + PROFILE_COLUMN_COUNTRY + " text," + PROFILE_COLUMN_OFFICE_NO + " text," + PROFILE_COLUMN_DOB + " text," + PROFILE_COLUMN_HOD_NAME + " text," + PROFILE_COLUMN_EMPLOYEE_NO + " text," + PROFILE_COLUMN_HOD_ID + " text," + PROFILE_COLUMN_OXUSER + " text," + PROFILE_COLUMN_COUNTRY_NAME + " text," + PROFILE_COLUMN_COUNTRY_IMAGE + " text," + PROFILE_COLUMN_GENDER + " text," + PROFILE_COLUMN_ALL_BRANCH + " text," + PROFILE_COLUMN_NAME + " text," + PROFILE_COLUMN_DEPARTMENT + " text," + PROFILE_COLUMN_POSITION + " text," + PROFILE_COLUMN_EMAIL + " text," + PROFILE_COLUMN_LAST_UPDATED + " text," + PROFILE_COLUMN_RECEIVE_REMINDER + " text," + PROFILE_COLUMN_ACCESS_CODE + " text," + PROFILE_COLUMN_CONTACT_NO + " text," + PROFILE_COLUMN_SALE_TARGET + " text," + PROFILE_COLUMN_MONITOR_BRANCH + " text," + PROFILE_COLUMN_MODULE_ACCESS + " text) ");

        // Per-employee target table: employee_id integer, subsidiary and type text, then ytd and
        // one real column per month. The month columns take their names from the constants, so
        // queries must spell them as the constants do, febuary for the second month and sep for
        // the ninth. REAL affinity turns an integer such as 5000 into 5000.0 when it is stored.
        db.execSQL(" CREATE TABLE IF NOT EXISTS " + SALE_TARGET_TABLE_NAME + "(" + SALE_TARGET_COLUMN_ID + " integer primary key, " + SALE_TARGET_COLUMN_EMPLOYEE_ID + " integer, " + SALE_TARGET_COLUMN_SUBSIDIARY + " text, " + SALE_TARGET_COLUMN_TYPE + " text, " + SALE_TARGET_COLUMN_YTD + " real, " + SALE_TARGET_COLUMN_JAN + " real, " + SALE_TARGET_COLUMN_FEB + " real, " + SALE_TARGET_COLUMN_MAR + " real, " + SALE_TARGET_COLUMN_APR + " real, " + SALE_TARGET_COLUMN_MAY + " real, " + SALE_TARGET_COLUMN_JUN + " real, " + SALE_TARGET_COLUMN_JUL + " real," + SALE_TARGET_COLUMN_AUG + " real," + SALE_TARGET_COLUMN_SEP + " real," + SALE_TARGET_COLUMN_OCT + " real," + SALE_TARGET_COLUMN_NOV + " real," + SALE_TARGET_COLUMN_DEC + " real) ");
        // Group-level target table. Its columns and types match the per-employee target table,
        // with group_id in place of employee_id. Because the month columns are identical, reading
        // code can be shared between the two as long as it swaps the key column constant.
        db.execSQL(" CREATE TABLE IF NOT EXISTS " + SALE_GROUP_TARGET_TABLE_NAME + "(" + SALE_GROUP_TARGET_COLUMN_ID + " integer primary key, " + SALE_GROUP_TARGET_COLUMN_GROUP_ID + " integer, " + SALE_GROUP_TARGET_COLUMN_SUBSIDIARY + " text, " + SALE_GROUP_TARGET_COLUMN_TYPE + " text, " + SALE_GROUP_TARGET_COLUMN_YTD + " real, " + SALE_GROUP_TARGET_COLUMN_JAN + " real, " + SALE_GROUP_TARGET_COLUMN_FEB + " real, " + SALE_GROUP_TARGET_COLUMN_MAR + " real, " + SALE_GROUP_TARGET_COLUMN_APR + " real, " + SALE_GROUP_TARGET_COLUMN_MAY + " real, " + SALE_GROUP_TARGET_COLUMN_JUN + " real, " + SALE_GROUP_TARGET_COLUMN_JUL + " real," + SALE_GROUP_TARGET_COLUMN_AUG + " real," + SALE_GROUP_TARGET_COLUMN_SEP + " real," + SALE_GROUP_TARGET_COLUMN_OCT + " real," + SALE_GROUP_TARGET_COLUMN_NOV + " real," + SALE_GROUP_TARGET_COLUMN_DEC + " real) ");
        // Target list table with exactly the per-employee target columns and types under its own
        // name. Nothing in the schema links it to the other two target tables.
        db.execSQL(" CREATE TABLE IF NOT EXISTS " + SALE_TARGET_LIST_TABLE_NAME + "(" + SALE_TARGET_LIST_COLUMN_ID + " integer primary key, " + SALE_TARGET_LIST_COLUMN_EMPLOYEE_ID + " integer, " + SALE_TARGET_LIST_COLUMN_SUBSIDIARY + " text, " + SALE_TARGET_LIST_COLUMN_TYPE + " text, " + SALE_TARGET_LIST_COLUMN_YTD + " real, " + SALE_TARGET_LIST_COLUMN_JAN + " real, " + SALE_TARGET_LIST_COLUMN_FEB + " real, " + SALE_TARGET_LIST_COLUMN_MAR + " real, " + SALE_TARGET_LIST_COLUMN_APR + " real, " + SALE_TARGET_LIST_COLUMN_MAY + " real, " + SALE_TARGET_LIST_COLUMN_JUN + " real, " + SALE_TARGET_LIST_COLUMN_JUL + " real," + SALE_TARGET_LIST_COLUMN_AUG + " real," + SALE_TARGET_LIST_COLUMN_SEP + " real," + SALE_TARGET_LIST_COLUMN_OCT + " real," + SALE_TARGET_LIST_COLUMN_NOV + " real," + SALE_TARGET_LIST_COLUMN_DEC + " real) ");
        // Item group table: the rowid alias and a single text code. No uniqueness is declared on
        // code, so inserting the same code twice stores two rows, and deduplication is up to the
        // writer.
        db.execSQL(" CREATE TABLE IF NOT EXISTS " + ITEM_GROUP_TABLE_NAME + "(" + ITEM_GROUP_COLUMN_ID + " integer primary key, " + ITEM_GROUP_COLUMN_CODE + " text) ");
        // Token table. access_token, token_type, expired_in, user_name, issued_date and
        // expired_date are text, status is integer, and four text audit columns close the list.
        // The expiry fields are text, so any comparison against the current time has to parse
        // them, or rely on a lexically sortable format chosen by whoever writes them.
        db.execSQL(" CREATE TABLE IF NOT EXISTS " + TOKEN_TABLE_NAME + "(" + TOKEN_COLUMN_ID + " integer primary key, " + TOKEN_COLUMN_ACCESS_TOKEN + " text, " + TOKEN_COLUMN_TOKEN_TYPE + " text, " + TOKEN_COLUMN_EXPIRED_IN + " text, " + TOKEN_COLUMN_USER_NAME + " text, " + TOKEN_COLUMN_ISSUED_DATE + " text, " + TOKEN_COLUMN_EXPIRED_DATE + " text, " + TOKEN_COLUMN_STATUS + " integer," + TOKEN_COLUMN_CREATE_BY + " text," + TOKEN_COLUMN_CREATE_DATE + " text," + TOKEN_COLUMN_UPDATE_BY + " text," + TOKEN_COLUMN_UPDATE_DATE + " text) ");

        // Calendar table, one of the three tables onUpgrade drops and recreates, so its rows never
        // survive a version bump. start_date, end_date and show_date are declared DATETIME, which
        // SQLite maps to NUMERIC affinity. A value that parses as a number is stored as a number,
        // while a formatted date string stays text. calendar_id and create_by_id are integer, but
        // update_by_id is text.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + CALENDAR_TABLE_NAME + "(" + CALENDAR_COLUMN_ID + " integer primary key, " + CALENDAR_COLUMN_TITLE + " text," + CALENDAR_COLUMN_CALENDAR_ID + " integer," + CALENDAR_COLUMN_TYPE + " text," + CALENDAR_COLUMN_REMINDER + " text," + CALENDAR_COLUMN_CREATE_BY_ID + " integer," + CALENDAR_COLUMN_CREATE_BY_NAME + " text," + CALENDAR_COLUMN_UPDATE_BY_ID + " text," + CALENDAR_COLUMN_UPDATE_BY_NAME + " text," + CALENDAR_COLUMN_LEVEL + " text," + CALENDAR_COLUMN_DESCRIPTION + " text," + CALENDAR_COLUMN_MONTH + " text," + CALENDAR_COLUMN_ALL_DAY + " text, " + CALENDAR_COLUMN_LOCATION + " text," + CALENDAR_COLUMN_NEW_CREATE + " text," + CALENDAR_COLUMN_START_DATE + " DATETIME," + CALENDAR_COLUMN_END_DATE + " DATETIME," + CALENDAR_COLUMN_SHOW_DATE + " DATETIME," + CALENDAR_COLUMN_STATUS + " integer)");
        // Calendar checking table, also dropped and recreated by onUpgrade. Besides the rowid
        // alias it holds last_update text, level integer, no_of_records text, month text and
        // no_of_page text. The two counts are text, so "10" sorts before "9" unless a query casts
        // them.
        db.execSQL(" CREATE TABLE IF NOT EXISTS " + CALENDAR_CHECKING_TABLE_NAME + "(" + CALENDAR_CHECKING_COLUMN_ID + " integer primary key," + CALENDAR_CHECKING_COLUMN_LAST_UPDATE + " text," + CALENDAR_CHECKING_COLUMN_LEVEL + " integer," + CALENDAR_CHECKING_COLUMN_NO_OF_RECORDS + " text," + CALENDAR_CHECKING_COLUMN_MONTH + " text," + CALENDAR_CHECKING_COLUMN_NO_OF_PAGE + " text) ");
        // Attendees table, the third table onUpgrade drops. calendar_id, level, employee_id,
        // is_select, is_submit and name are declared integer. Under INTEGER affinity SQLite keeps
        // a string that does not look like a number as text, so a name written as "Sam" reads back
        // unchanged through getString.
        db.execSQL(" CREATE TABLE IF NOT EXISTS " + ATTENDEES_TABLE_NAME + "(" + ATTENDEES_COLUMN_ID + " integer primary key, " + ATTENDEES_COLUMN_CALENDAR_ID + " integer," + ATTENDEES_COLUMN_STATUS + " text," + ATTENDEES_COLUMN_REMINDER + " text," + ATTENDEES_COLUMN_LEVEL + " integer," + ATTENDEES_COLUMN_EMPLOYEE_ID + " integer," + ATTENDEES_COLUMN_IS_SELECT + " integer," + ATTENDEES_COLUMN_MONTH + " text," + ATTENDEES_COLUMN_IS_SUBMIT + " integer," + ATTENDEES_COLUMN_NAME + " integer) ");
        // Temporary attendees table: the attendees columns without level and month. onUpgrade does
        // not drop it, so after an upgrade it can keep rows whose calendar_id no longer matches
        // any calendar row. No foreign key constrains that link.
        db.execSQL(" CREATE TABLE IF NOT EXISTS " + TEMP_ATTENDEES_TABLE_NAME + "(" + TEMP_ATTENDEES_COLUMN_ID + " integer primary key, " + TEMP_ATTENDEES_COLUMN_CALENDAR_ID + " integer," + TEMP_ATTENDEES_COLUMN_STATUS + " text," + TEMP_ATTENDEES_COLUMN_REMINDER + " text," + TEMP_ATTENDEES_COLUMN_EMPLOYEE_ID + " integer," + TEMP_ATTENDEES_COLUMN_IS_SELECT + " integer," + TEMP_ATTENDEES_COLUMN_IS_SUBMIT + " integer," + TEMP_ATTENDEES_COLUMN_NAME + " integer) ");

        // News table: news_id and level are integer; title, description, author, no_of_image,
        // new_create and create_date are text. The statement continues on the next source line
        // after the author constant. The leading space in " text," there is what separates the
        // column name from its type.
        db.execSQL(" CREATE TABLE IF NOT EXISTS " + NEWS_TABLE_NAME + "(" + NEWS_COLUMN_ID + " integer primary key, " + NEWS_COLUMN_NEWS_ID + " integer, " + NEWS_COLUMN_TITLE + " text," + NEWS_COLUMN_LEVEL + " integer," + NEWS_COLUMN_DESCRIPTION + " text," + NEWS_COLUMN_AUTHOR
                + " text," + NEWS_COLUMN_NO_OF_IMAGE + " text," + NEWS_COLUMN_NEW_CREATE + " text," + NEWS_COLUMN_CREATE_DATE + " text) ");
        // Place table: the rowid alias and one text name. No uniqueness rule exists on name, so
        // repeated inserts of one place produce repeated rows.
        db.execSQL(" CREATE TABLE IF NOT EXISTS " + PLACE_TABLE_NAME + "(" + PLACE_COLUMN_ID + " integer primary key, " + PLACE_COLUMN_NAME + " text) ");
        // Event table. event_id and level are integer. start_date, end_date, type_id, type,
        // all_day, feature_image, banner, create_date, new_create and location are text. Unlike
        // the calendar table, the dates here are declared text, so they keep TEXT affinity and are
        // never converted to numbers on storage.
        db.execSQL(" CREATE TABLE IF NOT EXISTS " + EVENT_TABLE_NAME + "(" + EVENT_COLUMN_ID + " integer primary key, " + EVENT_COLUMN_EVENT_ID + " integer," + EVENT_COLUMN_TITLE + " text," + EVENT_COLUMN_LEVEL + " integer," + EVENT_COLUMN_DESCRIPTION + " text," + EVENT_COLUMN_START_DATE + " text," + EVENT_COLUMN_END_DATE + " text," + EVENT_COLUMN_TYPE_ID
                + " text," + EVENT_COLUMN_TYPE + " text," + EVENT_COLUMN_ALL_DAY + " text," + EVENT_COLUMN_FEATURE_IMAGE + " text," + EVENT_COLUMN_BANNER + " text," + EVENT_COLUMN_CREATE_DATE + " text," + EVENT_COLUMN_NEW_CREATE + " text," + EVENT_COLUMN_LOCATION + " text) ");

        // Dashboard table: title text, with img_dashboard, img_menu, size and no declared integer.
        // A numeric value bound to the image columns comes back through getInt. A string there
        // would be kept as text under INTEGER affinity and would have to be read with getString.
        db.execSQL(" CREATE TABLE IF NOT EXISTS " + DASHBOARD_TABLE_NAME + "(" + DASHBOARD_COLUMN_ID + " integer primary key, " + DASHBOARD_COLUMN_TITLE + " text," + DASHBOARD_COLUMN_IMG_DASHBOARD + " integer," + DASHBOARD_COLUMN_IMG_MENU + " integer," + DASHBOARD_COLUMN_SIZE + " integer," + DASHBOARD_COLUMN_NO + " integer) ");
        // Recent employee table. favorite_id, employee_id, action_id, page_no, hod_id and
        // all_branch are integer, and the rest are text. It carries action_id, action and
        // create_date alongside page_no and the profile-like fields. The statement spans several
        // source lines, and each fragment starts or ends with a comma so the joined column list
        // stays well formed.
        db.execSQL(" CREATE TABLE IF NOT EXISTS " + RECENT_EMPLOYEE_TABLE_NAME + "(" + RECENT_EMPLOYEE_COLUMN_ID + " integer primary key,"
                + RECENT_EMPLOYEE_COLUMN_FAVORITE_ID + " integer," + RECENT_EMPLOYEE_COLUMN_EMPLOYEE_ID + " integer," + RECENT_EMPLOYEE_COLUMN_ACTION_ID + " integer," + RECENT_EMPLOYEE_COLUMN_NAME
                + " text," + RECENT_EMPLOYEE_COLUMN_PAGE_NO + " integer," + RECENT_EMPLOYEE_COLUMN_DEPARTMENT + " text," + RECENT_EMPLOYEE_COLUMN_CONTACT_NO + " text," + RECENT_EMPLOYEE_COLUMN_OFFICE_NO + " text,"
                + RECENT_EMPLOYEE_COLUMN_DOB + " text," + RECENT_EMPLOYEE_COLUMN_HOD_NAME + " text," + RECENT_EMPLOYEE_COLUMN_EMPLOYEE_NO + " text," + RECENT_EMPLOYEE_COLUMN_HOD_ID + " integer," + RECENT_EMPLOYEE_COLUMN_ALL_BRANCH
                + " integer," + RECENT_EMPLOYEE_COLUMN_ACTION + " text," + RECENT_EMPLOYEE_COLUMN_CREATE_DATE + " text," + RECENT_EMPLOYEE_COLUMN_OXUSER + " text," + RECENT_EMPLOYEE_COLUMN_GENDER + " text,"
                + RECENT_EMPLOYEE_COLUMN_COUNTRY + " text,"
                + RECENT_EMPLOYEE_COLUMN_COUNTRY_NAME + " text," + RECENT_EMPLOYEE_COLUMN_COUNTRY_IMAGE + " text," + RECENT_EMPLOYEE_COLUMN_POSITION + " text,"
                + RECENT_EMPLOYEE_COLUMN_LAST_UPDATED + " text," + RECENT_EMPLOYEE_COLUMN_IMAGE + " text," + RECENT_EMPLOYEE_COLUMN_BRANCH_NAME + " text," + RECENT_EMPLOYEE_COLUMN_BRANCH_ID + " text," + RECENT_EMPLOYEE_COLUMN_EMAIL + " text) ");
        // Department employee table: the recent employee layout without action_id, plus
        // is_selected and access_code as text. The statement is one long line and three
        // continuations. A new column must go before the closing ") " of the last fragment, with
        // its own separating comma.
        db.execSQL(" CREATE TABLE IF NOT EXISTS " + DEPARTMENT_EMPLOYEE_TABLE_NAME + "(" + DEPARTMENT_EMPLOYEE_COLUMN_ID + " integer primary key," + DEPARTMENT_EMPLOYEE_COLUMN_FAVORITE_ID + " integer," + DEPARTMENT_EMPLOYEE_COLUMN_EMPLOYEE_ID + " integer," + DEPARTMENT_EMPLOYEE_COLUMN_NAME + " text," + DEPARTMENT_EMPLOYEE_COLUMN_PAGE_NO + " integer," + DEPARTMENT_EMPLOYEE_COLUMN_DEPARTMENT + " text," + DEPARTMENT_EMPLOYEE_COLUMN_CONTACT_NO + " text," + DEPARTMENT_EMPLOYEE_COLUMN_OFFICE_NO + " text," + DEPARTMENT_EMPLOYEE_COLUMN_DOB + " text," + DEPARTMENT_EMPLOYEE_COLUMN_HOD_NAME + " text," + DEPARTMENT_EMPLOYEE_COLUMN_EMPLOYEE_NO + " text," + DEPARTMENT_EMPLOYEE_COLUMN_HOD_ID + " integer," + DEPARTMENT_EMPLOYEE_COLUMN_ALL_BRANCH + " integer," + DEPARTMENT_EMPLOYEE_COLUMN_ACTION + " text," + DEPARTMENT_EMPLOYEE_COLUMN_CREATE_DATE + " text," + DEPARTMENT_EMPLOYEE_COLUMN_OXUSER + " text," + DEPARTMENT_EMPLOYEE_COLUMN_GENDER + " text,"
                + DEPARTMENT_EMPLOYEE_COLUMN_COUNTRY + " text,"
                + DEPARTMENT_EMPLOYEE_COLUMN_COUNTRY_NAME + " text," + DEPARTMENT_EMPLOYEE_COLUMN_COUNTRY_IMAGE + " text," + DEPARTMENT_EMPLOYEE_COLUMN_POSITION + " text,"
                + DEPARTMENT_EMPLOYEE_COLUMN_LAST_UPDATED + " text," + DEPARTMENT_EMPLOYEE_COLUMN_IMAGE + " text," + DEPARTMENT_EMPLOYEE_COLUMN_BRANCH_NAME + " text," + DEPARTMENT_EMPLOYEE_COLUMN_BRANCH_ID + " text," + DEPARTMENT_EMPLOYEE_COLUMN_IS_SELECTED + " text," + DEPARTMENT_EMPLOYEE_ACCESS_CODE + " text," + DEPARTMENT_EMPLOYEE_COLUMN_EMAIL + " text) ");
        // Branch employee table: the department employee columns minus access_code. Its integer
        // columns are favorite_id, employee_id, page_no, hod_id and all_branch, and is_selected is
        // text as in the department table.
        db.execSQL(" CREATE TABLE IF NOT EXISTS " + BRANCH_EMPLOYEE_TABLE_NAME + "(" + BRANCH_EMPLOYEE_COLUMN_ID + " integer primary key," + BRANCH_EMPLOYEE_COLUMN_FAVORITE_ID + " integer," + BRANCH_EMPLOYEE_COLUMN_EMPLOYEE_ID + " integer," + BRANCH_EMPLOYEE_COLUMN_NAME + " text," + BRANCH_EMPLOYEE_COLUMN_PAGE_NO + " integer," + BRANCH_EMPLOYEE_COLUMN_DEPARTMENT + " text," + BRANCH_EMPLOYEE_COLUMN_CONTACT_NO + " text," + BRANCH_EMPLOYEE_COLUMN_OFFICE_NO + " text," + BRANCH_EMPLOYEE_COLUMN_DOB + " text," + BRANCH_EMPLOYEE_COLUMN_HOD_NAME + " text," + BRANCH_EMPLOYEE_COLUMN_EMPLOYEE_NO + " text," + BRANCH_EMPLOYEE_COLUMN_HOD_ID + " integer," + BRANCH_EMPLOYEE_COLUMN_ALL_BRANCH + " integer," + BRANCH_EMPLOYEE_COLUMN_ACTION + " text," + BRANCH_EMPLOYEE_COLUMN_CREATE_DATE + " text," + BRANCH_EMPLOYEE_COLUMN_OXUSER + " text," + BRANCH_EMPLOYEE_COLUMN_GENDER + " text,"
                + BRANCH_EMPLOYEE_COLUMN_COUNTRY + " text,"
                + BRANCH_EMPLOYEE_COLUMN_COUNTRY_NAME + " text," + BRANCH_EMPLOYEE_COLUMN_COUNTRY_IMAGE + " text," + BRANCH_EMPLOYEE_COLUMN_POSITION + " text,"
                + BRANCH_EMPLOYEE_COLUMN_LAST_UPDATED + " text," + BRANCH_EMPLOYEE_COLUMN_IMAGE + " text," + BRANCH_EMPLOYEE_COLUMN_BRANCH_NAME + " text," + BRANCH_EMPLOYEE_COLUMN_BRANCH_ID + " text," + BRANCH_EMPLOYEE_COLUMN_IS_SELECTED + " text," + BRANCH_EMPLOYEE_COLUMN_EMAIL + " text) ");
        // Recent staff table: the recent employee columns minus page_no. Rows carry action_id,
        // action and create_date but no paging column.
        db.execSQL(" CREATE TABLE IF NOT EXISTS " + RECENT_STAFF_TABLE_NAME + "(" + RECENT_STAFF_COLUMN_ID + " integer primary key,"
                + RECENT_STAFF_COLUMN_FAVORITE_ID + " integer," + RECENT_STAFF_COLUMN_EMPLOYEE_ID + " integer," + RECENT_STAFF_COLUMN_ACTION_ID + " integer," + RECENT_STAFF_COLUMN_NAME
                + " text," + RECENT_STAFF_COLUMN_DEPARTMENT + " text," + RECENT_STAFF_COLUMN_CONTACT_NO + " text," + RECENT_STAFF_COLUMN_OFFICE_NO + " text,"
                + RECENT_STAFF_COLUMN_DOB + " text," + RECENT_STAFF_COLUMN_HOD_NAME + " text," + RECENT_STAFF_COLUMN_EMPLOYEE_NO + " text," + RECENT_STAFF_COLUMN_HOD_ID + " integer," + RECENT_STAFF_COLUMN_ALL_BRANCH
                + " integer," + RECENT_STAFF_COLUMN_ACTION + " text," + RECENT_STAFF_COLUMN_CREATE_DATE + " text," + RECENT_STAFF_COLUMN_OXUSER + " text," + RECENT_STAFF_COLUMN_GENDER + " text,"
                + RECENT_STAFF_COLUMN_COUNTRY + " text,"
                + RECENT_STAFF_COLUMN_COUNTRY_NAME + " text," + RECENT_STAFF_COLUMN_COUNTRY_IMAGE + " text," + RECENT_STAFF_COLUMN_POSITION + " text,"
                + RECENT_STAFF_COLUMN_LAST_UPDATED + " text," + RECENT_STAFF_COLUMN_IMAGE + " text," + RECENT_STAFF_COLUMN_BRANCH_NAME + " text," + RECENT_STAFF_COLUMN_BRANCH_ID + " text," + RECENT_STAFF_COLUMN_EMAIL + " text) ");
        // Office staff table: the employee fields with page_no but without action_id, action,
        // create_date or is_selected. Each staff table below has its own copy of this column
        // block, so adding a field to one statement leaves the others as they are.
        db.execSQL(" CREATE TABLE IF NOT EXISTS " + OFFICE_STAFF_TABLE_NAME + "(" + OFFICE_STAFF_COLUMN_ID + " integer primary key,"
                + OFFICE_STAFF_COLUMN_FAVORITE_ID + " integer," + OFFICE_STAFF_COLUMN_EMPLOYEE_ID + " integer," + OFFICE_STAFF_COLUMN_NAME
                + " text," + OFFICE_STAFF_COLUMN_PAGE_NO + " integer," + OFFICE_STAFF_COLUMN_DEPARTMENT + " text," + OFFICE_STAFF_COLUMN_CONTACT_NO + " text," + OFFICE_STAFF_COLUMN_OFFICE_NO + " text,"
                + OFFICE_STAFF_COLUMN_DOB + " text," + OFFICE_STAFF_COLUMN_HOD_NAME + " text," + OFFICE_STAFF_COLUMN_EMPLOYEE_NO + " text," + OFFICE_STAFF_COLUMN_HOD_ID + " integer," + OFFICE_STAFF_COLUMN_ALL_BRANCH
                + " integer," + OFFICE_STAFF_COLUMN_OXUSER + " text," + OFFICE_STAFF_COLUMN_GENDER + " text,"
                + OFFICE_STAFF_COLUMN_COUNTRY + " text,"
                + OFFICE_STAFF_COLUMN_COUNTRY_NAME + " text," + OFFICE_STAFF_COLUMN_COUNTRY_IMAGE + " text," + OFFICE_STAFF_COLUMN_POSITION + " text,"
                + OFFICE_STAFF_COLUMN_LAST_UPDATED + " text," + OFFICE_STAFF_COLUMN_IMAGE + " text," + OFFICE_STAFF_COLUMN_BRANCH_NAME + " text," + OFFICE_STAFF_COLUMN_BRANCH_ID + " text," + OFFICE_STAFF_COLUMN_EMAIL + " text) ");
        // Others staff table, column for column the same as the office staff table and differing
        // only in table name.
        db.execSQL(" CREATE TABLE IF NOT EXISTS " + OTHERS_STAFF_TABLE_NAME + "(" + OTHERS_STAFF_COLUMN_ID + " integer primary key,"
                + OTHERS_STAFF_COLUMN_FAVORITE_ID + " integer," + OTHERS_STAFF_COLUMN_EMPLOYEE_ID + " integer," + OTHERS_STAFF_COLUMN_NAME
                + " text," + OTHERS_STAFF_COLUMN_PAGE_NO + " integer," + OTHERS_STAFF_COLUMN_DEPARTMENT + " text," + OTHERS_STAFF_COLUMN_CONTACT_NO + " text," + OTHERS_STAFF_COLUMN_OFFICE_NO + " text,"
                + OTHERS_STAFF_COLUMN_DOB + " text," + OTHERS_STAFF_COLUMN_HOD_NAME + " text," + OTHERS_STAFF_COLUMN_EMPLOYEE_NO + " text," + OTHERS_STAFF_COLUMN_HOD_ID + " integer," + OTHERS_STAFF_COLUMN_ALL_BRANCH
                + " integer," + OTHERS_STAFF_COLUMN_OXUSER + " text," + OTHERS_STAFF_COLUMN_GENDER + " text,"
                + OTHERS_STAFF_COLUMN_COUNTRY + " text,"
                + OTHERS_STAFF_COLUMN_COUNTRY_NAME + " text," + OTHERS_STAFF_COLUMN_COUNTRY_IMAGE + " text," + OTHERS_STAFF_COLUMN_POSITION + " text,"
                + OTHERS_STAFF_COLUMN_LAST_UPDATED + " text," + OTHERS_STAFF_COLUMN_IMAGE + " text," + OTHERS_STAFF_COLUMN_BRANCH_NAME + " text," + OTHERS_STAFF_COLUMN_BRANCH_ID + " text," + OTHERS_STAFF_COLUMN_EMAIL + " text) ");
        // Favorite staff table with the office staff column set. favorite_id is an integer column
        // here as in every staff table; no constraint ties it to any other table.
        db.execSQL(" CREATE TABLE IF NOT EXISTS " + FAVORITE_STAFF_TABLE_NAME + "(" + FAVORITE_STAFF_COLUMN_ID + " integer primary key,"
                + FAVORITE_STAFF_COLUMN_FAVORITE_ID + " integer," + FAVORITE_STAFF_COLUMN_EMPLOYEE_ID + " integer," + FAVORITE_STAFF_COLUMN_NAME
                + " text," + FAVORITE_STAFF_COLUMN_PAGE_NO + " integer," + FAVORITE_STAFF_COLUMN_DEPARTMENT + " text," + FAVORITE_STAFF_COLUMN_CONTACT_NO + " text," + FAVORITE_STAFF_COLUMN_OFFICE_NO + " text,"
                + FAVORITE_STAFF_COLUMN_DOB + " text," + FAVORITE_STAFF_COLUMN_HOD_NAME + " text," + FAVORITE_STAFF_COLUMN_EMPLOYEE_NO + " text," + FAVORITE_STAFF_COLUMN_HOD_ID + " integer," + FAVORITE_STAFF_COLUMN_ALL_BRANCH
                + " integer," + FAVORITE_STAFF_COLUMN_OXUSER + " text," + FAVORITE_STAFF_COLUMN_GENDER + " text,"
                + FAVORITE_STAFF_COLUMN_COUNTRY + " text,"
                + FAVORITE_STAFF_COLUMN_COUNTRY_NAME + " text," + FAVORITE_STAFF_COLUMN_COUNTRY_IMAGE + " text," + FAVORITE_STAFF_COLUMN_POSITION + " text,"
                + FAVORITE_STAFF_COLUMN_LAST_UPDATED + " text," + FAVORITE_STAFF_COLUMN_IMAGE + " text," + FAVORITE_STAFF_COLUMN_BRANCH_NAME + " text," + FAVORITE_STAFF_COLUMN_BRANCH_ID + " text," + FAVORITE_STAFF_COLUMN_EMAIL + " text) ");
        // Added staff table with the office staff column set. It shares no key with the removed
        // staff table, so the same employee_id can appear in both at once.
        db.execSQL(" CREATE TABLE IF NOT EXISTS " + ADDED_STAFF_TABLE_NAME + "(" + ADDED_STAFF_COLUMN_ID + " integer primary key,"
                + ADDED_STAFF_COLUMN_FAVORITE_ID + " integer," + ADDED_STAFF_COLUMN_EMPLOYEE_ID + " integer," + ADDED_STAFF_COLUMN_NAME
                + " text," + ADDED_STAFF_COLUMN_PAGE_NO + " integer," + ADDED_STAFF_COLUMN_DEPARTMENT + " text," + ADDED_STAFF_COLUMN_CONTACT_NO + " text," + ADDED_STAFF_COLUMN_OFFICE_NO + " text,"
                + ADDED_STAFF_COLUMN_DOB + " text," + ADDED_STAFF_COLUMN_HOD_NAME + " text," + ADDED_STAFF_COLUMN_EMPLOYEE_NO + " text," + ADDED_STAFF_COLUMN_HOD_ID + " integer," + ADDED_STAFF_COLUMN_ALL_BRANCH
                + " integer," + ADDED_STAFF_COLUMN_OXUSER + " text," + ADDED_STAFF_COLUMN_GENDER + " text,"
                + ADDED_STAFF_COLUMN_COUNTRY + " text,"
                + ADDED_STAFF_COLUMN_COUNTRY_NAME + " text," + ADDED_STAFF_COLUMN_COUNTRY_IMAGE + " text," + ADDED_STAFF_COLUMN_POSITION + " text,"
                + ADDED_STAFF_COLUMN_LAST_UPDATED + " text," + ADDED_STAFF_COLUMN_IMAGE + " text," + ADDED_STAFF_COLUMN_BRANCH_NAME + " text," + ADDED_STAFF_COLUMN_BRANCH_ID + " text," + ADDED_STAFF_COLUMN_EMAIL + " text) ");
        // Removed staff table with the office staff column set. employee_id carries no uniqueness
        // rule, so repeated inserts for one employee create repeated rows.
        db.execSQL(" CREATE TABLE IF NOT EXISTS " + REMOVED_STAFF_TABLE_NAME + "(" + REMOVED_STAFF_COLUMN_ID + " integer primary key,"
                + REMOVED_STAFF_COLUMN_FAVORITE_ID + " integer," + REMOVED_STAFF_COLUMN_EMPLOYEE_ID + " integer," + REMOVED_STAFF_COLUMN_NAME
                + " text," + REMOVED_STAFF_COLUMN_PAGE_NO + " integer," + REMOVED_STAFF_COLUMN_DEPARTMENT + " text," + REMOVED_STAFF_COLUMN_CONTACT_NO + " text," + REMOVED_STAFF_COLUMN_OFFICE_NO + " text,"
                + REMOVED_STAFF_COLUMN_DOB + " text," + REMOVED_STAFF_COLUMN_HOD_NAME + " text," + REMOVED_STAFF_COLUMN_EMPLOYEE_NO + " text," + REMOVED_STAFF_COLUMN_HOD_ID + " integer," + REMOVED_STAFF_COLUMN_ALL_BRANCH
                + " integer," + REMOVED_STAFF_COLUMN_OXUSER + " text," + REMOVED_STAFF_COLUMN_GENDER + " text,"
                + REMOVED_STAFF_COLUMN_COUNTRY + " text,"
                + REMOVED_STAFF_COLUMN_COUNTRY_NAME + " text," + REMOVED_STAFF_COLUMN_COUNTRY_IMAGE + " text," + REMOVED_STAFF_COLUMN_POSITION + " text,"
                + REMOVED_STAFF_COLUMN_LAST_UPDATED + " text," + REMOVED_STAFF_COLUMN_IMAGE + " text," + REMOVED_STAFF_COLUMN_BRANCH_NAME + " text," + REMOVED_STAFF_COLUMN_BRANCH_ID + " text," + REMOVED_STAFF_COLUMN_EMAIL + " text) ");
        // Employee checking table. last_update is text, page_no integer, type, is_recent,
        // is_department and is_branch text, no_per_page integer, and no_of_records and no_of_page
        // text. no_per_page therefore sorts numerically, while the other two counts sort as
        // strings unless cast.
        db.execSQL(" CREATE TABLE IF NOT EXISTS " + EMPLOYEE_CHECKING_TABLE_NAME + "(" + EMPLOYEE_CHECKING_COLUMN_ID + " integer primary key," + EMPLOYEE_CHECKING_COLUMN_LAST_UPDATE + " text," + EMPLOYEE_CHECKING_COLUMN_PAGE_NO + " integer," + EMPLOYEE_CHECKING_COLUMN_TYPE + " text," + EMPLOYEE_CHECKING_COLUMN_IS_RECENT + " text," + EMPLOYEE_CHECKING_COLUMN_IS_DEPARTMENT
                + " text," + EMPLOYEE_CHECKING_COLUMN_IS_BRANCH + " text," + EMPLOYEE_CHECKING_COLUMN_NO_PER_PAGE + " integer," + EMPLOYEE_CHECKING_COLUMN_NO_OF_RECORDS + " text," + EMPLOYEE_CHECKING_COLUMN_NO_OF_PAGE + " text) ");
        // Leave table. leave_id, employee_id, superior_id and page_no are integer; everything else
        // is text, including leave_days, leave_from, leave_to and status. Column positions follow
        // this statement, which puts type_code before type, the reverse of the order in which
        // their constants are declared.
        db.execSQL(" CREATE TABLE IF NOT EXISTS " + LEAVE_TABLE_NAME + "(" + LEAVE_COLUMN_ID + " integer primary key," + LEAVE_COLUMN_LEAVE_ID + " integer," + LEAVE_COLUMN_REMARKS + " text," + LEAVE_COLUMN_NAME + " text," + LEAVE_COLUMN_EMPLOYEE_ID + " integer," + LEAVE_COLUMN_DEPARTMENT + " text," + LEAVE_COLUMN_IS_EMPLOYEE_LEAVE + " text," + LEAVE_COLUMN_POSITION + " text," + LEAVE_COLUMN_SUPERIOR + " text," + LEAVE_COLUMN_SUPERIOR_ID + " integer," + LEAVE_COLUMN_TYPE_CODE + " text," + LEAVE_COLUMN_TYPE + " text," + LEAVE_COLUMN_LEAVE_DAYS + " text," + LEAVE_COLUMN_LEAVE_FROM + " text," + LEAVE_COLUMN_LEAVE_TO + " text," + LEAVE_COLUMN_STATUS_REMARKS + " text," + LEAVE_COLUMN_STATUS_UPDATE_BY + " text," + LEAVE_COLUMN_STATUS_UPDATE_ON + " text," + LEAVE_COLUMN_LAST_UPDATE + " text," + LEAVE_COLUMN_CREATE_DATE + " text," + LEAVE_COLUMN_PAGE_NO + " integer," + LEAVE_COLUMN_NEW_CREATE + " text," + LEAVE_COLUMN_STATUS + " text) ");
        // Album table: album_id, level and total_image are integer; title, album_cover,
        // new_create, updated_date and created_date are text.
        db.execSQL(" CREATE TABLE IF NOT EXISTS " + ALBUM_TABLE_NAME + "(" + ALBUM_COLUMN_ID + " integer primary key, " + ALBUM_COLUMN_ALBUM_ID + " integer," + ALBUM_COLUMN_TITLE + " text," + ALBUM_COLUMN_LEVEL + " integer," + ALBUM_COLUMN_TOTAL_IMAGE + " integer," + ALBUM_COLUMN_ALBUM_COVER + " text," + ALBUM_COLUMN_NEW_CREATE + " text," + ALBUM_COLUMN_UPDATED_DATE + " text," + ALBUM_COLUMN_CREATED_DATE + " text) ");
        // Image table: image_id, album_id and level are integer; image_small, is_default,
        // image_large, updated_date, path and created_date are text. album_id has the same name
        // and integer type as the album table's album_id, but no foreign key constraint ties them.
        db.execSQL(" CREATE TABLE IF NOT EXISTS " + IMAGE_TABLE_NAME + "(" + IMAGE_COLUMN_ID + " integer primary key, " + IMAGE_COLUMN_IMAGE_ID + " integer," + IMAGE_COLUMN_ALBUM_ID + " integer," + IMAGE_COLUMN_LEVEL + " integer," + IMAGE_COLUMN_IMAGE_SMALL + " text," + IMAGE_COLUMN_IS_DEFAULT + " text," + IMAGE_COLUMN_IMAGE_LARGE + " text," + IMAGE_COLUMN_UPDATED_DATE + " text," + IMAGE_COLUMN_PATH + " text," + IMAGE_COLUMN_CREATED_DATE + " text) ");

        // Favorite contact table: last_update text, with page_no, no_per_page, no_of_records and
        // no_of_page all integer. Most of the checking tables store record and page counts as
        // text, so these columns behave differently under ORDER BY.
        db.execSQL(" CREATE TABLE IF NOT EXISTS " + FAVORITE_CONTACT_TABLE_NAME + "(" + FAVORITE_CONTACT_COLUMN_ID + " integer primary key, " + FAVORITE_CONTACT_COLUMN_LAST_UPDATE + " text," + FAVORITE_CONTACT_COLUMN_PAGE_NO + " integer," + FAVORITE_CONTACT_COLUMN_NO_PER_PAGE + " integer," + FAVORITE_CONTACT_COLUMN_NO_OF_RECORDS + " integer," + FAVORITE_CONTACT_COLUMN_NO_OF_PAGE + " integer) ");
        // Contact table. favorite_id, page_no, hod_id and branch_id are integer; the rest are
        // text, including all_branch, which the employee tables declare integer. The statement is
        // spread over several source lines, each fragment ending in a comma or in a type string
        // that opens with a space.
        db.execSQL(" CREATE TABLE IF NOT EXISTS " + CONTACT_TABLE_NAME + "(" + CONTACT_COLUMN_ID + " integer primary key,"
                + CONTACT_COLUMN_FAVORITE_ID + " integer," + CONTACT_COLUMN_PAGE_NO + " integer," + CONTACT_COLUMN_NAME
                + " text," + CONTACT_COLUMN_OFFICE_NO + " text," + CONTACT_COLUMN_DOB + " text,"
                + CONTACT_COLUMN_HOD_NAME + " text," + CONTACT_COLUMN_EMPLOYEE_NO + " text," + CONTACT_COLUMN_HOD_ID + " integer," + CONTACT_COLUMN_DEPARTMENT
                + " text," + CONTACT_COLUMN_CONTACT_NO + " text," + CONTACT_COLUMN_IMAGE + " text," + CONTACT_COLUMN_BRANCH_ID + " integer," + CONTACT_COLUMN_BRANCH_NAME
                + " text," + CONTACT_COLUMN_COUNTRY + " text,"
                + CONTACT_COLUMN_COUNTRY_NAME + " text," + CONTACT_COLUMN_COUNTRY_IMAGE + " text," + CONTACT_COLUMN_GENDER + " text,"
                + CONTACT_COLUMN_POSITION + " text," + CONTACT_COLUMN_ALL_BRANCH + " text," + CONTACT_COLUMN_OXUSER + " text," + CONTACT_COLUMN_LAST_UPDATED + " text," + CONTACT_COLUMN_EMAIL + " text) ");
        // Notification table: type, title, description and create_date are text, and is_notify is
        // integer, so a flag stored as 0 or 1 reads back numerically through getInt.
        db.execSQL(" CREATE TABLE IF NOT EXISTS " + NOTIFICATION_TABLE_NAME + "(" + NOTIFICATION_COLUMN_ID + " integer primary key," + NOTIFICATION_COLUMN_TYPE + " text," + NOTIFICATION_COLUMN_TITLE + " text," + NOTIFICATION_COLUMN_DESCRIPTION + " text," + NOTIFICATION_COLUMN_IS_NOTIFY + " integer," + NOTIFICATION_COLUMN_CREATE_DATE + " text) ");
        // Event attachment table. attachment_id is integer, while event_id is text. file_size,
        // title, description, upload_by, upload_date, path and attachment are text as well.
        db.execSQL(" CREATE TABLE IF NOT EXISTS " + ATTACHMENT_TABLE_NAME + "(" + ATTACHMENT_COLUMN_ID + " integer primary key,"
                + ATTACHMENT_COLUMN_ATTACHMENT_ID + " integer," + ATTACHMENT_COLUMN_EVENT_ID + " text," + ATTACHMENT_COLUMN_FILE_SIZE + " text,"
                + ATTACHMENT_COLUMN_TITLE + " text," + ATTACHMENT_COLUMN_DESCRIPTION + " text," + ATTACHMENT_COLUMN_UPLOAD_BY + " text," + ATTACHMENT_COLUMN_UPLOAD_DATE + " text," + ATTACHMENT_COLUMN_PATH + " text," + ATTACHMENT_COLUMN_ATTACHMENT + " text) ");
        // Master setting table: code, status, created_date and updated_date, all text. code has no
        // uniqueness constraint, so a lookup by code returns every row that carries it.
        db.execSQL(" CREATE TABLE IF NOT EXISTS " + MASTER_SETTING_TABLE_NAME + "(" + MASTER_SETTING_COLUMN_ID + " integer primary key," + MASTER_SETTING_COLUMN_CODE + " text," + MASTER_SETTING_COLUMN_STATUS + " text," + MASTER_SETTING_COLUMN_CREATED_DATE + " text," + MASTER_SETTING_COLUMN_UPDATED_DATE + " text) ");
        // Message table: code, message, status and both dates as text. It has the master setting
        // shape plus the message column.
        db.execSQL(" CREATE TABLE IF NOT EXISTS " + MESSAGE_TABLE_NAME + "(" + MESSAGE_COLUMN_ID + " integer primary key," + MESSAGE_COLUMN_CODE + " text," + MESSAGE_COLUMN_MESSAGE + " text," + MESSAGE_COLUMN_STATUS + " text," + MESSAGE_COLUMN_CREATED_DATE + " text," + MESSAGE_COLUMN_UPDATED_DATE + " text) ");
        // News checking table: last_update text, level integer, and no_of_records and no_of_page
        // text.
        db.execSQL(" CREATE TABLE IF NOT EXISTS " + NEWS_CHECKING_TABLE_NAME + "(" + NEWS_CHECKING_COLUMN_ID + " integer primary key," + NEWS_CHECKING_COLUMN_LAST_UPDATE + " text," + NEWS_CHECKING_COLUMN_LEVEL + " integer," + NEWS_CHECKING_COLUMN_NO_OF_RECORDS + " text," + NEWS_CHECKING_COLUMN_NO_OF_PAGE + " text) ");
        // Event checking table, the same five columns and types as the news checking table.
        db.execSQL(" CREATE TABLE IF NOT EXISTS " + EVENT_CHECKING_TABLE_NAME + "(" + EVENT_CHECKING_COLUMN_ID + " integer primary key," + EVENT_CHECKING_COLUMN_LAST_UPDATE + " text," + EVENT_CHECKING_COLUMN_LEVEL + " integer," + EVENT_CHECKING_COLUMN_NO_OF_RECORDS + " text," + EVENT_CHECKING_COLUMN_NO_OF_PAGE + " text) ");
        // News image table: news_id and image_id are integer; description, image, image_thumb,
        // path, upload_by and upload_date are text. news_id matches the news table's column name
        // and type without a declared foreign key.
        db.execSQL(" CREATE TABLE IF NOT EXISTS " + NEWS_IMAGE_TABLE_NAME + "(" + NEWS_IMAGE_COLUMN_ID + " integer primary key," + NEWS_IMAGE_COLUMN_NEWS_ID + " integer," + NEWS_IMAGE_COLUMN_IMAGE_ID + " integer," + NEWS_IMAGE_COLUMN_DESCRIPTION + " text," + NEWS_IMAGE_COLUMN_IMAGE + " text," + NEWS_IMAGE_COLUMN_IMAGE_THUMB + " text," + NEWS_IMAGE_COLUMN_PATH + " text," + NEWS_IMAGE_COLUMN_UPLOAD_BY + " text," + NEWS_IMAGE_COLUMN_UPLOAD_DATE + " text) ");
        // Album checking table, with the same five-column checking layout.
        db.execSQL(" CREATE TABLE IF NOT EXISTS " + ALBUM_CHECKING_TABLE_NAME + "(" + ALBUM_CHECKING_COLUMN_ID + " integer primary key," + ALBUM_CHECKING_COLUMN_LAST_UPDATE + " text," + ALBUM_CHECKING_COLUMN_LEVEL + " integer," + ALBUM_CHECKING_COLUMN_NO_OF_RECORDS + " text," + ALBUM_CHECKING_COLUMN_NO_OF_PAGE + " text) ");
        // Image checking table, again the five-column checking layout.
        db.execSQL(" CREATE TABLE IF NOT EXISTS " + IMAGE_CHECKING_TABLE_NAME + "(" + IMAGE_CHECKING_COLUMN_ID + " integer primary key," + IMAGE_CHECKING_COLUMN_LAST_UPDATE + " text," + IMAGE_CHECKING_COLUMN_LEVEL + " integer," + IMAGE_CHECKING_COLUMN_NO_OF_RECORDS + " text," + IMAGE_CHECKING_COLUMN_NO_OF_PAGE + " text) ");
        // System table: message_last_update is integer while setting_last_update is text. The two
        // values therefore need different read calls, getLong or getInt for the first and
        // getString for the second.
        db.execSQL(" CREATE TABLE IF NOT EXISTS " + SYSTEM_TABLE_NAME + "(" + SYSTEM_COLUMN_ID + " integer primary key," + SYSTEM_COLUMN_MESSAGE_LAST_UPDATE + " integer," + SYSTEM_COLUMN_SETTING_LAST_UPDATE + " text) ");

        // Download checking table: the checking layout with an extra page_no integer placed
        // between level and no_of_records.
        db.execSQL(" CREATE TABLE IF NOT EXISTS " + DOWNLOAD_CHECKING_TABLE_NAME + "(" + DOWNLOAD_CHECKING_COLUMN_ID + " integer primary key," + DOWNLOAD_CHECKING_COLUMN_LAST_UPDATE + " text," + DOWNLOAD_CHECKING_COLUMN_LEVEL + " integer," + DOWNLOAD_CHECKING_COLUMN_PAGE_NO + " integer," + DOWNLOAD_CHECKING_COLUMN_NO_OF_RECORDS + " text," + DOWNLOAD_CHECKING_COLUMN_NO_OF_PAGE + " text) ");
        // Download table. download_id, file_size_bytes, level and page_no are integer. type,
        // title, file_path, file_size, description, created_by, new_create, path and created_date
        // are text. Size is held twice, as the integer file_size_bytes and as the text file_size,
        // and each has to be read from its own column.
        db.execSQL(" CREATE TABLE IF NOT EXISTS " + DOWNLOAD_TABLE_NAME + "(" + DOWNLOAD_COLUMN_ID + " integer primary key,"
                + DOWNLOAD_COLUMN_DOWNLOAD_ID + " integer," + DOWNLOAD_COLUMN_TYPE + " text," + DOWNLOAD_COLUMN_FILE_SIZE_BYTES + " integer,"
                + DOWNLOAD_COLUMN_TITLE + " text," + DOWNLOAD_COLUMN_FILE_PATH + " text," + DOWNLOAD_COLUMN_LEVEL + " integer," + DOWNLOAD_COLUMN_PAGE_NO + " integer," + DOWNLOAD_COLUMN_FILE_SIZE + " text," + DOWNLOAD_COLUMN_DESCRIPTION + " text," + DOWNLOAD_COLUMN_CREATED_BY + " text," + DOWNLOAD_COLUMN_NEW_CREATE + " text," + DOWNLOAD_COLUMN_PATH + " text," + DOWNLOAD_COLUMN_CREATED_DATE + " text) ");
        //product
        db.execSQL(" CREATE TABLE IF NOT EXISTS " + CATALOGUE_CHECKING_TABLE_NAME + "(" + CATALOGUE_CHECKING_COLUMN_ID + " integer primary key," + CATALOGUE_CHECKING_COLUMN_LAST_UPDATE + " text," + CATALOGUE_CHECKING_COLUMN_LEVEL + " integer," + CATALOGUE_CHECKING_COLUMN_PAGE_NO + " integer," + CATALOGUE_CHECKING_COLUMN_NO_OF_RECORDS + " text," + CATALOGUE_CHECKING_COLUMN_NO_OF_PAGE + " text) ");
        // Product table, named by the CATALOGUE constants. It has the download columns with
        // catalogue_id instead of download_id, and path placed before description. The checking
        // table created just before it uses the download checking layout.
        db.execSQL(" CREATE TABLE IF NOT EXISTS " + CATALOGUE_TABLE_NAME + "(" + CATALOGUE_COLUMN_ID + " integer primary key,"
                + CATALOGUE_COLUMN_CATALOGUE_ID + " integer," + CATALOGUE_COLUMN_TYPE + " text," + CATALOGUE_COLUMN_FILE_SIZE_BYTES + " integer,"
                + CATALOGUE_COLUMN_TITLE + " text," + CATALOGUE_COLUMN_FILE_PATH + " text," + CATALOGUE_COLUMN_LEVEL + " integer," + CATALOGUE_COLUMN_PAGE_NO + " integer," + CATALOGUE_COLUMN_FILE_SIZE + " text," + CATALOGUE_COLUMN_PATH + " text," + CATALOGUE_COLUMN_DESCRIPTION + " text," + CATALOGUE_COLUMN_CREATED_BY + " text," + CATALOGUE_COLUMN_NEW_CREATE + " text," + CATALOGUE_COLUMN_CREATED_DATE + " text) ");
        //handbook
        db.execSQL(" CREATE TABLE IF NOT EXISTS " + HANDBOOK_CHECKING_TABLE_NAME + "(" + HANDBOOK_CHECKING_COLUMN_ID + " integer primary key," + HANDBOOK_CHECKING_COLUMN_LAST_UPDATE + " text," + HANDBOOK_CHECKING_COLUMN_LEVEL + " integer," + HANDBOOK_CHECKING_COLUMN_PAGE_NO + " integer," + HANDBOOK_CHECKING_COLUMN_NO_OF_RECORDS + " text," + HANDBOOK_CHECKING_COLUMN_NO_OF_PAGE + " text) ");
        // Handbook table: the product column set with handbook_id, preceded by an extra integer
        // sort column. sort comes first, but id remains the primary key and rowid alias. The only
        // effect is on position: index 0 of a SELECT * cursor is sort, not id. The handbook
        // checking table created just before it repeats the download checking layout.
        db.execSQL(" CREATE TABLE IF NOT EXISTS " + HANDBOOK_TABLE_NAME + "(" + HANDBOOK_COLUMN_SORT + " integer," + HANDBOOK_COLUMN_ID + " integer primary key,"
                + HANDBOOK_COLUMN_HANDBOOK_ID + " integer," + HANDBOOK_COLUMN_TYPE + " text," + HANDBOOK_COLUMN_FILE_SIZE_BYTES + " integer,"
                + HANDBOOK_COLUMN_TITLE + " text," + HANDBOOK_COLUMN_FILE_PATH + " text," + HANDBOOK_COLUMN_LEVEL + " integer," + HANDBOOK_COLUMN_PAGE_NO + " integer," + HANDBOOK_COLUMN_FILE_SIZE + " text," + HANDBOOK_COLUMN_PATH + " text," + HANDBOOK_COLUMN_DESCRIPTION + " text," + HANDBOOK_COLUMN_CREATED_BY + " text," + HANDBOOK_COLUMN_NEW_CREATE + " text," + HANDBOOK_COLUMN_CREATED_DATE + " text) ");

        // File table. parent_id, filename, content_type, media_path, remote_path, etag,
        // public_link, permissions, remote_id, update_thumbnail and is_downloading are text.
        // created, modified, content_length, size and share_by_link are integer. Integer columns
        // hold 64-bit values, so anything above 2147483647 must be read with getLong rather than
        // getInt.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + FILE_TABLE_NAME + "(" + FILE_ID + " integer primary key, " + FILE_PARENT_ID + " text," + FILE_NAME + " text," + FILE_CREATION + " integer," + FILE_MODIFIED + " integer, " + FILE_CONTENT_LENGTH + " integer," + FILE_CONTENT_TYPE + " text," + FILE_STORAGE_PATH + " text," + FILE_REMOTE_PATH + " text," + FILE_SIZE + " integer," + FILE_ETAG + " text," + FILE_SHARE_BY_LINK + " integer," + FILE_PUBLIC_LINK + " text," + FILE_PERMISSIONS + " text," + FILE_REMOTE_ID + " text," + FILE_UPDATE_THUMBNAIL + " text," + FILE_IS_DOWNLOADING + " text)");

        // Country checking table with the five-column checking layout.
        db.execSQL(" CREATE TABLE IF NOT EXISTS " + COUNTRY_CHECKING_TABLE_NAME + "(" + COUNTRY_CHECKING_COLUMN_ID + " integer primary key," + COUNTRY_CHECKING_COLUMN_LAST_UPDATE + " text," + COUNTRY_CHECKING_COLUMN_LEVEL + " integer," + COUNTRY_CHECKING_COLUMN_NO_OF_RECORDS + " text," + COUNTRY_CHECKING_COLUMN_NO_OF_PAGE + " text) ");
        // Country table: country_id and level are integer; country_code, country_name,
        // country_image and last_updated are text.
        db.execSQL(" CREATE TABLE IF NOT EXISTS " + COUNTRY_TABLE_NAME + "(" + COUNTRY_COLUMN_ID + " integer primary key,"
                + COUNTRY_COLUMN_COUNTRY_ID + " integer," + COUNTRY_COLUMN_COUNTRY_CODE + " text," + COUNTRY_COLUMN_COUNTRY_NAME
                + " text," + COUNTRY_COLUMN_COUNTRY_IMAGE + " text," + COUNTRY_COLUMN_LEVEL + " integer," + COUNTRY_COLUMN_LAST_UPDATED + " text) ");
        // Type table: leave_code, title and description are text and no_available is integer, so
        // that count reads back numerically.
        db.execSQL(" CREATE TABLE IF NOT EXISTS " + TYPE_TABLE_NAME + "(" + TYPE_COLUMN_ID + " integer primary key,"
                + TYPE_COLUMN_LEAVE_CODE + " text," + TYPE_COLUMN_NO_AVAILABLE + " integer," + TYPE_COLUMN_TITLE
                + " text," + TYPE_COLUMN_DESCRIPTION + " text) ");
        // Leave checking table. last_update is text, no_of_page integer, is_cancelled and
        // is_employee_leave text, and page_no, no_per_page and no_of_records integer. Its counts
        // are integer, unlike the news-style checking tables.
        db.execSQL(" CREATE TABLE IF NOT EXISTS " + LEAVE_CHECKING_TABLE_NAME + "(" + LEAVE_CHECKING_COLUMN_ID + " integer primary key," + LEAVE_CHECKING_COLUMN_LAST_UPDATE + " text," + LEAVE_CHECKING_COLUMN_NO_OF_PAGE + " integer," + LEAVE_CHECKING_COLUMN_IS_CANCELLED + " text," + LEAVE_CHECKING_COLUMN_IS_EMPLOYEE_LEAVE
                + " text," + LEAVE_CHECKING_COLUMN_PAGE_NO + " integer," + LEAVE_CHECKING_COLUMN_NO_PER_PAGE + " integer,"
                + LEAVE_CHECKING_COLUMN_NO_OF_RECORDS + " integer) ");
        // Chat table keyed by chat_id, declared integer primary key autoincrement. AUTOINCREMENT
        // makes SQLite record the highest id ever issued in sqlite_sequence, so the id of a
        // deleted message is never handed out again. Without it, a new row could reuse the id of a
        // just-deleted last row. from_jid is the column the group user view joins on.
        db.execSQL(" CREATE TABLE IF NOT EXISTS " + CHAT_TABLE_NAME + "(" + CHAT_COLUMN_CHAT_ID + " integer primary key autoincrement," + CHAT_COLUMN_FROM + " text," + CHAT_COLUMN_THREAD_ID + " text," + CHAT_COLUMN_TO + " text," + CHAT_COLUMN_STATUS + " text," + CHAT_COLUMN_TIME + " text," + CHAT_COLUMN_MSG + " text," + CHAT_COLUMN_IS_SUCCESS + " text," + CHAT_COLUMN_EXTRA + " text," + CHAT_COLUMN_GROUP_ID + " text," + CHAT_COLUMN_GROUP_NAME + " text," + CHAT_COLUMN_IS_IMAGE + " text," + CHAT_COLUMN_IS_GROUP + " text," + CHAT_COLUMN_IS_DELETE + " text," + CHAT_COLUMN_PATH + " text," + CHAT_COLUMN_IS_GROUP_UPDATE + " text," + CHAT_COLUMN_MSG_TYPE + " text) ");
        // Chat list table. Its autoincrement key column is named _id, the column name Android's
        // CursorAdapter requires. Every other column is text, including jid, threadId, last_msg,
        // unread and the is_ flags. The user view below joins this table on jid and group_id and
        // groups it by name.
        db.execSQL(" CREATE TABLE IF NOT EXISTS " + CHAT_LIST_TABLE_NAME + "(" + CHAT_LIST_COLUMN_USER_ID + " integer primary key autoincrement," + CHAT_LIST_COLUMN_NAME + " text," + CHAT_LIST_COLUMN_GROUP_ID + " text," + CHAT_LIST_COLUMN_GROUP_NAME + " text," + CHAT_LIST_COLUMN_AVATAR + " text," + CHAT_LIST_COLUMN_JID + " text," + CHAT_LIST_COLUMN_LAST + " text," + CHAT_LIST_COLUMN_LAST_THREAD_ID + " text," + CHAT_LIST_COLUMN_LAST_MSG + " text," + CHAT_LIST_COLUMN_TOKEN + " text," + CHAT_LIST_COLUMN_UNREAD + " text," + CHAT_LIST_COLUMN_IS_SUCCESS + " text," + CHAT_LIST_COLUMN_IS_IMAGE + " text," + CHAT_LIST_COLUMN_IS_GROUP + " text," + CHAT_LIST_COLUMN_IS_DELETE + " text," + CHAT_LIST_COLUMN_IS_GROUP_UPDATE + " text," + CHAT_LIST_COLUMN_EXTRA1 + " text," + CHAT_LIST_COLUMN_EXTRA2 + " text) ");
        // Chat user table: autoincrement id, with user_id and employee_id integer; image,
        // country_image, ox_user, contact_no, position, office_no and employee_name text. ox_user
        // is the join key for both views, so its value must equal the chat table's from_jid and
        // the chat list's jid exactly. SQLite's default BINARY collation compares text
        // case-sensitively.
        db.execSQL(" CREATE TABLE IF NOT EXISTS " + USER_CHAT_TABLE_NAME + "(" + USER_CHAT_COLUMN_ID + " integer primary key autoincrement," + USER_CHAT_COLUMN_USER_ID + " integer," + USER_CHAT_COLUMN_IMAGE + " text," + USER_CHAT_COLUMN_EMPLOYEE_ID + " integer," + USER_CHAT_COLUMN_COUNTRY_IMAGE + " text," + USER_CHAT_COLUMN_OX_USER + " text," + USER_CHAT_COLUMN_CONTACT_NO + " text," + USER_CHAT_COLUMN_POSITION + " text," + USER_CHAT_COLUMN_OFFICE_NO + " text," + USER_CHAT_COLUMN_NAME + " text) ");
        // Chat user checking table: last_update, no_of_records and no_of_page, all text, without
        // the level column the other checking tables carry.
        db.execSQL(" CREATE TABLE IF NOT EXISTS " + USER_CHAT_CHECKING_TABLE_NAME + "(" + USER_CHAT_CHECKING_COLUMN_ID + " integer primary key," + USER_CHAT_CHECKING_COLUMN_LAST_UPDATE + " text," + USER_CHAT_CHECKING_COLUMN_NO_OF_RECORDS + " text," + USER_CHAT_CHECKING_COLUMN_NO_OF_PAGE + " text) ");
        // Calendar reminder table: calendar_id integer, is_seen text, and a date in the column
        // named calendar_reminder. onUpgrade does not drop it, so after an upgrade its calendar_id
        // values can refer to calendar rows that were just cleared.
        db.execSQL(" CREATE TABLE IF NOT EXISTS " + CALENDAR_REMINDER_TABLE_NAME + "(" + CALENDAR_REMINDER_COLUMN_ID + " integer primary key," + CALENDAR_REMINDER_CALENDAR_COLUMN_ID + " integer," + CALENDAR_REMINDER_COLUMN_IS_SEEN + " text," + CALENDAR_REMINDER_COLUMN_DATE + " text) ");
        // Leave reminder table: the calendar reminder shape keyed by leave_id, with its date in
        // the column named leave_reminder.
        db.execSQL(" CREATE TABLE IF NOT EXISTS " + LEAVE_REMINDER_TABLE_NAME + "(" + LEAVE_REMINDER_COLUMN_ID + " integer primary key," + LEAVE_REMINDER_LEAVE_COLUMN_ID + " integer," + LEAVE_REMINDER_COLUMN_IS_SEEN + " text," + LEAVE_REMINDER_COLUMN_DATE + " text) ");
        // Group chat table. Every column apart from id is text, including employee_id, group_id
        // and owner. It shares ox_user and employee_name with the chat user table but is not part
        // of either view.
        db.execSQL(" CREATE TABLE IF NOT EXISTS " + GROUP_CHAT_TABLE_NAME + "(" + GROUP_CHAT_COLUMN_ID + " integer primary key," + GROUP_CHAT_COLUMN_IMAGE + " text," + GROUP_CHAT_COLUMN_EMPLOYEE_ID + " text," + GROUP_CHAT_COLUMN_NAME + " text," + GROUP_CHAT_COLUMN_OX_USER + " text," + GROUP_CHAT_COLUMN_CONTACT_NO + " text," + GROUP_CHAT_COLUMN_OFFICE_NO + " text," + GROUP_CHAT_COLUMN_POSITION + " text," + GROUP_CHAT_COLUMN_COUNTRY_IMAGE + " text," + GROUP_CHAT_COLUMN_OWNER + " text," + GROUP_CHAT_COLUMN_GROUP_ID + " text) ");
        // View joining each chat row to the chat user row whose ox_user equals the message's
        // from_jid. LEFT OUTER JOIN keeps messages with no matching user and fills the user
        // columns with NULL. A from_jid that matches two chat user rows yields two view rows for
        // one message. Both joined tables are created earlier in this method.
        db.execSQL(" CREATE VIEW IF NOT EXISTS " + GROUP_USER_TABLE_VIEW_NAME + " AS  SELECT * FROM " + CHAT_TABLE_NAME + " LEFT OUTER JOIN " + USER_CHAT_TABLE_NAME + " ON " + CHAT_TABLE_NAME + "." + CHAT_COLUMN_FROM + "=" + USER_CHAT_TABLE_NAME + "." + USER_CHAT_COLUMN_OX_USER);
        // Group table: group_id, name, is_delete, icon and the create and update audit columns,
        // all text. It is created just before the user view because that view joins it on
        // group_id.
        db.execSQL(" CREATE TABLE IF NOT EXISTS " + GROUP_TABLE_NAME + "(" + GROUP_COLUMN_ID + " integer primary key," + GROUP_COLUMN_GROUP_ID + " text," + GROUP_COLUMN_NAME + " text," + GROUP_COLUMN_IS_DELETE + " text," + GROUP_COLUMN_ICON + " text," + GROUP_COLUMN_CREATE_BY + " text," + GROUP_COLUMN_CREATE_DATE + " text," + GROUP_COLUMN_UPDATE_BY + " text," + GROUP_COLUMN_UPDATE_DATE + " text) ");
        // View of chat list rows with the chat user row matched on jid = ox_user and the group row
        // matched on group_id, both as left joins, so unmatched rows keep NULLs. GROUP BY name
        // collapses all chat list rows that share a name into one. SQLite takes the other columns
        // from one row of each group, so two conversations stored under one name appear as a
        // single entry. The joined tables share names such as name, group_id, is_delete and id, so
        // SELECT * repeats them.
        db.execSQL(" CREATE VIEW IF NOT EXISTS " + USER_TABLE_VIEW_NAME + " AS SELECT * FROM " + CHAT_LIST_TABLE_NAME + " LEFT OUTER JOIN " + USER_CHAT_TABLE_NAME + " ON " + CHAT_LIST_TABLE_NAME + "." + CHAT_LIST_COLUMN_JID + " = " + USER_CHAT_TABLE_NAME + "." + USER_CHAT_COLUMN_OX_USER + " LEFT OUTER JOIN " + GROUP_TABLE_NAME + " ON " + CHAT_LIST_TABLE_NAME + "." + CHAT_LIST_COLUMN_GROUP_ID + "=" + GROUP_TABLE_NAME + "." + GROUP_COLUMN_GROUP_ID + " GROUP BY " + CHAT_LIST_TABLE_NAME + "." + CHAT_LIST_COLUMN_NAME);
        // Month table: show_date, month and four single-letter columns, every one of them text.
        db.execSQL(" CREATE TABLE IF NOT EXISTS " + MONTH_TABLE_NAME + "(" + MONTH_COLUMN_ID + " integer primary key," + MONTH_COLUMN_SHOW_DATE + " text," + MONTH_COLUMN_B + " text," + MONTH_COLUMN_C + " text," + MONTH_COLUMN_L + " text," + MONTH_COLUMN_MONTH + " text," + MONTH_COLUMN_P + " text) ");
        // Month checking table. level here is text, while most checking tables declare it integer,
        // and it is followed by last_update, no_of_records, month and no_of_page, all text.
        db.execSQL(" CREATE TABLE IF NOT EXISTS " + MONTH_CHECKING_TABLE_NAME + "(" + MONTH_CHECKING_COLUMN_ID + " integer primary key," + MONTH_CHECKING_COLUMN_LEVEL + " text," + MONTH_CHECKING_COLUMN_LAST_UPDATE + " text," + MONTH_CHECKING_COLUMN_NO_OF_RECORDS + " text," + MONTH_CHECKING_COLUMN_MONTH + " text," + MONTH_CHECKING_COLUMN_NO_OF_PAGE + " text) ");

        // Stock alert table. country, company, buyer, item_code, item_name, item_group, warehouse,
        // manufacturer, and the last purchase and sales dates and currencies are text. Quantities,
        // costs and prices, including the _pw set, are real, and alert is integer. On an upgraded
        // file, updateDB may have appended many of these columns with the types it declares
        // instead.
        db.execSQL(" CREATE TABLE IF NOT EXISTS " + STOCK_ALERT_TABLE_NAME + "(" + STOCK_ALERT_COLUMN_ID + " integer primary key, " + STOCK_ALERT_COUNTRY + " text,"+STOCK_ALERT_COMPANY + " text,"+STOCK_ALERT_BUYER+" text,"+STOCK_ALERT_ITEMCODE+" text,"+STOCK_ALERT_ITEMNAME+" text,"+STOCK_ALERT_ITEMGROUP+" text,"+STOCK_ALERT_ON_HAND+
                " real,"+STOCK_ALERT_MIN_LEVEL+" real,"+STOCK_ALERT_ON_ORDER+" real,"+STOCK_ALERT_AVAILABLE+" real,"+STOCK_ALERT_ITEM_COST+" real,"+STOCK_ALERT_IS_COMMITED+" real,"+STOCK_ALERT_LAST_PURCH_DATE+" text,"+STOCK_ALERT_LAST_PURCH_PRICE+" real,"+STOCK_ALERT_ON_HAND_PW+
                " real,"+STOCK_ALERT_IS_COMMITED_PW+" real,"+STOCK_ALERT_ON_ORDER_PW+" real,"+STOCK_ALERT_ON_AVAILABLE_PW+" real,"+STOCK_ALERT_ITEM_COST_PW+" real,"+STOCK_ALERT_WAREHOUSE+" text,"+STOCK_ALERT_LAST_SALES_PRICE+" real,"+STOCK_ALERT_LAST_SALES_CUR+" text,"+STOCK_ALERT_LAST_SALES_DATE+" text,"+STOCK_ALERT_MANUFACTURER+" text,"+STOCK_ALERT_ALERT+" integer,"+STOCK_ALERT_LAST_PURCH_CURR+" text) ");
        // Today and future delivery order table: country, company, do_no, customer_no,
        // customer_name, posting_date and delivery_date are text, and amount is real.
        db.execSQL(" CREATE TABLE IF NOT EXISTS " + TODAY_FUTURE_DO_TABLE_NAME + "(" + TODAY_FUTURE_DO_COLUMN_ID + " integer primary key, " + TODAY_FUTURE_DO_COUNTRY + " text,"+TODAY_FUTURE_DO_COMPANY + " text,"+TODAY_FUTURE_DO_NO+" text,"+TODAY_FUTURE_DO_CUSTOMER_NO+" text,"+TODAY_FUTURE_DO_CUSTOMER_NAME+" text,"+TODAY_FUTURE_DO_POSTING_DATE+
                " text,"+TODAY_FUTURE_DO_DELIVERY_DATE+" text,"+TODAY_FUTURE_DO_AMOUNT+" real)");

        // Sales orders pending delivery. country, company, user_id, card_code, card_name,
        // posting_date, delivery_date, so_no, approved_date and approved_time are text, and
        // doc_total is the only real column.
        db.execSQL(" CREATE TABLE IF NOT EXISTS " + SO_PENDING_FOR_DELIVERY_TABLE_NAME + "(" + SO_PENDING_FOR_DELIVERY_COLUMN_ID + " integer primary key, " + SO_PENDING_FOR_DELIVERY_COUNTRY + " text,"+SO_PENDING_FOR_DELIVERY_COMPANY + " text,"+SO_PENDING_FOR_DELIVERY_USERID+" text,"+SO_PENDING_FOR_DELIVERY_CARDCODE+" text,"+SO_PENDING_FOR_DELIVERY_CARDNAME+" text,"+SO_PENDING_FOR_DELIVERY_POSTING_DATE+
                " text,"+SO_PENDING_FOR_DELIVERY_DELIVERY_DATE+" text,"+SO_PENDING_FOR_DELIVERY_SO_NO+" text,"+SO_PENDING_FOR_DELIVERY_APPROVED_DATE+" text,"+SO_PENDING_FOR_DELIVERY_APPROVED_TIME+" text,"+SO_PENDING_FOR_DELIVERY_DOC_TOTAL+" real)");

        // Sales orders pending approval. so_no and create_time are declared with the type name
        // intger. SQLite assigns INTEGER affinity to any declared type containing the substring
        // INT, so they behave like update_time and doc_entry, which are declared integer. Dates
        // are text and doc_total is real.
        db.execSQL(" CREATE TABLE IF NOT EXISTS " + SO_PENDING_FOR_APPROVAL_TABLE_NAME + "(" + SO_PENDING_FOR_APPROVAL_COLUMN_ID + " integer primary key, " + SO_PENDING_FOR_APPROVAL_COUNTRY + " text,"+SO_PENDING_FOR_APPROVAL_COMPANY + " text,"+SO_PENDING_FOR_APPROVAL_USERID+" text,"+SO_PENDING_FOR_APPROVAL_CARDCODE+" text,"+SO_PENDING_FOR_APPROVAL_CARDNAME+" text,"+SO_PENDING_FOR_APPROVAL_POSTING_DATE+
                " text,"+SO_PENDING_FOR_APPROVAL_DELIVERY_DATE+" text,"+SO_PENDING_FOR_APPROVAL_SO_NO+" intger,"+SO_PENDING_FOR_APPROVAL_CREATE_DATE+" text,"+SO_PENDING_FOR_APPROVAL_CREATE_TIME+" intger," +
                ""+SO_PENDING_FOR_APPROVAL_UPDATE_DATE+" text ,"+SO_PENDING_FOR_APPROVAL_UPDATE_TIME+" integer,"+SO_PENDING_FOR_APPROVAL_DOC_ENTRY+" integer,"+SO_PENDING_FOR_APPROVAL_DOC_TOTAL+" real)");

        // Detail rows for sales orders pending approval. Every column except id is text, including
        // doc_total, quantity, price, the credit figures, gross profit values and overdue buckets,
        // so numbers come back as strings and sort lexically unless cast. Some fragments begin
        // with an empty string literal followed by +; that literal adds nothing to the SQL.
        db.execSQL(" CREATE TABLE IF NOT EXISTS " + SO_PENDING_FOR_APPROVAL_DETAIL_TABLE_NAME + "(" + SO_PENDING_FOR_APPROVAL_DETAIL_COLUMN_ID + " integer primary key, " + SO_PENDING_FOR_APPROVAL_DETAIL_COUNTRY + " text,"+SO_PENDING_FOR_APPROVAL_DETAIL_COMPANY + " text,"+SO_PENDING_FOR_APPROVAL_DETAIL_CARDCODE+" text,"+SO_PENDING_FOR_APPROVAL_DETAIL_CARDNAME+" text,"+SO_PENDING_FOR_APPROVAL_DETAIL_SO_NO+" text,"+SO_PENDING_FOR_APPROVAL_DETAIL_POSTING_DATE+
                " text,"+SO_PENDING_FOR_APPROVAL_DETAIL_DELIVERY_DATE+" text,"+SO_PENDING_FOR_APPROVAL_DETAIL_CREATE_DATE+" text,"+SO_PENDING_FOR_APPROVAL_DETAIL_CREATE_TIME+" text," +
                ""+SO_PENDING_FOR_APPROVAL_DETAIL_UPDATE_DATE+" text,"+SO_PENDING_FOR_APPROVAL_DETAIL_UPDATE_TIME+" text ,"+SO_PENDING_FOR_APPROVAL_DETAIL_DOC_TOTAL+" text,"+SO_PENDING_FOR_APPROVAL_DETAIL_CREDIT_LIMIT+" text,"
                +SO_PENDING_FOR_APPROVAL_DETAIL_UTILIZED_CREDIT+" text,"+SO_PENDING_FOR_APPROVAL_DETAIL_AVAIL_CREDIT+" text,"+SO_PENDING_FOR_APPROVAL_DETAIL_OVER_DUE_AMT+" text,"+
                ""+SO_PENDING_FOR_APPROVAL_DETAIL_ITEM_CODE+" text,"+SO_PENDING_FOR_APPROVAL_DETAIL_DSCRIPTION+" text,"+SO_PENDING_FOR_APPROVAL_DETAIL_UOM_CODE+" text,"+SO_PENDING_FOR_APPROVAL_DETAIL_QUANTITY+" text,"+
                ""+SO_PENDING_FOR_APPROVAL_DETAIL_PRICE+" text,"+SO_PENDING_FOR_APPROVAL_DETAIL_LAST_SALES_PRICE+" text,"+SO_PENDING_FOR_APPROVAL_DETAIL_LAST_PURCH_PRICE+" text,"+SO_PENDING_FOR_APPROVAL_DETAIL_ON_HAND_QTY+" text,"+SO_PENDING_FOR_APPROVAL_DETAIL_COMMITTED_QTY+" text,"+SO_PENDING_FOR_APPROVAL_DETAIL_ORDERED_QTY+" text,"+
                SO_PENDING_FOR_APPROVAL_DETAIL_MIN_STOCK_LEVEL+" text,"+SO_PENDING_FOR_APPROVAL_DETAIL_GROSS_PROFIT_AMT+" text,"+SO_PENDING_FOR_APPROVAL_DETAIL_GROSS_PROFIT_PERC+" text,"+SO_PENDING_FOR_APPROVAL_DETAIL_NEG_MARGIN+" text,"+
                SO_PENDING_FOR_APPROVAL_DETAIL_OVERDUE_30+" text,"+SO_PENDING_FOR_APPROVAL_DETAIL_OVERDUE_60+" text,"+SO_PENDING_FOR_APPROVAL_DETAIL_OVERDUE_60_ABOVE+" text)");


        // Purchase requests pending. country, company, buyer_id, card_code, card_name,
        // posting_date, required_date, urget_level, curr_code, create_date and update_date are
        // text. doc_entry, pr_no, create_time and update_time are integer, and doc_total is real.
        db.execSQL(" CREATE TABLE IF NOT EXISTS " + SO_PENDING_FOR_PURCHASE_REQUEST_TABLE_NAME + "(" + SO_PENDING_FOR_PURCHASE_REQUEST_COLUMN_ID + " integer primary key, " + SO_PENDING_FOR_PURCHASE_REQUEST_COUNTRY + " text,"+SO_PENDING_FOR_PURCHASE_REQUEST_COMPANY + " text,"+SO_PENDING_FOR_PURCHASE_REQUEST_BUYERID+" text,"+SO_PENDING_FOR_PURCHASE_REQUEST_CARDCODE+" text,"+SO_PENDING_FOR_PURCHASE_REQUEST_CARDNAME+" text,"+SO_PENDING_FOR_PURCHASE_REQUEST_POSTING_DATE+
                " text,"+SO_PENDING_FOR_PURCHASE_REQUEST_REQUIRED_DATE+" text,"+SO_PENDING_FOR_PURCHASE_REQUEST_URGET_LEVEL+" text,"+SO_PENDING_FOR_PURCHASE_REQUEST_CURR_CODE+" text,"+SO_PENDING_FOR_PURCHASE_REQUEST_CREATE_DATE+" text," +
                ""+SO_PENDING_FOR_PURCHASE_REQUEST_UPDATE_DATE+" text ,"+SO_PENDING_FOR_PURCHASE_REQUEST_DOC_ENTRY+" integer,"+SO_PENDING_FOR_PURCHASE_REQUEST_PR_NO+" integer,"+SO_PENDING_FOR_PURCHASE_REQUEST_CREATE_TIME+" integer," +
                ""+SO_PENDING_FOR_PURCHASE_REQUEST_UPDATE_TIME+" integer,"+SO_PENDING_FOR_PURCHASE_REQUEST_DOC_TOTAL+" real)");

        // Purchase request detail. Every column except id is text, covering header fields such as
        // doc_entry, pr_no and quotation_file plus an item block of item_code, description,
        // uom_code, quantities, prices and min_stock_level. Its urgency column is urgent_level,
        // while the header table's is urget_level, so each table must be queried with its own
        // constant.
        db.execSQL(" CREATE TABLE IF NOT EXISTS " + SO_PENDING_FOR_PURCHASE_REQUEST_DETAIL_TABLE_NAME + "(" + SO_PENDING_FOR_PURCHASE_REQUEST_DETAIL_COLUMN_ID + " integer primary key, " + SO_PENDING_FOR_PURCHASE_REQUEST_DETAIL_COUNTRY+" text,"+SO_PENDING_FOR_PURCHASE_REQUEST_DETAIL_COMPANY+" text," +
                ""+SO_PENDING_FOR_PURCHASE_REQUEST_DETAIL_BUYERID + " text,"+SO_PENDING_FOR_PURCHASE_REQUEST_DETAIL_DOC_ENTRY + " text,"+SO_PENDING_FOR_PURCHASE_REQUEST_DETAIL_CARD_CODE+" text,"+SO_PENDING_FOR_PURCHASE_REQUEST_DETAIL_CARD_NAME+" text," +
                ""+SO_PENDING_FOR_PURCHASE_REQUEST_DETAIL_PR_NO+" text,"+SO_PENDING_FOR_PURCHASE_REQUEST_DETAIL_POSTING_DATE+" text,"+SO_PENDING_FOR_PURCHASE_REQUEST_DETAIL_REQUIRED_DATE+" text," +
                ""+SO_PENDING_FOR_PURCHASE_REQUEST_DETAIL_URGENT_LEVEL+" text,"+SO_PENDING_FOR_PURCHASE_REQUEST_DETAIL_CURR_CODE+" text ,"+SO_PENDING_FOR_PURCHASE_REQUEST_DETAIL_DOC_TOTAL+" text,"+SO_PENDING_FOR_PURCHASE_REQUEST_DETAIL_CREATE_DATE+" text,"
                +SO_PENDING_FOR_PURCHASE_REQUEST_DETAIL_CREATE_TIME+" text,"+SO_PENDING_FOR_PURCHASE_REQUEST_DETAIL_UPDATE_DATE+" text,"+
                ""+SO_PENDING_FOR_PURCHASE_REQUEST_DETAIL_UPDATE_TIME+" text,"+SO_PENDING_FOR_PURCHASE_REQUEST_DETAIL_CREATE_BY_EMAIL_ID+" text,"+SO_PENDING_FOR_PURCHASE_REQUEST_DETAIL_QUOTATION_FILE+" text,"+
                ""+SO_PENDING_FOR_PURCHASE_REQUEST_DETAIL_ITEM_CODE+" text,"+SO_PENDING_FOR_PURCHASE_REQUEST_DETAIL_DESCRIPTION+" text,"+SO_PENDING_FOR_PURCHASE_REQUEST_DETAIL_UOM_CODE+" text,"+SO_PENDING_FOR_PURCHASE_REQUEST_DETAIL_QUANTITY+" text,"+
                ""+SO_PENDING_FOR_PURCHASE_REQUEST_DETAIL_PRICE+" text,"+SO_PENDING_FOR_PURCHASE_REQUEST_DETAIL_LAST_SALES_PRICE+" text,"+SO_PENDING_FOR_PURCHASE_REQUEST_DETAIL_LAST_PURCH_PRICE+" text,"+SO_PENDING_FOR_PURCHASE_REQUEST_DETAIL_ON_HAND_QTY+" text,"
                +SO_PENDING_FOR_PURCHASE_REQUEST_DETAIL_COMMITTED_QTY+" text,"+SO_PENDING_FOR_PURCHASE_REQUEST_DETAIL_ORDERED_QTY+" text,"+
                SO_PENDING_FOR_PURCHASE_REQUEST_DETAIL_MIN_STOCK_LEVEL+" text)");

        // Dashboard summary table: five integer counters beside the id, pending_so_for_approval,
        // approved_open_so, delivery, items_below_stock_level and pr_for_approval.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + DASHBOARD_SUMMARY_TABLE_NAME + "(" + DASHBOARD_SUMMARY_COLUMN_ID + " integer primary key, " + DASHBOARD_SUMMARY_PENDING_SO_FOR_APPROVAL+" integer,"+DASHBOARD_SUMMARY_APPROVED_OPEN_SO + " integer,"+DASHBOARD_SUMMARY_DELIVERY + " integer,"+DASHBOARD_SUMMARY_ITEMS_BELOW_STOCK_LEVEL+" integer,"+DASHBOARD_SUMMARY_PR_FOR_APPROVAL+" integer)");

        //customer visit calendar
        db.execSQL("CREATE TABLE IF NOT EXISTS " + CUSTOMER_VISIT_TABLE_NAME + "(" + CUSTOMER_VISIT_COLUMN_ID + " integer primary key, " + CUSTOMER_VISIT_COLUMN_TITLE + " text,"+CUSTOMER_VISIT_COLUMN_CALENDAR_ID + " integer,"
                +CUSTOMER_VISIT_COLUMN_TYPE + " text,"+CUSTOMER_VISIT_COLUMN_REMINDER + " text,"+CUSTOMER_VISIT_COLUMN_CREATE_BY_ID + " integer,"
                +CUSTOMER_VISIT_COLUMN_CREATE_BY_NAME + " text,"+CUSTOMER_VISIT_COLUMN_UPDATE_BY_ID + " text,"+CUSTOMER_VISIT_COLUMN_UPDATE_BY_NAME + " text," +
                ""+ CUSTOMER_VISIT_COLUMN_LEVEL+ " text,"+CUSTOMER_VISIT_COLUMN_DESCRIPTION + " text,"+CUSTOMER_VISIT_COLUMN_MONTH + " text,"+CUSTOMER_VISIT_COLUMN_ALL_DAY +" text, "+CUSTOMER_VISIT_COLUMN_LOCATION+" text,"+CUSTOMER_VISIT_COLUMN_NEW_CREATE + " text,"+CUSTOMER_VISIT_COLUMN_START_DATE + " DATETIME,"+CUSTOMER_VISIT_COLUMN_END_DATE + " DATETIME,"+CUSTOMER_VISIT_COLUMN_SHOW_DATE + " DATETIME,"+CUSTOMER_VISIT_COLUMN_STATUS + " integer)");

        // Customer visit attendees: the attendees columns and types under their own table name.
        // onUpgrade drops neither this table nor the customer visit table created just before it,
        // which copies the calendar table's columns. Visit data therefore survives a version bump
        // while calendar data does not.
        db.execSQL(" CREATE TABLE IF NOT EXISTS " + CUSTOMER_VISIT_ATTENDEES_TABLE_NAME + "(" + CUSTOMER_VISIT_ATTENDEES_COLUMN_ID + " integer primary key, " + CUSTOMER_VISIT_ATTENDEES_COLUMN_CALENDAR_ID + " integer,"
                +CUSTOMER_VISIT_ATTENDEES_COLUMN_STATUS + " text,"+CUSTOMER_VISIT_ATTENDEES_COLUMN_REMINDER + " text,"+CUSTOMER_VISIT_ATTENDEES_COLUMN_LEVEL + " integer," +
                ""+CUSTOMER_VISIT_ATTENDEES_COLUMN_EMPLOYEE_ID+ " integer,"+CUSTOMER_VISIT_ATTENDEES_COLUMN_IS_SELECT + " integer,"+CUSTOMER_VISIT_ATTENDEES_COLUMN_MONTH
                + " text,"+CUSTOMER_VISIT_ATTENDEES_COLUMN_IS_SUBMIT + " integer,"+CUSTOMER_VISIT_ATTENDEES_COLUMN_NAME + " integer) ");

        // Sales by salesperson table: country, company and user_id are text, and mtd and ytd are
        // real.
        db.execSQL(" CREATE TABLE IF NOT EXISTS " + SALES_BY_SALES_PERSON_TABLE_NAME + "(" + SALES_BY_SALES_PERSON_COLUMN_ID + " integer primary key, " + SALES_BY_SALES_PERSON_COUNTRY + " text,"+SALES_BY_SALES_PERSON_COMPANY + " text,"+SALES_BY_SALES_PERSON_USER_ID+" text,"+SALES_BY_SALES_MTD+" real,"+SALES_BY_SALES_YTD+" real) ");

        // Customer aging table. cardcode, cardname, terms, slp_code, slp_name and email are text.
        // The credit, available and utilized limits, and the current, overdue and day-bucket
        // amounts, are real, and status is integer. updateDB holds an identical copy of this
        // statement for files that lack the table, so the two must change together.
        db.execSQL(" CREATE TABLE IF NOT EXISTS " + CUSTOMER_AGING_TABLE_NAME + "(" + CUSTOMER_AGING_COLUMN_ID + " integer primary key, " + CUSTOMER_AGING_COUNTRY + " text,"+CUSTOMER_AGING_COMPANY + " text,"+CUSTOMER_AGING_CARDCODE+" text,"+CUSTOMER_AGING_CARDNAME+" text,"+CUSTOMER_AGING_CREDIT_LIMIT+" real,"+
                ""+CUSTOMER_AGING_AVAILABLE_LIMIT+" real,"+CUSTOMER_AGING_UTILIZED_LIMIT+" real,"+CUSTOMER_AGING_TERMS+" text,"+CUSTOMER_AGING_SLP_CODE+" text,"+CUSTOMER_AGING_SLP_NAME+" text,"+CUSTOMER_AGING_EMAIL+" text,"+CUSTOMER_AGING_CURRENT+
                " real,"+CUSTOMER_AGING_OVERDUE+" real,"+CUSTOMER_AGING_THIRTY_DAYS+" real,"+CUSTOMER_AGING_SIXTY_DAYS+" real,"+CUSTOMER_AGING_NINTY_DAYS+" real,"+
                CUSTOMER_AGING_HUNDRED_TWENTY_DAYS+" real,"+CUSTOMER_AGING_HUNDRED_FIFTY_DAYS+" real,"+CUSTOMER_AGING_OVER_HUNDRED_FIFTY_DAYS+" real,"+CUSTOMER_AGING_STATUS+" integer) ");

    }
    /**
     * Table and column name constants begin here. They are compile-time constants, so onCreate can
     * use them above their declarations, and javac inlines their values into other classes.
     * Changing a value means recompiling callers and, for existing files, adding an upgrade step.
     * A new constant value does not rename a column already on disk.
     */
    public static final String APPVERSION_TABLE_NAME = "alvedex_appversion";
    public static final String APPVERSION_COLUMN_ID = "id";
    public static final String APPVERSION_NAME = "version_name";

    /**
     * Sales group names. SALES_GROUP_ID, SALES_GROUP_NAME and SALES_GROUP_COMPANY leave out the
     * COLUMN infix used by most groups, but they are ordinary column names in the same table.
     */
    public static final String SALES_GROUP_TABLE_NAME = "alvedex_salesgroup";
    public static final String SALES_GROUP_COLUMN_ID = "id";
    public static final String SALES_GROUP_ID = "salegroup_id";
    public static final String SALES_GROUP_NAME = "salegroup_name";
    public static final String SALES_GROUP_COMPANY = "salegroup_company";

    //email sales group
    public static final String SALES_GROUP_EMAIL_TABLE_NAME = "alvedex_email_salesgroup";
    /**
     * Email sales group names. The list column is stored as email_salegroup_email, which queries
     * must use through SALES_GROUP_EMAIL_LIST.
     */
    public static final String SALES_GROUP_EMAIL_COLUMN_ID = "id";
    public static final String SALES_GROUP_EMAIL_ID = "email_salegroup_id";
    public static final String SALES_GROUP_EMAIL_NAME = "email_salegroup_name";
    public static final String SALES_GROUP_EMAIL_LIST = "email_salegroup_email";

    /**
     * Messenger names. Values such as id, user_id, group_id and message recur in other tables, so
     * any query joining this table must qualify them with the table name.
     */
    public static final String MESSENGER_TABLE_NAME = "alvedex_messenger";
    public static final String MESSENGER_COLUMN_ID = "id";
    public static final String MESSENGER_COLUMN_THREAD_ID = "thread_id";
    public static final String MESSENGER_COLUMN_FROM = "msg_from";
    public static final String MESSENGER_COLUMN_TO = "msg_to";
    public static final String MESSENGER_COLUMN_USER_ID = "user_id";
    public static final String MESSENGER_COLUMN_USER_NAME = "user_name";
    public static final String MESSENGER_COLUMN_COUNTRY_IMAGE = "country_image";
    public static final String MESSENGER_COLUMN_AVATAR = "avatar";
    public static final String MESSENGER_COLUMN_SEND_DATE = "send_date";
    public static final String MESSENGER_COLUMN_MESSAGE = "message";
    public static final String MESSENGER_COLUMN_GROUP_ID = "group_id";
    public static final String MESSENGER_COLUMN_GROUP_NAME = "group_name";
    public static final String MESSENGER_COLUMN_IS_IMAGE = "is_image";
    public static final String MESSENGER_COLUMN_IS_GROUP = "is_group";
    public static final String MESSENGER_COLUMN_IS_DELETE = "is_delete";
    /**
     * The constant is called IS_GROUP_UPDATE, but the column it names is is_update, and the chat
     * tables use the same value. Queries should go through the constant rather than writing the
     * column text by hand.
     */
    public static final String MESSENGER_COLUMN_IS_GROUP_UPDATE = "is_update";
    public static final String MESSENGER_COLUMN_IS_SUCCESS = "is_success";

    /**
     * Messenger list names. Where a suffix matches a messenger constant the value is the same
     * string; jid and total_unread are unique to this table.
     */
    public static final String MESSENGER_LIST_TABLE_NAME = "alvedex_messenger_list";
    public static final String MESSENGER_LIST_COLUMN_ID = "id";
    public static final String MESSENGER_LIST_COLUMN_THREAD_ID = "thread_id";
    public static final String MESSENGER_LIST_COLUMN_USER_ID = "user_id";
    public static final String MESSENGER_LIST_COLUMN_USER_NAME = "user_name";
    public static final String MESSENGER_LIST_COLUMN_COUNTRY_IMAGE = "country_image";
    public static final String MESSENGER_LIST_COLUMN_GROUP_ID = "group_id";
    public static final String MESSENGER_LIST_COLUMN_GROUP_NAME = "group_name";
    public static final String MESSENGER_LIST_COLUMN_JID = "jid";
    public static final String MESSENGER_LIST_COLUMN_AVATAR = "avatar";
    public static final String MESSENGER_LIST_COLUMN_SEND_DATE = "send_date";
    public static final String MESSENGER_LIST_COLUMN_MESSAGE = "message";
    public static final String MESSENGER_LIST_COLUMN_TOTAL_UNREAD = "total_unread";
    public static final String MESSENGER_LIST_COLUMN_IS_IMAGE = "is_image";
    public static final String MESSENGER_LIST_COLUMN_IS_GROUP = "is_group";
    public static final String MESSENGER_LIST_COLUMN_IS_DELETE = "is_delete";
    public static final String MESSENGER_LIST_COLUMN_IS_GROUP_UPDATE = "is_update";
    public static final String MESSENGER_LIST_COLUMN_IS_SUCCESS = "is_success";

    /**
     * Profile names. Declaration order here differs from the column order in the CREATE statement,
     * so only lookups by name are order-independent.
     */
    public static final String PROFILE_TABLE_NAME = "alvedex_profile";
    public static final String PROFILE_COLUMN_IMAGE = "image";
    public static final String PROFILE_COLUMN_ID = "id";
    public static final String PROFILE_COLUMN_FAVORITE_ID = "favorite_id";
    public static final String PROFILE_COLUMN_API_KEY = "api_key";
    public static final String PROFILE_COLUMN_BRANCH_ID = "branch_id";
    public static final String PROFILE_COLUMN_BRANCH_NAME = "branch_name";
    public static final String PROFILE_COLUMN_COUNTRY = "country";
    public static final String PROFILE_COLUMN_OFFICE_NO = "office_no";
    public static final String PROFILE_COLUMN_DOB = "dob";
    public static final String PROFILE_COLUMN_HOD_NAME = "hod_name";
    public static final String PROFILE_COLUMN_EMPLOYEE_NO = "employee_no";
    public static final String PROFILE_COLUMN_HOD_ID = "hod_id";
    /**
     * The profile stores this field as ox_user_id, while the employee, staff and contact tables
     * use ox_user. Code copying a value between these tables must translate the column name.
     */
    public static final String PROFILE_COLUMN_OXUSER = "ox_user_id";
    public static final String PROFILE_COLUMN_COUNTRY_NAME = "country_name";
    public static final String PROFILE_COLUMN_COUNTRY_IMAGE = "country_image";
    public static final String PROFILE_COLUMN_GENDER = "gender";
    public static final String PROFILE_COLUMN_ALL_BRANCH = "all_branch";
    public static final String PROFILE_COLUMN_NAME = "name";
    public static final String PROFILE_COLUMN_DEPARTMENT = "department";
    public static final String PROFILE_COLUMN_POSITION = "position";
    public static final String PROFILE_COLUMN_EMAIL = "email";
    public static final String PROFILE_COLUMN_LAST_UPDATED = "last_updated";
    public static final String PROFILE_COLUMN_RECEIVE_REMINDER = "receive_reminder";
    public static final String PROFILE_COLUMN_ACCESS_CODE = "access_code";
    public static final String PROFILE_COLUMN_CONTACT_NO = "contact_no";
    public static final String PROFILE_COLUMN_SALE_TARGET = "saletarget";
    public static final String PROFILE_COLUMN_MONITOR_BRANCH = "monitor_branch";
    public static final String PROFILE_COLUMN_MODULE_ACCESS = "module_access";

    /**
     * Per-employee target names. The month values are the lowercase strings shown, including
     * febuary and sep. A cursor getColumnIndex call must pass these exact strings, or it returns
     * -1.
     */
    public static final String SALE_TARGET_TABLE_NAME = "alvedex_sale_targets";
    public static final String SALE_TARGET_COLUMN_ID = "id";
    public static final String SALE_TARGET_COLUMN_EMPLOYEE_ID = "employee_id";
    public static final String SALE_TARGET_COLUMN_SUBSIDIARY = "subsidiary";
    public static final String SALE_TARGET_COLUMN_TYPE = "type";
    public static final String SALE_TARGET_COLUMN_YTD = "ytd";
    public static final String SALE_TARGET_COLUMN_JAN = "january";
    public static final String SALE_TARGET_COLUMN_FEB = "febuary";
    public static final String SALE_TARGET_COLUMN_MAR = "march";
    public static final String SALE_TARGET_COLUMN_APR = "april";
    public static final String SALE_TARGET_COLUMN_MAY = "may";
    public static final String SALE_TARGET_COLUMN_JUN = "june";
    public static final String SALE_TARGET_COLUMN_JUL = "july";
    public static final String SALE_TARGET_COLUMN_AUG = "august";
    public static final String SALE_TARGET_COLUMN_SEP = "sep";
    public static final String SALE_TARGET_COLUMN_OCT = "october";
    public static final String SALE_TARGET_COLUMN_NOV = "november";
    public static final String SALE_TARGET_COLUMN_DEC = "december";

    /**
     * Group target names: the per-employee strings again, except group_id replaces employee_id.
     */
    public static final String SALE_GROUP_TARGET_TABLE_NAME = "alvedex_sale_group_targets";
    public static final String SALE_GROUP_TARGET_COLUMN_ID = "id";
    public static final String SALE_GROUP_TARGET_COLUMN_GROUP_ID = "group_id";
    public static final String SALE_GROUP_TARGET_COLUMN_SUBSIDIARY = "subsidiary";
    public static final String SALE_GROUP_TARGET_COLUMN_TYPE = "type";
    public static final String SALE_GROUP_TARGET_COLUMN_YTD = "ytd";
    public static final String SALE_GROUP_TARGET_COLUMN_JAN = "january";
    public static final String SALE_GROUP_TARGET_COLUMN_FEB = "febuary";
    public static final String SALE_GROUP_TARGET_COLUMN_MAR = "march";
    public static final String SALE_GROUP_TARGET_COLUMN_APR = "april";
    public static final String SALE_GROUP_TARGET_COLUMN_MAY = "may";
    public static final String SALE_GROUP_TARGET_COLUMN_JUN = "june";
    public static final String SALE_GROUP_TARGET_COLUMN_JUL = "july";
    public static final String SALE_GROUP_TARGET_COLUMN_AUG = "august";
    public static final String SALE_GROUP_TARGET_COLUMN_SEP = "sep";
    public static final String SALE_GROUP_TARGET_COLUMN_OCT = "october";
    public static final String SALE_GROUP_TARGET_COLUMN_NOV = "november";
    public static final String SALE_GROUP_TARGET_COLUMN_DEC = "december";

    /**
     * Target list names, the same strings as the per-employee set.
     */
    public static final String SALE_TARGET_LIST_TABLE_NAME = "alvedex_sale_targets_list";
    public static final String SALE_TARGET_LIST_COLUMN_ID = "id";
    public static final String SALE_TARGET_LIST_COLUMN_EMPLOYEE_ID = "employee_id";
    public static final String SALE_TARGET_LIST_COLUMN_SUBSIDIARY = "subsidiary";
    public static final String SALE_TARGET_LIST_COLUMN_TYPE = "type";
    public static final String SALE_TARGET_LIST_COLUMN_YTD = "ytd";
    public static final String SALE_TARGET_LIST_COLUMN_JAN = "january";
    public static final String SALE_TARGET_LIST_COLUMN_FEB = "febuary";
    public static final String SALE_TARGET_LIST_COLUMN_MAR = "march";
    public static final String SALE_TARGET_LIST_COLUMN_APR = "april";
    public static final String SALE_TARGET_LIST_COLUMN_MAY = "may";
    public static final String SALE_TARGET_LIST_COLUMN_JUN = "june";
    public static final String SALE_TARGET_LIST_COLUMN_JUL = "july";
    public static final String SALE_TARGET_LIST_COLUMN_AUG = "august";
    public static final String SALE_TARGET_LIST_COLUMN_SEP = "sep";
    public static final String SALE_TARGET_LIST_COLUMN_OCT = "october";
    public static final String SALE_TARGET_LIST_COLUMN_NOV = "november";
    public static final String SALE_TARGET_LIST_COLUMN_DEC = "december";

    /**
     * Item group names, with code as the only data column.
     */
    public static final String ITEM_GROUP_TABLE_NAME = "alvedex_item_group";
    public static final String ITEM_GROUP_COLUMN_ID = "id";
    public static final String ITEM_GROUP_COLUMN_CODE = "code";

    /**
     * Token names. expired_in and expired_date are separate text columns, and status is the only
     * integer column in the table.
     */
    public static final String TOKEN_TABLE_NAME = "alvedex_token";
    public static final String TOKEN_COLUMN_ID = "id";
    public static final String TOKEN_COLUMN_ACCESS_TOKEN = "access_token";
    public static final String TOKEN_COLUMN_TOKEN_TYPE = "token_type";
    public static final String TOKEN_COLUMN_EXPIRED_IN = "expired_in";
    public static final String TOKEN_COLUMN_USER_NAME = "user_name";
    public static final String TOKEN_COLUMN_ISSUED_DATE = "issued_date";
    public static final String TOKEN_COLUMN_EXPIRED_DATE = "expired_date";
    public static final String TOKEN_COLUMN_STATUS = "status";
    public static final String TOKEN_COLUMN_CREATE_BY = "create_by";
    public static final String TOKEN_COLUMN_CREATE_DATE = "create_date";
    public static final String TOKEN_COLUMN_UPDATE_BY = "update_by";
    public static final String TOKEN_COLUMN_UPDATE_DATE = "update_date";
    /**
     * Calendar names. The customer visit constants further down reuse every one of these strings
     * for their own table.
     */
    public static final String CALENDAR_TABLE_NAME = "alvedex_calendar";
    public static final String CALENDAR_COLUMN_ID = "id";
    public static final String CALENDAR_COLUMN_TITLE = "title";
    public static final String CALENDAR_COLUMN_CALENDAR_ID = "calendar_id";
    public static final String CALENDAR_COLUMN_TYPE = "type";
    public static final String CALENDAR_COLUMN_REMINDER = "reminder";
    public static final String CALENDAR_COLUMN_CREATE_BY_ID = "create_by_id";
    public static final String CALENDAR_COLUMN_CREATE_BY_NAME = "create_by_name";
    public static final String CALENDAR_COLUMN_UPDATE_BY_ID = "update_by_id";
    public static final String CALENDAR_COLUMN_UPDATE_BY_NAME = "update_by_name";
    public static final String CALENDAR_COLUMN_LEVEL = "level";
    public static final String CALENDAR_COLUMN_DESCRIPTION = "description";
    public static final String CALENDAR_COLUMN_MONTH = "month";
    public static final String CALENDAR_COLUMN_ALL_DAY = "all_day";
    public static final String CALENDAR_COLUMN_LOCATION = "location";
    public static final String CALENDAR_COLUMN_NEW_CREATE = "new_create";
    public static final String CALENDAR_COLUMN_START_DATE = "start_date";
    public static final String CALENDAR_COLUMN_END_DATE = "end_date";
    public static final String CALENDAR_COLUMN_SHOW_DATE = "show_date";
    public static final String CALENDAR_COLUMN_STATUS = "status";
    /**
     * Attendees names. The temporary and customer visit attendees groups reuse the same strings,
     * so column lookups work the same across the three tables.
     */
    public static final String ATTENDEES_TABLE_NAME = "alvedex_attendees";
    public static final String ATTENDEES_COLUMN_ID = "id";
    public static final String ATTENDEES_COLUMN_CALENDAR_ID = "calendar_id";
    public static final String ATTENDEES_COLUMN_STATUS = "status";
    public static final String ATTENDEES_COLUMN_REMINDER = "reminder";
    public static final String ATTENDEES_COLUMN_LEVEL = "level";
    public static final String ATTENDEES_COLUMN_EMPLOYEE_ID = "employee_id";
    public static final String ATTENDEES_COLUMN_IS_SELECT = "is_select";
    public static final String ATTENDEES_COLUMN_MONTH = "month";
    public static final String ATTENDEES_COLUMN_IS_SUBMIT = "is_submit";
    public static final String ATTENDEES_COLUMN_NAME = "name";

    /**
     * Temporary attendees names: the attendees set without level and month.
     */
    public static final String TEMP_ATTENDEES_TABLE_NAME = "alvedex_temp_attendees";
    public static final String TEMP_ATTENDEES_COLUMN_ID = "id";
    public static final String TEMP_ATTENDEES_COLUMN_CALENDAR_ID = "calendar_id";
    public static final String TEMP_ATTENDEES_COLUMN_STATUS = "status";
    public static final String TEMP_ATTENDEES_COLUMN_REMINDER = "reminder";
    public static final String TEMP_ATTENDEES_COLUMN_EMPLOYEE_ID = "employee_id";
    public static final String TEMP_ATTENDEES_COLUMN_IS_SELECT = "is_select";
    public static final String TEMP_ATTENDEES_COLUMN_IS_SUBMIT = "is_submit";
    public static final String TEMP_ATTENDEES_COLUMN_NAME = "name";

    /**
     * Month table names. The single-letter values are used exactly as written in the CREATE
     * statement.
     */
    public static final String MONTH_TABLE_NAME = "alvedex_month";
    public static final String MONTH_COLUMN_ID = "id";
    public static final String MONTH_COLUMN_SHOW_DATE = "show_date";
    public static final String MONTH_COLUMN_B = "b";
    public static final String MONTH_COLUMN_C = "c";
    public static final String MONTH_COLUMN_L = "l";
    public static final String MONTH_COLUMN_MONTH = "month";
    public static final String MONTH_COLUMN_P = "p";

    /**
     * Month checking names. Its level column is declared text in onCreate, unlike most other
     * checking tables.
     */
    public static final String MONTH_CHECKING_TABLE_NAME = "alvedex_month_checking";
    public static final String MONTH_CHECKING_COLUMN_ID = "id";
    public static final String MONTH_CHECKING_COLUMN_LEVEL = "level";
    public static final String MONTH_CHECKING_COLUMN_LAST_UPDATE = "last_update";
    public static final String MONTH_CHECKING_COLUMN_NO_OF_RECORDS = "no_of_records";
    public static final String MONTH_CHECKING_COLUMN_MONTH = "month";
    public static final String MONTH_CHECKING_COLUMN_NO_OF_PAGE = "no_of_page";

    /**
     * Calendar checking names. month appears here as it does in the month checking table.
     */
    public static final String CALENDAR_CHECKING_TABLE_NAME = "alvedex_calendar_checking";
    public static final String CALENDAR_CHECKING_COLUMN_ID = "id";
    public static final String CALENDAR_CHECKING_COLUMN_LEVEL = "level";
    public static final String CALENDAR_CHECKING_COLUMN_LAST_UPDATE = "last_update";
    public static final String CALENDAR_CHECKING_COLUMN_NO_OF_RECORDS = "no_of_records";
    public static final String CALENDAR_CHECKING_COLUMN_MONTH = "month";
    public static final String CALENDAR_CHECKING_COLUMN_NO_OF_PAGE = "no_of_page";

    /**
     * News names. new_create also appears in the calendar, event, leave, album and file-list
     * tables with the same spelling.
     */
    public static final String NEWS_TABLE_NAME = "alvedex_news";
    public static final String NEWS_COLUMN_ID = "id";
    public static final String NEWS_COLUMN_NEWS_ID = "news_id";
    public static final String NEWS_COLUMN_TITLE = "title";
    public static final String NEWS_COLUMN_LEVEL = "level";
    public static final String NEWS_COLUMN_DESCRIPTION = "description";
    public static final String NEWS_COLUMN_AUTHOR = "author";
    public static final String NEWS_COLUMN_NO_OF_IMAGE = "no_of_image";
    public static final String NEWS_COLUMN_NEW_CREATE = "new_create";
    public static final String NEWS_COLUMN_CREATE_DATE = "create_date";

    /**
     * Place names, just the id and a name.
     */
    public static final String PLACE_TABLE_NAME = "alvedex_place";
    public static final String PLACE_COLUMN_ID = "id";
    public static final String PLACE_COLUMN_NAME = "name";

    /**
     * Event names. type_id and type are separate columns, both stored as text.
     */
    public static final String EVENT_TABLE_NAME = "alvedex_event";
    public static final String EVENT_COLUMN_ID = "id";
    public static final String EVENT_COLUMN_EVENT_ID = "event_id";
    public static final String EVENT_COLUMN_TITLE = "title";
    public static final String EVENT_COLUMN_LEVEL = "level";
    public static final String EVENT_COLUMN_DESCRIPTION = "description";
    public static final String EVENT_COLUMN_START_DATE = "start_date";
    public static final String EVENT_COLUMN_END_DATE = "end_date";
    public static final String EVENT_COLUMN_TYPE_ID = "type_id";
    public static final String EVENT_COLUMN_TYPE = "type";
    public static final String EVENT_COLUMN_ALL_DAY = "all_day";
    public static final String EVENT_COLUMN_FEATURE_IMAGE = "feature_image";
    public static final String EVENT_COLUMN_LOCATION = "location";
    public static final String EVENT_COLUMN_BANNER = "banner";
    public static final String EVENT_COLUMN_CREATE_DATE = "create_date";
    public static final String EVENT_COLUMN_NEW_CREATE = "new_create";

    /**
     * Dashboard names. no and size are plain column names used as written.
     */
    public static final String DASHBOARD_TABLE_NAME = "alvedex_dashboard";
    public static final String DASHBOARD_COLUMN_ID = "id";
    public static final String DASHBOARD_COLUMN_TITLE = "title";
    public static final String DASHBOARD_COLUMN_IMG_DASHBOARD = "img_dashboard";
    public static final String DASHBOARD_COLUMN_IMG_MENU = "img_menu";
    public static final String DASHBOARD_COLUMN_SIZE = "size";
    public static final String DASHBOARD_COLUMN_NO = "no";

    /**
     * Recent employee names. The department, branch and staff groups that follow reuse these
     * strings for their shared fields.
     */
    public static final String RECENT_EMPLOYEE_TABLE_NAME = "alvedex_recent_employee";
    public static final String RECENT_EMPLOYEE_COLUMN_ID = "id";
    public static final String RECENT_EMPLOYEE_COLUMN_FAVORITE_ID = "favorite_id";
    public static final String RECENT_EMPLOYEE_COLUMN_EMPLOYEE_ID = "employee_id";
    public static final String RECENT_EMPLOYEE_COLUMN_ACTION_ID = "action_id";
    public static final String RECENT_EMPLOYEE_COLUMN_NAME = "name";
    public static final String RECENT_EMPLOYEE_COLUMN_PAGE_NO = "page_no";
    public static final String RECENT_EMPLOYEE_COLUMN_DEPARTMENT = "department";
    public static final String RECENT_EMPLOYEE_COLUMN_CONTACT_NO = "contact_no";
    public static final String RECENT_EMPLOYEE_COLUMN_OFFICE_NO = "office_no";
    public static final String RECENT_EMPLOYEE_COLUMN_DOB = "dob";
    public static final String RECENT_EMPLOYEE_COLUMN_HOD_NAME = "hod_name";
    public static final String RECENT_EMPLOYEE_COLUMN_EMPLOYEE_NO = "employee_no";
    public static final String RECENT_EMPLOYEE_COLUMN_HOD_ID = "hod_id";
    public static final String RECENT_EMPLOYEE_COLUMN_ALL_BRANCH = "all_branch";
    public static final String RECENT_EMPLOYEE_COLUMN_ACTION = "action";
    public static final String RECENT_EMPLOYEE_COLUMN_CREATE_DATE = "create_date";
    public static final String RECENT_EMPLOYEE_COLUMN_OXUSER = "ox_user";
    public static final String RECENT_EMPLOYEE_COLUMN_GENDER = "gender";
    public static final String RECENT_EMPLOYEE_COLUMN_COUNTRY = "country";
    public static final String RECENT_EMPLOYEE_COLUMN_COUNTRY_NAME = "country_name";
    public static final String RECENT_EMPLOYEE_COLUMN_COUNTRY_IMAGE = "country_image";
    public static final String RECENT_EMPLOYEE_COLUMN_POSITION = "position";
    public static final String RECENT_EMPLOYEE_COLUMN_LAST_UPDATED = "last_updated";
    public static final String RECENT_EMPLOYEE_COLUMN_IMAGE = "image";
    public static final String RECENT_EMPLOYEE_COLUMN_BRANCH_NAME = "branch_name";
    public static final String RECENT_EMPLOYEE_COLUMN_BRANCH_ID = "branch_id";
    public static final String RECENT_EMPLOYEE_COLUMN_EMAIL = "email";

    /**
     * Department employee names, including is_selected and access_code, which appear in its CREATE
     * statement.
     */
    public static final String DEPARTMENT_EMPLOYEE_TABLE_NAME = "alvedex_department_employee";
    public static final String DEPARTMENT_EMPLOYEE_COLUMN_ID = "id";
    public static final String DEPARTMENT_EMPLOYEE_COLUMN_FAVORITE_ID = "favorite_id";
    public static final String DEPARTMENT_EMPLOYEE_COLUMN_EMPLOYEE_ID = "employee_id";
    public static final String DEPARTMENT_EMPLOYEE_COLUMN_NAME = "name";
    public static final String DEPARTMENT_EMPLOYEE_COLUMN_PAGE_NO = "page_no";
    public static final String DEPARTMENT_EMPLOYEE_COLUMN_DEPARTMENT = "department";
    public static final String DEPARTMENT_EMPLOYEE_COLUMN_CONTACT_NO = "contact_no";
    public static final String DEPARTMENT_EMPLOYEE_COLUMN_OFFICE_NO = "office_no";
    public static final String DEPARTMENT_EMPLOYEE_COLUMN_DOB = "dob";
    public static final String DEPARTMENT_EMPLOYEE_COLUMN_HOD_NAME = "hod_name";
    public static final String DEPARTMENT_EMPLOYEE_COLUMN_EMPLOYEE_NO = "employee_no";
    public static final String DEPARTMENT_EMPLOYEE_COLUMN_HOD_ID = "hod_id";
    public static final String DEPARTMENT_EMPLOYEE_COLUMN_ALL_BRANCH = "all_branch";
    public static final String DEPARTMENT_EMPLOYEE_COLUMN_ACTION = "action";
    public static final String DEPARTMENT_EMPLOYEE_COLUMN_CREATE_DATE = "create_date";
    public static final String DEPARTMENT_EMPLOYEE_COLUMN_OXUSER = "ox_user";
    public static final String DEPARTMENT_EMPLOYEE_COLUMN_GENDER = "gender";
    public static final String DEPARTMENT_EMPLOYEE_COLUMN_COUNTRY = "country";
    public static final String DEPARTMENT_EMPLOYEE_COLUMN_COUNTRY_NAME = "country_name";
    public static final String DEPARTMENT_EMPLOYEE_COLUMN_COUNTRY_IMAGE = "country_image";
    public static final String DEPARTMENT_EMPLOYEE_COLUMN_POSITION = "position";
    public static final String DEPARTMENT_EMPLOYEE_COLUMN_LAST_UPDATED = "last_updated";
    public static final String DEPARTMENT_EMPLOYEE_COLUMN_IMAGE = "image";
    public static final String DEPARTMENT_EMPLOYEE_COLUMN_BRANCH_NAME = "branch_name";
    public static final String DEPARTMENT_EMPLOYEE_COLUMN_BRANCH_ID = "branch_id";
    public static final String DEPARTMENT_EMPLOYEE_COLUMN_IS_SELECTED = "is_selected";
    public static final String DEPARTMENT_EMPLOYEE_ACCESS_CODE = "access_code";
    public static final String DEPARTMENT_EMPLOYEE_MONITOR_BRANCH = "monitor_branch";
    public static final String DEPARTMENT_EMPLOYEE_COLUMN_EMAIL = "email";

    /**
     * Branch employee names. is_selected is part of its CREATE statement, as in the department
     * table.
     */
    public static final String BRANCH_EMPLOYEE_TABLE_NAME = "alvedex_branch_employee";
    public static final String BRANCH_EMPLOYEE_COLUMN_ID = "id";
    public static final String BRANCH_EMPLOYEE_COLUMN_FAVORITE_ID = "favorite_id";
    public static final String BRANCH_EMPLOYEE_COLUMN_EMPLOYEE_ID = "employee_id";
    public static final String BRANCH_EMPLOYEE_COLUMN_NAME = "name";
    public static final String BRANCH_EMPLOYEE_COLUMN_PAGE_NO = "page_no";
    public static final String BRANCH_EMPLOYEE_COLUMN_DEPARTMENT = "department";
    public static final String BRANCH_EMPLOYEE_COLUMN_CONTACT_NO = "contact_no";
    public static final String BRANCH_EMPLOYEE_COLUMN_OFFICE_NO = "office_no";
    public static final String BRANCH_EMPLOYEE_COLUMN_DOB = "dob";
    public static final String BRANCH_EMPLOYEE_COLUMN_HOD_NAME = "hod_name";
    public static final String BRANCH_EMPLOYEE_COLUMN_EMPLOYEE_NO = "employee_no";
    public static final String BRANCH_EMPLOYEE_COLUMN_HOD_ID = "hod_id";
    public static final String BRANCH_EMPLOYEE_COLUMN_ALL_BRANCH = "all_branch";
    public static final String BRANCH_EMPLOYEE_COLUMN_ACTION = "action";
    public static final String BRANCH_EMPLOYEE_COLUMN_CREATE_DATE = "create_date";
    public static final String BRANCH_EMPLOYEE_COLUMN_OXUSER = "ox_user";
    public static final String BRANCH_EMPLOYEE_COLUMN_GENDER = "gender";
    public static final String BRANCH_EMPLOYEE_COLUMN_COUNTRY = "country";
    public static final String BRANCH_EMPLOYEE_COLUMN_COUNTRY_NAME = "country_name";
    public static final String BRANCH_EMPLOYEE_COLUMN_COUNTRY_IMAGE = "country_image";
    public static final String BRANCH_EMPLOYEE_COLUMN_POSITION = "position";
    public static final String BRANCH_EMPLOYEE_COLUMN_LAST_UPDATED = "last_updated";
    public static final String BRANCH_EMPLOYEE_COLUMN_IMAGE = "image";
    public static final String BRANCH_EMPLOYEE_COLUMN_BRANCH_NAME = "branch_name";
    public static final String BRANCH_EMPLOYEE_COLUMN_BRANCH_ID = "branch_id";
    public static final String BRANCH_EMPLOYEE_COLUMN_IS_SELECTED = "is_selected";
    public static final String BRANCH_EMPLOYEE_COLUMN_ACCESS_CODE = "access_code";
    public static final String BRANCH_EMPLOYEE_COLUMN_MONITOR_BRANCH = "monitor_branch";
    public static final String BRANCH_EMPLOYEE_COLUMN_EMAIL = "email";

    /**
     * Recent staff names. The CREATE statement has no page_no column, and none is declared here.
     */
    public static final String RECENT_STAFF_TABLE_NAME = "alvedex_recent_staff";
    public static final String RECENT_STAFF_COLUMN_ID = "id";
    public static final String RECENT_STAFF_COLUMN_FAVORITE_ID = "favorite_id";
    public static final String RECENT_STAFF_COLUMN_EMPLOYEE_ID = "employee_id";
    public static final String RECENT_STAFF_COLUMN_ACTION_ID = "action_id";
    public static final String RECENT_STAFF_COLUMN_NAME = "name";
    public static final String RECENT_STAFF_COLUMN_DEPARTMENT = "department";
    public static final String RECENT_STAFF_COLUMN_CONTACT_NO = "contact_no";
    public static final String RECENT_STAFF_COLUMN_OFFICE_NO = "office_no";
    public static final String RECENT_STAFF_COLUMN_DOB = "dob";
    public static final String RECENT_STAFF_COLUMN_HOD_NAME = "hod_name";
    public static final String RECENT_STAFF_COLUMN_EMPLOYEE_NO = "employee_no";
    public static final String RECENT_STAFF_COLUMN_HOD_ID = "hod_id";
    public static final String RECENT_STAFF_COLUMN_ALL_BRANCH = "all_branch";
    public static final String RECENT_STAFF_COLUMN_ACTION = "action";
    public static final String RECENT_STAFF_COLUMN_CREATE_DATE = "create_date";
    public static final String RECENT_STAFF_COLUMN_OXUSER = "ox_user";
    public static final String RECENT_STAFF_COLUMN_GENDER = "gender";
    public static final String RECENT_STAFF_COLUMN_COUNTRY = "country";
    public static final String RECENT_STAFF_COLUMN_COUNTRY_NAME = "country_name";
    public static final String RECENT_STAFF_COLUMN_COUNTRY_IMAGE = "country_image";
    public static final String RECENT_STAFF_COLUMN_POSITION = "position";
    public static final String RECENT_STAFF_COLUMN_LAST_UPDATED = "last_updated";
    public static final String RECENT_STAFF_COLUMN_IMAGE = "image";
    public static final String RECENT_STAFF_COLUMN_BRANCH_NAME = "branch_name";
    public static final String RECENT_STAFF_COLUMN_BRANCH_ID = "branch_id";
    public static final String RECENT_STAFF_COLUMN_EMAIL = "email";

    /**
     * Office staff names. The same strings serve the others, favorite, added and removed staff
     * tables.
     */
    public static final String OFFICE_STAFF_TABLE_NAME = "alvedex_office_staff";
    public static final String OFFICE_STAFF_COLUMN_ID = "id";
    public static final String OFFICE_STAFF_COLUMN_FAVORITE_ID = "favorite_id";
    public static final String OFFICE_STAFF_COLUMN_EMPLOYEE_ID = "employee_id";
    public static final String OFFICE_STAFF_COLUMN_NAME = "name";
    public static final String OFFICE_STAFF_COLUMN_PAGE_NO = "page_no";
    public static final String OFFICE_STAFF_COLUMN_DEPARTMENT = "department";
    public static final String OFFICE_STAFF_COLUMN_CONTACT_NO = "contact_no";
    public static final String OFFICE_STAFF_COLUMN_OFFICE_NO = "office_no";
    public static final String OFFICE_STAFF_COLUMN_DOB = "dob";
    public static final String OFFICE_STAFF_COLUMN_HOD_NAME = "hod_name";
    public static final String OFFICE_STAFF_COLUMN_EMPLOYEE_NO = "employee_no";
    public static final String OFFICE_STAFF_COLUMN_HOD_ID = "hod_id";
    public static final String OFFICE_STAFF_COLUMN_ALL_BRANCH = "all_branch";
    public static final String OFFICE_STAFF_COLUMN_OXUSER = "ox_user";
    public static final String OFFICE_STAFF_COLUMN_GENDER = "gender";
    public static final String OFFICE_STAFF_COLUMN_COUNTRY = "country";
    public static final String OFFICE_STAFF_COLUMN_COUNTRY_NAME = "country_name";
    public static final String OFFICE_STAFF_COLUMN_COUNTRY_IMAGE = "country_image";
    public static final String OFFICE_STAFF_COLUMN_POSITION = "position";
    public static final String OFFICE_STAFF_COLUMN_LAST_UPDATED = "last_updated";
    public static final String OFFICE_STAFF_COLUMN_IMAGE = "image";
    public static final String OFFICE_STAFF_COLUMN_BRANCH_NAME = "branch_name";
    public static final String OFFICE_STAFF_COLUMN_BRANCH_ID = "branch_id";
    public static final String OFFICE_STAFF_COLUMN_EMAIL = "email";

    /**
     * Others staff names, value for value the office staff set.
     */
    public static final String OTHERS_STAFF_TABLE_NAME = "alvedex_others_staff";
    public static final String OTHERS_STAFF_COLUMN_ID = "id";
    public static final String OTHERS_STAFF_COLUMN_FAVORITE_ID = "favorite_id";
    public static final String OTHERS_STAFF_COLUMN_EMPLOYEE_ID = "employee_id";
    public static final String OTHERS_STAFF_COLUMN_NAME = "name";
    public static final String OTHERS_STAFF_COLUMN_PAGE_NO = "page_no";
    public static final String OTHERS_STAFF_COLUMN_DEPARTMENT = "department";
    public static final String OTHERS_STAFF_COLUMN_CONTACT_NO = "contact_no";
    public static final String OTHERS_STAFF_COLUMN_OFFICE_NO = "office_no";
    public static final String OTHERS_STAFF_COLUMN_DOB = "dob";
    public static final String OTHERS_STAFF_COLUMN_HOD_NAME = "hod_name";
    public static final String OTHERS_STAFF_COLUMN_EMPLOYEE_NO = "employee_no";
    public static final String OTHERS_STAFF_COLUMN_HOD_ID = "hod_id";
    public static final String OTHERS_STAFF_COLUMN_ALL_BRANCH = "all_branch";
    public static final String OTHERS_STAFF_COLUMN_OXUSER = "ox_user";
    public static final String OTHERS_STAFF_COLUMN_GENDER = "gender";
    public static final String OTHERS_STAFF_COLUMN_COUNTRY = "country";
    public static final String OTHERS_STAFF_COLUMN_COUNTRY_NAME = "country_name";
    public static final String OTHERS_STAFF_COLUMN_COUNTRY_IMAGE = "country_image";
    public static final String OTHERS_STAFF_COLUMN_POSITION = "position";
    public static final String OTHERS_STAFF_COLUMN_LAST_UPDATED = "last_updated";
    public static final String OTHERS_STAFF_COLUMN_IMAGE = "image";
    public static final String OTHERS_STAFF_COLUMN_BRANCH_NAME = "branch_name";
    public static final String OTHERS_STAFF_COLUMN_BRANCH_ID = "branch_id";
    public static final String OTHERS_STAFF_COLUMN_EMAIL = "email";

    /**
     * Favorite staff names, value for value the office staff set.
     */
    public static final String FAVORITE_STAFF_TABLE_NAME = "alvedex_favorite_staff";
    public static final String FAVORITE_STAFF_COLUMN_ID = "id";
    public static final String FAVORITE_STAFF_COLUMN_FAVORITE_ID = "favorite_id";
    public static final String FAVORITE_STAFF_COLUMN_EMPLOYEE_ID = "employee_id";
    public static final String FAVORITE_STAFF_COLUMN_NAME = "name";
    public static final String FAVORITE_STAFF_COLUMN_PAGE_NO = "page_no";
    public static final String FAVORITE_STAFF_COLUMN_DEPARTMENT = "department";
    public static final String FAVORITE_STAFF_COLUMN_CONTACT_NO = "contact_no";
    public static final String FAVORITE_STAFF_COLUMN_OFFICE_NO = "office_no";
    public static final String FAVORITE_STAFF_COLUMN_DOB = "dob";
    public static final String FAVORITE_STAFF_COLUMN_HOD_NAME = "hod_name";
    public static final String FAVORITE_STAFF_COLUMN_EMPLOYEE_NO = "employee_no";
    public static final String FAVORITE_STAFF_COLUMN_HOD_ID = "hod_id";
    public static final String FAVORITE_STAFF_COLUMN_ALL_BRANCH = "all_branch";
    public static final String FAVORITE_STAFF_COLUMN_OXUSER = "ox_user";
    public static final String FAVORITE_STAFF_COLUMN_GENDER = "gender";
    public static final String FAVORITE_STAFF_COLUMN_COUNTRY = "country";
    public static final String FAVORITE_STAFF_COLUMN_COUNTRY_NAME = "country_name";
    public static final String FAVORITE_STAFF_COLUMN_COUNTRY_IMAGE = "country_image";
    public static final String FAVORITE_STAFF_COLUMN_POSITION = "position";
    public static final String FAVORITE_STAFF_COLUMN_LAST_UPDATED = "last_updated";
    public static final String FAVORITE_STAFF_COLUMN_IMAGE = "image";
    public static final String FAVORITE_STAFF_COLUMN_BRANCH_NAME = "branch_name";
    public static final String FAVORITE_STAFF_COLUMN_BRANCH_ID = "branch_id";
    public static final String FAVORITE_STAFF_COLUMN_EMAIL = "email";

    /**
     * Added staff names, value for value the office staff set.
     */
    public static final String ADDED_STAFF_TABLE_NAME = "alvedex_added_staff";
    public static final String ADDED_STAFF_COLUMN_ID = "id";
    public static final String ADDED_STAFF_COLUMN_FAVORITE_ID = "favorite_id";
    public static final String ADDED_STAFF_COLUMN_EMPLOYEE_ID = "employee_id";
    public static final String ADDED_STAFF_COLUMN_NAME = "name";
    public static final String ADDED_STAFF_COLUMN_PAGE_NO = "page_no";
    public static final String ADDED_STAFF_COLUMN_DEPARTMENT = "department";
    public static final String ADDED_STAFF_COLUMN_CONTACT_NO = "contact_no";
    public static final String ADDED_STAFF_COLUMN_OFFICE_NO = "office_no";
    public static final String ADDED_STAFF_COLUMN_DOB = "dob";
    public static final String ADDED_STAFF_COLUMN_HOD_NAME = "hod_name";
    public static final String ADDED_STAFF_COLUMN_EMPLOYEE_NO = "employee_no";
    public static final String ADDED_STAFF_COLUMN_HOD_ID = "hod_id";
    public static final String ADDED_STAFF_COLUMN_ALL_BRANCH = "all_branch";
    public static final String ADDED_STAFF_COLUMN_OXUSER = "ox_user";
    public static final String ADDED_STAFF_COLUMN_GENDER = "gender";
    public static final String ADDED_STAFF_COLUMN_COUNTRY = "country";
    public static final String ADDED_STAFF_COLUMN_COUNTRY_NAME = "country_name";
    public static final String ADDED_STAFF_COLUMN_COUNTRY_IMAGE = "country_image";
    public static final String ADDED_STAFF_COLUMN_POSITION = "position";
    public static final String ADDED_STAFF_COLUMN_LAST_UPDATED = "last_updated";
    public static final String ADDED_STAFF_COLUMN_IMAGE = "image";
    public static final String ADDED_STAFF_COLUMN_BRANCH_NAME = "branch_name";
    public static final String ADDED_STAFF_COLUMN_BRANCH_ID = "branch_id";
    public static final String ADDED_STAFF_COLUMN_EMAIL = "email";

    /**
     * Removed staff names, value for value the office staff set.
     */
    public static final String REMOVED_STAFF_TABLE_NAME = "alvedex_removed_staff";
    public static final String REMOVED_STAFF_COLUMN_ID = "id";
    public static final String REMOVED_STAFF_COLUMN_FAVORITE_ID = "favorite_id";
    public static final String REMOVED_STAFF_COLUMN_EMPLOYEE_ID = "employee_id";
    public static final String REMOVED_STAFF_COLUMN_NAME = "name";
    public static final String REMOVED_STAFF_COLUMN_PAGE_NO = "page_no";
    public static final String REMOVED_STAFF_COLUMN_DEPARTMENT = "department";
    public static final String REMOVED_STAFF_COLUMN_CONTACT_NO = "contact_no";
    public static final String REMOVED_STAFF_COLUMN_OFFICE_NO = "office_no";
    public static final String REMOVED_STAFF_COLUMN_DOB = "dob";
    public static final String REMOVED_STAFF_COLUMN_HOD_NAME = "hod_name";
    public static final String REMOVED_STAFF_COLUMN_EMPLOYEE_NO = "employee_no";
    public static final String REMOVED_STAFF_COLUMN_HOD_ID = "hod_id";
    public static final String REMOVED_STAFF_COLUMN_ALL_BRANCH = "all_branch";
    public static final String REMOVED_STAFF_COLUMN_OXUSER = "ox_user";
    public static final String REMOVED_STAFF_COLUMN_GENDER = "gender";
    public static final String REMOVED_STAFF_COLUMN_COUNTRY = "country";
    public static final String REMOVED_STAFF_COLUMN_COUNTRY_NAME = "country_name";
    public static final String REMOVED_STAFF_COLUMN_COUNTRY_IMAGE = "country_image";
    public static final String REMOVED_STAFF_COLUMN_POSITION = "position";
    public static final String REMOVED_STAFF_COLUMN_LAST_UPDATED = "last_updated";
    public static final String REMOVED_STAFF_COLUMN_IMAGE = "image";
    public static final String REMOVED_STAFF_COLUMN_BRANCH_NAME = "branch_name";
    public static final String REMOVED_STAFF_COLUMN_BRANCH_ID = "branch_id";
    public static final String REMOVED_STAFF_COLUMN_EMAIL = "email";

    /**
     * Employee checking names. is_recent, is_department and is_branch are separate text columns in
     * the table.
     */
    public static final String EMPLOYEE_CHECKING_TABLE_NAME = "alvedex_employee_checking";
    public static final String EMPLOYEE_CHECKING_COLUMN_ID = "id";
    public static final String EMPLOYEE_CHECKING_COLUMN_LAST_UPDATE = "last_update";
    public static final String EMPLOYEE_CHECKING_COLUMN_PAGE_NO = "page_no";
    public static final String EMPLOYEE_CHECKING_COLUMN_TYPE = "type";
    public static final String EMPLOYEE_CHECKING_COLUMN_IS_RECENT = "is_recent";
    public static final String EMPLOYEE_CHECKING_COLUMN_IS_DEPARTMENT = "is_department";
    public static final String EMPLOYEE_CHECKING_COLUMN_IS_BRANCH = "is_branch";
    public static final String EMPLOYEE_CHECKING_COLUMN_NO_PER_PAGE = "no_per_page";
    public static final String EMPLOYEE_CHECKING_COLUMN_NO_OF_RECORDS = "no_of_records";
    public static final String EMPLOYEE_CHECKING_COLUMN_NO_OF_PAGE = "no_of_page";

    /**
     * Leave names. TYPE and TYPE_CODE name two separate columns, type and type_code.
     */
    public static final String LEAVE_TABLE_NAME = "alvedex_leave";
    public static final String LEAVE_COLUMN_ID = "id";
    public static final String LEAVE_COLUMN_LEAVE_ID = "leave_id";
    public static final String LEAVE_COLUMN_REMARKS = "remarks";
    public static final String LEAVE_COLUMN_NAME = "name";
    public static final String LEAVE_COLUMN_EMPLOYEE_ID = "employee_id";
    public static final String LEAVE_COLUMN_DEPARTMENT = "department";
    public static final String LEAVE_COLUMN_IS_EMPLOYEE_LEAVE = "is_employee_leave";
    public static final String LEAVE_COLUMN_POSITION = "position";
    public static final String LEAVE_COLUMN_SUPERIOR = "superior";
    public static final String LEAVE_COLUMN_SUPERIOR_ID = "superior_id";
    public static final String LEAVE_COLUMN_TYPE = "type";
    public static final String LEAVE_COLUMN_TYPE_CODE = "type_code";
    public static final String LEAVE_COLUMN_LEAVE_DAYS = "leave_days";
    public static final String LEAVE_COLUMN_LEAVE_FROM = "leave_from";
    public static final String LEAVE_COLUMN_LEAVE_TO = "leave_to";
    public static final String LEAVE_COLUMN_STATUS_REMARKS = "status_remarks";
    public static final String LEAVE_COLUMN_STATUS_UPDATE_BY = "status_update_by";
    public static final String LEAVE_COLUMN_STATUS_UPDATE_ON = "status_update_on";
    public static final String LEAVE_COLUMN_LAST_UPDATE = "last_update";
    public static final String LEAVE_COLUMN_CREATE_DATE = "create_date";
    public static final String LEAVE_COLUMN_PAGE_NO = "page_no";
    public static final String LEAVE_COLUMN_NEW_CREATE = "new_create";
    public static final String LEAVE_COLUMN_STATUS = "status";

    /**
     * Album names. updated_date and created_date use the past-tense spelling, unlike create_date
     * in news and events.
     */
    public static final String ALBUM_TABLE_NAME = "alvedex_album";
    public static final String ALBUM_COLUMN_ID = "id";
    public static final String ALBUM_COLUMN_ALBUM_ID = "album_id";
    public static final String ALBUM_COLUMN_TITLE = "title";
    public static final String ALBUM_COLUMN_LEVEL = "level";
    public static final String ALBUM_COLUMN_TOTAL_IMAGE = "total_image";
    public static final String ALBUM_COLUMN_ALBUM_COVER = "album_cover";
    public static final String ALBUM_COLUMN_NEW_CREATE = "new_create";
    public static final String ALBUM_COLUMN_UPDATED_DATE = "updated_date";
    public static final String ALBUM_COLUMN_CREATED_DATE = "created_date";

    /**
     * Image names. The image_small and image_large columns hold the two variants stored per row.
     */
    public static final String IMAGE_TABLE_NAME = "alvedex_image";
    public static final String IMAGE_COLUMN_ID = "id";
    public static final String IMAGE_COLUMN_IMAGE_ID = "image_id";
    public static final String IMAGE_COLUMN_ALBUM_ID = "album_id";
    public static final String IMAGE_COLUMN_LEVEL = "level";
    public static final String IMAGE_COLUMN_IMAGE_SMALL = "image_small";
    public static final String IMAGE_COLUMN_IS_DEFAULT = "is_default";
    public static final String IMAGE_COLUMN_IMAGE_LARGE = "image_large";
    public static final String IMAGE_COLUMN_UPDATED_DATE = "updated_date";
    public static final String IMAGE_COLUMN_PATH = "path";
    public static final String IMAGE_COLUMN_CREATED_DATE = "created_date";

    /**
     * Favorite contact names. Every count column is created as integer.
     */
    public static final String FAVORITE_CONTACT_TABLE_NAME = "alvedex_favorite_contact";
    public static final String FAVORITE_CONTACT_COLUMN_ID = "id";
    public static final String FAVORITE_CONTACT_COLUMN_LAST_UPDATE = "last_update";
    public static final String FAVORITE_CONTACT_COLUMN_PAGE_NO = "page_no";
    public static final String FAVORITE_CONTACT_COLUMN_NO_PER_PAGE = "no_per_page";
    public static final String FAVORITE_CONTACT_COLUMN_NO_OF_RECORDS = "no_of_records";
    public static final String FAVORITE_CONTACT_COLUMN_NO_OF_PAGE = "no_of_page";

    /**
     * Contact names. branch_id here is created as integer.
     */
    public static final String CONTACT_TABLE_NAME = "alvedex_contact";
    public static final String CONTACT_COLUMN_ID = "id";
    public static final String CONTACT_COLUMN_FAVORITE_ID = "favorite_id";
    public static final String CONTACT_COLUMN_PAGE_NO = "page_no";
    public static final String CONTACT_COLUMN_NAME = "name";
    public static final String CONTACT_COLUMN_OFFICE_NO = "office_no";
    public static final String CONTACT_COLUMN_DOB = "dob";
    public static final String CONTACT_COLUMN_HOD_NAME = "hod_name";
    public static final String CONTACT_COLUMN_EMPLOYEE_NO = "employee_no";
    public static final String CONTACT_COLUMN_HOD_ID = "hod_id";
    public static final String CONTACT_COLUMN_DEPARTMENT = "department";
    public static final String CONTACT_COLUMN_CONTACT_NO = "contact_no";
    public static final String CONTACT_COLUMN_IMAGE = "image";
    public static final String CONTACT_COLUMN_BRANCH_ID = "branch_id";
    public static final String CONTACT_COLUMN_BRANCH_NAME = "branch_name";
    public static final String CONTACT_COLUMN_COUNTRY = "country";
    public static final String CONTACT_COLUMN_COUNTRY_NAME = "country_name";
    public static final String CONTACT_COLUMN_COUNTRY_IMAGE = "country_image";
    public static final String CONTACT_COLUMN_GENDER = "gender";
    public static final String CONTACT_COLUMN_POSITION = "position";
    public static final String CONTACT_COLUMN_ALL_BRANCH = "all_branch";
    public static final String CONTACT_COLUMN_OXUSER = "ox_user";

    public static final String CONTACT_COLUMN_LAST_UPDATED = "last_updated";
    public static final String CONTACT_COLUMN_EMAIL = "email";

    /**
     * Notification names. is_notify is the only integer column.
     */
    public static final String NOTIFICATION_TABLE_NAME = "alvedex_notification";
    public static final String NOTIFICATION_COLUMN_ID = "id";
    public static final String NOTIFICATION_COLUMN_TYPE = "type";
    public static final String NOTIFICATION_COLUMN_TITLE = "title";
    public static final String NOTIFICATION_COLUMN_DESCRIPTION = "description";
    public static final String NOTIFICATION_COLUMN_IS_NOTIFY = "is_notify";
    public static final String NOTIFICATION_COLUMN_CREATE_DATE = "create_date";

    /**
     * Event attachment names. event_id is created as text in this table.
     */
    public static final String ATTACHMENT_TABLE_NAME = "alvedex_event_attachment";
    public static final String ATTACHMENT_COLUMN_ID = "id";
    public static final String ATTACHMENT_COLUMN_ATTACHMENT_ID = "attachment_id";
    public static final String ATTACHMENT_COLUMN_EVENT_ID = "event_id";
    public static final String ATTACHMENT_COLUMN_FILE_SIZE = "file_size";
    public static final String ATTACHMENT_COLUMN_TITLE = "title";
    public static final String ATTACHMENT_COLUMN_DESCRIPTION = "description";
    public static final String ATTACHMENT_COLUMN_UPLOAD_BY = "upload_by";
    public static final String ATTACHMENT_COLUMN_UPLOAD_DATE = "upload_date";
    public static final String ATTACHMENT_COLUMN_PATH = "path";
    public static final String ATTACHMENT_COLUMN_ATTACHMENT = "attachment";

    /**
     * Master setting names, with code as the lookup column.
     */
    public static final String MASTER_SETTING_TABLE_NAME = "alvedex_master_setting";
    public static final String MASTER_SETTING_COLUMN_ID = "id";
    public static final String MASTER_SETTING_COLUMN_CODE = "code";
    public static final String MASTER_SETTING_COLUMN_STATUS = "status";
    public static final String MASTER_SETTING_COLUMN_CREATED_DATE = "created_date";
    public static final String MASTER_SETTING_COLUMN_UPDATED_DATE = "updated_date";

    /**
     * Message names: the master setting names plus message.
     */
    public static final String MESSAGE_TABLE_NAME = "alvedex_message";
    public static final String MESSAGE_COLUMN_ID = "id";
    public static final String MESSAGE_COLUMN_CODE = "code";
    public static final String MESSAGE_COLUMN_MESSAGE = "message";
    public static final String MESSAGE_COLUMN_STATUS = "status";
    public static final String MESSAGE_COLUMN_CREATED_DATE = "created_date";
    public static final String MESSAGE_COLUMN_UPDATED_DATE = "updated_date";

    /**
     * News checking names.
     */
    public static final String NEWS_CHECKING_TABLE_NAME = "alvedex_news_checking";
    public static final String NEWS_CHECKING_COLUMN_ID = "id";
    public static final String NEWS_CHECKING_COLUMN_LEVEL = "level";
    public static final String NEWS_CHECKING_COLUMN_LAST_UPDATE = "last_update";
    public static final String NEWS_CHECKING_COLUMN_NO_OF_RECORDS = "no_of_records";
    public static final String NEWS_CHECKING_COLUMN_NO_OF_PAGE = "no_of_page";

    /**
     * Event checking names, the same strings as news checking.
     */
    public static final String EVENT_CHECKING_TABLE_NAME = "alvedex_event_checking";
    public static final String EVENT_CHECKING_COLUMN_ID = "id";
    public static final String EVENT_CHECKING_COLUMN_LEVEL = "level";
    public static final String EVENT_CHECKING_COLUMN_LAST_UPDATE = "last_update";
    public static final String EVENT_CHECKING_COLUMN_NO_OF_RECORDS = "no_of_records";
    public static final String EVENT_CHECKING_COLUMN_NO_OF_PAGE = "no_of_page";

    /**
     * News image names. image and image_thumb are separate text columns.
     */
    public static final String NEWS_IMAGE_TABLE_NAME = "alvedex_news_image";
    public static final String NEWS_IMAGE_COLUMN_ID = "id";
    public static final String NEWS_IMAGE_COLUMN_NEWS_ID = "news_id";
    public static final String NEWS_IMAGE_COLUMN_IMAGE_ID = "image_id";
    public static final String NEWS_IMAGE_COLUMN_DESCRIPTION = "description";
    public static final String NEWS_IMAGE_COLUMN_IMAGE = "image";
    public static final String NEWS_IMAGE_COLUMN_IMAGE_THUMB = "image_thumb";
    public static final String NEWS_IMAGE_COLUMN_PATH = "path";
    public static final String NEWS_IMAGE_COLUMN_UPLOAD_BY = "upload_by";
    public static final String NEWS_IMAGE_COLUMN_UPLOAD_DATE = "upload_date";

    /**
     * Album checking names.
     */
    public static final String ALBUM_CHECKING_TABLE_NAME = "alvedex_album_checking";
    public static final String ALBUM_CHECKING_COLUMN_ID = "id";
    public static final String ALBUM_CHECKING_COLUMN_LEVEL = "level";
    public static final String ALBUM_CHECKING_COLUMN_LAST_UPDATE = "last_update";
    public static final String ALBUM_CHECKING_COLUMN_NO_OF_RECORDS = "no_of_records";
    public static final String ALBUM_CHECKING_COLUMN_NO_OF_PAGE = "no_of_page";

    /**
     * Image checking names.
     */
    public static final String IMAGE_CHECKING_TABLE_NAME = "alvedex_image_checking";
    public static final String IMAGE_CHECKING_COLUMN_ID = "id";
    public static final String IMAGE_CHECKING_COLUMN_LEVEL = "level";
    public static final String IMAGE_CHECKING_COLUMN_LAST_UPDATE = "last_update";
    public static final String IMAGE_CHECKING_COLUMN_NO_OF_RECORDS = "no_of_records";
    public static final String IMAGE_CHECKING_COLUMN_NO_OF_PAGE = "no_of_page";

    /**
     * System names. The message timestamp column is integer and the setting one is text.
     */
    public static final String SYSTEM_TABLE_NAME = "alvedex_system";
    public static final String SYSTEM_COLUMN_ID = "id";
    public static final String SYSTEM_COLUMN_MESSAGE_LAST_UPDATE = "message_last_update";
    public static final String SYSTEM_COLUMN_SETTING_LAST_UPDATE = "setting_last_update";

    /**
     * Download checking names. page_no is the extra column beyond the basic checking set.
     */
    public static final String DOWNLOAD_CHECKING_TABLE_NAME = "alvedex_download_checking";
    public static final String DOWNLOAD_CHECKING_COLUMN_ID = "id";
    public static final String DOWNLOAD_CHECKING_COLUMN_LEVEL = "level";
    public static final String DOWNLOAD_CHECKING_COLUMN_LAST_UPDATE = "last_update";
    public static final String DOWNLOAD_CHECKING_COLUMN_NO_OF_RECORDS = "no_of_records";
    public static final String DOWNLOAD_CHECKING_COLUMN_PAGE_NO = "page_no";
    public static final String DOWNLOAD_CHECKING_COLUMN_NO_OF_PAGE = "no_of_page";

    /**
     * Download names. FILE_SIZE_BYTES and FILE_SIZE name different columns, one integer and one
     * text.
     */
    public static final String DOWNLOAD_TABLE_NAME = "alvedex_download";
    public static final String DOWNLOAD_COLUMN_ID = "id";
    public static final String DOWNLOAD_COLUMN_DOWNLOAD_ID = "download_id";
    public static final String DOWNLOAD_COLUMN_TYPE = "type";
    public static final String DOWNLOAD_COLUMN_FILE_SIZE_BYTES = "file_size_bytes";
    public static final String DOWNLOAD_COLUMN_TITLE = "title";
    public static final String DOWNLOAD_COLUMN_FILE_PATH = "file_path";
    public static final String DOWNLOAD_COLUMN_LEVEL = "level";
    public static final String DOWNLOAD_COLUMN_PAGE_NO = "page_no";
    public static final String DOWNLOAD_COLUMN_FILE_SIZE = "file_size";
    public static final String DOWNLOAD_COLUMN_DESCRIPTION = "description";
    public static final String DOWNLOAD_COLUMN_CREATED_BY = "created_by";
    public static final String DOWNLOAD_COLUMN_NEW_CREATE = "new_create";
    public static final String DOWNLOAD_COLUMN_PATH = "path";
    public static final String DOWNLOAD_COLUMN_CREATED_DATE = "created_date";
    //product
    public static final String CATALOGUE_CHECKING_TABLE_NAME = "alvedex_product_checking";
    /**
     * Product checking names. The CATALOGUE prefix is used in code while the stored table names
     * differ from it, so SQL must always go through these constants.
     */
    public static final String CATALOGUE_CHECKING_COLUMN_ID = "id";
    public static final String CATALOGUE_CHECKING_COLUMN_LEVEL = "level";
    public static final String CATALOGUE_CHECKING_COLUMN_LAST_UPDATE = "last_update";
    public static final String CATALOGUE_CHECKING_COLUMN_PAGE_NO = "page_no";
    public static final String CATALOGUE_CHECKING_COLUMN_NO_OF_RECORDS = "no_of_records";
    public static final String CATALOGUE_CHECKING_COLUMN_NO_OF_PAGE = "no_of_page";

    /**
     * Product names. The key column is catalogue_id, matching the constant prefix rather than the
     * table name.
     */
    public static final String CATALOGUE_TABLE_NAME = "alvedex_product";
    public static final String CATALOGUE_COLUMN_ID = "id";
    public static final String CATALOGUE_COLUMN_CATALOGUE_ID = "catalogue_id";
    public static final String CATALOGUE_COLUMN_TYPE = "type";
    public static final String CATALOGUE_COLUMN_FILE_SIZE_BYTES = "file_size_bytes";
    public static final String CATALOGUE_COLUMN_TITLE = "title";
    public static final String CATALOGUE_COLUMN_FILE_PATH = "file_path";
    public static final String CATALOGUE_COLUMN_LEVEL = "level";
    public static final String CATALOGUE_COLUMN_PAGE_NO = "page_no";
    public static final String CATALOGUE_COLUMN_FILE_SIZE = "file_size";
    public static final String CATALOGUE_COLUMN_PATH = "path";
    public static final String CATALOGUE_COLUMN_DESCRIPTION = "description";
    public static final String CATALOGUE_COLUMN_CREATED_BY = "created_by";
    public static final String CATALOGUE_COLUMN_NEW_CREATE = "new_create";
    public static final String CATALOGUE_COLUMN_CREATED_DATE = "created_date";
    //handbook
    public static final String HANDBOOK_CHECKING_TABLE_NAME = "alvedex_handbook_checking";
    /**
     * Handbook checking names, the same strings as download checking.
     */
    public static final String HANDBOOK_CHECKING_COLUMN_ID = "id";
    public static final String HANDBOOK_CHECKING_COLUMN_LEVEL = "level";
    public static final String HANDBOOK_CHECKING_COLUMN_LAST_UPDATE = "last_update";
    public static final String HANDBOOK_CHECKING_COLUMN_PAGE_NO = "page_no";
    public static final String HANDBOOK_CHECKING_COLUMN_NO_OF_RECORDS = "no_of_records";
    public static final String HANDBOOK_CHECKING_COLUMN_NO_OF_PAGE = "no_of_page";

    /**
     * Handbook names. sort is created as the first column of the table.
     */
    public static final String HANDBOOK_TABLE_NAME = "alvedex_handbook";
    public static final String HANDBOOK_COLUMN_SORT = "sort";
    public static final String HANDBOOK_COLUMN_ID = "id";
    public static final String HANDBOOK_COLUMN_HANDBOOK_ID = "handbook_id";
    public static final String HANDBOOK_COLUMN_TYPE = "type";
    public static final String HANDBOOK_COLUMN_FILE_SIZE_BYTES = "file_size_bytes";
    public static final String HANDBOOK_COLUMN_TITLE = "title";
    public static final String HANDBOOK_COLUMN_FILE_PATH = "file_path";
    public static final String HANDBOOK_COLUMN_LEVEL = "level";
    public static final String HANDBOOK_COLUMN_PAGE_NO = "page_no";
    public static final String HANDBOOK_COLUMN_FILE_SIZE = "file_size";
    public static final String HANDBOOK_COLUMN_PATH = "path";
    public static final String HANDBOOK_COLUMN_DESCRIPTION = "description";
    public static final String HANDBOOK_COLUMN_CREATED_BY = "created_by";
    public static final String HANDBOOK_COLUMN_NEW_CREATE = "new_create";
    public static final String HANDBOOK_COLUMN_CREATED_DATE = "created_date";

    /**
     * Country checking names.
     */
    public static final String COUNTRY_CHECKING_TABLE_NAME = "alvedex_country_checking";
    public static final String COUNTRY_CHECKING_COLUMN_ID = "id";
    public static final String COUNTRY_CHECKING_COLUMN_LEVEL = "level";
    public static final String COUNTRY_CHECKING_COLUMN_LAST_UPDATE = "last_update";
    public static final String COUNTRY_CHECKING_COLUMN_NO_OF_RECORDS = "no_of_records";
    public static final String COUNTRY_CHECKING_COLUMN_NO_OF_PAGE = "no_of_page";

    /**
     * Country names. country_code is text and country_id is integer.
     */
    public static final String COUNTRY_TABLE_NAME = "alvedex_country";
    public static final String COUNTRY_COLUMN_ID = "id";
    public static final String COUNTRY_COLUMN_COUNTRY_ID = "country_id";
    public static final String COUNTRY_COLUMN_COUNTRY_CODE = "country_code";
    public static final String COUNTRY_COLUMN_COUNTRY_NAME = "country_name";
    public static final String COUNTRY_COLUMN_COUNTRY_IMAGE = "country_image";
    public static final String COUNTRY_COLUMN_LEVEL = "level";
    public static final String COUNTRY_COLUMN_LAST_UPDATED = "last_updated";


    /**
     * Type names. leave_code and no_available are the table's distinguishing columns.
     */
    public static final String TYPE_TABLE_NAME = "alvedex_type";
    public static final String TYPE_COLUMN_ID = "id";
    public static final String TYPE_COLUMN_LEAVE_CODE = "leave_code";
    public static final String TYPE_COLUMN_NO_AVAILABLE = "no_available";
    public static final String TYPE_COLUMN_TITLE = "title";
    public static final String TYPE_COLUMN_DESCRIPTION = "description";

    /**
     * Leave checking names. is_cancelled and is_employee_leave are text columns in the table.
     */
    public static final String LEAVE_CHECKING_TABLE_NAME = "alvedex_leave_checking";
    public static final String LEAVE_CHECKING_COLUMN_ID = "id";
    public static final String LEAVE_CHECKING_COLUMN_LAST_UPDATE = "last_update";
    public static final String LEAVE_CHECKING_COLUMN_NO_OF_PAGE = "no_of_page";
    public static final String LEAVE_CHECKING_COLUMN_IS_CANCELLED = "is_cancelled";
    public static final String LEAVE_CHECKING_COLUMN_IS_EMPLOYEE_LEAVE = "is_employee_leave";
    public static final String LEAVE_CHECKING_COLUMN_PAGE_NO = "page_no";
    public static final String LEAVE_CHECKING_COLUMN_NO_PER_PAGE = "no_per_page";
    public static final String LEAVE_CHECKING_COLUMN_NO_OF_RECORDS = "no_of_records";

    //files
    public static final String FILE_TABLE_NAME = "alvedex_file";
    /**
     * File names. FILE_NAME maps to filename and FILE_STORAGE_PATH to media_path, so the constant
     * names do not match the stored column names one to one.
     */
    public static final String FILE_ID = "id";
    public static final String FILE_PARENT_ID = "parent_id";
    public static final String FILE_NAME = "filename";
    public static final String FILE_CREATION = "created";
    public static final String FILE_MODIFIED = "modified";
    public static final String FILE_CONTENT_LENGTH = "content_length";
    public static final String FILE_CONTENT_TYPE = "content_type";
    public static final String FILE_STORAGE_PATH = "media_path";
    public static final String FILE_REMOTE_PATH = "remote_path";
    public static final String FILE_SIZE = "size";
    public static final String FILE_ETAG = "etag";
    public static final String FILE_SHARE_BY_LINK = "share_by_link";
    public static final String FILE_PUBLIC_LINK = "public_link";
    public static final String FILE_PERMISSIONS = "permissions";
    public static final String FILE_REMOTE_ID = "remote_id";
    public static final String FILE_UPDATE_THUMBNAIL = "update_thumbnail";
    public static final String FILE_IS_DOWNLOADING = "is_downloading";

    //new chatting
    public static final String CHAT_TABLE_NAME = "alvedex_chat";
    /**
     * Chat names. The values mix styles, for example from_jid, threadId and msg_extra, and must be
     * used exactly as given.
     */
    public static final String CHAT_COLUMN_CHAT_ID = "chat_id";
    public static final String CHAT_COLUMN_FROM = "from_jid";
    /**
     * threadId is camel case, unlike most columns. SQLite matches column names case-insensitively,
     * but Cursor.getColumnIndex compares the names the cursor reports, so callers should pass this
     * constant.
     */
    public static final String CHAT_COLUMN_THREAD_ID = "threadId";
    public static final String CHAT_COLUMN_TO = "to_jid";
    public static final String CHAT_COLUMN_STATUS = "status";
    public static final String CHAT_COLUMN_TIME = "time";
    public static final String CHAT_COLUMN_MSG = "msg";
    public static final String CHAT_COLUMN_IS_SUCCESS = "is_success";
    public static final String CHAT_COLUMN_EXTRA = "msg_extra";

    public static final String CHAT_COLUMN_GROUP_ID = "group_id";
    public static final String CHAT_COLUMN_GROUP_NAME = "group_name";
    public static final String CHAT_COLUMN_IS_IMAGE = "is_image";
    public static final String CHAT_COLUMN_IS_DELETE = "is_delete";
    public static final String CHAT_COLUMN_PATH = "path";
    public static final String CHAT_COLUMN_IS_GROUP = "is_group";
    public static final String CHAT_COLUMN_IS_GROUP_UPDATE = "is_update";
    public static final String CHAT_COLUMN_MSG_TYPE = "msg_type";


    //list
    public static final String CHAT_LIST_TABLE_NAME = "alvedex_chat_list";
    /**
     * The chat list key column is _id, the name Android's CursorAdapter expects on any cursor it
     * is given.
     */
    public static final String CHAT_LIST_COLUMN_USER_ID = "_id";
    public static final String CHAT_LIST_COLUMN_NAME = "name";
    public static final String CHAT_LIST_COLUMN_GROUP_ID = "group_id";
    public static final String CHAT_LIST_COLUMN_GROUP_NAME = "group_name";
    public static final String CHAT_LIST_COLUMN_AVATAR = "avatar";
    public static final String CHAT_LIST_COLUMN_JID = "jid";
    /**
     * last_Seen has an uppercase S. SQL matches it in any case, but a name lookup on a cursor
     * should use the constant.
     */
    public static final String CHAT_LIST_COLUMN_LAST = "last_Seen";
    public static final String CHAT_LIST_COLUMN_LAST_THREAD_ID = "threadId";
    public static final String CHAT_LIST_COLUMN_LAST_MSG = "last_msg";
    public static final String CHAT_LIST_COLUMN_TOKEN = "token";
    public static final String CHAT_LIST_COLUMN_UNREAD = "unread";
    public static final String CHAT_LIST_COLUMN_IS_SUCCESS = "is_success";

    public static final String CHAT_LIST_COLUMN_IS_IMAGE = "is_image";
    public static final String CHAT_LIST_COLUMN_IS_DELETE = "is_delete";
    public static final String CHAT_LIST_COLUMN_IS_GROUP_UPDATE = "is_update";
    public static final String CHAT_LIST_COLUMN_IS_GROUP = "is_group";
    public static final String CHAT_LIST_COLUMN_EXTRA1 = "extra1";
    public static final String CHAT_LIST_COLUMN_EXTRA2 = "extra2";

    //chat user detail
    public static final String USER_CHAT_TABLE_NAME = "alvedex_user_chat";
    /**
     * Chat user names. employee_name is stored under the USER_CHAT_COLUMN_NAME constant.
     */
    public static final String USER_CHAT_COLUMN_ID = "id";
    public static final String USER_CHAT_COLUMN_IMAGE = "image";
    public static final String USER_CHAT_COLUMN_EMPLOYEE_ID = "employee_id";
    public static final String USER_CHAT_COLUMN_NAME = "employee_name";
    /**
     * ox_user is the value both chat views join on, against from_jid in one and jid in the other.
     */
    public static final String USER_CHAT_COLUMN_OX_USER = "ox_user";
    public static final String USER_CHAT_COLUMN_CONTACT_NO = "contact_no";
    public static final String USER_CHAT_COLUMN_OFFICE_NO = "office_no";
    public static final String USER_CHAT_COLUMN_POSITION = "position";
    public static final String USER_CHAT_COLUMN_COUNTRY_IMAGE = "country_image";
    public static final String USER_CHAT_COLUMN_USER_ID = "user_id";

    //chat user checking
    public static final String USER_CHAT_CHECKING_TABLE_NAME = "alvedex_user_chat_checking";
    /**
     * Chat user checking names, with no level column.
     */
    public static final String USER_CHAT_CHECKING_COLUMN_ID = "id";
    public static final String USER_CHAT_CHECKING_COLUMN_LAST_UPDATE = "last_update";
    public static final String USER_CHAT_CHECKING_COLUMN_NO_OF_RECORDS = "no_of_records";
    public static final String USER_CHAT_CHECKING_COLUMN_NO_OF_PAGE = "no_of_page";

    //calendar reminder
    public static final String CALENDAR_REMINDER_TABLE_NAME = "alvedex_calendar_reminder";
    /**
     * Calendar reminder names. The date lives in a column called calendar_reminder, named after
     * the table rather than the word date.
     */
    public static final String CALENDAR_REMINDER_COLUMN_ID = "id";
    public static final String CALENDAR_REMINDER_CALENDAR_COLUMN_ID = "calendar_id";
    public static final String CALENDAR_REMINDER_COLUMN_IS_SEEN = "is_seen";
    public static final String CALENDAR_REMINDER_COLUMN_DATE = "calendar_reminder";

    //leave reminder
    public static final String LEAVE_REMINDER_TABLE_NAME = "alvedex_leave_reminder";
    /**
     * Leave reminder names. Its date column is leave_reminder, mirroring the calendar reminder
     * layout.
     */
    public static final String LEAVE_REMINDER_COLUMN_ID = "id";
    public static final String LEAVE_REMINDER_LEAVE_COLUMN_ID = "leave_id";
    public static final String LEAVE_REMINDER_COLUMN_IS_SEEN = "is_seen";
    public static final String LEAVE_REMINDER_COLUMN_DATE = "leave_reminder";

    //group chat
    public static final String GROUP_CHAT_TABLE_NAME = "alvedex_group_chat";
    /**
     * Group chat names. Every column besides id is created as text, including employee_id.
     */
    public static final String GROUP_CHAT_COLUMN_ID = "id";
    public static final String GROUP_CHAT_COLUMN_IMAGE = "image";
    public static final String GROUP_CHAT_COLUMN_EMPLOYEE_ID = "employee_id";
    public static final String GROUP_CHAT_COLUMN_NAME = "employee_name";
    public static final String GROUP_CHAT_COLUMN_OX_USER = "ox_user";
    public static final String GROUP_CHAT_COLUMN_CONTACT_NO = "contact_no";
    public static final String GROUP_CHAT_COLUMN_OFFICE_NO = "office_no";
    public static final String GROUP_CHAT_COLUMN_POSITION = "position";
    public static final String GROUP_CHAT_COLUMN_COUNTRY_IMAGE = "country_image";
    public static final String GROUP_CHAT_COLUMN_OWNER = "owner";
    public static final String GROUP_CHAT_COLUMN_GROUP_ID = "group_id";

    //view
    public static final String GROUP_USER_TABLE_VIEW_NAME = "alvedex_group_user_view";
    //group table
    public static final String GROUP_TABLE_NAME = "alvedex_group";
    /**
     * Group names. name, group_id, is_delete and id also appear in the chat list or chat user
     * table, so they are duplicated in the user view.
     */
    public static final String GROUP_COLUMN_ID = "id";
    public static final String GROUP_COLUMN_GROUP_ID = "group_id";
    public static final String GROUP_COLUMN_NAME = "name";
    public static final String GROUP_COLUMN_IS_DELETE = "is_delete";
    public static final String GROUP_COLUMN_ICON = "icon";
    public static final String GROUP_COLUMN_CREATE_BY = "create_by";
    public static final String GROUP_COLUMN_CREATE_DATE = "create_date";
    public static final String GROUP_COLUMN_UPDATE_BY = "update_by";
    public static final String GROUP_COLUMN_UPDATE_DATE = "update_date";

    //dashboard summary
    public static final String DASHBOARD_SUMMARY_TABLE_NAME = "alvedex_dashboard_summary";
    /**
     * Dashboard summary names. Each counter is created as integer.
     */
    public static final String DASHBOARD_SUMMARY_COLUMN_ID = "id";
    public static final String DASHBOARD_SUMMARY_PENDING_SO_FOR_APPROVAL = "pending_so_for_approval";
    public static final String DASHBOARD_SUMMARY_APPROVED_OPEN_SO = "approved_open_so";
    public static final String DASHBOARD_SUMMARY_DELIVERY = "delivery";
    public static final String DASHBOARD_SUMMARY_ITEMS_BELOW_STOCK_LEVEL = "items_below_stock_level";
    public static final String DASHBOARD_SUMMARY_PR_FOR_APPROVAL = "pr_for_approval";

    //chat list view
    public static final String USER_TABLE_VIEW_NAME = "alvedex_user_view";

    //customer visit calendar
    public static final String CUSTOMER_VISIT_TABLE_NAME = "alvedex_CUSTOMER_VISIT";
    /**
     * Customer visit names. The table name value mixes upper- and lowercase letters. SQLite
     * matches table names case-insensitively, so SQL in any case reaches the same table, but
     * string comparisons against names read from sqlite_master must use this exact spelling.
     */
    public static final String CUSTOMER_VISIT_COLUMN_ID = "id";
    public static final String CUSTOMER_VISIT_COLUMN_TITLE = "title";
    public static final String CUSTOMER_VISIT_COLUMN_CALENDAR_ID = "calendar_id";
    public static final String CUSTOMER_VISIT_COLUMN_TYPE = "type";
    public static final String CUSTOMER_VISIT_COLUMN_REMINDER = "reminder";
    public static final String CUSTOMER_VISIT_COLUMN_CREATE_BY_ID = "create_by_id";
    public static final String CUSTOMER_VISIT_COLUMN_CREATE_BY_NAME = "create_by_name";
    public static final String CUSTOMER_VISIT_COLUMN_UPDATE_BY_ID = "update_by_id";
    public static final String CUSTOMER_VISIT_COLUMN_UPDATE_BY_NAME = "update_by_name";
    public static final String CUSTOMER_VISIT_COLUMN_LEVEL = "level";
    public static final String CUSTOMER_VISIT_COLUMN_DESCRIPTION = "description";
    public static final String CUSTOMER_VISIT_COLUMN_MONTH = "month";
    public static final String CUSTOMER_VISIT_COLUMN_ALL_DAY = "all_day";
    public static final String CUSTOMER_VISIT_COLUMN_LOCATION = "location";
    public static final String CUSTOMER_VISIT_COLUMN_NEW_CREATE = "new_create";
    public static final String CUSTOMER_VISIT_COLUMN_START_DATE = "start_date";
    public static final String CUSTOMER_VISIT_COLUMN_END_DATE = "end_date";
    public static final String CUSTOMER_VISIT_COLUMN_SHOW_DATE = "show_date";
    public static final String CUSTOMER_VISIT_COLUMN_STATUS = "status";

    public static final String CUSTOMER_VISIT_ATTENDEES_TABLE_NAME = "alvedex_customer_visit_attendees";
    /**
     * Customer visit attendees names, the same strings as the attendees group.
     */
    public static final String CUSTOMER_VISIT_ATTENDEES_COLUMN_ID = "id";
    public static final String CUSTOMER_VISIT_ATTENDEES_COLUMN_CALENDAR_ID = "calendar_id";
    public static final String CUSTOMER_VISIT_ATTENDEES_COLUMN_STATUS = "status";
    public static final String CUSTOMER_VISIT_ATTENDEES_COLUMN_REMINDER = "reminder";
    public static final String CUSTOMER_VISIT_ATTENDEES_COLUMN_LEVEL = "level";
    public static final String CUSTOMER_VISIT_ATTENDEES_COLUMN_EMPLOYEE_ID = "employee_id";
    public static final String CUSTOMER_VISIT_ATTENDEES_COLUMN_IS_SELECT = "is_select";
    public static final String CUSTOMER_VISIT_ATTENDEES_COLUMN_MONTH = "month";
    public static final String CUSTOMER_VISIT_ATTENDEES_COLUMN_IS_SUBMIT = "is_submit";
    public static final String CUSTOMER_VISIT_ATTENDEES_COLUMN_NAME = "name";

    //stock alert
    public static final String STOCK_ALERT_TABLE_NAME = "alvedex_stock_alert";
    /**
     * Stock alert names. Declaration order here differs from the CREATE order, so only lookups by
     * name can rely on these constants.
     */
    public static final String STOCK_ALERT_COLUMN_ID = "id";
    public static final String STOCK_ALERT_COUNTRY = "country";
    public static final String STOCK_ALERT_COMPANY = "company";
    public static final String STOCK_ALERT_BUYER = "buyer";
    public static final String STOCK_ALERT_ITEMCODE = "item_code";
    public static final String STOCK_ALERT_ITEMGROUP = "item_group";
    public static final String STOCK_ALERT_ITEMNAME = "item_name";
    public static final String STOCK_ALERT_ON_HAND = "on_hand";
    public static final String STOCK_ALERT_MIN_LEVEL = "min_level";
    public static final String STOCK_ALERT_AVAILABLE = "available";
    public static final String STOCK_ALERT_IS_COMMITED = "is_commited";
    public static final String STOCK_ALERT_ON_ORDER = "on_order";
    public static final String STOCK_ALERT_ITEM_COST = "item_cost";
    public static final String STOCK_ALERT_LAST_PURCH_DATE = "last_purch_date";
    public static final String STOCK_ALERT_LAST_PURCH_PRICE = "last_purch_price";
    public static final String STOCK_ALERT_LAST_PURCH_CURR = "last_purch_curr";

    /**
     * The _pw group names columns that onCreate creates as real and that updateDB appends with
     * TEXT when they are missing.
     */
    public static final String STOCK_ALERT_ON_HAND_PW = "on_hand_pw";
    public static final String STOCK_ALERT_IS_COMMITED_PW = "is_commited_pw";
    public static final String STOCK_ALERT_ON_ORDER_PW = "on_order_pw";
    public static final String STOCK_ALERT_ON_AVAILABLE_PW = "on_available_pw";
    public static final String STOCK_ALERT_ITEM_COST_PW = "item_cost_pw";

    public static final String STOCK_ALERT_WAREHOUSE = "warehouse";
    public static final String STOCK_ALERT_LAST_SALES_PRICE = "last_sales_price";
    public static final String STOCK_ALERT_LAST_SALES_CUR = "last_sales_cur";
    public static final String STOCK_ALERT_LAST_SALES_DATE = "last_sales_date";
    public static final String STOCK_ALERT_MANUFACTURER = "manufacturer";
    public static final String STOCK_ALERT_ALERT = "alert";

    //today future delivery order
    public static final String TODAY_FUTURE_DO_TABLE_NAME = "alvedex_today_futur_do";
    /**
     * Delivery order names. amount is the only real column.
     */
    public static final String TODAY_FUTURE_DO_COLUMN_ID = "id";
    public static final String TODAY_FUTURE_DO_COUNTRY = "country";
    public static final String TODAY_FUTURE_DO_COMPANY = "company";
    public static final String TODAY_FUTURE_DO_NO = "do_no";
    public static final String TODAY_FUTURE_DO_CUSTOMER_NO = "customer_no";
    public static final String TODAY_FUTURE_DO_CUSTOMER_NAME = "customer_name";
    public static final String TODAY_FUTURE_DO_POSTING_DATE = "posting_date";
    public static final String TODAY_FUTURE_DO_DELIVERY_DATE = "delivery_date";
    public static final String TODAY_FUTURE_DO_AMOUNT = "amount";


    //Sales Order Pending for Deliver
    public static final String SO_PENDING_FOR_DELIVERY_TABLE_NAME = "alvedex_so_pending_for_delivery";
    /**
     * Pending delivery names. The approval date and time are separate text columns.
     */
    public static final String SO_PENDING_FOR_DELIVERY_COLUMN_ID = "id";
    public static final String SO_PENDING_FOR_DELIVERY_COUNTRY = "country";
    public static final String SO_PENDING_FOR_DELIVERY_COMPANY = "company";
    public static final String SO_PENDING_FOR_DELIVERY_USERID = "user_id";
    public static final String SO_PENDING_FOR_DELIVERY_CARDCODE = "card_code";
    public static final String SO_PENDING_FOR_DELIVERY_CARDNAME = "card_name";
    public static final String SO_PENDING_FOR_DELIVERY_POSTING_DATE = "posting_date";
    public static final String SO_PENDING_FOR_DELIVERY_DELIVERY_DATE = "delivery_date";
    public static final String SO_PENDING_FOR_DELIVERY_SO_NO = "so_no";
    public static final String SO_PENDING_FOR_DELIVERY_APPROVED_DATE = "approved_date";
    public static final String SO_PENDING_FOR_DELIVERY_APPROVED_TIME = "approved_time";
    public static final String SO_PENDING_FOR_DELIVERY_DOC_TOTAL = "doc_total";

    //Sales Order Pending for Approval

    public static final String SO_PENDING_FOR_APPROVAL_TABLE_NAME = "alvedex_so_pending_for_approval";
    /**
     * Pending approval names. doc_entry and update_time are integer columns.
     */
    public static final String SO_PENDING_FOR_APPROVAL_COLUMN_ID = "id";
    public static final String SO_PENDING_FOR_APPROVAL_COUNTRY = "country";
    public static final String SO_PENDING_FOR_APPROVAL_COMPANY = "company";
    public static final String SO_PENDING_FOR_APPROVAL_USERID = "user_id";
    public static final String SO_PENDING_FOR_APPROVAL_CARDCODE = "card_code";
    public static final String SO_PENDING_FOR_APPROVAL_CARDNAME = "card_name";
    public static final String SO_PENDING_FOR_APPROVAL_POSTING_DATE = "posting_date";
    public static final String SO_PENDING_FOR_APPROVAL_DELIVERY_DATE = "delivery_date";
    /**
     * so_no is created with INTEGER affinity in this table but as text in the pending delivery and
     * approval detail tables.
     */
    public static final String SO_PENDING_FOR_APPROVAL_SO_NO = "so_no";
    public static final String SO_PENDING_FOR_APPROVAL_CREATE_DATE = "create_date";
    public static final String SO_PENDING_FOR_APPROVAL_CREATE_TIME = "create_time";
    public static final String SO_PENDING_FOR_APPROVAL_UPDATE_DATE = "update_date";
    public static final String SO_PENDING_FOR_APPROVAL_UPDATE_TIME = "update_time";
    public static final String SO_PENDING_FOR_APPROVAL_DOC_ENTRY = "doc_entry";
    public static final String SO_PENDING_FOR_APPROVAL_DOC_TOTAL = "doc_total";

    //Sales Order Pending for Approval Detail
    public static final String SO_PENDING_FOR_APPROVAL_DETAIL_TABLE_NAME = "alvedex_so_pending_for_approval_detail";
    /**
     * Pending approval detail names. Every column other than id is created as text.
     */
    public static final String SO_PENDING_FOR_APPROVAL_DETAIL_COLUMN_ID = "id";
    public static final String SO_PENDING_FOR_APPROVAL_DETAIL_COUNTRY = "country";
    public static final String SO_PENDING_FOR_APPROVAL_DETAIL_COMPANY = "company";
    public static final String SO_PENDING_FOR_APPROVAL_DETAIL_CARDCODE = "card_code";
    public static final String SO_PENDING_FOR_APPROVAL_DETAIL_CARDNAME = "card_name";
    public static final String SO_PENDING_FOR_APPROVAL_DETAIL_SO_NO = "so_no";
    public static final String SO_PENDING_FOR_APPROVAL_DETAIL_POSTING_DATE = "posting_date";
    public static final String SO_PENDING_FOR_APPROVAL_DETAIL_DELIVERY_DATE = "delivery_date";
    public static final String SO_PENDING_FOR_APPROVAL_DETAIL_CREATE_DATE = "create_date";
    public static final String SO_PENDING_FOR_APPROVAL_DETAIL_CREATE_TIME = "create_time";
    public static final String SO_PENDING_FOR_APPROVAL_DETAIL_UPDATE_DATE = "update_date";
    public static final String SO_PENDING_FOR_APPROVAL_DETAIL_UPDATE_TIME = "update_time";
    public static final String SO_PENDING_FOR_APPROVAL_DETAIL_DOC_TOTAL = "doc_total";
    public static final String SO_PENDING_FOR_APPROVAL_DETAIL_CREDIT_LIMIT = "credit_limit";
    public static final String SO_PENDING_FOR_APPROVAL_DETAIL_UTILIZED_CREDIT = "utilized_credit";
    public static final String SO_PENDING_FOR_APPROVAL_DETAIL_AVAIL_CREDIT = "avail_credit";
    public static final String SO_PENDING_FOR_APPROVAL_DETAIL_OVER_DUE_AMT = "over_due_amt";
    public static final String SO_PENDING_FOR_APPROVAL_DETAIL_ITEM_CODE = "item_code";
    /**
     * The item description column is stored as dscription in this table and as description in the
     * purchase request detail table, so each needs its own constant.
     */
    public static final String SO_PENDING_FOR_APPROVAL_DETAIL_DSCRIPTION = "dscription";
    public static final String SO_PENDING_FOR_APPROVAL_DETAIL_UOM_CODE = "uom_code";
    public static final String SO_PENDING_FOR_APPROVAL_DETAIL_QUANTITY = "quantity";
    public static final String SO_PENDING_FOR_APPROVAL_DETAIL_PRICE = "price";
    public static final String SO_PENDING_FOR_APPROVAL_DETAIL_LAST_SALES_PRICE = "last_sales_price";
    public static final String SO_PENDING_FOR_APPROVAL_DETAIL_LAST_PURCH_PRICE = "last_purch_price";
    public static final String SO_PENDING_FOR_APPROVAL_DETAIL_ON_HAND_QTY = "on_hand_qty";
    public static final String SO_PENDING_FOR_APPROVAL_DETAIL_COMMITTED_QTY = "committed_qty";
    public static final String SO_PENDING_FOR_APPROVAL_DETAIL_ORDERED_QTY = "ordered_qty";
    public static final String SO_PENDING_FOR_APPROVAL_DETAIL_MIN_STOCK_LEVEL = "min_stock_level";
    public static final String SO_PENDING_FOR_APPROVAL_DETAIL_GROSS_PROFIT_AMT = "gross_profit_amt";
    public static final String SO_PENDING_FOR_APPROVAL_DETAIL_GROSS_PROFIT_PERC = "gross_profit_perc";
    public static final String SO_PENDING_FOR_APPROVAL_DETAIL_NEG_MARGIN = "neg_margin";
    public static final String SO_PENDING_FOR_APPROVAL_DETAIL_OVERDUE_30 = "overdue_30";
    public static final String SO_PENDING_FOR_APPROVAL_DETAIL_OVERDUE_60 = "overdue_60";
    public static final String SO_PENDING_FOR_APPROVAL_DETAIL_OVERDUE_60_ABOVE = "overdue_60_above";


    //Sales Order Pending for Purchase Request
    public static final String SO_PENDING_FOR_PURCHASE_REQUEST_TABLE_NAME = "alvedex_so_pending_for_purchase_request";
    /**
     * Pending purchase request names. pr_no, doc_entry and the two time columns are integer.
     */
    public static final String SO_PENDING_FOR_PURCHASE_REQUEST_COLUMN_ID = "id";
    public static final String SO_PENDING_FOR_PURCHASE_REQUEST_COUNTRY = "country";
    public static final String SO_PENDING_FOR_PURCHASE_REQUEST_COMPANY = "company";
    public static final String SO_PENDING_FOR_PURCHASE_REQUEST_BUYERID = "buyer_id";
    public static final String SO_PENDING_FOR_PURCHASE_REQUEST_CARDCODE = "card_code";
    public static final String SO_PENDING_FOR_PURCHASE_REQUEST_CARDNAME = "card_name";
    public static final String SO_PENDING_FOR_PURCHASE_REQUEST_POSTING_DATE = "posting_date";
    public static final String SO_PENDING_FOR_PURCHASE_REQUEST_REQUIRED_DATE = "required_date";
    /**
     * The urgency column in this table is urget_level. Queries must use this constant, not the
     * detail table's urgent_level.
     */
    public static final String SO_PENDING_FOR_PURCHASE_REQUEST_URGET_LEVEL = "urget_level";
    public static final String SO_PENDING_FOR_PURCHASE_REQUEST_PR_NO = "pr_no";
    public static final String SO_PENDING_FOR_PURCHASE_REQUEST_CREATE_DATE = "create_date";
    public static final String SO_PENDING_FOR_PURCHASE_REQUEST_CREATE_TIME = "create_time";
    public static final String SO_PENDING_FOR_PURCHASE_REQUEST_UPDATE_DATE = "update_date";
    public static final String SO_PENDING_FOR_PURCHASE_REQUEST_UPDATE_TIME = "update_time";
    public static final String SO_PENDING_FOR_PURCHASE_REQUEST_DOC_ENTRY = "doc_entry";
    public static final String SO_PENDING_FOR_PURCHASE_REQUEST_CURR_CODE = "curr_code";
    public static final String SO_PENDING_FOR_PURCHASE_REQUEST_DOC_TOTAL = "doc_total";

    //Sales Order Pending for Purchase Request Detail
    public static final String SO_PENDING_FOR_PURCHASE_REQUEST_DETAIL_TABLE_NAME = "alvedex_so_pending_for_purchase_request_detail";
    /**
     * Purchase request detail names. Every column other than id is created as text.
     */
    public static final String SO_PENDING_FOR_PURCHASE_REQUEST_DETAIL_COLUMN_ID = "id";
    public static final String SO_PENDING_FOR_PURCHASE_REQUEST_DETAIL_COUNTRY = "country";
    public static final String SO_PENDING_FOR_PURCHASE_REQUEST_DETAIL_COMPANY = "company";
    public static final String SO_PENDING_FOR_PURCHASE_REQUEST_DETAIL_BUYERID = "buyer_id";
    public static final String SO_PENDING_FOR_PURCHASE_REQUEST_DETAIL_DOC_ENTRY = "doc_entry";
    public static final String SO_PENDING_FOR_PURCHASE_REQUEST_DETAIL_CARD_CODE = "card_code";
    public static final String SO_PENDING_FOR_PURCHASE_REQUEST_DETAIL_CARD_NAME = "card_name";
    public static final String SO_PENDING_FOR_PURCHASE_REQUEST_DETAIL_PR_NO = "pr_no";
    public static final String SO_PENDING_FOR_PURCHASE_REQUEST_DETAIL_POSTING_DATE = "posting_date";
    public static final String SO_PENDING_FOR_PURCHASE_REQUEST_DETAIL_REQUIRED_DATE = "required_date";
    public static final String SO_PENDING_FOR_PURCHASE_REQUEST_DETAIL_URGENT_LEVEL = "urgent_level";
    public static final String SO_PENDING_FOR_PURCHASE_REQUEST_DETAIL_CURR_CODE = "curr_code";
    public static final String SO_PENDING_FOR_PURCHASE_REQUEST_DETAIL_DOC_TOTAL = "doc_total";
    public static final String SO_PENDING_FOR_PURCHASE_REQUEST_DETAIL_CREATE_DATE = "create_date";
    public static final String SO_PENDING_FOR_PURCHASE_REQUEST_DETAIL_CREATE_TIME = "create_time";
    public static final String SO_PENDING_FOR_PURCHASE_REQUEST_DETAIL_UPDATE_DATE = "update_date";
    public static final String SO_PENDING_FOR_PURCHASE_REQUEST_DETAIL_UPDATE_TIME = "update_time";
    public static final String SO_PENDING_FOR_PURCHASE_REQUEST_DETAIL_CREATE_BY_EMAIL_ID = "create_by_email_id";
    public static final String SO_PENDING_FOR_PURCHASE_REQUEST_DETAIL_QUOTATION_FILE = "quotation_file";
    public static final String SO_PENDING_FOR_PURCHASE_REQUEST_DETAIL_ITEM_CODE = "item_code";
    public static final String SO_PENDING_FOR_PURCHASE_REQUEST_DETAIL_DESCRIPTION = "description";
    public static final String SO_PENDING_FOR_PURCHASE_REQUEST_DETAIL_UOM_CODE = "uom_code";
    public static final String SO_PENDING_FOR_PURCHASE_REQUEST_DETAIL_QUANTITY = "quantity";
    public static final String SO_PENDING_FOR_PURCHASE_REQUEST_DETAIL_PRICE = "price";
    public static final String SO_PENDING_FOR_PURCHASE_REQUEST_DETAIL_LAST_SALES_PRICE = "last_sales_price";
    public static final String SO_PENDING_FOR_PURCHASE_REQUEST_DETAIL_LAST_PURCH_PRICE = "last_purch_price";
    public static final String SO_PENDING_FOR_PURCHASE_REQUEST_DETAIL_ON_HAND_QTY = "on_hand_qty";
    public static final String SO_PENDING_FOR_PURCHASE_REQUEST_DETAIL_COMMITTED_QTY = "committed_qty";
    public static final String SO_PENDING_FOR_PURCHASE_REQUEST_DETAIL_ORDERED_QTY = "ordered_qty";
    public static final String SO_PENDING_FOR_PURCHASE_REQUEST_DETAIL_MIN_STOCK_LEVEL = "min_stock_level";

    //Sales by sales person
    public static final String SALES_BY_SALES_PERSON_TABLE_NAME = "alvedex_sales_by_sales_person";
    /**
     * Sales by salesperson names. The MTD and YTD constants drop the PERSON part of the prefix but
     * belong to this table.
     */
    public static final String SALES_BY_SALES_PERSON_COLUMN_ID = "id";
    public static final String SALES_BY_SALES_PERSON_COUNTRY = "country";
    public static final String SALES_BY_SALES_PERSON_COMPANY = "company";
    public static final String SALES_BY_SALES_PERSON_USER_ID = "user_id";
    public static final String SALES_BY_SALES_MTD = "mtd";
    public static final String SALES_BY_SALES_YTD = "ytd";

    //customer aging table
    public static final String CUSTOMER_AGING_TABLE_NAME = "alvedex_customer_aging";
    /**
     * Customer aging names. cardcode and cardname have no underscore, unlike card_code in the
     * sales order tables.
     */
    public static final String CUSTOMER_AGING_COLUMN_ID = "id";
    public static final String CUSTOMER_AGING_COUNTRY = "country";
    public static final String CUSTOMER_AGING_COMPANY = "company";
    public static final String CUSTOMER_AGING_CARDCODE = "cardcode";
    public static final String CUSTOMER_AGING_CARDNAME = "cardname";
    public static final String CUSTOMER_AGING_CREDIT_LIMIT = "credit_limit";
    public static final String CUSTOMER_AGING_AVAILABLE_LIMIT = "available_limit";
    public static final String CUSTOMER_AGING_UTILIZED_LIMIT = "utilized_limit";
    public static final String CUSTOMER_AGING_TERMS = "terms";
    public static final String CUSTOMER_AGING_SLP_CODE = "slp_code";
    public static final String CUSTOMER_AGING_SLP_NAME = "slp_name";
    public static final String CUSTOMER_AGING_EMAIL = "email";
    public static final String CUSTOMER_AGING_CURRENT = "current";
    public static final String CUSTOMER_AGING_OVERDUE = "overdue";
    public static final String CUSTOMER_AGING_THIRTY_DAYS = "thirty_days";
    public static final String CUSTOMER_AGING_SIXTY_DAYS = "sixty_days";
    public static final String CUSTOMER_AGING_NINTY_DAYS = "ninty_days";
    public static final String CUSTOMER_AGING_HUNDRED_TWENTY_DAYS = "hundred_twenty_days";
    public static final String CUSTOMER_AGING_HUNDRED_FIFTY_DAYS = "hundred_fifty_days";
    public static final String CUSTOMER_AGING_OVER_HUNDRED_FIFTY_DAYS = "over_hundred_fifty_days";
    public static final String CUSTOMER_AGING_STATUS = "status";


    /**
     * The framework calls this inside a transaction when the file's version is below
     * DATABASE_VERSION. It drops the calendar, attendees and calendar checking tables, reruns
     * onCreate, then patches older tables through updateDB. For example, a file at 465 opened by
     * this build gets onUpgrade(db, 465, 466). The three calendar tables come back empty, tables
     * missing from the old file are created, and every other table keeps its rows. The framework
     * only calls this with a lower oldVersion, so the oldVersion < newVersion test holds on each
     * such call.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping has to come before onCreate so the recreated table gets the current column
        // list. IF EXISTS keeps the drop from failing on a file where the table was never made.
        // Every calendar row is lost on each upgrade.
        db.execSQL("DROP TABLE IF EXISTS " + CALENDAR_TABLE_NAME);
        // Attendees rows are dropped together with the calendar rows they refer to, so the two
        // tables start empty side by side.
        db.execSQL("DROP TABLE IF EXISTS " + ATTENDEES_TABLE_NAME);
        // The calendar checking rows go too, so after an upgrade no checking row remains for the
        // cleared calendar table.
        db.execSQL("DROP TABLE IF EXISTS " + CALENDAR_CHECKING_TABLE_NAME);
        // onCreate runs before updateDB. It recreates the three dropped tables and creates any
        // table the old file lacks, leaving updateDB only columns to add to tables that already
        // existed. With the order reversed, ALTER TABLE could hit missing tables, and updateDB's
        // catch would end the remaining steps.
        onCreate(db);

        // add columns and tables missing from older schemas
        if (oldVersion < newVersion) updateDB(db);

    }

    /**
     * Brings tables from an older file up to the current column set, one existence check per
     * column. Each step asks isFieldExist first, so a second run changes nothing. ALTER TABLE ADD
     * COLUMN appends at the end and leaves NULL in existing rows. Column positions on upgraded
     * files can therefore differ from fresh ones, and readers should look columns up by name.
     */
    private void updateDB(SQLiteDatabase mDatabase) {
        // A single try wraps every step. The first statement that throws ends the method, and the
        // steps after it are skipped. onUpgrade still returns normally, the new version is
        // recorded, and the skipped steps only run again on the next version bump.
        try {
            // Stock alert column checks. Each missing column is added as TEXT, except alert, which
            // is added as integer. Under TEXT affinity a number written later is stored in text
            // form, so 3.5 is kept as "3.5". The checks are independent of one another, so their
            // order does not matter.
            if (!isFieldExist(mDatabase, STOCK_ALERT_TABLE_NAME, STOCK_ALERT_LAST_PURCH_CURR)) {
                mDatabase.execSQL("ALTER TABLE " + STOCK_ALERT_TABLE_NAME + " ADD COLUMN "
                        + STOCK_ALERT_LAST_PURCH_CURR + " TEXT");
            }
            if (!isFieldExist(mDatabase, STOCK_ALERT_TABLE_NAME, STOCK_ALERT_COUNTRY)) {
                mDatabase.execSQL("ALTER TABLE " + STOCK_ALERT_TABLE_NAME + " ADD COLUMN "
                        + STOCK_ALERT_COUNTRY + " TEXT");
            }
            if (!isFieldExist(mDatabase, STOCK_ALERT_TABLE_NAME, STOCK_ALERT_COMPANY)) {
                mDatabase.execSQL("ALTER TABLE " + STOCK_ALERT_TABLE_NAME + " ADD COLUMN "
                        + STOCK_ALERT_COMPANY + " TEXT");
            }
            if (!isFieldExist(mDatabase, STOCK_ALERT_TABLE_NAME, STOCK_ALERT_BUYER)) {
                mDatabase.execSQL("ALTER TABLE " + STOCK_ALERT_TABLE_NAME + " ADD COLUMN "
                        + STOCK_ALERT_BUYER + " TEXT");
            }
            // The _pw quantity and cost columns follow the same pattern and are also added with
            // TEXT type when absent.
            if (!isFieldExist(mDatabase, STOCK_ALERT_TABLE_NAME, STOCK_ALERT_ON_HAND_PW)) {
                mDatabase.execSQL("ALTER TABLE " + STOCK_ALERT_TABLE_NAME + " ADD COLUMN "
                        + STOCK_ALERT_ON_HAND_PW + " TEXT");
            }
            if (!isFieldExist(mDatabase, STOCK_ALERT_TABLE_NAME, STOCK_ALERT_IS_COMMITED_PW)) {
                mDatabase.execSQL("ALTER TABLE " + STOCK_ALERT_TABLE_NAME + " ADD COLUMN "
                        + STOCK_ALERT_IS_COMMITED_PW + " TEXT");
            }
            if (!isFieldExist(mDatabase, STOCK_ALERT_TABLE_NAME, STOCK_ALERT_ON_ORDER_PW)) {
                mDatabase.execSQL("ALTER TABLE " + STOCK_ALERT_TABLE_NAME + " ADD COLUMN "
                        + STOCK_ALERT_ON_ORDER_PW + " TEXT");
            }
            if (!isFieldExist(mDatabase, STOCK_ALERT_TABLE_NAME, STOCK_ALERT_ON_AVAILABLE_PW)) {
                mDatabase.execSQL("ALTER TABLE " + STOCK_ALERT_TABLE_NAME + " ADD COLUMN "
                        + STOCK_ALERT_ON_AVAILABLE_PW + " TEXT");
            }
            if (!isFieldExist(mDatabase, STOCK_ALERT_TABLE_NAME, STOCK_ALERT_ITEM_COST_PW)) {
                mDatabase.execSQL("ALTER TABLE " + STOCK_ALERT_TABLE_NAME + " ADD COLUMN "
                        + STOCK_ALERT_ITEM_COST_PW + " TEXT");
            }
            if (!isFieldExist(mDatabase, STOCK_ALERT_TABLE_NAME, STOCK_ALERT_WAREHOUSE)) {
                mDatabase.execSQL("ALTER TABLE " + STOCK_ALERT_TABLE_NAME + " ADD COLUMN "
                        + STOCK_ALERT_WAREHOUSE + " TEXT");
            }
            // last_sales_price is added as TEXT as well, so on an upgraded file a price bound as a
            // number is stored in its text form.
            if (!isFieldExist(mDatabase, STOCK_ALERT_TABLE_NAME, STOCK_ALERT_LAST_SALES_PRICE)) {
                mDatabase.execSQL("ALTER TABLE " + STOCK_ALERT_TABLE_NAME + " ADD COLUMN "
                        + STOCK_ALERT_LAST_SALES_PRICE + " TEXT");
            }
            if (!isFieldExist(mDatabase, STOCK_ALERT_TABLE_NAME, STOCK_ALERT_LAST_SALES_CUR)) {
                mDatabase.execSQL("ALTER TABLE " + STOCK_ALERT_TABLE_NAME + " ADD COLUMN "
                        + STOCK_ALERT_LAST_SALES_CUR + " TEXT");
            }
            if (!isFieldExist(mDatabase, STOCK_ALERT_TABLE_NAME, STOCK_ALERT_LAST_SALES_DATE)) {
                mDatabase.execSQL("ALTER TABLE " + STOCK_ALERT_TABLE_NAME + " ADD COLUMN "
                        + STOCK_ALERT_LAST_SALES_DATE + " TEXT");
            }
            if (!isFieldExist(mDatabase, STOCK_ALERT_TABLE_NAME, STOCK_ALERT_MANUFACTURER)) {
                mDatabase.execSQL("ALTER TABLE " + STOCK_ALERT_TABLE_NAME + " ADD COLUMN "
                        + STOCK_ALERT_MANUFACTURER + " TEXT");
            }
            // alert is added as integer, the same type onCreate gives it, so flags keep numeric
            // storage on upgraded and fresh files alike.
            if (!isFieldExist(mDatabase, STOCK_ALERT_TABLE_NAME, STOCK_ALERT_ALERT)) {
                mDatabase.execSQL("ALTER TABLE " + STOCK_ALERT_TABLE_NAME + " ADD COLUMN "
                        + STOCK_ALERT_ALERT + " integer");
            }

            if (!isFieldExist(mDatabase, CUSTOMER_AGING_TABLE_NAME, CUSTOMER_AGING_COLUMN_ID)) {
                mDatabase.execSQL(" CREATE TABLE IF NOT EXISTS " + CUSTOMER_AGING_TABLE_NAME + "(" + CUSTOMER_AGING_COLUMN_ID + " integer primary key, " + CUSTOMER_AGING_COUNTRY + " text,"+CUSTOMER_AGING_COMPANY + " text,"+CUSTOMER_AGING_CARDCODE+" text,"+CUSTOMER_AGING_CARDNAME+" text,"+CUSTOMER_AGING_CREDIT_LIMIT+" real,"+
                        ""+CUSTOMER_AGING_AVAILABLE_LIMIT+" real,"+CUSTOMER_AGING_UTILIZED_LIMIT+" real,"+CUSTOMER_AGING_TERMS+" text,"+CUSTOMER_AGING_SLP_CODE+" text,"+CUSTOMER_AGING_SLP_NAME+" text,"+CUSTOMER_AGING_EMAIL+" text,"+CUSTOMER_AGING_CURRENT+
                        " real,"+CUSTOMER_AGING_OVERDUE+" real,"+CUSTOMER_AGING_THIRTY_DAYS+" real,"+CUSTOMER_AGING_SIXTY_DAYS+" real,"+CUSTOMER_AGING_NINTY_DAYS+" real,"+
                        CUSTOMER_AGING_HUNDRED_TWENTY_DAYS+" real,"+CUSTOMER_AGING_HUNDRED_FIFTY_DAYS+" real,"+CUSTOMER_AGING_OVER_HUNDRED_FIFTY_DAYS+" real,"+CUSTOMER_AGING_STATUS+" integer) ");
            }

            //sales group table
            if (!isFieldExist(mDatabase, SALES_GROUP_TABLE_NAME, SALES_GROUP_COLUMN_ID)) {
                // The same existence test and CREATE for the sales group table, copied from
                // onCreate.
                mDatabase.execSQL(" CREATE TABLE IF NOT EXISTS " + SALES_GROUP_TABLE_NAME + "(" + SALES_GROUP_COLUMN_ID + " integer primary key, " + SALES_GROUP_ID + " text," + SALES_GROUP_NAME + " text," + SALES_GROUP_COMPANY + " text) ");
            }

            // Column checks for a customer aging table that predates slp_code, slp_name, email,
            // overdue and status. They come after the CREATE branch, so on a file where the table
            // was just created every check finds its column and does nothing.
            if (!isFieldExist(mDatabase, CUSTOMER_AGING_TABLE_NAME, CUSTOMER_AGING_SLP_CODE)) {
                mDatabase.execSQL("ALTER TABLE " + CUSTOMER_AGING_TABLE_NAME + " ADD COLUMN "
                        + CUSTOMER_AGING_SLP_CODE + " TEXT");
            }
            if (!isFieldExist(mDatabase, CUSTOMER_AGING_TABLE_NAME, CUSTOMER_AGING_SLP_NAME)) {
                mDatabase.execSQL("ALTER TABLE " + CUSTOMER_AGING_TABLE_NAME + " ADD COLUMN "
                        + CUSTOMER_AGING_SLP_NAME + " TEXT");
            }
            if (!isFieldExist(mDatabase, CUSTOMER_AGING_TABLE_NAME, CUSTOMER_AGING_EMAIL)) {
                mDatabase.execSQL("ALTER TABLE " + CUSTOMER_AGING_TABLE_NAME + " ADD COLUMN "
                        + CUSTOMER_AGING_EMAIL + " TEXT");
            }
            // overdue is added as real and status as integer, matching onCreate, while the three
            // columns above it are added as TEXT.
            if (!isFieldExist(mDatabase, CUSTOMER_AGING_TABLE_NAME, CUSTOMER_AGING_OVERDUE)) {
                mDatabase.execSQL("ALTER TABLE " + CUSTOMER_AGING_TABLE_NAME + " ADD COLUMN "
                        + CUSTOMER_AGING_OVERDUE + " real");
            }
            if (!isFieldExist(mDatabase, CUSTOMER_AGING_TABLE_NAME, CUSTOMER_AGING_STATUS)) {
                mDatabase.execSQL("ALTER TABLE " + CUSTOMER_AGING_TABLE_NAME + " ADD COLUMN "
                        + CUSTOMER_AGING_STATUS + " integer");
            }

        } catch (Exception e) {
            // fillInStackTrace only records the current stack into the exception and returns it.
            // Nothing is logged or rethrown, so a failed step is silent and onUpgrade carries on.
            e.fillInStackTrace();
        }
    }

    public boolean isFieldExist(SQLiteDatabase mDatabase, String tablename, String fieldname) {
        // Starts false, so the zero-row path and the exception path both report the column as
        // missing.
        boolean isExist = false;
        Cursor res = null;
        try {
            res = mDatabase
                    .rawQuery("PRAGMA TABLE_INFO(" + tablename + ")", null);
            // Walks the rows by position from 0 to getCount()-1. moveToPosition is required
            // because a new cursor sits before the first row. Zero rows skips the loop entirely.
            for (int i = 0; i < res.getCount(); i++) {
                res.moveToPosition(i);
                // String.equals is case-sensitive while SQLite column names are not, so fieldname
                // must match the spelling used at creation. A case mismatch would report false,
                // and the following ALTER TABLE would then fail as a duplicate column.
                if (res.getString(res.getColumnIndex("name")).equals(fieldname)) {
                    isExist = true;
                    break;
                }
            }

            // Returning inside try still runs the finally block, so the cursor is closed on the
            // normal path as well.
            return isExist;
        } catch (Exception e) {
            // A failure, for example a malformed table name or a closed database, lands here.
            // isExist is set to true only immediately before break, so it is still false.
            e.fillInStackTrace();
        } finally {
            // The null check covers a rawQuery that threw before res was assigned. Closing
            // releases the cursor's window memory on every path.
            if (res != null)
                res.close();
        }
        // Reached only after a caught exception, returning the false that isExist still holds.
        return isExist;
    }

}
