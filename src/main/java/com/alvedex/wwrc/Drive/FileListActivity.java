/*
 * Lets the user browse local storage folder by folder and pick one file to upload into the remote
 * folder the calling DriveActivity was showing. onCreate climbs from external storage to the
 * "storage" directory, lists it through rearrangeFile, and pushes it as the first entry of
 * fileParentLevel. Opening a folder pushes it and raises fileLevel, while back and the home arrow
 * pop it, so the entry at fileLevel is the folder on screen. Choosing a file starts
 * UploadIntentService and reopens DriveActivity with the level, remotePathLevel and parentLevel
 * extras this activity was started with. While resumed, a local broadcast receiver shows pending
 * notifications in a dialog.
 */
package com.alvedex.wwrc.Drive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.Notification.NotificationDialogFragment;
import com.alvedex.wwrc.Notification.NotificationProvider;
import com.alvedex.wwrc.Notification.Notifications;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.ItemClickSupport;
import com.alvedex.wwrc.Utils.Utils;

import java.io.File;
import java.util.ArrayList;

public class FileListActivity extends AppCompatActivity {

    private Toolbar mToolbar;
    private TextView txtToolbarTitle;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Starts at external storage; setFileParent then moves it up to the root folder that is listed
     * first.
     */
    private File file =  Environment.getExternalStorageDirectory();
    private ArrayList<File> mFile  = new ArrayList<>();

