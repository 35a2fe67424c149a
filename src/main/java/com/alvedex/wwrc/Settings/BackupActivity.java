/*
 * Lets the user export the local chat history to an ownCloud server as a JSON backup file and
 * import the newest backup back into the messenger database. Export reads every row of the chat
 * provider into a Msg object and writes it as a timestamped .bak file under the local drive backup
 * folder. It then shows an upload dialog, and later local broadcasts create the remote folder and
 * start the upload service. Import clears the local backup folder and refreshes the remote root,
 * then uses parentId to move from finding the backup folder's id to downloading its newest .bak
 * file. The downloaded file is parsed and stored through readSavedData. Shared state is the last
 * written file, parentId and the overlay visibility, and broadcasts only reach the activity
 * between onResume and onPause.
 */
package com.alvedex.wwrc.Settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.Chat.db.ChatDBHelper;
import com.alvedex.wwrc.Chat.db.ChatProvider;
import com.alvedex.wwrc.Chat.model.MessageModel;
import com.alvedex.wwrc.Chat.model.Msg;
import com.alvedex.wwrc.Chat.model.array;
import com.alvedex.wwrc.Chat.model.subject;
import com.alvedex.wwrc.Drive.CreateFolderOperation;
import com.alvedex.wwrc.Drive.DriveActivity;
import com.alvedex.wwrc.Drive.FileProvider;
import com.alvedex.wwrc.Drive.OCFile;
import com.alvedex.wwrc.Drive.RefreshOperation;
import com.alvedex.wwrc.Messenger.database.CRUDHelper;
import com.alvedex.wwrc.Messenger.model.MessengerList;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.ItemClickSupport;
import com.alvedex.wwrc.Utils.Utils;
import com.google.gson.Gson;
import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.lib.common.OwnCloudClientFactory;
import com.owncloud.android.lib.common.authentication.OwnCloudCredentialsFactory;
import com.owncloud.android.lib.common.network.OnDatatransferProgressListener;
import com.owncloud.android.lib.common.operations.OnRemoteOperationListener;
import com.owncloud.android.lib.common.operations.RemoteOperation;
import com.owncloud.android.lib.common.operations.RemoteOperationResult;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;

/**
 * The two listener callbacks are empty, so all progress and completion handling for the backup
 * flow happens in broadcastReceiver.
 */
public class BackupActivity extends AppCompatActivity implements OnRemoteOperationListener, OnDatatransferProgressListener {
    private Toolbar toolbar;
    private TextView txtToolbarTitle;
    private RecyclerView recyclerView;
    private BackupAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Holds exactly two rows built by setSettings: export at index 0 and import at index 1,
     * matching the positions tested in setTouchListener.
     */
    private ArrayList<Settings> arrayList = new ArrayList<>();
    private RelativeLayout fadeRL;
    private ProgressBar progressBar;

