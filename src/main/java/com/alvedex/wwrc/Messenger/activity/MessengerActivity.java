/*
 * Shows the messenger screen: a toolbar with a back arrow, the navigation drawer, a tabbed pager
 * of conversation pages, and a popup menu for starting a new chat or group. On creation it may
 * also migrate older chat history, in a chain of calls. setSync calls convertToJson, which reads
 * every ChatProvider row into Msg, array and subject objects and serialises them with Gson.
 * writeToFile saves that JSON as a .bak file and always hands it to readSavedData. readSavedData
 * parses the file back into MessageModel and then MessengerList objects, stores them through
 * CRUDHelper and sets a preference flag so the migration does not run again. Finally it drops the
 * shared chat XMPP connection and starts XMPPService.
 */
package com.alvedex.wwrc.Messenger.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.alvedex.wwrc.Chat.db.ChatProvider;
import com.alvedex.wwrc.Chat.model.MessageModel;
import com.alvedex.wwrc.Chat.model.Msg;
import com.alvedex.wwrc.Chat.model.array;
import com.alvedex.wwrc.Chat.model.subject;
import com.alvedex.wwrc.Chat.xmpp.XMPPConn;
import com.alvedex.wwrc.Menu.NavigationDrawerFragment;
import com.alvedex.wwrc.Messenger.adapter.MessengerPagerAdapter;
import com.alvedex.wwrc.Messenger.database.CRUDHelper;
import com.alvedex.wwrc.Messenger.model.MessengerList;
import com.alvedex.wwrc.Messenger.xmpp.XMPPService;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Staff.activity.StaffActivity;
import com.alvedex.wwrc.Tabs.SlidingTabLayout;
import com.alvedex.wwrc.Utils.Utils;
import com.google.gson.Gson;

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
 * Chat MessengerActivity
 */
public class MessengerActivity extends AppCompatActivity {

    /**
     * Passed to CRUDHelper.addAllMessage when migrated messages are saved.
     */
    private String TAG = MessengerActivity.class.getSimpleName();
    // Reference to the view
    private Toolbar mToolbar;
    // Reference to the view
    private TextView mTxtToolbarTitle;
    // Reference to the view
    private ImageButton mImg;
    // Reference to the Fragment
    private NavigationDrawerFragment mDrawerFragment;

