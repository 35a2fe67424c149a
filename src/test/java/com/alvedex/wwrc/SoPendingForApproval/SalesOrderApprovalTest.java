/*
 * Exercises the screens for sales orders waiting for approval: the pending list, the order details
 * with their overdue amounts, approving, amending with a remark, and a push message that opens the
 * list. Each test signs in, builds the list and waits for its rows. The open helper then taps the
 * row with the wanted SO number and builds the details screen from the intent that tap started.
 * Outcomes are read from the latest dialog's title and from the server's sapSalesOrders table,
 * where these tests find 5003 at index 2 and 5004 at index 3. The SAP URL property is swapped only
 * inside try and put back in finally.
 */
package com.alvedex.wwrc.SoPendingForApproval;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.Notification.MyFirebaseMessagingService;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Sales.SapTest;
import com.alvedex.wwrc.SoPendingForApproval.activity.SalesOrderDetails;
import com.alvedex.wwrc.SoPendingForApproval.activity.SoPendingForApprovalActivity;
import com.alvedex.wwrc.Utils.Utils;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * SOs awaiting Ben's approval: Alice's 5003 (2 air filters for CAHAYA) and 5004 (50
 * cable ties, below their minimum stock, for ACME, which has 2,000 outstanding for two months).
 */
public class SalesOrderApprovalTest extends SapTest {
    @Test
    public void pendingSoWithOverdueApprovedAfterStockWarning() throws Exception {
        sapSignedIn(BEN);
        SoPendingForApprovalActivity list = Robolectric.buildActivity(SoPendingForApprovalActivity.class).setup().get();
        RecyclerView orders = list.findViewById(R.id.rvList);
        // Both orders awaiting approval must load before one is opened.
        await("the SOs", () -> orders.getAdapter().getItemCount() == 2);
        SalesOrderDetails so = open(list, orders, "5004");
        // The overdue is split by age: 2,000.00 in the 60-day column and 0.00 below 30 days.
        await("the overdue", () -> text(so, R.id.overdue_60).equals("2,000.00"));
        assertEquals("0.00", text(so, R.id.overdue_below30));

        so.findViewById(R.id.btn_approval).performClick();
        // Approving an order with lines below minimum stock first asks for confirmation in a
        // warning dialog.
        Dialog warning = ShadowDialog.getLatestDialog();
        assertEquals("Stock alert for certain items, are you confirm the approval?", ((TextView) warning.findViewById(R.id.alert_titleDialog)).getText().toString());
        warning.findViewById(R.id.alert_okBtn).performClick();
        assertEquals("Success", result());
        assertEquals("Approved", serverTable("sapSalesOrders").get(3).getAsJsonObject().get("Status").getAsString());

        // A new list screen reloads from the server, and with 5004 approved only one order is
        // left.
        SoPendingForApprovalActivity again = Robolectric.buildActivity(SoPendingForApprovalActivity.class).setup().get();
        RecyclerView left = again.findViewById(R.id.rvList);
        await("the SO left", () -> left.getAdapter().getItemCount() == 1);
    }

    @Test
    public void amendWithoutRemarkIsRefusedThenSentBack() throws Exception {
        sapSignedIn(BEN);
        SoPendingForApprovalActivity list = Robolectric.buildActivity(SoPendingForApprovalActivity.class).setup().get();
        RecyclerView orders = list.findViewById(R.id.rvList);
        await("the SOs", () -> orders.getAdapter().getItemCount() == 2);
        SalesOrderDetails so = open(list, orders, "5003");

        so.findViewById(R.id.btn_amend).performClick();
        Dialog amend = ShadowDialog.getLatestDialog();
        // Submitting the amend dialog with an empty remark is refused and the dialog stays open,
        // so the same dialog is filled and submitted again.
        amend.findViewById(R.id.amend_submitBtn).performClick();
        await("the refusal", () -> "Remark is required.".equals(errorMessage(so)));
        ((EditText) amend.findViewById(R.id.editText)).setText("Two more filters");
        amend.findViewById(R.id.amend_submitBtn).performClick();
        assertEquals("Success", result());
        // An amended order goes back as Rejected, with the remark stored.
        assertEquals("Rejected", serverTable("sapSalesOrders").get(2).getAsJsonObject().get("Status").getAsString());
        assertEquals("Two more filters", serverTable("sapSalesOrders").get(2).getAsJsonObject().get("Remarks").getAsString());
    }

