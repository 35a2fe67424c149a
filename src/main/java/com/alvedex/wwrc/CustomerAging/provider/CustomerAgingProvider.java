/*
 * Serves the alvedex_customer_aging table of the database opened by DBHelper through a content
 * authority that onCreate reads from a string resource. A UriMatcher built in onCreate sorts each
 * request into a whole-table case or a single-row case, and query, getType, insert, delete and
 * update branch on that result. Writes report changes through the ContentResolver, and cursors
 * returned by query carry the request URI as their notification URI, so they can reload. onCreate
 * must run before any other method, because the matcher and the helper are null until then.
 */
package com.alvedex.wwrc.CustomerAging.provider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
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
 * Exposes the alvedex_customer_aging table under the stock_alert path, as a directory URI and as a
 * single-row URI with a numeric id.
 */
public class CustomerAgingProvider extends ContentProvider{

    /**
     * Not final, because onCreate replaces it with the resource value before setUriMatcher reads
     * it. The URI and MIME type constants below are computed once, when the class loads, from the
     * value written here.
     */
    private static String CONTENT_AUTHORITY = "com.alvedex.wwrc.customer_aging.provider";

    /**
     * These are the codes that uriMatcher.match returns. setUriMatcher registers the literals 1
     * and 2, so these constants must keep those values for the switch statements to hit.
     */
    private static final int CUSTOMERAGING = 1;
    private static final int CUSTOMERAGING_ID = 2;

    private static final String PATH_CONTACT = "stock_alert";

    private static final Uri BASE_CONTENT_URI =
            Uri.parse("content://" + CONTENT_AUTHORITY);

    private static final String CONTENT_TYPE =
            ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + PATH_CONTACT;
    private static final String CONTENT_ITEM_TYPE =
            ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_AUTHORITY + PATH_CONTACT;

    /**
     * Uri Match Pattern
     */
    private UriMatcher uriMatcher = null;

    /**
     * Registers the bare path for the whole table and the path plus a numeric segment (#) for a
     * single row. Any other URI gives NO_MATCH, which query, getType, insert, delete and update
     * turn into an exception.
     */
    public void setUriMatcher(){
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(CONTENT_AUTHORITY, "stock_alert", 1);
        uriMatcher.addURI(CONTENT_AUTHORITY, "stock_alert/#", 2);
    }

    public UriMatcher getUriMatcher(){
        return uriMatcher;
    }

