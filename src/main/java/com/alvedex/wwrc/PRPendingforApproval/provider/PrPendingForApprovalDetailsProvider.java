/*
 * Serves one SQLite table of purchase-request detail rows to content resolvers. Each call goes
 * through a UriMatcher that tells the collection URI apart from an item URI ending in a numeric
 * id. onCreate must run first: it replaces the authority with a string resource value, creates the
 * DBHelper and builds the matcher, and every other method reads those fields. Item requests add an
 * id condition to the caller's selection, and write operations notify the request URI so that
 * cursors registered by query can refresh. Bulk inserts run inside one transaction, while a single
 * insert returns the new row's item URI.
 */
package com.alvedex.wwrc.PRPendingforApproval.provider;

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

import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.DBHelper;

/**
 * Exposes the alvedex_so_pending_for_purchase_request_detail table through two URIs: the collection
 * path, and that path followed by a numeric id.
 */
public class PrPendingForApprovalDetailsProvider extends ContentProvider {

    /**
     * Reassigned in onCreate from a string resource. The static URIs and type strings below are
     * computed when the class loads, so they keep this initial literal, while the matcher built
     * later uses the reassigned value.
     */
    private static String CONTENT_AUTHORITY = "com.alvedex.wwrc.so_pending_for_purchase_request_details.provider";
    /**
     * The single path segment used by both matcher patterns and by CONTENT_URI.
     */
    private static final String PATH_CONTACT = "so_pending_for_delivery";

    /**
     * Created in onCreate; every database operation opens a readable or writable database through
     * it.
     */
    private DBHelper dbHelper;

    // UriMatcher Codes
    private static final int PRPENDINGFORAPPROVALDETAIL = 1;
    /**
     * Returned by the matcher for the path followed by one numeric segment, for example
     * so_pending_for_delivery/42.
     */
    private static final int PRPENDINGFORAPPROVALDETAIL_ID = 2;

    /**
     * Stays null until setUriMatcher runs, so every request method depends on onCreate having
     * completed.
     */
    private UriMatcher uriMatcher = null;

    // URI information
    private static final Uri BASE_CONTENT_URI = Uri.parse("content://"
            + CONTENT_AUTHORITY);
    /**
     * MIME type for the collection: the cursor directory base type, a slash, then the authority
     * and the path joined with no separator.
     */
    private static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/"
            + CONTENT_AUTHORITY + PATH_CONTACT;
    /**
     * MIME type for an item URI, built the same way from the cursor item base type.
     */
    private static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/"
            + CONTENT_AUTHORITY + PATH_CONTACT;

    /**
     * Collection URI made of the content scheme, the initial authority and the path;
     * setCalendarUri appends row ids to it.
     */
    public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
            .appendPath(PATH_CONTACT).build();

    /**
     * The "#" wildcard matches only a numeric segment, so the id segment read later by the item
     * branches holds digits. Any other URI gets NO_MATCH (-1), which every switch below sends to
     * its default case.
     */
    public void setUriMatcher() {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(CONTENT_AUTHORITY, PATH_CONTACT, PRPENDINGFORAPPROVALDETAIL);
        uriMatcher.addURI(CONTENT_AUTHORITY, PATH_CONTACT + "/#",
                PRPENDINGFORAPPROVALDETAIL_ID);
    }

    public UriMatcher getUriMatcher() {
        return uriMatcher;
    }

    // Convenience method to manipulate URI data
    public static Uri setCalendarUri(long rowId) {
        // For rowId 42 this yields CONTENT_URI with "/42" appended; insert uses it to report where
        // the new row lives.
        return ContentUris.withAppendedId(PrPendingForApprovalDetailsProvider.CONTENT_URI,
                rowId);
    }

