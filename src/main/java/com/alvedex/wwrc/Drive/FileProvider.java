/*
 * Exposes the alvedex_file table of DBHelper's database as a content provider under the authority
 * com.alvedex.wwrc.file.provider. A URI ending in "file" addresses the whole table, and
 * "file/<number>" addresses one row by its id column; uriMatcher sorts requests into these two
 * cases, and each operation switches on them. Writes call notifyChange on the request URI under
 * rules set per method, and query registers that URI on each cursor so open cursors hear of
 * changes. onCreate must run first, since it creates dbHelper and uriMatcher.
 */
package com.alvedex.wwrc.Drive;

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

public class FileProvider extends ContentProvider {
    private static String CONTENT_AUTHORITY = "com.alvedex.wwrc.file.provider";
    private static final int FILE=1;
    private static final int FILE_ID=2;
    private static final String PATH_CONTACT ="file";
    private static final Uri BASE_CONTENT_URI = Uri.parse("content://"+ CONTENT_AUTHORITY);
    /**
     * There is no "/" between authority and path, giving
     * "vnd.android.cursor.dir/com.alvedex.wwrc.file.providerfile".
     */
    private static final String CONTENT_TYPE =
            ContentResolver.CURSOR_DIR_BASE_TYPE	+	"/"+CONTENT_AUTHORITY+PATH_CONTACT;
    private static final String CONTENT_ITEM_TYPE =
            ContentResolver.CURSOR_ITEM_BASE_TYPE	+	"/"+CONTENT_AUTHORITY+PATH_CONTACT;
    public static final Uri CONTENT_URI =	BASE_CONTENT_URI.buildUpon().appendPath(PATH_CONTACT).build();

    private DBHelper dbHelper;
    /**
     * Stays null until onCreate calls setUriMatcher.
     */
    private UriMatcher uriMatcher =null;
    private String TAG = "FILE";

    /**
     * "#" matches only a numeric segment, so "file/abc" falls through to NO_MATCH.
     */
    public void setUriMatcher(){
        uriMatcher= new UriMatcher(	UriMatcher.NO_MATCH);
        uriMatcher.	addURI(CONTENT_AUTHORITY,PATH_CONTACT,FILE);
        uriMatcher.	addURI(CONTENT_AUTHORITY,PATH_CONTACT	+	"/#",	FILE_ID);
    }

    public UriMatcher getUriMatcher() {
        return uriMatcher;
    }

    public static Uri setCalendarUri(long id){
        return ContentUris.withAppendedId(CONTENT_URI,	id);
    }