    private FileListAdapter adapter;
    /**
     * Depth below the root folder; 0 means the root is shown and back leaves the activity.
     */
    private int fileLevel = 0;
    /**
     * Stack of opened folders with the root at index 0; once the root has been listed it holds one
     * more entry than fileLevel.
     */
    private ArrayList<File> fileParentLevel = new ArrayList<>();
    /**
     * Extras from the starting intent; level indexes both remotePathLevel and parentLevel, and all
     * three are passed back to DriveActivity.
     */
    private Bundle bundle;
    private DialogFragment mDialogFragment;
    /**
     * Registered only between onResume and onPause. On each notification broadcast it reloads rows
     * whose is_notify is 0, newest id first, and replaces any dialog still showing.
     */
    private BroadcastReceiver mBroadCastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Utils.NOTIFICATION_ACTION)) {
                Uri uri = NotificationProvider.CONTENT_URI;

                String[] column = new String[]{"type", "title", "create_date", "description", "is_notify", "id"};
                String[] arg = {"0"};
                Cursor mCursor = getContentResolver().query(uri, column, "is_notify=?", arg, "id DESC ");
                // Dismissing the earlier dialog keeps a second broadcast from stacking two
                // dialogs.
                if (mDialogFragment != null && !mDialogFragment.isHidden()) {
                    mDialogFragment.dismiss();
                }
                setPopUpWindow(mCursor);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_list);
        mToolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(mToolbar);
        txtToolbarTitle = (TextView) mToolbar.findViewById(R.id.txtTitle);
        txtToolbarTitle.setText(getResources().getString(R.string.title_activity_file_list));
        txtToolbarTitle.setPadding(0, 0, 100, 0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.action_arrow_prev_white);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        // Must run before the existence check so the listing starts at the climbed-to root and not
        // at external storage itself.
        setFileParent();

        // If the root is missing, no adapter is set and fileParentLevel stays empty.
        if (Utils.localFileExists(file.getAbsolutePath())){
            mFile = rearrangeFile(file);
            adapter = new FileListAdapter(getBaseContext(), mFile);
            mRecyclerView.setAdapter(adapter);
            // The root goes in at index 0, matching fileLevel 0.
            fileParentLevel.add(file);
        }

        layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        setTouchListener();

        Intent mIntent = getIntent();
        // Read here and used later by back, home and file clicks, which all expect the starting
        // intent to carry these extras.
        bundle=mIntent.getExtras();
    }

    /**
     * Walks up one parent at a time and stops once it reaches the directory named "storage".
     * Starting at /storage/emulated/0, it moves to /storage/emulated, then sees that the next
     * parent is named "storage" and stops at /storage. If no ancestor has that name, it climbs
     * until getParentFile returns null.
     */
    private void setFileParent(){

        while (this.file != null && this.file.getParentFile() != null){
            if (file.getParentFile().getName().equals("storage")){
                file = file.getParentFile();
                break;
            }
            file =file.getParentFile();
        }

    }

    /**
     * This function arrange "current" array in to Folder List and File List
     * @param mCurrent parent of file
     */
    private ArrayList<File> rearrangeFile(File mCurrent){

        // listFiles returns null for an unreadable path or a non-directory; the loop guard then
        // yields an empty list.
        File[] arrayFile = mCurrent.listFiles();
        ArrayList<File> folderList = new ArrayList<>();
        ArrayList<File> fileList = new ArrayList<>();
        ArrayList<File> mList = new ArrayList<>();

        for (int i = 0; arrayFile != null && i < arrayFile.length; i++){
            // Anything that is not a regular file is treated as a folder, so it sorts first and
            // clicking it tries to descend.
            if (!arrayFile[i].isFile()){
                folderList.add(arrayFile[i]);
            }else{
                fileList.add(arrayFile[i]);
            }
        }

        // Folders come first, then files, each group in listFiles order, which is not sorted by
        // name.
        for (int i = 0; i < folderList.size(); i++){
            mList.add(folderList.get(i));
        }

        for (int i = 0; i < fileList.size(); i++){
            mList.add(fileList.get(i));
        }

        return mList;
    }

    @Override
    public void onBackPressed() {
        // Inside a subfolder, back pops one level; at the root it returns to DriveActivity with
        // the original extras instead.
        if (this.fileLevel > 0){
             // Removes the top entry by index before decrementing, while fileLevel still points at
             // it.
             this.fileParentLevel.remove(this.fileLevel);
            this.fileLevel--;
        }else{
            Intent mIntent=new Intent(getBaseContext(),DriveActivity.class);
            mIntent.putExtra("level",bundle.getInt("level"));
            mIntent.putExtra("remotePathLevel",bundle.getStringArrayList("remotePathLevel"));
            mIntent.putExtra("parentLevel",bundle.getStringArrayList("parentLevel"));
            startActivity(mIntent);
            finish();
            return;
        }
        // Re-lists whatever folder is now on top.
        this.mFile = this.adapter.swapFile(this.rearrangeFile(this.fileParentLevel.get(this.fileLevel)));
    }

    /**
     * This function handle touch event on file list
     */
    private void setTouchListener(){
        ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener(
                new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                        // Reads the File that the adapter stored as the title's tag when it bound
                        // this row.
                        TextView title = ((TextView)v.findViewById(R.id.txtTitle));
                        File mCurrent = (File)title.getTag();
                        if (mCurrent.isFile()){
                            Intent mIntent=new Intent(getBaseContext(),DriveActivity.class);
                            mIntent.putExtra("level",bundle.getInt("level"));
                            mIntent.putExtra("remotePathLevel",bundle.getStringArrayList("remotePathLevel"));
                            mIntent.putExtra("parentLevel",bundle.getStringArrayList("parentLevel"));

                            String storagePath = mCurrent.getAbsolutePath();
                            OCFile remoteFile = new OCFile();
                            // The remote path is plain concatenation, so the remotePathLevel entry
                            // must already end with a separator: "/Docs/" plus "a.pdf" gives
                            // "/Docs/a.pdf".
                            remoteFile.setRemotePath(bundle.getStringArrayList("remotePathLevel").get(bundle.getInt("level")) + mCurrent.getName());
                            remoteFile.setMimeType(Utils.getLocalFileMimiType(FileListActivity.this,mCurrent));
                            // When offline, only the no-connection message is shown and the
                            // activity stays open for another try.
                            if (!Utils.isConnectingToInternet(getBaseContext())){
                                Utils.showNoConnection(FileListActivity.this);
                            }else{
                                Intent intentUploadFile = new Intent(getBaseContext(),UploadIntentService.class);
                                intentUploadFile.putExtra("OCFile",(Parcelable) remoteFile);
                                intentUploadFile.putExtra("StoragePath",storagePath);
                                // ParentId comes from parentLevel at the same level index used for
                                // the remote path.
                                intentUploadFile.putExtra("ParentId",bundle.getStringArrayList("parentLevel").get(bundle.getInt("level")));
                                // The upload is handed to the service first; only then is
                                // DriveActivity reopened and this screen finished.
                                startService(intentUploadFile);
                                startActivity(mIntent);
                                finish();
                            }

                        }else{
                            File[] temArray = mCurrent.listFiles();
                            // Only descends into folders that list at least one entry; empty or
                            // unreadable ones show an error and leave the stack unchanged.
                            if (temArray != null && temArray.length > 0){
                                // Level and stack grow together, so the top of the stack stays at
                                // index fileLevel.
                                fileLevel++;
                                fileParentLevel.add(mCurrent);
                                mFile = adapter.swapFile(rearrangeFile(mCurrent));
                            }else{
                                Utils.showError(FileListActivity.this, "125", "No Result");
                            }
                        }
                    }
                }
        );

        ItemClickSupport.addTo(mRecyclerView).setOnItemLongClickListener(
                new ItemClickSupport.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClicked(RecyclerView recyclerView, int position, View v) {
                        // Returning false leaves long presses unconsumed.
                        return false;
                    }
                }
        );
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause limits notification dialogs to the time
        // this screen is in the foreground.
        Utils.setIsActivityOpen(true, getBaseContext(), false);
        IntentFilter mIntentFilter = new IntentFilter(Utils.NOTIFICATION_ACTION);
        LocalBroadcastManager.getInstance(getBaseContext()).registerReceiver(mBroadCastReceiver, mIntentFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Utils.setIsActivityOpen(false, getBaseContext(), false);
        LocalBroadcastManager.getInstance(getBaseContext()).unregisterReceiver(mBroadCastReceiver);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_file_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed without doing anything.
            return true;
        }
        if (id == android.R.id.home){
            // The home arrow mirrors back: it pops one folder, or at the root it leaves for
            // DriveActivity.
            if (this.fileLevel > 0){
                this.fileParentLevel.remove(this.fileLevel);
                this.fileLevel--;
            }else{
                // At level 0 this keeps only the root entry; the guard covers the empty list left
                // when the root did not exist.
                if (!this.fileParentLevel.isEmpty()) {
                    File parentFile = this.fileParentLevel.get(this.fileLevel);
                    this.fileParentLevel.clear();
                    this.fileParentLevel.add(parentFile);
                }
                this.fileLevel = 0;
                Intent mIntent=new Intent(getBaseContext(),DriveActivity.class);
                mIntent.putExtra("level",bundle.getInt("level"));
                mIntent.putExtra("remotePathLevel",bundle.getStringArrayList("remotePathLevel"));
                mIntent.putExtra("parentLevel",bundle.getStringArrayList("parentLevel"));
                startActivity(mIntent);
                finish();
                return true;
            }
            // Runs after a folder is popped.
            this.mFile = this.adapter.swapFile(this.rearrangeFile(this.fileParentLevel.get(this.fileLevel)));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Copies each cursor row into a Notifications object and then shows the list in a dialog the
     * user cannot cancel. An empty cursor still shows the dialog, with an empty list.
     */
    private void setPopUpWindow(Cursor mCursor) {
        mDialogFragment = new NotificationDialogFragment();
        Notifications mNotifications;
        Bundle bundle = new Bundle();
        ArrayList<Notifications> myNotifications = new ArrayList<>();
        if (mCursor.moveToFirst()) {
            do {
                mNotifications = new Notifications();
                // Columns are looked up by name, so they must match the projection the receiver
                // asked for.
                mNotifications.setId(mCursor.getString(mCursor.getColumnIndex("id")));
                mNotifications.setCreateDate(mCursor.getString(mCursor.getColumnIndex("create_date")));
                mNotifications.setTitle(mCursor.getString(mCursor.getColumnIndex("title")));
                mNotifications.setDescription(mCursor.getString(mCursor.getColumnIndex("description")));
                mNotifications.setType(mCursor.getString(mCursor.getColumnIndex("type")));
                myNotifications.add(mNotifications);
            } while (mCursor.moveToNext());
        }
        // Closed only after the rows are copied, since the dialog receives just the copies.
        mCursor.close();
        bundle.putParcelableArrayList("Notifications", myNotifications);
        mDialogFragment.setArguments(bundle);
        mDialogFragment.setCancelable(false);
        mDialogFragment.show(getSupportFragmentManager(), "");
    }
}
