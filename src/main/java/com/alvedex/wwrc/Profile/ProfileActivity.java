/*
 * Shows the signed-in employee's profile. A GET request fetches the employee record, and the
 * response replaces the stored profile row through ProfileProvider. A cursor loader over that
 * provider then fills the text fields and loads the two images, so the screen is only ever drawn
 * from the stored row. The screen fetches again on creation, on a swipe from the top, and when a
 * local ACTION broadcast arrives with "status" set to true. While resumed, it also listens for
 * notification broadcasts and shows unread notifications in a dialog that cannot be cancelled. The
 * edit and password buttons open other screens and finish this one, and back or home goes through
 * Utils.clearPreviousActivity.
 */
package com.alvedex.wwrc.Profile;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alvedex.wwrc.Employee.Employee;
import com.alvedex.wwrc.Menu.NavigationDrawerFragment;
import com.alvedex.wwrc.Notification.NotificationDialogFragment;
import com.alvedex.wwrc.Notification.NotificationProvider;
import com.alvedex.wwrc.Notification.Notifications;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.AppController;
import com.alvedex.wwrc.Utils.CircleTransform;
import com.alvedex.wwrc.Utils.DBHelper;
import com.alvedex.wwrc.Utils.GsonRequest;
import com.alvedex.wwrc.Utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.HashMap;

