/*
 * A content provider over the alvedex_leave table in the database opened through DBHelper.
 * onCreate reads the authority string from resources, creates the helper and builds the
 * UriMatcher. Every query, insert, update, delete and type lookup then uses that matcher to tell
 * the whole table from a single id. Item uris carry the row id as their second path segment.
 * Writes notify observers of the uri they were given, and query registers its cursor on that same
 * uri.
 */
package com.alvedex.wwrc.Leave;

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
 * Exposes the alvedex_leave table at the directory uri /leave and the item uri /leave/#.
 */
public class LeaveProvider extends ContentProvider {

    /**
     * Reassigned in onCreate from the leave_provider string, but BASE_CONTENT_URI, CONTENT_URI and
     * both mime types are built at class load from this literal, so only the UriMatcher picks up
     * the resource value.
     */
    private static String CONTENT_AUTHORITY = "com.alvedex.wwrc.leave.provider"; //FILLED IN onCreate
    private static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);
    private static final String PATH_CONTACT = "leave";
    /**
     * There is no separator between authority and path, giving
     * vnd.android.cursor.dir/com.alvedex.wwrc.leave.providerleave.
     */
    private static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + PATH_CONTACT;
    /**
     * Built the same way as CONTENT_TYPE, with no separator before the path.
     */
    private static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_AUTHORITY + PATH_CONTACT;
    /**
     * These are the match codes: LEAVE for the /leave directory and LEAVE_ID for /leave/<number>;
     * UriMatcher returns NO_MATCH (-1) for anything else.
     */
    private static final int LEAVE = 1;
    private static final int LEAVE_ID = 2;
    public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_CONTACT).build();
    private UriMatcher uriMatcher = null;
    private DBHelper dbHelper;

    public void setUriMatcher() {

        // Needs CONTENT_AUTHORITY already set, so onCreate calls it after reading the resource;
        // until then uriMatcher is null.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(CONTENT_AUTHORITY, PATH_CONTACT, LEAVE);
        uriMatcher.addURI(CONTENT_AUTHORITY, PATH_CONTACT + "/#", LEAVE_ID);

    }

    public UriMatcher getUriMatcher() {

        return uriMatcher;

    }

    public static Uri setCalendarUri(long id) {

        return ContentUris.withAppendedId(CONTENT_URI, id);

    }

    public Cursor getLeaveWithName(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        SQLiteDatabase db = dbHelper.getReadableDatabase();

        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables("alvedex_leave");
        // concatenateWhere wraps both parts and joins them with AND, and the id is appended after
        // the caller's arguments so their placeholders keep their order. For example, selection
        // "status = ?" with ["pending"] on /leave/7 becomes "(status = ?) AND (id = ?)" with
        // ["pending", "7"].
        selection = DatabaseUtils.concatenateWhere(selection, "id = ?");
        selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getPathSegments().get(1)});


        return qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);

    }

    @Override
    public boolean onCreate() {

        CONTENT_AUTHORITY = getContext().getResources().getString(R.string.leave_provider);

        dbHelper = new DBHelper(getContext());

        setUriMatcher();


        return true;

    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        Cursor cursor;

        switch (uriMatcher.match(uri)) {
            case LEAVE:

                SQLiteDatabase db = dbHelper.getReadableDatabase();

                cursor = db.query("alvedex_leave", projection, selection, selectionArgs, null, null, sortOrder);

                break;

            case LEAVE_ID:

                cursor = getLeaveWithName(uri, projection, selection, selectionArgs, sortOrder);

                break;

            default:

                throw new IllegalArgumentException("Unknown URI " + uri);

        }


        // Set the notification URI for the cursor to the one passed into the function. This
        // causes the cursor to register a content observer to watch for changes that happen to
        // this URI and any of it's descendants. By descendants, we mean any URI that begins
        // with this path.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {

        switch (uriMatcher.match(uri)) {

            case LEAVE:

                // return a leave directory type
                return CONTENT_TYPE;

            case LEAVE_ID:

                // return a single leave item type
                return CONTENT_ITEM_TYPE;

            default:

                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }

    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {

        // Get db helper and set a local var to it
        SQLiteDatabase helper = dbHelper.getWritableDatabase();

        // Only the directory uri is handled here; anything else goes to the base
        // ContentProvider.bulkInsert, which calls insert once per value.
        if(getUriMatcher().match(uri) != LEAVE){

            return super.bulkInsert(uri, values);

        }

        int rc = 0;

        // Runs one transaction for the whole batch. A row rejected by insert (-1) is skipped and
        // not counted, while an exception skips setTransactionSuccessful, so endTransaction rolls
        // everything back.
        helper.beginTransaction();

        try {

            for(ContentValues c: values){

                if(helper.insert("alvedex_leave", null, c) != -1){

                    rc++;

                }

            }

            helper.setTransactionSuccessful();

        } finally {

            helper.endTransaction();

        }

        // An empty array, or a batch in which every row failed, returns 0 without notifying.
        if(rc > 0){

            getContext().getContentResolver().notifyChange(uri, null);

        }

        return rc;

    }

    @Override
    public Uri insert(Uri uri, final ContentValues values) {

        final SQLiteDatabase db = dbHelper.getWritableDatabase();

        if (getUriMatcher().match(uri) != LEAVE) {

            throw new UnsupportedOperationException("Unknown uri: " + uri);

        }

        // The empty-string null-column hack is passed straight to SQLiteDatabase.insert; a result
        // of -1 (failure) or 0 makes insert throw instead of returning a uri.
        long id = db.insert("alvedex_leave", "", values);
        if (id <= 0) {

            throw new SQLException("Failed to insert row into " + uri);

        }

        // The returned uri is built from CONTENT_URI, while the notification goes to the uri the
        // caller passed.
        Uri insertUri = LeaveProvider.setCalendarUri(id);

        getContext().getContentResolver().notifyChange(uri, null);

        return insertUri;

    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        int delCount = 0;

        switch (getUriMatcher().match(uri)) {

            case LEAVE:

                delCount = db.delete("alvedex_leave", selection, selectionArgs);

                break;

            case LEAVE_ID:

                String idStr = uri.getPathSegments().get(1);

                // The id from the path is written into the SQL text, so selectionArgs bind only to
                // placeholders in the caller's selection, which is appended in parentheses. For
                // example, /leave/7 with "status = ?" becomes "id = 7 AND (status = ?)".
                String where = "id" + " = " + idStr;

                if (!TextUtils.isEmpty(selection)) {
                    where += " AND (" + selection + ")";
                }

                delCount = db.delete("alvedex_leave", where, selectionArgs);

                break;

            default:

                throw new UnsupportedOperationException("Unknown uri: " + uri);

        }

        // Observers are told when at least one row was deleted, or when there was no selection at
        // all even if nothing was deleted.
        if (selection == null || delCount != 0) {

            getContext().getContentResolver().notifyChange(uri, null);

        }
        return delCount;

    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        int updateCount = 0;

        switch (uriMatcher.match(uri)) {

            case LEAVE:

                updateCount = db.update("alvedex_leave", values, selection, selectionArgs);

                break;

            case LEAVE_ID:

                //id to update
                String idStr = uri.getPathSegments().get(1);

                // Builds the where clause as delete does: the path id goes into the SQL and the
                // caller's selection is ANDed in parentheses.
                String where = "id" + " = " + idStr;

                if (!TextUtils.isEmpty(selection)) {

                    where += " AND (" + selection + ")";

                }

                updateCount = db.update("alvedex_leave", values, where, selectionArgs);

                break;

            default:

                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Notifies on every matched update, including one that changed no rows.
        getContext().getContentResolver().notifyChange(uri, null);

        return updateCount;

    }

}
