/*
 * Exposes the SQLite table alvedex_so_pending_for_delivery, opened through DBHelper, as a content
 * provider with two URI shapes: the whole table, and one row addressed by a trailing numeric id.
 * onCreate must run first, because it sets the authority from a string resource, creates the
 * DBHelper and builds the UriMatcher that every operation switches on. Writes notify observers on
 * the request URI, and query registers its cursor for those notifications, so cursors learn of the
 * delete and bulkInsert calls HttpHelper makes when it refreshes the table.
 */
package com.alvedex.wwrc.SoPendingforDelivery.provider;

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

public class SoPendingForDeliveryProvider extends ContentProvider {

    /**
     * Match code for the whole-table URI.
     */
    private static final int SOPENDINGFORDELIVERY = 1;
    /**
     * Match code for a URI that ends in a row id.
     */
    private static final int SOPENDINGFORDELIVERY_ID = 2;
    private static final String PATH_CONTACT = "so_pending_for_delivery";
    /**
     * Not final: onCreate overwrites it with the so_pending_for_delivery_provider resource before
     * building the matcher. BASE_CONTENT_URI, CONTENT_URI and the two type strings are computed at
     * class load from the value given here.
     */
    private static String CONTENT_AUTHORITY = "com.alvedex.wwrc.so_pending_for_delivery.provider";
    private static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    /**
     * Returned by getType for the whole-table URI; CONTENT_ITEM_TYPE below is returned for a row
     * URI.
     */
    private static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/"+ CONTENT_AUTHORITY+ PATH_CONTACT;
    private static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_AUTHORITY + PATH_CONTACT;

    public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_CONTACT)
            .build();

    private DBHelper dbHelper;

    /**
     * Null until onCreate calls setUriMatcher, so any operation that matches a URI before then
     * fails with a NullPointerException.
     */
    private UriMatcher uriMatcher = null;

    /**
     * Maps the table path to SOPENDINGFORDELIVERY and path/<digits> to SOPENDINGFORDELIVERY_ID.
     * Any other URI matches NO_MATCH (-1) and lands in each switch's default branch.
     */
    public void setUriMatcher() {
        this.uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        this.uriMatcher.addURI(CONTENT_AUTHORITY, PATH_CONTACT, SOPENDINGFORDELIVERY);
        this.uriMatcher.addURI(CONTENT_AUTHORITY, PATH_CONTACT + "/#", SOPENDINGFORDELIVERY_ID);
    }

    public UriMatcher getUriMatcher() {
        return this.uriMatcher;
    }

    /**
     * Builds the URI of a single row: id 42 gives CONTENT_URI/42, which the matcher resolves to
     * SOPENDINGFORDELIVERY_ID.
     */
    public static Uri setCalendarUri(long id) {
        return ContentUris.withAppendedId(CONTENT_URI, id);
    }

    /**
     * Single-row query. It takes the id from path segment 1 (after so_pending_for_delivery), ANDs
     * "id = ?" onto any caller selection, and appends the id after the caller's arguments so the
     * placeholders line up. With selection "company = ?", one argument and URI .../7, it runs
     * "(company = ?) AND (id = ?)" with that argument followed by "7".
     */
    public Cursor getNewsWithName(Uri uri, String[] projection,
                                  String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("alvedex_so_pending_for_delivery");
        selection = DatabaseUtils.concatenateWhere(selection, "id = ?");
        selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getPathSegments().get(1)});
        return builder.query(dbHelper.getReadableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public boolean onCreate() {
        CONTENT_AUTHORITY = getContext().getResources().getString(R.string.so_pending_for_delivery_provider);
        dbHelper = new DBHelper(getContext());
        setUriMatcher();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor;
        switch (uriMatcher.match(uri)) {
            case SOPENDINGFORDELIVERY:
                SQLiteDatabase db = dbHelper.getReadableDatabase();
                cursor = db.query("alvedex_so_pending_for_delivery", projection,
                        selection, selectionArgs, null, null, sortOrder);
                break;
            case SOPENDINGFORDELIVERY_ID:
                cursor = getNewsWithName(uri, projection, selection,
                        selectionArgs, sortOrder);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Ties the cursor to the request URI, so notifyChange calls from the write methods mark it
        // as changed.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        switch (this.uriMatcher.match(uri)) {
            case SOPENDINGFORDELIVERY:
                return CONTENT_TYPE;
            case SOPENDINGFORDELIVERY_ID:
                return CONTENT_ITEM_TYPE;
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        final SQLiteDatabase sqlDB = db;
        switch (getUriMatcher().match(uri)) {
            case SOPENDINGFORDELIVERY:
                int recordsInserted = 0;
                sqlDB.beginTransaction();
                try {
                    for (ContentValues cv : values) {
                        long newID = sqlDB.insert("alvedex_so_pending_for_delivery", null, cv);
                        if (newID != -1) {
                            recordsInserted++;
                        }
                    }
                    sqlDB.setTransactionSuccessful();
                } finally {
                    sqlDB.endTransaction();
                }
                if (recordsInserted > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                return recordsInserted;
            default:
                // Row URIs use ContentProvider's default, which calls insert for each value;
                // insert throws for those URIs.
                return super.bulkInsert(uri, values);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        switch (getUriMatcher().match(uri)) {
            case SOPENDINGFORDELIVERY:
                long _id = db.insert("alvedex_so_pending_for_delivery", "", values);
                if (_id > 0) {
                    Uri _uri = setCalendarUri(_id);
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
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        switch (getUriMatcher().match(uri)) {
            case SOPENDINGFORDELIVERY:
                int count1 = db.delete("alvedex_so_pending_for_delivery", selection, selectionArgs);
                if (selection == null || count1 != 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                return count1;
            case SOPENDINGFORDELIVERY_ID:
                // For a row URI, "id = ?" is joined with any non-empty caller selection in
                // parentheses, and the id goes first in the arguments to match its placeholder.
                // For .../7 and "company = ?", the clause is "id = ? AND (company = ?)" with "7"
                // first.
                String id = uri.getPathSegments().get(1);
                int count2 = db.delete("alvedex_so_pending_for_delivery", "id" + " = ?" +
                        (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""),
                        DatabaseUtils.appendSelectionArgs(new String[]{id}, selectionArgs));
                if (selection == null || count2 != 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                return count2;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int updateCount = 0;

        switch (uriMatcher.match(uri)) {
            case SOPENDINGFORDELIVERY_ID:
                String id = uri.getPathSegments().get(1);

                updateCount = db.update("alvedex_so_pending_for_delivery", values, "id" +
                                " = ?" +
                                (!TextUtils.isEmpty(selection) ? " AND (" +
                                        selection + ')' : ""),
                        DatabaseUtils.appendSelectionArgs(new String[]{id}, selectionArgs));
                break;
            case SOPENDINGFORDELIVERY:
                updateCount = db.update("alvedex_so_pending_for_delivery", values, selection,
                        selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Unlike delete and bulkInsert, this notifies for every matched URI, even when no row
        // changed.
        getContext().getContentResolver().notifyChange(uri, null);

        return updateCount;
    }
}
