/*
 * Tests the My Drive screens against a WebDAV server. dav() issues requests directly with Basic
 * authentication, as another client of the drive would, to set up or inspect what the server
 * holds. The screens are driven through row taps, long-presses, the toolbar pop-up and dialogs.
 * Each test starts with external storage mounted and the user signed in. rows() forces a layout
 * and collects the row titles. column() reads the app's drive table through FileProvider.
 * runService() runs a started IntentService's onHandleIntent synchronously on the test thread.
 * serverNames() parses a PROPFIND reply into folders-then-files for comparison with the screen.
 */
package com.alvedex.wwrc.Drive;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.R;
import com.alvedex.wwrc.StandInTest;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URLDecoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * My Drive: browsing, opening, uploading, creating, renaming and removing files of the
 * signed-in user's drive on the stand-in's WebDAV server, through the drive screens.
 */
public class DriveTest extends StandInTest {
    /**
     * Gives each test a fresh directory that is deleted afterwards. The upload test uses it as the
     * external storage root.
     */
    @Rule
    public TemporaryFolder temporaryFolder = new TemporaryFolder();

    @Before
    public void signInFirst() {
        // Marks external storage as mounted, so the app's storage checks see it as available in
        // every test.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        signedIn(EMAIL);
    }

    @Test
    public void browseOpensFolderGoesBackAndRefreshes() throws Exception {
        // MKCOL creates a folder and PUT creates files, so the drive already holds content before
        // the screen first lists it.
        dav("MKCOL", "/Docs/", null);
        dav("PUT", "/Docs/plan.txt", "plan".getBytes(StandardCharsets.UTF_8));
        dav("PUT", "/notes.txt", "notes".getBytes(StandardCharsets.UTF_8));
        DriveActivity drive = openDrive();
        RecyclerView list = drive.findViewById(R.id.recyclerView);
        // The root listing puts folders before files: "Docs" comes before "notes.txt".
        await("the root listing", () -> rows(list).equals(Arrays.asList("Docs", "notes.txt")));

        // Opening a folder reuses the same RecyclerView. The same list object is then polled for
        // the folder's contents and the title changes to the folder name.
        rowView(list, "Docs").performClick();
        await("the folder's listing", () -> rows(list).equals(Arrays.asList("plan.txt")));
        assertEquals("Docs", title(drive));

        // Going back returns to the root listing and restores the activity's default title.
        drive.onBackPressed();
        await("the root again", () -> rows(list).equals(Arrays.asList("Docs", "notes.txt")));
        assertEquals(drive.getString(R.string.title_activity_drive), title(drive));

        // A file is added on the server behind the app's back, so only a refresh can show it. The
        // screen is compared with the server's own listing rather than a fixed list.
        dav("PUT", "/todo.txt", "todo".getBytes(StandardCharsets.UTF_8));
        drive.onRefresh(SwipyRefreshLayoutDirection.TOP);
        List<String> server = serverNames("/");
        await("the pulled listing", () -> rows(list).equals(server));
    }

