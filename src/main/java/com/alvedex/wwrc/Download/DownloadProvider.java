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
 * Content provider for the "alvedex_download" table, reached through CONTENT_URI. Its structure
 * matches the download-checking provider, with its own authority.
 */
public class DownloadProvider extends ContentProvider {
    /**
     * Copied once into BASE_CONTENT_URI, the MIME types and CONTENT_URI at class load, but read
     * again by setUriMatcher, so its value must not change after the class loads.
     */
    private static String CONTENT_AUTHORITY = "com.alvedex.wwrc.download.provider";
    private static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);
    private static final String PATH_CONTACT = "download";
    /**
     * No separator between authority and path, e.g.
     * "vnd.android.cursor.item/com.alvedex.wwrc.download.providerdownload".
     */
    private static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + PATH_CONTACT;
    private static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_AUTHORITY + PATH_CONTACT;
    public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
            .appendPath(PATH_CONTACT).build();
    private UriMatcher uriMatcher = null;
    private static final int DOWNLOAD = 1;
    private static final int DOWNLOAD_ID = 2;
    private DBHelper dbHelper;
    private String TAG="DOWNLOAD";

    /**
     * Code 1 is the bare table path and code 2 a path ending in digits; e.g. .../download/9 gives
     * DOWNLOAD_ID, and any other shape gives NO_MATCH.
     */
    public void setUriMatcher() {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(CONTENT_AUTHORITY, PATH_CONTACT, DOWNLOAD);
        uriMatcher.addURI(CONTENT_AUTHORITY, PATH_CONTACT + "/#", DOWNLOAD_ID);
    }

    public UriMatcher getUriMatcher(){
        return this.uriMatcher;
    }

    public static Uri setCalendarUri(long id) {
        return ContentUris.withAppendedId(CONTENT_URI, id);
    }


    /**
     * The id taken from path segment 1 is bound as the last selection argument, matching the "id =
     * ?" that concatenateWhere adds after the caller's clause; e.g. .../download/7 with no
     * selection runs "id = ?" with {"7"}.
     */
    public Cursor getEventWithName(Uri uri, String[] projection,
                                   String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables("alvedex_download");
        selection = DatabaseUtils.concatenateWhere(selection, "id = ?");
        selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getPathSegments().get(1)});
        return qb.query(dbHelper.getReadableDatabase(), projection,
                selection, selectionArgs, null, null, sortOrder);
    }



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
            case DOWNLOAD_ID:
                cursor = getEventWithName(uri, projection, selection,
                        selectionArgs, sortOrder);
                break;
            case DOWNLOAD:
                cursor = dbHelper.getReadableDatabase().query(
                        "alvedex_download", projection, selection, selectionArgs, null, null,
                        sortOrder);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);

        }
        // The cursor watches its own request URI, so later notifyChange calls from the write
        // methods reach it.
        cursor.setNotificationUri(
                (getContext()).getContentResolver(), uri);

        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        switch (uriMatcher.match(uri)) {
            case DOWNLOAD:
                return CONTENT_TYPE;
            case DOWNLOAD_ID:
                return CONTENT_ITEM_TYPE;
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
    }

    /**
     * Row URIs and unknown URIs fall through to ContentProvider.bulkInsert, which calls insert for
     * each value; insert throws UnsupportedOperationException for them.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] valuesArray) {
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        int match = getUriMatcher().match(uri);

        switch (match) {
            case DOWNLOAD:
                db.beginTransaction();
                int returnCount = 0;
                try {
                    // Rows that fail to insert (-1) are left out of the count but do not stop the
                    // others; the transaction still commits what went in.
                    for (ContentValues values : valuesArray) {
                        long _id = db.insert("alvedex_download", null, values);
                        if (_id != -1) {
                            returnCount++;
                            Log.i(TAG, String.valueOf(_id));
                        }
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                // Observers hear nothing when the batch is empty or every row failed, and the
                // method returns 0.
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
            case DOWNLOAD:
                // Any result not above 0, including the -1 failure value, is turned into an
                // SQLException.
                long id = db.insert("alvedex_download", "", values);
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
            case DOWNLOAD:
                rowsDeleted = db.delete("alvedex_download", selection, selectionArgs);
                break;
            case DOWNLOAD_ID:
                // The numeric id from segment 1 leads the where clause, and a non-empty caller
                // selection follows in brackets, e.g. "id = 3 AND (title = ?)".
                String id = uri.getPathSegments().get(1);
                rowsDeleted = db.delete("alvedex_download",
                        "id"
                                + " = "
                                + id
                                + (!TextUtils.isEmpty(selection) ? " AND ("
                                + selection + ')' : ""), selectionArgs);
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }

        // A null selection always notifies, even if 0 rows were deleted; a non-null one notifies
        // only when something was removed.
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
            case DOWNLOAD:
                rowsUpdated = db.update("alvedex_download",
                        values, selection, selectionArgs);
                break;
            case DOWNLOAD_ID:
                // Builds the same clause as delete: id 3 with "title = ?" updates where "id = 3
                // AND (title = ?)".
                String id = uri.getPathSegments().get(1);
                rowsUpdated = db.update("alvedex_download",
                        values, "id" + " = " + id
                                + (!TextUtils.isEmpty(selection) ? " AND ("
                                + selection + ")" : ""), selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Sent even when rowsUpdated is 0.
        getContext().getContentResolver().notifyChange(uri, null);

        return rowsUpdated;
    }

}