    /**
     * Set by writeToFile to the backup file's local path and later read by the isCreated broadcast
     * branch to build the upload's remote path and storage path.
     */
    private File file;
    /**
     * Static and shared by every instance of the activity; assigned in onCreate from the password
     * preferences file.
     */
    public static SharedPreferences.Editor editor;
    public static SharedPreferences pref;
    /**
     * Broadcast action handled by broadcastReceiver; handlerControl also sends it to schedule
     * another check for a downloaded file.
     */
    public static String ACTION = "BACKUP";
    private String TAG = "BACKUP";
    private OwnCloudClient mClient;
    /**
     * Passed to RefreshOperation.execute as the handler for its listener callback; onCreate
     * assigns a new instance before any refresh can start.
     */
    private Handler mHandler = new Handler();
    /**
     * Import stage marker: "0" means the backup folder's remote id is still unknown. Once the
     * receiver stores that id here, the next DriveActivity broadcast goes to the newest-file
     * lookup instead. Clicking import resets it to "0".
     */
    private String parentId = "0";
    /**
     * Empty on purpose: giving the overlay a click listener makes it consume taps, so list rows
     * underneath cannot be clicked while it is visible.
     */
    private View.OnClickListener fadeRLOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messenger_backup);

        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        txtToolbarTitle = (TextView) toolbar.findViewById(R.id.txtTitle);
        txtToolbarTitle.setText(getResources().getString(R.string.title_activity_backup));
        txtToolbarTitle.setPadding(0, 0, 100, 0);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.action_arrow_prev_white);

        linearLayoutManager = new LinearLayoutManager(getBaseContext());
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        // Must run before the adapter is created, because the adapter is handed arrayList with
        // both rows already in it.
        setSettings();

        adapter = new BackupAdapter(this, arrayList);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(linearLayoutManager);

        setTouchListener();

        fadeRL = (RelativeLayout) findViewById(R.id.fadeRL);
        fadeRL.setOnClickListener(fadeRLOnClickListener);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        // The overlay and spinner start hidden and are shown only while an export or import step
        // is running.
        setVisibilityRlAndProgressBar(false);

        // The password is null if it was never stored, and the client is still built with it.
        pref = getApplicationContext().getSharedPreferences("OWNCLOUD PASSWORD", Context.MODE_PRIVATE);
        editor = pref.edit();

        // The client targets the server URL from resources and logs in with the profile's email
        // address and the stored password.
        Uri serverUri = Uri.parse(getString(R.string.server_base_url));
        String sownpassword = pref.getString("own_password", null);
        String username = Utils.getProfile(this).getEmail();

        mHandler = new Handler();
        mClient = OwnCloudClientFactory.createOwnCloudClient(serverUri, this, true);
        mClient.setCredentials(OwnCloudCredentialsFactory.newBasicCredentials(username, sownpassword));
    }

    private void setVisibilityRlAndProgressBar(boolean isVisible) {
        if (isVisible) {
            fadeRL.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            fadeRL.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * The order of the two add calls fixes the row positions that setTouchListener relies on:
     * export first, import second.
     */
    private void setSettings() {
        Settings settings = new Settings();
        settings.image = R.mipmap.ic_action_upload_light;
        settings.name = getResources().getString(R.string.action_export);
        arrayList.add(settings);

        settings = new Settings();
        settings.image = R.mipmap.ic_action_download_light;
        settings.name = getResources().getString(R.string.action_import);
        arrayList.add(settings);
    }

    /**
     * Builds one array entry per chat row, serialises the collected Msg with Gson and hands the
     * text to writeToFile. The overlay stays visible on success, because the upload flow that
     * follows hides it later.
     */
    public void convertToJson(Context context) {
        setVisibilityRlAndProgressBar(true);

        Msg msgs = new Msg();
        Cursor cursor = null;

        try {
            cursor = context.getContentResolver().query(ChatProvider.CONTENT_URI, null, null, null, null);

            if (cursor != null) {
                // With an empty table, msgs never gets its arrays set, so the finally block writes
                // nothing and the user sees error 166.
                if (cursor.getCount() == 0) {
                    setVisibilityRlAndProgressBar(false);

                    Utils.showError(BackupActivity.this, "166", "You don't have chat message.");
                } else {
                    if (cursor.moveToFirst()) {
                        ArrayList<array> arrays = new ArrayList<array>();
                        for (int i = 0; i < cursor.getCount(); i++) {

                            // Rows are fetched by index through getForJson; the loop itself never
                            // moves the cursor after moveToFirst.
                            MessageModel messageModel = MessageModel.getForJson(context, cursor, i);

                            array arr = new array();

                            if (messageModel != null) {
                                // Spaces are turned into %20 instead of the encoder's plus. For
                                // example, "a b+c" encodes to "a+b%2Bc" and becomes "a%20b%2Bc"; a
                                // literal plus is already %2B, so only spaces are affected.
                                arr.setBody(URLEncoder.encode(messageModel.getMessage(), "UTF-8").replace("+", "%20"));
                                arr.setId(messageModel.getThreadId());
                                arr.setFrom(messageModel.getFrom());
                                arr.setTo(messageModel.getTo());

                                // Group messages are rewritten as user-to-group when the current
                                // user sent them, and group-to-user otherwise. On import,
                                // readSavedData ignores this direction and rebuilds from and to
                                // from the subject's from and groupid fields.
                                if (messageModel.getIsGroup()) {
                                    if (messageModel.getFrom().equals(Utils.getProfile(BackupActivity.this).getOXUser())) {
                                        arr.setFrom(messageModel.getFrom());
                                        arr.setTo(messageModel.getGroupId());
                                    } else {
                                        arr.setFrom(messageModel.getGroupId());
                                        arr.setTo(Utils.getProfile(BackupActivity.this).getOXUser());
                                    }
                                }

                                arr.setType(messageModel.getType());

                                subject sub = new subject();
                                sub.setSenddate(messageModel.getTime());

                                sub.setStatus("0");
                                // An empty or missing group id or name is exported as null;
                                // readSavedData turns null back into an empty string.
                                sub.setGroupid(messageModel.getGroupId() == null || messageModel.getGroupId().equals("") ? null : messageModel.getGroupId());
                                sub.setFrom(messageModel.getFrom());
                                sub.setGroupname(messageModel.getGroupName() == null || messageModel.getGroupName().equals("") ? null : messageModel.getGroupName());
                                // Booleans are stored as the strings "true" or "false", which
                                // Boolean.valueOf turns back into values on import.
                                sub.setIsdelete(String.valueOf(messageModel.getIsDelete()));
                                sub.setIsgroup(String.valueOf(messageModel.getIsGroup()));
                                sub.setIsimage(String.valueOf(messageModel.getIsImage()));
                                sub.setIsgroupupdate(String.valueOf(messageModel.getIsGroupUpdate()));

                                arr.setSubject(sub);

                                arrays.add(arr);
                            } else {
                                setVisibilityRlAndProgressBar(false);
                            }
                        }
                        // The list is attached only after the loop finishes. An exception in the
                        // middle of the loop therefore leaves msgs with no arrays, and nothing is
                        // written.
                        msgs.setArrays(arrays);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            setVisibilityRlAndProgressBar(false);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // A file is written only when at least one row was converted.
            if (msgs.getArrays() != null && msgs.getArrays().size() > 0) {
                Gson json = new Gson();
                String data = json.toJson(msgs);
                writeToFile(data, context);
            }
        }
    }

    /**
     * Writes the JSON to a file named after the current epoch milliseconds, for example
     * 1234567890123.bak, inside the backup folder. On success it opens the upload dialog.
     */
    public void writeToFile(String data, Context context) {
        String fileName = String.valueOf(new Date().getTime()) + ".bak";
        boolean written = false;

        try {
            StringBuilder content = new StringBuilder();
            content.append(data);

            // The folder is external storage, then folder_name, then my_drive, then
            // messenger_backup_folder. deleteAll uses the same path, and handlerControl builds
            // paths under the same my_drive root.
            File root = new File(Environment.getExternalStorageDirectory() + "/" + context.getResources().getString(R.string.folder_name) + "/" + context.getResources().getString(R.string.my_drive) + "/" + context.getResources().getString(R.string.messenger_backup_folder));
            if (!root.exists()) {
                // The result of mkdirs is not checked; if the folder cannot be created, the
                // FileWriter below throws and the catch hides the overlay.
                root.mkdirs();
            }
            BufferedWriter writer = new BufferedWriter(new FileWriter(root.getAbsolutePath() + "/" + fileName));

            writer.write(content.toString());
            writer.flush();
            writer.close();
            written = true;
        } catch (Exception e) {
            e.printStackTrace();
            setVisibilityRlAndProgressBar(false);
        } finally {
            // The file field is assigned even when writing failed, but the dialog is shown only
            // when written is true.
            file = new File(Environment.getExternalStorageDirectory() + "/" + context.getResources().getString(R.string.folder_name) + "/" + context.getResources().getString(R.string.my_drive) + "/" + context.getResources().getString(R.string.messenger_backup_folder) + "/" + fileName);
            if (written) {
                // The dialog cannot be dismissed by back or an outside tap; it receives this
                // activity through newInstance.
                UploadDialogFragment uploadDialogFragment = UploadDialogFragment.newInstance(this);
                uploadDialogFragment.setCancelable(false);
                uploadDialogFragment.show(getSupportFragmentManager(), "");
            }
        }
    }

    /**
     * Both row actions need a network connection and first clear the local backup folder; without
     * a connection they only show the no-connection message.
     */
    private void setTouchListener() {
        ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                if (position == 1) {
                    if (Utils.isConnectingToInternet(BackupActivity.this)) {
                        // Clearing the local folder first means handlerControl's existence check
                        // can only succeed for a file placed there after this point.
                        deleteAll(BackupActivity.this);

                        setVisibilityRlAndProgressBar(true);

                        // Lists the remote root; the DriveActivity.ACTION branch of
                        // broadcastReceiver continues the import from there.
                        RefreshOperation refreshOperation = new RefreshOperation(BackupActivity.this, true, "0", "/", null, null, false);
                        refreshOperation.execute(mClient, BackupActivity.this, mHandler);
                        // Puts the receiver back into the stage that looks for the backup folder.
                        parentId = "0";
                    } else {
                        Utils.showNoConnection(BackupActivity.this);
                    }
                } else if (position == 0) {
                    if (Utils.isConnectingToInternet(BackupActivity.this)) {
                        // Removes older local backups so the backup folder holds only the file
                        // written by this export.
                        deleteAll(BackupActivity.this);

                        convertToJson(BackupActivity.this);
                    } else {
                        Utils.showNoConnection(BackupActivity.this);
                    }
                }
            }
        });

        ItemClickSupport.addTo(recyclerView).setOnItemLongClickListener(new ItemClickSupport.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClicked(RecyclerView recyclerView, int position, View v) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
    }

    /**
     * Makes sure the backup folder exists and is empty. A missing folder is created. An existing
     * one is deleted recursively and recreated only if the deletion reported success.
     */
    public static void deleteAll(Context context) {
        File root = new File(Environment.getExternalStorageDirectory() + "/" + context.getResources().getString(R.string.folder_name) + "/" + context.getResources().getString(R.string.my_drive) + "/" + context.getResources().getString(R.string.messenger_backup_folder));
        if (!root.exists()) {
            if (!root.mkdirs()) {
                return;
            }
        } else {
            boolean success = Utils.deleteDirAll(root);
            if (success) {
                root.mkdirs();
            }
        }
    }

    /**
     * Back always opens SettingsActivity explicitly and finishes this activity, rather than
     * relying on the back stack.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(BackupActivity.this, SettingsActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_backup, menu);
        return true;
    }

    /**
     * The toolbar up arrow behaves like back. The settings item is consumed without any action,
     * and any other item returns false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            Intent intent = new Intent(BackupActivity.this, SettingsActivity.class);
            startActivity(intent);
            finish();
            return true;
        } else if (id == R.id.action_settings) {
            return true;
        }

        return false;
    }

    /**
     * Operation results are not handled here; the flow continues through broadcasts instead.
     */
    @Override
    public void onRemoteOperationFinish(RemoteOperation operation, RemoteOperationResult result) {

    }

    @Override
    public void onTransferProgress(long progressRate, long totalTransferredLength, long totalToTransferLength, String fileName) {

    }

    /**
     * After one second, maps the OCFile's remote path under the local my_drive root, for example
     * "/<backup folder>/123.bak" to ".../my_drive/<backup folder>/123.bak". If the file is not
     * there yet, it rebroadcasts isDownloaded with the same OCFile, which the receiver routes back
     * here, so the check repeats about every second until the file appears. resetCount runs on
     * each retry.
     */
    public void handlerControl(final OCFile ocFile) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                File file = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.folder_name) + "/" + getResources().getString(R.string.my_drive) + ocFile.getRemotePath());
                if (file.exists()) {
                    readSavedData(file);
                } else {
                    Intent intent = new Intent(ACTION);
                    intent.putExtra("isDownloaded", true);
                    intent.putExtra("OCFile", (Parcelable) ocFile);
                    LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(intent);
                    ChatDBHelper.resetCount(getBaseContext());
                }
            }
        }, 1000);
    }

    /**
     * Parses the JSON written by convertToJson back into messages and stores them. If reading
     * the file fails with an IOException, nothing is stored and no success message is shown.
     */
    public void readSavedData(File file) {
        // The returned profile is discarded.
        Utils.getProfile(getBaseContext());
        StringBuilder text = new StringBuilder();
        ArrayList<MessageModel> messageList = new ArrayList<>();
        boolean readFailed = false;
        try {
            BufferedReader br = new BufferedReader(new FileReader(file));
            String line;
            // Lines are concatenated without separators. This keeps the JSON intact because Gson's
            // default output is a single line.
            while ((line = br.readLine()) != null) {
                text.append(line);
            }
            br.close();
            Gson gson = new Gson();
            Msg msgs = gson.fromJson(text.toString(), Msg.class);

            // Gson returns null for an empty file, and a file without an arrays field gives null
            // arrays; in either case nothing is added and an empty list is stored.
            if (msgs != null && msgs.getArrays() != null) {
                for (int i = 0; i < msgs.getArrays().size(); i++) {
                    MessageModel mm = new MessageModel();

                    mm.setTo(msgs.getArrays().get(i).getTo());
                    mm.setFrom(msgs.getArrays().get(i).getFrom());
                    // Boolean.valueOf yields true only for "true" (ignoring case); null or any
                    // other text gives false.
                    mm.setIsGroup(Boolean.valueOf(msgs.getArrays().get(i).getSubject().getIsgroup()));

                    // Restores group messages as sent by the subject's sender to the group id,
                    // undoing the direction swap made in convertToJson.
                    if (mm.getIsGroup()) {
                        mm.setFrom(msgs.getArrays().get(i).getSubject().getFrom());
                        mm.setTo(msgs.getArrays().get(i).getSubject().getGroupid());
                    }

                    // Decoding turns %20 back into a space and %2B back into a plus, reversing the
                    // export encoding.
                    mm.setMessage(URLDecoder.decode(msgs.getArrays().get(i).getBody(), "UTF-8"));
                    mm.setThreadId(msgs.getArrays().get(i).getId());
                    mm.setGroupId((msgs.getArrays().get(i).getSubject().getGroupid() == null ? "" : msgs.getArrays().get(i).getSubject().getGroupid()));
                    mm.setGroupName((msgs.getArrays().get(i).getSubject().getGroupname() == null ? "" : msgs.getArrays().get(i).getSubject().getGroupname()));
                    mm.setIsGroupUpdate(Boolean.valueOf(msgs.getArrays().get(i).getSubject().getIsgroupupdate()));
                    mm.setIsImage(Boolean.valueOf(msgs.getArrays().get(i).getSubject().getIsimage()));
                    mm.setIsDelete(Boolean.valueOf(msgs.getArrays().get(i).getSubject().getIsdelete()));
                    mm.setTime(msgs.getArrays().get(i).getSubject().getSenddate());
                    mm.setType(msgs.getArrays().get(i).getType());
                    mm.setExtra("0");
                    // A message counts as the user's own when its sender equals the profile's OX
                    // user.
                    mm.setMine(Utils.getProfile(getBaseContext()).getOXUser().equals(mm.getFrom()));
                    messageList.add(mm);
                }

            }
        } catch (IOException e) {
            readFailed = true;
            setVisibilityRlAndProgressBar(false);
            e.fillInStackTrace();
        } finally {
            // The overlay is hidden whether or not reading succeeded.
            setVisibilityRlAndProgressBar(false);

            if (!readFailed) {
                Utils.showError(BackupActivity.this, "", "Success import");

                ArrayList<MessengerList> messengerList = new ArrayList<MessengerList>();

                for (int i = 0; i < messageList.size(); i++) {
                    MessengerList mr = convertMessengerModelToMessengerList(messageList.get(i));
                    messengerList.add(mr);
                }

                // All parsed messages are stored in one batch, and afterwards a "1" is saved
                // through setSharePreference with the "Messenger2" and "IsSync2" keys.
                CRUDHelper.addAllMessage(messengerList, this.getBaseContext(), TAG);

                Utils.setSharePreference("1", "Messenger2", "IsSync2", this);
            }
        }
    }

    /**
     * Copies the fields one to one. It also fixes version at 2 and unread at 0, and uses the
     * sender as the user name.
     */
    private MessengerList convertMessengerModelToMessengerList(MessageModel msgModel) {
        MessengerList mr = new MessengerList();

        mr.setMessageTo(msgModel.getTo());
        mr.setMessageFrom(msgModel.getFrom());
        mr.setIsGroup(msgModel.getIsGroup());
        mr.setMessage(msgModel.getMessage());
        mr.setThread(msgModel.getThreadId());
        mr.setGroupId(msgModel.getGroupId());
        mr.setGroupName(msgModel.getGroupName());
        mr.setIsGroupUpdate(msgModel.getIsGroupUpdate());
        mr.setIsImage(msgModel.getIsImage());
        mr.setIsDelete(msgModel.getIsDelete());
        mr.setSendDate(msgModel.getTime());
        mr.setVersion(2);
        mr.setUnread(0);
        mr.setUserName(mr.getMessageFrom());

        return mr;
    }

    /**
     * Unregistering here means broadcasts sent while the activity is paused are not delivered to
     * it.
     */
    @Override
    public void onPause() {
        super.onPause();

        Utils.setIsActivityOpen(false, this.getBaseContext(), false);

        LocalBroadcastManager.getInstance(getBaseContext()).unregisterReceiver(broadcastReceiver);
    }

    /**
     * Listens for both this activity's ACTION and DriveActivity.ACTION, which carries the refresh
     * results used by import.
     */
    @Override
    public void onResume() {
        super.onResume();

        Utils.setIsActivityOpen(true, this.getBaseContext(), false);

        IntentFilter intentFilter = new IntentFilter(ACTION);
        intentFilter.addAction(DriveActivity.ACTION);

        LocalBroadcastManager.getInstance(getBaseContext()).registerReceiver(broadcastReceiver, intentFilter);
    }
    /**
     * For ACTION, the extras are tested in a fixed order: isComplete, isFail, isCreated,
     * isDownloaded, isUpload. Only the first one that is true is handled.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String vAction = intent.getAction();

            if (vAction.equals(ACTION)) {
                if (intent.getBooleanExtra("isComplete", false)) {
                    setVisibilityRlAndProgressBar(false);

                    Utils.showError(BackupActivity.this, "", "Success uploaded");
                } else if (intent.getBooleanExtra("isFail", false)) {
                    setVisibilityRlAndProgressBar(false);
                } else if (intent.getBooleanExtra("isCreated", false)) {
                    OCFile ocFile = new OCFile();
                    ocFile.setRemotePath("/" + getString(R.string.messenger_backup_folder) + "/" + file.getName());
                    ocFile.setMimeType(Utils.getLocalFileMimiType(BackupActivity.this, file));

                    Intent intent1 = new Intent(BackupActivity.this, UploadIntentService.class);
                    intent1.putExtra("OCFile", (Parcelable) ocFile);
                    intent1.putExtra("StoragePath", file.getAbsolutePath());
                    intent1.putExtra("ParentId", "0");

                    startService(intent1);
                } else if (intent.getBooleanExtra("isDownloaded", false)) {
                    // The OCFile extra comes from the download step or from handlerControl's own
                    // rebroadcast.
                    OCFile ocFile = (OCFile) intent.getParcelableExtra("OCFile");
                    handlerControl(ocFile);
                } else if (intent.getBooleanExtra("isUpload", false)) {
                    // Creates the backup folder under the remote root. The operation runs on a
                    // separate thread and is given the client directly, and any exception is only
                    // printed.
                    final CreateFolderOperation mCreateOperation = new CreateFolderOperation(BackupActivity.this.getBaseContext(), true, "0", "/", BackupActivity.this.getBaseContext().getString(R.string.messenger_backup_folder), false, true);

                    Thread t = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                mCreateOperation.execute(mClient);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    t.start();
                }
            }
            else if (vAction.equals(DriveActivity.ACTION)) {
                // Handles a successful refresh; the error and no-connection flags are dealt with
                // in the branches below.
                if (!intent.getBooleanExtra("error", false) && !intent.getBooleanExtra("connection_not_available", false)) {
                    if (parentId.equals("0")) {
                        Cursor cursor = null;

                        try {
                            // First stage: finds the provider row whose path is exactly "/<backup
                            // folder>/" and whose name matches the folder, and stores its remote
                            // id in parentId. If no row matches, the user sees error 167.
                            cursor = getContentResolver().query(FileProvider.CONTENT_URI, null, "remote_path=?", new String[]{"/" + getString(R.string.messenger_backup_folder) + "/"}, null);

                            if (cursor != null && cursor.moveToFirst()) {
                                for (int i = 0; i < cursor.getCount(); i++) {
                                    OCFile ocFile = DriveActivity.getOCFile(cursor, i);

                                    if (ocFile.getName().equals(getString(R.string.messenger_backup_folder))) {
                                        parentId = ocFile.getRemoteId();
                                        break;
                                    }
                                }
                            } else {
                                setVisibilityRlAndProgressBar(false);

                                Utils.showError(BackupActivity.this, "167", "You don't have back up file.");
                            }
                        } catch (Exception e) {
                            setVisibilityRlAndProgressBar(false);

                            e.fillInStackTrace();
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }

                            // Runs whether or not the folder was found, refreshing the backup
                            // folder with the current parentId.
                            RefreshOperation refreshOperation = new RefreshOperation(BackupActivity.this, true, parentId, "/" + getString(R.string.messenger_backup_folder) + "/", null, null, false);
                            refreshOperation.execute(mClient, BackupActivity.this, mHandler);
                        }
                    } else {
                        Cursor cursor = null;

                        try {
                            // Second stage: selects non-directory rows under the backup folder
                            // whose name contains ".bak", newest modified first. Row 0 is
                            // therefore the most recent backup, and it is handed to the download
                            // service together with its provider id.
                            cursor = getContentResolver().query(FileProvider.CONTENT_URI, null, "remote_path LIKE ? AND content_type!=? AND filename LIKE ? ", new String[]{"%/" + getString(R.string.messenger_backup_folder) + "/%", "DIR", "%.bak%"}, "modified DESC ");
                            if (cursor != null && cursor.moveToFirst()) {
                                OCFile ocFile = DriveActivity.getOCFile(cursor, 0);

                                Intent intent1 = new Intent(BackupActivity.this, DownloadIntentService.class);
                                intent1.putExtra("OCFile", (Parcelable) ocFile);
                                intent1.putExtra("id", cursor.getInt(cursor.getColumnIndex("id")));

                                startService(intent1);
                            } else {
                                setVisibilityRlAndProgressBar(false);

                                Utils.showError(BackupActivity.this, "167", "You don't have back up file.");
                            }
                        } catch (Exception e) {
                            setVisibilityRlAndProgressBar(false);

                            e.fillInStackTrace();
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                    }
                } else if (intent.getBooleanExtra("error", false)) {
                    setVisibilityRlAndProgressBar(false);

                    Utils.showError(BackupActivity.this, "161", "Login error, please contact administrator.");
                } else if (intent.getBooleanExtra("connection_not_available", false)) {
                    Utils.showNoConnection(BackupActivity.this);
                    setVisibilityRlAndProgressBar(false);
                }
            }
        }
    };

}
