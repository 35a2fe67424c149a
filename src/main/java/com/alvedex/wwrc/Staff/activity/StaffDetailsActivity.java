/*
 * Shows one staff member's details, received as a Staff parcelable in the intent, and offers
 * email, chat, call, favourite-toggle and avatar-viewer actions. swapData copies a Staff into the
 * views, first from the intent in onCreate and again when a cursor from the provider matching the
 * staff's module finishes loading. Every resume and every pull-from-top refresh calls
 * HttpHelper.getSingleStaff for the same id, passing the error text view and TAG. mStaff is state
 * shared by all click handlers, and the favourite button's tag carries the current favourite flag
 * from swapData to its click handler.
 */
package com.alvedex.wwrc.Staff.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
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

import com.alvedex.wwrc.Chat.ChatRoomActivity;
import com.alvedex.wwrc.Employee.EmployeeImageSlidingActivity;
import com.alvedex.wwrc.Messenger.database.CRUDHelper;
import com.alvedex.wwrc.Messenger.dialog.CallDialogFragment;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Staff.model.Staff;
import com.alvedex.wwrc.Staff.provider.FavoriteStaffProvider;
import com.alvedex.wwrc.Staff.provider.OfficeStaffProvider;
import com.alvedex.wwrc.Staff.provider.OthersStaffProvider;
import com.alvedex.wwrc.Staff.provider.RecentStaffProvider;
import com.alvedex.wwrc.Staff.webapi.HttpHelper;
import com.alvedex.wwrc.Utils.Utils;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

public class StaffDetailsActivity extends AppCompatActivity implements SwipyRefreshLayout.OnRefreshListener, LoaderManager.LoaderCallbacks<Cursor> {
    private Toolbar mToolbar;
    private LinearLayout mBtnCall, mBtnMessage, mBtnEmail, mLv;
    private ImageView mImgAvatar, mImgCountry, mBtnFavorite;

    /**
     * Used as the request tag for each HttpHelper call made here.
     */
    private String TAG = StaffDetailsActivity.class.getSimpleName();
    /**
     * Set from the intent in onCreate and replaced in onLoadFinished; every click handler and
     * swapData's text fields read it, so it must point at the staff being shown.
     */
    private Staff mStaff;