    // Runs the query through a SQLiteQueryBuilder on the details table
    public Cursor getNewsWithName(Uri uri, String[] projection,
                                  String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        SQLiteQueryBuilder qBuilder = new SQLiteQueryBuilder();
        qBuilder.setTables("alvedex_so_pending_for_purchase_request_detail");
        // Path segment 0 is the path and segment 1 is the id. concatenateWhere wraps a non-empty
        // caller selection and the id condition in parentheses joined by AND. The id argument is
        // appended after the caller's arguments so it lines up with the last placeholder. Example:
        // selection "status = ?", args {"open"} and a URI ending /42 give "(status = ?) AND (id =
        // ?)" with {"open", "42"}.
        selection = DatabaseUtils.concatenateWhere(selection, "id = ?");
        selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getPathSegments().get(1)});
        return qBuilder.query(db, projection, selection, selectionArgs, null,
                null, sortOrder);
    }

    // Helper method to initialize this helper provider class
    @Override
    public boolean onCreate() {
        // The authority must be set before setUriMatcher runs, because the matcher registers its
        // patterns under whatever value the field holds at that moment.
        CONTENT_AUTHORITY = getContext().getResources().getString(R.string.pr_pending_for_approval_detail_provider);
        dbHelper = new DBHelper(getContext());
        // Set up UriMatcher
        setUriMatcher();
        return true;
    }

    // Method to handle Query requests
    // Queries can be for all rows or a single row
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        Cursor c;
        // A collection URI queries the whole table with the caller's filter as given; an item URI
        // goes through getNewsWithName, which adds the id filter.
        int matchCode = getUriMatcher().match(uri);
        switch (matchCode) {
            case PRPENDINGFORAPPROVALDETAIL:
                c = dbHelper.getReadableDatabase().query("alvedex_so_pending_for_purchase_request_detail",
                        projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case PRPENDINGFORAPPROVALDETAIL_ID:
                c = getNewsWithName(uri, projection, selection, selectionArgs,
                        sortOrder);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);

        }

        // call to tell the cursor what URI to watch, so it knows when its
        // source data changes
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    // Method to handle Type requests
    @Override
    public String getType(Uri uri) {
        String type;
        // Only classifies the URI; no database is opened here.
        int matchCode = getUriMatcher().match(uri);
        switch (matchCode) {
            case PRPENDINGFORAPPROVALDETAIL:
                type = CONTENT_TYPE;
                break;
            case PRPENDINGFORAPPROVALDETAIL_ID:
                type = CONTENT_ITEM_TYPE;
                break;
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
        return type;
    }

    // Method to handle bulkInserts into the table
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int result = 0;
        int matchCode = getUriMatcher().match(uri);
        // Only the collection URI is handled here. Any other URI falls to the default
        // ContentProvider.bulkInsert, which calls insert once per value, and insert rejects item
        // URIs.
        switch (matchCode) {
            case PRPENDINGFORAPPROVALDETAIL:
                db.beginTransaction();
                try {
                    // All inserts share one transaction. A row whose insert returns -1 is skipped
                    // and not counted, yet the transaction is still committed, so the other rows
                    // stay. Example: three values with the second one failing returns 2.
                    for (ContentValues value : values) {
                        long rowID = db.insert(
                                "alvedex_so_pending_for_purchase_request_detail", null,
                                value);
                        // increment result only if insert succeeded
                        if (rowID != -1) {
                            result++;
                        }
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                // An empty array, or a batch where every insert failed, returns 0 and sends no
                // change notification.
                if (result > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                break;
            default:
                result = super.bulkInsert(uri, values);
        }
        return result;
    }

    // Method to handle insert requests
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long id = 0;
        Uri rowContentUri;
        int matchCode = getUriMatcher().match(uri);
        switch (matchCode) {
            case PRPENDINGFORAPPROVALDETAIL:
                // SQLiteDatabase.insert returns -1 on failure, which fails the id > 0 test and
                // raises SQLException, so no notification is sent.
                id = db.insert(
                        "alvedex_so_pending_for_purchase_request_detail", "",
                        values);
                if (id > 0) {
                    rowContentUri = setCalendarUri(id);
                } else {
                    throw new SQLException("Failed to insert row into " + uri);
                }
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
        // Observers of the collection URI passed in are notified, not the new row's URI that is
        // returned.
        getContext().getContentResolver().notifyChange(uri, null);
        return rowContentUri;
    }

    // Method to handle delete requests
    // Deletes can be for all rows or a single row
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int delCount = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int matchCode = getUriMatcher().match(uri);
        switch (matchCode) {
            case PRPENDINGFORAPPROVALDETAIL:
                // A null selection deletes every row in the table.
                delCount = db.delete(
                        "alvedex_so_pending_for_purchase_request_detail",
                        selection, selectionArgs);
                break;
            case PRPENDINGFORAPPROVALDETAIL_ID:
                // The id is written straight into the SQL text; the matcher's numeric wildcard
                // limits it to digits. Example: a URI ending /42 with selection "status = ?" gives
                // "id = 42 AND (status = ?)", and selectionArgs bind only the caller's
                // placeholders.
                String id = uri.getPathSegments().get(1);
                delCount = db.delete(
                        "alvedex_so_pending_for_purchase_request_detail",
                        "id"
                                + " = "
                                + id
                                + (!TextUtils.isEmpty(selection) ? " AND ("
                                + selection + ")" : ""), selectionArgs);
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
        // notifies bound components that the data has been changed
        if (selection == null || delCount != 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return delCount;
    }

    // Method to handle update requests
    @Override
    public int update(Uri uri, ContentValues contentValues, String where,
                      String[] selectionArgs) {
        int count = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Reads the matcher field directly rather than through getUriMatcher; both give the same
        // object.
        int matchCode = uriMatcher.match(uri);
        switch (matchCode) {
            case PRPENDINGFORAPPROVALDETAIL:
                count = db.update(
                        "alvedex_so_pending_for_purchase_request_detail",
                        contentValues, where, selectionArgs);
                break;
            case PRPENDINGFORAPPROVALDETAIL_ID:
                // The item branch builds its WHERE clause the same way delete does: the id comes
                // first, and a non-empty caller clause is added in parentheses after AND.
                String id = uri.getPathSegments().get(1);
                count = db.update(
                        "alvedex_so_pending_for_purchase_request_detail",
                        contentValues,
                        "id"
                                + " = "
                                + id
                                + (!TextUtils.isEmpty(where) ? " AND (" + where
                                + ")" : ""), selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Notify the Context's ContentResolver that the data associated with a
        // URI has changed
        getContext().getContentResolver().notifyChange(uri, null);
        // The notification just above is sent even when no row changed; count is the number of
        // rows db.update reports as affected.
        return count;
    }

}
