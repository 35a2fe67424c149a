/*
 * Exposes the local "alvedex_profile" SQLite table through a content provider: "profile" addresses
 * the whole table and "profile/#" one row by its id column. onCreate reads the authority from a
 * string resource, opens DBHelper and builds the UriMatcher, and every CRUD method matches the URI
 * before touching the database. Single-row operations add an id condition to any caller selection.
 * Writes notify the ContentResolver on the request URI, and query registers its cursor on that
 * same URI, so observers of that URI see changes.
 */
package com.alvedex.wwrc.Profile;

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
 * Content provider over the "alvedex_profile" table. It serves the collection URI "profile" and the
 * single-row URI "profile/#".
 */
public class ProfileProvider extends ContentProvider {
    // an arbitrary number to uniquely identify our URI's
    private static final int PROFILE = 1;
    private static final int PROFILE_ID = 2;

    // content authority
    private static String CONTENT_AUTHORITY = "com.alvedex.wwrc.profile.provider";
    // base content URI
    private static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);
    // path for the URI's we're working with
    private static final String PATH_CONTACT = "profile";
    // mime type
    private static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + PATH_CONTACT;
    /**
     * The authority and path are joined without a separator, giving
     * "vnd.android.cursor.item/com.alvedex.wwrc.profile.providerprofile".
     */
    private static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_AUTHORITY + PATH_CONTACT;
    // content uri
    public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_CONTACT).build();
    // uri matcher
    private UriMatcher uriMatcher = null;
    // db helper
    private DBHelper dbHelper;

    /**
     * Registers both URI patterns under the current CONTENT_AUTHORITY, so it must run after
     * onCreate has replaced the authority from resources; "#" matches numeric segments only.
     */
    public void setUriMatcher() {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(CONTENT_AUTHORITY, PATH_CONTACT, PROFILE);
        uriMatcher.addURI(CONTENT_AUTHORITY, PATH_CONTACT + "/#", PROFILE_ID);
    }

    /**
     * Returns null until onCreate has called setUriMatcher.
     */
    public UriMatcher getUriMatcher() {
        return uriMatcher;
    }

    /**
     * Builds a single-row URI from a row id, e.g. 5 gives ".../profile/5".
     */
    public static Uri setCalendarUri(long newId) {
        return ContentUris.withAppendedId(CONTENT_URI, newId);
    }

    public ProfileProvider() {
    }

    /**
     * Serves "profile/#": the id from path segment 1 is ANDed with the caller's filter. For
     * example, selection "name=?" with args ["x"] on ".../profile/7" queries "(name=?) AND (id =
     * ?)" with ["x", "7"], while a null selection leaves just "id = ?".
     */
    public Cursor getNewsWithName(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables("alvedex_profile");
        selection = DatabaseUtils.concatenateWhere(selection, "id = ?");
        selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getPathSegments().get(1)});
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        return queryBuilder.query(database, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public boolean onCreate() {
        // The authority read here feeds the matcher, but CONTENT_URI and the MIME types were built
        // at class load from the initial literal and keep that value.
        CONTENT_AUTHORITY = this.getContext().getResources().getString(R.string.profile_provider);
        dbHelper = new DBHelper(getContext());
        setUriMatcher();
        return true;
    }

    /**
     * The table URI queries with the caller's arguments unchanged; an unmatched URI throws before
     * any cursor is created.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        Cursor cursor;

        switch (uriMatcher.match(uri)) {
            case PROFILE_ID:
                cursor = getNewsWithName(uri, projection, selection, selectionArgs, sortOrder);
                break;
            case PROFILE:
                SQLiteDatabase database = dbHelper.getReadableDatabase();
                cursor = database.query("alvedex_profile", projection, selection,
                        selectionArgs, null, null, sortOrder);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Ties the cursor to the request URI, so notifyChange calls from writes can trigger
        // reloads.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    /**
     * Unmatched URIs throw instead of returning null.
     */
    @Override
    public String getType(Uri uri) {
        String type = null;
        switch (uriMatcher.match(uri)) {
            case PROFILE:
                type = CONTENT_TYPE;
                break;
            case PROFILE_ID:
                type = CONTENT_ITEM_TYPE;
                break;
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
        return type;
    }

    /**
     * All inserts run in one transaction. Rows for which insert returns -1 are skipped and not
     * counted, and the change is notified only if at least one row went in. Other URIs fall back
     * to the base implementation.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        int numInserted = 0;
        SQLiteDatabase database = dbHelper.getWritableDatabase();

        switch (getUriMatcher().match(uri)) {
            case PROFILE:
                database.beginTransaction();
                try {
                    for (ContentValues cv : values) {
                        long newID = database.insert("alvedex_profile", null, cv);
                        if (newID != -1) ++numInserted;
                    }
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                if (numInserted > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                return numInserted;
            default:
                return super.bulkInsert(uri, values);
        }
    }

    /**
     * Only the table URI accepts inserts. A row id above zero notifies the table URI and returns
     * the row's URI; any other result throws SQLException.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = -1;
        SQLiteDatabase database = dbHelper.getWritableDatabase();

        switch (getUriMatcher().match(uri)) {
            case PROFILE:
                id = database.insert("alvedex_profile", "", values);
                // If record is added successfully
                if (id > 0) {
                    Uri uriCalendar = setCalendarUri(id);
                    getContext().getContentResolver().notifyChange(uri, null);
                    return uriCalendar;
                }
                throw new SQLException("Failed to insert row into " + uri);
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count;

        switch (getUriMatcher().match(uri)) {
            case PROFILE_ID:
                // The id from the URI is written into the clause text, and the caller selection is
                // wrapped in parentheses, e.g. ".../profile/3" with "a=?" gives "id = 3 AND
                // (a=?)".
                String id = uri.getPathSegments().get(1);
                count = db.delete("alvedex_profile", "id"
                        + " = " + id
                        + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""), selectionArgs);
                break;
            case PROFILE:
                count = db.delete("alvedex_profile", selection, selectionArgs);
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
        // Get the context and use the ContentResolver to notify it that it changed
        if (selection == null || count != 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        int rowsUpdated = 0;

        switch (uriMatcher.match(uri)) {
            case PROFILE_ID:
                // The where clause is built the same way as in delete, with the URI id inlined.
                String id = uri.getPathSegments().get(1);
                rowsUpdated = database.update("alvedex_profile", values, "id" + " = " + id
                        + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""), selectionArgs);
                break;
            case PROFILE:
                rowsUpdated = database.update("alvedex_profile", values, selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // The notification is sent even when zero rows changed.
        getContext().getContentResolver().notifyChange(uri, null);
        return rowsUpdated;
    }
}
