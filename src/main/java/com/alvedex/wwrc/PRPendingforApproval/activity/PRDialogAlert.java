/*
 * Shows a non-cancelable confirmation dialog from the so_alert_dialog layout with the given title.
 * The cancel button only dismisses it. The OK button passes the country, company, credentials,
 * number, date and status to HttpHelper.getApproveSOStatus, with this class's simple name as tag
 * and an empty final argument, then dismisses the dialog once that call returns. Because the back
 * button cannot dismiss it, one of the two buttons must close it.
 */
package com.alvedex.wwrc.PRPendingforApproval.activity;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.alvedex.wwrc.R;
import com.alvedex.wwrc.SoPendingForApproval.webapi.HttpHelper;

public class PRDialogAlert {

    private String TAG = PRDialogAlert.class.getSimpleName();

    public void showDialog(final Activity activity, String title, final String country, final String company, final String email,
                           final String password, final int SONum, final String strDate, final String status)
    {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.so_alert_dialog);

        TextView alertTitle = (TextView)dialog.findViewById(R.id.alert_titleDialog); //alert title
        alertTitle.setText(title);

        Button noBtn = (Button) dialog.findViewById(R.id.alert_cancelBtn);
        noBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button yesBtn = (Button) dialog.findViewById(R.id.alert_okBtn);
        yesBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                HttpHelper.getApproveSOStatus(activity,TAG,country,company,email,password,SONum,strDate,status,"");
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
