/*
 * Keeps a content-provider table of remote file records in step with server folder listings, and
 * works out the app's default local save folder. insertFile is the main path: it first deletes
 * rows under the parent whose remote_id is missing from the new listing. It then updates each
 * listed entry that already has a row and queues the rest, bulk-inserts the queue and broadcasts a
 * refresh intent. Queries go through the resolver given to the constructor, and getOCFile turns
 * the current cursor row into an OCFile. renameAll rewrites stored local paths after a local
 * folder has moved.
 */
package com.alvedex.wwrc.Drive;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.DBHelper;
import com.owncloud.android.lib.resources.files.RemoteFile;

import java.io.File;
import java.util.ArrayList;

/**
 * Class to facilitate the saving of the file downloaded
 */
public class FileStorageManager {

    private static final String TAG = "FileStorageManager";
    /**
     * Content resolver used to access the file database
     */
    private ContentResolver mContentResolver;

    /**
     * Context used for database access and refresh broadcasts
     */
    private Context mContext;
    /**
     * The resolver is used for queries, updates and deletes, while the context is used for
     * DBHelper, the bulk insert (through its own resolver) and the local broadcast.
     */
    public FileStorageManager(Context context, ContentResolver contentResolver) {
        this.mContext = context;
        this.mContentResolver = contentResolver;
    }

    /**
     * Static method appropriate for returning the path to be used as the default save path for the application
     */
    public static final String getSavePath(Context c) {
        // The folder is external storage root, then the folder_name string resource, then the
        // my_drive string resource.
        File folder = new File(Environment.getExternalStorageDirectory() + "/"
                + c.getResources().getString(R.string.folder_name) + "/"  + c.getResources().getString(R.string.my_drive) );

        // The result of mkdirs is not checked, so the absolute path is returned even if the folder
        // could not be created.
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // return its absolute path
        return folder.getAbsolutePath();


    }
    /**
     * With database false nothing is touched and true is returned; with true the result is
     * whatever removeFolderInDb reports.
     */
    public boolean removeFolder(boolean database) {
        boolean success = true;
        if (database) {
            success = removeFolderInDb();
        }
        return success;
    }

    /**
     * The null selection deletes every row at the provider URI; the result is true only if at
     * least one row was removed, so an already empty table gives false.
     */
    private boolean removeFolderInDb() {
        Uri dir = FileProvider.CONTENT_URI;
        return getContentResolver().delete(
                dir, null, null) > 0;
    }


    /**
     * True only when one row matches both remote_id and parent_id, so the same remote id stored
     * under a different parent does not count; query errors give false.
     */
    public boolean fileDBRemoteExists(String remoteID, String parentID){
        Cursor c = null;
        boolean fileExists = false;
        try {
            String whereString = "remote_id=? AND parent_id=?";
            String[] whereArgs = {remoteID, parentID};
            c = getContentResolver().query(FileProvider.CONTENT_URI, null, whereString, whereArgs, null);

            if (null != c && c.moveToFirst()) {
                fileExists = c.moveToFirst();
            }

        }catch (Exception e){
            // The exception is swallowed without being logged, and the method falls through to
            // return false.
            e.fillInStackTrace();

        } finally {
            if (c != null) {
                c.close();
            }
        }
        return fileExists;
    }

    /**
     * Deletes rows under parentID whose remote_id is absent from the new listing. For example,
     * listing ids {A, B} against stored rows {A, B, C} deletes C, and an empty listing deletes
     * every row under the parent that has a remote_id.
     */
    private void deleteRemainingFileDB(ArrayList<RemoteFile> remoteFiles, String parentID) {
        ArrayList<String> serverIds = new ArrayList<String>();
        if (remoteFiles.size() > 0) {
            for (int t = 0; t < remoteFiles.size(); t++) {
                serverIds.add(remoteFiles.get(t).getRemoteId());
            }
        }
        Cursor c01 = null;
        try {
            c01 = getCursorForValue("parent_id", parentID);

            if (null != c01 && c01.moveToFirst()) {
                do {
                    // Rows with a null remote_id are never deleted here.
                    if (!c01.isNull(c01.getColumnIndex("remote_id"))) {
                        String remoteId = c01.getString(c01.getColumnIndex("remote_id"));
                        if (!serverIds.contains(remoteId)) {
                            // The delete matches remote_id alone, so a stale id also loses its
                            // rows under any other parent.
                            getContentResolver().delete(FileProvider.CONTENT_URI, "remote_id=?", new String[]{remoteId});
                        }
                    }
                } while (c01.moveToNext());
            }

        }catch (Exception e){
            e.fillInStackTrace();

        } finally {
            if (c01 != null) {
                c01.close();
            }
        }
    }



