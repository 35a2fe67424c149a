/*
 * Maps content URIs onto alvedex_attendees through a DBHelper database. onCreate sets the
 * authority from a string resource, opens the helper and builds the UriMatcher, so every operation
 * depends on onCreate having run. Query, update and delete accept both URI forms; insert and
 * bulkInsert store only through the table URI. Inserts, updates and deletes notify observers on
 * the URI they were given, which reaches cursors registered through setNotificationUri in query.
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

/**
 * Content provider over the alvedex_attendees table. The whole table is at /attendees and a single
 * row at /attendees/#.
 */
public class AttendeesProvider extends ContentProvider {

    /**
     * Read once at class load to build BASE_CONTENT_URI and CONTENT_URI, then overwritten in
     * onCreate for the matcher, so the attendees_provider resource must equal this literal for
     * CONTENT_URI to match.
     */
    private static String CONTENT_AUTHORITY = "com.alvedex.wwrc.attendees.provider";
    private static final Uri BASE_CONTENT_URI = Uri.parse("content://"
            + CONTENT_AUTHORITY);
    private static final String PATH_CONTACT = "attendees";

    private static final int ATTENDEES= 1;
    private static final int ATTENDEES_ID= 2;

    private static final String CONTENT_TYPE =
            "vnd.android.cursor.dir/" + CONTENT_AUTHORITY
                    + PATH_CONTACT;
    private static final String CONTENT_ITEM_TYPE =
            "vnd.android.cursor.item/" + CONTENT_AUTHORITY
                    + PATH_CONTACT;

    public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_CONTACT)
            .build();

    private UriMatcher uriMatcher = null;

    private DBHelper dbHelper;
    /**
     * Until this runs the matcher is null and every URI operation throws NullPointerException;
     * onCreate calls it.
     */
    public void setUriMatcher(){
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(CONTENT_AUTHORITY, PATH_CONTACT, ATTENDEES);
        uriMatcher.addURI(CONTENT_AUTHORITY, PATH_CONTACT + "/#", ATTENDEES_ID);
    }
    public UriMatcher getUriMatcher(){
        return this.uriMatcher;
    }

    public static Uri setCalendarUri(long user_id){
        return ContentUris.withAppendedId(CONTENT_URI, user_id);
    }

    /**
     * Queries one row by ANDing "id = ?" onto the caller's selection and appending the URI's id to
     * the caller's arguments. For example, selection "status = ?" with ["A"] on /attendees/7
     * becomes "(status = ?) AND (id = ?)" with ["A", "7"].
     */
    public Cursor getCalendarWithName(Uri uri, String[] projection, String selection,
                                      String[] selectionArgs, String sortOrder){

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables("alvedex_attendees");
        selection = DatabaseUtils.concatenateWhere(selection, "id = ?");
        selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{String.valueOf(ContentUris.parseId(uri))});
        return queryBuilder.query(db,projection,selection,selectionArgs,null,null,sortOrder);
    }


    @Override
    public boolean onCreate() {
        // Must precede setUriMatcher so the matcher is built with the resource authority.
        CONTENT_AUTHORITY = getContext().getResources().getString(R.string.attendees_provider);
        dbHelper = new DBHelper(getContext());
        setUriMatcher();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int uriType = uriMatcher.match(uri);
        Cursor cursor;
        switch (uriType) {
            case ATTENDEES_ID:
                cursor = getCalendarWithName(uri, projection, selection, selectionArgs, sortOrder);
                break;
            case ATTENDEES:
                cursor = dbHelper.getReadableDatabase().query("alvedex_attendees", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Registers the cursor for changes on the queried URI; a write notifies only the exact URI
        // it was given, so that notification reaches this cursor only if the URI matches or the
        // write is on a descendant.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        int uriType = uriMatcher.match(uri);
        switch (uriType ){
            case ATTENDEES:
                return CONTENT_TYPE;
            case ATTENDEES_ID:
                return CONTENT_ITEM_TYPE;
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
    }

    /**
     * Runs all inserts in one transaction. Rows whose insert returns -1 are skipped and not
     * counted, while the rest are committed. Observers are notified only when at least one row
     * went in. Other URIs fall back to the default bulkInsert, which calls insert row by row, and
     * insert throws for them.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        switch (getUriMatcher().match(uri)) {
            case ATTENDEES:
                int numInsert = 0;
                database.beginTransaction();
                try {
                    for (ContentValues contentValues : values) {
                        long _id = database.insert("alvedex_attendees", null, contentValues);
                        if (_id != -1) {
                            numInsert++;
                        }
                    }
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                if (numInsert > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                return numInsert;
            default:
                return super.bulkInsert(uri, values);
        }
    }


    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Uri returnUri;
        switch (getUriMatcher().match(uri)){
            case ATTENDEES:
                long _id = db.insert("alvedex_attendees", "", values);
                // insert returns -1 on failure, so only a positive row id counts as success; the
                // exception stops the notification below.
                if (_id > 0){
                    returnUri = setCalendarUri(_id);
                }else{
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
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int delCount;
        switch (getUriMatcher().match(uri)){
            case ATTENDEES:
                delCount = db.delete("alvedex_attendees", selection, selectionArgs);
                break;
            case ATTENDEES_ID:
                // Segment 0 is "attendees" and segment 1 the row id; the "#" pattern ensures the
                // id is digits before it is concatenated into the SQL.
                String id = uri.getPathSegments().get(1);
                // The caller's selection is ANDed inside parentheses, and selectionArgs bind only
                // to its placeholders because the id is inlined.
                delCount = db.delete("alvedex_attendees", "id" + " = " + id + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""), selectionArgs);
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
        // Without a selection, observers are notified even when nothing was deleted; with one,
        // only when at least one row went.
        if (selection == null || delCount != 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return delCount;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        SQLiteDatabase sqlDB = dbHelper.getWritableDatabase();

        int rowsUpdated = 0;
        int uriType = uriMatcher.match(uri);
        switch (uriType) {
            case ATTENDEES:
                rowsUpdated = sqlDB.update("alvedex_attendees", values, selection, selectionArgs);
                break;

            case ATTENDEES_ID:
                String id = uri.getPathSegments().get(1);
                // Builds the same id-plus-selection clause as delete, with selectionArgs again
                // bound only to the caller's placeholders.
                rowsUpdated = sqlDB.update("alvedex_attendees", values, "id" + " = "
                        + id
                        + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""), selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Notifies on every update, including one that changed no rows.
        getContext().getContentResolver().notifyChange(uri, null);

        return rowsUpdated;
    }
}