    public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_CONTACT).build();

    /**
     * Builds the single-row URI for a row id; for example, id 42 gives CONTENT_URI with /42
     * appended. insert returns this URI for a new row.
     */
    public static Uri setCalendarUri(long id){
        return ContentUris.withAppendedId(CONTENT_URI, id);
    }

    private DBHelper dbHelper;




    /**
     * Queries the same table as the directory case, limited to the numeric id from the URI and
     * combined with the caller's selection, arguments and sort order.
     */
    public Cursor getNewsWithName(Uri uri, String[] projection, String selection,
                                  String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("alvedex_customer_aging");
        // concatenateWhere wraps both parts. A selection of "status = ?" with args ["1"] and a URI
        // ending in /stock_alert/7 becomes "(status = ?) AND (id = ?)" with args ["1", "7"]. The
        // id goes last because its placeholder comes last. With no selection, the clause is just
        // "id = ?".
        selection = DatabaseUtils.concatenateWhere(selection, "id = ?");
        selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getPathSegments().get(1)});
        return builder.query(dbHelper.getReadableDatabase(), projection,
                selection,
                selectionArgs, null, null, sortOrder);
    }

    @Override
    public boolean onCreate() {
        // The authority is replaced before setUriMatcher is called, so the matcher registers the
        // resource value.
        CONTENT_AUTHORITY = getContext().getResources().getString(R.string.customer_aging_provider);
        dbHelper = new DBHelper(getContext());
        setUriMatcher();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        Cursor queryCursor;
        switch (uriMatcher.match(uri)) {
            case CUSTOMERAGING:
                SQLiteDatabase db = dbHelper.getReadableDatabase();
                queryCursor = db.query("alvedex_customer_aging", projection, selection, selectionArgs,
                        null, null, sortOrder);
                break;
            case    CUSTOMERAGING_ID:
                queryCursor = getNewsWithName(uri, projection, selection, selectionArgs, sortOrder);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Tying the cursor to the request URI means that notifyChange calls on that URI, which the
        // write methods make, reach this cursor's observers.
        queryCursor.setNotificationUri(getContext().getContentResolver(), uri);
        return queryCursor;
    }

    @Override
    public String getType(Uri uri) {
        final int match = uriMatcher.match(uri);
        switch (match) {
            case CUSTOMERAGING:
                return CONTENT_TYPE;
            case CUSTOMERAGING_ID:
                return CONTENT_ITEM_TYPE;
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int rowInserted = 0;
        // Only the whole-table URI takes the batched path. Other URIs fall back to the base
        // implementation, which calls insert once per value, and insert throws for the single-row
        // URI.
        if (getUriMatcher().match(uri) != CUSTOMERAGING) {
            return super.bulkInsert(uri, values);
        }
        // All rows are inserted under one transaction, which is committed even if some inserts
        // return -1. Those rows are skipped and not counted.
        db.beginTransaction();
        try {
            for (ContentValues value : values) {
                //Perform a single row insert
                long _id = db.insert("alvedex_customer_aging", null, value);
                if (_id != -1) {

                    rowInserted++;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        // Observers are notified once, after the commit, and only when at least one row was
        // inserted.
        if (rowInserted > 0) {
            Context context = getContext();
            context.getContentResolver().notifyChange(uri, null);
        }
        return rowInserted;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        long _id;
        Uri uri_t;
        switch (getUriMatcher().match(uri)) {
            case CUSTOMERAGING:
                _id = db.insert("alvedex_customer_aging", "", values);
                // insert returns -1 on failure, so a positive id means the row exists. Observers
                // of the directory URI are told, and the caller gets the row's own URI.
                if (_id > 0) {

                    uri_t = setCalendarUri(_id);
                    Context context = getContext();
                    context.getContentResolver().notifyChange(uri, null);
                    return uri_t;
                }
                throw new SQLException("Failed to insert row into " + uri);
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {

        final SQLiteDatabase db = dbHelper.getWritableDatabase();

        final int match = getUriMatcher().match(uri);
        int rowsDeleted;

        switch (match) {

            case CUSTOMERAGING:
                // With a null selection SQLite removes every row, and HttpHelper calls it this way
                // to clear the table.
                rowsDeleted = db.delete("alvedex_customer_aging", selection, selectionArgs);
                break;

            case CUSTOMERAGING_ID:
                // For a single-row delete, a selection is ANDed in parentheses; for example, id 7
                // with "status = 1" gives "id = 7 AND (status = 1)".
                String productId = uri.getPathSegments().get(1);
                rowsDeleted = db.delete("alvedex_customer_aging",
                        "id" + " = " + productId + (!TextUtils.isEmpty(selection) ?
                                " AND (" + selection + ")" : ""),
                        selectionArgs);
                break;

            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }

        // Notify any registered content observers of the mutation
        if (selection == null || rowsDeleted != 0) {
            Context context = getContext();
            context.getContentResolver().notifyChange(uri, null);
        }

        // Return the number of rows deleted
        return rowsDeleted;

    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        int rowsUpdated;
        switch (uriMatcher.match(uri)) {
            case CUSTOMERAGING:
                rowsUpdated = db.update("alvedex_customer_aging", contentValues,
                        selection, selectionArgs);
                break;
            case    CUSTOMERAGING_ID:
                //Update by row id
                String category_id = uri.getPathSegments().get(1);
                // The id clause is built the same way as in delete, with the caller's selection
                // ANDed in parentheses.
                rowsUpdated = db.update("alvedex_customer_aging", contentValues,
                        "id" + " = " + category_id + (!TextUtils.isEmpty(selection) ?
                                " AND (" + selection + ")" : ""),
                        selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Unlike delete, update notifies observers even when no row changed.
        Context context = getContext();
        context.getContentResolver().notifyChange(uri, null);

        return rowsUpdated;
    }


}
