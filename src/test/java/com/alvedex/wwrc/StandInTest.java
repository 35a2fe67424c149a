package com.alvedex.wwrc;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alvedex.wwrc.Login.LoginActivity;
import com.alvedex.wwrc.Utils.AppController;
import com.android.volley.RequestQueue;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/**
 * Base of the app's tests: the app runs under Robolectric against the stand-in intranet server
 * (stubs/server), which is started once (a separate process, as the real server is) and put back
 * to the state of its data file before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {
    /** A user of the stand-in's data (stubs/data.json); every user there has this password. */
    protected static final String EMAIL = "alice@wwrc.example";
    protected static final String PASSWORD = "Passw0rd!";
    /** Alice's superior. */
    protected static final String BEN = "ben@wwrc.example";
    /** The stand-ins' address (-Dstandin.ip): 127.0.0.1, as stubs/hosts gives it every host. */
    static final String IP = System.getProperty("standin.ip", "127.0.0.1");
    private static Process server;

    @Before
    public void standIns() throws Exception {
        startServer();
        control("POST", "/stand-in/reset");
    }

    /**
     * The local broadcast manager is a static of the library: each test gets a new one, as it gets
     * a new app, so that the receivers of an earlier test's screens no longer hear this test's
     * broadcasts.
     */
    @After
    public void freshLocalBroadcasts() throws Exception {
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * An earlier test's requests, downloads and screen loads answer nobody in the next one: the
     * requests are cancelled before the looper runs again, and the loads finish in this test.
     */
    @After
    public void requestsStopped() throws Exception {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("download")) {
                thread.join(60000);
            }
        }
        AppController.getInstance().getRequestQueue().cancelAll(request -> true);
        AppController.getInstance().getRequestQueue().stop();
        Field executor = Class.forName("androidx.loader.content.ModernAsyncTask").getDeclaredField("THREAD_POOL_EXECUTOR");
        executor.setAccessible(true);
        ThreadPoolExecutor loads = (ThreadPoolExecutor) executor.get(null);
        await("the screens' loads", () -> loads.getActiveCount() == 0 && loads.getQueue().isEmpty());
    }

    /** The app's requests from now on that are not answered yet, as Volley reports them. */
    protected static Set<Object> openRequests() {
        Set<Object> open = ConcurrentHashMap.newKeySet();
        AppController.getInstance().getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                open.add(request);
            } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                open.remove(request);
            }
        });
        return open;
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
        return call(method, path, null, method.equals("POST") ? "" : null);
    }

    /** A bearer token for the user, as another user's phone holds it. */
    protected static String token(String email) throws IOException {
        String answer = call("POST", "/mintranet/Token", null, "grant_type=password&username=" + email + "&password=" + PASSWORD);
        return JsonParser.parseString(answer).getAsJsonObject().get("access_token").getAsString();
    }

    /** A call to the stand-in straight (e.g. as another user's phone makes it), with a form body or none. */
    protected static String call(String method, String path, String token, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + IP + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) {
            c.setRequestProperty("Authorization", "Bearer " + token);
        }
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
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

    /** Runs the main looper (where Volley delivers) until the condition holds, for 60 s at most. */
    protected static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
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

    /** The sign-in screen with the e-mail and password typed and Login tapped. */
    protected static LoginActivity signIn(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.ediEmail)).setText(email);
        ((EditText) login.findViewById(R.id.ediPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        return login;
    }

    /** The next screen the activity opens. */
    protected static Intent awaitStarted(Activity activity) {
        Intent[] next = new Intent[1];
        await("a screen to open", () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The message of the error dialog the screen shows, or null. */
    protected static String errorMessage(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ErrorDialogFragment && ((ErrorDialogFragment) f).getDialog() != null) {
                return ((TextView) ((ErrorDialogFragment) f).getDialog().findViewById(R.id.txtMessage)).getText().toString();
            }
        }
        return null;
    }

    /** Signs the user in through the sign-in screen, as the app does, up to the dashboard's start. */
    protected static LoginActivity signedIn(String email) {
        LoginActivity login = signIn(email, PASSWORD);
        awaitStarted(login);
        return login;
    }
}
