/*
 * Exposes the alvedex_sale_targets_list table of the app's DBHelper database as a ContentProvider.
 * onCreate first replaces the authority with a string resource, then creates the helper and builds
 * the UriMatcher. After that, each operation routes by that matcher either to the whole-table case
 * or to the single-row case, whose last path segment is the row id. Writes call notifyChange on
 * the request URI, each under its own condition, and query cursors register on that same URI so
 * they receive those notifications.
 */
package com.alvedex.wwrc.Sales.provider;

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

public class SalesTargetListProvider extends ContentProvider {

    /**
     * Not final, because onCreate overwrites it from the sales_target_list_provider string
     * resource. The URIs and MIME types below are computed once at class load from this initial
     * value, so only the matcher built after onCreate sees the resource value.
     */
    private static String CONTENT_AUTHORITY = "com.alvedex.wwrc.sales_target_list.provider";

    private static final String PATH_CONTACT = "customer_visit_attendees";

    private static final Uri BASE_CONTENT_URI = Uri.parse( "content://" + CONTENT_AUTHORITY );

    /**
     * getType returns this MIME type for the table URI; CONTENT_ITEM_TYPE below is its single-row
     * counterpart.
     */
    private static final String CONTENT_TYPE =
            ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY +  PATH_CONTACT;
    private static final String CONTENT_ITEM_TYPE =
            ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_AUTHORITY + PATH_CONTACT;
    public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath( PATH_CONTACT ).build();

    /**
     * Match codes returned by uriMatcher: SALESTARGETLIST for the bare table path,
     * SALESTARGETLIST_ID for that path followed by a numeric id.
     */
    private static final int SALESTARGETLIST = 1;
    private static final int SALESTARGETLIST_ID = 2;
    /**
     * Null until onCreate calls setUriMatcher, so every method that matches a URI depends on
     * onCreate having run first.
     */
    private UriMatcher uriMatcher = null;

    //add acceptable uri
    public void setUriMatcher (){
        // With NO_MATCH, an unregistered URI makes match return -1, which each operation sends to
        // its default branch.
        uriMatcher = new UriMatcher( UriMatcher.NO_MATCH );
        uriMatcher.addURI( CONTENT_AUTHORITY, PATH_CONTACT, SALESTARGETLIST );
        // The # wildcard matches digits only. So .../customer_visit_attendees/42 yields
        // SALESTARGETLIST_ID, while a non-numeric last segment matches nothing.
        uriMatcher.addURI( CONTENT_AUTHORITY, PATH_CONTACT + "/#", SALESTARGETLIST_ID );
    }

    public UriMatcher getUriMatcher() {
        return uriMatcher;
    }

    /**
     * Builds the row URI that insert returns; for example, id 42 gives CONTENT_URI/42.
     */
    public static Uri setCalendarUri (long id){
        return ContentUris.withAppendedId( CONTENT_URI, id );
    }

    /**
     * Created in onCreate; each operation opens a readable or writable database from it when it
     * runs.
     */
    private DBHelper dbHelper;

