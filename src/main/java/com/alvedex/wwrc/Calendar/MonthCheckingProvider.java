/*
 * Exposes the SQLite table alvedex_month_checking, opened through DBHelper, as a ContentProvider.
 * onCreate sets the authority from a string resource and builds a UriMatcher with two codes: one
 * for the whole table and one for a single row addressed by a numeric id path segment. Query,
 * insert, bulk insert, update and delete each switch on that code, and the single-row forms AND an
 * id condition onto the caller's selection. Writes notify observers of the request URI under the
 * conditions noted on each, and query registers its cursor on that URI so those notifications
 * reach it.
 */
package com.alvedex.wwrc.Calendar;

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

public class MonthCheckingProvider extends ContentProvider {
    /**
     * Not final, because onCreate overwrites it from a resource. The static URIs and MIME types
     * below are built from this literal when the class loads and do not change with that
     * overwrite; only the matcher uses the new value.
     */
    private static String CONTENT_AUTHORITY =
            "com.alvedex.wwrc.month_checking.provider";

    private static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    private static final String PATH_CONTACT = "month_checking";

    private static final int MONTH_CHECKING = 1;
    private static final int MONTH_CHECKING_ID = 2;

    /**
     * The authority and path are joined with no separator, so the type reads
     * vnd.android.cursor.dir/ followed by the authority with month_checking appended directly.
     */
    private static final String CONTENT_TYPE =
            ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + PATH_CONTACT;

    private static final String CONTENT_ITEM_TYPE =
            ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_AUTHORITY + PATH_CONTACT;

    public  static final Uri CONTENT_URI =
            BASE_CONTENT_URI.buildUpon().appendPath(PATH_CONTACT).build();

    private DBHelper dbHelper;

    private UriMatcher uriMatcher = null;
    /**
     * Reads CONTENT_AUTHORITY when called, which is why onCreate calls it after reassigning the
     * authority. The # wildcard only matches a path segment of digits.
     */
    public void setUriMatcher() {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(CONTENT_AUTHORITY, PATH_CONTACT, MONTH_CHECKING);
        uriMatcher.addURI(CONTENT_AUTHORITY, PATH_CONTACT + "/#", MONTH_CHECKING_ID);


    }

    /**
     * Null until onCreate has run setUriMatcher.
     */
    public UriMatcher getUriMatcher() {

        return uriMatcher;
    }

    // build the uri of an inserted row
    public static Uri setCalendarUri(long id) {
        return ContentUris.withAppendedId(CONTENT_URI, id);
    }


    /**
     * Combines the caller's selection with an id condition and appends the id from the path to the
     * selection arguments, so the placeholder order matches. For example, .../month_checking/42
     * with selection title = ? and args [x] becomes (title = ?) AND (id = ?) with [x, 42].
     */
    public Cursor getCalendarWithName(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        SQLiteQueryBuilder sqlBuilder = new SQLiteQueryBuilder();
        sqlBuilder.setTables("alvedex_month_checking");
        selection = DatabaseUtils.concatenateWhere(selection, "id = ?");
        selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getPathSegments().get(1)});

        return sqlBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public boolean onCreate() {
        // Must come before setUriMatcher, which registers its patterns under whatever authority is
        // current.
        CONTENT_AUTHORITY = getContext().getResources().getString(R.string.month_checking_provider);

        dbHelper = new DBHelper(getContext());
        setUriMatcher();

        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor;

        switch (uriMatcher.match(uri)) {
            case MONTH_CHECKING:
                cursor = dbHelper.getReadableDatabase().query(
                        "alvedex_month_checking",  // The table to query
                        projection,   // The columns to return from the query
                        selection,   // The columns for the WHERE clause
                        selectionArgs,    // The values for the WHERE clause
                        null,     // don't group the rows
                        null,    // don't filter by row groups
                        sortOrder  // The sort order
                );

                break;
            case MONTH_CHECKING_ID:
                cursor =  getCalendarWithName(uri, projection, selection, selectionArgs, sortOrder);

                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Registers the cursor on the requested URI, so a notifyChange from insert, update or
        // delete on that URI tells it to reload.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);

        return cursor;
    }


    @Override
    public String getType(Uri uri) {

        switch (uriMatcher.match(uri)) {
            case MONTH_CHECKING:

                return CONTENT_TYPE;
            case MONTH_CHECKING_ID:

                return CONTENT_ITEM_TYPE;
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
    }

    // insert all rows in one transaction
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();


        // Only the whole-table URI is handled here. A single-row URI falls through to the base
        // implementation, which calls insert once per value, and insert rejects that URI.
        switch (getUriMatcher().match(uri)) {

            case MONTH_CHECKING:
                int insertCount = 0;
                String tableName = "alvedex_month_checking";
                db.beginTransaction();
                try {
                    for (ContentValues value : values) {
                        long id = db.insert(tableName, null, value);
                        // A row that fails to insert returns -1 and is simply not counted. It does
                        // not abort the transaction, so the other rows still commit.
                        if (id != -1) {
                            insertCount++;
                        }
                    }

                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }

                // When no row was inserted, no notification is sent.
                if (insertCount > 0) {
                    // Notify any observers of the change in the data set
                    getContext().getContentResolver().notifyChange(uri, null);
                }


                return insertCount;

        }

        return super.bulkInsert(uri, values);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        long _id;
        switch (getUriMatcher().match(uri)) {

            case MONTH_CHECKING:
                // An id of 0 or less counts as a failure and raises SQLException, so the caller
                // never receives a URI for a row that was not written.
                _id = db.insert("alvedex_month_checking", "", values);
                if (_id <= 0) {
                    throw new SQLException("Failed to insert row into " + uri);
                }
                // Built from the static CONTENT_URI, with the new row id appended as the last path
                // segment.
                Uri insertedURi = setCalendarUri(_id);
                getContext().getContentResolver().notifyChange(uri, null);

                return insertedURi;

            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);

        }

    }


    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int rowsDeleted = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        switch (getUriMatcher().match(uri)) {

            case MONTH_CHECKING:

                rowsDeleted = db.delete("alvedex_month_checking", selection, selectionArgs);
                break;
            case MONTH_CHECKING_ID:
                // delete by id
                String id = uri.getPathSegments().get(1);

                rowsDeleted = db.delete("alvedex_month_checking",
                        "id" + " = " + id + (!TextUtils.isEmpty(selection) ?
                                " AND (" + selection + ")" : ""),
                        selectionArgs);
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
        // A null selection means a delete of everything matched, which is announced even when
        // nothing was removed. Otherwise, observers are only told when at least one row went.
        if (selection == null || rowsDeleted != 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return rowsDeleted;
    }


    /**
     * `update` records
     * This will update multiple records
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();


        int rowUpdated = 0;
        String id;
        switch (uriMatcher.match(uri)) {

            case MONTH_CHECKING:
                rowUpdated = database.update(
                        "alvedex_month_checking",
                        values,
                        selection,
                        selectionArgs
                );
                break;
            case MONTH_CHECKING_ID:

                id = uri.getPathSegments().get(1);
                // Uses the same id-and-selection composition as delete.
                rowUpdated = database.update(
                        "alvedex_month_checking",
                        values,
                        "id" + " = " + id +
                                (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""),
                        selectionArgs
                );
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // send notification that the data set has changed

        getContext().getContentResolver().notifyChange(uri, null);

        return rowUpdated;
    }
}