    public void insertFile(ArrayList<RemoteFile> remoteFiles, String parentID, String parentPath, String remotePath, String localPath){

        new DBHelper(mContext);
        // Stale rows go first so the existence checks below only see rows that are still on the
        // server.
        deleteRemainingFileDB(remoteFiles, parentID);

        ArrayList<ContentValues> insert = new ArrayList<>();
        try {

            ContentValues contentValues;

            if (remoteFiles.size() > 0) {

                for (int i = 0; i < remoteFiles.size(); i++) {

                    if (!fileDBRemoteExists(remoteFiles.get(i).getRemoteId(), parentID)) {

                        contentValues = new ContentValues();

                        // The listed folder itself (its path equals parentPath) and the root are
                        // skipped, so only children get new rows; the root check also matters
                        // because splitting "/" leaves no segment for the filename lookup.
                        if (!remoteFiles.get(i).getRemotePath().equals(parentPath) && !remoteFiles.get(i).getRemotePath().equals("/")) {

                            contentValues.put("remote_id", remoteFiles.get(i).getRemoteId());

                            contentValues.put("remote_path", remoteFiles.get(i).getRemotePath());

                            // The filename is the last path segment; split drops trailing empty
                            // strings, so "/docs/a.txt" gives "a.txt" and "/docs/sub/" gives
                            // "sub".
                            String[] pathSegments = remoteFiles.get(i).getRemotePath().split("/");
                            contentValues.put("filename", pathSegments[pathSegments.length - 1]);

                            contentValues.put("created", remoteFiles.get(i).getCreationTimestamp());

                            contentValues.put("parent_id", parentID);

                            contentValues.put("etag", remoteFiles.get(i).getEtag());

                            contentValues.put("content_length", remoteFiles.get(i).getLength());

                            contentValues.put("content_type", remoteFiles.get(i).getMimeType());

                            contentValues.put("modified", remoteFiles.get(i).getModifiedTimestamp());

                            contentValues.put("permissions", remoteFiles.get(i).getPermissions());

                            contentValues.put("size", remoteFiles.get(i).getSize());

                            // Only the entry whose remote path equals remotePath is linked to the
                            // given local file; every other new row has no media_path.
                            if (localPath != null && remoteFiles.get(i).getRemotePath().equals(remotePath)) {
                                contentValues.put("media_path", localPath);
                            }

                            insert.add(contentValues);
                            Log.i(TAG, "Path1 : " + remoteFiles.get(i).getRemotePath());
                        }


                    } else {

                        // Known rows are updated by remote_id with fresh metadata; media_path and
                        // remote_id are not in the values, so an existing local path link survives
                        // a refresh.
                        if (!remoteFiles.get(i).getRemotePath().equals("/")) {
                            contentValues = new ContentValues();
                            contentValues.put("created", remoteFiles.get(i).getCreationTimestamp());

                            contentValues.put("parent_id", parentID);

                            String[] pathSegments = remoteFiles.get(i).getRemotePath().split("/");
                            contentValues.put("filename", pathSegments[pathSegments.length - 1]);

                            contentValues.put("etag", remoteFiles.get(i).getEtag());

                            contentValues.put("content_length", remoteFiles.get(i).getLength());

                            contentValues.put("remote_path", remoteFiles.get(i).getRemotePath());

                            contentValues.put("content_type", remoteFiles.get(i).getMimeType());

                            contentValues.put("permissions", remoteFiles.get(i).getPermissions());

                            contentValues.put("modified", remoteFiles.get(i).getModifiedTimestamp());

                            contentValues.put("size", remoteFiles.get(i).getSize());

                            getContentResolver().update(
                                    FileProvider.CONTENT_URI, contentValues, "remote_id=?",
                                    new String[]{remoteFiles.get(i).getRemoteId()});

                            Log.i(TAG, "Path2 : " + remoteFiles.get(i).getRemotePath());
                        }

                    }
                }

            }
            // New rows are written together in one bulkInsert after the loop, so an exception
            // partway through the loop means none of the queued rows are written.
            if (insert.size()>0){

                ContentValues[] array = new ContentValues[insert.size()];
                array = insert.toArray(array);

                mContext.getContentResolver().bulkInsert(FileProvider.CONTENT_URI, array);

            }


        } catch (Exception e) {
            // Any failure stops the remaining entries and is only logged.
            Log.i(TAG, "Content Provider Insert File Error :"+e.toString());
        }finally {
            // Sent from finally so listeners for DriveActivity.ACTION get the refresh even after a
            // failure; the error extra is false in every case.
            Intent refreshServiceIntent = new Intent(DriveActivity.ACTION);
            refreshServiceIntent.putExtra("error", false);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(refreshServiceIntent);

        }


    }


