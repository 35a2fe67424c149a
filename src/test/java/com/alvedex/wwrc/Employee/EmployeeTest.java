/*
 * Tests of the staff directory screens. The helpers read names from the children a RecyclerView
 * has laid out, find a pager tab's fragment and a dialog through the support FragmentManager, and
 * read the server's tracking and favourites tables to check effects. Each test signs in, opens
 * EmployeeActivity as the side menu does, and waits for the asynchronously loaded list. It then
 * acts through search, row taps, long-presses, the star and the pop-up menu. The tests compare
 * both the screen and the server tables against the expected contacts.
 */
package com.alvedex.wwrc.Employee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.Login.LoginActivity;
import com.alvedex.wwrc.Messenger.activity.RoomActivity;
import com.alvedex.wwrc.Messenger.model.User;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.StandInTest;
import com.alvedex.wwrc.Utils.Utils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Staff directory: the office, country and recent tabs of the side menu's Staff
 * Directory, a colleague's details with call, e-mail and message, and the favourite star.
 */
public class EmployeeTest extends StandInTest {
    /** The names the list shows. */
    public static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // Only children currently attached to the RecyclerView are read, so rows outside its
        // laid-out area are not listed.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.txtName)).getText().toString());
        }
        return names;
    }

    public static View row(RecyclerView list, String name) {
        // For an unknown name, indexOf gives -1 and getChildAt returns null.
        return list.getChildAt(names(list).indexOf(name));
    }

    /** The view of the activity's fragment of the type (a tab of its pager). */
    public static View tab(FragmentActivity activity, Class<?> type) {
        // Returns the view of the first fragment of the given type. That view is null if the
        // fragment has not yet created it.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    public static Dialog dialog(FragmentActivity activity) {
        // Unlike the Drive test's helper, this takes the first dialog fragment that has a dialog,
        // without checking whether it is showing.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                return ((DialogFragment) f).getDialog();
            }
        }
        throw new AssertionError("no dialog");
    }

    public static void search(View tab, int field, String text) {
        EditText edit = tab.findViewById(field);
        edit.setText(text);
        // Sending IME_ACTION_SEARCH to the field triggers the fragment's search just as the
        // keyboard's search key would.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The staff directory as the side menu opens it. */
    static EmployeeActivity staffDirectory() {
        // Opens EmployeeActivity with the "Position" extra that the side menu passes.
        return Robolectric.buildActivity(EmployeeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EmployeeActivity.class).putExtra("Position", 3)).setup().get();
    }

    static List<JsonObject> tracking() {
        List<JsonObject> rows = new ArrayList<>();
        try {
            // IOException from serverTable is rethrown unchecked, so tracking() can be called
            // inside await lambdas.
            for (JsonElement e : serverTable("tracking")) {
                rows.add(e.getAsJsonObject());
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        return rows;
    }

    @Test
    public void officeTabListsAndSearchesColleaguesOfMyCountry() {
        signedIn(EMAIL);
        EmployeeActivity activity = staffDirectory();
        View office = tab(activity, OfficeEmployeeFragment.class);
        RecyclerView list = office.findViewById(R.id.recyclerView);
        await("the office list", () -> names(list).size() == 3);
        // The list is awaited by its size first, then its order is checked.
        assertEquals(List.of("Alice Tan", "Ben Lim", "Eva Lee"), names(list));
        // My own row has no star.
        assertEquals(View.GONE, row(list, "Alice Tan").findViewById(R.id.btnFavorite).getVisibility());

        // "human" is not part of any shown name, yet one colleague is returned, so the office
        // search also matches a field other than the name.
        search(office, R.id.ediSearch, "human");
        await("the search result", () -> names(list).equals(List.of("Eva Lee")));
    }

    @Test
    public void searchWithoutMatchEmptiesTheOfficeList() {
        signedIn(EMAIL);
        View office = tab(staffDirectory(), OfficeEmployeeFragment.class);
        RecyclerView list = office.findViewById(R.id.recyclerView);
        await("the office list", () -> names(list).size() == 3);

        // Chloe works in the other branch: the office search does not find her.
        search(office, R.id.ediSearch, "Chloe");
        await("the empty result", () -> names(list).isEmpty());
    }

    @Test
    public void officeSearchAsksItsNextPageWithTheSearchTerm() {
        signedIn(EMAIL);
        List<String> asked = new java.util.concurrent.CopyOnWriteArrayList<>();
        // Records the URL of every request the app's Volley queue reports. A CopyOnWriteArrayList
        // is used because the events may arrive off the test thread while the test reads the list.
        com.alvedex.wwrc.Utils.AppController.getInstance().getRequestQueue().addRequestEventListener((request, event) -> asked.add(request.getUrl()));
        View office = tab(staffDirectory(), OfficeEmployeeFragment.class);
        RecyclerView list = office.findViewById(R.id.recyclerView);
        await("the office list", () -> names(list).size() == 3);

        search(office, R.id.ediSearch, "an");
        await("the search result", () -> names(list).equals(List.of("Alice Tan", "Eva Lee")));
        // Loading the next page of a search must keep the term: the request carries SearchKey=an
        // and asks for PageNo=2.
        await("the search's next page", () -> asked.stream().anyMatch(url -> url.contains("FilterNameDepartment?SearchKey=an&") && url.endsWith("PageNo=2")));
    }

    @Test
    public void branchTabListsCountriesAndTheColleaguesOfOne() {
        signedIn(EMAIL);
        View branch = tab(staffDirectory(), BranchEmployeeFragment.class);
        RecyclerView countries = branch.findViewById(R.id.recyclerView);
        await("the countries", () -> countries.getChildCount() == 2);
        // Two countries are listed, and the second row is the one clicked next.
        assertEquals("Singapore", ((TextView) countries.getChildAt(1).findViewById(R.id.txtCountryName)).getText().toString());

        countries.getChildAt(1).performClick();
        // Tapping a country fills a separate sliding list and sets the header to that country's
        // name.
        RecyclerView colleagues = branch.findViewById(R.id.slidingRecyclerView);
        await("the colleagues in Singapore", () -> names(colleagues).equals(List.of("Chloe Wong", "David Ng")));
        assertEquals("Singapore", ((TextView) branch.findViewById(R.id.txtName)).getText().toString());
    }

    @Test
    public void detailsOfAColleagueCallEmailAndMessageAreTracked() throws Exception {
        signedIn(EMAIL);
        EmployeeActivity directory = staffDirectory();
        RecyclerView list = tab(directory, OfficeEmployeeFragment.class).findViewById(R.id.recyclerView);
        await("the office list", () -> names(list).size() == 3);
        row(list, "Ben Lim").performClick();
        // The details screen is built from the intent that the row tap started.
        EmployeeDetailsActivity details = Robolectric.buildActivity(EmployeeDetailsActivity.class, awaitStarted(directory)).setup().get();
        assertEquals("Ben Lim", ((TextView) details.findViewById(R.id.txtName)).getText().toString());
        assertEquals("+60 12-345 6702", ((TextView) details.findViewById(R.id.txtMobile)).getText().toString());

        details.findViewById(R.id.btnEmail).performClick();
        // E-mail goes through a chooser. The real intent is read from EXTRA_INTENT, and its first
        // EXTRA_EMAIL address must be the colleague's.
        Intent chooser = shadowOf(details).getNextStartedActivity();
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(BEN, email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        details.findViewById(R.id.btnCall).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Call first shows a choice dialog. Its mobile button dials the number exactly as the
        // screen shows it, spaces included.
        dialog(details).findViewById(R.id.btnMobile).performClick();
        assertEquals("tel:+60 12-345 6702", shadowOf(details).getNextStartedActivity().getData().toString());

        details.findViewById(R.id.btnMessage).performClick();
        Intent room = shadowOf(details).getNextStartedActivity();
        assertEquals(RoomActivity.class.getName(), room.getComponent().getClassName());
        // Message opens RoomActivity with the colleague passed as a User parcelable.
        assertEquals("ben", ((User) room.getParcelableExtra("User")).getOxUser());

        // Email, call and message each add one tracking row, giving three in all, each with
        // section "employee" and the colleague's item id.
        await("the tracked contacts", () -> tracking().size() == 3);
        for (JsonObject row : tracking()) {
            assertEquals("employee", row.get("Section").getAsString());
            assertEquals("2", row.get("ItemId").getAsString());
        }
    }

    @Test
    public void recentTabListsMyContactsRemovesOneAndClearsAll() throws Exception {
        LoginActivity login = signedIn(EMAIL);
        // Two contacts are tracked before the directory opens: item 3 by call, then item 5 by
        // e-mail. The recent list shows item 5 first, so the latest contact comes first.
        Utils.postRecentTrack(login, "call", "3");
        Utils.postRecentTrack(login, "email", "5");
        await("the tracked contacts", () -> tracking().size() == 2);
        EmployeeActivity activity = staffDirectory();
        RecyclerView list = tab(activity, RecentEmployeeFragment.class).findViewById(R.id.recyclerView);
        await("the recent list", () -> names(list).equals(List.of("Eva Lee", "Chloe Wong")));

        // A long-press asks for confirmation. Yes removes the contact from both the list and the
        // tracking table, leaving only item 5.
        row(list, "Chloe Wong").performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        dialog(activity).findViewById(R.id.btnYes).performClick();
        await("the removed contact", () -> names(list).equals(List.of("Eva Lee")));
        assertEquals("5", tracking().get(0).get("ItemId").getAsString());

        shadowOf(activity).clickMenuItem(R.id.action_menu);
        shadowOf(Looper.getMainLooper()).idle();
        // The pop-up's content view is itself the ListView here, and its first item clears every
        // recent contact.
        ListView popup = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.performItemClick(null, 0, 0);
        await("the cleared list", () -> names(list).isEmpty());
        assertTrue(tracking().isEmpty());
    }

    @Test
    public void starInTheOfficeListMarksAndUnmarksAFavourite() {
        signedIn(EMAIL);
        RecyclerView list = tab(staffDirectory(), OfficeEmployeeFragment.class).findViewById(R.id.recyclerView);
        await("the office list", () -> names(list).size() == 3);

        row(list, "Ben Lim").findViewById(R.id.btnFavorite).performClick();
        // A star tap adds the colleague as a favourite on the server, and the row's tag is then
        // awaited to show it as selected.
        await("the favourite", () -> favouriteContacts().equals(List.of("2")));
        await("the row shown as a favourite", () -> ((Employee) row(list, "Ben Lim").findViewById(R.id.btnFavorite).getTag()).getIsSelect());
        // The star must now be drawn from the active star resource.
        assertEquals(R.mipmap.info_star_active, star(row(list, "Ben Lim")));

        // A second tap on the same star removes the favourite again.
        row(list, "Ben Lim").findViewById(R.id.btnFavorite).performClick();
        await("the removed favourite", () -> favouriteContacts().isEmpty());
    }

    /** The contacts the stand-in holds as Alice's favourites (she has David, 4, from the data). */
    static List<String> favouriteContacts() {
        List<String> contacts = new ArrayList<>();
        try {
            for (JsonElement e : serverTable("favourites")) {
                // Only favourites with EmployeeId 1 are kept, minus contact 4.
                if (e.getAsJsonObject().get("EmployeeId").getAsInt() == 1
                        && !e.getAsJsonObject().get("ContactId").getAsString().equals("4")) {
                    contacts.add(e.getAsJsonObject().get("ContactId").getAsString());
                }
            }
        } catch (java.io.IOException e) {
            // As in tracking(), IOException is rethrown unchecked so that the method can be used
            // inside await lambdas.
            throw new AssertionError(e);
        }
        return contacts;
    }

    static int star(View row) {
        // Returns the resource id that the star's drawable was created from, so it can be compared
        // with R.mipmap values.
        return shadowOf(((ImageView) row.findViewById(R.id.btnFavorite)).getDrawable()).getCreatedFromResId();
    }
}
