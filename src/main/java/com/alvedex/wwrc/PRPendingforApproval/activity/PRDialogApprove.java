/*
 * Shows a non-cancelable dialog that summarises a purchase request and closes its activity on OK.
 * showDialog must be called before passData: it creates the dialog and assigns the text view
 * fields that passData fills, so calling passData first meets null fields and throws
 * NullPointerException. Each showDialog call replaces those fields with the new dialog's views.
 * The OK button dismisses the dialog and then finishes the activity given to showDialog.
 */
package com.alvedex.wwrc.PRPendingforApproval.activity;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.alvedex.wwrc.R;

public class PRDialogApprove {
    TextView tvPRNO,tvPRDate,tvPRSuppName,tvPRDocTotal,tvPRRemark,titleText;

    public void showDialog(final Activity context, String title)
    {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.pr_approve_dialog);

        tvPRNO = (TextView) dialog.findViewById(R.id.approve_msg_pr_no);
        tvPRDate = (TextView) dialog.findViewById(R.id.approve_msg_pr_date);
        tvPRSuppName = (TextView) dialog.findViewById(R.id.approve_msg_supp_name);
        tvPRDocTotal = (TextView) dialog.findViewById(R.id.approve_msg_pr_amt);
        tvPRRemark = (TextView) dialog.findViewById(R.id.approve_msg_remark);

        titleText = (TextView)dialog.findViewById(R.id.approve_titleDialog); //alert title
        titleText.setText(title);

        Button okBtn = (Button) dialog.findViewById(R.id.approve_okBtn);
        okBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                context.finish();
            }
        });

        dialog.show();
    }

    public void passData(String PRNo, String PRDate, String PRSuppName, String PRDocTotal, String PRRemark)
    {
        tvPRNO.setText(PRNo);
        tvPRDate.setText(PRDate);
        tvPRSuppName.setText(PRSuppName);
        tvPRDocTotal.setText(PRDocTotal);
        tvPRRemark.setText(PRRemark);
    }
}