    private TextView mTxtName, mTxtDepartment, mTxtPosition, mTxtEmail, mTxtMobile, mTxtOffice, mTxtHOD, mTxtDOB, mTxtError, mTxtEmployeeNo;
    private View mViewError;
    private SwipyRefreshLayout mSwipyRefreshLayout;
    private ScrollView mScrollView;
    /**
     * Watches the scroll view so the pull gesture is offered from the top edge.
     */
    private ViewTreeObserver.OnScrollChangedListener mScrollViewListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            // Direction is set to TOP only when scrolled to the very top and no refresh is
            // running, so a refresh already in progress is not changed.
            if(mScrollView.getScrollY() == 0 && !mSwipyRefreshLayout.isRefreshing())
                mSwipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_details);

        mToolbar = (Toolbar) findViewById(R.id.appBar);
        setSupportActionBar(mToolbar);
        TextView title = (TextView) findViewById(R.id.txtTitle);
        title.setText(getString(R.string.title_activity_employee));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.action_arrow_prev_white);

        // The launching intent must carry a Staff under "Staff"; swapData below dereferences it at
        // once, so a missing extra fails here in onCreate.
        mStaff = getIntent().getParcelableExtra("Staff");

        mBtnEmail = (LinearLayout) findViewById(R.id.btnEmail);
        mViewError = findViewById(R.id.viewError);
        mTxtError = (TextView) mViewError.findViewById(R.id.txtError);

        mBtnCall = (LinearLayout) findViewById(R.id.btnCall);
        mBtnMessage = (LinearLayout) findViewById(R.id.btnMessage);
        mImgAvatar = (ImageView) findViewById(R.id.imgAvatar);
        mImgCountry = (ImageView) findViewById(R.id.imgCountry);

        mBtnEmail.setOnClickListener(mBtnEmailOnClickListener);
        mBtnMessage.setOnClickListener(mBtnMessageOnClickListener);
        mBtnCall.setOnClickListener(mBtnCallOnClickListener);
        mImgAvatar.setOnClickListener(mImgAvatarOnClickListener);

        mTxtName = (TextView) findViewById(R.id.txtName);
        mTxtDepartment = (TextView) findViewById(R.id.txtDepartment);
        mTxtPosition = (TextView) findViewById(R.id.txtPosition);
        mTxtEmail = (TextView) findViewById(R.id.txtEmail);
        mTxtMobile = (TextView) findViewById(R.id.txtMobile);
        mTxtOffice = (TextView) findViewById(R.id.txtOffice);
        mTxtDOB = (TextView) findViewById(R.id.txtDOB);
        mTxtHOD = (TextView) findViewById(R.id.txtHOD);
        mTxtEmployeeNo = (TextView) findViewById(R.id.txtEmployeeNo);

        mBtnFavorite = (ImageView) findViewById(R.id.btnFavorite);
        mBtnFavorite.setOnClickListener(mBtnFavoriteOnClickListener);

        mSwipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
        mSwipyRefreshLayout.setOnRefreshListener(this);
        mScrollView = (ScrollView) findViewById(R.id.scrollView);
        mLv = (LinearLayout) findViewById(R.id.lv);
        // The listener is registered only after both mScrollView and mSwipyRefreshLayout are
        // assigned, because it reads both.
        mScrollView.getViewTreeObserver().addOnScrollChangedListener(mScrollViewListener);

        swapData(mStaff);
    }

    /**
     * The favourite and visibility checks use the staff argument, but the text and images come
     * from mStaff, so callers must assign mStaff before calling; onLoadFinished does this.
     */
    public void swapData(Staff staff){
        // A positive favourite id counts as favourited; the tag stores that boolean for the
        // favourite click handler, which casts it back.
        if(staff.getFavouriteId() > 0) {
            mBtnFavorite.setImageResource(R.mipmap.info_star_active);
            mBtnFavorite.setTag(true);
        }
        else {
            mBtnFavorite.setImageResource(R.mipmap.info_star_inactive);
            mBtnFavorite.setTag(false);
        }

        // When the id from Utils.getProfile matches this staff's id, the favourite button and the
        // mLv block are hidden.
        if(Utils.getProfile(this).getId().equals(staff.getId())) {
            mBtnFavorite.setVisibility(View.GONE);
            mLv.setVisibility(View.GONE);
        }
        else {
            mBtnFavorite.setVisibility(View.VISIBLE);
            mLv.setVisibility(View.VISIBLE);
        }

        // Runs after the profile check, so a Recent entry hides the star even when the profile
        // check made it visible; getModule must not be null here.
        if(staff.getModule().equals("Recent")) {
            mBtnFavorite.setVisibility(View.GONE);
        }

        mTxtName.setTag(mStaff.getId());
        mTxtName.setText(mStaff.getName());
        mTxtDepartment.setText(mStaff.getDepartment());
        mTxtPosition.setText(mStaff.getPosition());
        mTxtEmail.setText(mStaff.getEmail());
        mTxtMobile.setText(mStaff.getContactNo());
        mTxtOffice.setText(mStaff.getOfficeNo());
        mTxtDOB.setText(mStaff.getDOB());
        mTxtHOD.setText(mStaff.getHODName());
        mTxtEmployeeNo.setText(mStaff.getEmployeeNo());
        // The second argument is the placeholder resource passed to Utils.setGlide for each image.
        Utils.setGlide(this, mStaff.getProfileImage(), mImgAvatar, R.mipmap.ic_action_person_dark, true);
        Utils.setGlide(this, mStaff.getCountryImage(), mImgCountry, R.drawable.empty, true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the true call in onResume, so the flag follows this screen's foreground
        // state.
        Utils.setIsActivityOpen(false, getBaseContext(), false);
    }

    private View.OnClickListener mImgAvatarOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getBaseContext(), EmployeeImageSlidingActivity.class);
            intent.putExtra("id", String.valueOf(mStaff.getId()));
            intent.putExtra("position", 0);
            String image = mStaff.getProfileImage();
            // A null profile image is sent as an empty string, so the viewer always gets a
            // non-null "urlImage"; position 0 is the first image.
            if(mStaff.getProfileImage() == null)
                image = "";
            intent.putExtra("urlImage", image);
            StaffDetailsActivity.this.startActivity(intent);
        }
    };

    private View.OnClickListener mBtnEmailOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            // The "email" track is posted before the chooser opens, so it is recorded even if the
            // user cancels.
            Utils.postRecentTrack(StaffDetailsActivity.this, "email", mStaff.getId().toString());
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{mStaff.getEmail()});
            intent.putExtra(Intent.EXTRA_SUBJECT, "");
            intent.putExtra(Intent.EXTRA_TEXT, "");
            // The message/rfc822 type limits the chooser to apps that handle email.
            intent.setType("message/rfc822");
            startActivity(Intent.createChooser(intent, "Choose an email client :"));
        }
    };

    private View.OnClickListener mBtnMessageOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Utils.postRecentTrack(StaffDetailsActivity.this, "msg", mStaff.getId().toString());

            Intent intent = new Intent(StaffDetailsActivity.this, ChatRoomActivity.class);

            // The chat screen is given a local user record keyed by getOXUser; when none exists,
            // one is built from mStaff first.
            if(CRUDHelper.getUser(StaffDetailsActivity.this, mStaff.getOXUser()) == null) {
                try {
                    CRUDHelper.insertUser(StaffDetailsActivity.this, mStaff);
                }
                catch (Exception e) {
                    // An insert failure is swallowed, and the lookup that follows may then return
                    // null as the "user" extra.
                    e.fillInStackTrace();
                }
                finally {
                    intent.putExtra("user", CRUDHelper.getUser(StaffDetailsActivity.this, mStaff.getOXUser()));
                }
            }
            intent.putExtra("user", CRUDHelper.getUser(StaffDetailsActivity.this, mStaff.getOXUser()));
            startActivity(intent);
            // Finishing means going back from the chat does not return to this screen.
            finish();
        }
    };

    private View.OnClickListener mBtnCallOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The dialog gets null as its first argument and mStaff as the staff to call.
            CallDialogFragment fragment = CallDialogFragment.newInstance(null, mStaff, StaffDetailsActivity.this);
            fragment.show(getSupportFragmentManager(), "");
        }
    };

    private View.OnClickListener mBtnFavoriteOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The button's tag holds the favourite flag, not the staff
            Staff staff = mStaff;
            // staff is the same object as mStaff, so these setters change mStaff itself; the
            // contact id becomes the staff id and the employee id becomes the id from
            // Utils.getProfile.
            staff.setContactId(staff.getId());
            staff.setEmployeeId(Utils.getProfile(StaffDetailsActivity.this).getId());
            staff.setType("C");

            // The tag is always set by swapData in onCreate before any click, so this cast does
            // not see null; true means remove, false means add.
            if((boolean) mBtnFavorite.getTag()) {
                // The activity finishes right after the request is issued, without waiting for its
                // result.
                HttpHelper.deleteFavorite(mStaff.getId().toString(), StaffDetailsActivity.this, TAG, mBtnFavorite);
                StaffDetailsActivity.this.finish();
            }
            else {
                HttpHelper.postFavorite(StaffDetailsActivity.this, mStaff, TAG, mBtnFavorite);
                StaffDetailsActivity.this.finish();
            }
        }
    };

    @Override
    public void onBackPressed() {
        // The screen closes on back.
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_employee_details, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The action-bar up arrow set in onCreate closes the screen like back.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        Utils.setIsActivityOpen(true, getBaseContext(), false);

        // Runs on every resume, including the first after onCreate, so details are fetched again
        // each time the screen returns to the foreground.
        HttpHelper.getSingleStaff(StaffDetailsActivity.this, mStaff.getId(), mTxtError, TAG);
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Only a pull from the top fetches; disableSwipyRefresh is called for either direction.
        if(direction == SwipyRefreshLayoutDirection.TOP)
            HttpHelper.getSingleStaff(StaffDetailsActivity.this, mStaff.getId(), mTxtError, TAG);
        Utils.disableSwipyRefresh(mSwipyRefreshLayout);

    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Picks the content provider from the staff's module and queries the row whose employee_id
        // equals the staff id; for example module "Office" with id 42 queries OfficeStaffProvider
        // with employee_id=? bound to "42".
        if(mStaff.getModule().equals("Recent"))
            return new CursorLoader(getBaseContext(), RecentStaffProvider.CONTENT_URI, null, "employee_id=?", new String[]{String.valueOf(mStaff.getId())}, null);
        else if(mStaff.getModule().equals("Others"))
            return new CursorLoader(getBaseContext(), OthersStaffProvider.CONTENT_URI, null, "employee_id=?", new String[]{String.valueOf(mStaff.getId())}, null);
        else if(mStaff.getModule().equals("Office"))
            return new CursorLoader(getBaseContext(), OfficeStaffProvider.CONTENT_URI, null, "employee_id=?", new String[]{String.valueOf(mStaff.getId())}, null);
        else if(mStaff.getModule().equals("Favorite"))
            return new CursorLoader(getBaseContext(), FavoriteStaffProvider.CONTENT_URI, null, "employee_id=?", new String[]{String.valueOf(mStaff.getId())}, null);

        // Any other module value gives no loader.
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // An empty or null cursor leaves the current display unchanged.
        if(data != null && data.getCount() > 0) {
            Staff staff = null;
            // The parser matches the module chosen in onCreateLoader, and only the first row,
            // index 0, is read.
            switch (mStaff.getModule()) {
                case "Recent" :
                    staff = Staff.getRecent(data, 0);
                    break;
                case "Office" :
                    staff = Staff.getOffice(data, 0);
                    break;
                case "Others" :
                    staff = Staff.getOther(data, 0);
                    break;
                case "Favorite" :
                    staff = Staff.getFavorite(data, 0);
                    break;
                default:break;
            }
            if(staff != null) {
                // The module is copied over before swapData because swapData calls
                // getModule().equals, and later loader calls still need it.
                staff.setModule(mStaff.getModule());
                    mStaff = staff;
                swapData(staff);
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }


}
