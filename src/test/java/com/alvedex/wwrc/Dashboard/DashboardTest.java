/*
 * Covers the dashboard after sign-in and the side menu that the module screens share. The static
 * helpers are reused by PendingItemsTest. dashboard builds the screen from the intent that sign-in
 * starts, and awaitDialog polls the fragment manager for a showing dialog of one class. tapMenuRow
 * finds a menu position by title among the dashboard provider's rows, clicks that row and returns
 * the intent it started. Counters are read from the same provider rather than from the tiles'
 * views.
 */
package com.alvedex.wwrc.Dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.Home.HomeActivity;
import com.alvedex.wwrc.Leave.LeaveActivity;
import com.alvedex.wwrc.Login.LoginActivity;
import com.alvedex.wwrc.Login.TokenProvider;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Register.RegisterActivity;
import com.alvedex.wwrc.StandInTest;
import com.alvedex.wwrc.Utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The dashboard and the side menu: the tiles of the signed-in user's modules, opening a
 * module from the menu, back to the dashboard, signing out, and the server texts the start syncs.
 */
public class DashboardTest extends StandInTest {

    /** The user's dashboard as sign-in opens it. */
    static DashboardActivity dashboard(String email) {
        // The dashboard is built from the intent that sign-in starts, so it receives whatever
        // extras sign-in passes.
        Intent intent = awaitStarted(signIn(email, PASSWORD));
        return Robolectric.buildActivity(DashboardActivity.class, intent).setup().get();
    }

    /** The dialog of that kind the dashboard shows, once it shows. */
    static Dialog awaitDialog(DashboardActivity dashboard, Class<? extends DialogFragment> kind) {
        // A one-slot array lets the lambda hand out the dialog. If several fragments of that kind
        // are showing, the last one in the manager's list wins.
        Dialog[] shown = new Dialog[1];
        await(kind.getSimpleName(), () -> {
            for (Fragment f : dashboard.getSupportFragmentManager().getFragments()) {
                // The null check guards fragments whose dialog has not been created, and isShowing
                // excludes dialogs that are no longer shown.
                if (kind.isInstance(f) && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                    shown[0] = ((DialogFragment) f).getDialog();
                }
            }
            return shown[0] != null;
        });
        return shown[0];
    }

    /** Taps the side-menu row with the title (as the table stores it) and returns what it opens. */
    static Intent tapMenuRow(Activity activity, String title) {
        RecyclerView menu = (RecyclerView) activity.findViewById(R.id.drawerList);
        await("the side menu", () -> menu.getAdapter().getItemCount() > 0 && menu.getChildCount() > 0);
        int position = -1;
        // The menu positions are taken to follow the provider's rows in id order, so the index of
        // the matching title is used as the adapter position.
        try (Cursor rows = activity.getContentResolver().query(DashboardProvider.CONTENT_URI, null, null, null, "id ASC")) {
            for (int i = 0; i < rows.getCount() && position < 0; i++) {
                // Each pass sets position to -1 unless the title matches, and the loop stops at
                // the first match. A title that is absent leaves -1.
                position = Dashboard.getDashboard(rows, i).getTitle().equals(title) ? i : -1;
            }
        }
        menuRow(menu, position).performClick();
        // Idling the main looper runs the work posted by the click before the started intent is
        // read. The result can be null, which the sign-out test allows for.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The tappable part of the menu's row at the position, scrolled into view. */
    static android.view.View menuRow(RecyclerView menu, int position) {
        // Scrolling first gives the row a view holder, since positions off screen have none.
        menu.scrollToPosition(position);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return menu.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rl);
    }

    /** The counter of the module's row, as the dashboard table holds it. */
    static int counter(Activity activity, String title) {
        try (Cursor row = activity.getContentResolver().query(DashboardProvider.CONTENT_URI, new String[]{"no"}, "title=?", new String[]{title}, null)) {
            // Returns -1 when no row has that title, so a missing module never passes as a zero
            // count.
            return row.moveToFirst() ? row.getInt(0) : -1;
        }
    }

