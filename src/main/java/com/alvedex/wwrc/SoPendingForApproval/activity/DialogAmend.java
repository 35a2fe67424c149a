/*
 * Shows a modal dialog where the user types a remark for a sales order and submits it through
 * HttpHelper.putRequestAmend, together with the country, company and order number stored by
 * passData. Cancel only closes the dialog. Submit sends the request and closes the dialog at once,
 * without waiting for any result.
 */
package com.alvedex.wwrc.SoPendingForApproval.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alvedex.wwrc.R;
import com.alvedex.wwrc.SoPendingForApproval.webapi.HttpHelper;

public class DialogAmend {

    Context context;
    EditText etRemark;
    /**
     * This is the tag passed to HttpHelper; it is taken from SalesOrderDetails, the activity that
     * hosts the dialog.
     */
    String TAG = SalesOrderDetails.class.getSimpleName();
    String Country;
    String Company;
    String SONum;

    public void showDialog(SalesOrderDetails activity, String msg) {
        final Dialog amendDialog = new Dialog(activity);
        amendDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        amendDialog.setCancelable(false);
        amendDialog.setContentView(R.layout.so_amend_dialog);

        etRemark = (EditText) amendDialog.findViewById(R.id.editText);

        TextView text = (TextView) amendDialog.findViewById(R.id.amend_titleDialog);
        text.setText(msg);

        Button cancelBtn = (Button) amendDialog.findViewById(R.id.amend_cancelBtn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                amendDialog.dismiss();
            }
        });

        Button submitBtn = (Button) amendDialog.findViewById(R.id.amend_submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String comment = etRemark.getText().toString();
                // Sends whatever passData stored at the time of the click; if passData was never
                // called, all three values are null. An untouched remark box is sent as an empty
                // string.
                HttpHelper.putRequestAmend(SalesOrderDetails.salesOrderDetails,TAG,Country,Company,SONum,comment);
                amendDialog.dismiss();
            }
        });

        amendDialog.show();
    }

    public void passData(String country, String company, String sONum) {
        Country = country;
        Company = company;
        SONum = sONum;
    }
}
