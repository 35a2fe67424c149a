/*
 * Runs the app's XMPP chat connection as a started Android service, which also binds to itself,
 * and holds static helpers for sending, timestamping and storing messages. On start, a worker
 * thread builds a TLS-required TCP connection and registers file-transfer IQ providers. It
 * publishes the connection to the XMPPConn singleton, then logs in with the stored password and
 * starts a 60-second ping. Each stage reports to the UI through local broadcasts whose action is
 * TAG, with a boolean extra naming the outcome. Incoming chat stanzas are parsed by CRUDHelper,
 * stored, and raise a notification unless the matching room or group is the one currently open.
 */
package com.alvedex.wwrc.Messenger.xmpp;

import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alvedex.wwrc.Chat.xmpp.Config;
import com.alvedex.wwrc.Chat.xmpp.OnMessageIncominglistener;
import com.alvedex.wwrc.Chat.xmpp.XMPPConn;
import com.alvedex.wwrc.Dashboard.DashboardActivity;
import com.alvedex.wwrc.Messenger.activity.RoomActivity;
import com.alvedex.wwrc.Messenger.database.CRUDHelper;
import com.alvedex.wwrc.Messenger.model.MessengerList;
import com.alvedex.wwrc.Messenger.model.User;
import com.alvedex.wwrc.Messenger.webapi.HttpHelper;
import com.alvedex.wwrc.Utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.SASLAuthentication;
import org.jivesoftware.smack.SmackException;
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
import org.jivesoftware.smackx.ping.PingFailedListener;
import org.jivesoftware.smackx.ping.PingManager;
import org.jivesoftware.smackx.si.provider.StreamInitiationProvider;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.stringprep.XmppStringprepException;

/**
 * Implements MessageListener so stanzas given straight to this object go through the same storage
 * path as those from chat listeners.
 */
public class XMPPService extends Service implements MessageListener {

    /**
     * Also serves as the broadcast action string, so receivers register for this exact value and
     * check the extras.
     */
    public static String TAG = XMPPService.class.getSimpleName();

    /**
     * Id of the group room currently shown, or null when none is open; proccessMessage uses it to
     * suppress notifications for that group.
     */
    public static String mGroupId;
    /**
     * Members of the open direct conversation; a direct message whose sender is in this list
     * raises no notification.
     */
    public static ArrayList<String> mUserInGroup = new ArrayList<>();

    /**
     * Instance that performs the login; set to this in onStartCommand and replaced with the bound
     * instance once onServiceConnected runs.
     */
    private XMPPService mXMPPService;
    private OnMessageIncominglistener mOnMessageIncominglistener;
    /**
     * Built by buildConnection, or taken from the XMPPConn singleton on bind; every login, ping
     * and chat-listener call works on this field.
     */
    public AbstractXMPPConnection mConnection = null;
    /**
     * Created only once, so initializeLoginXMPP binds the service to itself at most once per
     * instance.
     */
    private XMPPServiceConnection mBackgroundXMPPServiceConnection;

    /**
     * Called directly with handleMessage from the setup thread, not sent through a queue, so the
     * delay below is what moves the work onto the main looper.
     */
    Handler connFinishHandler = new Handler() {
        public void handleMessage(Message msg) {

            Handler h = new Handler(Looper.getMainLooper());
            // After 1000 ms on the main thread, announce the connection and then log in on a fresh
            // thread, because login does network I/O that must stay off the main thread.
            h.postDelayed(new Runnable() {
                public void run() {
                    Intent intent = new Intent(
                            XMPPService.TAG);

                    intent.putExtra("mConnection_available", true);
                    LocalBroadcastManager.getInstance(getBaseContext())
                            .sendBroadcast(intent);

                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                // getUser is null until authentication succeeds, so a connection
                                // that is already logged in is not logged in again.
                                if (mConnection.getUser() == null)
                                    initializeLoginXMPP();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();

                }
            }, 1000);
        }
    };
    /**
     * Like the other handlers, it is invoked synchronously by the caller, so the broadcast leaves
     * from the calling thread.
     */
    Handler loginFinishHandler = new Handler() {
        public void handleMessage(Message msg) {

            Intent intent = new Intent(
                    XMPPService.TAG);

            intent.putExtra("login_available", true);
            LocalBroadcastManager.getInstance(getBaseContext())
                    .sendBroadcast(intent);

        }
    };
    Handler loginErrorHandler = new Handler() {
        public void handleMessage(Message msg) {

            Intent intent = new Intent(
                    XMPPService.TAG);

            intent.putExtra("login_error", true);
            LocalBroadcastManager.getInstance(getBaseContext())
                    .sendBroadcast(intent);

        }
    };
    Handler mConnectionErrorHandler = new Handler() {
        public void handleMessage(Message msg) {

            Intent intent = new Intent(
                    XMPPService.TAG);

            intent.putExtra("connection_error", true);
            LocalBroadcastManager.getInstance(getBaseContext())
                    .sendBroadcast(intent);

        }
    };

