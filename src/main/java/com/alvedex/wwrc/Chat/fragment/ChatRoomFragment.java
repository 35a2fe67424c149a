/*
 * Shows a one-to-one chat with the friend named in the host activity's intent. It lists messages
 * from a content provider through a cursor loader and sends typed text or an image file passed to
 * newInstance. onResume registers a local receiver for "CHAT_ACTION" and, depending on the shared
 * XMPP connection, starts or binds the background service; onPause undoes all of this. The send
 * button, the receiver and the bound service's incoming-message listener each refresh the list by
 * restarting loader 0 on the activity's loader manager. A pending image is uploaded once a thread
 * id is available, either when the view is created or on a "login_available" broadcast.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.Chat.ChatActivity;
import com.alvedex.wwrc.Chat.adapter.ChatRoomAdapter;
import com.alvedex.wwrc.Chat.db.ChatDBHelper;
import com.alvedex.wwrc.Chat.db.ChatListProvider;
import com.alvedex.wwrc.Chat.db.GroupUserProvider;
import com.alvedex.wwrc.Chat.model.MessageModel;
import com.alvedex.wwrc.Chat.xmpp.BackgroundXMPPService;
import com.alvedex.wwrc.Chat.xmpp.ChatUploadService;
import com.alvedex.wwrc.Chat.xmpp.OnMessageIncominglistener;
import com.alvedex.wwrc.Chat.xmpp.XMPPConn;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.Utils;

import java.io.File;
import java.util.ArrayList;

import org.jivesoftware.smack.AbstractXMPPConnection;

public class ChatRoomFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Passed to sendMessage as an argument along with the text.
     */
    public static String TAG = "CHART ROOM FRAGMENT";
    /**
     * Set only in initChatRoom, which runs after onCreateView, so sendFile on a freshly
     * constructed instance always finds it null and goes through initChatRoom.
     */
    public AbstractXMPPConnection connection = null;
    /**
     * Static and set in onCreateView, so it refers to the most recently created instance until
     * that instance's view is destroyed. The receiver and the service listener reload through it.
     */
    public static LoaderManager loaderManager;
    /**
     * Static like loaderManager; the receiver, sendFile and the service listener pass it to
     * restartLoader, so it must still point at a live instance when they fire.
     */
    public static LoaderManager.LoaderCallbacks callbacks;
    /**
     * Pending image from the arguments; it is set to null once an upload is started, so a later
     * "login_available" broadcast does not send it again.
     */
    public File mFile;
    private LinearLayoutManager layoutManager;
    private BackgroundXMPPService backgroundXMPPService;
    private RecyclerView recyclerView;
    private ChatRoomAdapter adapter;
    /**
     * Holds the last non-empty load result; it is still null when the adapter is first built.
     */
    private Cursor cursor;
    private EditText txtMessage;
    private String friendId;
    private String selfId;
    private ImageView btnSend;
    /**
     * Passes the text and friend to sendMessage, then restarts loader 0 so the stored message
     * shows, and only then clears the field.
     */
    private View.OnClickListener btnSendOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            BackgroundXMPPService.sendMessage(getActivity(), txtMessage.getText().toString(), friendId, 0, 0, null, null,
                    TAG, getActivity().getSupportLoaderManager(), callbacks, 0, false);
            getActivity().getSupportLoaderManager().restartLoader(0, null, ChatRoomFragment.this);
            txtMessage.setText("");
        }
    };
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter in onResume admits only this action. The extras are tested in order
            // error, refresh, login_available, and only the first true one is handled.
            if (intent.getAction().equals("CHAT_ACTION")) {
                if (intent.getBooleanExtra("error", false)) {
                    startActivity(new Intent(getActivity(), ChatActivity.class));
                    getActivity().finish();
                } else if (intent.getBooleanExtra("refresh", false)) {
                    getActivity().getSupportLoaderManager().restartLoader(0, null, callbacks);
                } else if (intent.getBooleanExtra("login_available", false)) {
                    // Retries the pending upload; if getThreadId returns null, mFile is kept for
                    // the next broadcast.
                    if (mFile != null) {
                        String threadId = BackgroundXMPPService.getThreadId(getActivity(), mFile.getAbsolutePath(), friendId, 0, 1, null, null, loaderManager, callbacks, 0);
                        if (threadId != null) {
                            uploadImage(mFile, threadId);
                            mFile = null;
                        }
                    }
                }

            }


        }
    };
    private BackgroundXMPPServiceConnection backgroundXMPPServiceConnection;

    /**
     * The file, which may be null, travels as a Serializable argument so onCreateView can read it
     * back.
     */
    public static ChatRoomFragment newInstance(File file) {

        ChatRoomFragment chatRoomFragment = new ChatRoomFragment();
        Bundle args = new Bundle();
        args.putSerializable("file", file);
        chatRoomFragment.setArguments(args);
        return chatRoomFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_chat_room, container, false);
        txtMessage = (EditText) view.findViewById(R.id.txtMessage);
        txtMessage.setFocusable(true);
        // Uses the fragment's own loader manager for loaderManager, while every reload goes
        // through the activity's manager.
        callbacks = this;
        loaderManager = getLoaderManager();
        Intent intent = getActivity().getIntent();
        // friendId and selfId come from the activity's intent and are read before initLoader,
        // because onCreateLoader puts them into its selection.
        friendId = intent.getStringExtra("friendId");
        selfId = intent.getStringExtra("selfId");
        btnSend = (ImageView) view.findViewById(R.id.btnSend);
        btnSend.setOnClickListener(btnSendOnClickListener);

        getActivity().getSupportLoaderManager().initLoader(0, null, this);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        adapter = new ChatRoomAdapter(getActivity(), cursor);
        recyclerView.setAdapter(adapter);

        layoutManager = new LinearLayoutManager(getActivity());
        // Stacking from the end keeps the newest messages, which sort last, anchored at the
        // bottom.
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        mFile = (File) getArguments().getSerializable("file");
        sendFile();
        return view;
    }

    /**
     * Always restarts loader 0 first. A file is uploaded here only if the connection exists, is
     * connected and getThreadId returns an id; in every other case initChatRoom starts or binds
     * the service, and the upload waits for a "login_available" broadcast.
     */
    private void sendFile() {
        getActivity().getSupportLoaderManager().restartLoader(0, null, callbacks);
        if (mFile != null) {

            if (connection != null) {
                if (connection.isConnected()) {
                    String threadId = BackgroundXMPPService.getThreadId(getActivity(), mFile.getAbsolutePath(), friendId, 0, 1, null, null, loaderManager, callbacks, 0);
                    if (threadId != null) {
                        uploadImage(mFile, threadId);
                        mFile = null;
                    }

                } else {
                    initChatRoom(friendId);
                }

            } else {
                initChatRoom(friendId);
            }

        }
    }

    /**
     * Cancels the notification whose id is the _id of the friend's last non-group row in the chat
     * list. If the query fails or finds nothing, lastId stays 0 and cancel(0) still runs in the
     * finally block.
     */
    private void clearNotification() {
        Cursor cursorList = null;
        Integer lastId = 0;
        try {

            cursorList = getActivity().getContentResolver().query(ChatListProvider.CONTENT_URI,
                    null,
                    "jid=? AND group_id IS NULL ",
                    new String[]{friendId}, null);
            if (cursorList != null) {
                if (cursorList.moveToLast()) {
                    lastId = cursorList.getInt(cursorList.getColumnIndex("_id"));
                }

            }

        } catch (Exception ex) {
            ex.fillInStackTrace();
        } finally {
            if (cursorList != null)
                cursorList.close();


            NotificationManager notificationManager =
                    (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(lastId);

        }

    }

    /**
     * The id is ignored, since every caller uses 0. The selection keeps rows whose sender and
     * receiver are both selfId or friendId and that have no group, which covers both directions.
     * For example, self to friend and friend to self both match, and a row from a third user does
     * not. Rows sort by time ascending, so the newest comes last.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        return new CursorLoader(getActivity(),
                GroupUserProvider.CONTENT_URI, null,
                "from_jid IN (?,?) AND to_jid IN (?,?) AND group_id IS NULL ",

                new String[]{selfId, friendId, selfId, friendId},
                "DATETIME(time) ASC");

    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Null or empty results are ignored, so the adapter keeps showing its previous cursor. It
        // scrolls to the last item only when there are at least two.
        if (data != null && data.getCount() > 0) {
            this.cursor = data;
            adapter.swapCursor(data);
            if (adapter.getItemCount() > 1)
                recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);

        }

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    /**
     * Resets the friend's unread count and reads the shared connection. With no network it only
     * shows a notice. A null connection starts the service; a disconnected one is disconnected
     * again before the service is started; a connected one leads to a bind.
     */
    private void initChatRoom(String friendId) {
        ChatDBHelper.resetCount(getActivity(), friendId, null);//reset count
        connection = XMPPConn.getInstance().getConn();

        if (!Utils.isConnectingToInternet(getActivity())) {
            Utils.showNoConnection(getActivity());
        } else {

            if (connection != null) {
                if (!connection.isConnected()) {
                    connection.disconnect();
                    getActivity().startService(new Intent(getActivity(), BackgroundXMPPService.class));
                } else {
                    try {

                        // The null check keeps the service from being bound more than once between
                        // pauses. onPause sets the field back to null so the next resume binds
                        // again.
                        if (backgroundXMPPServiceConnection == null) {
                            backgroundXMPPServiceConnection = new BackgroundXMPPServiceConnection();
                            getActivity().bindService(new Intent(getActivity(), BackgroundXMPPService.class), backgroundXMPPServiceConnection, Context.BIND_ADJUST_WITH_ACTIVITY);
                        }

                    } catch (Exception e) {
                        e.fillInStackTrace();
                    }

                }
            } else {
                getActivity().startService(new Intent(getActivity(), BackgroundXMPPService.class));
            }
        }
    }

    /**
     * Returns true only when ChatUploadService was started. Both callers clear mFile whatever the
     * result, so a rejected file is not retried.
     */
    private boolean uploadImage(File file, String threadId) {

        Intent intentImage = new Intent(getActivity(), ChatUploadService.class);
        //UPLOAD TO API

        long length = file.length();
        // 3000000 bytes is about 2.86 MiB; anything at or above it is rejected.
        if (length < 3000000) {

            // The type is judged by the text after the last dot, ignoring case. For example,
            // "photo.PNG" splits into ["photo", "PNG"] and passes, while "photo.gif" fails.
            String[] parts = file.getName().split("\\.");
            if (parts[parts.length - 1].equalsIgnoreCase("jpg")
                    || parts[parts.length - 1].equalsIgnoreCase("png")
                    || parts[parts.length - 1].equalsIgnoreCase("jpeg")) {

                intentImage.putExtra("filePath", file.getAbsolutePath());
                intentImage.putExtra("threadId", threadId);
                intentImage.putExtra("oxUser", Utils.getProfile(getActivity()).getOXUser());
                getActivity().startService(intentImage);
                return true;
            } else {
                Utils.showError(getActivity(), "", "The image must be jpg or png.");
            }

        } else {
            Utils.showError(getActivity(), "", "The image is too large.");
        }
        return false;

    }

    /**
     * Reverses onResume. It stops broadcasts, detaches the listener and empties the service's user
     * list so messages are no longer routed here, then unbinds.
     */
    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
        ChatDBHelper.resetCount(getActivity(), friendId, null);
        try {

            if (backgroundXMPPService != null) {
                backgroundXMPPService.setOnMessageIncominglistener(null);
                backgroundXMPPService.setArrUserInGroup(new ArrayList<String>(), null);

            }
            if (backgroundXMPPServiceConnection != null) {
                getActivity().unbindService(backgroundXMPPServiceConnection);
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        // This runs outside the try block, so the field is cleared even if unbinding threw.
        backgroundXMPPServiceConnection = null;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The statics are cleared only if they still point at this instance, so a newer instance's
        // values are not wiped.
        if (callbacks == this) {
            callbacks = null;
            loaderManager = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ChatDBHelper.resetCount(getActivity(), friendId, null);
        // The receiver is registered before initChatRoom starts or binds the service.
        IntentFilter intentFilter = new IntentFilter("CHAT_ACTION");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(broadcastReceiver, intentFilter);
        initChatRoom(friendId);
    }

    /**
     * On connect it keeps the service, registers friendId as the only user with a null group, and
     * installs a listener. The listener reloads on the UI thread for messages whose sender matches
     * friendId, ignoring case, and whose text is not null.
     */
    public class BackgroundXMPPServiceConnection implements ServiceConnection {


        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            BackgroundXMPPService.LocalBinder binder = (BackgroundXMPPService.LocalBinder) service;
            backgroundXMPPService = binder.getService();
            ArrayList<String> arrUsers = new ArrayList<>();
            arrUsers.add(friendId);
            backgroundXMPPService.setArrUserInGroup(arrUsers, null);
            backgroundXMPPService.setOnMessageIncominglistener(new OnMessageIncominglistener() {
                @Override
                public void onMessangeIncoming(final MessageModel msg, String senderId) {
                    if (senderId.equalsIgnoreCase(friendId)) {
                        getActivity().runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                if (msg.getMessage() != null) {
                                    getActivity().getSupportLoaderManager()
                                            .restartLoader(0, null, callbacks);
                                }
                            }

                        });
                    }

                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Dropping the reference makes onPause skip detaching from a service that is already
            // gone.
            backgroundXMPPService = null;
        }


    }
}
