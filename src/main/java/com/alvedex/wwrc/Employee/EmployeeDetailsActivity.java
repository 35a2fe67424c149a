/*
 * Shows one employee and keeps the view current. The intent's Employee fills the views at once, a
 * server request goes out through HttpHelper.getSingleEmployeeGson, and a CursorLoader reads the
 * row with the same employee_id from the table that type selects. Each loaded row replaces
 * employee and refills the views through swapData. The click handlers and loader callbacks all
 * share employee, type and isFavorite, so both extras must be read before initLoader runs. Email,
 * message and call start other screens, and the star posts or deletes a favourite.
 */
package com.alvedex.wwrc.Employee;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.alvedex.wwrc.Chat.db.UserChatProvider;
import com.alvedex.wwrc.Messenger.activity.RoomActivity;
import com.alvedex.wwrc.Messenger.database.CRUDHelper;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.Utils;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

/**
 * One colleague of the staff directory: the "Employee" extra, kept up to date from the table its
 * tab stores it in ("Type": Department, Branch or Recent). Offers email, message, call and the
 * favourite star ("isFavorite" gives its first state).
 */
public class EmployeeDetailsActivity extends AppCompatActivity implements SwipyRefreshLayout.OnRefreshListener,
        LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Passed as the tag of every HttpHelper call on this screen.
     */
    private String TAG = "EMPLOYEE DETAILS";
    /**
     * Starts as the intent extra and is replaced by each non-empty load; every handler reads
     * whichever value is current.
     */
    private Employee employee;
    /**
     * "Branch", "Recent" or anything else for the department table; it picks both the content URI
     * in onCreateLoader and the cursor reader in onLoadFinished, so those two branches must stay
     * in step.
     */
    private String type;
    /**
     * Star state: set from the intent and flipped by each online tap, with no server result
     * checked; swapData draws the star from this flag, not from the loaded row.
     */
    private boolean isFavorite;
    private ImageView imgAvatar, imgCountry, btnFavorite;
    private TextView txtName, txtDep, txtPosition, txtEmail, txtMobile, txtOffice, txtDOB, txtHOD, txtEmployeeNo, txtError;
    private SwipyRefreshLayout mSwipyRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_details);

        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        ((TextView) findViewById(R.id.txtTitle)).setText(R.string.title_activity_employee);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.action_arrow_prev_white);

        // Must be present: getId is called on it further down without any null check.
        employee = getIntent().getParcelableExtra("Employee");
        // Must be present: onCreateLoader and onLoadFinished call type.equals, which throws on
        // null.
        type = getIntent().getStringExtra("Type");
        // Defaults to false, an empty star, when the extra is missing.
        isFavorite = getIntent().getBooleanExtra("isFavorite", false);

        txtError = (TextView) findViewById(R.id.txtError);
        imgAvatar = (ImageView) findViewById(R.id.imgAvatar);
        imgCountry = (ImageView) findViewById(R.id.imgCountry);
        txtName = (TextView) findViewById(R.id.txtName);
        txtDep = (TextView) findViewById(R.id.txtDep);
        txtPosition = (TextView) findViewById(R.id.txtPosition);
        txtEmail = (TextView) findViewById(R.id.txtEmail);
        txtMobile = (TextView) findViewById(R.id.txtMobile);
        txtOffice = (TextView) findViewById(R.id.txtOffice);
        txtDOB = (TextView) findViewById(R.id.txtDOB);
        txtHOD = (TextView) findViewById(R.id.txtHOD);
        txtEmployeeNo = (TextView) findViewById(R.id.txtEmployeeNo);
        btnFavorite = (ImageView) findViewById(R.id.btnFavorite);
        mSwipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
        mSwipyRefreshLayout.setOnRefreshListener(this);

        imgAvatar.setOnClickListener(imgAvatarOnClickListener);
        findViewById(R.id.btnEmail).setOnClickListener(btnEmailOnClickListener);
        findViewById(R.id.btnMessage).setOnClickListener(btnMessageOnClickListener);
        findViewById(R.id.btnCall).setOnClickListener(btnCallOnClickListener);
        btnFavorite.setOnClickListener(btnFavoriteOnClickListener);
        // The signed-in user's own entry has no star.
        btnFavorite.setVisibility(employee.getId().equals(Utils.getProfile(this).getId()) ? View.GONE : View.VISIBLE);

        // Fills the views from the extra first, so the screen shows data before any request or
        // load finishes.
        swapData();
        // Requests fresh data for this employee, passing type along with the id.
        HttpHelper.getSingleEmployeeGson(this, employee.getId(), txtError, TAG, type);
        // Started only after employee and type are set, because onCreateLoader reads both.
        getSupportLoaderManager().initLoader(0, null, this);
    }

    /**
     * Copies every shown field of the current employee into its view and redraws the star from
     * isFavorite. Runs once at start and again after each loaded row. Missing images fall back to
     * a person icon or an empty drawable.
     */
    private void swapData() {
        txtName.setText(employee.getName());
        txtDep.setText(employee.getDepartment());
        txtPosition.setText(employee.getPosition());
        txtEmail.setText(employee.getEmail());
        txtMobile.setText(employee.getContactNo());
        txtOffice.setText(employee.getOfficeNo());
        txtDOB.setText(employee.getDOB());
        txtHOD.setText(employee.getHODName());
        txtEmployeeNo.setText(employee.getEmployeeNo());
        btnFavorite.setImageResource(isFavorite ? R.mipmap.info_star_active : R.mipmap.info_star_inactive);
        Utils.setGlide(this, employee.getProfileImage(), imgAvatar, R.mipmap.ic_action_person_dark, true);
        Utils.setGlide(this, employee.getCountryImage(), imgCountry, R.drawable.empty, true);
    }

    /**
     * Opens the image viewer at position 0 with the employee id as a string; a null profile image
     * is sent as "" so the urlImage extra is never null.
     */
    private View.OnClickListener imgAvatarOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(EmployeeDetailsActivity.this, EmployeeImageSlidingActivity.class);
            intent.putExtra("id", String.valueOf(employee.getId()));
            intent.putExtra("position", 0);
            intent.putExtra("urlImage", employee.getProfileImage() == null ? "" : employee.getProfileImage());
            startActivity(intent);
        }
    };

    /**
     * Records an "email" action through Utils.postRecentTrack, then offers the email apps a
     * message addressed to the employee with an empty subject and body.
     */
    private View.OnClickListener btnEmailOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Utils.postRecentTrack(EmployeeDetailsActivity.this, "email", employee.getId().toString());
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{employee.getEmail()});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "");
            // The message/rfc822 type narrows the chooser to apps that handle email messages.
            emailIntent.setType("message/rfc822");
            startActivity(Intent.createChooser(emailIntent, "Choose an email client :"));
        }
    };

    /**
     * Records a "msg" action, makes sure a local chat user exists for this employee, then opens
     * the chat room for that user.
     */
    private View.OnClickListener btnMessageOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Utils.postRecentTrack(EmployeeDetailsActivity.this, "msg", employee.getId().toString());
            // The room needs a local chat user; it is added once, with the next user_id.
            if (!EmployeeActivity.isUserExist(employee.getId(), EmployeeDetailsActivity.this)) {
                ContentValues values = new ContentValues();
                values.put("employee_id", employee.getId());
                // For example, if getLastUserId returns 12, the new chat user gets user_id 13.
                values.put("user_id", EmployeeActivity.getLastUserId(EmployeeDetailsActivity.this) + 1);
                values.put("image", employee.getProfileImage());
                values.put("employee_name", employee.getName());
                values.put("ox_user", employee.getOXUser());
                values.put("contact_no", employee.getContactNo());
                values.put("office_no", employee.getOfficeNo());
                values.put("position", employee.getPosition());
                values.put("country_image", employee.getCountryImage());
                getContentResolver().insert(UserChatProvider.CONTENT_URI, values);
            }
            Intent intent = new Intent(EmployeeDetailsActivity.this, RoomActivity.class);
            // The user is looked up by OX user, so the row inserted above must carry the same
            // ox_user value.
            intent.putExtra("User", CRUDHelper.getUser(EmployeeDetailsActivity.this, employee.getOXUser()));
            startActivity(intent);
            // This screen is closed, so going back from the room does not return here.
            finish();
        }
    };

    private View.OnClickListener btnCallOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Passes the current employee to EmployeeDialogFragment and shows it with an empty
            // tag.
            EmployeeDialogFragment.newInstance(employee, EmployeeDetailsActivity.this).show(getSupportFragmentManager(), "");
        }
    };

    /**
     * Without a connection, this shows the no-connection notice and leaves the star unchanged.
     * Otherwise it deletes the favourite by employee id when starred, or posts one with the
     * signed-in user's id, the employee id and "C". It then flips the flag and the icon.
     */
    private View.OnClickListener btnFavoriteOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!Utils.isConnectingToInternet(EmployeeDetailsActivity.this)) {
                Utils.showNoConnection(EmployeeDetailsActivity.this);
                return;
            }
            if (isFavorite) {
                HttpHelper.deleteFavorite(employee.getId().toString(), EmployeeDetailsActivity.this, TAG, txtError);
            } else {
                HttpHelper.postFavorite(EmployeeDetailsActivity.this, Utils.getProfile(EmployeeDetailsActivity.this).getId().toString(),
                        employee.getId().toString(), "C", TAG, txtError);
            }
            isFavorite = !isFavorite;
            btnFavorite.setImageResource(isFavorite ? R.mipmap.info_star_active : R.mipmap.info_star_inactive);
        }
    };

    /**
     * The up arrow just closes this screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Paired with onPause: Utils.setIsActivityOpen is set true while this screen is in the
     * foreground and false once it pauses.
     */
    @Override
    public void onResume() {
        super.onResume();
        Utils.setIsActivityOpen(true, this, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        Utils.setIsActivityOpen(false, this, false);
    }

    /**
     * Only a pull at the top requests fresh data; a bottom pull does nothing else.
     * Utils.disableSwipyRefresh runs for either direction.
     */
    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            HttpHelper.getSingleEmployeeGson(this, employee.getId(), txtError, TAG, type);
        }
        Utils.disableSwipyRefresh(mSwipyRefreshLayout);
    }

    /**
     * For example, type "Recent" with employee id 42 queries RecentEmployeeProvider.CONTENT_URI
     * with "employee_id=?" and "42". Any type other than "Branch" or "Recent" queries the
     * department table.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new CursorLoader(this, type.equals("Branch") ? BranchEmployeeProvider.CONTENT_URI
                : type.equals("Recent") ? RecentEmployeeProvider.CONTENT_URI : DepartmentEmployeeProvider.CONTENT_URI,
                null, "employee_id=?", new String[]{String.valueOf(employee.getId())}, null);
    }

    /**
     * A null or empty cursor keeps the current employee, so the intent's copy stays on screen
     * until the row exists. Otherwise row 0 is read with the reader that matches the URI chosen in
     * onCreateLoader.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (cursor != null && cursor.getCount() > 0) {
            employee = type.equals("Branch") ? Employee.getBranchData(cursor, 0)
                    : type.equals("Recent") ? Employee.getRecentData(cursor, 0) : Employee.getDepartmentData(cursor, 0);
            swapData();
        }
    }

    /**
     * The cursor is never stored beyond onLoadFinished, so there is nothing to release.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }
}
