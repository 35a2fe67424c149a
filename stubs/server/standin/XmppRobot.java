/*
 * Stand-in (stubs/): the messenger server's part on XMPP. It starts Debian's prosody with the
 * configuration of stubs/prosody when nothing listens on port 5222 of the stand-in's address, with
 * an account per employee of the data (OX user, sign-in password) and one for the robot, and signs
 * in as robot@<domain>, the account the app's Messenger sends to: the robot keeps each message in
 * the data (MessengerApi) and hands it on to its addressee, or to the group's other members.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ReconnectionManager;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jxmpp.jid.impl.JidCreate;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

class XmppRobot {
    /** The XMPP domain of the app's JIDs: a name only, never connected to. */
    static final String DOMAIN = "203.0.113.10";
    static final String ROBOT = "robot";
    private static final String ROBOT_PASSWORD = "Passw0rd!";

    private final IntranetServer s;
    private XMPPTCPConnection connection;

    XmppRobot(IntranetServer s) {
        this.s = s;
    }

    /** Starts prosody if needed and signs the robot in; without prosody the messenger has no XMPP. */
    void start() {
        String ip = System.getProperty("standin.ip", "127.0.0.1");
        try {
            if (!listening(ip)) {
                startProsody(ip);
            }
            XMPPTCPConnectionConfiguration config = XMPPTCPConnectionConfiguration.builder()
                    .setHostAddress(InetAddress.getByName(ip)).setPort(5222)
                    .setXmppDomain(DOMAIN).setUsernameAndPassword(ROBOT, ROBOT_PASSWORD)
                    .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled).build();
            connection = new XMPPTCPConnection(config);
            ReconnectionManager.getInstanceFor(connection).enableAutomaticReconnection();
            connection.addSyncStanzaListener(stanza -> received((Message) stanza), MessageTypeFilter.CHAT);
            connection.connect().login();
            System.out.println("XMPP robot signed in as " + connection.getUser());
        } catch (Exception e) {
            System.out.println("XMPP is not available (prosody, stubs/prosody): " + e);
        }
    }

    private static boolean listening(String ip) {
        try (Socket ignored = new Socket(ip, 5222)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** prosody on the address, with a fresh data folder holding the accounts. */
    private void startProsody(String ip) throws Exception {
        Path stubs = Paths.get(System.getProperty("standin.stubs", "stubs")).toAbsolutePath();
        Path data = stubs.resolveSibling("target").resolve("prosody-" + ip);
        Path accounts = data.resolve(DOMAIN.replace(".", "%2e")).resolve("accounts");
        Files.createDirectories(accounts);
        writeAccount(accounts, ROBOT, ROBOT_PASSWORD);
        for (JsonElement e : s.table("employees")) {
            JsonObject employee = e.getAsJsonObject();
            writeAccount(accounts, employee.get("OXUser").getAsString(), employee.get("Password").getAsString());
        }
        ProcessBuilder builder = new ProcessBuilder("prosody", "--config", stubs.resolve("prosody/prosody.cfg.lua").toString(), "-F")
                .redirectErrorStream(true).redirectOutput(data.resolve("prosody.log").toFile());
        builder.environment().put("XMPP_IP", ip);
        builder.environment().put("XMPP_DATA", data.toString());
        builder.environment().put("XMPP_STUBS", stubs.toString());
        Process prosody = builder.start();
        Runtime.getRuntime().addShutdownHook(new Thread(prosody::destroy));
        long end = System.currentTimeMillis() + 15000;
        while (!listening(ip)) {
            if (!prosody.isAlive() || System.currentTimeMillis() > end) {
                throw new IOException("prosody did not start (" + data.resolve("prosody.log") + ")");
            }
            Thread.sleep(100);
        }
    }

    private static void writeAccount(Path accounts, String user, String password) throws IOException {
        String lua = "return {\n\t[\"password\"] = " + JsonParser.parseString(IntranetServer.GSON.toJson(password)) + ";\n};\n";
        Files.write(accounts.resolve(user + ".dat"), lua.getBytes(StandardCharsets.UTF_8));
    }

    /** A message sent to the robot: kept, then handed on. Its subject is the messenger's JSON. */
    private void received(Message message) {
        if (message.getSubject() == null || message.getBody() == null) {
            return;
        }
        JsonObject subject = JsonParser.parseString(message.getSubject()).getAsJsonObject();
        List<String> to;
        synchronized (s) {
            to = MessengerApi.keep(s, subject, message.getStanzaId(), message.getBody());
        }
        deliver(to, message.getStanzaId(), message.getSubject(), message.getBody());
    }

    /** Sends the message to each OX user, as the robot, under the given stanza id. */
    void deliver(List<String> oxUsers, String stanzaId, String subject, String body) {
        if (connection == null) {
            return;
        }
        for (String oxUser : oxUsers) {
            try {
                Message m = new Message(JidCreate.entityBareFrom(oxUser + "@" + DOMAIN), Message.Type.chat);
                m.setStanzaId(stanzaId);
                m.setSubject(subject);
                m.setBody(body);
                connection.sendStanza(m);
            } catch (Exception e) {
                System.out.println("XMPP delivery to " + oxUser + " failed: " + e);
            }
        }
    }
}
