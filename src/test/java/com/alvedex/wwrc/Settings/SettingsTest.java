/*
 * Checks the settings menu and the chat backup flow: navigation to change password and backup,
 * exporting stored chat messages to the drive folder, and importing them back into the messenger's
 * content provider. receive writes messages straight through ChatDBHelper. The tests then click
 * the backup screen's rows, and helpers from DriveTest run the upload and download intent services
 * and check what reached the drive through its listing and a GET. Each step reports its result in
 * an error dialog, so dismissErrors must clear one dialog before the next result is awaited. The
 * list helpers lay out each RecyclerView at a fixed 1080 by 1920 size so its rows exist as child
 * views before they are read or clicked.
 */
package com.alvedex.wwrc.Settings;

import static com.alvedex.wwrc.Drive.DriveTest.dav;
import static com.alvedex.wwrc.Drive.DriveTest.dialog;
import static com.alvedex.wwrc.Drive.DriveTest.runService;
import static com.alvedex.wwrc.Drive.DriveTest.serverNames;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.Chat.db.ChatDBHelper;
import com.alvedex.wwrc.Chat.model.MessageModel;
import com.alvedex.wwrc.ErrorDialogFragment;
import com.alvedex.wwrc.Messenger.provider.MessengerProvider;
import com.alvedex.wwrc.Profile.ChangePasswordActivity;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.StandInTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Settings and the chat backup to My Drive: reaching
 * change password and backup, exporting the chat history to the drive and importing it back.
 */
