/*
 * Serves the temporary attendees SQLite table to other components through content URIs: a bare
 * path for the whole table, or a numeric last segment for one row. onCreate reads the authority
 * from resources, opens a DBHelper and builds the UriMatcher. Each query, insert, update and
 * delete then dispatches on the matcher's code. Single-row requests take the id from the second
 * path segment and add it to the caller's selection. Query cursors register for change
 * notifications on their URI, and the write methods call notifyChange on the request URI under the
 * conditions noted at each.
 */
package com.alvedex.wwrc.Calendar;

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
 * Content provider over the "alvedex_temp_attendees" table. The bare path addresses the whole
 * table, and a numeric last segment addresses one row by its "id" column.
 */
public class TempAttendeesProvider extends ContentProvider {
    // Constants
    private static String CONTENT_AUTHORITY = "com.alvedex.wwrc.temp_attendees.provider";
    // path
    private static final String PATH_CONTACT = "temp_attendees";

    // Uri matcher request
    private static final int TEMP_ATTENDEES = 1;
    /**
     * Both codes differ from UriMatcher.NO_MATCH, so an unregistered URI falls through to each
     * method's default branch.
     */
    private static final int TEMP_ATTENDEES_ID = 2;

    private static final Uri BASE_CONTENT_URI = Uri.parse( ContentResolver.SCHEME_CONTENT + "://" + CONTENT_AUTHORITY );

    /**
     * Authority and path are joined with no separator, giving
     * "vnd.android.cursor.dir/com.alvedex.wwrc.temp_attendees.providertemp_attendees".
     */
    private static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + PATH_CONTACT;
    private static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_AUTHORITY + PATH_CONTACT;

    /**
     * Built once, when the class loads, from the authority value held at that moment.
     */
    public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath( PATH_CONTACT ).build();

    // Database helper
    private DBHelper dbHelper;
    /**
     * Stays null until onCreate calls setUriMatcher, and every dispatch below reads it.
     */
    private UriMatcher uriMatcher = null;

    public void setUriMatcher(){
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

        uriMatcher.addURI( CONTENT_AUTHORITY, PATH_CONTACT, TEMP_ATTENDEES);
        // "#" matches only a run of digits, so ".../temp_attendees/12" gives TEMP_ATTENDEES_ID
        // while ".../temp_attendees/abc" gives NO_MATCH; delete and update rely on this when they
        // splice the id into SQL.
        uriMatcher.addURI( CONTENT_AUTHORITY, PATH_CONTACT + "/#", TEMP_ATTENDEES_ID);
    }

    public UriMatcher getUriMatcher(){
        return uriMatcher;
    }

    /**
     * Appends the id as a new last segment; for example, id 7 gives CONTENT_URI plus "/7", which
     * the matcher maps to TEMP_ATTENDEES_ID.
     */
    public static Uri setCalendarUri(long id) {
        return ContentUris.withAppendedId(CONTENT_URI, id);
    }

