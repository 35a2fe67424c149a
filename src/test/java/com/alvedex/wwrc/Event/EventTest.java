/*
 * Exercises the event list and event details screens with Robolectric after signing in with the
 * server's switches stored. The list tests build EventActivity, wait for its three rows, and check
 * the bound texts and the details intent that a tap starts. One list test inserts a row straight
 * into EventProvider and relies on the open list following the provider. The details tests build
 * EventDetailsActivity for an id through openDetails. They check the event row, its attachment
 * row, the read tracking, the new mark, the dashboard counter, and the server's error for an
 * unknown id.
 */
package com.alvedex.wwrc.Event;

import static com.alvedex.wwrc.AppChecks.tracked;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.ImageViewActivity;
import com.alvedex.wwrc.Gallery.MediaTest;
import com.alvedex.wwrc.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Events: the list from the side menu, one event's details with its attachment, and the
 * read tracking, against the stand-in server.
 */
public class EventTest extends MediaTest {

    @Test
    public void listShowsTheEventsAndATapOpensOne() {
        signedInWithSwitches();
        EventActivity list = Robolectric.buildActivity(EventActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EventActivity.class).putExtra("Position", 10)).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // Rows are read only after the adapter reports all three, since the list fills
        // asynchronously.
        await("three events", () -> rows.getAdapter().getItemCount() == 3);

        assertEquals("Product Launch", text(row(rows, 0), R.id.txtName));
        assertEquals("Grand Hall, Kuala Lumpur", text(row(rows, 0), R.id.txtLocation));
        assertEquals("10 Dec 2026", text(row(rows, 0), R.id.txtDate));
        assertEquals("Blood Donation Drive", text(row(rows, 2), R.id.txtName));
        // The second row carries event id 2, which the details intent must pass on.
        row(rows, 1).performClick();
        Intent open = awaitStarted(list);
        assertEquals(EventDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(2, open.getIntExtra("id", 0));
    }

    @Test
    public void aFeatureImageThatFailsToLoadStopsItsSpinner() {
        signedInWithSwitches();
        EventActivity list = Robolectric.buildActivity(EventActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EventActivity.class).putExtra("Position", 10)).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        await("three events", () -> rows.getAdapter().getItemCount() == 3);

        ContentValues event = new ContentValues();
        event.put("event_id", 4);
        event.put("title", "Town Hall");
        event.put("type", "Meeting");
        event.put("location", "Level 3");
        event.put("start_date", "2026-12-20T09:00:00Z");
        event.put("end_date", "2026-12-20T10:00:00Z");
        event.put("feature_image", "http://app.intranet.example/mintranet/files/media/town_hall.png");
        event.put("new_create", "false");
        // The row goes into the provider directly, and the wait below shows that the open list
        // picks it up without being rebuilt.
        RuntimeEnvironment.getApplication().getContentResolver().insert(EventProvider.CONTENT_URI, event);
        await("the fourth event", () -> rows.getAdapter().getItemCount() == 4);
        assertEquals("Town Hall", text(row(rows, 3), R.id.txtName));
        // The test expects this feature image to fail to load, and the row's spinner must still
        // end up hidden.
        await("its spinner stopped", () -> row(rows, 3).findViewById(R.id.progress).getVisibility() == View.GONE);
    }

    @Test
    public void detailsShowTheEventAndItsAttachmentAndTrackTheRead() {
        signedInWithSwitches();
        // The counter starts at 3 so that the read can be seen to lower it to 2 below.
        setDashboardNumber("Events", 3);
        EventDetailsActivity details = openDetails(3);
        RecyclerView rows = details.findViewById(R.id.recyclerView);
        await("the event and its attachment", () -> rows.getAdapter().getItemCount() == 2);

        assertEquals("Product Launch", text(row(rows, 0), R.id.txtEventTitle));
        assertEquals("Launch of the new product line for customers and partners.", text(row(rows, 0), R.id.txtDesc));
        // Only the month-and-day prefix is compared, so the rest of the shown date is not pinned.
        assertTrue(text(row(rows, 0), R.id.txtDate).startsWith("Dec 10, "));
        assertEquals("Agenda", text(row(rows, 1), R.id.txtTitle));
        await("the read tracked", () -> tracked("event", "read", "3"));
        // Reading the event clears its bold new mark and takes one off the Events counter.
        await("the event no longer new", () -> !HttpHelper.isBold(details, 3) && dashboardNumber("Events") == 2);

        row(rows, 1).performClick();
        // The attachment opens in the app's image viewer, which is given the attachment's address.
        Intent viewer = awaitStarted(details);
        assertEquals(ImageViewActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("http://app.intranet.example/mintranet/files/media/agenda.png", viewer.getStringExtra("URL"));
        ImageView shown = Robolectric.buildActivity(ImageViewActivity.class, viewer).setup().get().findViewById(R.id.imgDisplay);
        // Building the viewer from the started intent checks that the address actually yields an
        // image.
        await("the attachment shown", () -> shown.getDrawable() != null);
    }

    @Test
    public void readIsNotTrackedWhenTheSwitchIsOff() {
        signedInWithSwitches();
        // With the event_read switch off, the event stays marked new and no read is sent.
        switchOff("event_read");
        EventDetailsActivity details = openDetails(3);
        RecyclerView rows = details.findViewById(R.id.recyclerView);
        await("the event", () -> rows.getAdapter().getItemCount() == 2);
        assertTrue(HttpHelper.isBold(details, 3));
        assertFalse(tracked("event", "read", "3"));
    }

    @Test
    public void unknownEventShowsTheServersMessage() {
        signedInWithSwitches();
        // Id 99 is not among the server's events, so the screen must show the server's message and
        // leave the list empty.
        EventDetailsActivity details = openDetails(99);
        TextView error = details.findViewById(R.id.txtError);
        await("the error", () -> error.getVisibility() == View.VISIBLE);
        assertEquals("The event was not found.", error.getText().toString());
        assertEquals(0, ((RecyclerView) details.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    /**
     * Builds the details screen with the event id as its only extra.
     */
    private static EventDetailsActivity openDetails(int id) {
        return Robolectric.buildActivity(EventDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EventDetailsActivity.class).putExtra("id", id)).setup().get();
    }
}