public class SettingsTest extends StandInTest {
    /**
     * Before each test, external storage is reported as mounted and the user is signed in.
     */
    @Before
    public void signInFirst() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        signedIn(EMAIL);
    }

    @Test
    public void settingsReachChangePasswordAndBackup() {
        SettingsActivity settings = open(SettingsActivity.class, new Intent().putExtra("Position", 21));
        RecyclerView list = settings.findViewById(R.id.recyclerView);
        assertEquals(Arrays.asList("Change Password", "Backup"), rows(list));
        row(list, 0).performClick();
        // Row 0 opens change password, and only the started intent is checked.
        assertEquals(ChangePasswordActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        // A fresh settings screen is opened with the same extra before the backup row is tapped.
        settings = open(SettingsActivity.class, new Intent().putExtra("Position", 21));
        row(settings.findViewById(R.id.recyclerView), 1).performClick();
        // open copies the extras of the recorded intent into a new explicit intent for
        // BackupActivity.
        BackupActivity backup = open(BackupActivity.class, shadowOf(settings).getNextStartedActivity());
        assertEquals(Arrays.asList("Export", "Import"), rows(backup.findViewById(R.id.recyclerView)));
        backup.onBackPressed();
        // Back from backup starts the settings screen by an explicit intent, which is what is
        // asserted here.
        assertEquals(SettingsActivity.class.getName(), shadowOf(backup).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backupUploadsChatHistoryAndRestoreGivesItBack() throws Exception {
        // Three messages, one of them to a group, with a colon, a plus sign and a line break in
        // their text, so the round trip must keep these characters.
        receive("t1", "ben", "alice", "Lunch at 12:30 + coffee?", null);
        receive("t2", "alice", "ben", "Sure, see you\nthere", null);
        receive("t3", "chloe", "alice", "Welcome to the team", "g1");
        BackupActivity backup = open(BackupActivity.class, null);
        RecyclerView list = backup.findViewById(R.id.recyclerView);

        row(list, 0).performClick();
        // Export first asks for confirmation in an UploadDialogFragment; Yes queues the upload
        // service, which runService then runs.
        dialog(backup, UploadDialogFragment.class).findViewById(R.id.btnYes).performClick();
        runService(backup, UploadIntentService.class);
        await("the upload", () -> "Success uploaded".equals(errorMessage(backup)));
        // Exactly one backup file must exist in the backup folder, and its body must hold a
        // message's text.
        List<String> backups = serverNames("/MessengerBackup/");
        assertEquals(1, backups.size());
        assertTrue(new String(dav("GET", "/MessengerBackup/" + backups.get(0), null).body(), StandardCharsets.UTF_8).contains("Lunch"));
        // Dismisses the upload's result dialog so the next errorMessage read shows the import's
        // result, not this one.
        dismissErrors(backup);

        row(list, 1).performClick();
        runService(backup, DownloadIntentService.class);
        // Advances the main looper clock by one second so work the import posts with a delay also
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await("the import", () -> "Success import".equals(errorMessage(backup)));
        // Rows come back ordered by thread id, and the group message's recipient reads g1, its
        // group id, rather than the user it was addressed to.
        assertEquals(Arrays.asList(
                "t1 ben>alice Lunch at 12:30 + coffee? null",
                "t2 alice>ben Sure, see you\nthere null",
                "t3 chloe>g1 Welcome to the team g1"), restored());
    }

    @Test
    public void exportWithoutChatAndImportWithoutBackupAreRefused() {
        BackupActivity backup = open(BackupActivity.class, null);
        RecyclerView list = backup.findViewById(R.id.recyclerView);
        // Export with no stored messages is refused at once, so idling the main looper is enough
        // before the message is read.
        row(list, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("You don't have chat message.", errorMessage(backup));
        dismissErrors(backup);

        row(list, 1).performClick();
        // The import's refusal arrives later, so it is awaited.
        await("the refusal", () -> "You don't have back up file.".equals(errorMessage(backup)));
    }

    /** A chat message as the chat service stores one it receives or sends. */
    static void receive(String thread, String from, String to, String text, String groupId) {
        // A group message gets the group name Sales and a one-to-one message gets null, and the
        // mine flag depends only on the sender string.
        MessageModel message = new MessageModel();
        message.setThreadId(thread);
        message.setFrom(from);
        message.setTo(to);
        message.setMessage(text);
        message.setTime("2026-11-02T09:00:00Z");
        message.setType("chat");
        message.setIsGroup(groupId != null);
        message.setGroupId(groupId);
        message.setGroupName(groupId == null ? null : "Sales");
        message.setMine(from.equals("alice"));
        ChatDBHelper.addMessage(message, RuntimeEnvironment.getApplication());
    }

    /** The messenger's rows after the import: thread, sender>recipient, text and group. */
    static List<String> restored() {
        List<String> rows = new ArrayList<>();
        // Sorting by thread_id gives a fixed order, t1 then t2 then t3, and a null group_id is
        // joined in as the text null.
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(MessengerProvider.CONTENT_URI, null, null, null, "thread_id")) {
            while (c.moveToNext()) {
                rows.add(c.getString(c.getColumnIndex("thread_id")) + " " + c.getString(c.getColumnIndex("msg_from")) + ">"
                        + c.getString(c.getColumnIndex("msg_to")) + " " + c.getString(c.getColumnIndex("message")) + " " + c.getString(c.getColumnIndex("group_id")));
            }
        }
        return rows;
    }

    static <T extends FragmentActivity> T open(Class<T> screen, Intent intent) {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), screen);
        // Only extras carry over, not the given intent's action or component, and a null intent or
        // one without extras starts the screen plain.
        if (intent != null && intent.getExtras() != null) {
            start.putExtras(intent.getExtras());
        }
        // setup takes the activity through create, start and resume, so its views are ready on
        // return.
        return Robolectric.buildActivity(screen, start).setup().get();
    }

    static void dismissErrors(FragmentActivity screen) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof ErrorDialogFragment) {
                ((DialogFragment) f).dismiss();
                // Idling lets the dismissal's fragment transaction run before the next dialog is
                // looked for.
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    static List<String> rows(RecyclerView list) {
        // Measuring and laying out at exactly 1080 by 1920 makes the list create child views for
        // the rows that fit, and only those are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.txtName)).getText().toString());
        }
        return names;
    }

    static View row(RecyclerView list, int position) {
        rows(list);
        // The child index equals the adapter position because the list has just been laid out from
        // the top without scrolling.
        return list.getChildAt(position);
    }
}
