/*
 * Drives the employee handbook screens through Robolectric after signing in. Each test opens the
 * top-level list through top() and acts on rows found by their title text. The tests cover
 * filtering by the country spinner, downloading a folder's file and reopening it from the saved
 * copy, opening a top-level document, and reading a file's details dialog. Asynchronous loads are
 * waited for with await or awaitStarted. The main looper is idled after taps that show a dialog
 * fragment, because the dialog appears only once queued main-thread work has run.
 */
package com.alvedex.wwrc.EmployeeHandbook;

import static com.alvedex.wwrc.AppChecks.dialog;
import static com.alvedex.wwrc.AppChecks.row;
import static com.alvedex.wwrc.AppChecks.texts;
import static com.alvedex.wwrc.AppChecks.tracked;
import static com.alvedex.wwrc.Download.DownloadTest.content;
import static com.alvedex.wwrc.Download.DownloadTest.read;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.R;
import com.alvedex.wwrc.StandInTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

/**
 * Employee handbook: the tree filtered by the country spinner, downloading a file of a
 * folder and opening the saved copy, a top-level document shown in the app's web view, the file
 * details, and read tracking.
 */
public class HandbookTest extends StandInTest {
    @Test
    public void spinnerFiltersTopLevelByCountry() {
        signedIn(EMAIL);
        HandbookActivity handbook = top();
        RecyclerView list = handbook.findViewById(R.id.recyclerView);
        // Finding this entry before any filter confirms that the unfiltered list has loaded and
        // includes it, so the single-entry result later comes from the filter.
        row(list, R.id.txtTitle, "Singapore supplement");
        Spinner country = handbook.findViewById(R.id.sCountry);
        // Selecting before the spinner holds its three countries would pick nothing, hence the
        // wait.
        await("the countries", () -> country.getCount() == 3);
        country.setSelection(2);
        // After choosing the last of the three countries, the list must hold exactly this one
        // title, so every other entry has been filtered out.
        await("the Singapore entries", () -> texts(list, R.id.txtTitle).equals(Arrays.asList("Singapore supplement")));
    }

    @Test
    public void fileInFolderIsDownloadedThenOpenedFromLocalCopy() throws Exception {
        signedIn(EMAIL);
        HandbookActivity handbook = top();
        row(handbook.findViewById(R.id.recyclerView), R.id.txtTitle, "Policies").performClick();
        SubHandbookOneActivity policies = Robolectric.buildActivity(SubHandbookOneActivity.class, awaitStarted(handbook)).setup().get();
        RecyclerView files = policies.findViewById(R.id.recyclerView);
        row(files, R.id.txtTitle, "Leave policy").performClick();
        // Idling runs the queued fragment transaction, so the download dialog exists before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        dialog(policies, DownloadHandbookDialogFragment.class).findViewById(R.id.btnYes).performClick();

        // The saved path repeats the folder's name under the handbook directory, so each folder's
        // files land in their own place.
        File saved = new File(Environment.getExternalStorageDirectory(), "WWRC/Employee Handbook/Policies/leave-policy.txt");
        String served = content("/mintranet/files/handbook/leave-policy.txt");
        // Comparing contents rather than mere existence means a partly written file does not pass.
        await("the saved file", () -> saved.exists() && read(saved).equals(served));
        await("the read tracked", () -> tracked("product", "read", 105));

        // A second tap on the same row must now open the saved copy: the started intent carries
        // the local file's Uri.
        row(files, R.id.txtTitle, "Leave policy").performClick();
        assertEquals(Uri.fromFile(saved), awaitStarted(policies).getData());
    }

    @Test
    public void topLevelDocumentOpensInWebViewWithoutViewer() {
        signedIn(EMAIL);
        // With checkActivities on, Robolectric throws when no activity resolves a started intent,
        // so the document must go to an activity the app itself declares.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        HandbookActivity handbook = top();
        row(handbook.findViewById(R.id.recyclerView), R.id.txtTitle, "Employee handbook").performClick();
        Intent next = awaitStarted(handbook);
        assertEquals(WebviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://app.intranet.example/mintranet/files/handbook/employee-handbook.pdf", next.getStringExtra("URL"));
    }

    @Test
    public void fileDetailsShowInInfoDialog() {
        signedIn(EMAIL);
        HandbookActivity handbook = top();
        // Tapping the row's icon view rather than the row opens the details dialog instead of the
        // document.
        row(handbook.findViewById(R.id.recyclerView), R.id.txtTitle, "Employee handbook").findViewById(R.id.img).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog info = dialog(handbook, SubHandbookDialogFragment.class);
        assertEquals("Employee handbook", ((TextView) info.findViewById(R.id.txtTitle)).getText().toString());
        // The uploaded date is shown as a two-digit day, the full month name and the year.
        assertEquals("02 October 2026", ((TextView) info.findViewById(R.id.txtUploadedDate)).getText().toString());
    }

    /** The handbook as the side menu opens it. */
    static HandbookActivity top() {
        return Robolectric.buildActivity(HandbookActivity.class, new Intent().putExtra("Position", 0)).setup().get();
    }
}
