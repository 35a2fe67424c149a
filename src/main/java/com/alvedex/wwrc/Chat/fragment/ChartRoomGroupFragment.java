/*
 * Shows one group chat room: a horizontal strip of member avatars, a message list, a text box with
 * a send button, and an error banner that replaces the conversation when the user is not in the
 * member list or the group row is flagged deleted. Three cursor loaders, with ids 568, 234 and
 * 7821 and all filtered by the group id from the host activity's intent, feed the member strip and
 * member JID list, the message list, and the group's deleted flag. onResume runs initChatRoom,
 * which checks the network and the XMPP connection and binds BackgroundXMPPService, whose
 * incoming-message listener reloads messages sent by members; onPause unregisters the receiver and
 * unbinds the service. A file passed to newInstance is uploaded once a thread id is obtained,
 * either at view creation or when a "login_available" CHAT_ACTION broadcast arrives. The loader
 * manager, loader callbacks and fragment manager are kept in static fields, which this fragment
 * also passes into BackgroundXMPPService calls.
 */
package com.alvedex.wwrc.Chat.fragment;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.Chat.AddGroupMemberActivity;
import com.alvedex.wwrc.Chat.ChatActivity;
import com.alvedex.wwrc.Chat.adapter.ChartRoomGroupProfileImageAdapter;
import com.alvedex.wwrc.Chat.adapter.ChatRoomAdapter;
import com.alvedex.wwrc.Chat.db.ChatDBHelper;
import com.alvedex.wwrc.Chat.db.ChatListProvider;
import com.alvedex.wwrc.Chat.db.GroupChatProvider;
import com.alvedex.wwrc.Chat.db.GroupProvider;
import com.alvedex.wwrc.Chat.db.GroupUserProvider;
import com.alvedex.wwrc.Chat.db.HttpHelper;
import com.alvedex.wwrc.Chat.model.MessageModel;
import com.alvedex.wwrc.Chat.model.NewMember;
import com.alvedex.wwrc.Chat.model.User;
import com.alvedex.wwrc.Chat.xmpp.BackgroundXMPPService;
import com.alvedex.wwrc.Chat.xmpp.ChatUploadService;
import com.alvedex.wwrc.Chat.xmpp.OnMessageIncominglistener;
import com.alvedex.wwrc.Chat.xmpp.XMPPConn;
import com.alvedex.wwrc.Employee.EmployeeCallDialogFragment;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.ItemClickSupport;
import com.alvedex.wwrc.Utils.Utils;

import java.io.File;
import java.util.ArrayList;

import org.jivesoftware.smack.AbstractXMPPConnection;

/**
 * Acts as the LoaderCallbacks for all three loaders; onLoadFinished tells them apart by loader id.
 */
public class ChartRoomGroupFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>{

    /**
     * Read from the host activity's intent, not from the fragment arguments; used as the only
     * selection argument of every loader and passed to the service and HTTP helper.
     */
    private String groupId;
    private TextView txtError;

    private ImageView btnSend;

    /**
     * Non-null only from the bind in initChatRoom until onPause. It acts as the guard that keeps
     * initChatRoom from binding a second time while already bound.
     */
    private BackgroundXMPPServiceConnection backgroundXMPPServiceConnection;

    /**
     * Cached from XMPPConn by initChatRoom. On a new instance it is still null when onCreateView
     * calls sendFile, so that first call goes to initChatRoom instead of uploading.
     */
    private AbstractXMPPConnection connection = null;
    /**
     * Static and shared by every instance; set in onCreateView and cleared in onDestroyView only
     * by the instance that last set it.
     */
    public static LoaderManager loaderManager;

    private String groupName;
    private String TAG = "GROUP ACTIVITY";

    private BackgroundXMPPService backgroundXMPPService;
    /**
     * JIDs of the members from loader 568, rebuilt on each load; the incoming-message listener
     * ignores senders that are not in this list.
     */
    private ArrayList<String> arrUserInGroup = new ArrayList<>();