    /**
     * When Toolbar NavigationClick
     */
    private View.OnClickListener toolbarOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The toolbar back arrow uses the same exit as onBackPressed and the home menu item.
            Utils.clearPreviousActivity(MessengerActivity.this);
        }
    };
    private ViewPager mPager;
    private SlidingTabLayout mTabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messenger);

        // open chat from normal notification
        int val = getIntent().getIntExtra("myNotificationId", -1);
        NotificationManager notificationmanager;
        // -1 is the default when the intent has no notification id, so a cancel only happens when
        // the screen was opened from a notification.
        if (val != -1) {
            notificationmanager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationmanager.cancel(val);
        }
        // Enable Toolbar
        mToolbar = (Toolbar) findViewById(R.id.appBar);
        setSupportActionBar(mToolbar);

        mTxtToolbarTitle = (TextView) mToolbar.findViewById(R.id.txtTitle);
        mTxtToolbarTitle.setText(getResources().getString(R.string.title_activity_chat));
        mImg = (ImageButton) mToolbar.findViewById(R.id.img);
        mImg.setVisibility(View.GONE);

        mDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        mDrawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), mToolbar);
        // Position 5 is the default drawer selection; a "Position" extra in the intent replaces it
        // below.
        mDrawerFragment.setSelectedPosition(5);
        // The hamburger indicator is turned off so the back arrow set further down shows in its
        // place.
        mDrawerFragment.mDrawerToggle.setDrawerIndicatorEnabled(false);

        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("Position")) {
                // The -1 default is never used here, because containsKey has already confirmed the
                // extra exists.
                mDrawerFragment.setSelectedPosition(getIntent().getIntExtra("Position", -1));
            }
        }

        mToolbar.setNavigationIcon(R.mipmap.action_arrow_prev_white);
        mToolbar.setNavigationOnClickListener(toolbarOnClickListener);

        // Initializing the ViewPager Object
        mPager = (ViewPager) findViewById(R.id.pager);
        // Keeps up to two pages on each side of the current one alive, so swiping between nearby
        // tabs does not rebuild their fragments.
        mPager.setOffscreenPageLimit(2);
        // Assiging the Sliding Tab Layout View
        mTabs = (SlidingTabLayout) findViewById(R.id.tabs);
        mTabs.setDistributeEvenly(true); // To make the Tabs Fixed set this true, This makes the tabs Space Evenly in Available width
        mTabs.setCustomTabView(R.layout.custom_tab_view, R.id.tabText, R.id.tabNumber);


        // Setting Custom Color for the Scroll bar indicator of the Tab View
        mTabs.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        mTabs.setSelectedIndicatorColors(ContextCompat.getColor(this, android.R.color.holo_red_light));

        // Initializing the ViewPagerAdapter
        MessengerPagerAdapter mAdapter = new MessengerPagerAdapter(getSupportFragmentManager(), this, getSupportLoaderManager(), mTabs, mPager);

        // Setting the adapter for the ViewPager
        mPager.setAdapter(mAdapter);

        // Setting the ViewPager For the SlidingTabsLayout
        mTabs.setViewPager(mPager);

        // re-sync
        try {
            // Any exception from the migration is caught here, so a failed import cannot stop the
            // screen from opening.
            setSync();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The messenger signs in to XMPP with its own service, in place of the chat's connection.
        if (XMPPConn.getInstance().getConn() != null) {
            // The connection held by XMPPConn is closed before XMPPService starts.
            XMPPConn.getInstance().getConn().disconnect();
        }
        startService(new Intent(this, XMPPService.class));


    }

    /**
     * The migration runs only while the "IsSync2" preference is unset. readSavedData sets it to
     * "1" after an import. If the provider has no rows, no file is written and the flag stays
     * unset, so the check repeats on every onCreate.
     */
    private void setSync() {
        String value = Utils.getSharePreference("Messenger2", "IsSync2", this);
        if (value == null) {
            convertToJson(this);
        }
    }


    /**
     * Builds one array entry per provider row and writes the JSON from the finally block. The file
     * is therefore written even if a later row throws, as long as at least one row was collected.
     */
    public void convertToJson(Context context) {
        Msg msg = new Msg();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ChatProvider.CONTENT_URI, null, null, null, null);
            // Handles a null cursor and an empty table alike. In both cases msg keeps no arrays,
            // and the finally block writes nothing.
            if (cursor != null && cursor.getCount() != 0 && cursor.moveToFirst()) {

                array arrayData;
                ArrayList<array> arrayList = new ArrayList<>();
                for (int i = 0; i < cursor.getCount(); i++) {
                    // The row index is passed to getForJson along with the cursor. Rows for which
                    // it returns null are left out of the list.
                    MessageModel messageModel = MessageModel.getForJson(context, cursor, i);
                    arrayData = new array();

                    if (messageModel != null) {
                        // URLEncoder turns spaces into "+", so they are changed to "%20". A
                        // literal plus is already "%2B", so it is not affected. For example, "a
                        // b+c" is first encoded as "a+b%2Bc" and stored as "a%20b%2Bc".
                        // readSavedData's URLDecoder turns that back into "a b+c".
                        arrayData.setBody(URLEncoder.encode(messageModel.getMessage(), "UTF-8").replace("+", "%20")); // encode white space as %20 instead of +
                        arrayData.setId(messageModel.getThreadId());
                        arrayData.setFrom(messageModel.getFrom());
                        arrayData.setTo(messageModel.getTo());
                        // For group messages the addressing is rewritten around the current user.
                        // If the current user sent it, the pair is from = user, to = groupId.
                        // Otherwise it is from = groupId, to = user. The real sender stays in
                        // subject.from.
                        if (messageModel.getIsGroup()) {
                            if (messageModel.getFrom().equals(Utils.getProfile(this).getOXUser())) {
                                arrayData.setFrom(messageModel.getFrom());
                                arrayData.setTo(messageModel.getGroupId());
                            } else {
                                arrayData.setFrom(messageModel.getGroupId());
                                arrayData.setTo(Utils.getProfile(this).getOXUser());
                            }
                        }
                        arrayData.setType(messageModel.getType());
                        subject subject = new subject();
                        subject.setSenddate(messageModel.getTime());
                        subject.setStatus("0");
                        // Empty group ids and names are stored as null. readSavedData turns null
                        // back into "", so both empty forms round-trip to "".
                        subject.setGroupid(messageModel.getGroupId() == null || messageModel.getGroupId().equals("") ? null : messageModel.getGroupId());
                        subject.setFrom(messageModel.getFrom());
                        subject.setGroupname(messageModel.getGroupName() == null || messageModel.getGroupName().equals("") ? null : messageModel.getGroupName());
                        // Flags are stored as the strings "true" or "false". Boolean.valueOf
                        // parses them back when the file is read.
                        subject.setIsdelete(String.valueOf(messageModel.getIsDelete()));
                        subject.setIsgroup(String.valueOf(messageModel.getIsGroup()));
                        subject.setIsimage(String.valueOf(messageModel.getIsImage()));
                        subject.setIsgroupupdate(String.valueOf(messageModel.getIsGroupUpdate()));
                        arrayData.setSubject(subject);
                        arrayList.add(arrayData);
                    }
                }
                msg.setArrays(arrayList);

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // Serialisation happens only when at least one entry was collected. An empty or failed
            // query produces no backup file and no import.
            if (msg.getArrays() != null && msg.getArrays().size() > 0) {
                Gson gson = new Gson();
                writeToFile(gson.toJson(msg), context);
            }
        }
    }


    public void writeToFile(String data, Context context) {
        // The file is named with the current time in milliseconds plus ".bak", so each run creates
        // a new file instead of overwriting an earlier backup.
        String fileName = String.valueOf(new Date().getTime()) + ".bak";
        try {
            data += "";
            File file;
            BufferedWriter bufferedWriter;
            file = new File(context.getFilesDir() + "/" + context.getResources().getString(R.string.folder_name) + "/"
                    + context.getResources().getString(R.string.my_drive) + "/" + context.getResources().getString(R.string.messenger_backup_folder));
            if (!file.exists()) {
                // Creates the whole backup folder chain under the app's files directory the first
                // time.
                file.mkdirs();
            }
            bufferedWriter = new BufferedWriter(new FileWriter(file.getAbsolutePath() + "/" + fileName));
            try {
                bufferedWriter.write(data);
                bufferedWriter.flush();
            } finally {
                bufferedWriter.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The path is rebuilt the same way as above, because the earlier File variable is
            // scoped to the try block. The import runs from finally, so it is attempted even if
            // the write failed. In that case FileReader throws FileNotFoundException, which
            // readSavedData treats as a failure.
            File file = new File(context.getFilesDir() + "/" + context.getResources().getString(R.string.folder_name) + "/"
                    + context.getResources().getString(R.string.my_drive) + "/" + context.getResources().getString(R.string.messenger_backup_folder) + "/" + fileName);
            readSavedData(file);
        }
    }

    /**
     * Reads the backup file line by line and joins the lines without separators. This is enough
     * for the single-line output Gson.toJson produces.
     */
    public void readSavedData(File file) {
        BufferedReader br;
        StringBuilder text = new StringBuilder();
        String line;
        Utils.getProfile(getBaseContext());
        Msg msg;
        MessageModel message;
        ArrayList<MessageModel> arrayList = new ArrayList<>();
        ArrayList<MessengerList> messengerList;
        // Only an IOException sets this flag. Any other exception, such as a JSON parse error,
        // still reaches the finally block with failed false. The messages parsed so far are then
        // saved and the sync flag is set before the exception propagates.
        boolean failed = false;
        try {
            br = new BufferedReader(new FileReader(file));
            try {
                while ((line = br.readLine()) != null) {
                    text.append(line);
                }
            } finally {
                br.close();
            }
            Gson gson = new Gson();
            msg = gson.fromJson(text.toString(), Msg.class);
            // A file that parses to null, or has no arrays, gives an empty list. The finally block
            // then still reports success and marks the sync done.
            if (msg != null && msg.getArrays() != null) {
                for (int i = 0; i < msg.getArrays().size(); i++) {
                    message = new MessageModel();
                    message.setTo(msg.getArrays().get(i).getTo());
                    message.setFrom(msg.getArrays().get(i).getFrom());
                    message.setIsGroup(Boolean.valueOf(msg.getArrays().get(i).getSubject().getIsgroup()));
                    // Undoes the group rewrite from convertToJson. The sender comes back from
                    // subject.from and the recipient becomes the group id, whichever direction the
                    // entry was stored in.
                    if (message.getIsGroup()) {

                        message.setFrom(msg.getArrays().get(i).getSubject().getFrom());
                        message.setTo(msg.getArrays().get(i).getSubject().getGroupid());
                    }

                    message.setMessage(URLDecoder.decode(msg.getArrays().get(i).getBody(), "UTF-8"));
                    message.setThreadId((msg.getArrays().get(i).getId()));
                    message.setGroupId((msg.getArrays().get(i).getSubject().getGroupid() == null ? "" : msg.getArrays().get(i).getSubject().getGroupid()));
                    message.setGroupName((msg.getArrays().get(i).getSubject().getGroupname() == null ? "" : msg.getArrays().get(i).getSubject().getGroupname()));
                    message.setIsGroupUpdate(Boolean.valueOf(msg.getArrays().get(i).getSubject().getIsgroupupdate()));
                    message.setIsImage(Boolean.valueOf(msg.getArrays().get(i).getSubject().getIsimage()));
                    message.setIsDelete(Boolean.valueOf(msg.getArrays().get(i).getSubject().getIsdelete()));
                    message.setTime(msg.getArrays().get(i).getSubject().getSenddate());
                    message.setType(msg.getArrays().get(i).getType());
                    // Each imported message gets "0" as its extra value.
                    message.setExtra("0");
                    // A message counts as mine when its sender, restored for groups above, equals
                    // the current profile's user.
                    message.setMine(Utils.getProfile(getBaseContext()).getOXUser().equals(message.getFrom()));

                    arrayList.add(message);


                }
            }

        } catch (IOException e) {
            e.printStackTrace();
            failed = true;
        } finally {
            if (!failed) {
                // The success message is shown before the list is saved.
                Utils.showError(this, "", "Success import");
                messengerList = new ArrayList<>();
                for (int i = 0; i < arrayList.size(); i++) {
                    messengerList.add(convertMessengerModelToMessengerList(arrayList.get(i)));
                }
                CRUDHelper.addAllMessage(messengerList, getBaseContext(), TAG);
                // Setting the flag here makes later setSync checks skip the migration.
                Utils.setSharePreference("1", "Messenger2", "IsSync2", this);
            }

        }


    }


    /**
     * Copies the fields one to one and adds the values the messenger store needs. Version is 2,
     * unread count is 0, and the user name is the sender.
     */
    private MessengerList convertMessengerModelToMessengerList(MessageModel messageModel) {
        MessengerList messengerList = new MessengerList();
        messengerList.setMessageTo(messageModel.getTo());
        messengerList.setMessageFrom(messageModel.getFrom());
        messengerList.setIsGroup(messageModel.getIsGroup());
        messengerList.setMessage(messageModel.getMessage());
        messengerList.setThread(messageModel.getThreadId());
        messengerList.setGroupId(messageModel.getGroupId());
        messengerList.setGroupName(messageModel.getGroupName());
        messengerList.setIsGroupUpdate(messageModel.getIsGroupUpdate());
        messengerList.setIsImage(messageModel.getIsImage());
        messengerList.setIsDelete(messageModel.getIsDelete());
        messengerList.setSendDate(messageModel.getTime());
        messengerList.setVersion(2);
        messengerList.setUnread(0);
        messengerList.setUserName(messengerList.getMessageFrom());
        return messengerList;
    }

    @Override
    public void onBackPressed() {
        Utils.clearPreviousActivity(this);
        // The same setIsActivityOpen arguments are used in onPause and onResume.
        Utils.setIsActivityOpen(true, getBaseContext(), false);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_chat, menu);
        // Returning true makes the inflated menu_chat items appear in the toolbar.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The drawer toggle gets the first chance at the item. Anything it consumes stops here.
        if (mDrawerFragment.mDrawerToggle.onOptionsItemSelected(item))
            return true;
        if (item.getItemId() == android.R.id.home) {
            Utils.clearPreviousActivity(this);
            return true;
        } else if (item.getItemId() == R.id.action_menu) {
            // Looks up the toolbar view that has the menu item's id, so the popup opens anchored
            // under that button.
            View menuItemView = findViewById(R.id.action_menu); // SAME ID AS MENU ID
            PopupMenu popupMenu = new PopupMenu(mToolbar.getContext(), menuItemView);
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.action_create_group:
                            // Clears the staff added/removed selection before the group screen
                            // opens.
                            com.alvedex.wwrc.Staff.database.CRUDHelper.deleteAddedRemovedStaff(MessengerActivity.this);
                            Intent intent = new Intent(MessengerActivity.this, GroupChatActivity.class);
                            startActivity(intent);
                            return true;
                        case R.id.action_new_chat:
                            Intent newMessageIntent = new Intent(MessengerActivity.this, StaffActivity.class);
                            // These extras open the staff list in single-select mode, titled with
                            // the add-group-member string.
                            newMessageIntent.putExtra("multiSingleSelect", "IsSingleSelect");
                            newMessageIntent.putExtra("module", getString(R.string.title_activity_add_group_member));
                            startActivity(newMessageIntent);
                            return true;
                    }
                    return false;
                }
            });

            // menu_custom is a shared menu. The items removed below leave only the entries this
            // screen handles, apart from any that are not removed.
            popupMenu.inflate(R.menu.menu_custom);
            popupMenu.getMenu().removeItem(R.id.action_folder);
            popupMenu.getMenu().removeItem(R.id.action_upload);
            popupMenu.getMenu().removeItem(R.id.action_clear_employee);
            popupMenu.getMenu().removeItem(R.id.action_camera);
            popupMenu.getMenu().removeItem(R.id.action_gallery);
            popupMenu.getMenu().removeItem(R.id.action_close_group);
            popupMenu.getMenu().removeItem(R.id.action_group_info);
            popupMenu.getMenu().removeItem(R.id.action_add_people);
            popupMenu.getMenu().removeItem(R.id.action_exit_group);
            popupMenu.getMenu().removeItem(R.id.action_delete_group);
            popupMenu.show();
        }

        // After the popup is shown, the click still falls through to the superclass, and its
        // result is what gets returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Uses the same arguments as onResume.
        Utils.setIsActivityOpen(true, getBaseContext(), false);

    }

    @Override
    public void onResume() {
        super.onResume();
        Utils.setIsActivityOpen(true, MessengerActivity.this, false);
    }

}
