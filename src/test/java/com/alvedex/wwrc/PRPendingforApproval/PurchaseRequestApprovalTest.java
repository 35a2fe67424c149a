/*
 * Covers purchase requests awaiting approval: listing them, approving one, rejecting with and
 * without a remark, and a PR push. open taps a row, builds the details screen from the intent the
 * list started and waits until its PR number loads. awaitResult waits for the outcome dialog, and
 * pr reads a request's server record by doc entry. After each action the test checks the dialog
 * title and the record's Status, and after the approval it lists again to see one PR fewer.
 */
package com.alvedex.wwrc.PRPendingforApproval;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.PRPendingforApproval.activity.PRPendingForApprovalActivity;
import com.alvedex.wwrc.Notification.MyFirebaseMessagingService;
import com.alvedex.wwrc.PRPendingforApproval.activity.PurchaseRequestDetails;
import com.alvedex.wwrc.PRPendingforApproval.provider.PrPendingForApprovalProvider;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Sales.SapTest;
import com.alvedex.wwrc.Utils.Utils;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * PRs awaiting Ben's approval: 9001 (20 air filters, a quotation file) and 9002.
 */
public class PurchaseRequestApprovalTest extends SapTest {
    @Test
    public void pendingPrsThenAPrsLinesApproved() throws Exception {
        sapSignedIn(BEN);
        PRPendingForApprovalActivity list = Robolectric.buildActivity(PRPendingForApprovalActivity.class).setup().get();
        RecyclerView prs = list.findViewById(R.id.rvPRlist);
        await("the PRs", () -> prs.getAdapter().getItemCount() == 2);

        // Position 0 is PR 9001, and its document total and quotation flag appear on the details
        // screen.
        PurchaseRequestDetails pr = open(list, prs, 0);
        assertEquals("9001", text(pr, R.id.pr_num));
        assertEquals("1,600.00", text(pr, R.id.pr_doc_total));
        assertEquals("Y", text(pr, R.id.quotation_file_desc));
        pr.findViewById(R.id.btn_approve).performClick();
        // The approve button asks for confirmation, and OK on the latest dialog sends the
        // approval.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_okBtn).performClick();
        assertEquals("PR Approval Successful", awaitResult(R.id.approve_titleDialog));
        assertEquals("Approved", pr(201).get("Status").getAsString());

        PRPendingForApprovalActivity again = Robolectric.buildActivity(PRPendingForApprovalActivity.class).setup().get();
        RecyclerView left = again.findViewById(R.id.rvPRlist);
        // A freshly built list shows one PR, because the approved one is no longer pending.
        await("the PR left", () -> left.getAdapter().getItemCount() == 1);
    }

    @Test
    public void rejectWithoutRemarkIsRefusedThenRejected() throws Exception {
        sapSignedIn(BEN);
        PRPendingForApprovalActivity list = Robolectric.buildActivity(PRPendingForApprovalActivity.class).setup().get();
        RecyclerView prs = list.findViewById(R.id.rvPRlist);
        await("the PRs", () -> prs.getAdapter().getItemCount() == 2);
        PurchaseRequestDetails pr = open(list, prs, 1);

        pr.findViewById(R.id.btn_reject).performClick();
        // The confirm dialog is kept so that its OK can be pressed again after the remark is
        // entered.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.alert_okBtn).performClick();
        // With an empty remark the rejection is refused, and the server record stays Pending.
        await("the refusal", () -> "Remark is required.".equals(errorMessage(pr)));
        assertEquals("Pending", pr(202).get("Status").getAsString());

        ((EditText) pr.findViewById(R.id.pr_editText)).setText("Buy from the usual supplier");
        // Pressing OK on the same dialog again sends the rejection, this time with the remark.
        confirm.findViewById(R.id.alert_okBtn).performClick();
        assertEquals("PR Rejected Successful", awaitResult(R.id.approve_titleDialog));
        assertEquals("Rejected", pr(202).get("Status").getAsString());
        // The entered remark is stored as Remarks on record 202.
        assertEquals("Buy from the usual supplier", pr(202).get("Remarks").getAsString());
    }

    @Test
    public void prPushInANewProcessStoresThePendingPrsAndOpensTheirList() {
        // This test uses plain signedIn instead of sapSignedIn and clears loginCountry, so the
        // push is handled as in a newly started process.
        signedIn(BEN);
        Utils.loginCountry = "";
        RemoteMessage push = new RemoteMessage.Builder("push").addData("module", "PR").addData("id", "201").addData("body", "PR 9001 awaits your approval").build();
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(push);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The PR notification is posted under the id 123456789, so it is looked up by that id.
        await("the notification", () -> shadowOf(manager).getNotification(123456789) != null);
        Intent open = shadowOf(shadowOf(manager).getNotification(123456789).contentIntent).getSavedIntent();
        assertEquals(PRPendingForApprovalActivity.class.getName(), open.getComponent().getClassName());
        // Both pending PRs are stored by the push handling before the list is opened.
        try (Cursor prs = RuntimeEnvironment.getApplication().getContentResolver().query(PrPendingForApprovalProvider.CONTENT_URI, null, null, null, null)) {
            assertEquals(2, prs.getCount());
        }
        // The list is built from the notification's own intent and shows both stored PRs.
        RecyclerView listed = Robolectric.buildActivity(PRPendingForApprovalActivity.class, open).setup().get().findViewById(R.id.rvPRlist);
        await("the PRs", () -> listed.getAdapter().getItemCount() == 2);
    }

    private static PurchaseRequestDetails open(PRPendingForApprovalActivity list, RecyclerView prs, int position) {
        clickRow(prs, position);
        PurchaseRequestDetails pr = Robolectric.buildActivity(PurchaseRequestDetails.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // pr_num stays empty until the PR's lines load, so a non-empty number means the details
        // screen is ready.
        await("the PR's lines", () -> text(pr, R.id.pr_num).length() > 0);
        return pr;
    }

    /** The title of the result dialog once it shows. */
    static String awaitResult(int title) {
        // Polls the latest dialog until it contains the given view, then reads its text.
        await("the result", () -> ShadowDialog.getLatestDialog().findViewById(title) != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(title)).getText().toString();
    }

    private static JsonObject pr(int docEntry) throws Exception {
        // Doc entries start at 201, so entry 201 maps to index 0 of the server table and 202 maps
        // to index 1.
        return com.alvedex.wwrc.StandInTest.serverTable("sapPurchaseRequests").get(docEntry - 201).getAsJsonObject();
    }
}
