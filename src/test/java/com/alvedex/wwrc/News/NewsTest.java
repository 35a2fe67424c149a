/*
 * Drives the news screens under Robolectric: the list, one item's details with its image grid,
 * read tracking and dashboard count, and saving chosen images from the grid or the slider. Each
 * test signs in, builds activities and polls with await until background loads fill the adapters.
 * The helpers openList, openDetails and awaitGrid wrap the repeated build-and-wait steps.
 * awaitGrid hands back the grid only once the details list has its two rows and the grid holds the
 * expected number of images. Saved images are checked as files in folder().
 */
package com.alvedex.wwrc.News;

import static com.alvedex.wwrc.AppChecks.tracked;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alvedex.wwrc.Gallery.MediaTest;
import com.alvedex.wwrc.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * News: the list from the side menu, one news item with its image grid and the read
 * tracking, and saving picked images, against the stand-in server.
 */
public class NewsTest extends MediaTest {

    @Test
    public void listShowsTheNewsAndATapOpensOne() {
        signedInWithSwitches();
        NewsActivity list = openList();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // Row 0 is the item with id 3, as the tap below confirms, and row 2 is the last of the
        // three items openList waited for.
        assertEquals("New Branch Opens in Penang", text(row(rows, 0), R.id.txtTitle));
        assertEquals("By Ben Lim on 18 Nov 2026", text(row(rows, 0), R.id.txtAuthorDate));
        assertEquals("Office Moves to Level 5", text(row(rows, 2), R.id.txtTitle));

        // Tapping a row starts the details screen, and its int extra "id" must be that row's news
        // id, 3.
        row(rows, 0).performClick();
        Intent open = awaitStarted(list);
        assertEquals(NewsDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(3, open.getIntExtra("id", 0));
    }

    @Test
    public void detailsShowTheTextAndImagesAndTrackTheRead() {
        signedInWithSwitches();
        // The list is opened first so the news items are stored before the details screen looks up
        // item 3.
        openList();
        // Seeding the dashboard's News count at 3 lets the test see it drop by one after the read.
        setDashboardNumber("News", 3);
        NewsDetailsActivity details = openDetails(3);
        // Both images must be in the grid before any view is read, because the grid fills only
        // after the images load.
        GridView grid = awaitGrid(details, 2);

        assertEquals("New Branch Opens in Penang", text(details.getWindow().getDecorView(), R.id.txtTitle));
        assertEquals("Our new branch in Penang opened its doors this week.", text(row(details.findViewById(R.id.recyclerView), 0), R.id.txtDesc));
        await("the read tracked", () -> tracked("news", "read", "3"));
        // Reading the item clears its bold state and lowers the News count from 3 to 2.
        await("the news no longer new", () -> !HttpHelper.isBold(details, 3) && dashboardNumber("News") == 2);

        // Tapping the second image, at index 1, opens the slider at that position. The slider
        // takes the id as a string, while the details screen takes it as an int.
        grid.getChildAt(1).findViewById(R.id.imgNews).performClick();
        Intent slider = shadowOf(details).getNextStartedActivity();
        assertEquals(NewsImageSlidingActivity.class.getName(), slider.getComponent().getClassName());
        assertEquals("3", slider.getStringExtra("id"));
        assertEquals(1, slider.getIntExtra("position", -1));
    }

    @Test
    public void detailsOpenedBeforeTheNewsIsStoredShowItOnceDownloaded() {
        // No list is opened here, so the details screen starts before item 3 is stored and must
        // still show it once downloaded.
        signedIn(EMAIL);
        NewsDetailsActivity details = openDetails(3);
        awaitGrid(details, 2);
        assertEquals("Our new branch in Penang opened its doors this week.", text(row(details.findViewById(R.id.recyclerView), 0), R.id.txtDesc));
    }

    @Test
    public void pickedImagesAreSavedToTheNewsFolder() {
        signedInWithSwitches();
        openList();
        NewsDetailsActivity details = openDetails(3);
        GridView grid = awaitGrid(details, 2);

        // A long press on the first image begins the picking, and the tap on the second image adds
        // it, so both are saved.
        grid.getChildAt(0).findViewById(R.id.imgNews).performLongClick();
        layOut(details.findViewById(R.id.recyclerView));
        grid.getChildAt(1).findViewById(R.id.imgNews).performClick();
        // Submit brings up a DownloadNewsDialogFragment. Idling the main looper completes that
        // fragment transaction, so the loop below can find the dialog and press Yes.
        details.findViewById(R.id.btnSubmit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : details.getSupportFragmentManager().getFragments()) {
            if (f instanceof DownloadNewsDialogFragment) {
                ((DownloadNewsDialogFragment) f).getDialog().findViewById(R.id.btnYes).performClick();
            }
        }

        // Each picked image is saved as its own numbered file in folder() with the expected byte
        // length, and one download is tracked per image id.
        File first = new File(folder(), "news_opening_1.png");
        File second = new File(folder(), "news_opening_2.png");
        await("the saved images", () -> first.length() == 162 && second.length() == 162);
        await("the downloads tracked", () -> tracked("news", "download", "1") && tracked("news", "download", "2"));
        // The view R.id.btn is hidden once the save has completed.
        assertEquals(View.GONE, details.findViewById(R.id.btn).getVisibility());
        // The image provider maps image_id 1 to the absolute path of the first saved file.
        try (Cursor c = details.getContentResolver().query(NewsImageProvider.CONTENT_URI, new String[]{"path"}, "image_id=?", new String[]{"1"}, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(first.getAbsolutePath(), c.getString(0));
        }
    }

    @Test
    public void theSliderSavesTheImageShown() {
        signedInWithSwitches();
        openList();
        awaitGrid(openDetails(3), 2);
        // The slider is built directly with id "3" and position 1, the same extras a grid tap
        // sends, after the details screen has loaded the images.
        NewsImageSlidingActivity slider = Robolectric.buildActivity(NewsImageSlidingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewsImageSlidingActivity.class).putExtra("id", "3").putExtra("position", 1)).setup().get();
        assertEquals(2, ((ViewPager) slider.findViewById(R.id.pager)).getAdapter().getCount());
        // Position 1 shows the second image, so Save writes news_opening_2.png and tracks the
        // download of image 2.
        assertEquals("news_opening_2.png", text(slider.getWindow().getDecorView(), R.id.imgTitle));

        slider.findViewById(R.id.btnSave).performClick();
        File saved = new File(folder(), "news_opening_2.png");
        await("the saved image", () -> saved.length() == 162);
        await("the download tracked", () -> tracked("news", "download", "2"));
    }

    /** The news folder of this test's external storage (each test has its own). */
    private static File folder() {
        return new File(Environment.getExternalStorageDirectory(), "WWRC/News Gallery");
    }

    private static NewsActivity openList() {
        // The list starts with a Position extra of 9 and is returned only once its adapter holds
        // three items, so callers can read the rows right away.
        NewsActivity list = Robolectric.buildActivity(NewsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewsActivity.class).putExtra("Position", 9)).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        await("three news", () -> rows.getAdapter().getItemCount() == 3);
        return list;
    }

    private static NewsDetailsActivity openDetails(int id) {
        // The id is passed as an int extra, the same form a tap in the list sends.
        return Robolectric.buildActivity(NewsDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewsDetailsActivity.class).putExtra("id", id)).setup().get();
    }

    /** The image grid of the details screen once it shows the given number of images. */
    private static GridView awaitGrid(NewsDetailsActivity details, int images) {
        RecyclerView rows = details.findViewById(R.id.recyclerView);
        // A one-element array lets the lambda hand back the grid it found, because a lambda can
        // only capture effectively final locals.
        GridView[] grid = new GridView[1];
        // Row 1 of the details list holds the grid, and the lookup is repeated on every poll so
        // the returned grid is the one in the current row.
        await("the images", () -> rows.getAdapter().getItemCount() == 2
                && (grid[0] = row(rows, 1).findViewById(R.id.grid_view)).getChildCount() == images);
        return grid[0];
    }
}