    public ContentResolver getContentResolver() {
        return mContentResolver;
    }

    /**
     * Checks the provider's id column rather than remote_id; query errors give false.
     */
    public boolean fileExists(long ID){
        Cursor c = null;
        boolean fileExists = false;
        try {

            c = getCursorForValue("id", String.valueOf(ID));

            if (null != c && c.moveToFirst()) {
                fileExists = c.moveToFirst();
            }

        }catch (Exception e){
            e.fillInStackTrace();

        } finally {
            if (c != null) {
                c.close();
            }
        }
        return fileExists;
    }

    /**
     * The column name is joined into the selection text while the value is bound as an argument,
     * so name must be a real column; the caller owns and must close the returned cursor.
     */
    public Cursor getCursorForValue(String name, String value){
        String where = name + "=?";
        String[] whereArgs = { value };
        return  getContentResolver().query(FileProvider.CONTENT_URI, null, where, whereArgs, null);
    }

    /**
     * Moves every stored media_path that is oldFile's path or lies under it so it lies under
     * parent instead, keeping the part below the old path.
     */
    public void renameAll(OCFile oldFile, File parent){

        Cursor c = null;

        try {

            // Exact match or prefix match in SQL LIKE: "/a/b" matches "/a/b" and "/a/b/c.txt" but
            // not "/a/bc"; "%" or "_" in the path also act as wildcards.
            String storagePathPattern = oldFile.getStoragePath()+"/%";

            c = getContentResolver().query(FileProvider.CONTENT_URI, null, "media_path = ? OR media_path LIKE ?", new String[] {oldFile.getStoragePath(), storagePathPattern}, null);

            if (null != c && c.moveToFirst()) {

                do{

                    OCFile foundFile = getOCFile(c);

                    ContentValues values = new ContentValues();
                    // The part below the old path is kept, so parent "/x/y" and stored "/a/b/c.txt"
                    // under "/a/b" give "/x/y/c.txt", and nested matches keep their subfolders.
                    String newPath = parent.getAbsolutePath() + foundFile.getStoragePath().substring(oldFile.getStoragePath().length());
                    values.put("media_path", newPath);

                    // Rows are updated by remote_id, so all rows sharing that id take the new
                    // path.
                    getContentResolver().update(FileProvider.CONTENT_URI, values, "remote_id=?", new String[]{foundFile.getRemoteId()});

                }while (c.moveToNext());

            }

        }catch (Exception e){
            e.fillInStackTrace();

        } finally {
            if (c != null) {
                c.close();
            }
        }

    }

    /**
     * Reads the row the cursor is already on without moving or closing it; when media_path is null
     * the OCFile's storage path is left unset.
     */
    public OCFile getOCFile(Cursor c){
        OCFile oCFile = new OCFile();
        oCFile.setId(c.getInt(c.getColumnIndex("id")));
        oCFile.setName(c.getString(c.getColumnIndex("filename")));
        oCFile.setLength(c.getLong(c.getColumnIndex("content_length")));
        oCFile.setRemoteId(c.getString(c.getColumnIndex("remote_id")));
        oCFile.setRemotePath(c.getString(c.getColumnIndex("remote_path")));
        oCFile.setCreationTimestamp(c.getLong(c.getColumnIndex("created")));
        oCFile.setEtag(c.getString(c.getColumnIndex("etag")));
        oCFile.setMimeType(c.getString(c.getColumnIndex("content_type")));
        oCFile.setParentId(c.getString(c.getColumnIndex("parent_id")));
        oCFile.setModifiedTimestamp(c.getLong(c.getColumnIndex("modified")));
        oCFile.setPermissions(c.getString(c.getColumnIndex("permissions")));
        oCFile.setSize(c.getLong(c.getColumnIndex("size")));
        if (!c.isNull(c.getColumnIndex("media_path")))
            oCFile.setStoragePath(c.getString(c.getColumnIndex("media_path")));

        return oCFile;
    }
}