    @Test
    public void onlyTheApproverMayApprove() throws Exception {
        // The other sales person sees the same two orders but is not the approver, so the server
        // refuses the approval.
        sapSignedIn("alice@wwrc.example");
        SoPendingForApprovalActivity list = Robolectric.buildActivity(SoPendingForApprovalActivity.class).setup().get();
        RecyclerView orders = list.findViewById(R.id.rvList);
        await("Alice's SOs", () -> orders.getAdapter().getItemCount() == 2);
        SalesOrderDetails so = open(list, orders, "5003");
        so.findViewById(R.id.btn_approval).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_okBtn).performClick();
        assertEquals("Failed", result());
        // The refusal reason shows in the result dialog's remark field, and the order stays
        // Pending.
        assertEquals("You are not the approver of sales order 5003.", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.remark));
        assertEquals("Pending", serverTable("sapSalesOrders").get(2).getAsJsonObject().get("Status").getAsString());
    }

    @Test
    public void approvalThatCannotReachSapLeavesTheScreenUsable() throws Exception {
        sapSignedIn(BEN);
        SoPendingForApprovalActivity list = Robolectric.buildActivity(SoPendingForApprovalActivity.class).setup().get();
        RecyclerView orders = list.findViewById(R.id.rvList);
        await("the SOs", () -> orders.getAdapter().getItemCount() == 2);
        SalesOrderDetails so = open(list, orders, "5003");
        // Waits until the details finish loading before the SAP URL changes, so only the approval
        // request goes to the unreachable path.
        await("the overdue", () -> text(so, R.id.overdue_below30).length() > 0);
        String sap = System.getProperty("wwrc.sap.url");
        // Replacing the service path points the approval call at a path that does not answer as
        // the service.
        System.setProperty("wwrc.sap.url", sap.replace("SAP_WEBSERVICE", "SAP_DOWN"));
        try {
            so.findViewById(R.id.btn_approval).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.alert_okBtn).performClick();
            await("the error", () -> ShadowToast.getTextOfLatestToast() != null);
        } finally {
            System.setProperty("wwrc.sap.url", sap);
        }
        // FLAG_NOT_TOUCHABLE must be cleared after the failure, so the screen takes touches again.
        assertEquals(0, so.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    @Test
    public void soPushInANewProcessStoresThePendingSosAndOpensTheirList() {
        signedIn(BEN);
        // Clears the login country as sapSignedIn does, but builds no dashboard, so the push
        // service must work without one.
        Utils.loginCountry = "";
        RemoteMessage push = new RemoteMessage.Builder("push").addData("module", "SO").addData("id", "104").addData("body", "SO 5004 awaits your approval").build();
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(push);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by the id 123456789 that the service posts it under.
        await("the notification", () -> shadowOf(manager).getNotification(123456789) != null);
        // The saved intent of the notification's PendingIntent is the one a tap would start.
        Intent open = shadowOf(shadowOf(manager).getNotification(123456789).contentIntent).getSavedIntent();
        assertEquals(SoPendingForApprovalActivity.class.getName(), open.getComponent().getClassName());
        RecyclerView listed = Robolectric.buildActivity(SoPendingForApprovalActivity.class, open).setup().get().findViewById(R.id.rvList);
        await("the SOs", () -> listed.getAdapter().getItemCount() == 2);
    }

    private static SalesOrderDetails open(SoPendingForApprovalActivity list, RecyclerView orders, String soNo) {
        int position = 0;
        // Checks rows in order until one shows the SO number; if none does, row fails once
        // position passes the last row.
        while (!text(row(orders, position), R.id.so_num).equals(soNo)) {
            position++;
        }
        clickRow(orders, position);
        // Builds the details screen from the intent the row tap recorded, then waits until it
        // shows the same SO number.
        SalesOrderDetails so = Robolectric.buildActivity(SalesOrderDetails.class, shadowOf(list).getNextStartedActivity()).setup().get();
        await("the SO's lines", () -> text(so, R.id.so_num).equals(soNo));
        return so;
    }

    /** The title of the result dialog once it shows. */
    private static String result() {
        // Waits until the latest dialog has the result title view before reading it.
        await("the result", () -> ShadowDialog.getLatestDialog().findViewById(R.id.approval_titleDialog) != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.approval_titleDialog)).getText().toString();
    }
}
