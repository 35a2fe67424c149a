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

import androidx.annotation.NonNull;

import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.DBHelper;

/**
 * ContentProvider over the alvedex_dashboard table. The collection URI ends in "dashboard" and a
 * single row uses "dashboard/#".
 */
public class DashboardProvider extends ContentProvider {
    /**
     * The static URIs and MIME types below are built from this initial value when the class loads.
     * onCreate later reassigns it from R.string.dashboard_provider, and only the UriMatcher is
     * built from that new value.
     */
    private static String CONTENT_AUTHORITY = "com.alvedex.wwrc.dashboard.provider";
    private static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);
    private static final String PATH_CONTACT = "dashboard";
    /**
     * Authority and path are joined with no separator, giving for example
     * ".../com.alvedex.wwrc.dashboard.providerdashboard".
     */
    private static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + PATH_CONTACT;
    private static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_AUTHORITY + PATH_CONTACT;
    public static final Uri CONTENT_URI = DashboardProvider.BASE_CONTENT_URI.buildUpon().appendPath(PATH_CONTACT).build();
    private static final int DASHBOARD = 1;
    private static final int DASHBOARD_ID = 2;
    private UriMatcher uriMatcher = null;

    private DBHelper dbHelper;

    /**
     * Called from onCreate. Until then uriMatcher is null, and any method that matches a URI
     * throws NullPointerException.
     */
    public void setUriMatcher()
    {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(CONTENT_AUTHORITY, PATH_CONTACT, DASHBOARD);
        uriMatcher.addURI(CONTENT_AUTHORITY, PATH_CONTACT+"/#", DASHBOARD_ID);
    }

    public UriMatcher getUriMatcher() {
        return uriMatcher;
    }

    /**
     * Appends the row id to CONTENT_URI; id 7 gives ".../dashboard/7".
     */
    public static Uri setCalendarUri(long id) {
        return ContentUris.withAppendedId(CONTENT_URI,id);
    }

    public Cursor getNewsWithName(Uri uri, String[] projection, String selection,
                                  String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("alvedex_dashboard");
        selection = DatabaseUtils.concatenateWhere(selection, "id = ?");
        selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getPathSegments().get(1)});
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        return builder.query(db, projection, selection, selectionArgs,
                null, null, sortOrder);

    }

    @Override
    public boolean onCreate() {
        CONTENT_AUTHORITY = getContext().getResources().getString(R.string.dashboard_provider);
        dbHelper = new DBHelper(getContext());
        setUriMatcher();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int uriType = uriMatcher.match(uri);
        Cursor c;
        switch (uriType) {
            case DASHBOARD:
                String tableName = "alvedex_dashboard";
                c = dbHelper.getReadableDatabase().query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case DASHBOARD_ID:
                c = getNewsWithName(uri,projection,selection,selectionArgs,sortOrder);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Registering the request URI lets observing cursors reload when notifyChange fires for
        // it.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public String getType(Uri uri) {
        int uriType = uriMatcher.match(uri);

        switch (uriType) {
            case DASHBOARD:
                return CONTENT_TYPE;
            case DASHBOARD_ID:
                return CONTENT_ITEM_TYPE;
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
    }

    @Override
    public int bulkInsert(@NonNull Uri uri, @NonNull ContentValues[] values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Get the UriMatcher
        UriMatcher uriMatcher = getUriMatcher();
        switch (uriMatcher.match(uri)) {
            case DASHBOARD:
                // Do all the inserts in a single transaction
                db.beginTransaction();
                int rows = 0;
                // Loop over all ContentValue in ContentValues[]
                try {
                    for (ContentValues cv : values) {
                        // Try to insert rows
                        long position = 0;
                        position = db.insert("alvedex_dashboard", null, cv);
                        // A row that fails to insert (-1) is skipped rather than aborting, so the
                        // returned count can be smaller than values.length. The transaction still
                        // commits the rows that succeeded.
                        if (position != -1) {
                            rows++;
                        }
                    }
                    // Mark the transaction has successful
                    db.setTransactionSuccessful();
                } finally {
                    // If there was an error, then instead markt transaction as unsuccessful
                    db.endTransaction();
                }
                // If rows were inserted, then notify any observers
                if (rows > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                return rows;
            default:
                // Call super.bulkInsert(uri,values) to handle other single inserts in a loop
                return super.bulkInsert(uri, values);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // Get the UriMatcher
        UriMatcher uriMatcher = getUriMatcher();

        // Track the row ID
        long id;

        switch (uriMatcher.match(uri)) {
            case DASHBOARD:
                // a.- Insert values to database, when success we get an id
                id = db.insert("alvedex_dashboard", "", values);
                // b.- If failed to add row
                if (id <= 0) {
                    // SQLiteDatabase.insert returns -1 on failure, so any non-positive id is
                    // treated as a failed write.
                    throw new SQLException("Failed to insert row into " + uri);
                }
                // Create URI with ID to return
                Uri newUri = DashboardProvider.setCalendarUri(id);

                // Notify any observers of the change in the data set
                getContext().getContentResolver().notifyChange(uri, null);

                return newUri;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }

    // Delete rows, or a single row by ID
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // Get the UriMatcher
        UriMatcher uriMatcher = getUriMatcher();

        int rowsDeleted;

        switch (uriMatcher.match(uri)) {
            case DASHBOARD:
                rowsDeleted = db.delete("alvedex_dashboard",
                        selection, selectionArgs);
                break;
            case DASHBOARD_ID:
                // For ".../dashboard/5" the path segments are ["dashboard", "5"]. The "#" pattern
                // only matches digits, so this yields "id = 5", and any extra selection is ANDed
                // inside parentheses.
                String id = uri.getPathSegments().get(1);
                // Delete a single row given by the id in the URI
                rowsDeleted = db.delete("alvedex_dashboard", "id" + " = " + id +
                        (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""), selectionArgs);
                break;

            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
        // Notify any observers of the change in the data set
        // Only send notification if items were deleted of m selecction was null
        if (selection == null || rowsDeleted != 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return rowsDeleted;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        int uriType = uriMatcher.match(uri);

        int rowsUpdated;

        switch (uriType) {
            case DASHBOARD:
                rowsUpdated = db.update("alvedex_dashboard",
                        values,
                        selection,
                        selectionArgs);
                break;
            case DASHBOARD_ID:
                String id = uri.getPathSegments().get(1);
                rowsUpdated = db.update("alvedex_dashboard",
                        values,
                        "id" + " = " + id
                        + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""),
                        selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Unlike delete, update notifies observers even when zero rows changed.
        getContext().getContentResolver().notifyChange(uri, null);

        return rowsUpdated;
    }
}
