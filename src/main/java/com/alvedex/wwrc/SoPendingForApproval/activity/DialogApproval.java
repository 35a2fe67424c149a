/*
 * Shows a modal dialog that sums up a sales order: its number, customer name, total and remark,
 * under a title taken from the message. showDialog must run before passData, because passData
 * writes into the TextView fields that showDialog looks up, and those fields are null until then.
 * The OK button only closes the dialog.
 */
package com.alvedex.wwrc.SoPendingForApproval.activity;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.alvedex.wwrc.R;

import java.text.DecimalFormat;

public class DialogApproval {
    TextView tvSoNo, tvName, tvSales, tvRemark, tvTitle;

    private DecimalFormat df2;

    public void showDialog(SalesOrderDetails activity, String msg) {
        final Dialog approvalDialog = new Dialog(activity);
        approvalDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        approvalDialog.setCancelable(false);
        approvalDialog.setContentView(R.layout.so_approval_dialog);

        tvSoNo = (TextView) approvalDialog.findViewById(R.id.so_no);
        tvName = (TextView) approvalDialog.findViewById(R.id.card_name);
        tvSales = (TextView) approvalDialog.findViewById(R.id.doc_total);
        tvRemark = (TextView) approvalDialog.findViewById(R.id.remark);

        tvTitle = (TextView) approvalDialog.findViewById(R.id.approval_titleDialog);
        tvTitle.setText(msg);

        Button okBtn = (Button) approvalDialog.findViewById(R.id.approval_okBtn);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                approvalDialog.dismiss();
            }
        });

        approvalDialog.show();
    }

    public void passData(String sONo, String name, String sales, String remark) {
        tvSoNo.setText(sONo);
        tvName.setText(name);
        df2 = new DecimalFormat("#,###.00");
        // The sales total is shown exactly as passed; no formatting is applied to it here.
        tvSales.setText(sales);
        tvRemark.setText(remark);
    }


}
