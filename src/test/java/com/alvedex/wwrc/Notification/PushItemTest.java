/*
 * Tests what the app does when an item push arrives. deliver builds a RemoteMessage with module,
 * id and body data, passes it to the messaging service and waits for a posted notification, which
 * it returns. The tests then check three things: the item's row in its content provider through
 * rows, the screen held in the notification's content intent, and the badge count in shared
 * preferences. The last test stores two Leave pushes, broadcasts to NotificationEventReceiver
 * while a profile screen is open, and pages through the resulting pop-up.
 */
package com.alvedex.wwrc.Notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alvedex.wwrc.Gallery.GalleryActivity;
import com.alvedex.wwrc.Leave.EditApplicationActivity;
import com.alvedex.wwrc.Leave.LeaveProvider;
import com.alvedex.wwrc.News.NewsDetailsActivity;
import com.alvedex.wwrc.News.NewsProvider;
import com.alvedex.wwrc.Profile.ProfileActivity;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.StandInTest;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * A push for an item: the app fetches the item from the stand-in, stores it, raises
 * the badge count and posts a notification that opens the item's screen; an open screen pops up
 * the unread ones.
 */
public class PushItemTest extends StandInTest {

    /** Hands the app's messaging service a push, as the push service would, and returns what it posts. */
    static Notification deliver(String module, String id, String body) {
        RemoteMessage push = new RemoteMessage.Builder("push").addData("module", module).addData("id", id).addData("body", body).build();
        // The service is created and onMessageReceived is called directly. Its work may finish
        // later, so the notification is polled for rather than read at once.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(push);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        await("the notification", () -> !shadowOf(manager).getAllNotifications().isEmpty());
        // Only the first posted notification is returned, and tests that deliver twice ignore the
        // result.
        return shadowOf(manager).getAllNotifications().get(0);
    }

    static int rows(Uri uri, String selection, String id) {
        // Counts the rows that match a selection with one placeholder, which the id fills.
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, selection, new String[]{id}, null)) {
            return c.getCount();
        }
    }

    @Test
    public void newsPushStoresTheNewsAndOpensIt() {
        signedIn(EMAIL);
        Notification notification = deliver("News", "2", "New: canteen menu");
        // Exactly one stored row for news 2 shows that the item was fetched and saved once.
        assertEquals(1, rows(NewsProvider.CONTENT_URI, "news_id=?", "2"));
        // getSavedIntent exposes the intent wrapped in the PendingIntent, so the target screen and
        // its int id extra can be checked.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(NewsDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(2, open.getIntExtra("id", 0));
        // The badge count starts at 0, and this one push raises it to 1.
        assertEquals(1, RuntimeEnvironment.getApplication().getSharedPreferences("PUSH_NOTIFICATION_NUMBER", 0).getInt("NOTIFICATION_NUMBER", 0));
    }

    @Test
    public void leavePushStoresTheLeaveAndOpensIt() throws Exception {
        signedIn(EMAIL);
        // The leave id comes from the first row of the server's leaves table, so the push names a
        // leave the app can fetch.
        String id = serverTable("leaves").get(0).getAsJsonObject().get("Id").getAsString();
        Notification notification = deliver("Leave", id, "Your leave was approved");
        assertEquals(1, rows(LeaveProvider.CONTENT_URI, "leave_id=?", id));
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(EditApplicationActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void pushForAnAlbumThatIsGoneOpensTheGallery() {
        signedIn(EMAIL);
        // No album 99 exists, so the notification opens the gallery instead.
        Notification notification = deliver("Media", "99", "New photos");
        assertEquals(GalleryActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void unreadNotificationsPopUpOnAnOpenScreenAndAreReadWhenShown() {
        signedIn(BEN);
        deliver("Leave", "1", "Alice applied for leave");
        deliver("Leave", "2", "Eva applied for leave");
        // An is_notify value of 0 marks a stored notification that has not yet been shown, and
        // both must be stored before the screen opens.
        await("both stored", () -> rows(NotificationProvider.CONTENT_URI, "is_notify=?", "0") == 2);

        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        Context app = RuntimeEnvironment.getApplication();
        // The broadcast to NotificationEventReceiver makes the open screen show the unread
        // notifications as a NotificationDialogFragment.
        app.sendBroadcast(new Intent(app, NotificationEventReceiver.class));
        await("the pop-up", () -> profile.getSupportFragmentManager().findFragmentByTag("") instanceof NotificationDialogFragment);
        NotificationDialogFragment dialog = (NotificationDialogFragment) profile.getSupportFragmentManager().findFragmentByTag("");
        View popUp = dialog.getView();
        // txtNo shows the unread count, 2, and the first page shows the later push.
        assertEquals("2", ((TextView) popUp.findViewById(R.id.txtNo)).getText().toString());
        assertEquals("Eva applied for leave", ((TextView) popUp.findViewById(R.id.txtTitle)).getText().toString());
        await("the first page", () -> !dialog.getChildFragmentManager().getFragments().isEmpty());
        View page = dialog.getChildFragmentManager().getFragments().get(0).getView();
        assertEquals("Medical Leave", ((TextView) page.findViewById(R.id.txtDesc)).getText().toString());
        // Showing page 0 marks one notification as shown, so one row still has is_notify 0.
        assertEquals(1, rows(NotificationProvider.CONTENT_URI, "is_notify=?", "0"));

        ((ViewPager) popUp.findViewById(R.id.pager)).setCurrentItem(1);
        // Moving to page 1 shows the earlier push and marks it as shown, so no unread rows remain.
        assertEquals("Alice applied for leave", ((TextView) popUp.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals(0, rows(NotificationProvider.CONTENT_URI, "is_notify=?", "0"));
    }
}
