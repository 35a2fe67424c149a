/*
 * Runs the leave screens end to end with Robolectric, signed in as the applicant, the approver or
 * the EVA account. Tests open LeaveActivity on a page with open() and find that tab's list with
 * list(). They reach other screens by building the next activity from the intent the previous
 * screen started, as awaitStarted returns it. Filters go through filter(), which opens the filter
 * screen and hands its result back by hand, and dates go through pickDate(). Changes are checked
 * in the server's leaves table. The data holds three rows there, so a new application lands at
 * index 3.
 */
package com.alvedex.wwrc.Leave;

import static com.alvedex.wwrc.AppChecks.dialog;
import static com.alvedex.wwrc.AppChecks.errors;
import static com.alvedex.wwrc.AppChecks.find;
import static com.alvedex.wwrc.AppChecks.row;
import static com.alvedex.wwrc.AppChecks.texts;
import static com.alvedex.wwrc.AppChecks.tracked;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.R;
import com.alvedex.wwrc.StandInTest;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/**
 * Leave: my leave and my staff's, applying, editing, cancelling, approving and rejecting,
 * and read tracking, through the app's screens against the stand-in (Ben Lim is the HOD of Alice
 * Tan and Eva Lee; Alice has an approved leave, Eva a pending one, in the data).
 */
public class LeaveTest extends StandInTest {
    /**
     * This is the account whose pending Medical Leave the edit and cancel tests work on.
     */
    private static final String EVA = "eva@wwrc.example";

