package com.alvedex.wwrc;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/**
 * Base of the app's tests: the app runs under Robolectric against the stand-in intranet server
 * (stubs/server), which is started once (a separate process, as the real server is) and put back
 * to the state of its data file before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {
    /** The stand-ins' address: the one that the hosts file (-Djdk.net.hosts.file) gives every host. */
    static final String IP = System.getProperty("standin.ip", "127.0.0.1");
    private static Process server;

    @Before
    public void standIns() throws Exception {
        startServer();
        control("POST", "/stand-in/reset");
    }

    private static synchronized void startServer() throws Exception {
        if (listening(80)) {
            return;
        }
        String stubs = System.getProperty("standin.stubs", "stubs");
        String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        server = new ProcessBuilder(java, "-Dstandin.stubs=" + stubs, "-Dstandin.ip=" + IP, "-cp", classPath, "standin.IntranetServer")
                .redirectErrorStream(true).redirectOutput(new File(System.getProperty("app.outDir", "target"), "standin.log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        long end = System.currentTimeMillis() + 30000;
        while (!listening(80)) {
            assertTrue("the stand-in server did not start (target/standin.log)", server.isAlive() && System.currentTimeMillis() < end);
            Thread.sleep(100);
        }
    }

    private static boolean listening(int port) {
        try (Socket ignored = new Socket(IP, port)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** A call to the stand-in's test control (/stand-in/...), straight, not through the app. */
    protected static String control(String method, String path) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + IP + path).openConnection();
        c.setRequestMethod(method);
        if (method.equals("POST")) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(new byte[0]);
            }
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            return bytes.toString(StandardCharsets.UTF_8);
        }
    }

    /** A table of the stand-in's data as it is now. */
    protected static JsonArray serverTable(String name) throws IOException {
        return JsonParser.parseString(control("GET", "/stand-in/data/" + name)).getAsJsonArray();
    }

    /** Runs the main looper (where Volley delivers) until the condition holds, for 20 s at most. */
    protected static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
