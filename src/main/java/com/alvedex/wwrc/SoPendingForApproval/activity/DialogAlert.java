/*
 * Shows a modal stock-alert dialog on the given activity, with the passed message as its title
 * text. It cannot be closed with the back key or an outside touch, and its cancel and OK buttons
 * both only close it.
 */
package com.alvedex.wwrc.SoPendingForApproval.activity;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.alvedex.wwrc.R;

public class DialogAlert {
    /**
     * Each call builds and shows a new Dialog; nothing is kept on the instance between calls.
     */
    public void showDialog(SalesOrderDetails activity, String msg) {
        final Dialog alertDialog = new Dialog(activity);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setCancelable(false);
        alertDialog.setContentView(R.layout.so_alert_dialog);

        TextView text = (TextView) alertDialog.findViewById(R.id.alert_titleDialog);
        text.setText(msg);

        Button cancelBtn = (Button) alertDialog.findViewById(R.id.alert_cancelBtn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        Button okBtn = (Button) alertDialog.findViewById(R.id.alert_okBtn);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }
}
