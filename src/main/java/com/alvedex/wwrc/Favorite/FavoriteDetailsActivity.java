/*
 * Shows one favourite contact and the actions available on it. The launching intent's "id" extra
 * seeds the contact field. onResume starts a CursorLoader on ContactProvider for that id, and
 * onLoadFinished replaces contact with the loaded row and fills the views. The click handlers read
 * that shared contact: email opens a chooser, message ensures a UserChatProvider row before
 * opening RoomActivity, call shows FavoriteDialogFragment, and the star toggles the favourite
 * through HttpHelper. The star's tag, "true" or "false", carries the favourite state from
 * onLoadFinished to the toggle. A pull from the top asks HttpHelper to refetch the contact.
 */
package com.alvedex.wwrc.Favorite;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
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
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.alvedex.wwrc.Chat.db.ChatListProvider;
import com.alvedex.wwrc.Chat.db.UserChatProvider;
import com.alvedex.wwrc.Employee.EmployeeImageSlidingActivity;
import com.alvedex.wwrc.Messenger.activity.RoomActivity;
import com.alvedex.wwrc.Messenger.database.CRUDHelper;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.CircleTransform;
import com.alvedex.wwrc.Utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

public class FavoriteDetailsActivity extends AppCompatActivity implements SwipyRefreshLayout.OnRefreshListener,
        LoaderManager.LoaderCallbacks<Cursor>{

    private ImageView imgAvatar, imgCountry, btnFavorite;
    private TextView txtName,txtDep, txtPosition, txtEmail, txtMobile, txtOffice, txtError;
    private TextView txtDOB, txtHOD, txtEmployeeNo;
    private LinearLayout btnEmail, btnMessage, btnCall;
    /**
     * Passed as the tag argument to each HttpHelper call in this class.
     */
    private String TAG = "EMPLOYEE";
    private Bundle bundle;
    /**
     * Starts empty, with only the id set in onCreate. Each onLoadFinished that has rows swaps in a
     * fully loaded Contact, which the click handlers then read.
     */
    private Contact contact = new Contact();
    private Toolbar toolbar;
    private SwipyRefreshLayout mSwipyRefreshLayout;
    private ScrollView scrollView;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_details);

        toolbar = findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        TextView txtTitle = findViewById(R.id.txtTitle);
        txtTitle.setText("My Favourite");
        txtTitle.setPadding(0,0,100,0);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.action_arrow_prev_white);

        txtError = findViewById(R.id.txtError);
        bundle = getIntent().getExtras();
        // Requires the launching intent to carry extras; if the "id" key is missing, getInt
        // returns 0.
        contact.setId(bundle.getInt("id"));

        btnEmail = findViewById(R.id.btnEmail);
        btnMessage = findViewById(R.id.btnMessage);
        btnCall = findViewById(R.id.btnCall);
        imgAvatar = findViewById(R.id.imgAvatar);
        imgAvatar.setOnClickListener(imgAvatarOnClickListener);
        imgCountry = findViewById(R.id.imgCountry);
        btnEmail.setOnClickListener(btnEmailOnClickListener);
        btnMessage.setOnClickListener(btnMessageOnClickListener);
        btnCall.setOnClickListener(btnCallOnClickListener);
        txtName = findViewById(R.id.txtName);
        txtDep = findViewById(R.id.txtDep);
        txtPosition = findViewById(R.id.txtPosition);
        txtEmail = findViewById(R.id.txtEmail);
        txtMobile = findViewById(R.id.txtMobile);
        txtOffice = findViewById(R.id.txtOffice);
        txtDOB = findViewById(R.id.txtDOB);
        txtHOD = findViewById(R.id.txtHOD);
        txtEmployeeNo = findViewById(R.id.txtEmployeeNo);

        btnFavorite = findViewById(R.id.btnFavorite);
        btnFavorite.setOnClickListener(btnFavoriteOnClickListener);

        mSwipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
        mSwipyRefreshLayout.setOnRefreshListener(this);
        scrollView = findViewById(R.id.scrollView);
        scrollViewScrollChangedListener();
    }


    /**
     * Whenever the scroll view is back at its top and no refresh is running, points the refresh
     * layout at TOP, the only direction for which onRefresh reloads.
     */
    private void scrollViewScrollChangedListener(){

        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (scrollView.getScrollY() == 0 && !mSwipyRefreshLayout.isRefreshing()) {
                    mSwipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                }
            }
        });
    }


    /**
     * Returns the _id of the last row from an unsorted query of all ChatListProvider rows, or 0
     * when there are none or the query throws. The message handler adds one to it for a new
     * user_id; for example, a last _id of 7 gives user_id 8.
     */
    private int getLastUserId(){
        int user_id = 0;
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(ChatListProvider.CONTENT_URI, null, null,
                    null, null);
            if (cursor != null && cursor.moveToLast()){
                user_id = cursor.getInt(cursor.getColumnIndex("_id"));
            }
        } catch (Exception e){
            e.fillInStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return user_id;
    }

    /**
     * True when UserChatProvider has at least one row with this employee_id. A query that throws
     * also yields false.
     */
    private boolean isUserExist(long employee_id){
        boolean isExist = false;
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(UserChatProvider.CONTENT_URI, null,
                    "employee_id" + "=?",
                    new String[]{String.valueOf(employee_id)}, null);
            if (cursor != null && cursor.moveToFirst()){
                isExist = true;
            }
        } catch (Exception e){
            e.fillInStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return isExist;
    }

    private View.OnClickListener imgAvatarOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getBaseContext(), EmployeeImageSlidingActivity.class);
            intent.putExtra("id", String.valueOf(contact.getId()));
            intent.putExtra("position", 0);
            String profileImage = contact.getProfileImage();
            // A null profile image is sent as an empty string, so the receiver always gets a
            // string extra; the id is sent as a String too.
            intent.putExtra("urlImage",( profileImage == null) ? "" : profileImage);
            // The activity is started from the base context rather than from this activity, and
            // Android allows that only with FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getBaseContext().startActivity(intent);
        }
    };

    private View.OnClickListener btnEmailOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            // Record the email action as a recent track
            Utils.postRecentTrack(FavoriteDetailsActivity.this, "email", contact.getId().toString());
            //The recipient(s) of your email as an array of strings.
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {contact.getEmail()});
            //The subject of your email as a string.
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
            //The main content of your email as a CharSequence.
            emailIntent.putExtra(Intent.EXTRA_TEXT, "");
            //Set the type to an email application (so only
            // email apps handle this).
            emailIntent.setType("message/rfc822");
            startActivity(Intent.createChooser(emailIntent, "Choose an email client :"));
        }
    };

    private View.OnClickListener btnMessageOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Record the message action as a recent track
            Utils.postRecentTrack(FavoriteDetailsActivity.this, "msg", contact.getId().toString());
            SharedPreferences sharedPreferences = getSharedPreferences("Messanger", MODE_PRIVATE);
            String username = sharedPreferences.getString("username", "");

            Activity activity = FavoriteDetailsActivity.this;
            Intent i = new Intent(FavoriteDetailsActivity.this, RoomActivity.class);
            // The chat user row is inserted only when none exists for this employee, with user_id
            // one past getLastUserId. Any exception is swallowed, and the finally block still
            // attaches the User looked up by OX user, so RoomActivity opens even when the insert
            // failed. This screen then finishes.
            try {
                if (!isUserExist(contact.getId())) {
                    ContentValues values = new ContentValues();
                    values.put("employee_id", contact.getId());
                    values.put("user_id", getLastUserId() + 1);
                    values.put("image", contact.getProfileImage());
                    values.put("employee_name", contact.getName());
                    values.put("ox_user", contact.getOXUser());
                    values.put("contact_no", contact.getContactNo());
                    values.put("office_no", contact.getOfficeNo());
                    values.put("position", contact.getPosition());
                    values.put("country_image", contact.getCountryImage());

                    getContentResolver().insert(UserChatProvider.CONTENT_URI, values);
                }
            } catch (Exception e){
                e.fillInStackTrace();
            } finally {
                i.putExtra("User", CRUDHelper.getUser(activity, contact.getOXUser()));
            }
            startActivity(i);
            finish();
        }
    };

    private View.OnClickListener  btnCallOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            FavoriteDialogFragment favoriteDialogFragment =
                    FavoriteDialogFragment.newInstance(contact, FavoriteDetailsActivity.this);
            favoriteDialogFragment.show(getSupportFragmentManager(), "");
        }
    };

    private View.OnClickListener btnFavoriteOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(Utils.isConnectingToInternet(FavoriteDetailsActivity.this)){
                // The tag set in onLoadFinished decides the direction. The icon and tag flip
                // before the HTTP call returns.
                if(btnFavorite.getTag().equals("true")){
                    btnFavorite.setTag("false");
                    btnFavorite.setImageResource(R.mipmap.info_star_inactive);
                    String frm_empId = contact.getId().toString();
                    // Removal is keyed by the contact's own id. Adding, below, sends the signed-in
                    // profile's id as sender and the contact's id as target, with type "C".
                    HttpHelper.deleteFavorite(frm_empId, FavoriteDetailsActivity.this, contact,
                            TAG, true);
                } else {
                    btnFavorite.setTag("true");
                    btnFavorite.setImageResource(R.mipmap.info_star_active);
                    String frm_empId = Utils.getProfile(FavoriteDetailsActivity.this).getId().toString();
                    String to_empId = contact.getId().toString();
                    HttpHelper.postFavorite(frm_empId, to_empId, "C", FavoriteDetailsActivity.this, TAG);
                }
            } else {
                // Taps while offline leave both the tag and the icon unchanged.
                Utils.showNoConnection(FavoriteDetailsActivity.this);
            }
        }
    };


    @Override
    public void onBackPressed() {
        // Back closes this screen directly.
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_favorite_details, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        if (id == android.R.id.home){
            // Up navigation starts a new FavoriteActivity and closes this one instead of returning
            // through the back stack. The method still returns super's result afterwards.
            Intent intent = new Intent(this, FavoriteActivity.class);
            startActivity(intent);
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared here and set again in onResume, so the flag passed to Utils follows whether this
        // screen is in the foreground.
        Utils.setIsActivityOpen(false, getBaseContext(), false);
    }

    @Override
    public void onResume() {
        super.onResume();
        Utils.setIsActivityOpen(true, getBaseContext(), false);
        // initLoader reuses loader 0 if it already exists, so later resumes keep the current query
        // instead of starting a new one. The CursorLoader itself reloads when the provider reports
        // a change.
        getSupportLoaderManager().initLoader(0, null, this);
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        Log.d("MainActivity", "Refresh triggered at "
                + (direction == SwipyRefreshLayoutDirection.TOP ? "top" : "bottom"));
        // Only a pull from the top refetches. The refresh indicator is switched off right away in
        // both directions, without waiting for the request.
        if (direction == SwipyRefreshLayoutDirection.TOP)
            HttpHelper.getSingleFavoriteGson(FavoriteDetailsActivity.this, contact, TAG, txtError);
        Utils.disableSwipyRefresh(mSwipyRefreshLayout);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Selects the ContactProvider rows whose id equals the contact id, passed as a string
        // argument.
        return new CursorLoader(getBaseContext(), ContactProvider.CONTENT_URI, null,
                "id" + "=?",
                new String[]{String.valueOf(contact.getId())}, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // Only row 0 is used. A null or empty cursor leaves the views, the contact and the star
        // tag as they were.
        if (cursor != null && cursor.getCount() > 0){
            contact = Contact.getContact(cursor, 0);
            txtName.setTag(contact.getId());
            txtName.setText(contact.getName());
            txtDep.setText(contact.getDepartment());
            txtPosition.setText(contact.getPosition());
            txtEmail.setText(contact.getEmail());
            txtMobile.setText(contact.getContactNo());
            txtDOB.setText(contact.getDOB());
            txtHOD.setText(contact.getHODName());
            txtEmployeeNo.setText(contact.getEmployeeNo());
            txtOffice.setText(contact.getOfficeNo());
            // A positive favourite id marks the contact as a favourite, which sets both the star
            // icon and the tag that the toggle reads.
            if(contact.getFavouriteId() > 0){
                btnFavorite.setImageResource(R.mipmap.info_star_active);
                btnFavorite.setTag("true");
            }else{
                btnFavorite.setImageResource(R.mipmap.info_star_inactive);
                btnFavorite.setTag("false");
            }

            String profileImage =  contact.getProfileImage();

            // Both images are cached on disk and cropped to circles. Only the avatar gets a
            // placeholder while it loads.
            Glide.with(this).load(profileImage).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transform(new CircleTransform(this))
                    .placeholder(R.mipmap.ic_action_person_dark)
                    .into(imgAvatar);

            Glide.with(this).load(contact.getCountryImage())
                    .transform(new CircleTransform(this))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imgCountry);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }
}
