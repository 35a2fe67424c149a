/*
 * Screen where the user picks a status and an employee name for filtering the employee leave list.
 * Status choices come from the fixed getStatus list. Employee names load asynchronously through a
 * CursorLoader on LeaveProvider that leaves out the current profile's name, and they fill
 * leaveLists behind a leading "All" entry. Pressing OK packs both choices into
 * EmployeeFilteredData and returns them with RESULT_OK, while the toolbar arrow closes the screen
 * without a result.
 */
package com.alvedex.wwrc.Leave;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.alvedex.wwrc.Profile.Profile;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class EmployeeLeaveFilterActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor>{

    private Toolbar toolbar;
    private LinearLayout btnOk;
    private Spinner sStatus, sEmployee;
    private Profile profile;
    private StatusAdapter statusAdapter;
    private EmployeeSpinnerAdapter employeeSpinnerAdapter;
    /**
     * The same list instance is handed to employeeSpinnerAdapter, so clearing or filling it here
     * and then calling notifyDataSetChanged updates the spinner.
     */
    private List<Leave> leaveLists = new ArrayList<>();
    private String profileName;
    /**
     * Loader id; the callbacks act only on loaders carrying this id.
     */
    private int mLoaderId = 1026;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_leave_filter);

        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        TextView tvTitle = (TextView) findViewById(R.id.txtTitle);
        tvTitle.setText(getResources().getString(R.string.title_activity_filter));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.mipmap.action_arrow_prev_white);
        toolbar.setNavigationOnClickListener(toolbarOnClickListener);

        sStatus = (Spinner) findViewById(R.id.sStatus);
        statusAdapter = new StatusAdapter(getStatus(), this);
        sStatus.setAdapter(statusAdapter);

        sEmployee = (Spinner) findViewById(R.id.sEmployee);
        // The resource argument is 0 because the adapter's getView and getDropDownView inflate
        // their own layouts.
        employeeSpinnerAdapter = new EmployeeSpinnerAdapter(this, 0 , leaveLists);
        sEmployee.setAdapter(employeeSpinnerAdapter);

        btnOk = (LinearLayout) findViewById(R.id.btnOk);
        btnOk.setOnClickListener(btnOkOnClickListener);

        // profileName must be set before initLoader, because onCreateLoader binds it as the
        // selection argument and initLoader may call it right away.
        profile = Utils.getProfile(this);
        profileName = profile.getName();

        getSupportLoaderManager().initLoader(mLoaderId, null, this);

    }

    private View.OnClickListener btnOkOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            EmployeeFilteredData data = new EmployeeFilteredData();
            // The status is sent as its displayed label, for example "Unread, Pending", and the
            // fragment matches it by exact text.
            data.setStatus(sStatus.getSelectedItem().toString());
            // The selected position indexes leaveLists directly. This works because index 0 is the
            // "All" entry added in onLoadFinished. Before the names arrive, "All" is used.
            int position = sEmployee.getSelectedItemPosition();
            data.setCustomerName(position >= 0 && position < leaveLists.size()
                    ? leaveLists.get(position).getName() : "All");

            Intent intent = new Intent();
            // The key must match the one EmployeeLeaveFragment reads.
            intent.putExtra("Employee Leave Filtered Data", data);
            setResult(RESULT_OK, intent);
            finish();

        }
    };

    private View.OnClickListener toolbarOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Finishing without setResult gives the caller RESULT_CANCELED, so
            // EmployeeLeaveFragment keeps its current filter.
            finish();
        }
    };


    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        if (id == mLoaderId) {
            // GROUP BY is written inside the selection text, so it collapses duplicate names only
            // if the provider places the selection into SQL unchanged. Rows named A, A and B plus
            // the user's own name would come back as A and B, sorted by "name ASC".
            String selection = "name != ? GROUP BY name";
            return new CursorLoader(this,
                    LeaveProvider.CONTENT_URI,
                    null,
                    selection,
                    new String[]{profileName},
                    "name ASC");
        }
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (loader.getId() == mLoaderId){
            //**************************All Spinner*******************
            Leave leave = new Leave();
            leave.setName("All");
            // The list is cleared first so that a repeated delivery from the loader, for example
            // after the data changes, does not duplicate names.
            leaveLists.clear();
            leaveLists.add(0, leave);
            leaveLists.addAll(Leave.getLeaveList(this, data));
            employeeSpinnerAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    /**
     * List order sets the spinner positions, so "Unread, Pending" at index 0 is the default
     * selection. The labels must match the strings compared in
     * EmployeeLeaveFragment.selectedStatus.
     */
    public static ArrayList<String> getStatus(){
        ArrayList<String> list = new ArrayList<String>();
        list.add("Unread, Pending");
        list.add("All");
        list.add("Pending");
        list.add("Approved");
        list.add("Rejected");
        list.add("Cancelled");
        return list;
    }


}
