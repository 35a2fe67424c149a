/*
 * Exposes the alvedex_place table through a content provider that accepts two URI shapes: the
 * whole table, and one row picked by a numeric id path segment. onCreate must run first, because
 * it opens the DBHelper and builds the UriMatcher that every public method switches on. Write
 * methods change the writable database and then notify the content resolver. query registers its
 * cursor on the URI it was given, so observers can reload after a change.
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

public class PlaceProvider extends ContentProvider {
    private UriMatcher uriMatcher = null;

    /**
     * Not final because onCreate replaces it with a string resource, but the static URIs and type
     * strings below are built from this first value when the class loads, so only the matcher uses
     * the replaced authority.
     */
    private static String CONTENT_AUTHORITY="com.alvedex.wwrc.place.provider";
    private static final String PATH_CONTACT = "place";
    private static final int PLACE = 1;
    private static final int PLACE_ID = 2;
    private static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);
    private static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
            + "/" + CONTENT_AUTHORITY + "place";
    private static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
            + "/" + CONTENT_AUTHORITY + "place";
    public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
            .appendPath(PATH_CONTACT).build();

    private DBHelper dbHelper;

    public PlaceProvider(){
    }
    /**
     * Maps the directory path to PLACE and the path with one numeric segment to PLACE_ID; any
     * other path gives NO_MATCH, which each switch sends to its default branch.
     */
    public void setUriMatcher(){
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(CONTENT_AUTHORITY,"place",PLACE);
        uriMatcher.addURI(CONTENT_AUTHORITY,"place/#",PLACE_ID);

    }
    public UriMatcher getUriMatcher(){
        return uriMatcher;
    }

    /**
     * For example, id 42 gives CONTENT_URI with /42 appended; insert returns this as the new row's
     * URI.
     */
    public static Uri setCalendarUri(long id){
        return ContentUris.withAppendedId(CONTENT_URI,id);
    }

    public Cursor getCalendarWithName (Uri uri ,String[] projection,String selection,String[] selectionArgs,String sortOrder){
        SQLiteDatabase sqliteDatabase = dbHelper.getReadableDatabase();
        SQLiteQueryBuilder qBuilder = new  SQLiteQueryBuilder();
        qBuilder.setTables("alvedex_place");
        // concatenateWhere wraps both parts, so a caller selection of name = ? becomes (name = ?)
        // AND (id = ?), and an empty selection becomes the id clause alone.
        selection = DatabaseUtils.concatenateWhere(selection, "id = ?");
        // Path segment 1 is the number after place, such as 42 for place/42; it is appended after
        // the caller's arguments so it lines up with the last placeholder.
        selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getPathSegments().get(1)});

        return qBuilder.query(sqliteDatabase,projection,selection,selectionArgs,null,null,sortOrder);
    }
    @Override
    public boolean onCreate() {
        // Set before the matcher is built, so the matcher registers the authority taken from
        // resources.
        CONTENT_AUTHORITY = getContext().getResources().getString(R.string.place_provider);
        dbHelper = new DBHelper(getContext());
        setUriMatcher();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor;
        // PLACE reads the table with the caller's filter unchanged, PLACE_ID narrows that filter
        // to one id, and anything else throws.
        switch (uriMatcher.match(uri)) {
            case PLACE:
                cursor = dbHelper.getReadableDatabase().query("alvedex_place", projection, selection,
                        selectionArgs, null, null, sortOrder);
                break;
            case PLACE_ID:
                cursor = getCalendarWithName(uri,projection,selection,selectionArgs,sortOrder);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // notifyChange calls on this URI from the write methods then tell the cursor's observers
        // to reload.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        switch (uriMatcher.match(uri)) {
            case PLACE:
                return CONTENT_TYPE;
            case PLACE_ID:
                return CONTENT_ITEM_TYPE;
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] value) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        switch (getUriMatcher().match(uri)) {
            case PLACE:
                int count = 0;
                db.beginTransaction();
                try {
                    for (ContentValues cv : value) {
                        if (db.insert("alvedex_place", null, cv) != -1) {
                            count++;
                        }
                    }
                    // If an exception escapes the loop, this line is skipped and endTransaction
                    // rolls back every row of the call.
                    db.setTransactionSuccessful();
                }finally {
                    db.endTransaction();
                }
                // An empty array, or a batch in which every insert failed, wakes no observer.
                if (count > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                return count;
            default:
                return super.bulkInsert(uri, value);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long id;
        switch (getUriMatcher().match(uri)) {
            case PLACE:
                id = db.insert("alvedex_place", "", values);
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
        // SQLiteDatabase.insert returns -1 on failure; only a positive id yields a row URI, and
        // any other result throws SQLException.
        if (id > 0) {
            Uri rowUri = setCalendarUri(id);
            getContext().getContentResolver().notifyChange(uri,null);
            return rowUri;
        }
        throw new SQLException("Failed to insert row into " + uri);
    }
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int rowsDeleted;
        switch (getUriMatcher().match(uri)) {
            case PLACE:
                rowsDeleted = db.delete("alvedex_place", selection,
                        selectionArgs);
                break;
            case PLACE_ID:
                // The id segment goes straight into the clause and any caller selection is ANDed
                // in brackets, so place/7 with name = ? gives id = 7 AND (name = ?).
                String id = uri.getPathSegments().get(1);
                rowsDeleted = db.delete("alvedex_place", "id" + " = " + id
                        + (!TextUtils.isEmpty(selection) ? " AND (" + selection
                        + ")" : ""), selectionArgs);
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
        // With a null selection, notification goes out even when nothing was deleted; otherwise it
        // goes out only when some row was removed.
        if (selection == null || rowsDeleted != 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return rowsDeleted;

    }

    @Override
    public int update(
            Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int rowsUpdated ;

        switch (uriMatcher.match(uri)) {
            case PLACE:
                rowsUpdated = db.update("alvedex_place",
                        values,
                        selection,
                        selectionArgs);
                break;
            case PLACE_ID:
                // Builds the clause the same way delete does: the id from the URI, then any
                // non-empty caller selection in brackets.
                rowsUpdated = db.update("alvedex_place", values, "id" + " = "
                        + uri.getPathSegments().get(1) + (!TextUtils.isEmpty(selection)
                        ? " AND (" + selection + ")" : ""), selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Unlike delete, this notifies even when no row changed.
        getContext().getContentResolver().notifyChange(uri, null);
        return rowsUpdated;
    }
}
