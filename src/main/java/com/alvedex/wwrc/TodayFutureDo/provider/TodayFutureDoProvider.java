/*
 * Exposes the SQLite table of delivery-order rows to other components through a content URI, with
 * DBHelper supplying the database. onCreate must run first: it replaces the authority from a
 * string resource, creates the helper and builds the UriMatcher that every other method switches
 * on. The write methods call notifyChange for the URI, and query registers its cursor for that
 * same URI, so open cursors learn of changes. HttpHelper's response listener drives the writes by
 * deleting the whole table and then bulk-inserting the new rows.
 */
package com.alvedex.wwrc.TodayFutureDo.provider;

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
 * Serves the table "alvedex_today_futur_do" through two URI forms: the whole table, and one row by
 * numeric id.
 */
public class TodayFutureDoProvider extends ContentProvider {
    /**
     * Codes returned by uriMatcher: 1 for the bare table path, 2 for the table path followed by a
     * numeric id.
     */
    private static final int TODAYFUTUREDO = 1;
    private static final int TODAYFUTUREDO_ID = 2;
    /**
     * Not final: onCreate overwrites it with a resource string. The URIs and MIME types below are
     * computed from this literal when the class loads, before that overwrite happens.
     */
    private static String CONTENT_AUTHORITY = "com.alvedex.wwrc.today_future_do.provider";
    private static final String PATH_CONTACT = "today_future_do";

    private static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);
    private static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + PATH_CONTACT;
    private static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_AUTHORITY + PATH_CONTACT;
    public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_CONTACT).build();
    private DBHelper dbHelper;
    private UriMatcher uriMatcher = null;

    public TodayFutureDoProvider() {

    }

    /**
     * Registers both patterns under the current CONTENT_AUTHORITY. The "#" wildcard matches only a
     * numeric segment, so a URI ending in /today_future_do/abc yields NO_MATCH.
     */
    public void setUriMatcher() {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(CONTENT_AUTHORITY, PATH_CONTACT, TODAYFUTUREDO);
        uriMatcher.addURI(CONTENT_AUTHORITY, PATH_CONTACT + "/#", TODAYFUTUREDO_ID);
    }

    public UriMatcher getUriMatcher() {
        return uriMatcher;
    }

    public static Uri setCalendarUri(long id) {
        return ContentUris.withAppendedId(CONTENT_URI, id);
    }

    /**
     * Handles single-item queries. The id segment of uri narrows the query to that row.
     */
    public Cursor getNewsWithName(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables("alvedex_today_futur_do");
        // Path segment 0 is "today_future_do" and segment 1 is the id. concatenateWhere wraps the
        // caller's clause and ANDs on the id test, and appendSelectionArgs puts the id last so it
        // binds the final "?": selection "company = ?" with ["X"] on a URI ending in /7 becomes
        // "(company = ?) AND (id = ?)" with ["X", "7"].
        selection = DatabaseUtils.concatenateWhere(selection, "id = ?");
        selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getPathSegments().get(1)});
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        return qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public boolean onCreate() {
        // The authority must be replaced before setUriMatcher runs, because the matcher captures
        // whatever value this field holds at the moment addURI is called.
        CONTENT_AUTHORITY = getContext().getResources().getString(R.string.today_future_do_provider);
        dbHelper = new DBHelper(getContext());
        setUriMatcher();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        Cursor c = null;
        switch (uriMatcher.match(uri)) {
            case TODAYFUTUREDO:
                // query all records
                c = dbHelper.getReadableDatabase().query("alvedex_today_futur_do", projection, selection,
                        selectionArgs, null, null, sortOrder);
                break;
            case TODAYFUTUREDO_ID:
                c = getNewsWithName(uri, projection, selection, selectionArgs, sortOrder);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Registers the cursor for change notifications on the requested URI, so the notifyChange
        // calls in the write methods reach it.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public String getType(Uri uri) {
        // A table URI reports the directory type and an id URI the single-item type; any other URI
        // throws.
        switch (uriMatcher.match(uri)) {
            case TODAYFUTUREDO:
                return CONTENT_TYPE;
            case TODAYFUTUREDO_ID:
                return CONTENT_ITEM_TYPE;
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        int rowsCreated = 0;
        long rowId;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        switch (getUriMatcher().match(uri)) {
            case TODAYFUTUREDO:
                // One transaction wraps every insert, so the rows become visible together when
                // endTransaction commits. A row whose insert returns -1 is skipped and not
                // counted, and the loop goes on. If an exception is thrown mid-loop,
                // setTransactionSuccessful is skipped and endTransaction rolls back all the
                // inserts.
                db.beginTransaction();
                try {
                    for (ContentValues value : values) {
                        rowId = db.insert("alvedex_today_futur_do", null, value);
                        if (rowId != -1) {
                            rowsCreated++;
                        }
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                // Observers are notified only when at least one row was written, so an empty
                // values array triggers no notification.
                if (rowsCreated > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                break;
            default:
                // Other URIs, including the id form, fall back to the default bulkInsert, which
                // calls insert once for each value.
                return super.bulkInsert(uri, values);
        }

        return rowsCreated;
    }

    @Override
    public Uri insert(Uri uri, ContentValues value) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long rowId;
        Uri returnUri;
        switch (getUriMatcher().match(uri)) {
            case TODAYFUTUREDO:

                rowId = db.insert("alvedex_today_futur_do", "", value);
                // A failed insert returns -1, which fails this test and throws instead of
                // returning a URI. On success, the URI of the new row is built from its row id.
                if (rowId > 0) {
                    returnUri = setCalendarUri(rowId);
                } else {
                    throw new SQLException("Failed to insert row into " + uri);
                }
                break;

            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);

        }
        getContext().getContentResolver().notifyChange(uri, null);
        return returnUri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int delCount = 0;
        switch (getUriMatcher().match(uri)) {
            case TODAYFUTUREDO:
                delCount = db.delete("alvedex_today_futur_do", selection, selectionArgs);
                break;
            case TODAYFUTUREDO_ID:
                // The "#" pattern ensures idStr is all digits, and it is placed into the clause
                // directly. A caller's selection is ANDed on in parentheses: id 7 with "company =
                // 'X'" gives "id = 7 AND (company = 'X')".
                String idStr = uri.getPathSegments().get(1);
                String where = "id" + " = " + idStr;
                if (!TextUtils.isEmpty(selection)) {
                    where += " AND (" + selection + ")";
                }
                delCount = db.delete("alvedex_today_futur_do", where, selectionArgs);
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }

        // A null selection always notifies; on the table URI it means every row was deleted. A
        // filtered delete notifies only if it removed at least one row.
        if (selection == null || delCount != 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return delCount;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int updateCount = 0;
        switch (uriMatcher.match(uri)) {
            case TODAYFUTUREDO:
                updateCount = db.update("alvedex_today_futur_do", values, selection, selectionArgs);
                break;
            case TODAYFUTUREDO_ID:
                String ids = uri.getPathSegments().get(1);
                String where = "id" + " = " + ids;
                if (!TextUtils.isEmpty(selection)) {
                    where += " AND (" + selection + ")";
                }
                updateCount = db.update("alvedex_today_futur_do", values, where, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);

        }
        // Unlike delete and bulkInsert, update notifies even when no row changed.
        getContext().getContentResolver().notifyChange(uri, null);
        return updateCount;
    }
}