    /**
     * Replaces the static list with the caller's own list object, not a copy, and appends the
     * local user to it.
     */
    public static void setArrUserInGroup(
            Context context,
            ArrayList<String> arrUserInGroup, String groupId) {

        mGroupId = groupId;
        mUserInGroup = arrUserInGroup;
        // The local user is added only to a non-empty list; for example ["a","b"] becomes
        // ["a","b",self], while [] stays empty.
        if (arrUserInGroup.size() > 0) {
            mUserInGroup.add(Utils.getProfile(context).getOXUser());
        }

    }

    /**
     * Must run off the main thread because LoginAndSetting connects and authenticates
     * synchronously.
     */
    private void initializeLoginXMPP() {

        if (mBackgroundXMPPServiceConnection == null) {
            mBackgroundXMPPServiceConnection = new XMPPServiceConnection();

            // BIND_ADJUST_WITH_ACTIVITY ties the importance of this self-binding to that of the
            // client activity.
            bindService(new Intent(getBaseContext(), XMPPService.class),
                    mBackgroundXMPPServiceConnection,
                    Context.BIND_ADJUST_WITH_ACTIVITY);
        }

        String oXPassword = Utils.getSharePreference("OWNCLOUD PASSWORD",
                "own_password", getBaseContext());
        // With no saved password, no login is attempted and no error broadcast is sent.
        if (oXPassword != null) {

            // The returned text is compared with "ok"; any other value sends the login_error
            // broadcast.
            String status = mXMPPService.LoginAndSetting(Utils.getProfile(getBaseContext()).getOXUser(), oXPassword);
            if (!status.equals("ok")) {
                Message msg = loginErrorHandler.obtainMessage();
                loginErrorHandler.handleMessage(msg);
            }

        }
    }

    public void setOnMessageIncominglistener(OnMessageIncominglistener onMessageIncominglistener) {
        mOnMessageIncominglistener = onMessageIncominglistener;
    }

    /**
     * Hands in-process clients this very service instance, which only works when client and
     * service share one process.
     */
    public final class LocalBinder extends Binder {
        public XMPPService getService() {
            return XMPPService.this;
        }

    }

    @Override
    public void onRebind(Intent intent) {

    }

    /**
     * Returning true asks the system to call onRebind, not onBind, when clients bind again later.
     */
    @Override
    public boolean onUnbind(Intent intent) {

        return true;
    }

    /**
     * Adopts whatever connection the singleton holds at bind time, which may still be null if
     * setup has not finished.
     */
    @Override
    public IBinder onBind(Intent intent) {

        mConnection = XMPPConn.getInstance().getConn();

        return new LocalBinder();
    }

