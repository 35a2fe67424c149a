package com.alvedex.wwrc.Dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;


import com.alvedex.wwrc.AppChecks;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.StandInTest;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

/**
 * The dashboard's pending items (issue 4): an invitation to answer, a staff leave to decide and a
 * leave result to acknowledge, each in its dialog, one after another, each answer reaching the
 * stand-in.
 */
public class PendingItemsTest extends StandInTest {

    /** Ben invites Alice to an entry tomorrow; its id. */
    private static int benInvitesAlice() throws Exception {
        String start = com.alvedex.wwrc.Utils.Utils.setToUTCDate("yyyy", "yyyy-MM-dd'T'HH:mm:ss'Z'", new java.util.Date(System.currentTimeMillis() + 86400000L));
        String end = com.alvedex.wwrc.Utils.Utils.setToUTCDate("yyyy", "yyyy-MM-dd'T'HH:mm:ss'Z'", new java.util.Date(System.currentTimeMillis() + 90000000L));
        JsonObject answer = JsonParser.parseString(call("POST", "/mintranet/api/Calendar", token(BEN),
                "Title=Budget+review&Description=Q1&AllDay=false&CalendarFrom=" + start + "&CalendarTo=" + end + "&Location=Room+2&Attendees[0]=1")).getAsJsonObject();
        return answer.get("Id").getAsInt();
    }

    private static JsonObject aliceAsAttendee(int calendarId) throws Exception {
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
        DashboardTest.awaitDialog(dashboard, DashboardCalendarDialogFragment.class).findViewById(R.id.btnAccept).performClick();
        Dialog accept = DashboardTest.awaitDialog(dashboard, DashboardCalendarAcceptDialogFragment.class);
        ((android.widget.Spinner) accept.findViewById(R.id.spReminder)).setSelection(2);
        accept.findViewById(R.id.btnSubmit).performClick();
        await("the answer", () -> {
            try {
                return aliceAsAttendee(id).get("Status").getAsString().equals("attend");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertNotNull(aliceAsAttendee(id).get("Reminder"));

        // next: Ben approved Alice's leave of October
        DashboardTest.awaitDialog(dashboard, DashboardMyLeaveDialogFragment.class).findViewById(R.id.acknowledge).performClick();
        await("the read", () -> AppChecks.tracked("leave", "read", 1));
    }

    @Test
    public void laterLeavesTheInvitationOpenAndShowsTheNextItem() throws Exception {
        int id = benInvitesAlice();
        DashboardActivity dashboard = DashboardTest.dashboard(EMAIL);
        DashboardTest.awaitDialog(dashboard, DashboardCalendarDialogFragment.class).findViewById(R.id.btnLater).performClick();
        assertNotNull(DashboardTest.awaitDialog(dashboard, DashboardMyLeaveDialogFragment.class));
        assertEquals("pending", aliceAsAttendee(id).get("Status").getAsString());
    }

    @Test
    public void cancelledEntryIsRejectedAndKeptOrRemoved() throws Exception {
        int id = benInvitesAlice();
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
        assertEquals(false, aliceAsAttendee(id).get("RemoveFromList").getAsBoolean());
    }

    @Test
    public void staffLeaveIsRejectedOnlyWithARemarkThenApproved() throws Exception {
        DashboardActivity dashboard = DashboardTest.dashboard(BEN);
        // Eva's pending leave, whose approver is Ben
        DashboardTest.awaitDialog(dashboard, DashboardEmployeeLeaveDialogFragment.class).findViewById(R.id.btnReject).performClick();
        DashboardTest.awaitDialog(dashboard, DashboardEmployeeLeaveApproveRejectDialogFragment.class).findViewById(R.id.btnSubmit).performClick();
        await("the refusal", () -> "Remarks field is required".equals(errorMessage(dashboard)));
        assertEquals("pending", serverTable("leaves").get(1).getAsJsonObject().get("Status").getAsString());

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
        assertTrue(serverTable("leaves").get(1).getAsJsonObject().get("StatusRemark").getAsString().contains("Get well soon"));
    }
}