public class ProfileActivity extends AppCompatActivity implements SwipyRefreshLayout.OnRefreshListener, LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Action string registered in onResume; a broadcast with it and a boolean extra "status" of
     * true triggers getGson, while a missing or false extra does nothing.
     */
    public static final String ACTION = "EDIT_PROFILE";
    private NavigationDrawerFragment drawerFragment;
    private Toolbar toolbar;
    /**
     * Used both as the log tag and as the tag the Volley request is queued under.
     */
    private String TAG = "PROFILE";

    /**
     * Latest cursor delivered by loader 0. It is read by the image click listener and the delayed
     * image loads, and set to null in onLoaderReset; this class never closes it.
     */
    private Cursor cursor;
    // Widgets
    private ImageView imgCountry;
    private ImageView imgProfile;
    private TextView txtError;
    private TextView txtReminder;
    private TextView txtName,txtDep,txtPosition,txtEmail,txtPhoneNo,txtEmployeeNo,txtHOD,txtDOB,txtOfficeNo;
    private SwipyRefreshLayout mSwipyRefreshLayout;
    private ScrollView scrollView;
    /**
     * Holds the most recent notification dialog; each notification broadcast replaces it with a
     * new instance.
     */
    private DialogFragment notificationDialogFragment;
    private LinearLayout btnEdit,btnPassword;
    private View.OnClickListener toolbarOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Utils.clearPreviousActivity(ProfileActivity.this);
        }
    };
    private View.OnClickListener imgProfileClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Builds the Profile from row 0 of the loader cursor; only its id is passed on, as a
            // string extra "id", with starting position 0.
            Profile profile = Profile.getData(ProfileActivity.this,cursor,0);
            Intent i = new Intent(getBaseContext(),ProfileImageSlidingActivity.class);
            i.putExtra("id",String.valueOf(profile.getId()));
            i.putExtra("position",0);
            // The activity is started from the base context rather than from this activity, and
            // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a
            // non-activity context.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getBaseContext().startActivity(i);
        }
    };
    private View.OnClickListener btnEditClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
           Intent i = new Intent(ProfileActivity.this,EditProfileActivity.class);
           startActivity(i);
           // Finishing right after the start removes this screen from the back stack, so it is not
           // left behind the editor.
           ProfileActivity.this.finish();
        }
    };

    private View.OnClickListener btnPasswordClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        // display change password
            Intent i = new Intent(ProfileActivity.this,ChangePasswordActivity.class);
            startActivity(i);
            ProfileActivity.this.finish();
        }
    };
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only NOTIFICATION_ACTION and ACTION are in the filter registered in onResume, so
            // these two branches cover every delivered intent.
            if(action.equals(Utils.NOTIFICATION_ACTION)){ // getNotification
                Uri uri = NotificationProvider.CONTENT_URI;
                // Queries only unread notifications (is_notify = 0), newest first by id.
                String[] projections = new String[] {"type","title","create_date","description","is_notify","id"};
                String selection = "is_notify=?";
                String[] selectionArg = new String[]{"0"};
                String sortOrder = "id DESC ";
                Cursor cursor = getContentResolver().query(uri,projections,selection,selectionArg,sortOrder);
                // Any visible earlier dialog is dismissed first, so a second broadcast replaces
                // the dialog instead of stacking another on top.
                if(notificationDialogFragment != null) if(!notificationDialogFragment.isHidden()) notificationDialogFragment.dismiss();
                // setPopUpWindow closes this cursor after copying its rows.
                setPopUpWindow(cursor);

            }else if(action.equals(ACTION)){
                boolean status = intent.getBooleanExtra("status",false);
                if(status) getGson();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Starts loader id 0 with this activity as the callbacks. Its query reads the stored
        // profile, so any row saved earlier is shown without waiting for the network request
        // started below.
        getSupportLoaderManager().initLoader(0, null, this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        TextView txtTitle = (TextView) toolbar.findViewById(R.id.txtTitle);
        txtTitle.setText(getResources().getString(R.string.title_activity_profile));
        // The built-in title is hidden because the toolbar's own txtTitle view shows the screen
        // title.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        imgProfile = (ImageView) findViewById(R.id.imgProfile);
        drawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), toolbar);
        // The drawer indicator is turned off; a back arrow is set as the navigation icon at the
        // end of onCreate.
        drawerFragment.mDrawerToggle.setDrawerIndicatorEnabled(false);
        if(getIntent().getExtras() != null){
            if(getIntent().getExtras().containsKey("Position")){
                // The optional "Position" extra selects the matching drawer entry; the -1 default
                // is never used because the key is checked first.
                drawerFragment.setSelectedPosition(getIntent().getIntExtra("Position",-1));
            }
        }




        imgCountry = (ImageView) findViewById(R.id.imgCountry);
        txtError = (TextView) findViewById(R.id.txtError);
        txtName = (TextView) findViewById(R.id.txtName);
        txtDep = (TextView) findViewById(R.id.txtDep);
        txtPosition = (TextView) findViewById(R.id.txtPosition);
        txtEmail = (TextView) findViewById(R.id.txtEmail);
        txtPhoneNo= (TextView) findViewById(R.id.txtPhoneNo);
        txtEmployeeNo=(TextView) findViewById(R.id.txtEmployeeNo);
        txtHOD = (TextView) findViewById(R.id.txtHOD);
        txtOfficeNo = (TextView) findViewById(R.id.txtOffice);
        txtDOB = (TextView) findViewById(R.id.txtDOB);
        txtReminder = (TextView) findViewById(R.id.txtReminder);

        mSwipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
        mSwipyRefreshLayout.setOnRefreshListener(this);

        scrollView = (ScrollView)findViewById(R.id.scrollView);
        scrollViewScrollChangedListener();

        // One fetch per onCreate. Until it returns, the screen shows whatever the loader finds in
        // the stored table.
        getGson();

        btnEdit = (LinearLayout)findViewById(R.id.btnEdit);
        btnEdit.setOnClickListener(btnEditClickListener);
        btnPassword = (LinearLayout)findViewById(R.id.btnPassword);
        btnPassword.setOnClickListener(btnPasswordClickListener);
        imgProfile.setOnClickListener(imgProfileClickListener);

        toolbar.setNavigationIcon(R.mipmap.action_arrow_prev_white);
        toolbar.setNavigationOnClickListener(toolbarOnClickListener);
    }

    private void scrollViewScrollChangedListener() {
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Whenever the scroll view moves and no refresh is running, the swipe direction is
                // set back to TOP. onRefresh fetches only for TOP, so this keeps a pull from the
                // top working.
                if(!mSwipyRefreshLayout.isRefreshing()) mSwipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
            }
        });
    }

    /**
     * Builds an authenticated GET for the current profile's employee record. The bearer token
     * comes from Utils.getToken, and the URL ends with the encoded id from Utils.getProfile.
     * GsonRequest parses the body into Employee and passes it to responseListener, or passes the
     * failure to errorListener.
     */
    public void getGson() {
        String token = Utils.getToken(this);
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + token);
        GsonRequest<Employee> objRequest = new GsonRequest<Employee>(Request.Method.GET,
            "https://app.intranet-host.example/mintranet/api/Employee/"+ Utils.encode(Utils.getProfile(this).getId()) , Employee.class, headers, responseListener(), errorListener()) {};

        // Retry once on timeout
        objRequest.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request is queued in the shared AppController queue under TAG.
        AppController.getInstance().addToRequestQueue(objRequest,TAG);
    }

    /**
     * The error text is hidden on every response. A null body is ignored. A non-null message is
     * shown in an alert and leaves the stored row untouched. Otherwise the table is replaced, and
     * the loader redraws the screen from the new row.
     */
    private Response.Listener<Employee> responseListener() {
        return new Response.Listener<Employee>() {
            @Override
            public void onResponse(Employee objResponse) {
                txtError.setVisibility(View.GONE);
                if (objResponse != null) {
                    if(objResponse.getMessage() != null){ // show the error message
                        Utils.alertDialog(objResponse.getMessage(),ProfileActivity.this);
                    }else{ // save to database; the loader refreshes the profile screen
                        // Every row is deleted before the insert, so the table holds only the
                        // fresh record; the loader also reads just the first row.
                        getBaseContext().getContentResolver().delete(ProfileProvider.CONTENT_URI,null,null);
                        insertProfile(objResponse);
                    }
                }
            }
        };
    }

    private Response.ErrorListener errorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Error display and its use of txtError are left to Utils.serverHandlingError.
                Utils.serverHandlingError(ProfileActivity.this,error,txtError);
            }
        };
    }
    /**
     * Copies Employee fields into named provider columns; api_key comes from Utils.getRegId, not
     * from the response. An exception while building or inserting the values is caught and only
     * logged. In that case, after the delete in responseListener, the table is left with no
     * profile row.
     */
    public void insertProfile(Employee objResponse){
        DBHelper dbHelper = new DBHelper(getBaseContext());
        try {
            ContentValues values = new ContentValues();
            values.put("email",objResponse.getEmail());
            values.put("id",objResponse.getId());
            values.put("favorite_id",objResponse.getFavouriteId());
            values.put("image",objResponse.getProfileImage());
            values.put("branch_id",objResponse.getDefaultBranchId());
            values.put("branch_name",objResponse.getDefaultBranchName());
            values.put("name",objResponse.getName());
            values.put("country",objResponse.getCountry());
            values.put("country_image",objResponse.getCountryImage());
            values.put("gender", objResponse.getGender());
            values.put("department",objResponse.getDepartment());
            values.put("position", objResponse.getPosition());
            values.put("contact_no",objResponse.getContactNo());
            values.put("email",objResponse.getEmail());
            values.put("all_branch",objResponse.getAllBranch());
            values.put("last_updated",objResponse.getLastUpdated());
            values.put("employee_no",objResponse.getEmployeeNo());
            values.put("country_name",objResponse.getCountryName());
            values.put("dob",objResponse.getDOB());
            values.put("office_no",objResponse.getOfficeNo());
            values.put("hod_id",objResponse.getHODId());
            values.put("hod_name",objResponse.getHODName());
            values.put("api_key", Utils.getRegId(getBaseContext()));
            values.put("ox_user_id",objResponse.getOXUser());
            values.put("receive_reminder",objResponse.getReceiveReminder());
            values.put("access_code",objResponse.getAccessCode());
            values.put("monitor_branch",objResponse.getMonitorBranch());

            getContentResolver().insert(ProfileProvider.CONTENT_URI, values);

        } catch (Exception e) {
            Log.i(TAG, "Content Provider Error :"+e.toString());
        }

    }
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called; leaving this screen is handled entirely by
        // Utils.clearPreviousActivity, the same as the toolbar arrow and home.
        Utils.clearPreviousActivity(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_profile, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // The drawer toggle gets the item first; if it consumes it, the home case below is not
        // reached.
        if (drawerFragment.mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        switch (id){
            case android.R.id.home:
                Utils.clearPreviousActivity(this);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri uri = ProfileProvider.CONTENT_URI;
        // Puts the highest id first and carries "LIMIT 1" in the same string; onLoadFinished reads
        // only the first row either way.
        String sortOrder = "id DESC LIMIT 1 ";
        // A null projection, selection and arguments request all columns of all rows, limited only
        // by the sort string.
        return new CursorLoader(getBaseContext(),uri,null,null,null,sortOrder);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Stored so the click listener and the delayed image loads can read the same row later.
        cursor = data;

        cursor.moveToFirst();
        if(cursor != null && cursor.moveToFirst()){
            // Each field is looked up by column name. For example, receive_reminder "1" shows On,
            // and any other text such as "0" shows Off.
            txtName.setText(cursor.getString(cursor.getColumnIndex("name")));
            txtDep.setText(cursor.getString(cursor.getColumnIndex("department")));
            txtPosition.setText(cursor.getString(cursor.getColumnIndex("position")));
            txtEmail.setText(cursor.getString(cursor.getColumnIndex("email")));
            txtPhoneNo.setText(cursor.getString(cursor.getColumnIndex("contact_no")));
            txtEmployeeNo.setText(cursor.getString(cursor.getColumnIndex("employee_no")));
            txtHOD.setText(cursor.getString(cursor.getColumnIndex("hod_name")));
            txtDOB.setText(cursor.getString(cursor.getColumnIndex("dob")));
            txtOfficeNo.setText(cursor.getString(cursor.getColumnIndex("office_no")));
            String receiveReminder = cursor.getString(cursor.getColumnIndex("receive_reminder"));
            txtReminder.setText(receiveReminder.equals("1")?"On":"Off");

            // The two image loads run only after two chained 10 ms posts, so at least 20 ms after
            // the text fields are set. They read the cursor field at that moment, so a cursor
            // delivered in between is the one used; a cleared, closed or empty one loads nothing.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            // Re-checks the cursor because it may have been cleared, closed or
                            // replaced during the two delays.
                            if(cursor == null || cursor.isClosed() || !cursor.moveToFirst()) return;
                            // The profile image is cached on disk, cropped to a circle, and shows
                            // a person placeholder while loading; the country image below uses the
                            // same cache and crop but no placeholder.
                            Glide.with(ProfileActivity.this)
                                    .load(cursor.getString(cursor.getColumnIndex("image")))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .transform(new CircleTransform(ProfileActivity.this))
                                    .placeholder(R.mipmap.ic_action_person_dark)
                                    .into(imgProfile);
                            Glide.with(ProfileActivity.this)
                                    .load(cursor.getString(cursor.getColumnIndex("country_image")))
                                    .transform(new CircleTransform(ProfileActivity.this))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(imgCountry);

                        }
                    },10);


                }
            }, 10);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Clearing the field makes pending delayed image loads return early instead of reading a
        // cursor the loader no longer owns.
        cursor = null;
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        Log.d(TAG, "Refresh triggered at "
                + (direction == SwipyRefreshLayoutDirection.TOP ? "top" : "bottom"));
        // Only a pull from the top fetches again; a bottom swipe does nothing except the reset
        // below.
        if(direction == SwipyRefreshLayoutDirection.TOP) {
            getGson();
        }
        // Called for either direction, so the refresh state is always ended after each swipe.
        Utils.disableSwipyRefresh(mSwipyRefreshLayout);
    }
    /**
     * Turns each cursor row into a Notifications object with id, create_date, title, description
     * and type; is_notify is not copied. An empty cursor still shows a dialog, with an empty list.
     */
    private void setPopUpWindow(Cursor cursor) {
        notificationDialogFragment = new NotificationDialogFragment();
        Bundle bundle = new Bundle();
        ArrayList<Notifications> notificationList = new ArrayList<>();
        if(cursor.moveToFirst()){
            do{
                Notifications data = new Notifications();
                data.setId(cursor.getString(cursor.getColumnIndex("id")));
                data.setCreateDate(cursor.getString(cursor.getColumnIndex("create_date")));
                data.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                data.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                data.setType(cursor.getString(cursor.getColumnIndex("type")));
                notificationList.add(data);
            }while(cursor.moveToNext());
        }
        // Closing is safe here because the list already holds copies of every row the dialog
        // needs.
        cursor.close();

        bundle.putParcelableArrayList("Notifications",notificationList);
        notificationDialogFragment.setArguments(bundle);
        // Not cancelable, so the dialog closes only through its own controls or the dismiss done
        // when the next broadcast arrives.
        notificationDialogFragment.setCancelable(false);
        notificationDialogFragment.show(getSupportFragmentManager(),"");
    }
    @Override
    public void onPause() {
        super.onPause();
        // Marks the screen as not open via Utils before stopping broadcasts, the reverse of
        // onResume.
        Utils.setIsActivityOpen(false,getBaseContext(),false);
        // Paired with the registration in onResume, so broadcasts reach this screen only while it
        // is in the foreground.
        LocalBroadcastManager.getInstance(getBaseContext()).unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        Utils.setIsActivityOpen(true, getBaseContext(), false);
        IntentFilter intentFilter = new IntentFilter(Utils.NOTIFICATION_ACTION);
        // One filter covers both actions that broadcastReceiver handles.
        intentFilter.addAction(ACTION);
        LocalBroadcastManager.getInstance(getBaseContext()).registerReceiver(broadcastReceiver,intentFilter);
    }
}
