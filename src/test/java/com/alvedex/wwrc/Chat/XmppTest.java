package com.alvedex.wwrc.Chat;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.Chat.xmpp.BackgroundXMPPService;
import com.alvedex.wwrc.Chat.xmpp.XMPPConn;
import com.alvedex.wwrc.Messenger.activity.MessengerActivity;
import com.alvedex.wwrc.Messenger.xmpp.XMPPService;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.StandInTest;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.junit.After;
import org.jxmpp.jid.impl.JidCreate;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/**
 * Base of the Chat and Messenger tests: the app's XMPP services run as Android runs them (started,
 * and bound through their binder), against prosody (stubs/prosody), and another user of the
 * stand-in's data is at the other end with a plain Smack client (a peer), as that user's phone.
 */
public abstract class XmppTest extends StandInTest {
    protected static final String DOMAIN = "203.0.113.10";
    private final List<XMPPTCPConnection> peers = new CopyOnWriteArrayList<>();
    /** The screens opened, the one shown on top. */
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    /** The app's connections: the services leave an earlier one open when they connect anew. */
    private static final List<AbstractXMPPConnection> apps = new CopyOnWriteArrayList<>();

    @After
    public void disconnect() throws Exception {
        screens.forEach(ActivityController::destroy);
        apps.add(XMPPConn.getInstance().getConn());
        apps.forEach(c -> {
            if (c != null) {
                c.disconnect();
            }
        });
        apps.clear();
        XMPPConn.getInstance().setXMPPConn(null);
        peers.forEach(XMPPTCPConnection::disconnect);
    }

    /** Opens the screen as Android does: the one shown till then stops (its loaders with it), the new one starts. */
    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        if (!screens.isEmpty()) {
            screens.peek().pause().stop();
        }
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.push(screen);
        return screen.get();
    }

    /** Closes the screen on top (finished), and the one below it comes back. */
    protected void back() {
        screens.pop().pause().stop().destroy();
        screens.peek().restart().resume();
    }

    /** Runs the main looper, its clock going on (the services post delayed work), until the condition holds. */
    protected static void awaitTimed(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the service the app started last of that class, as Android would (an IntentService's work on its own thread). */
    protected static void runStarted(Class<? extends Service> service) {
        Intent started;
        Intent found = null;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (started.getComponent().getClassName().equals(service.getName())) {
                found = started;
            }
        }
        assertTrue("the app started no " + service.getSimpleName(), found != null);
        Robolectric.buildService(service, found).create().startCommand(0, 1);
    }

    /** A small picture in a file, as a gallery would hand it over. */
    protected static Uri picture() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", file);
        return Uri.fromFile(file);
    }

    /** Signs in through the app, then runs the chat's XMPP service the sign-in started, up to its XMPP login. */
    protected static BackgroundXMPPService signedInToChat(String email) {
        signedIn(email);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertTrue(started.getComponent().getClassName().equals(BackgroundXMPPService.class.getName()));
        BackgroundXMPPService service = Robolectric.buildService(BackgroundXMPPService.class, started).create().get();
        BackgroundXMPPService.LocalBinder binder = service.new LocalBinder();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BackgroundXMPPService.class), binder);
        service.onStartCommand(started, 0, 1);
        awaitTimed("the XMPP login", XmppTest::loggedIn);
        return service;
    }

    /** Signs in through the app and opens the messenger as the side menu does, then runs its XMPP service up to its login. */
    protected MessengerActivity signedInToMessenger(String email) {
        signedIn(email);
        Intent menu = new Intent(RuntimeEnvironment.getApplication(), MessengerActivity.class).putExtra("Position", 5);
        MessengerActivity messenger = open(MessengerActivity.class, menu);
        Intent started;
        Intent found = null;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (started.getComponent().getClassName().equals(XMPPService.class.getName())) {
                found = started;
            }
        }
        assertTrue("the messenger started no XMPP service", found != null);
        XMPPService service = Robolectric.buildService(XMPPService.class, found).create().get();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, XMPPService.class), service.new LocalBinder());
        service.onStartCommand(found, 0, 1);
        awaitTimed("the messenger's XMPP login", XmppTest::loggedIn);
        return messenger;
    }

    /** Hands the service the app's last start of it (as Android does), then waits for its new XMPP login. */
    protected static void restarted(BackgroundXMPPService service) {
        AbstractXMPPConnection before = XMPPConn.getInstance().getConn();
        Intent started;
        Intent last = null;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (started.getComponent().getClassName().equals(BackgroundXMPPService.class.getName())) {
                last = started;
            }
        }
        assertTrue("the app restarted no XMPP service", last != null);
        service.onStartCommand(last, 0, 2);
        awaitTimed("the new XMPP login", () -> XMPPConn.getInstance().getConn() != before && loggedIn());
    }

    protected static boolean loggedIn() {
        AbstractXMPPConnection c = XMPPConn.getInstance().getConn();
        if (c != null && !apps.contains(c)) {
            apps.add(c);
        }
        return c != null && c.isAuthenticated();
    }

    /** Another user's XMPP client, signed in; what it receives is collected in the list. */
    protected XMPPTCPConnection peer(String oxUser, List<Message> received) throws Exception {
        XMPPTCPConnection c = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setHostAddress(InetAddress.getByName(System.getProperty("standin.ip", "127.0.0.1"))).setPort(5222)
                .setXmppDomain(DOMAIN).setUsernameAndPassword(oxUser, PASSWORD)
                .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled).build());
        c.addSyncStanzaListener(stanza -> received.add((Message) stanza), MessageTypeFilter.CHAT);
        c.connect().login();
        peers.add(c);
        return c;
    }

    /** A call of the stand-in's API as another user's app makes it (signed in with the password grant). */
    protected static String peerApi(String email, String method, String path, String form) throws Exception {
        return call(method, path, token(email), form);
    }

    /** A chat message from the peer to the OX user, with the subject its app would send. */
    protected static void send(XMPPTCPConnection peer, String to, String subject, String body) throws Exception {
        Message m = new Message(JidCreate.entityBareFrom(to + "@" + DOMAIN), Message.Type.chat);
        m.setSubject(subject);
        m.setBody(body);
        peer.sendStanza(m);
    }

    /** The group as the stand-in holds it now. */
    protected static com.google.gson.JsonObject group(String id) {
        try {
            for (com.google.gson.JsonElement g : serverTable("messengerGroups")) {
                if (g.getAsJsonObject().get("GroupId").getAsString().equals(id)) {
                    return g.getAsJsonObject();
                }
            }
            return null;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    protected static List<String> members(String groupId) {
        List<String> members = new java.util.ArrayList<>();
        group(groupId).getAsJsonArray("Members").forEach(m -> members.add(m.getAsString()));
        return members;
    }

    /** Taps the item of the room's pop-up menu (the toolbar's "More") with the title. */
    protected static void tapMenu(AppCompatActivity room, String title) {
        room.onOptionsItemSelected(new RoboMenuItem(R.id.action_menu));
        shadowOf(Looper.getMainLooper()).idle();
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (((MenuItem) items.getAdapter().getItem(i)).getTitle().toString().equals(title)) {
                items.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    /** The text of a view of a row of the list, or null while the row isn't there. */
    protected static String rowText(RecyclerView list, int position, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        return row == null ? null : ((TextView) row.itemView.findViewById(id)).getText().toString();
    }

    /** The texts of a view of each row of the list. */
    protected static List<String> rows(RecyclerView list, int id) {
        List<String> texts = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(rowText(list, i, id));
        }
        return texts;
    }
}