    @Test
    public void dashboardShowsTheTilesOfTheUsersModulesWithTheirCounters() throws Exception {
        // Ben invites employee 1, Alice, so her Calendar counter shows one unanswered invitation.
        call("POST", "/mintranet/api/Calendar", token(BEN), "Title=Sales+meeting&Description=&AllDay=false"
                + "&CalendarFrom=2027-01-05T01:00:00Z&CalendarTo=2027-01-05T02:00:00Z&Location=&Attendees[0]=1");
        DashboardActivity dashboard = dashboard(EMAIL);
        RecyclerView tiles = (RecyclerView) dashboard.findViewById(R.id.recyclerView);
        // Alice's 20 modules and My Profile; My Dashboard, Settings and Log Out are menu rows only
        await("the tiles", () -> tiles.getAdapter().getItemCount() == 21);
        assertEquals("My Dashboard", ((TextView) dashboard.findViewById(R.id.txtTitle)).getText().toString());
        // the stand-in's three news items and two albums are unread
        await("the counters", () -> counter(dashboard, "News") == 3);
        assertEquals(2, counter(dashboard, "Media Gallery"));
        // and Ben's invitation is unanswered
        assertEquals(1, counter(dashboard, "Calendar"));
    }

    @Test
    public void sideMenuOpensAModuleWithItsRowMarkedAndMyDashboardComesBack() {
        DashboardActivity dashboard = dashboard(EMAIL);
        Intent leave = tapMenuRow(dashboard, "Leave");
        assertEquals(LeaveActivity.class.getName(), leave.getComponent().getClassName());
        // Opening a module from the menu finishes the dashboard.
        assertTrue(dashboard.isFinishing());

        LeaveActivity module = Robolectric.buildActivity(LeaveActivity.class, leave).setup().get();
        RecyclerView menu = (RecyclerView) module.findViewById(R.id.drawerList);
        await("the side menu", () -> menu.getChildCount() > 0);
        int position = leave.getIntExtra("Position", -1);
        // The module marks the row named by its Position extra with this background colour.
        ColorDrawable marked = (ColorDrawable) menuRow(menu, position).getBackground();
        assertEquals(0xff3fc3d2, marked.getColor());

        Intent back = tapMenuRow(module, "My Dashboard");
        assertEquals(DashboardActivity.class.getName(), back.getComponent().getClassName());
    }

    @Test
    public void signingOutEndsOnSignInAndTheNextStartToo() throws Exception {
        DashboardActivity dashboard = dashboard(EMAIL);
        // Sign-in registered one device on the server, and signing out must remove it.
        assertEquals(1, serverTable("devices").size());
        Intent signIn = tapMenuRow(dashboard, "Log Out");
        if (signIn == null) {
            // If the tap did not start sign-in directly, the start is awaited from the dashboard
            // instead.
            signIn = awaitStarted(dashboard);
        }
        assertEquals(LoginActivity.class.getName(), signIn.getComponent().getClassName());
        assertEquals(0, serverTable("devices").size());
        // Both stored copies of the token must be gone: the one Utils reads and the token
        // provider's rows.
        assertEquals("", Utils.getToken(dashboard));
        try (Cursor tokens = dashboard.getContentResolver().query(TokenProvider.CONTENT_URI, null, null, null, null)) {
            assertEquals(0, tokens.getCount());
        }
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // A fresh start after sign-out also goes to sign-in.
        assertEquals(LoginActivity.class.getName(), awaitStarted(home).getComponent().getClassName());
    }

    @Test
    public void theStartSyncsTheServerTextsThatLaterScreensShow() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The home screen's next activity is awaited first. The server texts are awaited
        // separately because they can arrive after it.
        awaitStarted(home);
        // A non-empty Sign up message shows the texts have synced, so the sign-up screen built
        // next can show its message.
        await("the server texts", () -> !Utils.getDialogMessage(home, "Sign up", "").isEmpty());
        RegisterActivity signUp = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        assertEquals("Ask Human Resources for your account, then sign in with your company e-mail.",
                ((TextView) signUp.findViewById(R.id.txtMessage)).getText().toString());
    }
}
