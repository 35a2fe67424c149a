/*
 * Covers the media gallery with Robolectric: the album list, one album's photo grid, the photo
 * slider, and saving photos either from the slider or by picking several in the grid. Tests sign
 * in with the server's switches stored and open screens through openAlbums and openAlbum. They
 * wait on rows or grid children that exist only once the view is laid out, which is why layOut and
 * awaitPhotos lay the view out on each check. Saved photos are looked for by file name under
 * FOLDER, and each read or download is checked with tracked.
 */
package com.alvedex.wwrc.Gallery;

import static com.alvedex.wwrc.AppChecks.tracked;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alvedex.wwrc.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * The media gallery: the albums from the side menu, an album's photos and the read
 * tracking, the slider, and saving picked photos, against the stand-in server.
 */
public class GalleryTest extends MediaTest {
    /**
     * Both saving tests look here for the photos, by their file names.
     */
    private static final File FOLDER = new File(Environment.getExternalStorageDirectory(), "WWRC/Media Gallery");

    @Test
    public void albumsShowAndATapTracksAndOpensOne() {
        signedInWithSwitches();
        GalleryActivity albums = openAlbums();
        RecyclerView rows = albums.findViewById(R.id.recyclerView);
        assertEquals("Sports Day", text(row(rows, 0), R.id.txtName));
        // txtNoPhoto shows the album's photo count as text.
        assertEquals("2", text(row(rows, 1), R.id.txtNoPhoto));
        // The second album is still marked new before it is opened.
        assertEquals(View.VISIBLE, row(rows, 1).findViewById(R.id.rlNew).getVisibility());

        row(rows, 1).performClick();
        Intent open = awaitStarted(albums);
        assertEquals(ImageActivity.class.getName(), open.getComponent().getClassName());
        // The album id goes as an int extra, together with its title.
        assertEquals(1, open.getIntExtra("id", 0));
        assertEquals("Annual Dinner", open.getStringExtra("title"));
        await("the read tracked", () -> tracked("gallery", "read", "1"));
    }

    @Test
    public void albumShowsItsPhotosAndTracksTheRead() {
        signedInWithSwitches();
        openAlbums();
        // Set to 2 so that opening the album can be seen to lower it to 1.
        setDashboardNumber("Media Gallery", 2);
        ImageActivity album = openAlbum(1, "Annual Dinner");
        GridView grid = awaitPhotos(album, 2);

        assertEquals("Annual Dinner", text(album.getWindow().getDecorView(), R.id.txtTitle));
        await("the album no longer new", () -> !HttpHelper.isBold(album, 1) && dashboardNumber("Media Gallery") == 1);
        grid.getChildAt(1).findViewById(R.id.img).performClick();
        // The slider gets the album id as a String and the tapped cell's position, here 1 for the
        // second photo.
        Intent slider = shadowOf(album).getNextStartedActivity();
        assertEquals(ImageSlidingActivity.class.getName(), slider.getComponent().getClassName());
        assertEquals("1", slider.getStringExtra("id"));
        assertEquals(1, slider.getIntExtra("position", -1));
    }

    @Test
    public void theSliderGoesThroughThePhotosAndSavesTheOneShown() {
        signedInWithSwitches();
        awaitPhotos(openAlbum(1, "Annual Dinner"), 2);
        // The slider is built directly at position 0, after the album's photos have loaded.
        ImageSlidingActivity slider = Robolectric.buildActivity(ImageSlidingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ImageSlidingActivity.class).putExtra("id", "1").putExtra("position", 0)).setup().get();
        ViewPager pager = slider.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("dinner_1.png", text(slider.getWindow().getDecorView(), R.id.imgTitle));

        // Paging to item 1 must change the title to the second photo's file name.
        pager.setCurrentItem(1);
        assertEquals("dinner_2.png", text(slider.getWindow().getDecorView(), R.id.imgTitle));
        slider.findViewById(R.id.btnSave).performClick();
        File saved = new File(FOLDER, "dinner_2.png");
        // Waiting for the full length rather than for existence keeps a partly written file from
        // passing.
        await("the saved photo", () -> saved.length() == 162);
        // The tracked id is the shown photo's id, 2 for the second photo.
        await("the download tracked", () -> tracked("image", "download", "2"));
    }

    @Test
    public void pickedPhotosAreSavedToTheGalleryFolder() {
        signedInWithSwitches();
        ImageActivity album = openAlbum(1, "Annual Dinner");
        GridView grid = awaitPhotos(album, 2);

        // A long-click starts picking with the first photo, and the plain click below adds the
        // second.
        grid.getChildAt(0).findViewById(R.id.img).performLongClick();
        // The grid is laid out again so that the child taken next reflects the grid after the
        // long-click.
        layOut(grid);
        grid.getChildAt(1).findViewById(R.id.img).performClick();
        album.findViewById(R.id.btnSubmit).performClick();
        // Idling lets the download confirmation dialog show before the fragments are searched.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : album.getSupportFragmentManager().getFragments()) {
            if (f instanceof DownloadImageDialogFragment) {
                ((DownloadImageDialogFragment) f).getDialog().findViewById(R.id.btnYes).performClick();
            }
        }

        await("the saved photos", () -> new File(FOLDER, "dinner_1.png").length() == 162 && new File(FOLDER, "dinner_2.png").length() == 162);
        await("the downloads tracked", () -> tracked("image", "download", "1") && tracked("image", "download", "2"));
        // The btn view is hidden once the picked photos are saved.
        assertEquals(View.GONE, album.findViewById(R.id.btn).getVisibility());
    }

    @Test
    public void anotherAlbumShowsItsOwnPhotos() {
        signedInWithSwitches();
        // The newer album first: its last update is later than anything in the older one.
        awaitPhotos(openAlbum(2, "Sports Day"), 1);
        // The older album must still show its own two photos after the newer album's single photo
        // was loaded.
        awaitPhotos(openAlbum(1, "Annual Dinner"), 2);
    }

    private static GalleryActivity openAlbums() {
        GalleryActivity albums = Robolectric.buildActivity(GalleryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class).putExtra("Position", 16)).setup().get();
        RecyclerView rows = albums.findViewById(R.id.recyclerView);
        await("two albums", () -> rows.getAdapter().getItemCount() == 2);
        return albums;
    }

    private static ImageActivity openAlbum(int id, String title) {
        return Robolectric.buildActivity(ImageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ImageActivity.class).putExtra("id", id).putExtra("title", title)).setup().get();
    }

    private static GridView awaitPhotos(ImageActivity album, int photos) {
        GridView grid = album.findViewById(R.id.gridView);
        // A GridView creates its child views only during layout, so each check lays the grid out
        // before counting.
        await("the photos", () -> {
            layOut(grid);
            return grid.getChildCount() == photos;
        });
        return grid;
    }
}
