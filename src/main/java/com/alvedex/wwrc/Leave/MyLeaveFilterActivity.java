/*
 * A filter screen for the user's own leaves: a spinner lists the status labels from getStatus, and
 * OK returns the chosen label to the calling activity. OK wraps the selection in a
 * MyLeaveFilteredData under the extra "My Leave Filtered Data", sets RESULT_OK and finishes. The
 * toolbar's back arrow finishes without setting a result, so the caller sees RESULT_CANCELED.
 */
package com.alvedex.wwrc.Leave;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.alvedex.wwrc.R;

import java.util.ArrayList;

public class MyLeaveFilterActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private Spinner sStatus;
    private LinearLayout btnOk;

    private StatusAdapter statusAdapter;

    private View.OnClickListener btnOkOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            MyLeaveFilteredData data = new MyLeaveFilteredData();

            // Stores the string form of whatever StatusAdapter returns for the selected position.
            data.setStatus(sStatus.getSelectedItem().toString());

            Intent intent = new Intent();

            intent.putExtra("My Leave Filtered Data", data);

            setResult(Activity.RESULT_OK, intent);

            finish();

        }
    };

    private AdapterView.OnItemSelectedListener sStatusOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    private View.OnClickListener toolbarOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            finish();

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_leave_filter);

        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);

        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setText(getResources().getString(R.string.title_activity_filter));

        // The built-in title is hidden because the layout's own txtTitle shows the screen name.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.mipmap.action_arrow_prev_white);
        toolbar.setNavigationOnClickListener(toolbarOnClickListener);

        sStatus = (Spinner) findViewById(R.id.sStatus);
        statusAdapter = new StatusAdapter(getStatus(), this);
        sStatus.setAdapter(statusAdapter);
        sStatus.setOnItemSelectedListener(sStatusOnItemSelectedListener);

        btnOk = (LinearLayout) findViewById(R.id.btnOk);
        btnOk.setOnClickListener(btnOkOnClickListener);

    }

    /**
     * Public and static, so it can be called without an instance. The order fixes the spinner
     * positions, with "Unread, Pending" first and therefore selected when the screen opens.
     */
    public static ArrayList<String> getStatus() {

        ArrayList<String> data = new ArrayList<>();

        data.add("Unread, Pending");
        data.add("All");
        data.add("Pending");
        data.add("Approved");
        data.add("Rejected");
        data.add("Cancelled");

        return data;

    }
}