    /**
     * Single-row read. For ".../temp_attendees/5" with selection "status = ?" and args ["open"],
     * concatenateWhere gives "(status = ?) AND (id = ?)" and appendSelectionArgs gives ["open",
     * "5"], so the id stays last to match its placeholder. A null selection leaves just "id = ?".
     */
    public Cursor getCalendarWithName(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables( "alvedex_temp_attendees" );
        selection = DatabaseUtils.concatenateWhere(selection, "id = ?");
        // Segment 0 is "temp_attendees" and segment 1 is the row id.
        selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getPathSegments().get( 1 )});
        return queryBuilder.query( dbHelper.getReadableDatabase(), projection, selection, selectionArgs,
                null, null, sortOrder);
    }

    @Override
    public boolean onCreate() {
        // The resource value replaces the static authority before setUriMatcher runs, so the
        // matcher registers URIs under the resource's authority.
        CONTENT_AUTHORITY = getContext().getResources().getString(R.string.temp_attendees_provider);
        dbHelper = new DBHelper( getContext() );
        setUriMatcher();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        Cursor cursor;
        switch ( uriMatcher.match( uri ) ) {
            case TEMP_ATTENDEES: {
                cursor = dbHelper.getReadableDatabase().query( "alvedex_temp_attendees", projection,
                        selection, selectionArgs, null, null, sortOrder
                );
                break;
            }
            case TEMP_ATTENDEES_ID: {
                cursor = getCalendarWithName( uri, projection, selection, selectionArgs, sortOrder );
                break;
            }
            default: {
                throw new IllegalArgumentException( "Unknown URI " + uri );
            }
        }
        // Ties the cursor to the request URI, so a later notifyChange on that URI tells the
        // cursor's observers to requery.
        cursor.setNotificationUri( getContext().getContentResolver(), uri );
        return cursor;
    }

    /**
     * Maps the table URI to the directory MIME type and a single-row URI to the item type; any
     * other URI throws.
     */
    @Override
    public String getType(Uri uri) {
        switch (uriMatcher.match( uri )) {
            case TEMP_ATTENDEES: {
                return CONTENT_TYPE;
            }
            case TEMP_ATTENDEES_ID: {
                return CONTENT_ITEM_TYPE;
            }
            default: {
                throw new IllegalArgumentException( "Unsupported URI: " + uri );
            }
        }
    }

    /**
     * Inserts every value in one transaction. A row whose insert returns -1 is skipped without
     * aborting, and the transaction is still committed with the rows that succeeded. URIs other
     * than the table go to ContentProvider's default, which calls insert once per value.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        int returnCount = 0;

        final int match = getUriMatcher().match(uri);
        switch (match) {
            case TEMP_ATTENDEES: {
                long _id;
                db.beginTransaction();

                try {
                    for (ContentValues v : values) {
                        _id = db.insert( "alvedex_temp_attendees", null, v);
                        if (_id != -1) {
                            returnCount++;
                        }
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }

                // Notifies only when at least one row went in, so an empty array or an all-failed
                // batch sends no notification.
                if (returnCount > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                break;
            }
            default: {
                // Fall back to the superclass to handle it.
                return super.bulkInsert(uri, values);
            }
        }
        return returnCount;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long id;
        Uri returnUri;
        switch (getUriMatcher().match( uri )){
            case TEMP_ATTENDEES:{
                id = db.insert( "alvedex_temp_attendees", "", values);
                // SQLiteDatabase.insert returns the new rowid, or -1 on error; any result of 0 or
                // less is treated as a failure.
                if (id <= 0) {
                    throw new SQLException("Failed to insert row into " + uri);
                }
                // The returned URI is the table URI with the new rowid appended.
                returnUri = setCalendarUri( id );
                break;
            }
            default:{
                throw new UnsupportedOperationException("Unknown uri: " + uri );
            }
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return returnUri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int rowsDeleted = 0;

        switch (getUriMatcher().match( uri ))
        {
            case TEMP_ATTENDEES:{
                rowsDeleted = db.delete("alvedex_temp_attendees", selection, selectionArgs);
                break;
            }
            case TEMP_ATTENDEES_ID:{
                String id = uri.getPathSegments().get(1);
                // The id comes from a "#" match and so holds only digits. Any caller selection is
                // wrapped in parentheses and ANDed, giving for example "id = 5 AND (status = ?)",
                // with selectionArgs bound to the caller's placeholders.
                rowsDeleted = db.delete("alvedex_temp_attendees", "id" + " = " + id
                        + (!TextUtils.isEmpty(selection) ? " AND ("+ selection + ")" : ""), selectionArgs);
                break;
            }
            default:{
                throw new UnsupportedOperationException("Unknown uri: " + uri );
            }
        }
        // Notifies when at least one row was deleted, and also on any call with a null selection,
        // even if no row matched.
        if(selection==null || rowsDeleted != 0){
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return rowsDeleted;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        int rowsModified;

        switch (uriMatcher.match( uri )) {
            case TEMP_ATTENDEES: {
                rowsModified = db.update( "alvedex_temp_attendees", values, selection, selectionArgs );
                break;
            }
            case TEMP_ATTENDEES_ID: {
                String id = uri.getPathSegments().get( 1 );
                // The where clause is built the same way as in delete: the numeric id, then the
                // caller's selection in parentheses.
                rowsModified = db.update( "alvedex_temp_attendees", values, "id" + " = " + id +
                        (!TextUtils.isEmpty( selection ) ? " AND (" + selection + ")" : ""), selectionArgs );
                break;
            }
            default: {
                throw new IllegalArgumentException( "Unknown URI " + uri );
            }
        }
        // Notifies on every successful match, even when zero rows changed.
        getContext().getContentResolver().notifyChange(uri, null);
        return rowsModified;
    }
}
