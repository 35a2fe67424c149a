package com.alvedex.wwrc.Employee;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alvedex.wwrc.Utils.DBHelper;

/**
 * Content provider over the alvedex_employee_checking table. It answers the table URI and a row URI
 * ending in a numeric id.
 */
public class EmployeeCheckingProvider extends ContentProvider{
    private static String CONTENT_AUTHORITY = "com.alvedex.wwrc.employee_checking.provider";
    private static final String PATH_CONTACT = "employee_checking";

    // When matched with the URI for the employee checking table, this match code is returned
    private static final int EMPLOYEE_CHECKING = 1;

    // When matched with the URI for an individual employee checking row, identified by its ID, this match code is returned
    private static final int EMPLOYEE_CHECKING_ID = 2;


    // Handle to a new DatabaseHelper.
    private DBHelper dbHelper;

    // UriMatcher instance
    private UriMatcher uriMatcher = null;
    private String TAG = "EMPLOYEE_CHECKING";

    private static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    // MIME types for the employee checking table and for a single row
    private static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + PATH_CONTACT;
    private static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_AUTHORITY + PATH_CONTACT;
    public static final Uri CONTENT_URI =
            BASE_CONTENT_URI.buildUpon().appendPath(PATH_CONTACT).build();

    /**
     * Helper method to set up the UriMatcher so we can recognise URIs that the content provider can
     * operate on.
     */
    public void setUriMatcher() {
        // Must run before any match() call, because uriMatcher stays null until then. onCreate
        // calls it.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(CONTENT_AUTHORITY, PATH_CONTACT, EMPLOYEE_CHECKING);
        // "#" matches only digits, so a row URI with a non-numeric last segment falls through to
        // the default branch.
        uriMatcher.addURI(CONTENT_AUTHORITY, PATH_CONTACT + "/#", EMPLOYEE_CHECKING_ID);
    }

    public UriMatcher getUriMatcher() {
        return uriMatcher;
    }
    /**
     * Helper method to set-up and return a newly generated {@link Uri} for an employee checking row.
     *
     * @param id The column id
     * @return A newly generated {@link Uri} for an employee checking row
     */
    public static Uri setCalendarUri(long id) {
        return ContentUris.withAppendedId(CONTENT_URI, id);
    }

    /**
     * Helper method to run a query through a {@link SQLiteQueryBuilder}.
     *
     * @param uri           The URI to query
     * @param projection    The list of columns to put into the cursor
     * @param selection     A selection criteria to apply when filtering rows
     * @param selectionArgs You may include ?s in selection, which will be replaced by the values from selectionArgs, in order that they appear in the selection
     * @param sortOrder     How the rows in the cursor should be sorted
     * @return A {@link Cursor} object containing the results of the query.
     */
    public Cursor getEmployeeWithName(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables("alvedex_employee_checking");
        selection = DatabaseUtils.concatenateWhere(selection, "id = ?");
        selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getPathSegments().get(1)});
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        return qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public boolean onCreate() {
        dbHelper = new DBHelper(getContext());
        setUriMatcher();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor ret;
        // An unrecognised URI throws rather than returning a null cursor.
        switch (uriMatcher.match(uri)) {
            case EMPLOYEE_CHECKING:
                ret = dbHelper.getReadableDatabase().query("alvedex_employee_checking", projection, selection,
                        selectionArgs, null, null, sortOrder);
                break;
            case EMPLOYEE_CHECKING_ID:
                ret = getEmployeeWithName(uri, projection, selection, selectionArgs, sortOrder);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Ties the cursor to this uri, so a later notifyChange on the same uri reaches whoever
        // holds it.
        ret.setNotificationUri(getContext().getContentResolver(), uri);
        return ret;
    }

    @Override
    public String getType(Uri uri) {

        // Return the MIME type based on whether the URI matches the incoming URI pattern or not
        switch (uriMatcher.match(uri)) {
            case EMPLOYEE_CHECKING:
                return CONTENT_TYPE;
            case EMPLOYEE_CHECKING_ID:
                return CONTENT_ITEM_TYPE;
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        long rs =-1;
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // Only the table URI is batched here. Other URIs go to the default bulkInsert, which calls
        // insert once per value, and insert rejects row URIs.
        int uriType = getUriMatcher().match(uri);
        if(uriType != EMPLOYEE_CHECKING){
            return super.bulkInsert(uri, values);
        }
        int rowsInserted = 0;
        // All rows share one transaction and are committed once. A row whose insert returns -1 is
        // skipped and not counted; it does not abort the batch.
        db.beginTransaction();
        try {

            for (ContentValues value : values) {
                rs = db.insert("alvedex_employee_checking", null, value);
                if (rs != -1) {
                    rowsInserted++;
                    Log.i(TAG, String.valueOf(rs));
                }

            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        // Observers are told only when at least one row went in, so an empty array causes no
        // notification.
        if (rowsInserted > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return rowsInserted;

    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri returnUri;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        switch (getUriMatcher().match(uri)) {
            case EMPLOYEE_CHECKING:
                // Inserting values into employee checking table
                long _id = db.insert("alvedex_employee_checking", "", values);

                // Only a positive row id counts as success. -1 from a failed insert becomes an
                // SQLException, and then no notification is sent.
                if (_id > 0) {
                    returnUri = setCalendarUri(_id);
                }
                else {
                    throw new SQLException("Failed to insert row into " + uri);
                }

                break;

            default:
                // Rows can only be added through the table URI.
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }

        getContext().getContentResolver().notifyChange(uri, null);
        return returnUri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int rowsDeleted = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        switch (getUriMatcher().match(uri)) {
            case EMPLOYEE_CHECKING:
                // Deleting employee checking data that matches the specified selection
                rowsDeleted = db.delete("alvedex_employee_checking", selection, selectionArgs);

                break;
            case EMPLOYEE_CHECKING_ID:
                // Segment 0 is "employee_checking" and segment 1 is the id. The matcher has
                // already ensured the id is all digits.
                String id = uri.getPathSegments().get(1);

                // Deleting single employee checking row with the specified id, and matching any provided selection
                rowsDeleted = db.delete("alvedex_employee_checking", "id" +
                        " = " + id + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""), selectionArgs);

                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }

        // Notifies when rows were removed, and also for a null selection even when nothing
        // matched.
        if (selection == null || rowsDeleted != 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return rowsDeleted;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        int ret;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        switch (uriMatcher.match(uri)) {
            case EMPLOYEE_CHECKING:
                ret = db.update("alvedex_employee_checking", values, selection, selectionArgs);
                break;
            case EMPLOYEE_CHECKING_ID:
                // Same id-plus-selection rule as delete: the id comes from segment 1 and the
                // selection is parenthesised.
                ret = db.update("alvedex_employee_checking", values, "id" +
                                " = " + uri.getPathSegments().get(1) +
                                (!TextUtils.isEmpty(selection) ? " AND (" +
                                        selection + ')' : ""), selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Unlike delete, update notifies even when zero rows changed.
        getContext().getContentResolver().notifyChange(uri, null);
        return ret;
    }
}
