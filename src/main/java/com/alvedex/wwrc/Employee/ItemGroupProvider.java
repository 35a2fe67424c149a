/*
 * Exposes the alvedex_item_group table of the DBHelper database through a ContentProvider.
 * onCreate replaces the authority with a string resource, creates the helper and builds the URI
 * matcher. The query, insert, bulkInsert, update, delete and getType calls all start by matching
 * the URI against that matcher, so onCreate must run before any of them. The collection URI works
 * on the whole table with the caller's selection, while the numeric item URI adds an id condition
 * taken from its last segment. Writes notify the ContentResolver on the given URI, and query
 * registers its cursor for those notifications so observers reload.
 */
package com.alvedex.wwrc.Employee;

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
import androidx.annotation.Nullable;

import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.DBHelper;

public class ItemGroupProvider extends ContentProvider{
    /**
     * Not final, because onCreate overwrites it from R.string.item_group_provider.
     * BASE_CONTENT_URI, CONTENT_URI and the two MIME strings below are built from the value it
     * holds when the class loads, not from the resource value.
     */
    private static String CONTENT_AUTHORITY = "com.alvedex.wwrc.item_group.provider";
    private static final int ITEM_GROUP = 1;
    private static final int ITEM_GROUP_ID = 2;
    private static final String PATH_CONTACT = "item_group";
    private static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);
    /**
     * Type strings returned by getType, the first for the collection URI and the second for a
     * single-row URI.
     */
    private static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + "item_group";
    private static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_AUTHORITY + "item_group";
    public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("item_group").build();
    private DBHelper dbHelper;
    /**
     * Null until setUriMatcher runs from onCreate; getUriMatcher returns this field as is.
     */
    private UriMatcher uriMatcher = null;

    /**
     * Registers item_group as ITEM_GROUP and item_group/ followed by a number as ITEM_GROUP_ID (#
     * matches digits only), under the authority current at call time. Any other path yields
     * NO_MATCH.
     */
    public void setUriMatcher() {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(CONTENT_AUTHORITY, "item_group", ITEM_GROUP);
        uriMatcher.addURI(CONTENT_AUTHORITY, "item_group/#", ITEM_GROUP_ID);
    }

    public UriMatcher getUriMatcher() {
        return uriMatcher;
    }

    /**
     * Builds a single-row URI by appending the id as the last path segment, e.g. 12 gives
     * CONTENT_URI/12; insert uses it for its return value.
     */
    public static Uri setCalendarUri(long calId) {
        return ContentUris.withAppendedId(CONTENT_URI, calId);
    }

    /**
     * Queries one row for an ITEM_GROUP_ID URI by ANDing "id = ?" onto the caller's selection and
     * appending the parsed id to its arguments. For example, selection "name = ?" with args {"A"}
     * and URI .../item_group/7 becomes "(name = ?) AND (id = ?)" with {"A", "7"}. A null selection
     * yields just the id condition.
     */
    public Cursor getCalendarWithName(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder){
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables("alvedex_item_group");
        selection = DatabaseUtils.concatenateWhere(selection, "id = ?");
        selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{String.valueOf(ContentUris.parseId(uri))});
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        return queryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public boolean onCreate() {
        // Must run before setUriMatcher so the matcher registers the resource authority rather
        // than the initial one.
        CONTENT_AUTHORITY = getContext().getResources().getString(R.string.item_group_provider);

        dbHelper = new DBHelper(getContext());
        setUriMatcher();
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        Cursor cursor;
        // Unmatched URIs throw here, so cursor is always assigned before the notification step
        // below.
        switch (getUriMatcher().match(uri)) {
            case ITEM_GROUP:
                SQLiteDatabase db = dbHelper.getReadableDatabase();
                cursor = db.query("alvedex_item_group", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case ITEM_GROUP_ID:
                cursor = getCalendarWithName(uri, projection, selection, selectionArgs, sortOrder);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Ties the cursor to the requested URI, so a notifyChange from the write methods on that
        // URI tells observers such as CursorLoader to reload.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;

    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        // Mirrors the matcher cases: the collection path reports the directory type and the
        // numeric path the single-item type.
        switch (getUriMatcher().match(uri)) {
            case ITEM_GROUP:
                return CONTENT_TYPE;
            case ITEM_GROUP_ID:
                return CONTENT_ITEM_TYPE;
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
    }

    @Override
    public int bulkInsert(@NonNull Uri uri, @NonNull ContentValues[] values) {
        SQLiteDatabase sqlDB = dbHelper.getWritableDatabase();
        int numberInserted = 0;
        switch (getUriMatcher().match(uri)) {
            case ITEM_GROUP:
                long newId;
                // All rows go into one transaction and commit together at endTransaction.
                // setTransactionSuccessful is reached only if no insert throws; otherwise the
                // finally block ends the transaction without it and the batch is rolled back.
                sqlDB.beginTransaction();
                try {
                    for (ContentValues cv:values) {
                        newId = sqlDB.insert("alvedex_item_group",null, cv);
                        // insert returns -1 when a row is rejected, so that row is left out of the
                        // count instead of aborting the batch; e.g. 5 values with 1 rejected
                        // returns 4.
                        if (newId != -1) {
                            numberInserted++;
                        }
                    }
                    sqlDB.setTransactionSuccessful();
                } finally {
                    sqlDB.endTransaction();
                }

                // Observers are notified only when at least one row was written.
                if (numberInserted >0) {
                    getContext().getContentResolver().notifyChange(uri,null);
                }
                return numberInserted;
            default:
                // Any other URI, including a single-row one, falls back to the base
                // ContentProvider behaviour.
                return super.bulkInsert(uri, values);
        }
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        switch (getUriMatcher().match(uri)) {
            case ITEM_GROUP:
                long ID = db.insert("alvedex_item_group", "", values);
                // Any positive row id counts as success and yields that row's URI; otherwise
                // SQLException is thrown instead of returning null.
                if(ID > 0) {
                    Uri _uri = ItemGroupProvider.setCalendarUri(ID);
                    getContext().getContentResolver().notifyChange(uri, null);
                    return _uri;
                }
                throw new SQLException("Failed to insert row into " + uri);
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        String id;
        int deleteCount = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        switch (getUriMatcher().match(uri)) {
            case ITEM_GROUP:
                // delete all the records of the table
                deleteCount = db.delete("alvedex_item_group", selection, selectionArgs);
                break;
            case ITEM_GROUP_ID:
                // delete a particular record
                id = uri.getPathSegments().get(1);
                deleteCount = db.delete("alvedex_item_group",
                        "id" + " = " + id + (!TextUtils.isEmpty(selection) ? " AND (" +
                                selection + ')' : ""), selectionArgs);
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
        // Notify the context's ContentResolver if the cursor result set changes
        if (selection == null || deleteCount != 0) {
            // A null selection notifies even when nothing was deleted; a non-null one notifies
            // only when deleteCount is nonzero.
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return deleteCount;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String id;
        int updateCount;
        switch (getUriMatcher().match(uri)) {
            case ITEM_GROUP:
                updateCount = db.update("alvedex_item_group", values, selection, selectionArgs);
                break;
            case ITEM_GROUP_ID:
                // Builds the same id-plus-selection clause as delete.
                id = uri.getPathSegments().get(1);
                updateCount = db.update("alvedex_item_group", values,
                        "id" + " = " + id + (!TextUtils.isEmpty(selection) ? " AND (" +
                                selection + ')' : ""), selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Notify the context's ContentResolver if the cursor result set changes
        getContext().getContentResolver().notifyChange(uri, null);
        // Unlike delete, observers are notified even when updateCount is 0.
        return updateCount;
    }
}
