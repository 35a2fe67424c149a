/*
 * Shows a non-cancelable dialog with the pr_reject_dialog layout and the given title over the
 * PurchaseRequestDetails context; its OK button only dismisses the dialog and leaves that context
 * open, unlike the approve dialog, which also finishes its activity.
 */
package com.alvedex.wwrc.PRPendingforApproval.activity;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.alvedex.wwrc.R;

public class PRDialogReject {
    public void showDialog(final PurchaseRequestDetails context, String title)
    {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.pr_reject_dialog);

        TextView titleText = (TextView)dialog.findViewById(R.id.reject_titleDialog); //alert title
        titleText.setText(title);

        Button okBtn = (Button) dialog.findViewById(R.id.reject_okBtn);
        okBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

}
