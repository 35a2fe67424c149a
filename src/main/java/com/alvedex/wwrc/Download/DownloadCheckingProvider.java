/*
 * Serves the alvedex_download_checking table in two URI shapes: the whole table, and one row
 * picked by a numeric id appended to the path. Each call matches its URI against the matcher built
 * in onCreate, then runs the query, insert, update or delete on the table, and write calls tell
 * the ContentResolver that the URI changed. Cursors from query are registered on their URI, so
 * those change notices reach whoever observes them. onCreate must have run before any other
 * method, since the matcher stays null until then.
 */
package com.alvedex.wwrc.Download;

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
 * Content provider for the "alvedex_download_checking" table, reached through CONTENT_URI. Every
 * method opens the database through the DBHelper that onCreate creates.
 */
public class DownloadCheckingProvider extends ContentProvider {
    /**
     * Not final, yet BASE_CONTENT_URI, both MIME types and CONTENT_URI copy it once at class load,
     * while setUriMatcher reads it again at runtime; the two reads must agree for calls through
     * CONTENT_URI to match.
     */
    private static String CONTENT_AUTHORITY = "com.alvedex.wwrc.download_checking.provider";
    private static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);
    private static final String PATH_CONTACT = "download_checking";
    /**
     * Authority and path are joined without a separator, e.g.
     * "vnd.android.cursor.dir/com.alvedex.wwrc.download_checking.providerdownload_checking".
     */
    private static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + PATH_CONTACT;
    private static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_AUTHORITY + PATH_CONTACT;
    public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
            .appendPath(PATH_CONTACT).build();
    private UriMatcher uriMatcher = null;
    private static final int DOWNLOAD_CHECKING = 1;
    private static final int DOWNLOAD_CHECKING_ID = 2;
    private DBHelper dbHelper;
    private String TAG="DOWNLOAD_CHECKING";

    /**
     * The "#" pattern matches only a numeric segment, so .../download_checking/5 gives
     * DOWNLOAD_CHECKING_ID, while .../download_checking/abc gives NO_MATCH and reaches the default
     * branch of every switch below.
     */
    public void setUriMatcher() {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(CONTENT_AUTHORITY, PATH_CONTACT, DOWNLOAD_CHECKING);
        uriMatcher.addURI(CONTENT_AUTHORITY, PATH_CONTACT + "/#", DOWNLOAD_CHECKING_ID);
    }

    public UriMatcher getUriMatcher(){
        return this.uriMatcher;
    }

    /**
     * Builds a row URI, e.g. id 12 gives .../download_checking/12; insert returns it as the new
     * row's address.
     */
    public static Uri setCalendarUri(long id) {
        return ContentUris.withAppendedId(CONTENT_URI, id);
    }


    /**
     * DatabaseUtils.concatenateWhere ANDs "id = ?" onto any caller selection, and the id from path
     * segment 1 is appended as the last argument, so it fills that final placeholder. For
     * .../download_checking/7 with selection "type = ?" and args {"x"}, the query is "(type = ?)
     * AND (id = ?)" with {"x", "7"}; with no selection it is just "id = ?".
     */
    public Cursor getEventWithName(Uri uri, String[] projection,
                                   String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables("alvedex_download_checking");
        selection = DatabaseUtils.concatenateWhere(selection, "id = ?");
        selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getPathSegments().get(1)});
        return qb.query(dbHelper.getReadableDatabase(), projection,
                selection, selectionArgs, null, null, sortOrder);
    }



    /**
     * Returns true so the platform treats the provider as started; the matcher is built here, so
     * it is ready before the first query or write arrives.
     */
    @Override
    public boolean onCreate() {
        dbHelper = new DBHelper(getContext());
        setUriMatcher();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor;

        switch (uriMatcher.match(uri)) {
            case DOWNLOAD_CHECKING_ID:
                cursor = getEventWithName(uri, projection, selection,
                        selectionArgs, sortOrder);
                break;
            case DOWNLOAD_CHECKING:
                cursor = dbHelper.getReadableDatabase().query(
                        "alvedex_download_checking", projection, selection, selectionArgs, null, null,
                        sortOrder);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);

        }
        // Registering on the request URI is what lets the notifyChange calls in the write methods
        // reach observers of this cursor.
        cursor.setNotificationUri(
                (getContext()).getContentResolver(), uri);

        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        switch (uriMatcher.match(uri)) {
            case DOWNLOAD_CHECKING:
                return CONTENT_TYPE;
            case DOWNLOAD_CHECKING_ID:
                return CONTENT_ITEM_TYPE;
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
    }

    /**
     * Only the table URI is handled here; other URIs go to the default ContentProvider.bulkInsert,
     * which calls insert once per value, and insert throws for them.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] valuesArray) {
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        int match = getUriMatcher().match(uri);

        switch (match) {
            case DOWNLOAD_CHECKING:
                db.beginTransaction();
                int returnCount = 0;
                try {
                    // All inserts share one transaction; a row whose insert returns -1 is skipped
                    // and not counted, while the rest still commit. Five values with one rejected
                    // return 4.
                    for (ContentValues values : valuesArray) {
                        long _id = db.insert("alvedex_download_checking", null, values);
                        if (_id != -1) {
                            returnCount++;
                            Log.i(TAG, String.valueOf(_id));
                        }
                    }
                    db.setTransactionSuccessful();
                } finally {
                    // Runs even if an insert throws; without setTransactionSuccessful having been
                    // reached, ending the transaction rolls back the whole batch.
                    db.endTransaction();
                }
                if (returnCount > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                return returnCount;
        }
        return super.bulkInsert(uri, valuesArray);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        int match = getUriMatcher().match(uri);
        Uri newUri;

        switch (match) {
            case DOWNLOAD_CHECKING:
                // SQLiteDatabase.insert returns -1 on failure, so any id not above 0 becomes an
                // SQLException instead of a row URI.
                long id = db.insert("alvedex_download_checking", "", values);
                if (id > 0) {
                    newUri = setCalendarUri(id);
                } else {
                    throw new SQLException("Failed to insert row into " + uri);
                }
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }

        getContext().getContentResolver().notifyChange(uri, null);
        return newUri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        int match = getUriMatcher().match(uri);
        int rowsDeleted;

        switch (match) {
            case DOWNLOAD_CHECKING:
                rowsDeleted = db.delete("alvedex_download_checking", selection, selectionArgs);
                break;
            case DOWNLOAD_CHECKING_ID:
                // Segment 0 is "download_checking", so segment 1 is the numeric id; a non-empty
                // caller selection is ANDed in brackets, e.g. id 3 with "type = ?" deletes where
                // "id = 3 AND (type = ?)".
                String id = uri.getPathSegments().get(1);
                rowsDeleted = db.delete("alvedex_download_checking",
                        "id"
                                + " = "
                                + id
                                + (!TextUtils.isEmpty(selection) ? " AND ("
                                + selection + ')' : ""), selectionArgs);
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }

        // Notifies when rows were removed, and also whenever selection is null, even if nothing
        // matched and the count is 0.
        if (selection == null || rowsDeleted != 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return rowsDeleted;
    }

    @Override
    public int update(Uri uri, ContentValues values,
                      String selection, String[] selectionArgs) {
        final SQLiteDatabase db = dbHelper
                .getWritableDatabase();

        int rowsUpdated;

        switch (uriMatcher.match(uri)) {
            case DOWNLOAD_CHECKING:
                rowsUpdated = db.update("alvedex_download_checking",
                        values, selection, selectionArgs);
                break;
            case DOWNLOAD_CHECKING_ID:
                String id = uri.getPathSegments().get(1);
                rowsUpdated = db.update("alvedex_download_checking",
                        values, "id" + " = " + id
                                + (!TextUtils.isEmpty(selection) ? " AND ("
                                + selection + ")" : ""), selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Unlike delete, observers are notified even when no row was updated.
        getContext().getContentResolver().notifyChange(uri, null);

        return rowsUpdated;
    }

}