    //method used by sale target list query if match is SALESTARGETLIST_ID
    public Cursor getCalendarWithName(Uri uri, String[] projection, String selection,
                                      String[] selectionArgs, String sortOrder) {

        // Restricts the query to one row by adding the id from the URI as a bound argument after
        // the caller's own arguments.
        SQLiteQueryBuilder qBuilder = new SQLiteQueryBuilder();
        qBuilder.setTables("alvedex_sale_targets_list");
        // For an empty selection, concatenateWhere returns just 'id = ?'; otherwise it wraps both
        // parts, so 'type = ?' becomes '(type = ?) AND (id = ?)'.
        selection = DatabaseUtils.concatenateWhere(selection, "id = ?");
        // The path segments of .../customer_visit_attendees/42 are ['customer_visit_attendees',
        // '42'], so index 1 is the id. Appending it last keeps it aligned with the trailing ?
        // added above; for example, args ['X'] become ['X', '42'].
        selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getPathSegments().get(1)});

        SQLiteDatabase database = dbHelper.getReadableDatabase();
        return qBuilder.query(database, projection, selection, selectionArgs, null, null, sortOrder);
    }

    //called to initialize your provider
    @Override
    public boolean onCreate() {
        // Must run before setUriMatcher below, because the matcher registers whatever authority
        // this field holds at that moment.
        CONTENT_AUTHORITY = getContext().getResources().getString(R.string.sales_target_list_provider);

        dbHelper = new DBHelper(getContext());
        setUriMatcher();
        return true;
    }

    //returns the cursor to the result set
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        Cursor cursor;

        switch (uriMatcher.match(uri)){
            case SALESTARGETLIST:
                // The whole-table case passes the caller's projection, selection, arguments and
                // sort order straight to SQLiteDatabase.query.
                cursor = dbHelper.getReadableDatabase().query( "alvedex_sale_targets_list", projection, selection, selectionArgs,
                        null, null, sortOrder );
                break;

            case SALESTARGETLIST_ID:
                cursor = getCalendarWithName(uri, projection, selection, selectionArgs, sortOrder);
                break;

            default:
                throw new IllegalArgumentException( "Unknown URI " + uri );
        }

        // Registering the cursor on the request URI lets later notifyChange calls on that URI
        // reach observers of this cursor.
        cursor.setNotificationUri( getContext().getContentResolver(), uri );
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // The content resolver calls this to report the MIME type: the directory type for the
        // table, the item type for one row.
        int match = uriMatcher.match(uri);

        switch (match){
            case SALESTARGETLIST:
                return CONTENT_TYPE;
            case SALESTARGETLIST_ID:
                return CONTENT_ITEM_TYPE;
            default:
                throw new IllegalArgumentException( "Unsupported URI: " + uri );
        }
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues values[]) {
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        switch (getUriMatcher().match(uri)) {
            case SALESTARGETLIST:
                int rowsAffected = 0;

                // One transaction covers the whole array so the rows commit together. db.insert
                // returns -1 on a failed row instead of throwing, so that row is skipped without
                // aborting the batch.
                db.beginTransaction();
                try {
                    for (ContentValues value : values) {
                        long _id = db.insert("alvedex_sale_targets_list", null, value);

                        //count the rows that were inserted successfully
                        if (_id != -1) {
                            rowsAffected++;
                        }
                    }
                    // Without this mark, endTransaction rolls back every insert. If an exception
                    // leaves the loop, the mark is never set and the finally block rolls the batch
                    // back.
                    db.setTransactionSuccessful();
                } finally {
                    //finish the work / release the writable database
                    db.endTransaction();
                }

                // Observers are told only when at least one row went in. An empty array returns 0
                // and sends no notification.
                if (rowsAffected > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }

                return rowsAffected;
            default:
                // Other URIs, including single-row ones, fall to ContentProvider's default, which
                // calls insert once per value. insert has no single-row case and throws for it.
                return super.bulkInsert(uri, values);
        }
    }

    //will check which uri string matches that uriMatcher is using
    @Override
    public Uri insert(Uri uri, ContentValues values) {

            final SQLiteDatabase db = dbHelper.getWritableDatabase();
        // insert into respective table and notify on uri with contentChange
            switch (getUriMatcher().match( uri )) {
                case SALESTARGETLIST:
                    // insert returns the new rowid, or -1 on failure. The > 0 test treats both -1
                    // and 0 as failure, which leads to the SQLException below.
                    long insertedColumnId = db.insert( "alvedex_sale_targets_list", "", values);

                    if(insertedColumnId > 0 ) {
                        Uri insertUri = setCalendarUri(insertedColumnId);
                        // Notifies on the table URI the caller passed, not on the row URI that is
                        // returned.
                        getContext().getContentResolver().notifyChange( uri, null );
                        return insertUri;
                    }
                    throw new SQLException("Failed to insert row into " + uri);
            }
        // Reached for single-row URIs as well as unmatched ones, because the switch above handles
        // only the table case.
        throw new UnsupportedOperationException("Unknown uri: " + uri);
    }

    //will check which uri string matches the deleted uriMather is using
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        int numRowsDeleted;

        // Case of whether all records or just one record from specific table will be deleted.
        switch (getUriMatcher().match( uri )) {
            case SALESTARGETLIST:
                numRowsDeleted = db.delete( "alvedex_sale_targets_list", selection, selectionArgs );
                break;
            case SALESTARGETLIST_ID:

                // The row id comes from the second path segment, and the matcher's # guarantees it
                // is digits. Any caller selection is ANDed in parentheses and bound by
                // selectionArgs; for example, id 42 with 'type = ?' gives 'id = 42 AND (type =
                // ?)'.
                String _id = uri.getPathSegments().get(1);
                numRowsDeleted = db.delete( "alvedex_sale_targets_list",
                        "id" + " = " + _id +
                                (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""),
                        selectionArgs);
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);

        }

        // Notify observers when rows were deleted or no selection was given
        if (selection == null || numRowsDeleted != 0) {
            // A null selection triggers the notification even when no rows matched.
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return numRowsDeleted;
    }

    //update data from specific table in column
    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int affectedRowsNumber;

        //validate type of uri and update respective data in table
        switch (uriMatcher.match(uri)){
            case SALESTARGETLIST:

                // The whole-table update applies the caller's selection and arguments unchanged; a
                // null selection updates every row.
                affectedRowsNumber = db.update("alvedex_sale_targets_list", values, selection, selectionArgs);
                break;
            case SALESTARGETLIST_ID:

                String _id = uri.getPathSegments().get(1);
                // Uses the same id-plus-selection rule as delete; for example, id 7 with no
                // selection updates only where 'id = 7'.
                String customSelection = "id" + " = " + _id +
                        (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : "");
                affectedRowsNumber = db.update("alvedex_sale_targets_list", values, customSelection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Notifies any Cursors that something was updated
        getContext().getContentResolver().notifyChange(uri, null);
        // The count may be 0: unlike delete and bulkInsert, this method has already notified
        // observers regardless.
        return affectedRowsNumber;
    }
}
