/*
 * Exposes the calendar reminder table of the app's SQLite database to content resolvers,
 * dispatching each operation on the URI through a UriMatcher built in onCreate. Reads go through
 * DBHelper's readable database and writes through its writable one. Each write that changes rows
 * calls notifyChange on the request URI. Cursors returned by query register that same URI as their
 * notification URI, so they are told to refresh. Row URIs returned by insert are built with
 * setCalendarUri.
 */
package com.alvedex.wwrc.Dashboard;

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
 * Content provider over table alvedex_calendar_reminder. A URI either addresses the whole table or
 * one row by a numeric id.
 */
public class CalendarReminderProvider extends ContentProvider {
    /**
     * This field is not final because onCreate replaces it with the calendar_reminder_provider
     * string resource. BASE_CONTENT_URI, the two content types and CONTENT_URI are computed once
     * from this initial literal when the class loads, so only the matcher sees the resource value.
     */
    private static String CONTENT_AUTHORITY = "com.alvedex.wwrc.calendar_reminder.provider";
    private static final String PATH_CONTACT = "calendar_reminder";
    private static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);
    private static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + PATH_CONTACT;
    private static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_AUTHORITY + PATH_CONTACT;
    public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_CONTACT).build();
    private DBHelper dbHelper;
    /**
     * Stays null until onCreate calls setUriMatcher, so every operation depends on onCreate having
     * run first.
     */
    private UriMatcher uriMatcher = null;
    //Constants to identify the requested operation
    private static final int CALENDAR_REMINDER = 1;
    private static final int CALENDAR_REMINDER_ID = 2;

    /**
     * The "#" wildcard matches only a numeric segment. So .../calendar_reminder/12 maps to
     * CALENDAR_REMINDER_ID, while .../calendar_reminder/abc matches nothing and the operations
     * reject it.
     */
    public void setUriMatcher() {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(CONTENT_AUTHORITY, PATH_CONTACT, CALENDAR_REMINDER);
        uriMatcher.addURI(CONTENT_AUTHORITY, PATH_CONTACT + "/#", CALENDAR_REMINDER_ID);
    }

    public UriMatcher getUriMatcher() {
        return uriMatcher;
    }

    /**
     * Example: id 7 gives CONTENT_URI followed by "/7".
     */
    public static Uri setCalendarUri(long id) {
        return ContentUris.withAppendedId(CONTENT_URI, id);
    }

    /**
     * Serves single-row queries. concatenateWhere ANDs the caller's selection with "id = ?", or
     * uses the id clause alone when selection is empty. appendSelectionArgs puts the id after the
     * caller's arguments so it binds to that last placeholder. For .../calendar_reminder/5 the
     * path segments are [calendar_reminder, 5], so get(1) is "5".
     */
    public Cursor getNewsWithName(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables("alvedex_calendar_reminder");
        selection = DatabaseUtils.concatenateWhere(selection, "id = ?");
        selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getPathSegments().get(1)});
        return qb.query(dbHelper.getReadableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public boolean onCreate() {

        // Must come before setUriMatcher so the matcher registers the resource authority rather
        // than the initial literal.
        CONTENT_AUTHORITY = getContext().getResources().getString(R.string.calendar_reminder_provider);
        dbHelper = new DBHelper(getContext());
        setUriMatcher();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor;
        switch (getUriMatcher().match(uri)) {
            case CALENDAR_REMINDER:
                cursor = dbHelper.getReadableDatabase().query(
                        "alvedex_calendar_reminder",
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder);
                break;
            case CALENDAR_REMINDER_ID:
                cursor = getNewsWithName(uri, projection, selection, selectionArgs, sortOrder);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Lets this cursor's observers be told when a write method calls notifyChange on the same
        // URI.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        switch (getUriMatcher().match(uri)) {
            //return a common content type
            case CALENDAR_REMINDER:
                return CONTENT_TYPE;

            case CALENDAR_REMINDER_ID:
                return CONTENT_ITEM_TYPE;

            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
    }

    /**
     * Inserts all rows for a table URI in one transaction and returns how many succeeded; a failed
     * row yields -1 from insert and is skipped rather than aborting the batch. Other URIs go to
     * the base implementation, which calls insert once per row, and insert here throws for
     * anything but the table URI.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values){
        SQLiteDatabase sqlDB = dbHelper.getWritableDatabase();

        int numInserted = 0;
        String table;
        switch (getUriMatcher().match(uri)) {
            case CALENDAR_REMINDER:
                table = "alvedex_calendar_reminder";
                sqlDB.beginTransaction();
                try {
                    for (ContentValues cv : values) {
                        long newID = sqlDB.insert(table, null, cv);
                        if (newID != -1) {
                            numInserted++;
                        }
                    }
                    // Marks the batch for commit; if an insert throws before this point,
                    // endTransaction in the finally block rolls back the whole batch.
                    sqlDB.setTransactionSuccessful();
                } finally {
                    sqlDB.endTransaction();
                }
                // An empty or wholly failed batch returns 0 and sends no change notification.
                if (numInserted > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                break;

            default:
                return super.bulkInsert(uri, values);

        }

        return numInserted;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long id = 0;
        switch (getUriMatcher().match(uri)) {
            case CALENDAR_REMINDER:
                id = db.insert("alvedex_calendar_reminder", "", values);
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
        // Only a positive row id counts as success, and -1 from a failed insert ends in
        // SQLException. On success the caller gets the row URI (id 7 gives
        // .../calendar_reminder/7), while the notification goes to the table URI that was passed
        // in.
        if (id > 0) {
            Uri _uri = setCalendarUri(id);
            getContext().getContentResolver().notifyChange(uri, null);
            return _uri;
        }
        throw new SQLException("Failed to insert row into " + uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count = 0;
        switch (getUriMatcher().match(uri)) {
            case CALENDAR_REMINDER:
                count = db.delete("alvedex_calendar_reminder",
                        selection,
                        selectionArgs);
                break;

            case CALENDAR_REMINDER_ID:
                // The id segment is written straight into the where clause and holds only digits,
                // because only a numeric segment matches this case. With selection "done = 1" the
                // clause becomes "id = 5 AND (done = 1)", and selectionArgs bind only to
                // placeholders inside selection.
                String id = uri.getPathSegments().get(1);
                count = db.delete("alvedex_calendar_reminder", "id" + " = " + id +
                        (!TextUtils.isEmpty(selection) ? " AND (" +
                                selection + ')' : ""), selectionArgs);
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
        // A null selection always notifies, even when no row was deleted; otherwise a notification
        // needs at least one deleted row.
        if (selection == null || count != 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values,
                      String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count;
        switch (getUriMatcher().match(uri)) {
            case CALENDAR_REMINDER:
                count = db.update("alvedex_calendar_reminder", values, selection, selectionArgs);
                break;

            // Builds the same id-plus-selection clause as delete; for example id 5 with selection
            // "done = 1" updates where "id = 5 AND (done = 1)".
            case CALENDAR_REMINDER_ID:
                count = db.update("alvedex_calendar_reminder",
                        values,
                        "id" + " = " + uri.getPathSegments().get(1) +
                                (!TextUtils.isEmpty(selection) ? " AND (" +
                                        selection + ')' : ""),
                        selectionArgs);
                break;
            default:
                // Unknown URIs raise IllegalArgumentException here, as in query and getType,
                // whereas insert and delete raise UnsupportedOperationException.
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Notifies even when count is 0, unlike insert, bulkInsert and delete.
        getContext().getContentResolver().
                notifyChange(uri, null);
        return count;
    }
}
