/*
 * Runs the chat connection as an Android service that keeps one Smack XMPP connection. Each start
 * drops any live connection and connects on a worker thread, then publishes the connection to
 * XMPPConn and broadcasts connection_available. One second later it logs in with the stored
 * password unless the connection is already authenticated. A successful LoginAndSetting attaches
 * listeners for one-to-one chats, file transfers and room invitations, starts pings, saves the
 * credentials and broadcasts login_available. Messages from chats and joined rooms flow into
 * proccessMessage, which stores them through ChatDBHelper and then notifies or fetches sender
 * details. The static sendMessage and getThreadId build outgoing stanzas with a JSON subject and a
 * send date shifted by a saved server-time offset.
 */
package com.alvedex.wwrc.Chat.xmpp;

import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.loader.app.LoaderManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alvedex.wwrc.Chat.ChartRoomGroupActivity;
import com.alvedex.wwrc.Chat.ChatActivity;
import com.alvedex.wwrc.Chat.ChatRoomActivity;
import com.alvedex.wwrc.Chat.db.ChatDBHelper;
import com.alvedex.wwrc.Chat.db.HttpHelper;
import com.alvedex.wwrc.Chat.model.MessageModel;
import com.alvedex.wwrc.Utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.SASLAuthentication;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.chat.ChatManagerListener;
import org.jivesoftware.smack.chat.ChatMessageListener;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.bytestreams.ibb.provider.CloseIQProvider;
import org.jivesoftware.smackx.bytestreams.ibb.provider.OpenIQProvider;
import org.jivesoftware.smackx.bytestreams.socks5.provider.BytestreamsProvider;
import org.jivesoftware.smackx.filetransfer.FileTransferListener;
import org.jivesoftware.smackx.filetransfer.FileTransferManager;
import org.jivesoftware.smackx.filetransfer.FileTransferRequest;
import org.jivesoftware.smackx.filetransfer.IncomingFileTransfer;
import org.jivesoftware.smackx.muc.Affiliate;
import org.jivesoftware.smackx.muc.InvitationListener;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatException;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.jivesoftware.smackx.muc.packet.MUCUser;
import org.jivesoftware.smackx.ping.PingFailedListener;
import org.jivesoftware.smackx.ping.PingManager;
import org.jivesoftware.smackx.si.provider.StreamInitiationProvider;
import org.jxmpp.jid.EntityJid;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Resourcepart;
import org.jxmpp.stringprep.XmppStringprepException;

/**
 * The service also acts as the MessageListener for every room joined from an invitation, so room
 * messages reach processMessage and then proccessMessage. initializeLoginXMPP binds the service to
 * itself to reach the instance through LocalBinder.
 */
@SuppressWarnings("deprecation")
public class BackgroundXMPPService extends Service implements MessageListener {

    /**
     * Every state broadcast uses this action and carries exactly one boolean extra set to true:
     * connection_available, login_available, login_error or connection_error.
     */
    public static final String ACTION = "CHAT_ACTION";
    /**
     * Set in onCreate to the most recently created instance, so other code can reach the listener
     * without binding.
     */
    public static MessageListener messageListener;
    public static String TAG = "BackgroundXMPPService";
    /**
     * Target of the login call in initializeLoginXMPP. onStartCommand sets it to this,
     * onServiceConnected replaces it with the bound instance, and onServiceDisconnected clears it.
     */
    private BackgroundXMPPService backgroundXMPPService;
    /**
     * Static and assigned in onCreate. Every handler broadcasts through it, so the handlers rely
     * on onCreate having run, which Android does before onStartCommand or onBind.
     */
    public static LocalBroadcastManager mgr;
    private SharedPreferences sharedPreferences;

    private ChatDBHelper db;
    private BackgroundXMPPServiceConnection backgroundXMPPServiceConnection;
    /**
     * Holds the live connection. buildConnection sets it to null when connecting fails, and onBind
     * overwrites it with the connection held by XMPPConn.
     */
    public AbstractXMPPConnection connection = null;
    /**
     * Members of the group screen that is open. In proccessMessage, a one-to-one message from
     * anyone in this list triggers only a name lookup, never a notification.
     */
    public ArrayList<String> arrUserInGroup = new ArrayList<>();
    /**
     * Group the user is viewing. Null means no group screen is open, so messages from any group
     * may raise a notification.
     */
    public String groupId;
    /**
     * Copied only after a successful login. Used as the nickname when a room is joined from an
     * invitation.
     */
    private String usernameSave;
    private OnMessageIncominglistener mOnMessageIncominglistener;