    @Test
    public void myLeavesAreListedAndFilteredByStatus() {
        signedIn(EMAIL);
        // Page 0 shows MyLeaveFragment, the user's own leave, and page 1 shows the leave of the
        // user's staff.
        LeaveActivity leave = open(0);
        RecyclerView list = list(leave, MyLeaveFragment.class);
        await("my leave", () -> list.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("Annual Leave"), texts(list, R.id.txtType));

        // Each filter reloads the same list, so the count first drops to 0 and then returns to 1
        // under the approved filter.
        filter(leave, MyLeaveFragment.class, "Pending", null);
        await("no pending leave", () -> list.getAdapter().getItemCount() == 0);
        filter(leave, MyLeaveFragment.class, "Approved", null);
        await("the approved leave", () -> list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void staffLeavesAreListedAndFilteredByEmployee() {
        signedIn(BEN);
        LeaveActivity leave = open(1);
        RecyclerView list = list(leave, EmployeeLeaveFragment.class);
        // The approver sees both staff leaves before any filter is applied.
        await("my staff's leave", () -> list.getAdapter().getItemCount() == 2);

        // Status All combined with one employee narrows the two rows to that employee's single
        // leave.
        filter(leave, EmployeeLeaveFragment.class, "All", "Eva Lee");
        await("Eva's leave", () -> list.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("Medical Leave"), texts(list, R.id.txtType));
    }

    @Test
    public void applicationIsSentAndListedAsPending() throws Exception {
        signedIn(EMAIL);
        ApplicationActivity form = newApplication();
        ((Spinner) form.findViewById(R.id.spType)).setSelection(1);
        ((EditText) form.findViewById(R.id.ediRemarks)).setText("Flu");
        ((EditText) form.findViewById(R.id.ediNoDays)).setText("1.2");
        // DatePicker months count from zero, so 11 picks December, and the from-date field then
        // shows the first of December.
        pickDate(form, R.id.btnFromDate, 2026, 11, 1);
        pickDate(form, R.id.btnToDate, 2026, 11, 2);
        assertEquals("01 December 2026", ((TextView) form.findViewById(R.id.txtFromDate)).getText().toString());
        // The submit handler is called directly with no view; it sends the form and starts the
        // leave list built below.
        form.btnSubmit(null);

        LeaveActivity list = Robolectric.buildActivity(LeaveActivity.class, awaitStarted(form)).setup().get();
        // Index 3 is the new row, after the three rows in the data.
        JsonObject applied = serverTable("leaves").get(3).getAsJsonObject();
        // Spinner position 1 is sent as type code MC and is listed as Medical Leave.
        assertEquals("MC", applied.get("TypeCode").getAsString());
        // The assertion expects the typed 1.2 to be stored as 1.5.
        assertEquals(1.5, applied.get("LeaveDays").getAsDouble(), 0);
        assertEquals("Flu", applied.get("Remarks").getAsString());
        // The superior is not entered on the form, yet it is stored as 2 for this applicant.
        assertEquals(2, applied.get("SuperiorId").getAsInt());
        // Only a prefix of the from-date is compared, so the stored time of day is not pinned.
        assertTrue(applied.get("LeaveFrom").getAsString().startsWith("2026-1"));
        RecyclerView mine = list(list, MyLeaveFragment.class);
        await("the new leave listed", () -> texts(mine, R.id.txtType).contains("Medical Leave"));
    }

    @Test
    public void applicationWithoutReasonIsRefused() throws Exception {
        signedIn(EMAIL);
        // The form is built with its extras directly rather than through the menu, and only the
        // day count is filled in.
        ApplicationActivity form = Robolectric.buildActivity(ApplicationActivity.class,
                new Intent().putExtra("page", 0).putExtra("myType", 0).putExtra("employeeType", 0)).setup().get();
        ((EditText) form.findViewById(R.id.ediNoDays)).setText("1");
        form.btnSubmit(null);
        // Idling lets the validation error show before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Reason field is required.", errorMessage(form));
        // No screen is started and the table still has its three rows, so nothing was sent.
        assertNull(shadowOf(form).getNextStartedActivity());
        assertEquals(3, serverTable("leaves").size());
    }

    @Test
    public void pendingLeaveIsEdited() throws Exception {
        signedIn(EVA);
        EditApplicationActivity details = details(open(0), MyLeaveFragment.class, R.id.txtType, "Medical Leave");
        details.findViewById(R.id.btnEdit).performClick();
        ApplicationActivity form = Robolectric.buildActivity(ApplicationActivity.class, awaitStarted(details)).setup().get();
        EditText reason = form.findViewById(R.id.ediRemarks);
        // The form first loads the pending leave's remarks, which are changed afterwards.
        await("the leave in the form", () -> reason.getText().toString().equals("Dental surgery"));
        Spinner type = form.findViewById(R.id.spType);
        // The types are waited for as well, so the form is fully loaded before it is submitted.
        await("the leave types", () -> type.getCount() == 3);
        reason.setText("Dental surgery, second visit");
        form.btnSubmit(null);
        // Waiting for the next screen means the update has been sent before the table is read.
        awaitStarted(form);
        JsonObject leave = serverTable("leaves").get(1).getAsJsonObject();
        assertEquals("Dental surgery, second visit", leave.get("Remarks").getAsString());
        // Editing keeps the leave pending.
        assertEquals("pending", leave.get("Status").getAsString());
    }

    @Test
    public void formKeepsTheFromDateAndSendsADayCountWithWords() throws Exception {
        signedIn(EMAIL);
        ApplicationActivity form = newApplication();
        ((EditText) form.findViewById(R.id.ediRemarks)).setText("Flu");
        ((EditText) form.findViewById(R.id.ediNoDays)).setText("1.5 days");
        pickDate(form, R.id.btnFromDate, 2026, 11, 1);
        // The from-date picker is opened again and cancelled, and the field must keep the date
        // picked before.
        form.findViewById(R.id.btnFromDate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) dialog(form, com.alvedex.wwrc.Utils.DatePicker.DatePickerDialog.class)).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        pickDate(form, R.id.btnToDate, 2026, 11, 2);
        assertEquals("01 December 2026", ((TextView) form.findViewById(R.id.txtFromDate)).getText().toString());
        form.btnSubmit(null);
        awaitStarted(form);
        // A day count typed with a word after the number still reaches the server as 1.5.
        assertEquals(1.5, serverTable("leaves").get(3).getAsJsonObject().get("LeaveDays").getAsDouble(), 0);
    }

    @Test
    public void editsOfALeaveOutlastLeavingTheApp() throws Exception {
        signedIn(EVA);
        EditApplicationActivity details = details(open(0), MyLeaveFragment.class, R.id.txtType, "Medical Leave");
        details.findViewById(R.id.btnEdit).performClick();
        ActivityController<ApplicationActivity> form = Robolectric.buildActivity(ApplicationActivity.class, awaitStarted(details)).setup();
        EditText reason = form.get().findViewById(R.id.ediRemarks);
        Spinner type = form.get().findViewById(R.id.spType);
        await("the leave in the form", () -> reason.getText().toString().equals("Dental surgery") && type.getCount() == 3);
        // Picks a type other than the current one; from position 2 this wraps round to 0.
        int other = (type.getSelectedItemPosition() + 1) % 3;
        reason.setText("Dental surgery, second visit");
        type.setSelection(other);
        // Leaving the screen and returning to it must not reload the leave over the edits.
        form.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Dental surgery, second visit", reason.getText().toString());
        // Both the typed reason and the changed type must survive the round trip.
        assertEquals(other, type.getSelectedItemPosition());
    }

    @Test
    public void pendingLeaveIsCancelledAndListedAsCancelled() throws Exception {
        signedIn(EVA);
        EditApplicationActivity details = details(open(0), MyLeaveFragment.class, R.id.txtType, "Medical Leave");
        details.findViewById(R.id.btnCancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancelling asks for confirmation first and then for remarks.
        dialog(details, LeaveCancelDialogFragment.class).findViewById(R.id.btnYes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog remarks = dialog(details, RemarksDialogFragment.class);
        ((EditText) remarks.findViewById(R.id.ediRemarks)).setText("Rescheduled");
        remarks.findViewById(R.id.btnSubmit).performClick();

        // Submitting the remarks starts the leave list, which is built here so the listing can be
        // checked.
        LeaveActivity leave = Robolectric.buildActivity(LeaveActivity.class, awaitStarted(details)).setup().get();
        // Row 1 is the EVA account's pending leave.
        await("the cancellation", () -> status(1).equals("cancelled"));
        assertEquals("Rescheduled", serverTable("leaves").get(1).getAsJsonObject().get("StatusRemark").getAsString());
        RecyclerView list = list(leave, MyLeaveFragment.class);
        filter(leave, MyLeaveFragment.class, "Cancelled", null);
        await("the cancelled leave listed", () -> list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void cancelAsksForRemarksAfterTheScreenTurns() throws Exception {
        signedIn(EVA);
        LeaveActivity leave = open(0);
        row(list(leave, MyLeaveFragment.class), R.id.txtType, "Medical Leave").performClick();
        ActivityController<EditApplicationActivity> details = Robolectric.buildActivity(EditApplicationActivity.class, awaitStarted(leave)).setup();
        details.get().findViewById(R.id.btnCancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The screen is recreated while the confirmation dialog is showing, and the restored
        // dialog's Yes must still lead on to the remarks dialog.
        details.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        dialog(details.get(), LeaveCancelDialogFragment.class).findViewById(R.id.btnYes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // This lookup of the remarks dialog is the test's only check.
        dialog(details.get(), RemarksDialogFragment.class);
    }

    @Test
    public void approverRejectsOnlyWithRemarkAndApproves() throws Exception {
        // The applicant applies for a new leave directly through the API, so the approver has a
        // fresh pending leave to act on.
        String applicant = token(EMAIL);
        call("POST", "/mintranet/api/Leave/My", applicant,
                "TypeCode=AL&Remark=Holiday&NoOfDay=3&FromDate=2026-12-21T01:00:00Z&ToDate=2026-12-23T01:00:00Z");
        signedIn(BEN);
        // The new leave is found on the staff tab by the start day it shows.
        EditApplicationActivity details = details(open(1), EmployeeLeaveFragment.class, R.id.txtDate, "21 Dec");
        assertEquals("Holiday", ((TextView) details.findViewById(R.id.txtRemarks)).getText().toString());
        // An approver is not offered the cancel button.
        assertEquals(View.GONE, details.findViewById(R.id.btnCancel).getVisibility());

        details.findViewById(R.id.btnReject).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Submitting a rejection with empty remarks must be refused with an error and must start
        // no screen.
        dialog(details, RemarksDialogFragment.class).findViewById(R.id.btnSubmit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(errors(details).contains("Remarks field is required"));
        assertNull(shadowOf(details).getNextStartedActivity());

        details.findViewById(R.id.btnApprove).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog remarks = dialog(details, RemarksDialogFragment.class);
        ((EditText) remarks.findViewById(R.id.ediRemarks)).setText("Enjoy");
        remarks.findViewById(R.id.btnSubmit).performClick();
        awaitStarted(details);
        // Row 3 is the leave the applicant applied for above.
        await("the approval", () -> status(3).equals("approved"));
        // The applicant's own view of the leave must show the approval and its remark as well.
        JsonObject mine = JsonParser.parseString(call("GET", "/mintranet/api/Leave/My", applicant, null)).getAsJsonObject();
        JsonObject applied = mine.getAsJsonArray("items").get(0).getAsJsonObject();
        assertEquals("approved", applied.get("Status").getAsString());
        assertEquals("Enjoy", applied.get("StatusRemark").getAsString());
    }

    @Test
    public void openingLeaveTracksTheRead() throws Exception {
        signedIn(EMAIL);
        details(open(0), MyLeaveFragment.class, R.id.txtType, "Annual Leave");
        // Opening the applicant's Annual Leave sends a read for leave id 1.
        await("the read tracked", () -> tracked("leave", "read", 1));
    }

    /** A new application form, opened from the leave list as its menu does, with its leave types loaded. */
    private static ApplicationActivity newApplication() {
        // The form is opened through the list's menu item, as a user would open it.
        LeaveActivity leave = open(0);
        shadowOf(leave).clickMenuItem(R.id.action_new);
        ApplicationActivity form = Robolectric.buildActivity(ApplicationActivity.class, awaitStarted(leave)).setup().get();
        Spinner type = form.findViewById(R.id.spType);
        // Waits for the three leave types, so that a selection by position has something to pick.
        await("the leave types", () -> type.getCount() == 3);
        return form;
    }

    /** LeaveActivity on the tab, as the side menu (tab 0) or a leave screen opens it. */
    static LeaveActivity open(int page) {
        // Position 0 is passed as the side menu passes it, and page selects the tab.
        return Robolectric.buildActivity(LeaveActivity.class, new Intent().putExtra("Position", 0).putExtra("page", page)).setup().get();
    }

    static RecyclerView list(LeaveActivity leave, Class<? extends Fragment> tab) {
        // Searches the attached fragments for the tab's class; if the tab is absent, the test
        // fails and the message names the tab.
        for (Fragment f : leave.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return f.getView().findViewById(R.id.recyclerView);
            }
        }
        throw new AssertionError("no " + tab.getSimpleName());
    }

    /** Taps the leave whose view with the id shows the text, and returns the screen it opens. */
    static EditApplicationActivity details(LeaveActivity leave, Class<? extends Fragment> tab, int id, String text) {
        // The row is found by the text its view shows, and the tap starts the details screen built
        // from the recorded intent.
        row(list(leave, tab), id, text).performClick();
        return Robolectric.buildActivity(EditApplicationActivity.class, awaitStarted(leave)).setup().get();
    }

    /** Chooses the filter on the tab's filter screen and hands its result back to the tab. */
    static void filter(LeaveActivity leave, Class<? extends Fragment> tab, String status, String employee) {
        // Taps the filter bar on the tab's fragment, which starts the filter screen for a result.
        for (Fragment f : leave.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                f.getView().findViewById(R.id.rlFilter).performClick();
            }
        }
        // Robolectric records the request instead of showing the screen, so the screen is built
        // from the recorded intent.
        ShadowActivity.IntentForResult request = shadowOf(leave).getNextStartedActivityForResult();
        // The own-leave tab has only a status filter, while a named employee needs the staff
        // filter screen.
        Class<? extends FragmentActivity> type = employee == null ? MyLeaveFilterActivity.class : EmployeeLeaveFilterActivity.class;
        FragmentActivity screen = Robolectric.buildActivity(type, request.intent).setup().get();
        select(screen.findViewById(R.id.sStatus), status);
        if (employee != null) {
            Spinner names = screen.findViewById(R.id.sEmployee);
            // More than one entry means the employee names have loaded.
            await("the employees", () -> names.getCount() > 1);
            for (int i = 0; i < names.getCount(); i++) {
                // A name that matches nothing leaves the current choice in place, and with
                // duplicate names the last match wins.
                if (((Leave) names.getItemAtPosition(i)).getName().equals(employee)) {
                    names.setSelection(i);
                }
            }
        }
        screen.findViewById(R.id.btnOk).performClick();
        // Robolectric does not deliver the result on its own, so the screen's result code and
        // intent are handed to the leave screen by hand.
        shadowOf(leave).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // Idling lets the tab reload under the new filter.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void select(Spinner spinner, String label) {
        // Matches on each item's toString; no match leaves the selection unchanged, and among
        // equal labels the last one wins.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(label)) {
                spinner.setSelection(i);
            }
        }
    }

    /** Taps the date field and picks the date in the date picker it opens. */
    static void pickDate(ApplicationActivity form, int button, int year, int month, int day) {
        // Idling after the tap lets the picker dialog fragment show.
        form.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog picker = (AlertDialog) dialog(form, com.alvedex.wwrc.Utils.DatePicker.DatePickerDialog.class);
        // The month is zero-based here, as DatePicker takes it.
        find(picker.getWindow().getDecorView(), DatePicker.class).updateDate(year, month, day);
        // The positive button closes the picker and writes the date into the form.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String status(int row) {
        // Checked exceptions from reading the table are wrapped in an AssertionError so that
        // status can be called inside await conditions.
        try {
            return serverTable("leaves").get(row).getAsJsonObject().get("Status").getAsString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
