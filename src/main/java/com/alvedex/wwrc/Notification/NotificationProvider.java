/*
 * Exposes the alvedex_notification SQLite table through the ContentProvider API, so callers
 * address rows by URI instead of SQL. onCreate must run first: it sets the authority, opens
 * DBHelper and builds the UriMatcher that the other methods use to tell the whole-table URI from a
 * single-row URI ending in a numeric id. Queries return cursors registered on their URI, and
 * writes call notifyChange on the URI they were given, so observers of that URI are told.
 * Single-row operations restrict the caller's selection to the id taken from the URI path.
 */
package com.alvedex.wwrc.Notification;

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
import android.util.Log;

import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.DBHelper;

/**
 * Content provider over the "alvedex_notification" table in DBHelper's database; the table URI ends
 * in "notification" and single-row URIs add a numeric id.
 */
public class NotificationProvider extends ContentProvider {

    /**
     * Not final: onCreate overwrites it with the notification_provider string resource before the
     * matcher is built, while the Uri and MIME type constants below are computed once, at class
     * load, from this initial literal.
     */
    private static String CONTENT_AUTHORITY = "com.alvedex.wwrc.notification.provider";
    private static final String PATH_CONTACT = "notification";

    /**
     * Codes the matcher returns: NOTIFICATION for the whole table and NOTIFICATION_ID for one row;
     * an unmatched URI yields UriMatcher.NO_MATCH, which each switch handles in its default
     * branch.
     */
    private static final int NOTIFICATION = 1;
    private static final int NOTIFICATION_ID = 2;

    private static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);
    private static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + PATH_CONTACT;
    private static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_AUTHORITY + PATH_CONTACT;

    public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_CONTACT).build();

    private DBHelper dbHelper;
    private UriMatcher uriMatcher = null;
    private String TAG ="NOTIFICATION";


    /**
     * The "#" pattern matches only an all-digit segment, so "notification/12" maps to
     * NOTIFICATION_ID and "notification/abc" matches nothing; that is why delete and update can
     * write the id directly into their WHERE text.
     */
    public void setUriMatcher() {

        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(CONTENT_AUTHORITY, PATH_CONTACT, NOTIFICATION);
        uriMatcher.addURI(CONTENT_AUTHORITY, PATH_CONTACT + "/#", NOTIFICATION_ID);
    }

    public UriMatcher getUriMatcher() {
        return uriMatcher;
    }
    //appends the row id to the content URI
    public static Uri setCalendarUri(long id) {

        return ContentUris.withAppendedId(CONTENT_URI, id);

    }

    //queries the DB through a SQLiteQueryBuilder
    public Cursor getNewsWithName(Uri uri, String[] projection, String selection,
                                  String[] selectionArgs, String sortOrder) {

        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables("alvedex_notification");
        selection = DatabaseUtils.concatenateWhere(selection, "id = ?");
        selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getPathSegments().get(1)});
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        return queryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public boolean onCreate() {
        // Must precede setUriMatcher, which reads CONTENT_AUTHORITY; until onCreate has run,
        // uriMatcher is null and any method that matches a URI would fail.
        CONTENT_AUTHORITY=getContext().getResources().getString(R.string.notification_provider);
        dbHelper = new DBHelper(this.getContext());
        setUriMatcher();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        Cursor cursor;

        final int match = uriMatcher.match(uri);
        switch (match) {

            case NOTIFICATION:
                SQLiteDatabase db = dbHelper.getReadableDatabase();
                cursor = db.query("alvedex_notification", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case NOTIFICATION_ID:
                cursor = getNewsWithName(uri, projection, selection, selectionArgs, sortOrder);
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Registers the cursor on this URI, so notifyChange calls from the write methods reach
        // whoever observes the cursor.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        final int match = uriMatcher.match(uri);
        switch (match) {
            case NOTIFICATION:
                return CONTENT_TYPE;
            case NOTIFICATION_ID:
                return CONTENT_ITEM_TYPE;
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        int rowsInserted = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        final int match = getUriMatcher().match(uri);
        switch (match) {
            case NOTIFICATION:
                // One transaction per batch: an insert that returns -1 is skipped and not counted
                // while the other rows still commit, and an exception ends the transaction without
                // setTransactionSuccessful, so none of the batch is kept.
                db.beginTransaction();
                try {
                    for (ContentValues value : values) {
                        long _id = db.insert("alvedex_notification", null, value);
                        if (_id != -1) {
                            rowsInserted++;
                            Log.i(TAG, String.valueOf(_id));
                        }
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                // Observers are notified only if at least one row went in; an empty array returns
                // 0 silently.
                if (rowsInserted > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                return rowsInserted;
            default:
                // Other URIs fall back to the framework default, which calls insert once per
                // value; for a single-row URI that insert throws UnsupportedOperationException.
                return super.bulkInsert(uri, values);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long id;

        final int match = getUriMatcher().match(uri);

        switch (match){
            case NOTIFICATION:
                  // insert returns the new rowid, or -1 on failure; only a positive id yields a
                  // row URI (id 7 gives .../notification/7), and any other value falls through to
                  // the SQLException below.
                  id = db.insert("alvedex_notification", "", values);
                if (id > 0) {
                    Uri _uri = setCalendarUri(id);
                    getContext().getContentResolver().notifyChange(uri, null);    //notify the observer that the db has changed
                    return _uri;
                }
                break;

            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }

        throw new SQLException("Failed to insert row into " + uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int rowsDeleted;
        final int match = getUriMatcher().match(uri);

        switch (match){
            case NOTIFICATION:
                rowsDeleted= db.delete("alvedex_notification", selection, selectionArgs);
                break;

            case NOTIFICATION_ID:
                String id= uri.getPathSegments().get(1);

                // For .../notification/3 with selection "x = ?", the clause becomes "id = 3 AND (x
                // = ?)"; selectionArgs bind only the caller's placeholders, since the id is
                // written in as text.
                rowsDeleted= db.delete("alvedex_notification", "id"+" = "+id+(!TextUtils.isEmpty(selection) ? " AND ("+selection+")" : ""), selectionArgs);
                break;

            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }

        // A null selection always notifies, even if no row was deleted; otherwise observers hear
        // only when something was removed.
        if((selection==null) || (rowsDeleted!=0))
        getContext().getContentResolver().notifyChange(uri, null);
        return rowsDeleted;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int rowsUpdated;
        final int match = uriMatcher.match(uri);
        switch (match) {
            case NOTIFICATION:
                rowsUpdated = db.update("alvedex_notification", values, selection, selectionArgs);
                break;

            case NOTIFICATION_ID:
                String id = uri.getPathSegments().get(1);
                rowsUpdated = db.update("alvedex_notification", values, "id" + " = " + id +
                        (!TextUtils.isEmpty(selection) ? " AND " + "(" + selection + ")" : ""), selectionArgs);
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Unlike delete, update notifies every time, including when rowsUpdated is 0.
        getContext().getContentResolver().notifyChange(uri, null);
        return rowsUpdated;
    }
}