    /**
     * START_STICKY has the system recreate the service after it is killed, and every start command
     * builds a new connection.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mXMPPService = this;
        setupXMPP();

        return START_STICKY;
    }

    @Override
    public ComponentName startService(Intent service) {

        return super.startService(service);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    public void setConnection() {
        setMessageIncomengConnection();
    }

    /**
     * Runs the connection build on a background thread; success and failure are each reported
     * through their handler.
     */
    private void setupXMPP() {

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                boolean connection = buildConnection();

                if (connection) {

                    // Registers parsers for stream initiation, SOCKS5 bytestreams and in-band
                    // bytestream open and close, so file-transfer IQs can be parsed on this
                    // connection.
                    ProviderManager.addIQProvider("si", "http://jabber.org/protocol/si", new StreamInitiationProvider());
                    ProviderManager.addIQProvider("query", "http://jabber.org/protocol/bytestreams", new BytestreamsProvider());
                    ProviderManager.addIQProvider("open", "http://jabber.org/protocol/ibb", new OpenIQProvider());
                    ProviderManager.addIQProvider("close", "http://jabber.org/protocol/ibb", new CloseIQProvider());

                    // Publish the connection before signalling readiness, because static helpers
                    // such as sendMessage read it from the singleton.
                    XMPPConn.getInstance().setXMPPConn(mConnection);

                    Message msg = connFinishHandler.obtainMessage();
                    connFinishHandler.handleMessage(msg);
                } else {
                    Message msg = mConnectionErrorHandler.obtainMessage();
                    mConnectionErrorHandler.handleMessage(msg);
                }

            }
        });
        thread.start();

    }

    public class XMPPServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            LocalBinder binder = (LocalBinder) service;
            mXMPPService = binder.getService();
        }

        /**
         * Clears the bound reference; the unbind runs only while the context, the instance and the
         * connection object all still exist.
         */
        @Override
        public void onServiceDisconnected(ComponentName name) {
            if (getBaseContext() != null && mXMPPService != null && mBackgroundXMPPServiceConnection != null) {
                unbindService(mBackgroundXMPPServiceConnection);
            }
            mXMPPService = null;
        }
    }

    /**
     * Order matters: the chat listener and pinging are set up only after authentication, and
     * login_available is broadcast last.
     */
    public String LoginAndSetting(String userName, String password) {

        if (userlogin(userName, password)) {
            ;
        } else {
            return "Error password or username";
        }

        setConnection();
        keepAlive();

        Message msg = loginFinishHandler.obtainMessage();
        loginFinishHandler.handleMessage(msg);
        return "ok";
    }

    /**
     * Only configures the connection object and does not open a socket; userlogin later connects
     * it if it is still unconnected.
     */
    public boolean buildConnection() {
        XMPPTCPConnectionConfiguration.Builder configBuilder = XMPPTCPConnectionConfiguration.builder();

        // The required mode makes the connection fail when TLS cannot be negotiated.
        configBuilder.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
        // The host is fixed here, while the port and XMPP domain come from Config.
        configBuilder.setHost("chat.messenger.example");
        configBuilder.setPort(Config.PORT);
        configBuilder.setXmppDomain(JidCreate.domainBareFromOrThrowUnchecked(Config.SERVER_IP));
        mConnection = new XMPPTCPConnection(configBuilder.build());

        return true;
    }

    /**
     * Returns false when no connection has been built or when connect or login throws any of the
     * four caught exceptions.
     */
    public boolean userlogin(String userName, String password) {
        if (mConnection != null) {
            try {

                if (mConnection.isConnected()) {
                    // Allows PLAIN and excludes DIGEST-MD5 for SASL; these settings are static, so
                    // they affect every Smack connection in the process.
                    SASLAuthentication.unBlacklistSASLMechanism("PLAIN");
                    SASLAuthentication.blacklistSASLMechanism("DIGEST-MD5");
                    mConnection.login(userName, password);
                } else {
                    SASLAuthentication.unBlacklistSASLMechanism("PLAIN");
                    SASLAuthentication.blacklistSASLMechanism("DIGEST-MD5");
                    // An unconnected connection is connected first, and login is then chained onto
                    // the returned connection.
                    mConnection.connect().login(userName, password);
                }
                return true;
            } catch (SmackException e) {
                e.printStackTrace();
                Log.i(TAG, "Failed 1 : " + e.getMessage());
            } catch (IOException e) {
                e.printStackTrace();
                Log.i(TAG, "Failed 2 : " + e.getMessage());
            } catch (XMPPException e) {
                e.printStackTrace();
                Log.i(TAG, "Failed 3 : " + e.getMessage());
            } catch (InterruptedException e) {
                e.printStackTrace();
                Log.i(TAG, "Failed 3 : " + e.getMessage());
            }
        }
        return false;
    }

    /**
     * Sets server pings to every 60 seconds and sends one ping at once; a failed ping is only
     * logged and does not trigger a reconnect.
     */
    public void keepAlive() {
        PingManager pm = PingManager.getInstanceFor(mConnection);
        pm.setPingInterval(60);
        try {
            pm.pingMyServer();
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        pm.registerPingFailedListener(new PingFailedListener() {
            @Override
            public void pingFailed() {
                Log.e(TAG, "pingFailed");
            }
        });
    }

    /**
     * Directs the tap target to the room or, for a room named "Reminder", to the dashboard, and
     * builds the preview text.
     */
    public static void showNotification(Context context, MessengerList messengerList) {

        Intent myIntent = new Intent(context, RoomActivity.class);

        String roomName = !messengerList.getIsGroup() ? messengerList.getUserName() : messengerList.getGroupName();
        if (roomName != null && roomName.equals("Reminder")) {
            myIntent = new Intent(context, DashboardActivity.class);
        }

        if (messengerList.getIsGroup()) {
            // Group rooms carry the group record, direct rooms carry the sender's user record,
            // both looked up locally.
            myIntent.putExtra("Group", CRUDHelper.getGroup(context, messengerList.getGroupId()));
        } else {
            myIntent.putExtra("User", CRUDHelper.getUser(context, messengerList.getMessageFrom()));
        }

        // Request code 0 with FLAG_UPDATE_CURRENT means each new notification intent overwrites
        // the extras of the previous one.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                myIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        Resources res = context.getResources();

        String push = "";
        // Group previews prefix the sender, for example "ann : (Image)" or "ann : hello"; direct
        // previews show only the text or "(Image)".
        if (messengerList.getIsGroup()) {
            if (messengerList.getIsImage()) {
                push = messengerList.getUserName() + " : " + "(Image)";
            } else {
                push = messengerList.getUserName() + " : " + messengerList.getMessage();
            }
        } else {
            if (messengerList.getIsImage()) {
                push = "(Image)";
            } else {
                push = messengerList.getMessage();
            }
        }

        Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/2131558400");
    }

    /**
     * Each chat created on this connection, whether local or remote, gets a listener that routes
     * its messages to proccessMessage.
     */
    private void setMessageIncomengConnection() {

        ChatManager chatManager = ChatManager.getInstanceFor(mConnection);
        chatManager.addChatListener(new ChatManagerListener() {


            @Override
            public void chatCreated(final Chat chat, final boolean createdLocally) {


                chat.addMessageListener(new ChatMessageListener() {
                    @Override
                    public void processMessage(Chat chat, org.jivesoftware.smack.packet.Message message) {

                        proccessMessage(message, getBaseContext(), TAG);
                    }
                });

            }
        });
    }

    @Override
    public void processMessage(org.jivesoftware.smack.packet.Message message) {
        Log.e("message", message.getBody());
        proccessMessage(message, getBaseContext(), TAG);
    }

    /**
     * Skips any stanza whose type is not chat, and notifications follow only for version 2
     * messages.
     */
    private void proccessMessage(org.jivesoftware.smack.packet.Message message, Context context, String TAG) {
        if (!message.getType().toString().equalsIgnoreCase("chat")) {
            return;
        }
        MessengerList messengerList = CRUDHelper.processMessage(message, context, TAG);

        int version = messengerList.getVersion();
        // Version 2 messages are deduplicated by thread id and dropped when their text is empty;
        // other versions are stored with no check and no notification.
        if (version == 2) {

            if (!CRUDHelper.isMessageExists(messengerList.getThread(), context)
                    && !Utils.isEmpty(context, messengerList.getMessage())) {

                CRUDHelper.addMessage(messengerList, context, TAG);
                CRUDHelper.addLastMessage(messengerList, context, TAG);

                if (messengerList.getIsGroup()) {
                    // No group room is open, so notify unless the sender is the local user; an
                    // unknown sender is fetched, with the message passed along.
                    if (mGroupId == null) {

                        User user = CRUDHelper.getGroupMember(
                                context, messengerList.getMessageFrom(), messengerList.getGroupId());
                        if (user != null) {
                            if (!user.getOxUser().equals(Utils.getProfile(context).getOXUser())) {
                                showNotification(context, messengerList);
                            }
                        } else {

                            ArrayList<String> userIDs = new ArrayList<String>();
                            userIDs.add(messengerList.getMessageFrom());
                            HttpHelper.getEmployeeByOXUser(context, TAG, userIDs, messengerList, null);
                        }

                    } else {
                        // The open group is the target, so no notification is raised here; an
                        // unknown member is fetched with a null message and the group id.
                        if (mGroupId.equals(messengerList.getGroupId())) {

                            User user = CRUDHelper.getGroupMember(
                                    context, messengerList.getMessageFrom(), messengerList.getGroupId());
                            if (user == null) {
                                ArrayList<String> userIDs = new ArrayList<String>();
                                userIDs.add(messengerList.getMessageFrom());
                                HttpHelper.getEmployeeByOXUser(context, TAG, userIDs, null, messengerList.getGroupId());
                            }

                        } else {

                            User user = CRUDHelper.getGroupMember(
                                    context, messengerList.getMessageFrom(), messengerList.getGroupId());
                            if (user != null) {
                                if (!user.getOxUser().equals(Utils.getProfile(context).getOXUser())) {
                                    showNotification(context, messengerList);
                                }
                            } else {

                                ArrayList<String> userIDs = new ArrayList<String>();
                                userIDs.add(messengerList.getMessageFrom());
                                HttpHelper.getEmployeeByOXUser(context, TAG, userIDs, messengerList, messengerList.getGroupId());
                            }
                        }
                    }
                } else {
                    // Direct message from someone who is not in the open conversation, so notify,
                    // or fetch the unknown sender together with the message.
                    if (!mUserInGroup.contains(messengerList.getMessageFrom())) {
                        User user = CRUDHelper.getUser(context, messengerList.getMessageFrom());
                        if (user != null) {
                            if (!user.getOxUser().equals(Utils.getProfile(context).getOXUser())) {
                                showNotification(context, messengerList);
                            }
                        } else {

                            ArrayList<String> userIDs = new ArrayList<String>();
                            userIDs.add(messengerList.getMessageFrom());
                            HttpHelper.getEmployeeByOXUser(context, TAG, userIDs, messengerList, null);
                        }
                    } else {

                        // Sender is in the open conversation, so only fill in a missing user
                        // record, passing no message and no group.
                        User user = CRUDHelper.getUser(context, messengerList.getMessageFrom());
                        if (user == null) {
                            ArrayList<String> userIDs = new ArrayList<String>();
                            userIDs.add(messengerList.getMessageFrom());
                            HttpHelper.getEmployeeByOXUser(context, TAG, userIDs, null, null);
                        }
                    }
                }
            }
        } else {
            CRUDHelper.addMessage(messengerList, context, TAG);
            CRUDHelper.addLastMessage(messengerList, context, TAG);
        }
    }

    /**
     * Corrects the local clock by an offset in milliseconds stored under "server_date", added when
     * "isAfter" is true and subtracted otherwise.
     */
    public static String getServerDate(Context context) {

        SharedPreferences serverDate = context.getSharedPreferences("Server Date", Context.MODE_PRIVATE);
        String globalDate = Utils.setToUTCDate("yyyy-MM-dd'T'HH:mm:ss'Z'",
                "yyyy-MM-dd'T'HH:mm:ss'Z'",
                Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'", new Date()));
        // A stored offset of 0 is treated as none; for example an offset of 5000 with isAfter true
        // gives now plus 5 seconds.
        if (serverDate.getLong("server_date", 0) != 0) {

            if (serverDate.getBoolean("isAfter", false)) {
                Date addDate = new Date();
                addDate.setTime(addDate.getTime()
                        + serverDate.getLong("server_date", 0));

                globalDate = Utils.setToUTCDate("yyyy-MM-dd'T'HH:mm:ss'Z'",
                        "yyyy-MM-dd'T'HH:mm:ss'Z'",
                        Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'", addDate));
            } else {
                Date addDate = new Date();
                addDate.setTime(addDate.getTime()
                        - serverDate.getLong("server_date", 0));

                globalDate = Utils.setToUTCDate("yyyy-MM-dd'T'HH:mm:ss'Z'",
                        "yyyy-MM-dd'T'HH:mm:ss'Z'",
                        Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'", addDate));
            }

        }
        return globalDate;
    }

    /**
     * True only when the singleton connection exists, is connected and is authenticated.
     */
    public static boolean isXMPPConnected() {

        AbstractXMPPConnection xmppConnection = XMPPConn.getInstance().getConn();

        return (xmppConnection == null || !xmppConnection.isConnected() || xmppConnection.getUser() == null) ? false : true;
    }

    public static void sendMessage(Context context, MessengerList messengerList,
                                   String TAG, boolean first) {

        AbstractXMPPConnection xmppConnection = XMPPConn.getInstance().getConn();

        String sendDate = getServerDate(context);

        // When not ready, any stale connection is dropped, the user is told, and the service is
        // restarted so it reconnects; the message is not queued.
        if (!isXMPPConnected()) {
            if (xmppConnection != null) {
                xmppConnection.disconnect();
            }
            Utils.showError(context, "146", "Unable to send message, please try again.");
            context.startService(new Intent(context, XMPPService.class));
            return;
        }

        // Create the message to send

        if (messengerList.getMessage().equals("")) {
            return;
        }

        org.jivesoftware.smack.packet.Message msg = new org.jivesoftware.smack.packet.Message();
        // The local thread id becomes the stanza id so that the stored copy and later echoes can
        // be matched by thread.
        if (!Utils.isEmpty(context, messengerList.getThread())) {
            msg.setStanzaId(messengerList.getThread());
        }
        msg.setBody(messengerList.getMessage());
        // JSON metadata goes in the subject with version 2, which receivers require before
        // deduplicating and notifying; group name and recipient are JSON-escaped.
        msg.setSubject("{\"isgroup\":" + messengerList.getIsGroup() + ",\"isimage\":"
                + messengerList.getIsImage() + ",\"groupname\":" + "\""
                + Utils.escapeJson(messengerList.getGroupName()) + "\","
                + "\"version\":2,\"groupid\":\"" + messengerList.getGroupId() + "\""
                + ",\"msgfrom\":\"" + Utils.getProfile(context).getOXUser() + "\""
                + ",\"isgroupupdate\":" + messengerList.getIsGroupUpdate()
                + ",\"isdelete\":" + messengerList.getIsDelete() + ",\"msgto\":" + "\""
                + Utils.escapeJson(messengerList.getMessageTo()) + "\""
                + ",\"senddate\":" + "\"" + sendDate + "\"" + "}");
        Log.i("Any", msg.getSubject());

        // The messenger robot keeps the message and hands it on to msgto.
        try {
            ChatManager.getInstanceFor(xmppConnection).createChat(JidCreate.entityBareFrom("robot@203.0.113.10")).sendMessage(msg);
        } catch (XmppStringprepException | SmackException.NotConnectedException | InterruptedException e) {
            // A failed send stores nothing locally, so the message does not appear in history.
            e.printStackTrace();
            Utils.showError(context, "146", "Unable to send message, please try again.");
            return;
        }

        // The outgoing stanza is parsed like an incoming one, and only the first attempt is
        // stored, so a resend does not duplicate rows.
        MessengerList item = CRUDHelper.processMessage(msg, context, TAG);

        if (first) {
            CRUDHelper.addLastMessage(item, context, TAG);
            CRUDHelper.addMessage(item, context, TAG);
        }
    }

    /**
     * Builds the same stanza as sendMessage but never sends it; it stores the message locally and
     * returns the thread id CRUDHelper gives it.
     */
    public static String getThreadId(Context context, MessengerList messengerList, String TAG) {

        String sendDate = getServerDate(context);

        org.jivesoftware.smack.packet.Message msg = new org.jivesoftware.smack.packet.Message();

        msg.setBody(messengerList.getMessage());
        // From and to are set here because no connection fills them in, and CRUDHelper reads them
        // from the stanza.
        msg.setFrom(Utils.getProfile(context).getOXUser() + "@203.0.113.10");
        msg.setTo("robot@203.0.113.10");

        msg.setSubject("{\"isgroup\":" + messengerList.getIsGroup() + ",\"isimage\":"
                + messengerList.getIsImage() + ",\"groupname\":" + "\""
                + Utils.escapeJson(messengerList.getGroupName()) + "\","
                + "\"version\":2,\"groupid\":\"" + messengerList.getGroupId() + "\""
                + ",\"msgfrom\":\"" + Utils.getProfile(context).getOXUser() + "\""
                + ",\"isgroupupdate\":" + messengerList.getIsGroupUpdate()
                + ",\"isdelete\":" + messengerList.getIsDelete() + ",\"msgto\":" + "\""
                + Utils.escapeJson(messengerList.getMessageTo()) + "\""
                + ",\"senddate\":" + "\"" + sendDate + "\"" + "}");

        MessengerList item = CRUDHelper.processMessage(msg, context, TAG);
        CRUDHelper.addLastMessage(item, context, TAG);
        CRUDHelper.addMessage(item, context, TAG);

        return item.getThread();

    }
}
