/*
 * Serves the favorite staff table through Android's ContentResolver with the same layout as
 * AddedStaffProvider: a UriMatcher splits the bare collection path from a path ending in a numeric
 * row id, and each operation picks its SQL by that match code. onCreate has to run before anything
 * else because it creates the DBHelper and the matcher. Cursors from query are registered for
 * change notifications, and insert, bulkInsert, delete and update send them when their own
 * conditions hold.
 */
package com.alvedex.wwrc.Staff.provider;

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
 * Content provider over the alvedex_favorite_staff table in the DBHelper database. The collection
 * URI ends in favorite_staff, a single row in favorite_staff/<number>.
 */
public class FavoriteStaffProvider extends ContentProvider {
    /**
     * The matcher checks incoming URIs against this string, so it has to equal the authority under
     * which the provider is declared; a mismatch sends every call to the default branch and its
     * exception.
     */
    private static String CONTENT_AUTHORITY = "com.alvedex.wwrc.favorite_staff.provider";
    private static final int FAVORITE_STAFF = 1;
    private static final String PATH_CONTACT = "favorite_staff";

   /**
    * Code for a path with one extra segment; # restricts that segment to digits, so get(1) in this
    * branch reads a number.
    */
   private static final int FAVORITE_STAFF_ID = 2;


    private static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);


    private static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + PATH_CONTACT;
    private static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_AUTHORITY + PATH_CONTACT;
    public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_CONTACT).build();


    private DBHelper dbHelper;
    /**
     * Null until onCreate runs setUriMatcher; a call that reaches the matcher sooner fails with a
     * NullPointerException.
     */
    private UriMatcher uriMatcher = null;

    public FavoriteStaffProvider() {
        super();
    }

    public void setUriMatcher() {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(CONTENT_AUTHORITY, PATH_CONTACT, FAVORITE_STAFF);
        // favorite_staff maps to FAVORITE_STAFF, favorite_staff/15 to FAVORITE_STAFF_ID, and an
        // unmatched URI gives NO_MATCH (-1), which lands in each switch's default.
        uriMatcher.addURI(CONTENT_AUTHORITY, PATH_CONTACT + "/#", FAVORITE_STAFF_ID);

    }

    public UriMatcher getUriMatcher() {
        return this.uriMatcher;
    }

    public static Uri setCalendarUri(long rowId) {
        // Builds the item URI for a row id, so id 15 gives CONTENT_URI with /15 appended, a form
        // FAVORITE_STAFF_ID recognises.
        return ContentUris.withAppendedId(CONTENT_URI, rowId);

    }

    /**
     * Adds the row filter to any caller selection: with selection starred = ? it queries (starred
     * = ?) AND (id = ?), and with none just id = ?; the URI's id goes after the caller's
     * arguments, keeping placeholder order intact.
     */
    public Cursor getNewsWithName(Uri uri, String[] fieldToBeRetrieved, String whereClause, String[] whereArgs, String sortOrder) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables("alvedex_favorite_staff");
        whereClause = DatabaseUtils.concatenateWhere(whereClause, "id = ?");
        whereArgs = DatabaseUtils.appendSelectionArgs(whereArgs, new String[]{uri.getPathSegments().get(1)});
        return queryBuilder.query(dbHelper.getReadableDatabase(), fieldToBeRetrieved,
                whereClause, whereArgs, null, null, sortOrder);
    }

    @Override
    public boolean onCreate() {
        dbHelper = new DBHelper(getContext());
        setUriMatcher();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        Cursor cursor;
        switch (getUriMatcher().match(uri)) {
            case FAVORITE_STAFF:
                SQLiteDatabase database = dbHelper.getReadableDatabase();
                cursor = database.query("alvedex_favorite_staff", projection,
                        selection, selectionArgs, null, null, sortOrder);
                break;
            case FAVORITE_STAFF_ID:
                // Here the row id reaches SQLite as a bound argument, while delete and update
                // write it into the WHERE text.
                cursor = getNewsWithName(uri, projection, selection, selectionArgs, sortOrder);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // make sure that potential listeners are getting notified
        cursor.setNotificationUri(getContext().getContentResolver(), uri);

        return cursor;
    }
    @Override
    public String getType(Uri uri) {
        switch (getUriMatcher().match(uri)) {
            case FAVORITE_STAFF:
                return CONTENT_TYPE;
            case FAVORITE_STAFF_ID:
                return CONTENT_ITEM_TYPE;
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }

    }


    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        int inserted = 0;
        switch (getUriMatcher().match(uri)) {
            case FAVORITE_STAFF:
                // The whole batch runs in one transaction; a failed insert yields -1 rather than
                // an exception, so it is skipped and not counted, e.g. 3 values with 1 rejected
                // commit 2 rows and return 2. A notification follows only when the count is above
                // 0.
                database.beginTransaction();
                try {
                    for (ContentValues contentValues : values) {
                        long values_id = database.insert("alvedex_favorite_staff", null, contentValues);
                        if (values_id != -1) {
                            inserted++;
                        }
                    }
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                if (inserted > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                break;
            default:
                // Non-collection URIs fall to the base bulkInsert, which inserts each value singly
                // through insert, and insert rejects every URI but the collection.
                return super.bulkInsert(uri, values);
        }

        return inserted;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = 0;
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        // Only the collection URI is accepted; a positive new row id is turned into the item URI
        // that is returned, observers of the caller's URI are notified, and a non-positive id
        // throws SQLException.
        switch (getUriMatcher().match(uri)) {
            case FAVORITE_STAFF:
                id = database.insert("alvedex_favorite_staff", "", values);
                if (id > 0) {
                    Uri _uri = setCalendarUri(id);
                    getContext().getContentResolver().notifyChange(uri, null);
                    return _uri;
                }
                throw new SQLException("Failed to insert row into " + uri);
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int delCount = 0;
        String finalSQL = null;
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        switch (getUriMatcher().match(uri)) {
            case FAVORITE_STAFF:
                delCount = database.delete("alvedex_favorite_staff", selection, selectionArgs);
                break;
            case FAVORITE_STAFF_ID:
                String id = uri.getPathSegments().get(1);
                // For favorite_staff/9 with selection level = ? the filter becomes id = 9 AND
                // (level = ?); with no selection it is just id = 9, and selectionArgs cover only
                // the caller's own placeholders.
                finalSQL = "id" + " = " + id + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : "");
                delCount = database.delete("alvedex_favorite_staff", finalSQL, selectionArgs);
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
        // Notify any observers of the change in the data set.
        if (selection == null || delCount != 0) {
            // Runs when some rows went away or when the caller passed no selection, so an
            // unfiltered delete notifies even if the table was already empty.
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return delCount;
    }
    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        String id = null;
        int updateCount = 0;
        // Uses the field directly instead of getUriMatcher; both refer to the matcher built in
        // onCreate.
        switch (uriMatcher.match(uri)) {
            case FAVORITE_STAFF:
                updateCount = database.update("alvedex_favorite_staff", values, selection, selectionArgs);
                break;
            case FAVORITE_STAFF_ID:
                id = uri.getPathSegments().get(1);
                String sb = "id" + " = " + id +
                        (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : "");
                updateCount = database.update("alvedex_favorite_staff", values, sb, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Sent for every matched URI, even when no row changed.
        getContext().getContentResolver().notifyChange(uri, null);
        return updateCount;
    }
}