    /**
     * Credentials of the login in progress. userlogin reads them, and they are written to
     * preferences only after the login succeeds.
     */
    private String usernameTempSave;
    private String passwordTempSave;

    /**
     * Keeps a reference to the caller's list rather than a copy, and appends the own user only
     * when the list is non-empty. For example, [a, b] becomes [a, b, me], while an empty list
     * stays empty.
     */
    public void setArrUserInGroup(ArrayList<String> arr, String groupId) {
        this.arrUserInGroup = arr;
        this.groupId = groupId;

        if (arr.size() > 0) {
            this.arrUserInGroup.add(Utils.getProfile(getBaseContext()).getOXUser());
        }
    }

    /**
     * setupXMPP calls handleMessage directly instead of sending a message, so this body runs on
     * that worker thread. The real work is therefore posted to the main looper with a 1000 ms
     * delay.
     */
    Handler connFinishHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The broadcast goes out before any login attempt, so the UI learns the
                    // connection is up even if login later fails.
                    Intent i = new Intent(ACTION);
                    i.putExtra("connection_available", true);
                    mgr.sendBroadcast(i);

                    try {
                        // A null user means the connection is not yet authenticated, and only then
                        // is a login started. Any exception here, including a null connection, is
                        // reported as login_error.
                        if (connection.getUser() == null) {
                            initializeLoginXMPP();
                        }
                    } catch (Exception e) {
                        e.fillInStackTrace();
                        loginErrorHandler.handleMessage(loginErrorHandler.obtainMessage());
                    }
                }
            }, 1000);
        }
    };

    /**
     * The self-binding happens only on the first call, because the field stays non-null
     * afterwards. With no saved password the method returns without broadcasting anything. The
     * bind result arrives asynchronously, while this runs on the main looper, so the login goes
     * through the instance that onStartCommand set.
     */
    private void initializeLoginXMPP() {
        if (backgroundXMPPServiceConnection == null) {
            backgroundXMPPServiceConnection = new BackgroundXMPPServiceConnection();
            Intent service = new Intent(getBaseContext(), BackgroundXMPPService.class);
            bindService(service, backgroundXMPPServiceConnection, Context.BIND_ADJUST_WITH_ACTIVITY);
        }

        SharedPreferences prefs = getSharedPreferences("OWNCLOUD PASSWORD",
                MODE_PRIVATE);

        String passwords = prefs.getString(
                "own_password", null);

        if (passwords != null) {
            String isLoggedInSuccess = backgroundXMPPService.LoginAndSetting(Utils.getProfile(getBaseContext()).getOXUser(),
                    passwords);

            // LoginAndSetting returns either "ok" or its error text, so any failure leads to a
            // login_error broadcast.
            if (!isLoggedInSuccess.equals("ok")) {
                Message msg = loginErrorHandler.obtainMessage();
                loginErrorHandler.handleMessage(msg);
            }
        }
    }


    /**
     * Holds a single UI callback; a later call replaces it, and passing null stops delivery.
     */
    public void setOnMessageIncominglistener(OnMessageIncominglistener m) {
        mOnMessageIncominglistener = m;
    }

    /**
     * Called directly by LoginAndSetting, so the broadcast is sent on whatever thread performed
     * the login.
     */
    Handler loginFinishHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            Intent i = new Intent(ACTION);
            i.putExtra("login_available", true);
            mgr.sendBroadcast(i);
        }
    };

    /**
     * Raised from connFinishHandler's exception path and whenever initializeLoginXMPP gets a
     * result other than "ok".
     */
    Handler loginErrorHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            Intent i = new Intent(ACTION);
            i.putExtra("login_error", true);
            mgr.sendBroadcast(i);
        }
    };

    /**
     * Raised by setupXMPP on its worker thread when buildConnection returns false.
     */
    Handler connectionErrorHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            Intent i = new Intent(ACTION);
            i.putExtra("connection_error", true);
            mgr.sendBroadcast(i);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {

        // Each bind copies in the connection that setupXMPP stored in XMPPConn after a successful
        // connect.
        connection = XMPPConn.getInstance().getConn();
        return new LocalBinder();
    }

    @Override
    public void onRebind(Intent intent) {
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning true makes the system call onRebind for later binds instead of onBind. Because
        // onRebind is empty, the connection field is not refreshed on a rebind.
        return true;
    }

    /**
     * An in-process binder: clients cast the IBinder and call getService to use the service's
     * methods directly.
     */
    public final class LocalBinder extends Binder {
        public BackgroundXMPPService getService() {
            return BackgroundXMPPService.this;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start creates a new DB helper and tears down any live connection before
        // reconnecting. The failure paths in sendMessage start the service again, so each such
        // start forces a full reconnect and re-login.
        db = new ChatDBHelper(BackgroundXMPPService.this);
        backgroundXMPPService = this;
        if (connection != null && connection.isConnected()) {
            connection.disconnect();
        }
        setupXMPP();
        // The default Service result (START_STICKY on current targets) can restart the service
        // with a null intent. The intent is never read, so a restart behaves like a normal start.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Runs when the app task is removed. It disconnects before stopping, so no login survives
        // the task.
        if (connection != null && connection.isConnected()) {
            connection.disconnect();
        }
        this.stopSelf();
    }

    @Override
    public ComponentName startService(Intent intent) {
        return super.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mgr = LocalBroadcastManager.getInstance(BackgroundXMPPService.this);
        // Publishes this instance through the static listener field before any connection exists.
        messageListener = this;
    }

    public class BackgroundXMPPServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            backgroundXMPPService = ((LocalBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Unbinds only when the context, the bound instance and the connection object are all
            // present. The bound reference is cleared in every case.
            if (getBaseContext() != null && backgroundXMPPService != null && backgroundXMPPServiceConnection != null) {
                unbindService(backgroundXMPPServiceConnection);
            }

            backgroundXMPPService = null;
        }
    }

    /**
     * Attaches the chat, file-transfer and room-invitation listeners, in that order, to the
     * connection field as it is at call time. It must therefore run after login on the current
     * connection.
     */
    public void setConnection() {
        setMessageIncomengConnection();
        setFileIncomingConnection();
        setMultiUsetChatConnection();

    }

    /**
     * Connecting blocks on the network, so it runs on a new thread and not on the main thread.
     */
    private void setupXMPP() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                boolean isConnected = buildConnection();

                if (isConnected) {
                    // Registers IQ parsers for stream initiation, SOCKS5 bytestreams and in-band
                    // bytestream open/close so that file-transfer stanzas can be read.
                    // ProviderManager is global, and the providers are added again on every
                    // successful connect.
                    ProviderManager.addIQProvider("si", "http://jabber.org/protocol/si",
                            new StreamInitiationProvider());
                    ProviderManager.addIQProvider("query", "http://jabber.org/protocol/bytestreams",
                            new BytestreamsProvider());
                    ProviderManager.addIQProvider("open", "http://jabber.org/protocol/ibb",
                            new OpenIQProvider());
                    ProviderManager.addIQProvider("close", "http://jabber.org/protocol/ibb", new CloseIQProvider());

                    // The connection is published before the finish handler runs, so onBind and
                    // the static send methods see it once login starts.
                    XMPPConn.getInstance().setXMPPConn(connection);
                    Message msg = connFinishHandler.obtainMessage();
                    connFinishHandler.handleMessage(msg);
                } else {
                    Message msg = connectionErrorHandler.obtainMessage();
                    connectionErrorHandler.handleMessage(msg);
                }
            }
        }).start();
    }

    /**
     * Any userlogin failure, including network errors, yields the same "Error password or
     * username" text. On failure the preferences are left unchanged.
     */
    public String LoginAndSetting(String username, String password) {
        usernameTempSave = username;
        passwordTempSave = password;
        String result = "ok";

        // Success path: remember the user, attach listeners, start pings, save the credentials
        // under Config.SHARED_PREFERENCES_NAME, then broadcast login_available.
        if (userlogin()) {
            usernameSave = usernameTempSave;
            setConnection();
            keepAlive();
            sharedPreferences = getSharedPreferences(Config.SHARED_PREFERENCES_NAME, MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("username", usernameTempSave);
            editor.putString("password", passwordTempSave);
            editor.apply();
            Message msg = loginFinishHandler.obtainMessage();
            loginFinishHandler.handleMessage(msg);
            result = "ok";
        } else {
            result = "Error password or username";
        }
        return result;
    }


    /**
     * Builds a configuration that requires TLS, with the host, Config.PORT and Config.SERVER_IP as
     * the XMPP domain. An invalid domain throws an unchecked exception from JidCreate. Any checked
     * failure nulls the connection and returns false, which setupXMPP reports as connection_error.
     */
    public boolean buildConnection() {
        XMPPTCPConnectionConfiguration.Builder builder = XMPPTCPConnectionConfiguration.builder();
        builder.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
        builder.setHost("xmpp.example");
        builder.setPort(Config.PORT);
        builder.setXmppDomain(JidCreate.domainBareFromOrThrowUnchecked(Config.SERVER_IP));
        connection = new XMPPTCPConnection(builder.build());
        try {
            connection.connect();
            return true;
        } catch (XMPPException e) {
            e.printStackTrace();
            connection = null;
            return false;
        } catch (SmackException e) {
            e.printStackTrace();
            connection = null;
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            connection = null;
            return false;
        } catch (InterruptedException e) {
            e.printStackTrace();
            connection = null;
            return false;
        }
    }


    public boolean userlogin() {
        boolean result = true;
        if (connection != null)
            try {
                // Both branches prefer PLAIN over DIGEST-MD5 before logging in. These
                // SASLAuthentication settings are static, so they apply to every connection in the
                // process.
                if (!connection.isConnected()) {
                    // Reconnect before logging in
                    SASLAuthentication.unBlacklistSASLMechanism("PLAIN");
                    SASLAuthentication.blacklistSASLMechanism("DIGEST-MD5");
                    connection.connect().login(usernameTempSave, passwordTempSave);

                } else {
                    SASLAuthentication.unBlacklistSASLMechanism("PLAIN");
                    SASLAuthentication.blacklistSASLMechanism("DIGEST-MD5");
                    connection.login(usernameTempSave, passwordTempSave);

                }
            } catch (SmackException e) {
                // Each failure type is logged with its own label and turns the result to false.
                // The exception itself is not rethrown.
                e.printStackTrace();
                Log.i(TAG, "Failed 1 : " + e.getMessage());
                result = false;
            } catch (IOException e) {
                e.printStackTrace();
                Log.i(TAG, "Failed 2 : " + e.getMessage());
                result = false;
            } catch (XMPPException | InterruptedException e) {
                e.printStackTrace();
                Log.i(TAG, "Failed 3 : " + e.getMessage());
                result = false;
            }
        return result;
    }


    /**
     * Sets a 60-second ping interval and sends one ping at once. Every call registers another
     * failure listener on the connection's PingManager, and that listener only logs.
     */
    public void keepAlive() {
        PingManager pingManager = PingManager.getInstanceFor(connection);
        pingManager.setPingInterval(60);
        try {
            pingManager.pingMyServer();
        } catch (SmackException.NotConnectedException | InterruptedException e2) {
            e2.printStackTrace();
        }
        pingManager.registerPingFailedListener(new PingFailedListener() {
            @Override
            public void pingFailed() {
                Log.e(TAG, "pingFailed");
            }
        });
    }

    /**
     * Chooses the screen: a group message opens ChartRoomGroupActivity with groupId and groupName.
     * A one-to-one "chat" message opens ChatRoomActivity with the employee name (falling back to
     * the sender), friendId and selfId. Anything else opens ChatActivity.
     */
    public static void showNotification(Context target, MessageModel message, String employeeName, Integer thread_id) {
        Intent i = new Intent(target, ChatActivity.class);
        if (message.getIsGroup()) {
            i = new Intent(target, ChartRoomGroupActivity.class);
            i.putExtra("groupId", message.getGroupId());
            i.putExtra("groupName", message.getGroupName());
        } else {
            if (message.getType().equalsIgnoreCase("chat")) {
                i = new Intent(target, ChatRoomActivity.class);

                if (employeeName != null) {
                    i.putExtra("employeeName", employeeName);
                } else {
                    i.putExtra("employeeName", message.getFrom());
                }
                i.putExtra("friendId", message.getFrom());
                i.putExtra("selfId", Utils.getProfile(target).getOXUser());
            }
        }

        // The notification content is prepared here but never posted
        Uri alarmSound = Uri.parse("android.resource://" + target.getPackageName()
                + "/2131558400");
        // thread_id is unboxed as the request code, so it must not be null. Each thread gets its
        // own PendingIntent, and FLAG_UPDATE_CURRENT replaces the extras for a repeat on the same
        // thread.
        PendingIntent pi = PendingIntent.getActivity(target, thread_id, i,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        target.getResources();

        message.getFrom();

        if (!message.getIsImage()) {
            message.getMessage();
        }

        if (employeeName != null) {
            employeeName.equals("");
        }

        if (message.getIsGroup()) {
            message.getGroupName();
            if (employeeName != null) {
                if (!employeeName.equals("")) {
                    if (!message.getIsImage()) {
                        message.getMessage();
                    }
                } else {
                    message.getFrom();

                    if (!message.getIsImage()) {
                        message.getMessage();
                    }
                }
            } else {
                message.getFrom();

                if (!message.getIsImage()) {
                    message.getMessage();
                }
            }
        }
    }

    /**
     * Accepts incoming file offers and saves each one into a fixed directory under the name the
     * sender offered.
     */
    private void setFileIncomingConnection() {
        FileTransferManager manager = FileTransferManager.getInstanceFor(connection);
        manager.addFileTransferListener(new FileTransferListener() {
            public void fileTransferRequest(final FileTransferRequest request) {
                Log.e("hello", "get request");

                String fName = request.getFileName();
                File baseDir = new File("/storage/removable/sdcard1/");
                try {
                    File target = new File(baseDir, fName);
                    // Compares canonical paths, so a name like "../a.txt" resolves to
                    // /storage/removable/a.txt and is dropped without being accepted. The appended
                    // separator stops a sibling directory whose name merely starts with sdcard1
                    // from matching.
                    if (!target.getCanonicalPath().startsWith(baseDir.getCanonicalPath() + File.separator)) {
                        Log.e(TAG, "File name outside the download folder: " + fName);
                        return;
                    }
                    IncomingFileTransfer transfer = request.accept();
                    transfer.receiveFile(target);
                    System.out.println("File " + fName + "Received Successfully");
                } catch (SmackException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Every chat, whether created locally or remotely, gets a listener that forwards to
     * proccessMessage. Replies on chats opened by sendMessage on the same connection arrive here
     * too.
     */
    private void setMessageIncomengConnection() {
        ChatManager chatManager = ChatManager.getInstanceFor(connection);
        chatManager.addChatListener(
                new ChatManagerListener() {
                    @Override
                    public void chatCreated(Chat chat, boolean createdLocally) {
                        chat.addMessageListener(new ChatMessageListener() {
                            @Override
                            public void processMessage(Chat chat, org.jivesoftware.smack.packet.Message message) {
                                proccessMessage(message);
                            }
                        });
                    }
                }
        );
    }

    private void setMultiUsetChatConnection() {
        MultiUserChatManager multiUserChatManager = MultiUserChatManager.getInstanceFor(connection);
        multiUserChatManager.addInvitationListener(new InvitationListener() {
            @Override
            public void invitationReceived(XMPPConnection xmppConnection, MultiUserChat multiUserChat,
                                           EntityJid entityJid, String s, String s1,
                                           org.jivesoftware.smack.packet.Message message,
                                           MUCUser.Invite invite) {
                try {
                    String roomName = multiUserChat.getRoom().toString().split("@")[0];
                    // Joins automatically with the saved login name, so an invitation that arrives
                    // before any successful login has no name to use.
                    multiUserChat.join(Resourcepart.fromOrNull(usernameSave));
                    for (Affiliate affiliate : multiUserChat.getOwners()) {
                        affiliate.getJid();
                    }
                    // Registering in XMPPConn, listening on the room and storing the name in group
                    // preferences happen only after a successful join. A failure earlier in the
                    // block skips all three.
                    XMPPConn.getInstance().setMUC(roomName, multiUserChat);
                    multiUserChat.addMessageListener(BackgroundXMPPService.this);
                    SharedPreferences prefs = getSharedPreferences(Config.SHARED_PREFERENCES_GROUP,
                            MODE_PRIVATE);

                    SharedPreferences.Editor editor = prefs.edit();
                    // The room name is both key and value, so the preferences act as a set of
                    // joined rooms in which a repeat invitation overwrites the same entry.
                    editor.putString(roomName, roomName);
                    editor.apply();
                } catch (SmackException.NoResponseException e) {
                    e.printStackTrace();
                } catch (XMPPException.XMPPErrorException e) {
                    e.printStackTrace();
                } catch (SmackException.NotConnectedException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (MultiUserChatException.NotAMucServiceException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Room messages arrive here; each body is logged and then goes through the same path as
     * one-to-one messages.
     */
    @Override
    public void processMessage(org.jivesoftware.smack.packet.Message message) {
        Log.e("message", String.valueOf(message.getBody()));
        proccessMessage(message);
    }

    private void proccessMessage(org.jivesoftware.smack.packet.Message message) {
        Boolean message_is_exists = false;

        // Messages of type normal are dropped before any parsing or storage.
        if (message.getType().toString().equalsIgnoreCase("normal")) {
            return;
        }

        MessageModel msgObj = MessageProcessing.getMessageDetail(Utils.getProfile(getBaseContext()).getOXUser(), message);
        // Only group messages are checked against stored stanza ids, so a repeated room message is
        // stored once. One-to-one messages are not checked.
        if (msgObj.getIsGroup()) {
            message_is_exists = ChatDBHelper.isMessageExists(message.getStanzaId(), getBaseContext());
        }

        // Messages whose parsed text is null are neither stored nor reported to the listener.
        if (!message_is_exists && msgObj.getMessage() != null) {
            ChatDBHelper.addMessage(msgObj, getBaseContext());
            // The thread id returned here is later used as the PendingIntent request code in
            // showNotification.
            Integer thread_id = ChatDBHelper.addLastMsg(msgObj, getBaseContext());

            Log.i(TAG, "Message received");

            if (mOnMessageIncominglistener != null) {
                mOnMessageIncominglistener.onMessangeIncoming(msgObj, msgObj.getFrom());
            }

            // The parsed extra must be numeric: null or non-numeric text throws
            // NumberFormatException. Notifications are only considered when it is 0 and the
            // message is not the user's own.
            int amount_of_unread = Integer.valueOf(msgObj.getExtra());

            if (msgObj.getIsGroup()) {


                // With no group screen open, a group message notifies directly if the sender's
                // name is stored locally. Otherwise HttpHelper fetches the employee and receives
                // the thread id.
                if (groupId == null) {
                    if (amount_of_unread == 0 && !msgObj.isMine()) {

                        Boolean store_in_local = ChatDBHelper.isGroupMemberExists(getBaseContext(), msgObj.getGroupId(), msgObj.getFrom());

                        if (store_in_local) {
                            String mEmployeeName = ChatDBHelper.getEmployeeName(getBaseContext(), msgObj.getFrom());
                            BackgroundXMPPService.showNotification(getBaseContext(), msgObj, mEmployeeName, thread_id);
                        } else {
                            HttpHelper.getEmployeeGson(getBaseContext(), msgObj, TAG, thread_id);
                        }


                    }
                } else {
                    // For the group on screen there is no notification. A sender who is a known
                    // member only triggers an HttpHelper group lookup.
                    if (groupId.equals(msgObj.getGroupId())) {

                        Boolean check_in_group = ChatDBHelper.isGroupMemberExists(getBaseContext(), groupId, msgObj.getFrom());

                        if (check_in_group) {
                            HttpHelper.getEmployeeGroupGson(getBaseContext(), TAG, msgObj.getFrom(), groupId, null);
                        }
                    } else {
                        // A message from a group other than the one on screen follows the same
                        // rules as when no group is open.
                        if (amount_of_unread == 0 && !msgObj.isMine()) {
                            Boolean store_in_local = ChatDBHelper.isGroupMemberExists(getBaseContext(), msgObj.getGroupId(), msgObj.getFrom());

                            if (store_in_local) {
                                String mEmployeeName = ChatDBHelper.getEmployeeName(getBaseContext(), msgObj.getFrom());

                                BackgroundXMPPService.showNotification(getBaseContext(), msgObj, mEmployeeName, thread_id);

                            } else {

                                HttpHelper.getEmployeeGson(getBaseContext(), msgObj, TAG, thread_id);
                            }
                        }

                    }

                }


            } else {
                // For one-to-one messages, a sender listed in arrUserInGroup only has a missing
                // name fetched. Any other sender may get a notification or a fetch based on
                // whether the name is stored.
                if (arrUserInGroup.contains(msgObj.getFrom())) {
                    if (ChatDBHelper.getEmployeeName(getBaseContext(), msgObj.getFrom()) == null) {
                        HttpHelper.getEmployeeGroupGson(getBaseContext(), TAG, msgObj.getFrom(), null, null);
                    }
                } else {
                    if (amount_of_unread == 0 && !msgObj.isMine()) {
                        if (ChatDBHelper.getEmployeeName(getBaseContext(), msgObj.getFrom()) != null) {
                            String mEmployeeName = ChatDBHelper.getEmployeeName(getBaseContext(), msgObj.getFrom());
                            BackgroundXMPPService.showNotification(getBaseContext(), msgObj, mEmployeeName, thread_id);

                        } else {

                            HttpHelper.getEmployeeGson(getBaseContext(), msgObj, TAG, thread_id);
                        }
                    }
                }

            }
        }
    }


    /**
     * Returns [threadId, sendDate] after a successful send and null otherwise. An empty message
     * falls through and returns null with no error shown. The checks run in order: internet, a
     * held connection, connected, authenticated. A failing connection step is disconnected, shown
     * as error 146, and the service is restarted to reconnect and log in again.
     */
    public static ArrayList<String> sendMessage(Context mContext, String message, String employeeId, int isGroup, int isImage, String groupName, String groupId, String interchangeMessage, LoaderManager loaderManager, final LoaderManager.LoaderCallbacks callbacks, int mLoaderId, boolean isGroupApi) {
        // Shift the send date by the saved server time offset
        SharedPreferences pref = mContext.getSharedPreferences("Server Date", Context.MODE_PRIVATE);

        // The server_date preference holds a millisecond offset and isAfter chooses its sign. With
        // an offset of 5000, a device time of 12:00:00 becomes 12:00:05 when isAfter is true and
        // 11:59:55 when it is false. A zero offset, also the default, keeps device time.
        String strDate = Utils.setToUTCDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'",
                Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'", new Date()));
        if (pref.getLong("server_date", 0) != 0) {

            if (pref.getBoolean("isAfter", false)) {
                Date internetDate = new Date();
                long serverDate = internetDate.getTime() + pref.getLong("server_date", 0);
                internetDate.setTime(serverDate);

                strDate = Utils.setToUTCDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'",
                        Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'", internetDate));
            } else {
                Date internetDate = new Date();
                long serverDate = internetDate.getTime() - pref.getLong("server_date", 0);
                internetDate.setTime(serverDate);

                strDate = Utils.setToUTCDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'",
                        Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'", internetDate));
            }
        }

        AbstractXMPPConnection con = XMPPConn.getInstance().getConn();
        MessageModel msgd;
        if (Utils.isConnectingToInternet(mContext)) {
            if (con != null) {
                if (con.isConnected()) {
                    if (con.getUser() != null) {
                        if (!message.equals("")) {
                            ChatManager chatManager = ChatManager.getInstanceFor(con);

                            org.jivesoftware.smack.packet.Message sendMessage = new org.jivesoftware.smack.packet.Message();
                            sendMessage.setBody(message);

                            Boolean is_image = false;

                            if (isImage == 1) {
                                is_image = true;
                            }

                            // Builds the subject by string concatenation: only groupname passes
                            // through Utils.escapeJson. For example, isGroup 1, isImage 0, a plain
                            // groupName Team, groupId g1 and user u1 give
                            // {"isgroup":true,"isimage":false,"groupname":"Team","groupid":"g1","from":"u1","senddate":"…"}.
                            String subject = "{\"isgroup\":" + (isGroup == 1) + ",\"isimage\":" + is_image + ",\"groupname\":\"" + Utils.escapeJson(groupName) + "\",\"groupid\":\"" + groupId + "\",\"from\":\"" + Utils.getProfile(mContext).getOXUser() + "\",\"senddate\":" + "\"" + strDate + "\"}";

                            sendMessage.setSubject(subject);

                            sendMessage.setFrom(Utils.getProfile(mContext).getOXUser() + "@" +
                                    Config.SERVER_IP);

                            // A one-to-one message goes to the friend; a group message goes
                            // through the Messenger/Send API below.
                            if (isGroup == 0) {
                                sendMessage.setTo(employeeId + "@" + Config.SERVER_IP);
                            }
                            // The outgoing stanza goes through the same parser as incoming ones,
                            // so the stored copy and its thread id match received messages.
                            msgd = MessageProcessing.getMessageDetail(Utils.getProfile(mContext).getOXUser(), sendMessage);
                            if (isGroup == 0) {
                                try {
                                    // A send failure shows error 146 and returns null before
                                    // anything is stored or posted to the group API.
                                    chatManager.createChat(JidCreate.entityBareFrom(employeeId + "@" + Config.SERVER_IP)).sendMessage(sendMessage);
                                } catch (XmppStringprepException | SmackException.NotConnectedException | InterruptedException e) {
                                    e.printStackTrace();
                                    Utils.showError(mContext, "146",
                                            "Unable to send message, please try again.");
                                    return null;
                                }
                            }


                            // Group messages are sent over HTTP using the parsed thread id, unless
                            // the caller is itself the group API path.
                            if (isGroup == 1 && !isGroupApi) {

                                HttpHelper.SendMessageGroup(mContext, interchangeMessage, groupId, isGroup, isImage, msgd.getThreadId(), message, groupName);

                            }

                            // Only non-image messages are stored locally here.
                            if (isImage == 0) {
                                ChatDBHelper.addMessage(msgd, mContext);
                                ChatDBHelper.addLastMsg(msgd, mContext);

                            }

                            // Restarting the loader refreshes the screen that shows the stored
                            // messages.
                            if (loaderManager != null) {
                                loaderManager.restartLoader(mLoaderId, null, callbacks);

                            }

                            ArrayList<String> result = new ArrayList<>();

                            result.add(msgd.getThreadId());
                            result.add(strDate);
                            return result;
                        }
                    } else {
                        // Connected but not authenticated: disconnecting and restarting the
                        // service triggers onStartCommand, which reconnects and then logs in with
                        // the saved password.
                        con.disconnect();
                        Utils.showError(mContext, "146",
                                "Unable to send message, please try again.");
                        Intent goTo_login = new Intent(mContext,
                                BackgroundXMPPService.class);
                        mContext.startService(goTo_login);
                    }
                } else {
                    con.disconnect();
                    Utils.showError(mContext, "146",
                            "Unable to send message, please try again.");
                    Intent goTo_login = new Intent(mContext,
                            BackgroundXMPPService.class);
                    mContext.startService(goTo_login);
                }
            } else {
                Utils.showError(mContext, "146",
                        "Unable to send message, please try again.");
                Intent goTo_login = new Intent(mContext,
                        BackgroundXMPPService.class);
                mContext.startService(goTo_login);
            }
        } else {
            Utils.showNoConnection(mContext);
        }
        return null;
    }


    /**
     * Builds the same stanza as sendMessage, addressed to the group JID for groups, but never
     * sends it. It stores the stanza and returns its thread id without checking connectivity,
     * isImage or whether the message is empty.
     */
    public static String getThreadId(Context mContext, String message, String employeeId, int isGroup, int isImage, String groupName, String groupId, LoaderManager loaderManager, final LoaderManager.LoaderCallbacks callbacks, int mLoaderId) {
        // Shift the send date by the saved server time offset
        SharedPreferences pref = mContext.getSharedPreferences("Server Date", Context.MODE_PRIVATE);

        String strDate = Utils.setToUTCDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'",
                Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'", new Date()));

        if (pref.getLong("server_date", 0) != 0) {

            if (pref.getBoolean("isAfter", false)) {
                Date internetDate = new Date();
                long serverDate = internetDate.getTime() + pref.getLong("server_date", 0);
                internetDate.setTime(serverDate);

                strDate = Utils.setToUTCDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'",
                        Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'", internetDate));
            } else {
                Date internetDate = new Date();
                long serverDate = internetDate.getTime() - pref.getLong("server_date", 0);
                internetDate.setTime(serverDate);

                strDate = Utils.setToUTCDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'",
                        Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'", internetDate));
            }
        }

        MessageModel msgd;

        org.jivesoftware.smack.packet.Message sendMessage = new org.jivesoftware.smack.packet.Message();
        sendMessage.setBody(message);

        Boolean is_image = false;

        if (isImage == 1) {
            is_image = true;
        }
        // Unlike sendMessage, a group stanza here also gets a recipient, built from groupId and
        // the server domain.
        sendMessage.setFrom(Utils.getProfile(mContext).getOXUser() + "@" + Config.SERVER_IP);
        if (isGroup == 0) {
            sendMessage.setTo(employeeId + "@" + Config.SERVER_IP);
        } else {
            sendMessage.setTo(groupId + "@" + Config.SERVER_IP);
        }


        String subject = "{\"isgroup\":" + (isGroup == 1) + ",\"isimage\":" + is_image + ",\"groupname\":\"" + Utils.escapeJson(groupName) + "\",\"groupid\":\"" + groupId + "\",\"from\":\"" + Utils.getProfile(mContext).getOXUser() + "\",\"senddate\":" + "\"" + strDate + "\"}";

        sendMessage.setSubject(subject);

        msgd = MessageProcessing.getMessageDetail(Utils.getProfile(mContext).getOXUser(), sendMessage);


        ChatDBHelper.addMessage(msgd, mContext);
        ChatDBHelper.addLastMsg(msgd, mContext);

        if (loaderManager != null) {
            loaderManager.restartLoader(mLoaderId, null, callbacks);

        }

        return msgd.getThreadId();
    }

}
