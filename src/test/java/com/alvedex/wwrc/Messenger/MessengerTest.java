package com.alvedex.wwrc.Messenger;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.Chat.XmppTest;
import com.alvedex.wwrc.Chat.xmpp.XMPPConn;
import com.alvedex.wwrc.Dashboard.DashboardProvider;
import com.alvedex.wwrc.Messenger.activity.MessengerActivity;
import com.alvedex.wwrc.Messenger.fragment.MessengerFragment;
import com.alvedex.wwrc.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Messenger (issue 11): the conversation list from the stand-in's messenger API, rooms with their
 * history, sending through the robot over XMPP, groups, pictures and the move of the old chat's
 * history. Ben and Eva, at the other end, are plain XMPP clients sending what their app sends.
 */
public class MessengerTest extends XmppTest {
    @Test
    public void conversationListShowsUnreadCountsAndSearches() {
        MessengerActivity messenger = signedInToMessenger(EMAIL);
        assertEquals("alice@" + DOMAIN, XMPPConn.getInstance().getConn().getUser().asEntityBareJidString());
        RecyclerView people = page(messenger, 0).findViewById(R.id.recyclerView);
        RecyclerView groups = page(messenger, 1).findViewById(R.id.recyclerView);
        awaitTimed("Ben in the list", () -> "Ben Lim".equals(rowText(people, 0, R.id.txtName)));
        assertEquals("1", rowText(people, 0, R.id.txtNo));
        awaitTimed("the group in the list", () -> "Sales Team".equals(rowText(groups, 0, R.id.txtName)));
        assertEquals("1", rowText(groups, 0, R.id.txtNo));
        assertEquals(2, dashboardCount());

        android.widget.EditText search = page(messenger, 0).findViewById(R.id.ediSearch);
        search.setText("Zed");
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        awaitTimed("no one found", () -> people.getAdapter().getItemCount() == 0);
        search.setText("Ben");
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        awaitTimed("Ben found", () -> people.getAdapter().getItemCount() == 1);
    }

    static View page(MessengerActivity messenger, int index) {
        int i = 0;
        for (Fragment f : messenger.getSupportFragmentManager().getFragments()) {
            if (f instanceof MessengerFragment && i++ == index) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + index);
    }

    /** The messenger's counter of the dashboard. */
    static int dashboardCount() {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(DashboardProvider.CONTENT_URI, null, "title=?", new String[]{"Messenger"}, null)) {
            return c.moveToFirst() ? c.getInt(c.getColumnIndex("no")) : -1;
        }
    }
}
