/*
 * Exposes the alvedex_news_image SQLite table, opened through DBHelper, as a content provider
 * under one authority. It accepts two URI forms, the table and the table followed by a numeric row
 * id. The matcher built in onCreate dispatches every operation, and unmatched URIs throw. Writes
 * call notifyChange on the given URI so that cursors returned by query, which register that URI,
 * can refresh.
 */
package com.alvedex.wwrc.News;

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

import com.alvedex.wwrc.Utils.DBHelper;

public class NewsImageProvider extends ContentProvider {

    /**
     * Not final, unlike the other constants, though nothing in this class reassigns it.
     */
    private static  String CONTENT_AUTHORITY = "com.alvedex.wwrc.news_image.provider";
    private static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);
    private static final String PATH_CONTACT = "news_image";
    /**
     * Authority and path are joined with no separator, giving
     * "vnd.android.cursor.dir/com.alvedex.wwrc.news_image.providernews_image".
     */
    private static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/"
            + CONTENT_AUTHORITY + PATH_CONTACT;

    /**
     * Item MIME type, built with the same authority and path join as CONTENT_TYPE.
     */
    private static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/"
            + CONTENT_AUTHORITY + PATH_CONTACT;

    public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_CONTACT).build();
    private DBHelper dbHelper;

    private static final int NEWS_IMAGE = 1;
    private static final int NEWS_IMAGE_ID = 2;

    /**
     * Stays null until onCreate calls setUriMatcher, so every method that matches URIs depends on
     * onCreate having run first.
     */
    private UriMatcher uriMatcher = null;
    private String TAG = "NEWS_IMAGE";

    public void setUriMatcher(){
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(CONTENT_AUTHORITY, PATH_CONTACT, NEWS_IMAGE);
        // The "#" wildcard matches only a numeric segment, so NEWS_IMAGE_ID URIs always end in
        // digits.
        uriMatcher.addURI(CONTENT_AUTHORITY, PATH_CONTACT + "/#", NEWS_IMAGE_ID);
    }

    public UriMatcher getUriMatcher(){
        return uriMatcher;
    }

    /**
     * Builds a row URI, e.g. id 5 gives .../news_image/5; insert uses it for its return value.
     */
    public static Uri setCalendarUri(long id){
        return ContentUris.withAppendedId(CONTENT_URI, id);
    }

    /**
     * ANDs a row-id filter taken from the second path segment onto the caller's selection and
     * appends its argument last, so placeholders stay in order. E.g. "news_id = ?" with ["3"] on
     * .../news_image/7 becomes "(news_id = ?) AND (id = ?)" with ["3","7"].
     */
    public Cursor getNewsWithName(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder){
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("alvedex_news_image");
        selection = DatabaseUtils.concatenateWhere(selection, "id = ?");
        selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getPathSegments().get(1)});
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        return builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public boolean onCreate() {
        dbHelper = new DBHelper(getContext());
        setUriMatcher();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor;
        switch (uriMatcher.match(uri)){
            case NEWS_IMAGE:
                SQLiteDatabase database = dbHelper.getReadableDatabase();
                cursor = database.query("alvedex_news_image", projection, selection,
                        selectionArgs, null, null, sortOrder);
                break;

            case NEWS_IMAGE_ID:
                cursor = getNewsWithName(uri, projection, selection, selectionArgs, sortOrder);
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Registers the requested URI so a later notifyChange from a write reaches this cursor.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        switch (uriMatcher.match(uri)) {
            case NEWS_IMAGE:
                return CONTENT_TYPE;
            case NEWS_IMAGE_ID:
                return CONTENT_ITEM_TYPE;
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id;
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        switch (uriMatcher.match(uri)){
            case NEWS_IMAGE:
                // SQLiteDatabase.insert returns -1 on failure; only a positive id yields a row
                // URI, and anything else becomes an SQLException.
                id = database.insert("alvedex_news_image", "", values);
                if(id > 0){
                    Uri newUri = setCalendarUri(id);
                    getContext().getContentResolver().notifyChange(uri, null);
                    return newUri;
                } else{
                    throw new SQLException("Failed to insert row into " + uri);
                }

            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        long id;
        int returnCount;
        SQLiteDatabase database = dbHelper.getWritableDatabase();

        // Only the table URI gets the transactional path; other URIs fall back to the base
        // implementation, which calls insert for each value.
        if(getUriMatcher().match(uri) == NEWS_IMAGE){
            // A single transaction commits all rows together; a row whose insert returns -1 is
            // skipped and not counted, and it does not abort the rest.
            database.beginTransaction();
            int count = 0;
            try {
                for(ContentValues value : values){
                    id = database.insert("alvedex_news_image", null, value);
                    if(id != -1){
                        count++;
                        Log.i(TAG, String.valueOf(id));
                    }
                }
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }

            returnCount = count;

            // Observers are notified only if at least one row was inserted.
            if(returnCount > 0){
                getContext().getContentResolver().notifyChange(uri, null);
            }

            return returnCount;
        } else{
            return super.bulkInsert(uri, values);
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count;
        SQLiteDatabase database = dbHelper.getWritableDatabase();

        switch (getUriMatcher().match(uri)) {
            case NEWS_IMAGE:
                count = database.delete("alvedex_news_image", selection, selectionArgs);
                break;

            case NEWS_IMAGE_ID:
                String id = uri.getPathSegments().get(1);
                // The numeric id is placed directly in the WHERE clause, and any caller selection
                // is ANDed in parentheses, with selectionArgs applying only to that selection.
                count = database.delete("alvedex_news_image", "id"
                                + " = " + id + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""),
                        selectionArgs);
                break;

            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }

        // Notifies after a whole-table delete (null selection) or whenever rows were removed.
        if (selection == null || count != 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count;
        SQLiteDatabase database = dbHelper.getWritableDatabase();

        switch (uriMatcher.match(uri)) {
            case NEWS_IMAGE:
                count = database.update("alvedex_news_image", values, selection, selectionArgs);
                break;
            case NEWS_IMAGE_ID:
                count = database.update("alvedex_news_image", values, "id" + " = " + uri.getPathSegments().get(1) +
                        (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""), selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Unlike delete, update notifies observers even when no row changed.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
