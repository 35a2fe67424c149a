/*
 * Exposes the alvedex_calendar_checking SQLite table through a ContentProvider, with DBHelper
 * opening the database. onCreate must run before any other call, because it creates dbHelper and
 * the UriMatcher that every operation switches on. The directory URI supports query, insert, bulk
 * insert, update and delete; the id URI supports query, update and delete on a single row. Writes
 * notify observers of the URI, and query registers its cursor for those notifications.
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
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvedex.wwrc.Utils.DBHelper;

/**
 * Serves the alvedex_calendar_checking table at CONTENT_URI. A trailing numeric segment narrows
 * update and delete to one row by id.
 */
public class CalendarCheckingProvider extends ContentProvider {

    private final static int CALENDAR_CHECKING = 1;
    private final static int CALENDAR_CHECKING_ID = 2;
    /**
     * UriMatcher only matches URIs that carry this authority, and every URI built here uses it.
     */
    private static String CONTENT_AUTHORITY = "com.alvedex.wwrc.calendar_checking.provider";
    private static final String PATH_CONTACT = "calendar_checking";
    private static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);
    /**
     * Authority and path are joined with no separator, giving
     * ".../com.alvedex.wwrc.calendar_checking.providercalendar_checking".
     */
    private static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/"+ CONTENT_AUTHORITY +PATH_CONTACT;
    private static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/"+ CONTENT_AUTHORITY +PATH_CONTACT;
    public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_CONTACT).build();

    private DBHelper dbHelper;
    private UriMatcher uriMatcher = null;

    private String TAG = "CALENDAR_CHECKING";

    /**
     * "#" matches one numeric segment, so ".../calendar_checking/42" maps to CALENDAR_CHECKING_ID.
     * Any other shape maps to NO_MATCH.
     */
    public void setUriMatcher() {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(CONTENT_AUTHORITY, PATH_CONTACT, CALENDAR_CHECKING);
        uriMatcher.addURI(CONTENT_AUTHORITY, PATH_CONTACT + "/#", CALENDAR_CHECKING_ID);
    }

    public UriMatcher getUriMatcher() {
        return uriMatcher;
    }

    /**
     * Id 42 gives CONTENT_URI plus "/42", which matches CALENDAR_CHECKING_ID.
     */
    public static Uri setCalendarUri(long eventId) {
        return ContentUris.withAppendedId(CONTENT_URI,  eventId);
    }

    /**
     * Queries one row by the id segment. The path segments are ["calendar_checking", "42"], so
     * get(1) is the id; it is bound as the argument to "id = ?" and ANDed with any selection from
     * the caller.
     */
    public Cursor getNewsWithName(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
        sqLiteQueryBuilder.setTables("alvedex_calendar_checking");
        selection = DatabaseUtils.concatenateWhere(selection, "id = ?");
        selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getPathSegments().get(1)});
        return sqLiteQueryBuilder.query(dbHelper.getReadableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
    }
    @Override
    public boolean onCreate() {
        dbHelper = new DBHelper(getContext());
        setUriMatcher();
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
                        @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        Cursor cursor;
        // Unknown URIs throw an exception instead of returning null.
        switch (uriMatcher.match(uri)){
            case CALENDAR_CHECKING:
                cursor =  dbHelper.getReadableDatabase().query("alvedex_calendar_checking",
                        projection, selection, selectionArgs,
                        null, null, sortOrder);
                break;
            case CALENDAR_CHECKING_ID:
                cursor = getNewsWithName(uri,projection,selection,selectionArgs,sortOrder);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Ties the cursor to this URI, so a notifyChange from a write lets observers reload.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        switch (uriMatcher.match(uri)) {
            // Directory
            case CALENDAR_CHECKING:
                return CONTENT_TYPE;
            // Single item type
            case CALENDAR_CHECKING_ID:
                return CONTENT_ITEM_TYPE;
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        Uri returnUri;
        // Only the directory URI accepts inserts, and the new row's id is returned appended to
        // CONTENT_URI.
        switch (getUriMatcher().match(uri)) {
            case CALENDAR_CHECKING:
                long id = db.insert("alvedex_calendar_checking", "", values);
                // SQLiteDatabase.insert returns -1 on failure; this check turns that into an
                // SQLException.
                if (id > 0) {
                    returnUri = setCalendarUri(id);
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
    public int bulkInsert(@NonNull Uri uri, @NonNull ContentValues[] values) {
        final SQLiteDatabase sqlDB = dbHelper.getWritableDatabase();
        // Id URIs fall back to ContentProvider.bulkInsert, which calls insert once per value and
        // so throws for them.
        if(getUriMatcher().match(uri) != CALENDAR_CHECKING){
            return super.bulkInsert(uri,values);
        }else{
            int returnCount = 0;
            // All rows go in one transaction. A failed insert (-1) is skipped and not counted,
            // while the other rows still commit.
            sqlDB.beginTransaction();
            try {
                for (ContentValues value : values) {
                    final long _id = sqlDB.insert("alvedex_calendar_checking", null, value);
                    if (_id != -1) {
                        returnCount++;
                        Log.i(TAG, String.valueOf(_id));
                    }
                }
                sqlDB.setTransactionSuccessful();
            } finally {
                sqlDB.endTransaction();
            }
            // Observers are notified once, and only when at least one row was added.
            if (returnCount > 0) {
                getContext().getContentResolver().notifyChange(uri, null);
            }
            return returnCount;
        }
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection,
                      @Nullable String[] selectionArgs) {
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        int rowsDeleted;
        switch (getUriMatcher().match(uri)) {
            case CALENDAR_CHECKING:
                rowsDeleted = db.delete("alvedex_calendar_checking", selection, selectionArgs);
                break;
            case CALENDAR_CHECKING_ID:
                // For an id URI, the numeric segment is written into the where text, and any
                // caller selection is appended in parentheses with AND.
                String id = uri.getPathSegments().get(1);
                rowsDeleted = db.delete("alvedex_calendar_checking",
                        "id" + " = " + id + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""), selectionArgs);
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
        // Notifies when rows were removed, and also for a null selection even if nothing was
        // removed.
        if (selection == null || rowsDeleted != 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return rowsDeleted;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values,
                      @Nullable String selection, @Nullable String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int rowsUpdated;
        switch (uriMatcher.match(uri)) {
            case CALENDAR_CHECKING:
                rowsUpdated = db.update("alvedex_calendar_checking", values, selection, selectionArgs);
                break;
            case CALENDAR_CHECKING_ID:
                String id = uri.getPathSegments().get(1);
                rowsUpdated = db.update("alvedex_calendar_checking", values,
                        "id" + " = " + id + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""), selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // update notifies on every call, even when no row changed. Unknown URIs throw
        // IllegalArgumentException here, while insert and delete throw
        // UnsupportedOperationException.
        getContext().getContentResolver().notifyChange(uri, null);
        return rowsUpdated;
    }
}
