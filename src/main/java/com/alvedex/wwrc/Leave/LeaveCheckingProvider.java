/*
 * Exposes the alvedex_leave_checking SQLite table through Android's ContentResolver. The system
 * calls onCreate before any other method, and it builds the DBHelper and the UriMatcher that every
 * operation relies on. Each call matches its URI to the whole table or to one row by id and runs
 * the query, insert, update or delete for that form. Writes are reported through notifyChange on
 * the URI that was passed in, and query registers its cursor on the URI it was given.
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

import com.alvedex.wwrc.Utils.DBHelper;

/**
 * Content provider over the alvedex_leave_checking table. It accepts two URI forms: the table path
 * alone, and the table path followed by a numeric id.
 */
public class LeaveCheckingProvider extends ContentProvider {
    private static String CONTENT_AUTHORITY = "com.alvedex.wwrc.leave_checking.provider";

    private static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);
    private static final int LEAVE_CHECKING = 1;
    private static final int LEAVE_CHECKING_ID = 2;

    private static final String PATH_CONTACT = "leave_checking";
    /**
     * The authority and the path are joined without a slash, giving
     * vnd.android.cursor.dir/com.alvedex.wwrc.leave_checking.providerleave_checking;
     * CONTENT_ITEM_TYPE differs only in its cursor.item prefix.
     */
    private static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + PATH_CONTACT;
    private static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_AUTHORITY + PATH_CONTACT;
    public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_CONTACT).build();

    private UriMatcher uriMatcher = null;
    private DBHelper dbHelper;

    public void setUriMatcher() {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(CONTENT_AUTHORITY, PATH_CONTACT, LEAVE_CHECKING);
        // # matches only digits, so .../leave_checking/abc gives NO_MATCH and every operation
        // rejects it.
        uriMatcher.addURI(CONTENT_AUTHORITY, PATH_CONTACT + "/#", LEAVE_CHECKING_ID);
    }

    public UriMatcher getUriMatcher() {
        return uriMatcher;
    }

    /**
     * Appends the row id to CONTENT_URI. For id 5 it gives .../leave_checking/5, the form that
     * insert returns.
     */
    public static Uri setCalendarUri(long id) {
        return ContentUris.withAppendedId(CONTENT_URI, id);
    }

    /**
     * Serves the id URI form. Rows are narrowed to that id and by selection and selectionArgs.
     */
    public Cursor getLeaveWithName(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables("alvedex_leave_checking");
        // Path segment 0 is leave_checking and segment 1 is the id. concatenateWhere wraps both
        // parts in parentheses, and appendSelectionArgs puts the id last so that it lines up with
        // its ?. Example: selection status = ? with args [A] on .../7 becomes (status = ?) AND (id
        // = ?) with args [A, 7]; an empty selection leaves just id = ?.
        selection = DatabaseUtils.concatenateWhere(selection, "id = ?");
        selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getPathSegments().get(1)});
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        return queryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public boolean onCreate() {
        dbHelper = new DBHelper(getContext());
        setUriMatcher();

        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        switch (uriMatcher.match(uri)) {

            case LEAVE_CHECKING:
                cursor = dbHelper.getReadableDatabase().query("alvedex_leave_checking", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case LEAVE_CHECKING_ID:
                cursor = getLeaveWithName(uri, projection, selection, selectionArgs, sortOrder);
                break;
            default:
                // Throwing here also keeps cursor non-null for the line after the switch.
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // The cursor is told of notifyChange calls on this URI, so lists built on it can reload
        // after a write.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        switch (uriMatcher.match(uri)) {
            case LEAVE_CHECKING:
                return CONTENT_TYPE;
            case LEAVE_CHECKING_ID:
                return CONTENT_ITEM_TYPE;
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }

    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        switch (getUriMatcher().match(uri)) {
            case LEAVE_CHECKING:
                int count = 0;
                // All rows go in one transaction. A row whose insert returns -1 is skipped and not
                // counted, while the other rows are still committed; for example, three values
                // with one failure give 2.
                db.beginTransaction();
                try {
                    for (ContentValues cv : values) {
                        long newID = db.insert("alvedex_leave_checking", null, cv);
                        if (newID != -1) {
                            count++;
                        }
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                // Observers are told only when at least one row went in, so an empty array returns
                // 0 without a notification.
                if (count > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                return count;
            default:
                // The id URI falls through to the default bulkInsert, which calls insert once per
                // row, and insert throws for that form.
                return super.bulkInsert(uri, values);
        }

    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        final SQLiteDatabase db = dbHelper.getWritableDatabase();

        switch (getUriMatcher().match(uri)) {
            case LEAVE_CHECKING:
                long leaveId = db.insert("alvedex_leave_checking", "", values);
                // A row id of 0 or less, including -1 for a failed insert, ends in SQLException.
                // Otherwise observers are notified on the table URI, and the caller gets the new
                // row's own URI.
                if (leaveId > 0) {
                    Uri leaveUri = setCalendarUri(leaveId);
                    getContext().getContentResolver().notifyChange(uri, null);
                    return leaveUri;
                }
                throw new SQLException("Failed to insert row into " + uri);
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        int del;
        switch (getUriMatcher().match(uri)) {
            case LEAVE_CHECKING:
                del = db.delete("alvedex_leave_checking", selection, selectionArgs);
                break;
            case LEAVE_CHECKING_ID:
                String Leaveid = uri.getPathSegments().get(1);
                // The id goes into the clause as literal text, and the "#" pattern only lets
                // digits through. Example: .../7 with selection status = ? gives id = 7 AND
                // (status = ?), and selectionArgs fill only the caller's own ? marks.
                del = db.delete("alvedex_leave_checking", "id" + " = " + Leaveid
                                + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""),
                        selectionArgs);
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
        // A null selection notifies even when nothing was deleted; with a selection, observers
        // hear only of deletes that removed rows.
        if (selection == null || del != 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return del;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int update;

        switch (uriMatcher.match(uri)) {
            case LEAVE_CHECKING:
                update = db.update("alvedex_leave_checking", values, selection, selectionArgs);
                break;
            case LEAVE_CHECKING_ID:
                update = db.update("alvedex_leave_checking", values, "id" + " = " + uri.getPathSegments().get(1)
                                + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""),
                        selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);

        }

        // Unlike delete, update notifies even when no row changed.
        getContext().getContentResolver().notifyChange(uri, null);
        return update;

    }

}
