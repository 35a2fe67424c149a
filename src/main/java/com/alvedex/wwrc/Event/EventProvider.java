/*
 * Exposes the alvedex_event table of DBHelper's database through the ContentResolver API. A URI on
 * the table path addresses every row, and the path plus a numeric segment addresses one row by its
 * id column. onCreate must run first: it replaces the authority with a string resource, opens the
 * helper and builds the UriMatcher that every query and write method switches on. query registers
 * its cursor on the requested URI, and the write methods notify that same URI, so lists reading
 * through this provider can reload after changes.
 */
package com.alvedex.wwrc.Event;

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
 * Content provider over the "alvedex_event" table. A URI ending in "event" addresses the whole
 * table, and "event/<number>" addresses one row.
 */
public class EventProvider extends ContentProvider {
    private DBHelper dbHelper;
    /**
     * Not final: onCreate overwrites it with R.string.event_provider before building the matcher.
     * The static URIs and MIME types below are computed from this initial value when the class
     * loads, so they keep it after that assignment.
     */
    private static String CONTENT_AUTHORITY = "com.alvedex.wwrc.event.provider";
    private static final String PATH_CONTACT = "event";
    private static final int EVENT = 1;
    private static final int EVENT_ID = 2;
    private UriMatcher uriMatcher = null;
    private static final Uri BASE_CONTENT_URI = Uri.parse("content://"
            + CONTENT_AUTHORITY);
    /**
     * No slash separates authority and "event", giving
     * vnd.android.cursor.dir/com.alvedex.wwrc.event.providerevent; CONTENT_ITEM_TYPE is the same
     * with the item base type.
     */
    private static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
            + "/" + CONTENT_AUTHORITY + "event";
    private static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
            + "/" + CONTENT_AUTHORITY + "event";

    public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
            .appendPath("event").build();
    public EventProvider(){

    }
    /**
     * Until this runs the matcher is null and every match call would throw. The # wildcard only
     * matches digits, so the id segment that delete and update paste into SQL is numeric.
     */
    public void setUriMatcher(){
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(CONTENT_AUTHORITY, PATH_CONTACT, EVENT);
        uriMatcher.addURI(CONTENT_AUTHORITY, PATH_CONTACT+"/#", EVENT_ID);
    }
    public UriMatcher getUriMatcher(){
        return this.uriMatcher;
    }
    public static Uri setCalendarUri(long id){
        return ContentUris.withAppendedId(CONTENT_URI, id);
    }
    /**
     * Single-row read that ANDs "id = ?" onto any caller selection and appends the id parsed from
     * the URI to the arguments, so caller placeholders keep their positions. For .../event/7 with
     * "name = ?" and {"x"}, it queries "(name = ?) AND (id = ?)" with {"x", "7"}.
     */
    public Cursor getNewsWithName(Uri uri, String[] projection, String selection,
                                  String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables("alvedex_event");
        selection = DatabaseUtils.concatenateWhere(selection, "id = ?");
        selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{String.valueOf(ContentUris.parseId(uri))});
        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        return queryBuilder.query(db, projection, selection,
                selectionArgs, null, null, sortOrder);
    }
    @Override
    public boolean onCreate() {
        CONTENT_AUTHORITY = getContext().getResources().getString(R.string.event_provider);
        this.dbHelper = new DBHelper(getContext());
        this.setUriMatcher();
        return true;
    }
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,String[] selectionArgs, String sortOrder) {
        Cursor cursor;
        // Table URIs pass the caller's arguments straight to SQLite; row URIs go through
        // getNewsWithName to add the id filter; anything else throws rather than returning null.
        switch (this.getUriMatcher().match(uri)) {
            case EVENT:
                SQLiteDatabase db = this.dbHelper.getReadableDatabase();
                cursor = db.query("alvedex_event", projection, selection,
                        selectionArgs, null, null, sortOrder);
                break;
            case EVENT_ID:
                cursor = this.getNewsWithName(uri, projection, selection, selectionArgs, sortOrder);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }
    @Override
    public String getType(Uri uri) {
        switch (this.getUriMatcher().match(uri)) {
            case EVENT:
                return CONTENT_TYPE;
            case EVENT_ID:
                return CONTENT_ITEM_TYPE;
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
    }

    /**
     * Only the table URI is batched, in one transaction. A row whose insert returns -1 is skipped
     * and not counted rather than aborting the batch, and observers hear of it only if at least
     * one row was stored.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        int match = this.getUriMatcher().match(uri);
        switch (match) {
            case EVENT:

                int returnCount = 0;
                db.beginTransaction();
                try {
                    for (ContentValues value : values) {
                        long result = db.insert("alvedex_event", null, value);
                        if (result != -1) {
                            returnCount++;
                        }
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                if ( returnCount > 0 ) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                return returnCount;
            default:
                return super.bulkInsert(uri, values);
        }
    }
    /**
     * Only the table URI accepts inserts. A positive row id returns CONTENT_URI with it appended,
     * so row 12 gives .../event/12; -1 on failure throws SQLException.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        String tableName;
        switch (this.getUriMatcher().match(uri)) {
            case EVENT:
                tableName = "alvedex_event";
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
        long rowId = db.insert(tableName, "", values);
        if (rowId > 0) {
            Uri insertedRowUri = setCalendarUri(rowId);
            getContext().getContentResolver().notifyChange(uri, null);
            return insertedRowUri;
        } else {
            throw new SQLException("Failed to insert row into " + uri);
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        int deletedRows = 0;
        String tableName;
        switch (this.getUriMatcher().match(uri)) {
            case EVENT_ID:
                // Path segments of .../event/5 are ["event", "5"], so index 1 is the id. A caller
                // selection is bracketed and ANDed on, as "id = 5 AND (name = ?)", and
                // selectionArgs bind only the caller's placeholders.
                String rowId = uri.getPathSegments().get(1);
                deletedRows = db.delete("alvedex_event",
                        "id" + " = " + rowId +
                                (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')'
                                        : ""), selectionArgs);
                break;
            case EVENT:
                tableName = "alvedex_event";
                deletedRows = db.delete(tableName, selection, selectionArgs);
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
        // Notifies when no selection was passed, even if nothing was deleted, or when any row
        // went; a filtered delete that matched nothing stays silent.
        if (selection == null || deletedRows != 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return deletedRows;
    }
    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        int result;
        String tableName;
        // Row URIs use the same id handling as delete.
        switch (uriMatcher.match(uri)) {
            case EVENT:
                tableName = "alvedex_event";
                result = db.update(tableName, values, selection, selectionArgs);
                break;
            case EVENT_ID:
                String rowId = uri.getPathSegments().get(1);
                result = db.update("alvedex_event", values,
                        "id" + " = " + rowId +
                                (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')'
                                        : ""), selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Unlike delete, observers are notified even when no row changed.
        getContext().getContentResolver().notifyChange(uri, null);
        return result;
    }
}
