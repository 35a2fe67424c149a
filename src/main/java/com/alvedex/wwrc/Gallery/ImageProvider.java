/*
 * Serves one SQLite table through a collection URI and a numeric single-row URI. A UriMatcher
 * built in onCreate routes each call to collection or single-row SQL. Reads register the URI on
 * the returned cursor, and writes notify it. onCreate replaces CONTENT_AUTHORITY with a string
 * resource before building the matcher. Matching therefore uses the resource value, while
 * CONTENT_URI and the two MIME type strings keep the literal they were built from when the class
 * loaded.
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

import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.DBHelper;

/**
 * Content provider over the "alvedex_image" table, with a collection URI and a numeric single-row
 * URI.
 */
public class ImageProvider extends ContentProvider {

    /**
     * Match codes: 1 for the collection URI and 2 for one row. Unmatched URIs yield NO_MATCH.
     */
    private final static int IMAGE = 1;
    private final static int IMAGE_ID = 2;
    private static String CONTENT_AUTHORITY = "com.alvedex.wwrc.image.provider";
    private static final String PATH_CONTACT = "image";
    private static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);
    /**
     * Authority and path are joined with no separator. Both type strings use the literal
     * authority, not the one onCreate loads.
     */
    private static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + PATH_CONTACT;
    private static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_AUTHORITY + PATH_CONTACT;
    public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_CONTACT).build();
    private UriMatcher uriMatcher = null;

    public void setUriMatcher() {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(CONTENT_AUTHORITY, PATH_CONTACT, IMAGE);
        // The digits-only "#" pattern guarantees a numeric second segment for IMAGE_ID, which the
        // row methods read at index 1.
        uriMatcher.addURI(CONTENT_AUTHORITY, PATH_CONTACT + "/#", IMAGE_ID);
    }

    public UriMatcher getUriMatcher() {
        return uriMatcher;
    }

    private DBHelper dbHelper;

    private String TAG = "IMAGE";

    /**
     * Builds a row URI from the static CONTENT_URI, so 12 gives .../image/12; insert returns this
     * URI.
     */
    public static Uri setCalendarUri(long id) {
        return ContentUris.withAppendedId(CONTENT_URI, id);
    }

    /**
     * Adds "id = ?" after any caller selection and appends the id to the args last. For example,
     * selection "a = ?" with ["x"] on .../3 runs "(a = ?) AND (id = ?)" with ["x", "3"].
     */
    public Cursor getImageWithName(Uri uri, String[] strings, String s,
                                   String[] strings2, String orderBy) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables("alvedex_image");
        s = DatabaseUtils.concatenateWhere(s, "id = ?");
        strings2 = DatabaseUtils.appendSelectionArgs(strings2, new String[]{uri.getPathSegments().get(1)});

        return queryBuilder.query(dbHelper.getReadableDatabase(),
                strings, s, strings2, null, null, orderBy);
    }

    @Override
    public boolean onCreate() {
        // Must come before setUriMatcher, since the matcher registers whatever CONTENT_AUTHORITY
        // holds at that moment.
        CONTENT_AUTHORITY = getContext().getResources().getString(R.string.image_provider);
        dbHelper = new DBHelper(getContext());
        setUriMatcher();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {

        Cursor cursor;

        // An unmatched URI throws here, so the notification step below is reached only with a
        // cursor.
        switch (uriMatcher.match(uri)) {
            case IMAGE:
                cursor = dbHelper.getReadableDatabase().query(
                        "alvedex_image",
                        projection, selection, selectionArgs, null, null,
                        sortOrder);
                break;
            case IMAGE_ID:
                cursor = getImageWithName(uri, projection, selection,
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
            case IMAGE:
                return CONTENT_TYPE;
            case IMAGE_ID:
                return CONTENT_ITEM_TYPE;
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }

    }

    /**
     * All values go in one transaction. A -1 from insert skips that value without rolling back the
     * others, and the count of successful rows is returned. A nonzero count triggers notification.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int bulkCountInsert = 0;
        switch (getUriMatcher().match(uri)) {
            case IMAGE:
                db.beginTransaction();
                try {
                    for (ContentValues value : values) {

                        long row = db.insert("alvedex_image", null, value);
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
                // Falls back to the framework version, which calls insert once per value, and
                // insert throws for any URI except the collection.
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
            case IMAGE:
                rowId = db.insert("alvedex_image", "", values);
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }

        // Both -1 (failure) and 0 fall through to the SQLException.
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
            case IMAGE:
                rowsDeleted = db.delete("alvedex_image", selection,
                        selectionArgs);

                break;
            case IMAGE_ID:
                // Row deletes put the numeric id straight into the SQL and AND it with the
                // caller's selection in parentheses. The caller's args bind only to the caller's
                // placeholders.
                String id = uri.getPathSegments().get(1);
                rowsDeleted = db.delete("alvedex_image", "id"
                                + " = "
                                + id
                                + (!TextUtils.isEmpty(selection) ? " AND (" + selection
                                + ")" : ""), selectionArgs);
                break;

            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
        // A null selection always notifies, even when nothing was deleted. Otherwise notification
        // needs at least one deleted row.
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
            case IMAGE:
                rowsUpdated = db.update("alvedex_image", values, selection, selectionArgs);
                break;
            case IMAGE_ID:
                String id = uri.getPathSegments().get(1);
                // Uses the same id-plus-selection scheme as delete; for example, .../4 with "a =
                // ?" updates where "id = 4 AND (a = ?)".
                rowsUpdated = db.update("alvedex_image", values, "id" + " = " + id
                                + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""),
                        selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);

        }
        // Notifies regardless of how many rows changed.
        getContext().getContentResolver().notifyChange(uri, null);
        return rowsUpdated;
    }

}
