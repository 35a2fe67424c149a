/*
 * Exposes the alvedex_stock_alert table, opened through DBHelper, to other components through
 * content URIs. A UriMatcher maps the collection path to STOCKALERT and a path ending in a number
 * to STOCKALERT_ID. query, insert, update, delete and getType each switch on that code and throw
 * for URIs they do not handle; bulkInsert instead hands such URIs to the base class. onCreate must
 * run first, since it sets the authority, creates the DBHelper and builds the matcher that every
 * other method relies on. Write methods call notifyChange on the URI they received, so cursors
 * registered by query can refresh.
 */
package com.alvedex.wwrc.StockAlert.provider;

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
 * ContentProvider over table alvedex_stock_alert. It serves the collection URI stock_alert and the
 * single-row URI stock_alert/<number>.
 */
public class StockAlertProvider extends ContentProvider {

    private static final int STOCKALERT = 1;
    private static final int STOCKALERT_ID = 2;
    /**
     * This field is not final: onCreate replaces it with the stock_alert_provider string resource,
     * and setUriMatcher registers paths under whatever value it holds at that moment.
     * BASE_CONTENT_URI and CONTENT_URI are built from the value present when the class loads.
     */
    private static String CONTENT_AUTHORITY = "com.alvedex.wwrc.stock_alert.provider";
    private static final String PATH_CONTACT = "stock_alert";
    private static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);
    /**
     * There is no separator between authority and path, e.g.
     * vnd.android.cursor.dir/com.alvedex.wwrc.stock_alert.providerstock_alert.
     */
    private static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + PATH_CONTACT;
    private static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_AUTHORITY + PATH_CONTACT;
    public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_CONTACT).build();
    private UriMatcher uriMatcher = null;
    private DBHelper dbHelper;

    /**
     * Paths must be registered before any match is attempted. A URI matching neither path yields
     * NO_MATCH, which falls to the default branches. The # wildcard matches digits only, so
     * stock_alert/42 maps to STOCKALERT_ID while stock_alert/abc matches nothing.
     */
    public void setUriMatcher() {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

        uriMatcher.addURI(CONTENT_AUTHORITY, PATH_CONTACT, STOCKALERT);
        uriMatcher.addURI(CONTENT_AUTHORITY, PATH_CONTACT + "/#", STOCKALERT_ID);

    }

    public UriMatcher getUriMatcher() {
        return uriMatcher;
    }

    /**
     * Appends a row id to CONTENT_URI; for example, 7 gives .../stock_alert/7. insert uses this to
     * build the URI it returns for a new row.
     */
    public static Uri setCalendarUri(long value) {
        return ContentUris.withAppendedId(CONTENT_URI, value);
    }

    /**
     * Restricts the caller's query to the row id taken from the second path segment. For
     * stock_alert/42 with selection buyer = ? and args [X], concatenateWhere gives (buyer = ?) AND
     * (id = ?) with args [X, 42]. With no caller selection, the filter is just id = ?.
     */
    public Cursor getNewsWithName(Uri uri, String[] projection, String selection,
                                  String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("alvedex_stock_alert");
        selection = DatabaseUtils.concatenateWhere(selection, "id = ?");
        selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getPathSegments().get(1)});

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        return builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public boolean onCreate() {
        CONTENT_AUTHORITY = getContext().getResources().getString(R.string.stock_alert_provider);
        dbHelper = new DBHelper(getContext());
        setUriMatcher();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor c = null;
        switch (getUriMatcher().match(uri)) {
            case STOCKALERT:
                c = dbHelper.getReadableDatabase().query("alvedex_stock_alert", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case STOCKALERT_ID:
                c = getNewsWithName(uri, projection, selection, selectionArgs, sortOrder);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Registers the cursor for change notifications on the request URI, so notifyChange calls
        // from the write methods can reach it. Unknown URIs have already thrown above, so c is
        // non-null here.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public String getType(Uri uri) {
        switch (getUriMatcher().match(uri)) {
            case STOCKALERT:
                return CONTENT_TYPE;

            case STOCKALERT_ID:
                return CONTENT_ITEM_TYPE;

            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int numInserted = 0;
        switch (getUriMatcher().match(uri)) {
            case STOCKALERT:
                // Runs every insert inside one transaction and commits once at the end. A row
                // whose insert returns -1 is skipped and not counted, but the other rows are not
                // rolled back. endTransaction in the finally block commits if
                // setTransactionSuccessful was reached, and rolls back if an exception escaped the
                // loop.
                db.beginTransaction();
                try {
                    for (ContentValues val : values) {
                        long _id = 0;
                        _id = db.insert("alvedex_stock_alert", null, val);
                        if (_id != -1) {
                            numInserted++;
                        }
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }

                if (numInserted > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                break;
            default:
                // Other URIs use the base ContentProvider behaviour, which calls insert once per
                // value; for a STOCKALERT_ID URI that ends in UnsupportedOperationException.
                return super.bulkInsert(uri, values);
        }

        return numInserted;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Uri _uri = null;
        switch (getUriMatcher().match(uri)) {
            case STOCKALERT:
                long RowID = 0;
                // db.insert returns -1 when the row cannot be inserted. That fails the check
                // below, leaves _uri null, and makes the method throw SQLException instead of
                // returning null.
                RowID = db.insert("alvedex_stock_alert", "", values);
                // If record is added successfully
                if (RowID > 0) {

                    _uri = setCalendarUri(RowID);

                    getContext().getContentResolver().notifyChange(uri, null);

                }
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);

        }

        if (_uri == null) {
            throw new SQLException("Failed to insert row into " + uri);
        }
        return _uri;

    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {

        int count;
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        switch (getUriMatcher().match(uri)) {
            case STOCKALERT:
                count = db.delete("alvedex_stock_alert", selection,
                        selectionArgs);
                break;
            case STOCKALERT_ID:
                // The id is the second path segment, e.g. 42 in stock_alert/42. Any caller
                // selection is ANDed after it in parentheses, giving id = 42 AND (buyer = ?), and
                // selectionArgs still bind to the caller's placeholders.
                String id = uri.getPathSegments().get(1);
                count = db.delete(
                        "alvedex_stock_alert",
                        "id"
                                + " = "
                                + id
                                + (!TextUtils.isEmpty(selection) ? " AND ("
                                + selection + ')' : ""), selectionArgs);
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
        // Notifies when no selection was given, even if nothing was deleted, or when at least one
        // row was removed.
        if (selection == null || count != 0)
            getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count;
        // Matches through the field directly instead of getUriMatcher, which returns the same
        // object. The row-id branch combines the id and the caller's selection the same way delete
        // does. Observers are notified after every matched update, even when count is 0.
        switch (uriMatcher.match(uri)) {
            case STOCKALERT:
                count = db.update("alvedex_stock_alert", values, selection, selectionArgs);
                break;
            case STOCKALERT_ID:
                count = db.update("alvedex_stock_alert", values,
                        "id" + " = " + uri.getPathSegments().get(1) +
                                (!TextUtils.isEmpty(selection) ? " AND (" +
                                        selection + ')' : ""), selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        //Notify observers of changes
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
