/*
 * Drives StaffActivity as other screens open it, with the "multiSingleSelect" extra choosing
 * single select, multi select or none (null), and the "module" extra carrying a screen title
 * string. Each test signs the test user in through the sign-in screen, opens the picker, then
 * reads the Favorite (position 0) and Office (position 1) tabs' lists. The tests wait for those
 * lists with await, which runs the main looper, before tapping rows. They then check what the
 * picker leaves behind: a started RoomActivity, a finishing activity, or rows in its content
 * providers.
 */
package com.alvedex.wwrc.Staff;

import static com.alvedex.wwrc.Employee.EmployeeTest.names;
import static com.alvedex.wwrc.Employee.EmployeeTest.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.Messenger.activity.RoomActivity;
import com.alvedex.wwrc.Messenger.model.User;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.StandInTest;
import com.alvedex.wwrc.Staff.activity.StaffActivity;
import com.alvedex.wwrc.Staff.provider.AddedStaffProvider;
import com.alvedex.wwrc.Staff.provider.OfficeStaffProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The staff picker: StaffActivity's select modes, as Messenger's new chat (single) and
 * the add-contact and group-member screens (multi) open it, and the directory's favourite star.
 */
public class StaffPickerTest extends StandInTest {
    /**
     * setup() runs the activity through create, start and resume, so the tabs' fragments exist
     * once this returns.
     */
    static StaffActivity picker(String mode, int module) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StaffActivity.class)
                .putExtra("multiSingleSelect", mode)
                .putExtra("module", RuntimeEnvironment.getApplication().getString(module));
        return Robolectric.buildActivity(StaffActivity.class, intent).setup().get();
    }

    /** The picker's tab (Favorite, Office or Others). */
    static View tab(StaffActivity activity, int position) {
        // FragmentPagerAdapter tags each page fragment as "android:switcher:" + pager id + ":" +
        // position, so only pages the adapter has already created are found here.
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position).getView();
    }

    @Test
    public void singleSelectStartsAConversation() {
        signedIn(EMAIL);
        StaffActivity activity = picker("IsSingleSelect", R.string.title_activity_add_group_member);
        View officeTab = tab(activity, 1);
        RecyclerView office = officeTab.findViewById(R.id.recyclerView);
        // The names must match in this order, so a change in how the Office list sorts fails this
        // wait.
        await("my office colleagues", () -> names(office).equals(List.of("Ben Lim", "Eva Lee")));

        row(office, "Eva Lee").performClick();
        // In single select a row tap opens the conversation at once, passing the chosen colleague
        // as a User parcelable, and closes the picker.
        Intent room = shadowOf(activity).getNextStartedActivity();
        assertEquals(RoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("eva", ((User) room.getParcelableExtra("User")).getOxUser());
        assertEquals(true, activity.isFinishing());
    }

    @Test
    public void multiSelectCollectsThePickedStaff() {
        signedIn(EMAIL);
        StaffActivity activity = picker("IsMultiSelect", R.string.title_activity_add_contact);
        RecyclerView favourites = tab(activity, 0).findViewById(R.id.recyclerView);
        View officeTab = tab(activity, 1);
        RecyclerView office = officeTab.findViewById(R.id.recyclerView);
        // Both lists must hold their rows before the check buttons are tapped; otherwise row() has
        // nothing to find.
        await("the lists", () -> names(favourites).equals(List.of("David Ng")) && names(office).size() == 2);
        row(favourites, "David Ng").findViewById(R.id.btnCheck).performClick();
        row(office, "Ben Lim").findViewById(R.id.btnCheck).performClick();
        // The picked staff: the panel below the tabs.
        RecyclerView picked = ((ViewGroup) activity.findViewById(R.id.pager).getParent()).getChildAt(1).findViewById(R.id.slidingRecyclerView);
        // The panel lists staff in the order they were checked: the favourite first, then the
        // Office colleague.
        await("the picked staff", () -> names(picked).equals(List.of("David Ng", "Ben Lim")));
        row(picked, "David Ng").findViewById(R.id.btnDelete).performClick();
        await("the staff left", () -> names(picked).equals(List.of("Ben Lim")));
        officeTab.findViewById(R.id.btnSubmit).performClick();
        assertEquals(true, activity.isFinishing());
    }

    @Test
    public void starMarksAColleagueAFavourite() {
        signedIn(EMAIL);
        StaffActivity activity = picker(null, R.string.title_activity_employee);
        RecyclerView office = tab(activity, 1).findViewById(R.id.recyclerView);
        await("my office colleagues", () -> names(office).contains("Ben Lim"));
        row(office, "Ben Lim").findViewById(R.id.btnFavorite).performClick();
        await("Ben stored as a favourite", () -> {
            // The row counts as a favourite once its favorite_id column is above 0.
            // try-with-resources closes each cursor before await polls again.
            try (Cursor ben = activity.getContentResolver().query(OfficeStaffProvider.CONTENT_URI, null, "name=?", new String[]{"Ben Lim"}, null)) {
                return ben.moveToFirst() && ben.getInt(ben.getColumnIndex("favorite_id")) > 0;
            }
        });
    }

    @Test
    public void cancelDropsThePickedStaff() {
        signedIn(EMAIL);
        StaffActivity activity = picker("IsMultiSelect", R.string.title_activity_add_group_member);
        View officeTab = tab(activity, 1);
        RecyclerView office = officeTab.findViewById(R.id.recyclerView);
        await("my office colleagues", () -> names(office).size() == 2);
        row(office, "Ben Lim").findViewById(R.id.btnCheck).performClick();

        officeTab.findViewById(R.id.btnCancel).performClick();
        assertEquals(true, activity.isFinishing());
        // Cancel must leave no picked staff behind, so the provider is expected to hold 0 rows
        // although Ben Lim was checked.
        try (Cursor picked = activity.getContentResolver().query(AddedStaffProvider.CONTENT_URI, null, null, null, null)) {
            assertEquals(0, picked.getCount());
        }
    }
}