    public static LoaderManager.LoaderCallbacks callbacks;
    private ScrollView scrollView;
    /**
     * Starts true and becomes false once the current user's OX user is found in a member load;
     * nothing sets it back to true.
     */
    private boolean isRemove = true;

    private EditText txtMessage;
    /**
     * File still waiting to be uploaded; set to null as soon as an upload is started so it is not
     * sent twice.
     */
    private File mFile;

    public static FragmentManager fragmentManager;

    private RecyclerView recyclerView, horizontalRecyclerView;

    private ChatRoomAdapter adapter;
    /**
     * Latest non-empty member cursor from loader 568, read by the avatar click handler and the
     * add-people broadcast.
     */
    public Cursor cursor;
    private LinearLayoutManager layoutManager;

    /**
     * Latest non-empty cursor from loader 234, shown by the message adapter.
     */
    public Cursor cursorMessage;

    private ChartRoomGroupProfileImageAdapter chartRoomGroupProfileImageAdapter;

    /**
     * The file may be null, meaning nothing to upload. It is stored as a Serializable argument,
     * and onCreateView reads it back under the same "file" key.
     */
    public static ChartRoomGroupFragment newInstance(File file){
        ChartRoomGroupFragment fragment = new ChartRoomGroupFragment();
        Bundle bun = new Bundle();
        bun.putSerializable("file", file);
        fragment.setArguments(bun);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chart_room_group, container, false);
        // Group id and name come from the activity's intent, so the host activity must supply both
        // extras.
        Intent intent = getActivity().getIntent();
        groupId = intent.getStringExtra("groupId");
        groupName = intent.getStringExtra("groupName");

        // Publishes this instance through the static fields before any send or upload call reads
        // them.
        callbacks = this;
        loaderManager = getLoaderManager();

        btnSend = (ImageView) view.findViewById(R.id.btnSend);
        btnSend.setOnClickListener(btnSendOnClickListener);