    /**
     * Handles single-row queries. It ANDs "id = ?" onto any caller selection and appends the URI's
     * id after the caller's own arguments, so the placeholders line up in order. For .../file/42
     * the path segments are "file" and "42", giving the argument "42".
     */
    public Cursor getNewsWithName(Uri uri, String[] projection,
                                  String	selection, String[] selectionArgs, String	sortOrder) {
        SQLiteQueryBuilder queryBuilder	=	new	SQLiteQueryBuilder();
        queryBuilder.setTables("alvedex_file");
        selection = DatabaseUtils.concatenateWhere(selection, "id = ?");
        selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getPathSegments().get(1)});
        SQLiteDatabase db	=	dbHelper.getReadableDatabase();
        return	queryBuilder.	query(db,	projection,	selection,	selectionArgs,	null,	null,
                sortOrder);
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
        switch	(uriMatcher.match(uri))	{
            case FILE:
                SQLiteDatabase db	=	dbHelper.getReadableDatabase();
                cursor	=	db.query("alvedex_file",	projection,	selection,
                        selectionArgs,
                        null,	null,	sortOrder);
                break;
            case	FILE_ID:
                cursor	=	getNewsWithName(uri, projection, selection, selectionArgs, sortOrder);
                break;

            default	:
                // Unmatched URIs are rejected, including ones with non-numeric ids.
                throw	new	IllegalArgumentException("Unknown URI "+uri);
        }
        // Lets the returned cursor be notified whenever notifyChange is called on this URI.
        cursor.setNotificationUri(getContext().getContentResolver(),uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Reports the directory type for the table URI and the item type for single-row URIs.
        switch	(uriMatcher.	match(uri))	{
            case FILE:
                return CONTENT_TYPE;
            case FILE_ID:
                return CONTENT_ITEM_TYPE;
            default	:
                throw	new	IllegalArgumentException	("Unsupported URI: "+	uri);
        }
    }

    /**
     * Inserts all rows in one transaction. A row whose insert returns -1 is skipped without
     * aborting the batch, and the method returns the number of rows inserted.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        int result = 0;
        int count=0;
        SQLiteDatabase db	=	dbHelper.getWritableDatabase();

        switch(getUriMatcher().	match(uri))	{
            case FILE:
                db.beginTransaction();
                try	{
                    for (ContentValues	cv	:	values) {
                        long id	=	db.insert("alvedex_file", null, cv);
                        if	(id	!=	-1)	{
                            count++;
                            Log.i(TAG, String.valueOf(id));
                        }
                    }
                    db.setTransactionSuccessful();
                }	finally	{
                    db.endTransaction();
                }
                if	(count	>	0)	{
                    // Notifies only when at least one row went in.
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                result = count;
                break;
            default	:
                // The base class calls insert for each value, so a FILE_ID URI ends in insert's
                // exception.
                result = super.bulkInsert(uri, values);
                break;
        }

        return result;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db	=	dbHelper.getWritableDatabase();
        long id;
        Uri resultUri;
        switch(getUriMatcher().	match(uri))	{
            case FILE:
                // Unlike bulkInsert, a failed row throws SQLException here instead of being
                // skipped.
                id	=	db.insert("alvedex_file",	"",	values);
                if	(id	>	0)	{
                    // Returns the new row's URI, built from the id that insert returned.
                    resultUri	=	setCalendarUri(id);
                }	else	{
                    throw	new	SQLException	("Failed to insert row into "	+	uri);
                }
                break;
            default	:
                throw	new	UnsupportedOperationException("Unknown uri: "+	uri);
        }
        getContext().	getContentResolver().	notifyChange(uri,	null);
        return resultUri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count	=	0;
        SQLiteDatabase db	=	dbHelper.getWritableDatabase();
        switch(getUriMatcher().	match(uri))	{
            case FILE:
                count	=	db.	delete("alvedex_file",	selection,	selectionArgs);
                break;
            case FILE_ID:
                String id=	uri.getPathSegments().	get(1);
                // Builds "id = 42" from the URI and ANDs any caller selection in parentheses, so a
                // selection such as "a OR b" cannot widen the match beyond that row.
                count	=	db.	delete("alvedex_file", "id" +	" = "	+	id	+
                                (!TextUtils.isEmpty(selection)	?	" AND (" + selection	+ ')'	:
                                        ""),	selectionArgs);
                break;
            default	:
                throw	new	UnsupportedOperationException("Unknown uri: "+	uri);
        }

        // Notifies when rows were removed or when no selection was given, which includes a
        // null-selection delete that matched nothing.
        if	(selection	== null || count	!= 0)	{
            getContext().	getContentResolver().	notifyChange(uri,	null);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db	=	dbHelper.getWritableDatabase();
        int rowsUpdated;

        switch	(uriMatcher.	match(uri))	{
            case FILE:
                rowsUpdated	=	db.	update("alvedex_file",	values, selection,
                        selectionArgs);
                break;
            case	FILE_ID:
                String id	=	uri.getPathSegments().	get(1);

                // Uses the same id-plus-selection clause as delete.
                rowsUpdated	=	db.	update("alvedex_file",	values, "id" +
                                " = "	+	id	+
                                (!TextUtils.isEmpty(selection)	?	" AND (" +selection +	')'	: ""),
                        selectionArgs);
                break;
            default	:
                throw	new	IllegalArgumentException("Unknown URI "+uri);
        }
        // Notifies even when no rows changed.
        getContext().getContentResolver().notifyChange(uri, null);
        return rowsUpdated;
    }
}
