/*
 * Tests of the download centre screens. The tests walk from the top list into a folder with
 * into(), tap rows and confirm dialogs. They then check the effects: the file saved under external
 * storage, tracking rows on the server, and the intent that opens the saved copy. content() reads
 * the expected file body from the server's files table, and read() gives the saved copy's text, or
 * "" while it cannot be read, so both can be compared inside await conditions.
 */
package com.alvedex.wwrc.Download;

import static com.alvedex.wwrc.AppChecks.dialog;
import static com.alvedex.wwrc.AppChecks.row;
import static com.alvedex.wwrc.AppChecks.tracked;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.Home.MasterSettingProvider;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.StandInTest;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Download centre: the tree of folders and files, downloading a file where the code
 * saves it and opening the saved copy, the file details, and read/download tracking.
 */
public class DownloadTest extends StandInTest {
    @Test
    public void fileInFolderIsDownloadedThenOpenedFromLocalCopy() throws Exception {
        signedIn(EMAIL);
        // Opens the top list as the side menu does, taps the "Forms" row and builds the folder
        // screen from the intent that the tap started.
        FolderOneActivity forms = into(top(), "Forms", FolderOneActivity.class);
        RecyclerView files = forms.findViewById(R.id.recyclerView);
        // Tapping a file that has not been saved yet asks first. Idling lets the dialog show
        // before its Yes button is pressed.
        row(files, R.id.txtTitle, "Leave form").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        dialog(forms, DownloadDialogFragment.class).findViewById(R.id.btnYes).performClick();

        // This is where the code saves the file: under external storage, a folder path that
        // mirrors the folder tapped in the app.
        File saved = new File(Environment.getExternalStorageDirectory(), "WWRC/Download Centre/Forms/leave-form.txt");
        String served = content("/mintranet/files/downloads/leave-form.txt");
        // The download finishes off the main thread, so the check polls until the file exists and
        // its text matches the served content exactly.
        await("the saved file", () -> saved.exists() && read(saved).equals(served));
        await("the read and the download tracked", () -> tracked("download", "read", 4) && tracked("download", "download", 4));

        // A second tap on the file that is now saved skips the dialog and opens the local copy
        // with an ACTION_VIEW intent whose data is the saved file's URI.
        row(files, R.id.txtTitle, "Leave form").performClick();
        Intent open = awaitStarted(forms);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.fromFile(saved), open.getData());
    }

    @Test
    public void fileDetailsShowInInfoDialog() {
        signedIn(EMAIL);
        DownloadActivity top = top();
        // The info image inside the row is tapped, not the row itself, which opens the details
        // dialog instead of a download.
        row(top.findViewById(R.id.recyclerView), R.id.txtTitle, "Public holidays 2026").findViewById(R.id.img).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog info = dialog(top, FolderDialogFragment.class);
        assertEquals("The year's public holidays", ((TextView) info.findViewById(R.id.txtDetails)).getText().toString());
        assertEquals("Eva Lee", ((TextView) info.findViewById(R.id.txtUploadedBy)).getText().toString());
        // The size text is a whole number followed by " B", for example "1234 B".
        assertTrue(((TextView) info.findViewById(R.id.txtSize)).getText().toString().matches("\\d+ B"));
    }

    @Test
    public void readIsNotTrackedWhenSettingIsOff() throws Exception {
        signedIn(EMAIL);
        ContentValues off = new ContentValues();
        off.put("status", "false");
        DownloadActivity top = top();
        // The download_read master setting is switched off through the content provider before any
        // folder is opened, so that the later visit happens with the setting already off.
        top.getContentResolver().update(MasterSettingProvider.CONTENT_URI, off, "code=?", new String[]{"download_read"});
        FolderOneActivity forms = into(top, "Forms", FolderOneActivity.class);
        row(forms.findViewById(R.id.recyclerView), R.id.txtTitle, "Claims");
        assertFalse(tracked("download", "read", 1));
    }

    /** The download centre as the side menu opens it. */
    static DownloadActivity top() {
        // Builds and fully sets up DownloadActivity with the "Position" extra that the side menu
        // passes.
        return Robolectric.buildActivity(DownloadActivity.class, new Intent().putExtra("Position", 0)).setup().get();
    }

    /** Taps the folder and returns the screen it opens. */
    static <T extends FragmentActivity> T into(FragmentActivity screen, String folder, Class<T> next) {
        row(screen.findViewById(R.id.recyclerView), R.id.txtTitle, folder).performClick();
        // The next screen is built from the intent that the tapped row started. Robolectric does
        // not launch started activities itself.
        return Robolectric.buildActivity(next, awaitStarted(screen)).setup().get();
    }

    /** The content the stand-in serves at the path. */
    public static String content(String path) throws Exception {
        // Scans the files table for an exact Path match. If no row has that path, it fails with an
        // AssertionError instead of returning null.
        for (JsonElement file : serverTable("files")) {
            if (file.getAsJsonObject().get("Path").getAsString().equals(path)) {
                return file.getAsJsonObject().get("Content").getAsString();
            }
        }
        throw new AssertionError("no file " + path);
    }

    /**
     * Any read failure, such as a missing or locked file, yields "" so that polling conditions
     * stay false instead of throwing.
     */
    public static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