        txtMessage = (EditText) view.findViewById(R.id.txtMessage);
        txtMessage.setFocusable(true);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // On a new instance cursorMessage is still null here; rows appear only after
        // onLoadFinished swaps in the loader 234 cursor.
        adapter = new ChatRoomAdapter(getActivity(), cursorMessage);
        recyclerView.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(getActivity());
        // Stacking from the end keeps the newest message, the last row of the time-ascending
        // query, at the bottom of the list.
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);

        txtError = (TextView) view.findViewById(R.id.txtError);
        scrollView = (ScrollView) view.findViewById(R.id.scrollView);
        txtError.setVisibility(View.GONE);

        horizontalRecyclerView = (RecyclerView) view.findViewById(R.id.horizontalRecyclerView);
        chartRoomGroupProfileImageAdapter = new ChartRoomGroupProfileImageAdapter(getActivity(), cursor);
        horizontalRecyclerView.setAdapter(chartRoomGroupProfileImageAdapter);
        horizontalRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL, false));

        setTouchListener();

        fragmentManager = getActivity().getSupportFragmentManager();
        // getArguments must be non-null, so the fragment has to be created through newInstance or
        // the cast chain fails here.
        mFile = (File) getArguments().getSerializable("file");
        sendFile();

        return view;
    }

    /**
     * Uploads the pending file only when a live connection exists and the service returns a thread
     * id. Otherwise it calls initChatRoom and leaves mFile set, so a later "login_available"
     * broadcast can finish the upload.
     */
    private void sendFile(){
        if(mFile != null) {
            if (connection != null) {
                if (connection.isConnected()) {
                    // The thread id comes from the service using the file path and the group id
                    // and name; a null result leaves the file pending.
                    String threadId = BackgroundXMPPService.getThreadId(getActivity(),
                            mFile.getAbsolutePath(), null, 1, 1, groupName, groupId, loaderManager, callbacks, 234);
                    if (threadId != null) {
                        uploadImage(mFile, threadId);
                        mFile = null;
                    }
                }

                else {
                    initChatRoom(groupId);
                }

            }

            else {
                initChatRoom(groupId);
            }
        }
    }

    private View.OnClickListener btnSendOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Sends the box text as it is, then restarts loader 234 so the list reloads from the
            // provider before the box is cleared.
            BackgroundXMPPService.sendMessage(getActivity(), txtMessage.getText().toString(), null, 1, 0,
                    groupName, groupId, TAG, getActivity().getSupportLoaderManager(), callbacks, 234, false);
            getActivity().getSupportLoaderManager().restartLoader(234, null, ChartRoomGroupFragment.this);
            txtMessage.setText("");
        }
    };

    /**
     * Resets the group's unread count, then branches. With no network it only shows the
     * no-connection message. With no connection object, or one that is not connected, it starts
     * BackgroundXMPPService, first disconnecting the stale connection in the second case. With a
     * live connection it fetches the group over HTTP and binds the service if not already bound.
     * Exceptions from that last branch are swallowed.
     */
    private void initChatRoom(String groupId){
        ChatDBHelper.resetCount(getActivity(), null, groupId);
        connection = XMPPConn.getInstance().getConn();
        if (Utils.isConnectingToInternet(getActivity())) {
            if (connection != null) {
                if (connection.isConnected()) {
                    try {
                        HttpHelper.GetSingleGroup(getActivity(), TAG, groupId, false);

                        if (backgroundXMPPServiceConnection == null) {
                            backgroundXMPPServiceConnection = new BackgroundXMPPServiceConnection();
                            // BIND_ADJUST_WITH_ACTIVITY lets the system treat the bound service's
                            // importance as following the host activity's visibility.
                            getActivity().bindService(new Intent(getActivity(), BackgroundXMPPService.class), backgroundXMPPServiceConnection, Context.BIND_ADJUST_WITH_ACTIVITY);
                        }

                    } catch (Exception e){ e.fillInStackTrace(); }
                }

                else {
                    connection.disconnect();
                    getActivity().startService(new Intent(getActivity(), BackgroundXMPPService.class));
                }
            }

            else { getActivity().startService(new Intent(getActivity(), BackgroundXMPPService.class)); }
        }

        else { Utils.showNoConnection(getActivity()); }
    }

    /**
     * Uses the _id of the group's last ChatListProvider row as the notification id. If there is no
     * row or the query throws, id stays 0 and notification 0 is cancelled, because the cancel runs
     * in finally.
     */
    private void clearNotification(){
        Integer id = 0;
        Cursor cursor = null;
        try {
            cursor = getActivity().getContentResolver().query(ChatListProvider.CONTENT_URI, null, "group_id=?", new String[]{groupId}, null);
            if (cursor != null && cursor.moveToLast()) {
                id = cursor.getInt(cursor.getColumnIndex("_id"));
            }
        }

        catch (Exception e){ e.fillInStackTrace(); }

        finally {
            if (cursor != null){ cursor.close(); }
            NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(id);
        }
    }

    private void setTouchListener(){
        // Tapping an avatar opens the call dialog for that member; the adapter shows the loader
        // 568 cursor, so positions line up with this.cursor.
        ItemClickSupport.addTo(horizontalRecyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                cursor.moveToPosition(position);
                User user = User.getGroupUser(cursor, position);
                User groupUser = ChatDBHelper.getSingleUser(getActivity(), user.getJid());
                // The dialog opens only for a user found locally by JID, with a non-empty employee
                // name and an employee id different from the current profile's, so tapping your
                // own avatar does nothing.
                if((groupUser != null) && groupUser.getEmployeeName() != null && !groupUser.getEmployeeName().equals("") && groupUser.getEmployeeId() != Utils.getProfile(getActivity()).getId()) {
                    // Records the tapped employee as a recent "call" before the dialog is shown.
                    Utils.postRecentTrack(getActivity(), "call", String.valueOf(groupUser.getEmployeeId()));
                    EmployeeCallDialogFragment d = EmployeeCallDialogFragment.newInstance(groupUser, getActivity());
                    d.show(getActivity().getSupportFragmentManager(), "");
                }
            }
        });

        ItemClickSupport.addTo(recyclerView).setOnItemLongClickListener(new ItemClickSupport.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClicked(RecyclerView recyclerView, int position, View v) {
                // Returning false leaves the long press unconsumed, so it reaches other handlers.
                return false;
            }
        });
    }

    /**
     * Rejects files of 3,000,000 bytes or more, then checks the text after the last dot. For
     * "trip.final.JPG" the split gives ["trip", "final", "JPG"] and "JPG" matches ignoring case,
     * so ChatUploadService starts with the path, thread id and the user's OX user.
     */
    private void uploadImage(File file, String threadId){
        Intent intent = new Intent(getActivity(), ChatUploadService.class);
        if(!(file.length() >= 3000000)) {
            String[] _file = file.getName().split("\\.");
            if (_file[_file.length - 1].equalsIgnoreCase("jpg") || _file[_file.length - 1].equalsIgnoreCase("png") || _file[_file.length - 1].equalsIgnoreCase("jpeg")) {
                intent.putExtra("filePath", file.getAbsolutePath());
                intent.putExtra("threadId", threadId);
                intent.putExtra("oxUser", Utils.getProfile(getActivity()).getOXUser());
                getActivity().startService(intent);
            }
            else {
                Utils.showError(getActivity(), "", "The image must be jpg or png.");
            }
        }
        else {
            Utils.showError(getActivity(), "", "The image is too large.");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ChatDBHelper.resetCount(getActivity(), null, groupId);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
        try {
            if (backgroundXMPPService != null) {
                backgroundXMPPService.setOnMessageIncominglistener(null);
                backgroundXMPPService.setArrUserInGroup(new ArrayList<String>(), null);
            }
            if (backgroundXMPPServiceConnection != null) { getActivity().unbindService(backgroundXMPPServiceConnection); }
        } catch (Exception e){ e.fillInStackTrace(); }
        // Cleared even if unbinding threw, so the next initChatRoom binds again.
        backgroundXMPPServiceConnection = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A newer fragment may already have replaced the static fields; clearing them only when
        // they still point here leaves that newer fragment's values intact.
        if (callbacks == this) {
            callbacks = null;
            loaderManager = null;
            fragmentManager = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // initChatRoom runs on every resume, so the service binding and the connection check are
        // redone after each pause.
        initChatRoom(groupId);

        ChatDBHelper.resetCount(getActivity(), null, groupId);
        IntentFilter intentFilter = new IntentFilter("CHAT_ACTION");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(broadcastReceiver, intentFilter);

        // initLoader reuses a loader that already exists for the id and delivers its last result,
        // so resuming does not query again when nothing changed.
        getActivity().getSupportLoaderManager().initLoader(568, null, this);
        getActivity().getSupportLoaderManager().initLoader(234, null, this);
        getActivity().getSupportLoaderManager().initLoader(7821, null, this);
    }

    /**
     * Only the first true flag, checked in this order, is handled for each CHAT_ACTION broadcast.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("CHAT_ACTION")) {
                if (intent.getBooleanExtra("error", false)) {
                    // An "error" broadcast leaves this screen and returns to ChatActivity.
                    startActivity(new Intent(getActivity(), ChatActivity.class));
                    getActivity().finish();
                }

                else if (intent.getBooleanExtra("remove success", false)) {
                    txtError.setText(Utils.getDialogMessage(getActivity(), "157", "You're no longer a member to this group."));
                    txtError.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.GONE);
                }

                else if (intent.getBooleanExtra("isAddPeople", false)) {
                    if (Utils.isConnectingToInternet(getActivity())) {
                        if (XMPPConn.getInstance().getConn() != null) {
                            if (!XMPPConn.getInstance().getConn().isConnected()) {
                                XMPPConn.getInstance().getConn().disconnect();
                                getActivity().startService(new Intent(getActivity(), BackgroundXMPPService.class));
                            }

                            else {
                                Intent intent1 = new Intent(getActivity(), AddGroupMemberActivity.class);
                                ArrayList<NewMember> mArrayList = new ArrayList<NewMember>();
                                if (cursor != null) {
                                    // Builds a NewMember for every member row except the current
                                    // user, taken from the last loaded member cursor; with no
                                    // cursor the list is empty.
                                    for (int i = 0; i < cursor.getCount(); i++) {
                                        cursor.moveToPosition(i);
                                        if (cursor.getString(cursor.getColumnIndex("ox_user")).equals(Utils.getProfile(getActivity()).getOXUser())) { continue; }

                                        else {
                                            NewMember newMember = new NewMember();
                                            newMember.setOxUser(cursor.getString(cursor.getColumnIndex("ox_user")));
                                            newMember.setName(cursor.getString(cursor.getColumnIndex("employee_name")));
                                            newMember.setImage(cursor.getString(cursor.getColumnIndex("image")));
                                            newMember.setCountryImage(cursor.getString(cursor.getColumnIndex("country_image")));
                                            newMember.setPosition(cursor.getString(cursor.getColumnIndex("position")));
                                            newMember.setId(cursor.getInt(cursor.getColumnIndex("employee_id")));
                                            newMember.setContactNo(cursor.getString(cursor.getColumnIndex("contact_no")));
                                            newMember.setOfficeNo(cursor.getString(cursor.getColumnIndex("office_no")));
                                            Log.i(TAG, newMember.getOxUser());
                                            mArrayList.add(newMember);
                                        }
                                    }
                                }

                                // The same list is passed as both the added and the previously
                                // added members. The list goes in as a Serializable extra, so
                                // NewMember objects must be serializable at runtime.
                                intent1.putExtra("addedEmployee", mArrayList);
                                intent1.putExtra("prevAddedEmployee", mArrayList);
                                intent1.putExtra("isAdd", true);
                                intent1.putExtra("groupId", groupId);
                                intent1.putExtra("groupName", groupName);
                                startActivity(intent1);
                            }
                        }

                        else { getActivity().startService(new Intent(getActivity(), BackgroundXMPPService.class)); }
                    }
                    else { Utils.showNoConnection(getActivity()); }
                }

                else if (intent.getBooleanExtra("refresh", false)) {
                    // Reloads the message list using the static callbacks rather than this
                    // instance.
                    getActivity().getSupportLoaderManager().restartLoader(234, null, callbacks);
                }

                else if (intent.getBooleanExtra("login_available", false)) {
                    // Same upload path as sendFile's connected branch, for a file that was waiting
                    // for the login.
                    if(mFile != null) {
                        String threadId = BackgroundXMPPService.getThreadId(getActivity(),
                                mFile.getAbsolutePath(), null, 1, 1, groupName, groupId, loaderManager, callbacks, 234);
                        if (threadId != null) {
                            uploadImage(mFile, threadId);
                            mFile = null;
                        }
                    }
                }
            }
        }
    };

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        if (id == 568) {
            // Member rows for the group. The sort expression gives the owner's row -1 and every
            // other row its id, so with an owner at id 9 and members at ids 3 and 5 the order is
            // 9, 3, 5.
            return new CursorLoader(getActivity(), GroupChatProvider.CONTENT_URI, null, "group_id=?", new String[]{ groupId }, "case when ox_user = owner then -1 else id end");

        }

        else if (id == 234) {
            // Message rows ordered by DATETIME(time), oldest first, which matches the list
            // stacking from the end.
            return new CursorLoader(getActivity(), GroupUserProvider.CONTENT_URI, null, "group_id=?", new String[]{ groupId }, "DATETIME(time) ASC");
        }

        else if (id == 7821) {
            // Group row for the id; only its first row is read, for the is_delete flag.
            return new CursorLoader(getActivity(), GroupProvider.CONTENT_URI, null, "group_id=?", new String[]{ groupId }, null);
        }

        // Any id other than the three used here gets no loader.
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (loader.getId() == 568) {
            // Empty or null results are ignored for every loader, so the screen keeps whatever it
            // last showed.
            if (cursor != null && cursor.getCount() > 0) {
                this.cursor = cursor;
                // Cleared before rebuilding so repeated loads do not add the same JIDs again.
                if(arrUserInGroup.size() > 0) { arrUserInGroup.clear(); }

                ArrayList<User> groupUsers = new ArrayList<>();
                for(int i = 0; i < cursor.getCount(); i++){
                    User groupUser = User.getGroupUser(this.cursor, i);
                    this.arrUserInGroup.add(groupUser.getJid());
                    groupUsers.add(groupUser);
                    if(Utils.getProfile(getActivity()).getOXUser().equals(groupUser.getJid())) {
                        isRemove = false;
                    }
                }
                this.chartRoomGroupProfileImageAdapter.swapCursor(this.cursor);

                // If the current user was never found in any member load, the conversation is
                // hidden behind the membership message.
                if(isRemove){
                    txtError.setVisibility(View.VISIBLE);
                    txtError.setText(Utils.getDialogMessage(getActivity(), "157", "You're no longer a member to this group."));
                    scrollView.setVisibility(View.GONE);
                }
            }
        }
        else if (loader.getId() == 234) {
            if (cursor != null && cursor.getCount() > 0) {
                cursorMessage = cursor;
                adapter.swapCursor(cursorMessage);
                // Scrolls only when there are at least two items: with 5 items it scrolls to index
                // 4.
                if(adapter.getItemCount() > 1) { recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1); }
            }
        }
        else if (loader.getId() == 7821) {
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                // The flag is read as text, and Boolean.valueOf is true only for "true" in any
                // case, so null, "1" or "yes" all count as not deleted.
                boolean isDelete = !cursor.isNull(cursor.getColumnIndex("is_delete")) ? Boolean.valueOf(cursor.getString(cursor.getColumnIndex("is_delete"))): false;
                if (isDelete) {
                    txtError.setVisibility(View.VISIBLE);
                    txtError.setText(Utils.getDialogMessage(getActivity(), "157", "You're no longer a member to this group."));
                    scrollView.setVisibility(View.GONE);
                }
                else {
                    // Restores the conversation when the group is not deleted, so the display
                    // depends on which of the loaders 568 and 7821 finishes last.
                    txtError.setVisibility(View.GONE);
                    scrollView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    /**
     * Once the service connects, this connection gives it the group id and installs a listener
     * that reloads messages from group members.
     */
    public class BackgroundXMPPServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            backgroundXMPPService = ((BackgroundXMPPService.LocalBinder) service).getService();
            // Registers the group id with an empty user list; onPause later clears it with a null
            // group.
            backgroundXMPPService.setArrUserInGroup(new ArrayList<String>(), groupId);
            backgroundXMPPService.setOnMessageIncominglistener(new OnMessageIncominglistener() {
                @Override
                public void onMessangeIncoming(final MessageModel messageModel, final String from) {
                    // Compares the sender with the member JIDs from loader 568; messages from
                    // anyone else do not trigger a reload.
                    if(arrUserInGroup.contains(from)) {
                        // Posts the loader restart to the main thread, whatever thread delivers
                        // the callback.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only callbacks that carry message text cause the list to reload.
                                if(messageModel.getMessage() != null) {
                                    getActivity().getSupportLoaderManager().restartLoader(234, null, callbacks);
                                }
                            }
                        });
                    }
                }
            });
        }
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Called when the connection to the service is lost; the field is cleared so onPause
            // does not call into that service again.
            backgroundXMPPService = null;
        }
    }
}
