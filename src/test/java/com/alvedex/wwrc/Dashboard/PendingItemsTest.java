/*
 * Runs the dashboard's pending-item dialogs, as Alice or Ben, against the server's tables. The
 * items are a calendar invitation that is accepted, put off or rejected, a changed entry that is
 * acknowledged, a staff leave rejected or approved by its approver, and Alice's leave result to
 * acknowledge. The dialogs queue, so each test answers one and awaits the next. Results are
 * checked in the calendars, leaves and tracking data and, for Later, in the notification that a
 * reminder alarm raises once the dashboard is paused.
 */
package com.alvedex.wwrc.Dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.widget.EditText;


import com.alvedex.wwrc.AppChecks;
import com.alvedex.wwrc.Calendar.Calendar;
import com.alvedex.wwrc.Calendar.CalendarTest;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.StandInTest;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The dashboard's pending items: an invitation to answer, a staff leave to decide and a
 * leave result to acknowledge, each in its dialog, one after another, each answer reaching the
 * stand-in.
 */
public class PendingItemsTest extends StandInTest {

    /** Ben invites Alice to an entry tomorrow; its id. */
    private static int benInvitesAlice() throws Exception {
        // 86400000 ms puts the start 24 hours from now, and 90000000 ms puts the end at 25 hours,
        // so the entry lasts one hour.
        String start = com.alvedex.wwrc.Utils.Utils.setToUTCDate("yyyy", "yyyy-MM-dd'T'HH:mm:ss'Z'", new java.util.Date(System.currentTimeMillis() + 86400000L));
        String end = com.alvedex.wwrc.Utils.Utils.setToUTCDate("yyyy", "yyyy-MM-dd'T'HH:mm:ss'Z'", new java.util.Date(System.currentTimeMillis() + 90000000L));
        // Attendees[0]=1 invites employee 1, Alice, and the server's JSON answer carries the new
        // entry's Id.
        JsonObject answer = JsonParser.parseString(call("POST", "/mintranet/api/Calendar", token(BEN),
                "Title=Budget+review&Description=Q1&AllDay=false&CalendarFrom=" + start + "&CalendarTo=" + end + "&Location=Room+2&Attendees[0]=1")).getAsJsonObject();
        return answer.get("Id").getAsInt();
    }

    private static JsonObject aliceAsAttendee(int calendarId) throws Exception {
        // Scans every entry for the id, then its attendees for employee 1. No match fails the test
        // with an AssertionError instead of returning null.
        for (JsonElement e : serverTable("calendars")) {
            if (e.getAsJsonObject().get("Id").getAsInt() == calendarId) {
                for (JsonElement a : e.getAsJsonObject().getAsJsonArray("Attendees")) {
                    if (a.getAsJsonObject().get("EmployeeId").getAsInt() == 1) {
                        return a.getAsJsonObject();
                    }
                }
            }
        }
        throw new AssertionError("Alice is not invited to " + calendarId);
    }

