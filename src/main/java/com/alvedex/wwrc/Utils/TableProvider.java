/*
 * Maps each ContentProvider call straight onto one SQLite table of DBHelper's database; the URI is
 * never used to pick rows or the table, only to notify observers and to build inserted-row URIs.
 * Writes notify observers of the URI they were given, and query registers its cursor on the URI it
 * was given, so a list that queried a URI reloads after writes through that same URI. Subclasses
 * pass the table name to the constructor, and onCreate has to run first, since it creates the
 * helper.
 */
package com.alvedex.wwrc.Utils;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A content provider over one table of DBHelper's database, at a URI that ends in the table's
 * path. Each provider of the app that has no more to it than that extends this class with its
 * table.
 */
public class TableProvider extends ContentProvider {
    private final String table;
    private DBHelper dbHelper;

    protected TableProvider(String table) {
        this.table = table;
    }

    @Override
    public boolean onCreate() {
        dbHelper = new DBHelper(getContext());
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        Cursor cursor = dbHelper.getReadableDatabase().query(table, projection, selection, selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        // Always the directory type, because no URI here names a single row.
        return "vnd.android.cursor.dir/" + table;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        long id = dbHelper.getWritableDatabase().insert(table, null, values);
        // SQLiteDatabase.insert returns -1 on failure instead of throwing; the exception keeps the
        // caller from getting a row URI ending in -1.
        if (id == -1) {
            throw new SQLException("Failed to insert row into " + uri);
        }
        getContext().getContentResolver().notifyChange(uri, null);
        // e.g. the table's URI with new id 7 gives that URI followed by /7.
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int bulkInsert(@NonNull Uri uri, @NonNull ContentValues[] values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int inserted = 0;
        // One transaction makes the batch a single commit; a row whose insert fails is skipped and
        // not counted, and the other rows are still committed.
        db.beginTransaction();
        try {
            for (ContentValues cv : values) {
                if (db.insert(table, null, cv) != -1) {
                    inserted++;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // One notification for the whole batch, and none when no row went in.
        if (inserted > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return inserted;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        int count = dbHelper.getWritableDatabase().update(table, values, selection, selectionArgs);
        // Observers are notified even when no row matched.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        int count = dbHelper.getWritableDatabase().delete(table, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
