/*
 * Exposes the alvedex_sale_targets table of the app database, opened through DBHelper, as a
 * ContentProvider. onCreate replaces the authority with a string resource, creates the helper and
 * only then builds the UriMatcher, so every match uses the resource value. The collection uri
 * reaches the whole table, while the form ending in a numeric id narrows each operation to that
 * row's id column. query registers returned cursors for change notifications, and the write
 * methods notify the resolver so those cursors and other observers can reload.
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

import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.DBHelper;

public class SalesTargetProvider extends ContentProvider {
    private static String CONTENT_AUTHORITY ="com.alvedex.wwrc.sales_target.provider" ;
    private static final String PATH_CONTACT = "customer_visit_attendees";
    private static final Uri BASE_CONTENT_URI = Uri.parse("content://"+ CONTENT_AUTHORITY);
    /**
     * Authority and path are joined with no separator, giving
     * "vnd.android.cursor.dir/com.alvedex.wwrc.sales_target.providercustomer_visit_attendees".
     */
    private static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY+ PATH_CONTACT;
    private static final String CONTENT_ITEM_TYPE =ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_AUTHORITY + PATH_CONTACT;
    public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("customer_visit_attendees").build();

    /**
     * These are the match codes returned by uriMatcher: 1 for the bare collection path, and 2 for
     * that path followed by a numeric id.
     */
    private static final int SALESTARGET_ID = 2;
    private static final int SALESTARGET = 1;
    /**
     * Stays null until setUriMatcher runs, which onCreate does. Every operation matches against
     * it.
     */
    private UriMatcher uriMatcher = null;
    private DBHelper dbHelper;

    /**
     * The # wildcard matches only a numeric segment, so a uri ending in customer_visit_attendees/5
     * gives SALESTARGET_ID, while a non-numeric last segment gives NO_MATCH.
     */
    public void setUriMatcher() {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(CONTENT_AUTHORITY, PATH_CONTACT, SALESTARGET);
        uriMatcher.addURI(CONTENT_AUTHORITY, PATH_CONTACT+"/#", SALESTARGET_ID);
    }

    public UriMatcher getUriMatcher() {
        return uriMatcher;
    }

    /**
     * Appends id as the last path segment; for example, id 7 yields CONTENT_URI followed by /7.
     */
    public static Uri setCalendarUri(long id) {
        return ContentUris.withAppendedId(CONTENT_URI, id);
    }


    /**
     * Rows are filtered by the id in the uri and by selection.
     */
    public Cursor getCalendarWithName(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("alvedex_sale_targets");
        // concatenateWhere wraps both parts and joins them with AND, and appendSelectionArgs puts
        // the id after the caller's arguments so it binds to the final placeholder. For example,
        // selection "type = ?" with args {"A"} on a uri ending /5 becomes "(type = ?) AND (id =
        // ?)" with {"A", "5"}.
        selection = DatabaseUtils.concatenateWhere(selection, "id = ?");
        selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{String.valueOf(ContentUris.parseId(uri))});

        SQLiteDatabase db = dbHelper.getReadableDatabase();

        return builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
    }


    @Override
    public boolean onCreate() {
        // Must run before setUriMatcher, because each addURI call records the authority value
        // current at that moment.
        CONTENT_AUTHORITY=getContext().getResources().getString(R.string.sales_target_provider);
        dbHelper = new DBHelper(getContext());
        setUriMatcher();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor;
        switch (uriMatcher.match(uri)) {
            case SALESTARGET:
                cursor = dbHelper.getReadableDatabase().query("alvedex_sale_targets", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case SALESTARGET_ID:
                cursor = getCalendarWithName(uri, projection, selection, selectionArgs, sortOrder);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Ties the cursor to the requested uri, so a later notifyChange on that uri lets observers
        // of the cursor reload.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        switch (uriMatcher.match(uri)){
            case SALESTARGET:
                return CONTENT_TYPE;
            case SALESTARGET_ID:
                return CONTENT_ITEM_TYPE;
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);

        }
    }

    /**
     * Only the collection uri is handled here; any other uri goes to the base ContentProvider
     * implementation. All rows are inserted in one transaction. An insert that returns -1 is not
     * counted but does not stop the rest, so 3 values with one rejected return 2. An exception in
     * the loop skips setTransactionSuccessful, so endTransaction rolls back every insert.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values)
    {   int returnCount = 0;

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        if (getUriMatcher().match(uri) != SALESTARGET) {
            return super.bulkInsert(uri, values);
        } else {
            db.beginTransaction();
            try {
                for (ContentValues value : values) {
                    long _id = db.insert("alvedex_sale_targets", null, value);
                    if (_id != -1) {
                        returnCount++;
                    }
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            // Notification is skipped when nothing was inserted.
            if (returnCount > 0) {
                getContext().getContentResolver().notifyChange(uri, null);
            }
        }
        return returnCount;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {



        SQLiteDatabase db = dbHelper.getWritableDatabase();

        long id;

        switch (getUriMatcher().match(uri)) {

            case SALESTARGET:
                id = db.insert("alvedex_sale_targets", "", values);
                // Only a positive row id counts as success and returns that row's id uri. A failed
                // insert returns -1 and ends in SQLException.
                if (id > 0) {
                    Uri insertContentValues = setCalendarUri(id);
                    getContext().getContentResolver().notifyChange(uri, null);
                    return insertContentValues;
                }

                throw new SQLException("Failed to insert row into " + uri);

            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int rowsAffected = 0;

        switch (getUriMatcher().match(uri)) {
            case SALESTARGET:
                rowsAffected = db.delete("alvedex_sale_targets", selection, selectionArgs);
                break;
            case SALESTARGET_ID:
                // Index 1 is the segment after the path, which is the id. It is written into the
                // WHERE text directly, and any caller selection is added in parentheses with AND,
                // so selectionArgs bind only that selection's placeholders.
                String id = uri.getPathSegments().get(1);

                rowsAffected = db.delete("alvedex_sale_targets", "id" + " = " + id   + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""), selectionArgs);
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }

        // Notifies when rows were removed, and also when selection is null even if nothing
        // matched.
        if (selection == null || rowsAffected != 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return rowsAffected;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int rowsEffected = 0;
        switch (uriMatcher.match(uri)) {
            case SALESTARGET:
                rowsEffected = db.update("alvedex_sale_targets", values, selection, selectionArgs);
                break;
            case SALESTARGET_ID:
                String id = uri.getPathSegments().get(1);
                rowsEffected = db.update("alvedex_sale_targets", values, "id" + " = " + id  + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""), selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Unlike delete, update notifies observers whether or not any row changed.
        getContext().getContentResolver().notifyChange(uri, null);
        return rowsEffected;
    }

}
