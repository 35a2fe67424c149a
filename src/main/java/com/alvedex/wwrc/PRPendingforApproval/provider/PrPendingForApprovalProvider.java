/*
 * Serves the purchase-request table to content resolvers through a collection URI and an item URI
 * that ends in a numeric id. A UriMatcher sorts each request into one of these two forms. The
 * matcher, the DBHelper and the authority it registers under are all set in onCreate, so that call
 * must come before any request. Item reads and writes restrict the caller's clause with the row
 * id, and inserts, updates and deletes notify the request URI so that cursors returned by query
 * are told to reload.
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
 * Exposes the alvedex_so_pending_for_purchase_request table through a collection URI and a numeric
 * item URI under the same path.
 */
public class PrPendingForApprovalProvider extends ContentProvider {

    /**
     * onCreate overwrites this with a resource string. The static Uri and MIME-type constants were
     * already built from this literal when the class loaded, so only the matcher sees the new
     * value.
     */
    private static String CONTENT_AUTHORITY = "com.alvedex.wwrc.so_pending_for_purchase_request.provider";
    /**
     * Path segment shared by the collection pattern, the item pattern and CONTENT_URI.
     */
    private static final String PATH_CONTACT = "so_pending_for_delivery";

    /**
     * Assigned in onCreate and used by every query and write to reach the database.
     */
    private DBHelper dbHelper;

    // UriMatcher Codes
    private static final int PRPENDINGFORAPPROVAL = 1;

    /**
     * Matcher code for the path plus one numeric segment, such as so_pending_for_delivery/7.
     */
    private static final int PRPENDINGFORAPPROVAL_ID = 2;
    /**
     * Null until setUriMatcher runs in onCreate; request methods call match on it without a check.
     */
    private UriMatcher uriMatcher = null;

    // URI information
    private static final Uri BASE_CONTENT_URI = Uri.parse("content://"
            + CONTENT_AUTHORITY);
    /**
     * Directory MIME type: the cursor dir base type, a slash, then the authority and path run
     * together with no separator.
     */
    private static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/"
            + CONTENT_AUTHORITY + PATH_CONTACT;
    /**
     * Single-row MIME type, assembled the same way from the cursor item base type.
     */
    private static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/"
            + CONTENT_AUTHORITY + PATH_CONTACT;

    /**
     * Collection URI built from the initial authority literal; row URIs returned by insert extend
     * it.
     */
    public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
            .appendPath(PATH_CONTACT).build();

    /**
     * Registers the bare path and the path plus "#". The "#" accepts only digits, so the item
     * branches can read segment 1 as a number; unmatched URIs yield NO_MATCH and reach each
     * switch's default.
     */
    public void setUriMatcher() {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(CONTENT_AUTHORITY, PATH_CONTACT, PRPENDINGFORAPPROVAL);
        uriMatcher.addURI(CONTENT_AUTHORITY, PATH_CONTACT + "/#",
                PRPENDINGFORAPPROVAL_ID);
    }

    public UriMatcher getUriMatcher() {
        return uriMatcher;
    }

    // Convenience method to manipulate URI data
    public static Uri setCalendarUri(long rowId) {
        // Example: rowId 7 gives CONTENT_URI followed by "/7".
        return ContentUris.withAppendedId(PrPendingForApprovalProvider.CONTENT_URI,
                rowId);
    }

    // Runs the query through a SQLiteQueryBuilder on the request table
    public Cursor getNewsWithName(Uri uri, String[] projection,
                                  String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        SQLiteQueryBuilder qBuilder = new SQLiteQueryBuilder();
        qBuilder.setTables("alvedex_so_pending_for_purchase_request");
        // The id filter is ANDed onto any caller selection, with each side wrapped in parentheses,
        // and the id from path segment 1 is appended as the final argument so placeholders and
        // values stay in order. With no caller selection the clause is just "id = ?" and the
        // arguments hold only the id.
        selection = DatabaseUtils.concatenateWhere(selection, "id = ?");
        selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getPathSegments().get(1)});
        return qBuilder.query(db, projection, selection, selectionArgs, null,
                null, sortOrder);
    }

    // Helper method to initialize this helper provider class
    @Override
    public boolean onCreate() {
        // Has to precede setUriMatcher, which reads this field when registering its patterns.
        CONTENT_AUTHORITY = getContext().getResources().getString(R.string.pr_pending_for_approval_provider);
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
        // The collection branch passes the caller's selection unchanged to a whole-table query;
        // the item branch adds the id restriction through getNewsWithName.
        int matchCode = getUriMatcher().match(uri);
        switch (matchCode) {
            case PRPENDINGFORAPPROVAL:
                c = dbHelper.getReadableDatabase().query("alvedex_so_pending_for_purchase_request",
                        projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case PRPENDINGFORAPPROVAL_ID:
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
        // Maps the match code to a MIME string without opening the database.
        int matchCode = getUriMatcher().match(uri);
        switch (matchCode) {
            case PRPENDINGFORAPPROVAL:
                type = CONTENT_TYPE;
                break;
            case PRPENDINGFORAPPROVAL_ID:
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
        // Only collection URIs take the transactional path; others go to ContentProvider's default
        // bulkInsert, which calls insert for each value and so fails on an item URI.
        switch (matchCode) {
            case PRPENDINGFORAPPROVAL:
                db.beginTransaction();
                try {
                    // Failed rows (insert returns -1) are left out of the count but do not roll
                    // back the batch, because setTransactionSuccessful still runs once the loop
                    // finishes.
                    for (ContentValues value : values) {
                        long rowID = db.insert(
                                "alvedex_so_pending_for_purchase_request", null,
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
                // Notifies only if at least one row went in.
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
            case PRPENDINGFORAPPROVAL:
                // A failed insert returns -1 and ends in SQLException before any notification.
                id = db.insert(
                        "alvedex_so_pending_for_purchase_request", "",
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
        // Observers of the collection URI are told; the returned value is the new row's own URI.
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
            case PRPENDINGFORAPPROVAL:
                // With a null selection, every row of the table is removed.
                delCount = db.delete(
                        "alvedex_so_pending_for_purchase_request",
                        selection, selectionArgs);
                break;
            case PRPENDINGFORAPPROVAL_ID:
                // Segment 1 is concatenated into the clause; the numeric wildcard keeps it to
                // digits. Example: /7 with selection "status = ?" becomes "id = 7 AND (status =
                // ?)".
                String id = uri.getPathSegments().get(1);
                delCount = db.delete(
                        "alvedex_so_pending_for_purchase_request",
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
        // Uses the field directly; this is the same matcher that getUriMatcher returns.
        int matchCode = uriMatcher.match(uri);
        switch (matchCode) {
            case PRPENDINGFORAPPROVAL:
                count = db.update(
                        "alvedex_so_pending_for_purchase_request",
                        contentValues, where, selectionArgs);
                break;
            case PRPENDINGFORAPPROVAL_ID:
                // Builds "id = <segment>", followed by " AND (where)" when the caller supplied a
                // clause.
                String id = uri.getPathSegments().get(1);
                count = db.update(
                        "alvedex_so_pending_for_purchase_request",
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
        // Reached after an unconditional notification, so observers hear of an update that touched
        // zero rows too.
        return count;
    }

}
