/*
 * Exposes the local alvedex_favorite_contact SQLite table through a ContentProvider, with a
 * collection URI for the whole table and an item URI ending in a numeric id. onCreate must run
 * first, since it creates the DBHelper and the UriMatcher that query, getType, insert, bulkInsert,
 * delete and update all dispatch on. Reads return cursors registered for change notification on
 * the requested URI. Writes call notifyChange on that URI so those cursors and their loaders
 * reload.
 */
package com.alvedex.wwrc.Favorite;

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
 * Provide CRUD of favorite contacts using ContentProvider
 */
public class FavoriteContactProvider extends ContentProvider {

    /**
     * Not final. Class initialization builds BASE_CONTENT_URI, CONTENT_URI and both MIME types
     * from this starting value. onCreate later replaces it with a string resource, and only
     * setUriMatcher reads it after that.
     */
    private static String CONTENT_AUTHORITY = "com.alvedex.wwrc.favorite_contact.provider";
    private static final String PATH_FAVORITE_CONTACT = "favorite_contact";
    /**
     * Match codes returned by uriMatcher: 1 for the whole table and 2 for a single row addressed
     * by id.
     */
    private static final int FAVORITE_CONTACT = 1;
    private static final int FAVORITE_CONTACT_ID = 2;
    private static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);
    /**
     * Authority and path are joined with no separator, giving
     * "vnd.android.cursor.dir/com.alvedex.wwrc.favorite_contact.providerfavorite_contact".
     */
    private static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + PATH_FAVORITE_CONTACT;
    private static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_AUTHORITY + PATH_FAVORITE_CONTACT;
    public static final Uri CONTENT_URI =
            BASE_CONTENT_URI.buildUpon().appendPath(PATH_FAVORITE_CONTACT).build();
    /**
     * Null until onCreate calls setUriMatcher.
     */
    private UriMatcher uriMatcher = null;
    private DBHelper dbHelper;

    public void setUriMatcher() {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(CONTENT_AUTHORITY, PATH_FAVORITE_CONTACT, FAVORITE_CONTACT);
        // The # wildcard matches only digits, so favorite_contact/12 gives FAVORITE_CONTACT_ID
        // while favorite_contact/abc gives NO_MATCH (-1), which each switch below sends to its
        // default branch.
        uriMatcher.addURI(CONTENT_AUTHORITY, PATH_FAVORITE_CONTACT + "/#", FAVORITE_CONTACT_ID);
    }

    public UriMatcher getUriMatcher() {
        return uriMatcher;
    }

    /**
     * Builds an item URI from a row id; for example, 12 gives CONTENT_URI followed by /12. insert
     * returns this URI for the new row.
     */
    public static Uri setCalendarUri(long id) {
        return ContentUris.withAppendedId(CONTENT_URI, id);
    }


    /**
     * Serves single-row queries. Rows are narrowed to the uri's id, then by selection and
     * selectionArgs.
     */
    public Cursor getNewsWithName(Uri uri, String[] projection, String selection,
                                  String[] selectionArgs, String sortOrder){
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables("alvedex_favorite_contact");
        // concatenateWhere wraps both parts in parentheses, and the uri's id is appended as the
        // last argument to match the final placeholder. For example, selection "name=?" with args
        // {"Ann"} on .../favorite_contact/5 becomes "(name=?) AND (id = ?)" with {"Ann","5"}. A
        // null selection leaves only the id clause.
        selection = DatabaseUtils.concatenateWhere(selection, "id = ?");
        selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getLastPathSegment()});

        return queryBuilder.query(database, projection, selection,
                selectionArgs, null, null, sortOrder);
    }

    @Override
    public boolean onCreate() {
        CONTENT_AUTHORITY = getContext().getResources().getString(R.string.favorite_contact_provider);
        dbHelper = new DBHelper(getContext());
        setUriMatcher();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {

        Cursor cursor;
        switch (uriMatcher.match(uri)) {
            case FAVORITE_CONTACT:
                SQLiteDatabase database = dbHelper.getReadableDatabase();
                cursor = database.query("alvedex_favorite_contact", projection, selection,
                        selectionArgs, null, null, sortOrder);
                break;
            case FAVORITE_CONTACT_ID:
                cursor = getNewsWithName(uri, projection, selection, selectionArgs, sortOrder);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Registers the cursor on the requested URI, so a later notifyChange from a write on that
        // URI tells its observers to reload.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);

        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        switch (uriMatcher.match(uri)) {
            case FAVORITE_CONTACT:
                return CONTENT_TYPE;
            case FAVORITE_CONTACT_ID:
                return CONTENT_ITEM_TYPE;
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {

        SQLiteDatabase database = dbHelper.getWritableDatabase();
        int NumberOfRows = 0;
        switch (getUriMatcher().match(uri)) {
            case FAVORITE_CONTACT:
                // All inserts share one transaction. A row that insert rejects returns -1 and is
                // simply not counted, so with three values and one rejected, the call commits two
                // rows and returns 2.
                database.beginTransaction();
                try {
                    for (ContentValues value : values) {
                        if (database.insert("alvedex_favorite_contact", null, value) != -1)
                            NumberOfRows++;
                    }
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                // Observers are notified only when at least one row went in.
                if (NumberOfRows > 0) {
                    getContext().getContentResolver()
                            .notifyChange(uri, null);
                }
                return NumberOfRows;
            default:
                // Unmatched URIs fall back to the framework default, which calls insert once per
                // value.
                return super.bulkInsert(uri, values);
        }
}

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        long id;
        switch (getUriMatcher().match(uri)) {
            case FAVORITE_CONTACT:
                id = database.insert("alvedex_favorite_contact", "", values);
                // Only a positive row id counts as success; otherwise the SQLException below is
                // thrown. The returned URI points at the new row, but the change is announced on
                // the collection URI that was passed in.
                if (id > 0) {
                    Uri _uri = setCalendarUri(id);
                    getContext().getContentResolver()
                            .notifyChange(uri, null);
                    return _uri;
                }
                throw new SQLException("Failed to insert row into " + uri);
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        int count = 0;
        switch (getUriMatcher().match(uri)) {
            case FAVORITE_CONTACT:
                count = database.delete("alvedex_favorite_contact", selection, selectionArgs);
                break;
            case FAVORITE_CONTACT_ID:
                // Segment 1 is the numeric id after favorite_contact, and any caller selection is
                // ANDed in parentheses. For example, id 5 with "name=?" deletes where id = 5 AND
                // (name=?).
                String id = uri.getPathSegments().get(1);
                count = database.delete("alvedex_favorite_contact", "id" +
                                " = " + id +
                                (!TextUtils.isEmpty(selection) ? " AND (" +
                                        selection + ')' : ""),
                        selectionArgs);
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }

        // Notifies when rows were deleted, and also whenever selection is null, even if count is
        // 0.
        if (selection == null || count != 0) {
            // notify all listeners of changes and return itemCount
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        int rowsUpdated = 0;

        switch (uriMatcher.match(uri)) {
            case FAVORITE_CONTACT:
                rowsUpdated =
                        database.update("alvedex_favorite_contact", values, selection,
                                selectionArgs);
                break;
            case FAVORITE_CONTACT_ID:
                String id = uri.getPathSegments().get(1);
                rowsUpdated =
                        database.update("alvedex_favorite_contact", values,
                                "id" + " = " + id
                                        + (!TextUtils.isEmpty(selection) ? " AND ("
                                        + selection + ")" : ""),
                                selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Unlike delete, observers are notified even when no row changed.
        getContext().getContentResolver().notifyChange(uri, null);

        return rowsUpdated;
    }

}