    @Test
    public void invitationAcceptedWithReminderThenLeaveResultAcknowledged() throws Exception {
        int id = benInvitesAlice();
        DashboardActivity dashboard = DashboardTest.dashboard(EMAIL);
        // The invitation dialog comes first, and Accept replaces it with the accept dialog that
        // carries the reminder choice.
        DashboardTest.awaitDialog(dashboard, DashboardCalendarDialogFragment.class).findViewById(R.id.btnAccept).performClick();
        Dialog accept = DashboardTest.awaitDialog(dashboard, DashboardCalendarAcceptDialogFragment.class);
        ((android.widget.Spinner) accept.findViewById(R.id.spReminder)).setSelection(5);
        accept.findViewById(R.id.btnSubmit).performClick();
        await("the answer", () -> {
            // serverTable throws checked exceptions, which the polling lambda cannot throw, so
            // they are rethrown as AssertionError.
            try {
                return aliceAsAttendee(id).get("Status").getAsString().equals("attend");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertNotNull(aliceAsAttendee(id).get("Reminder"));
        // 1 day before the start
        await("the reminder alarm", () -> CalendarTest.reminderAlarm() != null);
        long start = java.time.Instant.parse(serverTable("calendars").get(0).getAsJsonObject().get("CalendarFrom").getAsString()).toEpochMilli();
        // The alarm time is the start cut down to whole minutes, less one day. For example, a
        // start of 09:00:42 gives 09:00:00 one day earlier.
        assertEquals(start / 60000 * 60000 - 86400000L, CalendarTest.reminderAlarm().getTriggerAtMs());

        // next: Ben approved Alice's leave of October
        DashboardTest.awaitDialog(dashboard, DashboardMyLeaveDialogFragment.class).findViewById(R.id.acknowledge).performClick();
        // Acknowledging records a read of leave 1 in the tracking data.
        await("the read", () -> AppChecks.tracked("leave", "read", 1));
    }

    @Test
    public void laterLeavesTheInvitationOpenShowsTheNextItemAndReminds() throws Exception {
        int id = benInvitesAlice();
        ActivityController<DashboardActivity> controller = Robolectric.buildActivity(DashboardActivity.class, awaitStarted(signIn(EMAIL, PASSWORD))).setup();
        Dialog invitation = DashboardTest.awaitDialog(controller.get(), DashboardCalendarDialogFragment.class);
        // A pending invitation offers Accept, Reject and Later, but not Acknowledge.
        assertTrue(invitation.findViewById(R.id.btnAccept).isShown() && invitation.findViewById(R.id.btnReject).isShown() && invitation.findViewById(R.id.btnLater).isShown());
        assertFalse(invitation.findViewById(R.id.btnAcknowledge).isShown());
        invitation.findViewById(R.id.btnLater).performClick();
        assertNotNull(DashboardTest.awaitDialog(controller.get(), DashboardMyLeaveDialogFragment.class));
        // Later sends no answer, so Alice stays pending on the server while the next item shows.
        assertEquals("pending", aliceAsAttendee(id).get("Status").getAsString());
        // Pausing first lets the fired alarm be checked with the dashboard out of the foreground.
        controller.pause();
        // the reminder 30 minutes ahead
        Notification reminder = ReminderAlarmTest.fire(DashboardCalendarAlarmReceiver.class, DashboardCalendarAlarmIntentService.class, 31 * 60000L);
        assertEquals("Calendar Event", shadowOf(reminder).getContentTitle().toString());
    }

    @Test
    public void changedEntryIsOnlyAcknowledged() {
        // The entry is built directly from JSON with this Type value, without going through the
        // server, and its dialog is then shown by hand.
        Calendar changed = new Gson().fromJson("{\"Id\":9,\"Type\":\"C\",\"Title\":\"Budget review\",\"AllDay\":false,"
                + "\"CalendarFrom\":\"2026-12-20T09:00:00Z\",\"CalendarTo\":\"2026-12-20T10:00:00Z\"}", Calendar.class);
        DashboardActivity dashboard = DashboardTest.dashboard(EMAIL);
        DashboardCalendarDialogFragment.newInstance(dashboard, changed, 0).show(dashboard.getSupportFragmentManager(), "");
        Dialog shown = DashboardTest.awaitDialog(dashboard, DashboardCalendarDialogFragment.class);
        assertTrue(shown.findViewById(R.id.btnAcknowledge).isShown());
        // A changed entry offers only Acknowledge, neither Accept nor Later.
        assertFalse(shown.findViewById(R.id.btnAccept).isShown() || shown.findViewById(R.id.btnLater).isShown());
    }

    @Test
    public void cancelledEntryIsRejectedAndKeptOrRemoved() throws Exception {
        int id = benInvitesAlice();
        // Alice accepts first and Ben then deletes the entry, so her dashboard shows the reject
        // dialog for a cancelled entry.
        call("PUT", "/mintranet/api/Calendar/Attendees/Attend?id=" + id, token(EMAIL), "");
        call("DELETE", "/mintranet/api/Calendar/" + id, token(BEN), null);
        DashboardActivity dashboard = DashboardTest.dashboard(EMAIL);
        DashboardTest.awaitDialog(dashboard, DashboardCalendarRejectDialogFragment.class).findViewById(R.id.btnNo).performClick();
        await("the rejection", () -> {
            try {
                return aliceAsAttendee(id).get("Status").getAsString().equals("reject");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // btnNo answers the cancellation but keeps the entry in Alice's list, so RemoveFromList
        // stays false.
        assertEquals(false, aliceAsAttendee(id).get("RemoveFromList").getAsBoolean());
    }

    @Test
    public void staffLeaveIsRejectedOnlyWithARemarkThenApproved() throws Exception {
        DashboardActivity dashboard = DashboardTest.dashboard(BEN);
        // Eva's pending leave, whose approver is Ben
        DashboardTest.awaitDialog(dashboard, DashboardEmployeeLeaveDialogFragment.class).findViewById(R.id.btnReject).performClick();
        DashboardTest.awaitDialog(dashboard, DashboardEmployeeLeaveApproveRejectDialogFragment.class).findViewById(R.id.btnSubmit).performClick();
        // A rejection with empty remarks is refused, and Eva's leave, at index 1 of the leaves
        // table, stays pending.
        await("the refusal", () -> "Remarks field is required".equals(errorMessage(dashboard)));
        assertEquals("pending", serverTable("leaves").get(1).getAsJsonObject().get("Status").getAsString());

        // After the refusal the leave dialog shows again, so the same leave can now be approved.
        DashboardTest.awaitDialog(dashboard, DashboardEmployeeLeaveDialogFragment.class).findViewById(R.id.btnApprove).performClick();
        Dialog approve = DashboardTest.awaitDialog(dashboard, DashboardEmployeeLeaveApproveRejectDialogFragment.class);
        ((EditText) approve.findViewById(R.id.ediRemarks)).setText("Get well soon");
        approve.findViewById(R.id.btnSubmit).performClick();
        await("the approval", () -> {
            try {
                return serverTable("leaves").get(1).getAsJsonObject().get("Status").getAsString().equals("approved");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // The remark only has to appear within StatusRemark, which can hold more text.
        assertTrue(serverTable("leaves").get(1).getAsJsonObject().get("StatusRemark").getAsString().contains("Get well soon"));
    }

    @Test
    public void laterOnAStaffLeaveReminds() throws Exception {
        // Eva's pending leave, which Ben has read (the alarm's service notifies of leaves that are no longer new)
        call("POST", "/mintranet/api/Tracking", token(BEN), "employeeId=2&section=leave&action=read&id=2");
        ActivityController<DashboardActivity> controller = Robolectric.buildActivity(DashboardActivity.class, awaitStarted(signIn(BEN, PASSWORD))).setup();
        DashboardTest.awaitDialog(controller.get(), DashboardEmployeeLeaveDialogFragment.class).findViewById(R.id.btnLater).performClick();
        // Idling lets the Later click finish its posted work before the pause.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        controller.pause();
        Notification reminder = ReminderAlarmTest.fire(DashboardLeaveAlarmReceiver.class, DashboardLeaveAlarmIntentService.class, 31 * 60000L);
        // The reminder's title names the applicant.
        assertEquals("Applied leave by: Eva Lee", shadowOf(reminder).getContentTitle().toString());
    }
}
