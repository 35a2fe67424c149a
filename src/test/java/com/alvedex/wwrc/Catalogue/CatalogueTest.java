/*
 * Drives the catalogue screens under Robolectric, starting from the top-level screen that top()
 * builds, clicking rows by their title and following the intents each screen starts. One test
 * walks into a folder, confirms the download dialog and waits until the file on external storage
 * matches what the server serves and both the read and the download are tracked. It then taps the
 * row again and expects a view intent for the local copy. The other tests check the PDF view
 * intent for a top-level entry and the text of the details dialog.
 */
package com.alvedex.wwrc.Catalogue;

import static com.alvedex.wwrc.AppChecks.dialog;
import static com.alvedex.wwrc.AppChecks.row;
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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.R;
import com.alvedex.wwrc.StandInTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

/**
 * Product catalogue: walking into a folder, downloading a file where the code saves it
 * and opening the saved copy, a top-level catalogue opened by a PDF viewer, the file details, and
 * read tracking.
 */
public class CatalogueTest extends StandInTest {
    @Test
    public void fileInFolderIsDownloadedThenOpenedFromLocalCopy() throws Exception {
        signedIn(EMAIL);
        CatalogueActivity catalogue = top();
        // Clicking the folder row starts the sub-catalogue. awaitStarted returns that intent, and
        // it is passed to buildActivity so the sub-screen gets the same extras.
        row(catalogue.findViewById(R.id.recyclerView), R.id.txtTitle, "Pumps").performClick();
        SubCatalogueOneActivity pumps = Robolectric.buildActivity(SubCatalogueOneActivity.class, awaitStarted(catalogue)).setup().get();
        RecyclerView files = pumps.findViewById(R.id.recyclerView);
        row(files, R.id.txtTitle, "Pump range").performClick();
        // Idling the main looper lets the dialog fragment be shown before dialog() looks it up.
        shadowOf(Looper.getMainLooper()).idle();
        dialog(pumps, DownloadCatalogueDialogFragment.class).findViewById(R.id.btnYes).performClick();

        File saved = new File(Environment.getExternalStorageDirectory(), "WWRC/Product Catalogue/Pumps/pump-range.txt");
        String served = content("/mintranet/files/catalogue/pump-range.txt");
        // The download finishes asynchronously, so this polls. The file must exist and hold the
        // whole served content, so a partly written file does not pass.
        await("the saved file", () -> saved.exists() && read(saved).equals(served));
        await("the read and the download tracked", () -> tracked("product", "read", 204) && tracked("product", "download", 204));

        // A second click on the same row must open the saved copy instead of downloading again:
        // the started intent's data has to be the file uri of the saved path.
        row(files, R.id.txtTitle, "Pump range").performClick();
        assertEquals(Uri.fromFile(saved), awaitStarted(pumps).getData());
    }

    @Test
    public void topLevelCatalogueOpensInPdfViewer() {
        signedIn(EMAIL);
        CatalogueActivity catalogue = top();
        row(catalogue.findViewById(R.id.recyclerView), R.id.txtTitle, "Catalogue 2026").performClick();
        Intent view = awaitStarted(catalogue);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals("https://app.intranet.example/mintranet/files/catalogue/catalogue-2026.pdf", view.getData().toString());
    }

    @Test
    public void fileDetailsShowInInfoDialog() {
        signedIn(EMAIL);
        CatalogueActivity catalogue = top();
        // The click goes to the row's image view rather than the row itself, so it shows the
        // details dialog instead of opening the file.
        row(catalogue.findViewById(R.id.recyclerView), R.id.txtTitle, "Catalogue 2026").findViewById(R.id.img).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog info = dialog(catalogue, SubCatalogueDialogFragment.class);
        assertEquals("The full catalogue", ((TextView) info.findViewById(R.id.txtDetails)).getText().toString());
        assertEquals("Alice Tan", ((TextView) info.findViewById(R.id.txtUploadedBy)).getText().toString());
    }

    /** The catalogue as the side menu opens it. */
    static CatalogueActivity top() {
        // setup() runs the activity through create, start and resume, so its list is laid out
        // before rows are looked up.
        return Robolectric.buildActivity(CatalogueActivity.class, new Intent().putExtra("Position", 0)).setup().get();
    }
}