    @Test
    public void openingFileDownloadsItWithProgressThenShowsIt() throws Exception {
        byte[] bytes = "%PDF-1.4 report".getBytes(StandardCharsets.UTF_8);
        dav("PUT", "/report.pdf", bytes);
        DriveActivity drive = openDrive();
        RecyclerView list = drive.findViewById(R.id.recyclerView);
        await("the listing", () -> rows(list).contains("report.pdf"));

        rowView(list, "report.pdf").performClick();
        // Tapping a file that is not yet local starts DownloadIntentService, which runService()
        // runs to completion before the file is checked.
        runService(drive, DownloadIntentService.class);
        // The copy must land in FileStorageManager.getSavePath under the remote file name, byte
        // for byte.
        File local = new File(FileStorageManager.getSavePath(drive), "report.pdf");
        assertArrayEquals(bytes, Files.readAllBytes(local.toPath()));
        Notification last = shadowOf((NotificationManager) drive.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("Download complete", shadowOf(last).getContentText());

        // Once the row shows its local-copy icon, a second tap opens the saved file with
        // ACTION_VIEW and type application/pdf instead of downloading again.
        await("the local copy shown", () -> downloaded(list, "report.pdf"));
        rowView(list, "report.pdf").performClick();
        Intent view = shadowOf(drive).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(local.getAbsolutePath(), view.getData().getPath());
        assertEquals("application/pdf", view.getType());
    }

    @Test
    public void uploadFromStorageTakesFreeNameWhenTaken() throws Exception {
        // A photo.png already on the server forces the upload of a file with the same name to take
        // another name.
        dav("PUT", "/photo.png", "old".getBytes(StandardCharsets.UTF_8));
        // Creates storage/emulated/0 inside the temporary folder and makes it the external storage
        // directory. The file list is then walked through the rows "emulated" and "0" to reach the
        // file.
        File storage = temporaryFolder.newFolder("storage", "emulated", "0");
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        byte[] bytes = "new photo".getBytes(StandardCharsets.UTF_8);
        Files.write(new File(storage, "photo.png").toPath(), bytes);
        DriveActivity drive = openDrive();
        await("the listing", () -> rows(drive.findViewById(R.id.recyclerView)).equals(Arrays.asList("photo.png")));

        popupItem(drive, "Upload");
        // The Upload item starts FileListActivity, which is built from the intent the drive screen
        // started.
        FileListActivity files = Robolectric.buildActivity(FileListActivity.class, shadowOf(drive).getNextStartedActivity()).setup().get();
        RecyclerView storageList = files.findViewById(R.id.recyclerView);
        rowView(storageList, "emulated").performClick();
        rowView(storageList, "0").performClick();
        rowView(storageList, "photo.png").performClick();
        runService(files, UploadIntentService.class);

        // The upload goes to "photo (2).png" with the new bytes, leaving the existing photo.png in
        // place.
        assertArrayEquals(bytes, dav("GET", "/photo (2).png", null).body());
        // After the upload the file list starts DriveActivity again, and that new instance is the
        // one checked.
        DriveActivity back = Robolectric.buildActivity(DriveActivity.class, shadowOf(files).getNextStartedActivity()).setup().get();
        List<String> server = serverNames("/");
        // The server's PROPFIND order and the screen's order differ here, so each is checked
        // against its own order.
        assertEquals(Arrays.asList("photo (2).png", "photo.png"), server);
        await("the new listing", () -> rows(back.findViewById(R.id.recyclerView)).equals(Arrays.asList("photo.png", "photo (2).png")));
    }

    @Test
    public void createFolderChecksNameThenCreatesIt() throws Exception {
        DriveActivity drive = openDrive();
        popupItem(drive, "New folder");
        Dialog dialog = dialog(drive, CreateFolderDialogFragment.class);
        ((EditText) dialog.findViewById(R.id.ediName)).setText("a.b");
        dialog.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Invalid name.", ((TextView) dialog.findViewById(R.id.txtError)).getText().toString());

        ((EditText) dialog.findViewById(R.id.ediName)).setText("Reports");
        dialog.findViewById(R.id.btnSubmit).performClick();
        // The new folder must appear both on the screen and on the server.
        await("the new folder", () -> rows(drive.findViewById(R.id.recyclerView)).equals(Arrays.asList("Reports")));
        assertEquals(Arrays.asList("Reports"), serverNames("/"));
    }

    @Test
    public void renameKeepsExtensionAndId() throws Exception {
        dav("PUT", "/draft.txt", "text".getBytes(StandardCharsets.UTF_8));
        DriveActivity drive = openDrive();
        RecyclerView list = drive.findViewById(R.id.recyclerView);
        await("the listing", () -> rows(list).contains("draft.txt"));
        // The file's remote id is read from the app's drive table before the rename, to be
        // compared afterwards.
        String id = remoteId(drive, "draft.txt");

        rowView(list, "draft.txt").performLongClick();
        dialog(drive, DriveActionDialogFragment.class).findViewById(R.id.btnRename).performClick();
        Dialog rename = dialog(drive, RenameDialogFragment.class);
        ((EditText) rename.findViewById(R.id.ediName)).setText("summary");
        rename.findViewById(R.id.btnSubmit).performClick();

        await("the renamed file", () -> rows(list).equals(Arrays.asList("summary.txt")));
        assertEquals(Arrays.asList("summary.txt"), serverNames("/"));
        // An unchanged remote id shows that the file was renamed in place rather than removed and
        // created again.
        assertEquals(id, remoteId(drive, "summary.txt"));
    }

    @Test
    public void removeLocalCopyThenRemoteFileThenBoth() throws Exception {
        dav("PUT", "/a.txt", "a".getBytes(StandardCharsets.UTF_8));
        dav("PUT", "/b.txt", "b".getBytes(StandardCharsets.UTF_8));
        DriveActivity drive = openDrive();
        RecyclerView list = drive.findViewById(R.id.recyclerView);
        await("the listing", () -> rows(list).equals(Arrays.asList("a.txt", "b.txt")));
        // a.txt is downloaded first so that it has a local copy for the local-only removal to
        // delete.
        rowView(list, "a.txt").performClick();
        runService(drive, DownloadIntentService.class);
        await("the local copy shown", () -> downloaded(list, "a.txt"));
        File local = new File(localPath(drive, "a.txt"));

        // Removing only the local copy deletes the file and clears its media_path, while both
        // files stay on the server.
        remove(drive, list, "a.txt", R.id.btnRemoveLocal);
        await("the local copy gone", () -> !downloaded(list, "a.txt"));
        assertNull(localPath(drive, "a.txt"));
        assertFalse(local.exists());
        assertEquals(Arrays.asList("a.txt", "b.txt"), serverNames("/"));

        // Removing the remote copy of b.txt, which has no local copy, takes it off both the screen
        // and the server.
        remove(drive, list, "b.txt", R.id.btnRemoveRemote);
        await("b.txt gone", () -> rows(list).equals(Arrays.asList("a.txt")));
        assertEquals(Arrays.asList("a.txt"), serverNames("/"));

        // a.txt is downloaded again so that removing both copies can be checked. The new copy
        // lands at the same local path as before.
        rowView(list, "a.txt").performClick();
        runService(drive, DownloadIntentService.class);
        await("the local copy shown", () -> downloaded(list, "a.txt"));
        remove(drive, list, "a.txt", R.id.btnRemoveAll);
        await("a.txt gone", () -> rows(list).isEmpty());
        assertEquals(Arrays.asList(), serverNames("/"));
        assertFalse(local.exists());
    }

    @Test
    public void passwordChangedElsewhereShowsLoginError() {
        // Stores a password under own_password that differs from the account's real one, so the
        // screen's drive login fails and it shows its error text.
        RuntimeEnvironment.getApplication().getSharedPreferences("OWNCLOUD PASSWORD", 0).edit().putString("own_password", "old password").commit();
        DriveActivity drive = openDrive();
        TextView error = drive.findViewById(R.id.txtError);
        await("the error", () -> error.getVisibility() == View.VISIBLE);
        assertEquals("Login error, please contact administrator.", error.getText().toString());
    }

    /** Long-presses the row, chooses Remove and then the button of the removal dialog. */
    static void remove(DriveActivity drive, RecyclerView list, String name, int button) {
        // The row must currently be laid out in the list, because rowView looks it up among the
        // attached children.
        rowView(list, name).performLongClick();
        dialog(drive, DriveActionDialogFragment.class).findViewById(R.id.btnRemove).performClick();
        dialog(drive, DriveRemoveDialogFragment.class).findViewById(button).performClick();
    }

    /** Runs the service the screen starts, with its intent, as the system would. */
    public static void runService(Activity screen, Class<? extends IntentService> service) throws Exception {
        // A one-element array lets the lambda record the intent, since a captured local variable
        // must be effectively final.
        Intent[] started = new Intent[1];
        await("the service to start", () -> {
            Intent next;
            // Each poll drains every started service and keeps the last intent that targets the
            // wanted class. Intents for other services are consumed and dropped.
            while ((next = shadowOf(screen).getNextStartedService()) != null) {
                if (next.getComponent().getClassName().equals(service.getName())) {
                    started[0] = next;
                }
            }
            return started[0] != null;
        });
        Intent intent = started[0];
        // onHandleIntent is protected, so it is called through reflection. The work then runs on
        // the test thread and finishes before the method returns, without IntentService's worker
        // thread.
        Method handle = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        // create() runs the service's onCreate before the intent is handled, and destroy() runs
        // onDestroy afterwards.
        ServiceController<? extends IntentService> controller = Robolectric.buildService(service, intent).create();
        handle.invoke(controller.get(), intent);
        controller.destroy();
        // Idling runs whatever the service posted to the main thread, such as updates to the
        // screen's list.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the toolbar's menu and then the item of its pop-up. */
    static void popupItem(DriveActivity drive, String title) {
        // The menu action opens a pop-up window. Idling lets it show before getLatestPopupWindow
        // is read.
        shadowOf(drive).clickMenuItem(R.id.action_menu);
        shadowOf(Looper.getMainLooper()).idle();
        ListView items = findList(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // Items are matched by their toString text. If no item matches, the test fails with
            // the missing title.
            if (items.getAdapter().getItem(i).toString().equals(title)) {
                // Clicking the item at position i with id i and no view mimics a tap on that
                // pop-up row.
                items.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no item " + title);
    }

    /**
     * Searches depth-first and returns the first ListView found, or null when the tree holds none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        // The loop condition tests instanceof on each pass, so a plain View ends the search of
        // that branch at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = findList(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    /** The dialog of the fragment the screen shows. */
    public static Dialog dialog(FragmentActivity screen, Class<? extends DialogFragment> type) {
        // Idling first lets a dialog that was just requested finish showing.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            // Only a fragment of the given type whose dialog is currently showing counts, so a
            // dismissed dialog of the same type is passed over.
            if (type.isInstance(f) && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                return ((DialogFragment) f).getDialog();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** A column of the file's row in the app's drive table. */
    static String column(Context context, String name, String column) {
        // Queries FileProvider for rows whose filename equals the name and returns the column from
        // the first row, or null when there is none. The cursor is closed by try-with-resources.
        try (Cursor c = context.getContentResolver().query(FileProvider.CONTENT_URI, null, "filename=?", new String[]{name}, null)) {
            return c.moveToFirst() ? c.getString(c.getColumnIndex(column)) : null;
        }
    }

    static String localPath(Context context, String name) {
        return column(context, name, "media_path");
    }

    static String remoteId(Context context, String name) {
        return column(context, name, "remote_id");
    }

    /** My Drive as the side menu opens it. */
    static DriveActivity openDrive() {
        // Opens DriveActivity with the "Position" extra that the side menu passes.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DriveActivity.class).putExtra("Position", 17);
        return Robolectric.buildActivity(DriveActivity.class, intent).setup().get();
    }

    static String title(DriveActivity drive) {
        return ((TextView) drive.findViewById(R.id.txtTitle)).getText().toString();
    }

    /** The titles of the rows the list shows. */
    static List<String> rows(RecyclerView list) {
        // Measuring and laying out at 1080×1920 makes the RecyclerView bind its rows. Only rows
        // that fit in that height become children and are listed.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.txtTitle)).getText().toString());
        }
        return titles;
    }

    /** Whether the row shows that the file has a local copy. */
    static boolean downloaded(RecyclerView list, String title) {
        return rowView(list, title).findViewById(R.id.imgStatus).getVisibility() == View.VISIBLE;
    }

    static View rowView(RecyclerView list, String title) {
        // For a title that is not listed, indexOf gives -1 and getChildAt returns null.
        int i = rows(list).indexOf(title);
        return list.getChildAt(i);
    }

    /** A call to the user's drive on the stand-in, as another client of the drive makes it. */
    public static HttpResponse<byte[]> dav(String method, String path, byte[] body) throws Exception {
        // The Basic credential is base64 of "EMAIL:PASSWORD", the same account that the screens
        // sign in with.
        String auth = Base64.getEncoder().encodeToString((EMAIL + ":" + PASSWORD).getBytes(StandardCharsets.UTF_8));
        // The four-argument URI constructor quotes illegal characters, so "/photo (2).png" is sent
        // with its space encoded. Depth 1 goes with every request and limits PROPFIND to one
        // level.
        HttpRequest request = HttpRequest.newBuilder(new URI("https", "drive.intranet.example", "/owncloud/remote.php/webdav" + path, null))
                .header("Authorization", "Basic " + auth).header("Depth", "1")
                .method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofByteArray(body)).build();
        // The reply is returned whatever its status code. Callers only read the body.
        return HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofByteArray());
    }

    /** The names in a folder of the user's drive on the stand-in, folders first as the screen sorts them. */
    public static List<String> serverNames(String folder) throws Exception {
        String xml = new String(dav("PROPFIND", folder, null).body(), StandardCharsets.UTF_8);
        List<String> folders = new ArrayList<>();
        List<String> files = new ArrayList<>();
        // Matches each href under /webdav plus the folder. Group 1 is the entry name and group 2
        // is a trailing slash marking a folder. Because group 1 needs at least one character, the
        // folder's own href is not matched. For example, ".../webdav/Docs/" gives "Docs" as a
        // folder and ".../webdav/notes.txt" gives a file.
        Matcher m = Pattern.compile("<d:href>[^<]*?/webdav" + Pattern.quote(folder) + "([^<]+?)(/?)</d:href>").matcher(xml);
        while (m.find()) {
            (m.group(2).isEmpty() ? files : folders).add(URLDecoder.decode(m.group(1), StandardCharsets.UTF_8));
        }
        // Folders come first, then files, each group in the order the server listed them.
        folders.addAll(files);
        return folders;
    }
}
