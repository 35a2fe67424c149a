/*
 * Exposes one SQLite table as a content provider with two URI shapes: the collection, and the
 * collection path plus a numeric id. onCreate builds the DBHelper and the UriMatcher, and every
 * other method depends on both, so it has to run first. Each call matches the URI and runs either
 * the plain SQL or the id-restricted SQL. Reads then set the URI as the cursor's notification URI,
 * and writes call notifyChange on it, so observers of that URI re-query.
 */
package com.alvedex.wwrc.Gallery;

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
import android.util.Log;

import com.alvedex.wwrc.Utils.DBHelper;

/**
 * Content provider over the "alvedex_image_checking" table. It serves the collection URI and a
 * single-row URI made of the collection path plus a numeric id.
 */
public class ImageCheckingProvider extends ContentProvider {

    /**
     * Codes the UriMatcher returns: 1 for the collection URI and 2 for a single row. Any other URI
     * yields NO_MATCH and reaches each method's default branch.
     */
    private final static int IMAGE_CHECKING = 1;
    private final static int IMAGE_CHECKING_ID = 2;
    private static String CONTENT_AUTHORITY = "com.alvedex.wwrc.image_checking.provider";
    private static final String PATH_CONTACT = "image_checking";
    private static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);
    /**
     * Authority and path are joined with no separator, giving
     * "vnd.android.cursor.dir/com.alvedex.wwrc.image_checking.providerimage_checking".
     */
    private static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + PATH_CONTACT;
    private static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_AUTHORITY + PATH_CONTACT;
    /**
     * The collection URI is the base URI plus the image_checking segment. setCalendarUri appends
     * an id to it, so id 7 gives .../image_checking/7.
     */
    public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_CONTACT).build();
    private UriMatcher uriMatcher = null;

    /**
     * The "#" wildcard matches only digit segments. An IMAGE_CHECKING_ID URI therefore always has
     * a numeric second path segment, which the row methods read with getPathSegments().get(1).
     */
    public void setUriMatcher() {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(CONTENT_AUTHORITY, PATH_CONTACT, IMAGE_CHECKING);
        uriMatcher.addURI(CONTENT_AUTHORITY, PATH_CONTACT + "/#", IMAGE_CHECKING_ID);
    }

    public UriMatcher getUriMatcher() {
        return uriMatcher;
    }

    private DBHelper dbHelper;

    private String TAG = "IMAGE_CHECKING";

    public static Uri setCalendarUri(long id) {
        return ContentUris.withAppendedId(CONTENT_URI, id);
    }

    /**
     * Single-row query. concatenateWhere combines the caller's selection and "id = ?" as "(sel)
     * AND (id = ?)", or uses "id = ?" alone when the selection is empty. appendSelectionArgs adds
     * the id last, so it binds to the last placeholder. For example, selection "x = ?" with args
     * ["a"] on .../5 runs with args ["a", "5"].
     */
    public Cursor getEventWithName(Uri uri, String[] strings, String s,
                                   String[] strings2, String orderBy) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables("alvedex_image_checking");
        s = DatabaseUtils.concatenateWhere(s, "id = ?");
        strings2 = DatabaseUtils.appendSelectionArgs(strings2, new String[]{uri.getPathSegments().get(1)});

        return queryBuilder.query(dbHelper.getReadableDatabase(),
                strings, s, strings2, null, null, orderBy);
    }

    @Override
    public boolean onCreate() {

        dbHelper = new DBHelper(getContext());
        // query and update use uriMatcher directly, so they would dereference null if the matcher
        // were not built here.
        setUriMatcher();
        return true;
    }


    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {

        Cursor cursor;

        switch (uriMatcher.match(uri)) {
            case IMAGE_CHECKING:
                cursor = dbHelper.getReadableDatabase().query(
                        "alvedex_image_checking",
                        projection, selection, selectionArgs, null, null,
                        sortOrder);
                break;
            case IMAGE_CHECKING_ID:
                cursor = getEventWithName(uri, projection, selection,
                        selectionArgs, sortOrder);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Make sure that potential listeners are getting notified
        cursor.setNotificationUri(getContext().getContentResolver(), uri);

        return cursor;

    }


    @Override
    public String getType(Uri uri) {

        switch (uriMatcher.match(uri)) {
            case IMAGE_CHECKING:
                return CONTENT_TYPE;
            case IMAGE_CHECKING_ID:
                return CONTENT_ITEM_TYPE;
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }

    }

    /**
     * All rows go in one transaction and commit together. An insert that returns -1 is skipped and
     * not counted, but it does not abort the rest. Listeners are notified only when at least one
     * row went in; for example, 3 values with 1 failure return 2.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int bulkCountInsert = 0;
        switch (getUriMatcher().match(uri)) {
            case IMAGE_CHECKING:
                db.beginTransaction();
                try {
                    for (ContentValues value : values) {

                        long row = db.insert("alvedex_image_checking", null, value);
                        if (row != -1) {
                            bulkCountInsert++;
                            Log.i(TAG, String.valueOf(row));
                        }
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                break;
            default:
                // The base ContentProvider version calls insert for each value, and insert here
                // rejects every URI except the collection. A non-empty array on a row URI
                // therefore ends in UnsupportedOperationException.
                return super.bulkInsert(uri, values);
        }
        if (bulkCountInsert > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return bulkCountInsert;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long rowId = 0;

        switch (getUriMatcher().match(uri)) {
            case IMAGE_CHECKING:
                // A failed insert returns -1, and the rowId > 0 test below turns that into an
                // SQLException. On success the caller gets the new row's URI, and observers of the
                // collection URI are notified.
                rowId = db.insert("alvedex_image_checking", "", values);
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }

        if (rowId > 0) {
            Uri rowUri = setCalendarUri(rowId);
            getContext().getContentResolver().notifyChange(uri, null);
            return rowUri;
        }

        throw new SQLException("Failed to insert row into " + uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int rowsDeleted = 0;
        switch (getUriMatcher().match(uri)) {
            case IMAGE_CHECKING:
                rowsDeleted = db.delete("alvedex_image_checking", selection,
                        selectionArgs);

                break;
            case IMAGE_CHECKING_ID:
                // The id is concatenated into the SQL rather than bound, so selectionArgs bind
                // only to the caller's placeholders. For example, .../5 with selection "a = ?"
                // runs "id = 5 AND (a = ?)".
                String id = uri.getPathSegments().get(1);
                rowsDeleted = db.delete("alvedex_image_checking", "id"
                                + " = "
                                + id
                                + (!TextUtils.isEmpty(selection) ? " AND (" + selection
                                + ")" : ""), selectionArgs);
                break;

            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
        // A delete with a null selection always notifies, even when zero rows were removed.
        // Otherwise notification needs at least one deleted row.
        if (selection == null || rowsDeleted != 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }


        return rowsDeleted;
    }

    @Override
    public int update(Uri uri, ContentValues values,
                      String selection, String[] selectionArgs) {

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        int rowsUpdated = 0;

        switch (uriMatcher.match(uri)) {
            case IMAGE_CHECKING:
                rowsUpdated = db.update("alvedex_image_checking", values, selection, selectionArgs);
                break;
            case IMAGE_CHECKING_ID:
                String id = uri.getPathSegments().get(1);
                rowsUpdated = db.update("alvedex_image_checking", values, "id" + " = " + id
                                + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""),
                        selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);

        }
        // Unlike delete, update notifies observers even when no row changed.
        getContext().getContentResolver().notifyChange(uri, null);
        return rowsUpdated;
    }

}
