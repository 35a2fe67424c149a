/*
 * Serves the SQLite table "alvedex_calendar" through Android's content-provider interface.
 * onCreate reads the authority from a string resource, opens a DBHelper and builds the UriMatcher.
 * Every CRUD method then uses that matcher to tell the whole-table URI (code 1) from a URI ending
 * in a numeric row id (code 2). For single-row URIs the id comes from the second path segment and
 * is combined with any selection the caller passes. query registers each cursor for change
 * notification, and the write methods call notifyChange on the request URI so those cursors learn
 * of changes.
 */
package com.alvedex.wwrc.Calendar;

import android.content.ContentProvider;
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

public class CalendarProvider extends ContentProvider {
    /**
     * Not final: onCreate overwrites it with the resource value before the matcher is built.
     * BASE_CONTENT_URI and CONTENT_URI below are computed once at class load from this initial
     * literal.
     */
    private static String CONTENT_AUTHORITY = "com.alvedex.wwrc.calendar.provider";
    private static final String PATH_CONTACT = "calendar";
    private static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);
    /**
     * The type joins authority and path with no separator, giving
     * "vnd.android.cursor.dir/com.alvedex.wwrc.calendar.providercalendar".
     */
    private static final String CONTENT_TYPE = "vnd.android.cursor.dir/" + CONTENT_AUTHORITY + PATH_CONTACT;
    /**
     * Built the same way as CONTENT_TYPE, with authority and path joined without a separator.
     */
    private static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/" + CONTENT_AUTHORITY + PATH_CONTACT;
    /**
     * The collection URI: the base URI with the single path segment "calendar" appended.
     */
    public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_CONTACT).build();
    /**
     * Codes returned by uriMatcher.match; a URI matching neither yields UriMatcher.NO_MATCH and
     * reaches each method's default branch.
     */
    private static final int CALENDAR = 1;
    private static final int CALENDAR_ID = 2;
    /**
     * Stays null until setUriMatcher runs from onCreate; query, getType, insert, bulkInsert,
     * delete and update all dispatch on it.
     */
    private UriMatcher uriMatcher = null;
    private DBHelper dbHelper;

    /**
     * "#" matches only a numeric segment, so "calendar/12" gives CALENDAR_ID, "calendar" gives
     * CALENDAR, and "calendar/abc" gives NO_MATCH.
     */
    public void setUriMatcher(){
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(CONTENT_AUTHORITY, PATH_CONTACT, CALENDAR);
        uriMatcher.addURI(CONTENT_AUTHORITY, PATH_CONTACT + "/#", CALENDAR_ID);
    }

    public UriMatcher getUriMatcher(){
        return uriMatcher;
    }

    /**
     * Builds a single-row URI, for example id 12 appends "/12" to CONTENT_URI; insert uses it to
     * return the new row's address.
     */
    public static Uri setCalendarUri(long id){
        return ContentUris.withAppendedId(CalendarProvider.CONTENT_URI, id);
    }

    /**
     * Filters by row id, not by name: it ANDs "id = ?" onto the caller's selection and appends the
     * path id as the last argument, so caller placeholders bind first. Example: selection "status
     * = ?" with {"active"} on a URI ending "/7" becomes "(status = ?) AND (id = ?)" with
     * {"active", "7"}.
     */
    public Cursor getCalendarWithName(Uri uri, String[] projection, String selection, String[] selectionArgs, String order){
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables("alvedex_calendar");
        selection = DatabaseUtils.concatenateWhere(selection, "id = ?");
        // For a URI whose path is "calendar/7", getPathSegments() is ["calendar", "7"], so get(1)
        // is the id "7".
        selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getPathSegments().get(1)});
        return queryBuilder.query(dbHelper.getReadableDatabase(), projection, selection, selectionArgs, null, null, order );
    }


    @Override
    public boolean onCreate() {
        // The authority is replaced before setUriMatcher runs, so the matcher accepts URIs under
        // the resource's authority.
        CONTENT_AUTHORITY = getContext().getResources().getString(R.string.calendar_provider);
        dbHelper = new DBHelper(getContext());
        setUriMatcher();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        // Unmatched URIs throw IllegalArgumentException, so cursor is never null when it reaches
        // setNotificationUri.
        switch (uriMatcher.match(uri)) {
            case CALENDAR:
                final SQLiteDatabase db = dbHelper.getReadableDatabase();
                cursor = db.query("alvedex_calendar", projection, selection,
                        selectionArgs, null, null, sortOrder);
                break;
            case CALENDAR_ID:
                cursor = getCalendarWithName(uri, projection, selection, selectionArgs, sortOrder);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Ties the cursor to the request URI so notifyChange calls from insert, bulkInsert, update
        // and delete tell its observers to reload.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        switch (uriMatcher.match(uri)) {
            case CALENDAR:
                return CONTENT_TYPE;
            case CALENDAR_ID:
                return CONTENT_ITEM_TYPE;
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }

    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        // Only the collection URI gets the transactional path; any other URI goes to
        // ContentProvider.bulkInsert, which calls insert per row, and insert throws for those
        // URIs.
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        final int uriType = getUriMatcher().match(uri);
        switch (uriType) {
            case CALENDAR:
                int countInserted = 0;
                long rowID = 0;
                // One transaction for all rows. insert returns -1 on a failed row without
                // throwing, so that row is just left out of the count; an exception skips
                // setTransactionSuccessful and rolls back every row.
                db.beginTransaction();
                try{
                    for(ContentValues value : values){
                        rowID = db.insert("alvedex_calendar", null, value);
                        if(rowID != -1) countInserted++;
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                // Observers are told only when at least one row went in; an empty or fully failed
                // batch sends nothing.
                if(countInserted > 0)
                    getContext().getContentResolver().notifyChange(uri, null);
                return countInserted;
            default:
                return super.bulkInsert(uri, values);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        Uri returnUri;
        switch (getUriMatcher().match(uri)) {
            case CALENDAR:
                long rowID = db.insert("alvedex_calendar", "", values);
                // SQLiteDatabase.insert returns -1 on failure, which becomes an SQLException; a
                // positive row id becomes the returned single-row URI.
                if (rowID > 0) {
                    returnUri = setCalendarUri(rowID);
                } else {
                    throw new SQLException("Failed to insert row into " + uri);
                }
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return returnUri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        int rowsDeleted = 0;

        switch (getUriMatcher().match(uri)) {
            case CALENDAR:
                rowsDeleted = db.delete("alvedex_calendar", selection, selectionArgs);
                break;
            case CALENDAR_ID:
                // The path id is concatenated into the where clause, while selectionArgs bind only
                // the caller's placeholders. Example: a URI ending "/5" with selection "status =
                // ?" deletes where "id = 5 AND (status = ?)".
                String id_d = uri.getPathSegments().get(1);
                rowsDeleted = db.delete("alvedex_calendar",
                        "id" + " = " + id_d +
                                (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""), selectionArgs );
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
        // Notifies when no selection was given (whole table, or just the id) or when any row was
        // removed; a selection that matched nothing sends no change.
        if ( null == selection || rowsDeleted != 0 ) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return rowsDeleted;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        int rowsUpdated = 0;
        // Unmatched URIs throw IllegalArgumentException here, while insert and delete throw
        // UnsupportedOperationException.
        switch (uriMatcher.match(uri)) {
            case CALENDAR:
                rowsUpdated = db.update("alvedex_calendar",
                        values, selection, selectionArgs);
                break;
            case CALENDAR_ID:
                // Same id handling as delete: the id is placed in the clause text, and a non-empty
                // selection is ANDed in parentheses.
                String id_u = uri.getPathSegments().get(1);
                rowsUpdated = db.update(
                        "alvedex_calendar",
                        values,
                        "id" + " = " + id_u +
                                (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""),  selectionArgs );
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Notifies after every matched update, even when zero rows changed.
        getContext().getContentResolver().notifyChange(uri, null);
        return rowsUpdated;
    }

}
