/*
 * Shows a browsable listing of remote cloud-drive files, read from a local content provider, and
 * lets the user enter folders, open or download files, create folders and start uploads.
 * Navigation is held in two parallel lists, parentLevel (folder ids) and remotePathLevel (remote
 * paths), with level indexing the current folder. Every move into or out of a folder updates
 * these, sets selectionArgs to the current folder id and restarts the cursor loader, so the list
 * shows only rows whose parent_id matches. A RefreshOperation syncs the current folder from the
 * server, and a local broadcast on ACTION reports its outcome. That broadcast switches between the
 * list and an error message, and the error text view's Boolean tag records which one is showing.
 */
package com.alvedex.wwrc.Drive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.Menu.NavigationDrawerFragment;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.ItemClickSupport;
import com.alvedex.wwrc.Utils.Utils;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.lib.common.OwnCloudClientFactory;
import com.owncloud.android.lib.common.authentication.OwnCloudCredentialsFactory;
import com.owncloud.android.lib.common.network.OnDatatransferProgressListener;
import com.owncloud.android.lib.common.operations.OnRemoteOperationListener;
import com.owncloud.android.lib.common.operations.RemoteOperation;
import com.owncloud.android.lib.common.operations.RemoteOperationResult;
import com.owncloud.android.lib.resources.files.ExistenceCheckRemoteOperation;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DriveActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor>,OnRemoteOperationListener , OnDatatransferProgressListener, SwipyRefreshLayout.OnRefreshListener{
    private Toolbar toolbar;
    private NavigationDrawerFragment drawerFragment;
    private Handler mHandler = new Handler();
    private DriveAdapter adapter;
    private TextView txtToolbarTitle;
    private Cursor cursor;
    private RecyclerView recyclerView;
    private CreateFolderOperation createOperation;
    /**
     * Index 0 always holds the root id "0", and entry i is the folder id at depth i; the list must
     * keep exactly level + 1 entries, in step with remotePathLevel.
     */
    private ArrayList<String> parentLevel = new ArrayList<>();//descendant level
    /**
     * Remote paths that match parentLevel entry for entry, with "/" at index 0; the last segment
     * of the current entry becomes the toolbar title.
     */
    private ArrayList<String> remotePathLevel = new ArrayList<>();//descendant level
    /**
     * Index of the current folder in both lists; 0 means the root.
     */
    private int level =0;
    /**
     * The loader query filters on parent_id, and selectionArgs supplies the current folder id;
     * since the loader reads selectionArgs only when it is created, each change must be followed
     * by restartLoader.
     */
    private String selection = "parent_id=?";
    private String parentId = "0";
    private String [] selectionArgs = {"0"};
    private String TAG = "DRIVE";
    private TextView txtError;
    private ImageView space1;
    private OwnCloudClient mClient;
    private RemoveOperation removeOperation;
    private RenameFileOperation renameFileOperation;
    private RefreshOperation operation;
    private SwipyRefreshLayout mSwipyRefreshLayout;
    private Bundle bundle;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Static so other code can read or write the stored cloud password through this activity; they
     * are assigned in onCreate.
     */
    public static SharedPreferences pref;
    public static SharedPreferences.Editor editor;
    public static final String ACTION = "DRIVE_REFRESH";
    public static LocalBroadcastManager mgr;

    /**
     * Same steps as onBackPressed, wired to the toolbar's back arrow.
     */
    private View.OnClickListener toolbarOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Drop the top entry of both stacks, then use the last path segment of the new top as
            // the title; String.split drops trailing empty strings, so "/Docs/Reports/" yields
            // "Reports".
            if(level>0) {
                parentLevel.remove(level);
                remotePathLevel.remove(level);
                level--;
                if (level != 0) {
                    String[] arrayRemotePath = remotePathLevel.get(level).split("/");
                    txtToolbarTitle.setText(arrayRemotePath[arrayRemotePath.length - 1]);
                }else{
                    txtToolbarTitle.setText(getResources().getString(R.string.title_activity_drive));
                }
            }else{
                // At the root, both stacks are rebuilt to their single root entry before
                // Utils.clearPreviousActivity is called.
                parentLevel.clear();
                remotePathLevel.clear();
                parentLevel.add("0");
                remotePathLevel.add("/");
                level=0;
                Utils.clearPreviousActivity(DriveActivity.this);
            }
            selectionArgs = new String[]{parentLevel.get(level)};
            getSupportLoaderManager().restartLoader(0,null,DriveActivity.this);
        }
    };

    /**
     * Sets the pull direction to TOP only when no refresh is running, the adapter holds more than
     * one item and the last visible position is 0.
     */
    private RecyclerView.OnScrollListener recyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int totalChildCount = linearLayoutManager.getItemCount();
            int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
            if( !mSwipyRefreshLayout.isRefreshing() ){
                if(totalChildCount > 1 && lastVisibleItemPosition == 0){
                    mSwipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        System.out.println("Success1");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drive);

        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        txtToolbarTitle = (TextView) toolbar.findViewById(R.id.txtTitle);
        txtToolbarTitle.setText(getResources().getString(R.string.title_activity_drive));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        space1 = (ImageView)toolbar.findViewById(R.id.space1);
        space1.setVisibility(View.INVISIBLE);

        drawerFragment = (NavigationDrawerFragment)getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer,(DrawerLayout) findViewById(R.id.drawer_layout),toolbar);
        drawerFragment.mDrawerToggle.setDrawerIndicatorEnabled(false);
        // A "Position" extra selects that entry in the navigation drawer; -1 is the default if the
        // key is present but holds no int.
        if(getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("Position")) {
                drawerFragment.setSelectedPosition(getIntent().getIntExtra("Position", -1));
            }
        }
        System.out.println("Success2");
        mSwipyRefreshLayout = (SwipyRefreshLayout)findViewById(R.id.swipyrefreshlayout);
        mSwipyRefreshLayout.setOnRefreshListener(this);

        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        // cursor is still null here, so the adapter starts empty until onLoadFinished or onResume
        // hands it data.
        adapter = new DriveAdapter(this,cursor,getSupportFragmentManager());
        recyclerView.setAdapter(adapter);
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        mHandler = new Handler();
        this.mgr = LocalBroadcastManager.getInstance(this);
        bundle = getIntent().getExtras();
        // Extras with "parentLevel" restore the navigation stacks and depth; the keys match those
        // the upload menu item puts on its intent, so the user comes back to the same folder.
        // Otherwise the stacks start with just the root entry.
        if (bundle != null && bundle.containsKey("parentLevel")){
            parentLevel = bundle.getStringArrayList("parentLevel");
            remotePathLevel = bundle.getStringArrayList("remotePathLevel");
            level=bundle.getInt("level");
            Log.i(TAG, "Remote Level: " + remotePathLevel.get(level));
        }else {
            level = 0;
            parentLevel.add("0");
            remotePathLevel.add("/");
        }
        setTouchListener();
        recyclerView.addOnScrollListener(recyclerViewOnScrollListener);

        // The client logs in with basic credentials built from the profile email and the password
        // stored under "own_password"; the password is null if it was never saved.
        pref = getApplicationContext().getSharedPreferences("OWNCLOUD PASSWORD",Context.MODE_PRIVATE);
        editor = pref.edit();
        String password = pref.getString("own_password",null);

        String email = Utils.getProfile(this).getEmail();
        mClient = OwnCloudClientFactory.createOwnCloudClient(Uri.parse(getString(R.string.server_base_url)), this, true);
        mClient.setCredentials(OwnCloudCredentialsFactory.newBasicCredentials(email, password));

        txtError = (TextView)findViewById(R.id.txtError);
        txtError.setVisibility(View.GONE);
        // The tag must be a Boolean before any load finishes, because onLoadFinished casts it and
        // checks whether an error is being shown.
        txtError.setTag(false);

        toolbar.setNavigationIcon(R.mipmap.action_arrow_prev_white);
        toolbar.setNavigationOnClickListener(toolbarOnClickListener);
    }

    /**
     * A tap opens, enters or downloads the item; a long press opens the action dialog. The
     * long-click listener returns true so the tap is not also handled.
     */
    private void setTouchListener(){
        ItemClickSupport.addTo(recyclerView).setOnItemClickListener(
                new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                        clickDownloadOrOpenFile(position);
                    }
                }
        );

        ItemClickSupport.addTo(recyclerView).setOnItemLongClickListener(
                new ItemClickSupport.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClicked(RecyclerView recyclerView, int position, View v) {
                        clickLongClickDownloadRenameDelete(position);
                        return true;
                    }
                }
        );
    }

    @Override
    public void onRemoteOperationFinish(RemoteOperation operation, RemoteOperationResult result) {

    }

    @Override
    public void onTransferProgress(long progressRate, long totalTransferredLength, long totalLength, String fileName) {

    }

    /**
     * Builds the file from the cursor row at the pressed position and passes it, the navigation
     * stacks, depth, client and row id to the dialog that offers download, rename and delete.
     */
    private void clickLongClickDownloadRenameDelete(int position){
        cursor.moveToPosition(position);
        OCFile file = getOCFile(cursor,position);
        int id = cursor.getInt(cursor.getColumnIndex("id"));
        DriveActionDialogFragment driveActionDialogFragment = DriveActionDialogFragment.newInstance(file, this, this.getSupportFragmentManager(), parentLevel,remotePathLevel,level,removeOperation, mClient,id);
        driveActionDialogFragment.show(this.getSupportFragmentManager(),"");
    }

    /**
     * Relies on the cursor still holding the rows the adapter shows, so that position selects the
     * same row.
     */
    private void clickDownloadOrOpenFile(int position){
        cursor.moveToPosition(position);
        OCFile file = getOCFile(cursor,position);
        // A folder is pushed onto both stacks, then a remote refresh of that folder is started and
        // the local query is restarted on its id; the list shows cached rows at once and updates
        // as the sync writes new ones.
        if(file.getMimeType().equals("DIR")){
            parentId = file.getRemoteId();
            parentLevel.add(parentId);
            remotePathLevel.add(file.getRemotePath());
            level++;
            String[]  arrayRemotePath = remotePathLevel.get(level).split("/");
            txtToolbarTitle.setText(arrayRemotePath[arrayRemotePath.length -1]);
            operation=new RefreshOperation(this,true,parentId,file.getRemotePath(),null,null,false);
            operation.execute(mClient,this,mHandler);
            selectionArgs = new String[]{parentId};
            getSupportLoaderManager().restartLoader(0, null, this);
        }else if(!file.getMimeType().equals("DIR")){
            // A file with a known storage path that still exists locally is opened with
            // ACTION_VIEW. The intent's type is found by turning the stored MIME type into an
            // extension and back through MimeTypeMap, and any failure to start a viewer ends in a
            // toast.
            if(file.getStoragePath() != null) {
                String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(file.getMimeType());
                if (Utils.localFileExists(file.getStoragePath())) {
                    try {
                        Intent i = new Intent();
                        i.setAction(android.content.Intent.ACTION_VIEW);
                        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                        File refFile = new File(file.getStoragePath());
                        i.setDataAndType(Uri.fromFile(refFile), mimeType);
                        startActivity(i);
                    } catch (Exception e) {
                        Log.e(TAG, "Unable to open file", e);
                        Toast.makeText(this, "Unable to open this file.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if(Utils.isConnectingToInternet(this) == false) {
                        Utils.showNoConnection(this);
                    }else{
                        // DownloadIntentService receives the remote id, the current folder's id
                        // and path, the file as a Parcelable and the local row id.
                        int id = cursor.getInt(cursor.getColumnIndex("id"));
                        Intent intentDownload = new Intent(this,DownloadIntentService.class);
                        intentDownload.putExtra("remoteId",file.getRemoteId());
                        intentDownload.putExtra("parentId",parentLevel.get((level)));
                        intentDownload.putExtra("parentRemotePath",remotePathLevel.get(level));
                        intentDownload.putExtra("OCFile",(Parcelable) file);
                        intentDownload.putExtra("id",id);
                        startService(intentDownload);
                    }
                }
            }else{
                // No storage path means the file was never downloaded; without a network only the
                // no-connection notice is shown.
                if(Utils.isConnectingToInternet(this) == false) {
                    Utils.showNoConnection(this);
                }else{
                    int id  = cursor.getInt(cursor.getColumnIndex("id"));
                    Intent intentDownload = new Intent(this,DownloadIntentService.class);
                    intentDownload.putExtra("remoteId",file.getRemoteId());
                    intentDownload.putExtra("parentId",parentLevel.get((level)));
                    intentDownload.putExtra("parentRemotePath",remotePathLevel.get(level));
                    intentDownload.putExtra("OCFile",(Parcelable) file);
                    intentDownload.putExtra("id",id);
                    startService(intentDownload);
                }
            }
        }
    }

    /**
     * Back leaves the current folder; at the root it resets the stacks and calls
     * Utils.clearPreviousActivity instead of the default back behaviour. Either way the loader is
     * restarted on the folder now at the top.
     */
    @Override
    public void onBackPressed(){
        if(level>0) {
            parentLevel.remove(level);
            remotePathLevel.remove(level);
            level--;
            if (level != 0) {
                String[] arrayRemotePath = remotePathLevel.get(level).split("/");
                txtToolbarTitle.setText(arrayRemotePath[arrayRemotePath.length - 1]);
            }else{
                txtToolbarTitle.setText(getResources().getString(R.string.title_activity_drive));
            }
        }else{
            parentLevel.clear();
            remotePathLevel.clear();
            parentLevel.add("0");
            remotePathLevel.add("/");
            level=0;
            Utils.clearPreviousActivity(DriveActivity.this);
        }
        selectionArgs = new String[]{parentLevel.get(level)};
        getSupportLoaderManager().restartLoader(0,null,this);
    }

    /**
     * Returns "" when the name is acceptable, otherwise a dialog message. Folders allow letters,
     * digits, underscore and whitespace. Files allow no whitespace. For example, "My_File 1"
     * passes for a folder but fails for a file, and "a.b" fails for both. remotePath and mClient
     * are not read here.
     */
    public static String nameChecking(String name, String remotePath,OwnCloudClient mClient, boolean isFile, Context context){
        String errorMessage = "";
        // An empty name gets the "required" message for a folder or a file, each looked up by key
        // with English fallback text.
        if(name.equals("")){
            if(isFile == false){
                errorMessage = Utils.getDialogMessage(context,"162","Folder name is required.");
            }else{
                errorMessage = Utils.getDialogMessage(context,"163","File name is required.");
            }
        }else if(!name.equals("")){
            // The pattern is anchored with ^ and $, so find() succeeds only if the whole name
            // matches; the * would also allow an empty string, but that case was handled above.
            String regularExpression = "^[a-zA-Z0-9_\\s]*$";
            Pattern pattern = Pattern.compile(regularExpression);

            if(isFile == true){
                regularExpression = "^[a-zA-Z0-9_]*$";
                pattern = Pattern.compile(regularExpression);
            }

            Matcher matcher = pattern.matcher(name);
            boolean matchFound = matcher.find();
            if(!matchFound){
                errorMessage = Utils.getDialogMessage(context,"164","Invalid name.");
            }
        }
        return errorMessage;
    }

    /**
     * Runs an ExistenceCheckRemoteOperation through the given client and returns its success flag,
     * so any failed request counts the same as a missing path.
     */
    public static boolean existsFile(OwnCloudClient mClient,String remotePath){
        ExistenceCheckRemoteOperation existence = new ExistenceCheckRemoteOperation(remotePath, false, false);
        RemoteOperationResult existenceResult = existence.execute(mClient);
        return existenceResult.isSuccess();
    }



    /**
     * Reacts only to ACTION intents, even though onResume also registers NOTIFICATION_ACTION.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals(DriveActivity.ACTION)) {
                // A login error returns navigation to the root, deletes every row in FileProvider,
                // shows the login message and empties the list; the true tag then keeps later
                // loads from refilling it.
                if(intent.getBooleanExtra("error",false) == true){
                    parentLevel.clear();
                    remotePathLevel.clear();
                    level=0;
                    parentId = "0";
                    remotePathLevel.add(0,"/");
                    parentLevel.add(0,parentId);
                    getContentResolver().delete(FileProvider.CONTENT_URI,null,null);

                    txtError.setText(Utils.getDialogMessage(DriveActivity.this,"161","Login error, please contact administrator."));
                    txtError.setVisibility(View.VISIBLE);
                    txtError.setTag(true);
                    adapter.swapCursor(null);
                }else if(intent.getBooleanExtra("error",false) == false && intent.getBooleanExtra("connection_not_available",false) == false){
                    txtError.setVisibility(View.GONE);
                    adapter.swapCursor(cursor);
                    txtError.setTag(false);
                }else {
                    // Reached only when "error" is false and "connection_not_available" is true:
                    // the no-connection message replaces the list.
                    if(intent.getBooleanExtra("connection_not_available",false) == true) {
                        txtError.setText(Utils.getDialogMessage(DriveActivity.this, "101", "No connection, please try again."));
                        txtError.setVisibility(View.VISIBLE);
                        adapter.swapCursor(null);
                        txtError.setTag(true);
                    }
                }
            }
        }
    };



    /**
     * The dialog receives the current depth and both stacks so it can create the folder inside the
     * folder now shown.
     */
    private void setPopUpCreateFolderWindow(){
        CreateFolderDialogFragment createFolderDialogFragment = CreateFolderDialogFragment.newInstance(level,parentLevel,remotePathLevel);
        createFolderDialogFragment.show(this.getSupportFragmentManager(),"");
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_drive, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The drawer toggle gets the first chance to handle the item.
        if(drawerFragment.mDrawerToggle.onOptionsItemSelected(item)){
            return true;
        }

        if (id == R.id.action_settings) {
            return true;
        }else if(id == android.R.id.home){
            return true;
        }else if(id == R.id.action_menu){
            View vPopupMenu = findViewById(R.id.action_menu);
            PopupMenu popup = new PopupMenu(toolbar.getContext(), vPopupMenu);
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    int id = item.getItemId();
                    if(id == R.id.action_folder){
                        setPopUpCreateFolderWindow();
                        return true;
                    }else if(id == R.id.action_upload){
                        Intent i = new Intent(DriveActivity.this,FileListActivity.class);
                        i.putExtra("level",DriveActivity.this.level);
                        i.putExtra("remotePathLevel",remotePathLevel);
                        i.putExtra("parentLevel",parentLevel);
                        DriveActivity.this.startActivity(i);
                        DriveActivity.this.finish();
                        return true;
                    }
                    return false;
                }
            });
            popup.inflate(R.menu.menu_custom);
            Menu m = popup.getMenu();

            m.removeItem(R.id.action_new_chat);
            m.removeItem(R.id.action_clear_employee);
            m.removeItem(R.id.action_create_group);
            m.removeItem(R.id.action_gallery);
            m.removeItem(R.id.action_camera);
            m.removeItem(R.id.action_close_group);
            m.removeItem(R.id.action_group_info);
            m.removeItem(R.id.action_add_people);
            m.removeItem(R.id.action_exit_group);
            m.removeItem(R.id.action_delete_group);
            popup.show();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        Utils.setIsActivityOpen(false,getBaseContext(),false);
        LocalBroadcastManager.getInstance(getBaseContext()).unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onResume(){
        super.onResume();
        // initLoader creates the loader on the first resume, and the restart then applies the
        // current folder id, which may have changed while paused.
        getSupportLoaderManager().initLoader(0,null,this);
        selectionArgs = new String[]{parentLevel.get(level)};
        getSupportLoaderManager().restartLoader(0,null,this);
        Utils.setIsActivityOpen(true,getBaseContext(),false);
        IntentFilter filter = new IntentFilter(Utils.NOTIFICATION_ACTION);
        filter.addAction(DriveActivity.ACTION);
        LocalBroadcastManager.getInstance(getBaseContext()).registerReceiver(broadcastReceiver, filter);
        // When online, a sync of the current folder starts and the list is shown; otherwise the
        // no-connection message is shown and the list is cleared, and the true tag stops loads
        // from refilling it.
        if(Utils.isConnectingToInternet(this) == true){
            operation=new RefreshOperation(this,false,parentLevel.get(level),remotePathLevel.get(level),null,null,false);
            operation.execute(mClient,this,mHandler);
            txtError.setVisibility(View.GONE);
            txtError.setTag(false);
            adapter.swapCursor(cursor);
        }else {
            txtError.setVisibility(View.VISIBLE);
            txtError.setText(Utils.getDialogMessage(this,"101","No connection, please try again."));
            txtError.setTag(true);
            adapter.swapCursor(null);
        }
    }

    /**
     * Maps one provider row to an OCFile by column name and moves the cursor to that position
     * itself.
     */
    public static OCFile getOCFile(Cursor cursor,int position){
        cursor.moveToPosition(position);
        OCFile file = new OCFile();
        file.setId(cursor.getInt(cursor.getColumnIndex("id")));
        file.setName(cursor.getString(cursor.getColumnIndex("filename")));
        file.setLength(cursor.getLong(cursor.getColumnIndex("content_length")));
        file.setRemoteId(cursor.getString(cursor.getColumnIndex("remote_id")));
        file.setRemotePath(cursor.getString(cursor.getColumnIndex("remote_path")));
        file.setCreationTimestamp(cursor.getLong(cursor.getColumnIndex("created")));
        file.setEtag(cursor.getString(cursor.getColumnIndex("etag")));
        file.setMimeType(cursor.getString(cursor.getColumnIndex("content_type")));
        file.setParentId(cursor.getString(cursor.getColumnIndex("parent_id")));
        file.setModifiedTimestamp(cursor.getLong(cursor.getColumnIndex("modified")));
        file.setPermissions(cursor.getString(cursor.getColumnIndex("permissions")));
        file.setSize(cursor.getLong(cursor.getColumnIndex("size")));
        // The storage path is set only when media_path is not null, so the caller can tell a file
        // that was never downloaded by a null storage path.
        if(!cursor.isNull(cursor.getColumnIndex("media_path")) == true){
            file.setStoragePath(cursor.getString(cursor.getColumnIndex("media_path")));
        }
        return file;
    }


    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Rows of the current folder, with directories first because they all sort as -1 and files
        // then follow in id order.
        return new CursorLoader(getBaseContext(), FileProvider.CONTENT_URI, null, selection, selectionArgs,
                "CASE WHEN content_type = 'DIR' then -1 else id end");
    }



    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // The newest cursor is always kept so it can be shown again later, but it reaches the
        // adapter now only if no error message is showing.
        if(data != null){
            cursor = data;
            if((Boolean)txtError.getTag() == false){
                adapter.swapCursor(data);
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }



    /**
     * Only a pull from the top acts: with no network it shows the no-connection message and
     * empties the list. Otherwise it hides the error, restores the cursor, starts a sync of the
     * current folder (last argument true, unlike onResume) and restarts the loader.
     */
    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {

        Log.d(TAG, "Refresh triggered at "
                + (direction == SwipyRefreshLayoutDirection.TOP ? "top" : "bottom"));

        if(direction == SwipyRefreshLayoutDirection.TOP){
            if(Utils.isConnectingToInternet(getBaseContext()) == false) {
                txtError.setVisibility(View.VISIBLE);
                txtError.setTag(true);
                adapter.swapCursor(null);
                txtError.setText(Utils.getDialogMessage(this,"101","No connection, please try again."));
            }else{
                txtError.setVisibility(View.GONE);
                txtError.setTag(false);
                adapter.swapCursor(cursor);
                operation=new RefreshOperation(this,false,parentLevel.get(level),remotePathLevel.get(level),null,null,true);
                operation.execute(mClient,this,mHandler);
                selectionArgs = new String[]{parentLevel.get(level)};
                getSupportLoaderManager().restartLoader(0,null,this);
            }
            // Runs after either branch so the spinner does not stay on while the sync works in the
            // background.
            Utils.disableSwipyRefresh(mSwipyRefreshLayout);
        }
    }


}
