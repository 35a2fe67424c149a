/*
 * Shows one leave application and offers only the actions its state allows. onCreate draws the
 * leave from the intent extra at once, then a CursorLoader on LeaveProvider redraws it whenever
 * the stored row with that leave_id changes, while onResume asks the server for a fresh copy.
 * setLeave is the one place that fills the fields and picks the buttons, so the first draw and
 * every reload follow the same rules. Every button that leaves this screen hands on page, myType
 * and employeeType so the list can reopen as it was.
 */
package com.alvedex.wwrc.Leave;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.Utils;

/**
 * One leave, as the extra "leave" carries it and as LeaveProvider holds it once refetched. The
 * applicant may edit or cancel a pending leave; its superior (isEmployeeLeave without isBoss) may
 * approve or reject it. A cancelled leave (isCancelled) offers nothing. Leaving returns to
 * LeaveActivity on tab "page" with the list filters myType and employeeType; a negative page, as
 * the calendar passes, returns to the screen that opened this one.
 */
public class EditApplicationActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Passed as the tag to each HttpHelper call below.
     */
    private String TAG = "EDIT APPLICATION";
    private Leave leave;
    /**
     * Filled once from the extras in onCreate; setLeave combines them with the leave's status to
     * choose the buttons.
     */
    private boolean isCancelled, isEmployeeLeave, isBoss;
    /**
     * Tab and list filters carried through, so every exit path can rebuild LeaveActivity as it
     * was; page also decides where onBackPressed goes.
     */
    private int page, myType, employeeType;
    private TextView txtError;

    private View.OnClickListener toolbarOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };

    private View.OnClickListener btnEditOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The form gets only the id plus the list state, not the Leave object, and this screen
            // finishes, so it is not left on the stack under the form.
            Intent intent = new Intent(EditApplicationActivity.this, ApplicationActivity.class);
            intent.putExtra("id", leave.getId());
            intent.putExtra("page", page);
            intent.putExtra("myType", myType);
            intent.putExtra("employeeType", employeeType);
            startActivity(intent);
            finish();
        }
    };

    private View.OnClickListener btnCancelOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LeaveCancelDialogFragment.newInstance(leave, EditApplicationActivity.this,
                    getString(R.string.leave_cancel_message), page, getSupportFragmentManager())
                    .show(getSupportFragmentManager(), "");
        }
    };

    private View.OnClickListener btnApproveOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // status 2 = approve
            RemarksDialogFragment.newInstance(2, leave.getId(), EditApplicationActivity.this, page)
                    .show(getSupportFragmentManager(), "");
        }
    };

    private View.OnClickListener btnRejectOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // status 3 = reject
            RemarksDialogFragment.newInstance(3, leave.getId(), EditApplicationActivity.this, page)
                    .show(getSupportFragmentManager(), "");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_application);

        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        ((TextView) toolbar.findViewById(R.id.txtTitle)).setText(getResources().getString(R.string.title_activity_leave));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.mipmap.action_arrow_prev_white);
        toolbar.setNavigationOnClickListener(toolbarOnClickListener);

        Intent intent = getIntent();
        // getParcelableExtra gives null when the extra is missing, and everything below reads
        // leave without a check, so every caller must pass it.
        leave = intent.getParcelableExtra("leave");
        isCancelled = intent.getBooleanExtra("isCancelled", false);
        isEmployeeLeave = intent.getBooleanExtra("isEmployeeLeave", false);
        isBoss = intent.getBooleanExtra("isBoss", false);
        // Missing extras default to 0, so back then opens LeaveActivity on tab 0.
        page = intent.getIntExtra("page", 0);
        myType = intent.getIntExtra("myType", 0);
        employeeType = intent.getIntExtra("employeeType", 0);

        txtError = (TextView) findViewById(R.id.txtError);
        // Starts hidden; the view is handed to the refetch in onResume, which can use it.
        txtError.setVisibility(View.GONE);
        findViewById(R.id.btnEdit).setOnClickListener(btnEditOnClickListener);
        findViewById(R.id.btnCancel).setOnClickListener(btnCancelOnClickListener);
        findViewById(R.id.btnApprove).setOnClickListener(btnApproveOnClickListener);
        findViewById(R.id.btnReject).setOnClickListener(btnRejectOnClickListener);
        // Draws the extra's copy at once, before the stored row or the server answer arrive.
        setLeave();

        // getGsonReading runs only when the leave_read switch is on, and once per onCreate, unlike
        // the refetch, which runs on every resume.
        if (Utils.getStatus("leave_read", this)) {
            HttpHelper.getGsonReading(this, leave.getId(), TAG);
        }
        // Shows the stored row, and again whenever the refetch below updates it.
        getSupportLoaderManager().initLoader(0, null, this);
    }

    private void setLeave() {
        ((TextView) findViewById(R.id.txtName)).setText(leave.getName());
        ((TextView) findViewById(R.id.txtDep)).setText(leave.getDepartment());
        ((TextView) findViewById(R.id.txtPosition)).setText(leave.getPosition());
        ((TextView) findViewById(R.id.txtApprover)).setText(leave.getSuperior());
        ((TextView) findViewById(R.id.txtType)).setText(leave.getType());
        ((TextView) findViewById(R.id.txtFromDate)).setText(Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "dd MMMM yyyy", leave.getLeaveFrom()));
        ((TextView) findViewById(R.id.txtToDate)).setText(Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "dd MMMM yyyy", leave.getLeaveTo()));
        ((TextView) findViewById(R.id.txtDays)).setText(String.valueOf(leave.getLeaveDays()));
        ((TextView) findViewById(R.id.txtRemarks)).setText(leave.getRemarks());
        ((TextView) findViewById(R.id.txtStatus)).setText(leave.getStatus());
        ((TextView) findViewById(R.id.txtStatusRemarks)).setText(leave.getStatusRemark());

        // The constant comes first, so a null status counts as not pending instead of throwing;
        // the match is exact, so "Pending" is not pending. Example: status "pending" with
        // isEmployeeLeave false shows edit and cancel; isEmployeeLeave true and isBoss false shows
        // approve and reject; isEmployeeLeave and isBoss both true show no button.
        boolean isPending = !isCancelled && "pending".equals(leave.getStatus());
        boolean isOwn = isPending && !isEmployeeLeave;
        boolean isApprover = isPending && isEmployeeLeave && !isBoss;
        findViewById(R.id.btnEdit).setVisibility(isOwn ? View.VISIBLE : View.GONE);
        findViewById(R.id.btnCancel).setVisibility(isOwn ? View.VISIBLE : View.GONE);
        findViewById(R.id.btnApprove).setVisibility(isApprover ? View.VISIBLE : View.GONE);
        findViewById(R.id.btnReject).setVisibility(isApprover ? View.VISIBLE : View.GONE);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // onCreateLoader runs at initLoader time, so the leave_id it filters on is the id of the
        // extra's leave.
        return new CursorLoader(this, LeaveProvider.CONTENT_URI, null, "leave_id=?",
                new String[]{String.valueOf(leave.getId())}, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // An empty or null result keeps the extra's copy on screen; otherwise the first row
        // replaces leave and setLeave chooses the buttons again from its status.
        if (data != null && data.getCount() > 0) {
            leave = Leave.getLeave(data, 0);
            setLeave();
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public void onBackPressed() {
        // finish alone drops back to whatever activity lies under this one; a page of 0 or more
        // instead starts a fresh LeaveActivity and then finishes.
        if (page < 0) {
            finish();
            return;
        }
        Intent intent = new Intent(this, LeaveActivity.class);
        intent.putExtra("page", page);
        intent.putExtra("myType", myType);
        intent.putExtra("employeeType", employeeType);
        startActivity(intent);
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume, so the open flag is false whenever this screen is not in front.
        Utils.setIsActivityOpen(false, getBaseContext(), false);
    }

    @Override
    public void onResume() {
        super.onResume();
        Utils.setIsActivityOpen(true, getBaseContext(), false);
        // Refetches the leave; a leave the server no longer returns sends the user to the list.
        HttpHelper.getSingleLeaveGson(this, leave, TAG, txtError);
    }
}
