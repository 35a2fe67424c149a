/*
 * Shows one category of staff (Recent, Office, Others or Favorite) in a list. The same screen
 * serves two uses: browsing contacts, or picking people for a chat room or group. Rows come from
 * content providers through cursor loaders, and a separate web call fills those providers page by
 * page. Paging state travels in StaffChecking and CountryChecking objects: they go out with each
 * request, and the fragment receives them back through a local broadcast whose action is the class
 * name plus the module. Query filters live in mSelection and mSelectionArgs, which must be set
 * before a loader is restarted because onCreateLoader reads them. For Others, a country list sits
 * in the main list and the staff of the chosen country appear in a sliding panel.
 */
package com.alvedex.wwrc.Staff.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.Employee.CountryProvider;
import com.alvedex.wwrc.Messenger.activity.RoomActivity;
import com.alvedex.wwrc.Messenger.model.Group;
import com.alvedex.wwrc.Messenger.model.User;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Staff.activity.StaffActivity;
import com.alvedex.wwrc.Staff.activity.StaffDetailsActivity;
import com.alvedex.wwrc.Staff.adapter.CountryAdapter;
import com.alvedex.wwrc.Staff.adapter.StaffAdapter;
import com.alvedex.wwrc.Staff.database.CRUDHelper;
import com.alvedex.wwrc.Employee.Country;
import com.alvedex.wwrc.Staff.model.CountryChecking;
import com.alvedex.wwrc.Staff.model.Staff;
import com.alvedex.wwrc.Staff.model.StaffChecking;
import com.alvedex.wwrc.Staff.provider.AddedStaffProvider;
import com.alvedex.wwrc.Staff.provider.FavoriteStaffProvider;
import com.alvedex.wwrc.Staff.provider.OfficeStaffProvider;
import com.alvedex.wwrc.Staff.provider.OthersStaffProvider;
import com.alvedex.wwrc.Staff.provider.RecentStaffProvider;
import com.alvedex.wwrc.Utils.ItemClickSupport;
import com.alvedex.wwrc.Utils.Utils;
import com.alvedex.wwrc.Utils.dialog.GeneralDialogFragment;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Acts as the pull-to-refresh listener for the swipe layout and as the callback for every cursor
 * loader it starts on the host activity's loader manager.
 */
public class StaffFragment extends Fragment implements SwipyRefreshLayout.OnRefreshListener ,LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Mirrors the list last handed to mStaffAdapter through swapStaff, so click positions from the
     * staff list index straight into it.
     */
    private ArrayList<Staff> mStaffs = new ArrayList<>();
    /**
     * Mirrors the list last handed to mCountryAdapter; country click positions index into it.
     */
    private ArrayList<Country> mCountrys = new ArrayList<>();
    private String mModule;
    private TextView mTxtError ;
    /**
     * Carries the page number, page size and country filter for country requests; it is replaced
     * whenever a CountryChecking broadcast arrives.
     */
    private CountryChecking mCountryChecking ;
    /**
     * Carries the page number, page size, search key and country code for staff requests; it is
     * replaced whenever a StaffChecking broadcast arrives.
     */
    private StaffChecking mStaffChecking ;
    private View mViewError;
    private RecyclerView mRecyclerView,mSlidingRecyclerView;
    private LinearLayoutManager mLinearLayoutManagerStaff,mLinearLayoutManagerCountry;
    private String TAG = StaffFragment.class.getSimpleName();
    private SwipyRefreshLayout mSwipyrefreshlayout ;
    private StaffAdapter mStaffAdapter ;
    /**
     * Lets the scroll listener request only one further page at a time: it is cleared when a page
     * is requested and set again only when a StaffChecking broadcast arrives.
     */
    private boolean mLoadingStaff = true ;
    /**
     * Plays the same one-request-at-a-time role for country pages, and is set again by a
     * CountryChecking broadcast.
     */
    private boolean mLoadingCountry = true ;
    private int mPastVisiblesItemsStaff,mPastVisiblesItemsCountry, mVisibleItemCountStaff, mTotalItemCountStaff,mVisibleItemCountCountry, mTotalItemCountCountry;
    /**
     * Default loader ids, reassigned per module in onCreate. All loaders run on the activity's
     * loader manager, so fragments for different modules in the same activity need distinct ids to
     * keep from picking up each other's loaders.
     */
    private int mLoaderIdStaff = 456 , mLoaderIdAddedStaff=458 , mLoaderIdCountry = 457 ;
    private TextView mTxtName,mTxtSlidingTitle , mTxtSlidingError ;
    private CountryAdapter mCountryAdapter ;
    private EditText mEdiSearch,mEdiSlidingSearch ;
    /**
     * Set by a click or long-click on a staff row. The isDone broadcast and single-select submit
     * read it, so they depend on a row having been chosen first.
     */
    private Staff mSelectedStaff ;
    /**
     * Current members of the group being edited, taken from the launching intent; it may be null,
     * and submit then computes no additions or removals.
     */
    private ArrayList<User> mGroupUser = new ArrayList<User>();
    private Group mGroup ;
    /**
     * Selection and arguments that setLoaderCreateStaffAndCountry passes to the next CursorLoader;
     * each search or country choice rewrites them before restarting the loader.
     */
    private String mSelection ,mSelectedModule;
    private String[] mSelectionArgs ;
    private LinearLayout mBtnStaff , mBtnCancel , mBtnSubmit;
    /**
     * Builds the fragment with its three arguments. module picks the data source,
     * multiOrSingleSelect is null when browsing, and selectedModule decides which submit path
     * applies.
     */
    public static StaffFragment newInstance(String module,String multiOrSingleSelect,String selectedModule) {

        StaffFragment fragment = new StaffFragment();
        Bundle args = new Bundle();
        args.putString("module", module);
        args.putString("multiOrSingleSelect", multiOrSingleSelect);
        args.putString("selectedModule", selectedModule);

        fragment.setArguments(args);
        return fragment;
    }
    private View mView ;

    private String mMultiOrSingleSelect ;

    public StaffFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mModule = getArguments().getString("module");
            mSelectedModule = getArguments().getString("selectedModule");
            mMultiOrSingleSelect = getArguments().getString("multiOrSingleSelect");
            if(mModule.equals("Recent")){
                mLoaderIdStaff = 698 ;
            }else if(mModule.equals("Office") && mMultiOrSingleSelect!=null){
                mLoaderIdStaff = 68 ;
                mLoaderIdAddedStaff = 20 ;
            }else if(mModule.equals("Others") && mMultiOrSingleSelect!=null){
                mLoaderIdStaff = 62 ;
                mLoaderIdAddedStaff = 21 ;
            }else if(mModule.equals("Favorite") && mMultiOrSingleSelect!=null){
                mLoaderIdStaff = 63 ;
                mLoaderIdAddedStaff = 22 ;
            }else if(mModule.equals("Office") && mMultiOrSingleSelect==null){
                mLoaderIdStaff = 64 ;
                mLoaderIdAddedStaff = 20 ;
            }else if(mModule.equals("Others") && mMultiOrSingleSelect==null){
                mLoaderIdStaff = 65 ;
                mLoaderIdAddedStaff = 21 ;
            }else if(mModule.equals("Favorite") && mMultiOrSingleSelect==null){
                mLoaderIdStaff = 66 ;
                mLoaderIdAddedStaff = 22 ;
            }
        }

    }

    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflates one layout for all modules; the branches below only change which lists, search
        // boxes and adapters are active.
        mView = inflater.inflate(R.layout.fragment_others_staff, container, false);

        mViewError = mView.findViewById(R.id.viewError);
        mTxtError = (TextView)mViewError.findViewById(R.id.txtError);
        mSwipyrefreshlayout = (SwipyRefreshLayout) mView.findViewById(R.id.swipyrefreshlayout);
        mSwipyrefreshlayout.setOnRefreshListener(this);
        mRecyclerView = (RecyclerView)mView.findViewById(R.id.recyclerView);

        mViewSlidingTitle = mView.findViewById(R.id.viewSlidingTitle);
        mBtnStaff = ((LinearLayout)mViewSlidingTitle.findViewById(R.id.btnStaff));
        mBtnStaff.setOnClickListener(mBtnStaffOnClickListener);
        mTxtSlidingTitle = (TextView)mViewSlidingTitle.findViewById(R.id.txtName);

        mViewSlidingSearch = mView.findViewById(R.id.viewSlidingSearch);

        mViewSearch = mView.findViewById(R.id.viewSearch);
        mEdiSearch = (EditText)mViewSearch.findViewById(R.id.ediSearch);
        mEdiSlidingSearch = (EditText)mViewSlidingSearch.findViewById(R.id.ediSearch);
        mViewSlidingError = mView.findViewById(R.id.viewSlidingError);
        mTxtSlidingError = (TextView)mViewSlidingError.findViewById(R.id.txtSlidingError);
        mSlidingRecyclerView = (RecyclerView)mView.findViewById(R.id.slidingRecyclerView);
        mEdiSearch = (EditText)mView.findViewById(R.id.ediSearch);
        mTxtName = (TextView)mView.findViewById(R.id.txtName);
        mCountryAdapter = new CountryAdapter(getActivity(),null);
        // Panel slide events are turned into StaffActivity broadcasts by mPanelSlideListener.
        mSlidingUpPanelLayout = (com.alvedex.wwrc.SlidingUpPanelLayout) mView.findViewById(R.id.sliding_layout);
        mSlidingUpPanelLayout.setPanelSlideListener(mPanelSlideListener);

        // Group and current members come from the host activity's intent, so they are the same for
        // every module tab in that activity.
        mGroup = getActivity().getIntent().getParcelableExtra("Group");
        mGroupUser = getActivity().getIntent().getParcelableArrayListExtra("GroupUser");

        mViewBelowButton =  mView.findViewById(R.id.viewBelowButton);
        mBtnSubmit =  ((LinearLayout)mViewBelowButton.findViewById(R.id.btnSubmit));
        mBtnSubmit.setOnClickListener(mBtnSubmitOnClickListener);
        mBtnCancel =  ((LinearLayout)mViewBelowButton.findViewById(R.id.btnCancel));
        mBtnCancel.setOnClickListener(mBtnCancelOnClickListener);
        // selectedModule must not be null here. The bottom-button visibility set in this block is
        // always overwritten by the mMultiOrSingleSelect block that follows.
        if(mSelectedModule.equals(getString(R.string.title_activity_add_contact))){
            mViewBelowButton.setVisibility(View.VISIBLE);
        }else if(mSelectedModule.equals(getString(R.string.title_activity_add_group_member))){
            mViewBelowButton.setVisibility(View.VISIBLE);
        }

        // The Submit and Cancel bar ends up visible only in select mode and not for single select,
        // which returns from a row click instead. Browse mode (null) hides it.
        if(mMultiOrSingleSelect!=null){
            if (mMultiOrSingleSelect.equals("IsSingleSelect")) {
                mViewBelowButton.setVisibility(View.GONE);
            }else{
                mViewBelowButton.setVisibility(View.VISIBLE);
            }
        }else{

            mViewBelowButton.setVisibility(View.GONE);
        }


        // Both paging states start at page 1 with the configured page size; scroll listeners raise
        // the page number and refresh resets it.
        mCountryChecking = new CountryChecking();
        mCountryChecking.setNoPerPage(getResources().getInteger(R.integer.max_no_per_page));
        mCountryChecking.setPageNo(1);

        mStaffChecking = new StaffChecking();
        mStaffChecking.setNoPerPage(getResources().getInteger(R.integer.max_no_per_page));
        mStaffChecking.setPageNo(1);

        mLinearLayoutManagerCountry = new LinearLayoutManager(getActivity());
        mLinearLayoutManagerStaff = new LinearLayoutManager(getActivity());

        // Each branch wires one module and mode. Every non-Others module puts staff in the main
        // list with the top search box. Others puts countries in the main list and staff in the
        // sliding list with the sliding search box. Select mode passes mMultiOrSingleSelect to the
        // adapter, while browse mode passes "IsStaff".
        if(mModule.equals("Recent")){
            mViewSearch.setVisibility(View.VISIBLE);
            mViewSlidingSearch.setVisibility(View.GONE);
            mStaffAdapter = new StaffAdapter(getActivity(),null , mModule);
            mRecyclerView.setAdapter(mStaffAdapter);
            mRecyclerView.setLayoutManager(mLinearLayoutManagerStaff);
            mRecyclerView.addOnScrollListener(mRecyclerViewOnScrollListener);
            ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener(mItemClickListener);
            // Only Recent gets a long-click handler, which offers to delete the pressed entry.
            ItemClickSupport.addTo(mRecyclerView).setOnItemLongClickListener(mItemLongClickListener);
            mEdiSearch.setOnEditorActionListener(mEdiSearchActionListener);
        }else if(mModule.equals("Office") && mMultiOrSingleSelect!=null){
            mViewSearch.setVisibility(View.VISIBLE);
            mViewSlidingSearch.setVisibility(View.GONE);
            mStaffAdapter = new StaffAdapter(getActivity(),null , mMultiOrSingleSelect);
            mRecyclerView.setAdapter(mStaffAdapter);
            mRecyclerView.setLayoutManager(mLinearLayoutManagerStaff);
            mRecyclerView.addOnScrollListener(mRecyclerViewOnScrollListener);
            ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener(mItemClickListener);
            mEdiSearch.setOnEditorActionListener(mEdiSearchActionListener);

        }else if(mModule.equals("Others") && mMultiOrSingleSelect!=null) {
            mViewSearch.setVisibility(View.GONE);
            mViewSlidingSearch.setVisibility(View.VISIBLE);
            mStaffAdapter = new StaffAdapter(getActivity(),null , mMultiOrSingleSelect);
            // The country adapter fills the main list and staff go to the sliding panel, so the
            // staff scroll and click listeners are attached to the sliding list.
            mRecyclerView.setAdapter(mCountryAdapter);
            mSlidingRecyclerView.setAdapter(mStaffAdapter);
            mRecyclerView.setLayoutManager(mLinearLayoutManagerCountry);
            mSlidingRecyclerView.setLayoutManager(mLinearLayoutManagerStaff);
            mRecyclerView.addOnScrollListener(mCountryRecyclerViewOnScrollListener);
            mSlidingRecyclerView.addOnScrollListener(mRecyclerViewOnScrollListener);
            ItemClickSupport.addTo(mSlidingRecyclerView).setOnItemClickListener(mItemClickListener);
            ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener(mItemClickCountryListener);
            mEdiSlidingSearch.setOnEditorActionListener(mEdiSlidingSearchActionListener);

        }else if(mModule.equals("Favorite") && mMultiOrSingleSelect!=null){
            mViewSearch.setVisibility(View.VISIBLE);
            mViewSlidingSearch.setVisibility(View.GONE);
            mStaffAdapter = new StaffAdapter(getActivity(),null , mMultiOrSingleSelect);
            mRecyclerView.setAdapter(mStaffAdapter);
            mRecyclerView.setLayoutManager(mLinearLayoutManagerStaff);
            mRecyclerView.addOnScrollListener(mRecyclerViewOnScrollListener);
            ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener(mItemClickListener);
            mEdiSearch.setOnEditorActionListener(mEdiSearchActionListener);
        }else if(mModule.equals("Office") && mMultiOrSingleSelect==null){
            mViewSearch.setVisibility(View.VISIBLE);
            mViewSlidingSearch.setVisibility(View.GONE);
            mStaffAdapter = new StaffAdapter(getActivity(),null , "IsStaff");
            mRecyclerView.setAdapter(mStaffAdapter);
            mRecyclerView.setLayoutManager(mLinearLayoutManagerStaff);
            mRecyclerView.addOnScrollListener(mRecyclerViewOnScrollListener);
            mSlidingRecyclerView.addOnScrollListener(mRecyclerViewOnScrollListener);
            ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener(mItemClickListener);
            mEdiSearch.setOnEditorActionListener(mEdiSearchActionListener);

        }else if(mModule.equals("Others") && mMultiOrSingleSelect==null) {
            mViewSearch.setVisibility(View.GONE);
            mViewSlidingSearch.setVisibility(View.VISIBLE);
            mStaffAdapter = new StaffAdapter(getActivity(),null , "IsStaff");
            mRecyclerView.setAdapter(mCountryAdapter);
            mSlidingRecyclerView.setAdapter(mStaffAdapter);

            mRecyclerView.setLayoutManager(mLinearLayoutManagerCountry);
            mSlidingRecyclerView.setLayoutManager(mLinearLayoutManagerStaff);
            mRecyclerView.addOnScrollListener(mCountryRecyclerViewOnScrollListener);
            mSlidingRecyclerView.addOnScrollListener(mRecyclerViewOnScrollListener);
            ItemClickSupport.addTo(mSlidingRecyclerView).setOnItemClickListener(mItemClickListener);
            ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener(mItemClickCountryListener);
            mEdiSlidingSearch.setOnEditorActionListener(mEdiSlidingSearchActionListener);
        }else if(mModule.equals("Favorite") && mMultiOrSingleSelect==null){
            mViewSearch.setVisibility(View.VISIBLE);
            mViewSlidingSearch.setVisibility(View.GONE);
            mStaffAdapter = new StaffAdapter(getActivity(),null , "IsStaff");
            mRecyclerView.setAdapter(mStaffAdapter);
            mRecyclerView.setLayoutManager(mLinearLayoutManagerStaff);
            mRecyclerView.addOnScrollListener(mRecyclerViewOnScrollListener);
            ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener(mItemClickListener);
            mEdiSearch.setOnEditorActionListener(mEdiSearchActionListener);
        }


        return mView ;
    }

    /**
     * Keeps only the first occurrence of each element under T's equals and hashCode and preserves
     * order. It compacts in place and then trims the tail. Example: [a,b,a,c,b] is rewritten to
     * a,b,c in slots 0 to 2, and the loop removes indexes 4 and 3, leaving [a,b,c]. An empty list
     * is left as is.
     */
    public static <T> void removeDuplicates(ArrayList<T> list)
    {
        int size = list.size();
        int out = 0;
        {
            final Set<T> encountered = new HashSet<T>();
            for (int in = 0; in < size; in++) {
                final T t = list.get(in);
                final boolean first = encountered.add(t);
                if (first) {
                    list.set(out++, t);
                }
            }
        }
        // Removing from the end each time avoids shifting elements; size counts down until it
        // equals the number of kept items.
        while (out < size) {
            list.remove(--size);
        }
    }

    /**
     * Toggles the sliding panel between collapsed and expanded. Any other panel state, such as
     * mid-drag, is left unchanged.
     */
    private View.OnClickListener mBtnStaffOnClickListener = new View.OnClickListener()  {
        @Override
        public void onClick(View view) {
            if (mSlidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                mSlidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            } else if (mSlidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                mSlidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        }
    };

    /**
     * Clears the stored added or removed staff before closing, so the next selection session
     * starts empty.
     */
    private View.OnClickListener mBtnCancelOnClickListener = new View.OnClickListener()  {
        @Override
        public void onClick(View view) {
            CRUDHelper.deleteAddedRemovedStaff(getActivity());
            getActivity().finish();
        }
    };


    /**
     * Does nothing in browse mode. In select mode, Add Contact just closes the screen. Add Group
     * Member either opens a room with the single chosen staff or, for multi-select, works out
     * membership changes and posts them.
     */
    private View.OnClickListener mBtnSubmitOnClickListener = new View.OnClickListener()  {
        @Override
        public void onClick(View view) {

            if(mMultiOrSingleSelect!=null){
                if(mSelectedModule.equals(getString(R.string.title_activity_add_contact))){
                   getActivity().finish();
                }else if(mSelectedModule.equals(getString(R.string.title_activity_add_group_member))){
                    if (mMultiOrSingleSelect.equals("IsSingleSelect")) {
                        Intent intent = new Intent(getActivity(), RoomActivity.class);
                        // Uses mSelectedStaff from the last row click, so a row must have been
                        // clicked before submit.
                        intent.putExtra("User", Staff.getStaffConvertToUser(mSelectedStaff));
                        getActivity().startActivity(intent);
                        getActivity().finish();
                    }else if(mMultiOrSingleSelect.equals("IsMultiSelect")){
                        // Checked staff are read from the local added-staff store and
                        // de-duplicated before membership is compared by OX user.
                        ArrayList<Staff>addedStaff = CRUDHelper.getAddedStaff(getActivity());
                        removeDuplicates(addedStaff);
                        ArrayList<String>addedOXUsers = new ArrayList<String>();
                        ArrayList<String>addedOXUsers2=new ArrayList<String>();
                        ArrayList<User>removedUsers = new ArrayList<User>();
                        ArrayList<Staff> newAddedUser = new ArrayList<Staff>();

                        // The OX user names of the checked staff form the set that the group is
                        // compared against.
                        for (int x = 0 ; x<addedStaff.size();x++){
                            addedOXUsers.add(addedStaff.get(x).getOXUser());
                        }

                        // Example: group members {A,B} with checked staff {B,C} give removedUsers
                        // {A}, meaning members who are no longer checked, and newAddedUser {C},
                        // meaning checked staff not already in the group.
                        if (mGroupUser != null) {

                            for (int y = 0; y < mGroupUser.size(); y++) {
                                boolean isContinue=addedOXUsers.contains(mGroupUser.get(y).getOxUser());

                                if(!isContinue){
                                    removedUsers.add(mGroupUser.get(y));
                                }
                            }
                            for (int e = 0 ; e<removedUsers.size();e++){
                                boolean isContain = addedOXUsers.contains(removedUsers.get(e).getOxUser());
                                if(isContain){
                                    removedUsers.remove(e);
                                }
                            }

                            // Current members' OX user names, de-duplicated, decide which checked
                            // staff are new.
                            for (int i = 0; i < mGroupUser.size(); i++) {
                                addedOXUsers2.add(mGroupUser.get(i).getOxUser());
                            }
                            removeDuplicates(addedOXUsers2);

                            for (int z = 0; z < addedStaff.size(); z++) {
                                boolean isAdd = addedOXUsers2.contains(addedStaff.get(z).getOXUser());
                                if(!isAdd){
                                    newAddedUser.add(addedStaff.get(z));
                                }
                            }
                        }

                        // A group with an id is an existing one and receives only the differences.
                        // A group without an id is created with all checked staff. Either way the
                        // local added/removed store is cleared afterwards.
                        if(mGroup!=null){
                            if(mGroup.getGroupId()!=null){
                                com.alvedex.wwrc.Messenger.webapi.HttpHelper.postNewMemberGroup(getActivity(),StaffActivity.class.getSimpleName(),mGroup,newAddedUser,removedUsers);
                                CRUDHelper.deleteAddedRemovedStaff(getActivity());
                            }else{
                                com.alvedex.wwrc.Messenger.webapi.HttpHelper.createNewGroup(getActivity(),StaffActivity.class.getSimpleName(),mGroup,addedStaff);
                                CRUDHelper.deleteAddedRemovedStaff(getActivity());
                            }
                        }

                    }
                }

            }
        }
    };

    /**
     * Requests the page of countries described by mCountryChecking; errors are reported in
     * mTxtError.
     */
    private void setHttpHelperCountry(){
        com.alvedex.wwrc.Staff.webapi.HttpHelper.getCountry(getActivity(), mCountryChecking, TAG,mTxtError);
    }

    /**
     * Requests the current page of staff for this module using mStaffChecking. Page size is reset
     * each time, and the page number and search key are left as they are.
     */
    private void setHttpHelperStaff(){
        mStaffChecking.setNoPerPage(getActivity().getResources().getInteger(R.integer.max_no_per_page));

        if(mModule.equals("Recent")){
            com.alvedex.wwrc.Staff.webapi.HttpHelper.getRecentStaff(getActivity(), mStaffChecking, TAG,mTxtError);
        }else if(mModule.equals("Office") && mMultiOrSingleSelect!=null){
            com.alvedex.wwrc.Staff.webapi.HttpHelper.getOfficeStaff(getActivity(), mStaffChecking, TAG,mTxtError);
        }else if(mModule.equals("Others") && mMultiOrSingleSelect!=null){
            // Others reports errors in the sliding panel's error text, because its staff list
            // lives in that panel.
            com.alvedex.wwrc.Staff.webapi.HttpHelper.getOthersStaff(getActivity(), mStaffChecking, TAG,mTxtSlidingError);
        }else if(mModule.equals("Favorite") && mMultiOrSingleSelect!=null){
            com.alvedex.wwrc.Staff.webapi.HttpHelper.getFavoriteStaff(getActivity(), mStaffChecking, TAG,mTxtError);
        }
        else if(mModule.equals("Office") && mMultiOrSingleSelect==null){
            com.alvedex.wwrc.Staff.webapi.HttpHelper.getOfficeStaff(getActivity(), mStaffChecking, TAG,mTxtError);
        }
        else if(mModule.equals("Others") && mMultiOrSingleSelect==null){
            com.alvedex.wwrc.Staff.webapi.HttpHelper.getOthersStaff(getActivity(), mStaffChecking, TAG,mTxtSlidingError);
        }else if(mModule.equals("Favorite") && mMultiOrSingleSelect==null){
            com.alvedex.wwrc.Staff.webapi.HttpHelper.getFavoriteStaff(getActivity(), mStaffChecking, TAG,mTxtError);
        }



    }

    /**
     * Rebuilds the local query for a search string and restarts the staff loader. An empty string
     * drops the text filter. For Office and Others it also stores the search key and asks the
     * server, so that matching staff beyond the loaded pages reach the provider.
     */
    private void setHttpHelperStaff(String cString){
        if(mModule.equals("Recent")){
            if(cString.length()>0){
                // Select mode and Recent leave out the signed-in user by employee_id. The first
                // LIKE argument takes the top search box text and the second takes cString.
                mSelection = "(name LIKE ? OR department LIKE ? ) AND employee_id!=?";
                mSelectionArgs = new String[]{"%" + mEdiSearch.getText().toString() + "%","%" + cString + "%", Utils.getProfile(getActivity()).getId().toString()};
                getActivity().getSupportLoaderManager().restartLoader(mLoaderIdStaff, null, StaffFragment.this);
            }else{
                mSelection = "employee_id!=?";
                mSelectionArgs = new String[]{Utils.getProfile(getActivity()).getId().toString()};
                getActivity().getSupportLoaderManager().restartLoader(mLoaderIdStaff, null, StaffFragment.this);
            }
        }else if(mModule.equals("Office") && mMultiOrSingleSelect!=null){
            if(cString.length()>0){
                    mStaffChecking.setSearchKey(cString);
                    setHttpHelperStaff();

                    mSelection = "(name LIKE ? OR department LIKE ?) AND employee_id!=?";
                    mSelectionArgs = new String[]{"%" + mEdiSearch.getText().toString() + "%", "%" + cString + "%",Utils.getProfile(getActivity()).getId().toString()};
                    getActivity().getSupportLoaderManager().restartLoader(mLoaderIdStaff,null,StaffFragment.this);
            }else{
                mStaffChecking.setSearchKey(null);
                mSelection = "employee_id!=?";
                mSelectionArgs = new String[]{Utils.getProfile(getActivity()).getId().toString()};
                getActivity().getSupportLoaderManager().restartLoader(mLoaderIdStaff, null, StaffFragment.this);
            }

        }else if(mModule.equals("Others") && mMultiOrSingleSelect!=null){
            if(cString.length()>0){
                    mStaffChecking.setSearchKey(cString);
                    setHttpHelperStaff();

                    // Others always filters by country as well. With no country chosen, an empty
                    // string is bound, so the query matches only rows whose country is empty.
                    mSelection = "(name LIKE ? OR department LIKE ? ) AND country=? AND employee_id!=?";
                if (mStaffChecking.getCountryCode()!=null){
                    mSelectionArgs = new String[]{"%" + cString + "%","%" + cString + "%", mStaffChecking.getCountryCode(), Utils.getProfile(getActivity()).getId().toString()};
                }else{
                    mSelectionArgs = new String[]{"%" + cString + "%","%" + cString + "%","", Utils.getProfile(getActivity()).getId().toString()};
                }
                getActivity().getSupportLoaderManager().restartLoader(mLoaderIdStaff, null, StaffFragment.this);
            }else{
                mStaffChecking.setSearchKey(null);
                mSelection = "country=? AND employee_id!=?";
                if (mStaffChecking.getCountryCode()!=null){
                    mSelectionArgs = new String[]{mStaffChecking.getCountryCode(), Utils.getProfile(getActivity()).getId().toString()};
                }else{
                    mSelectionArgs = new String[]{"", Utils.getProfile(getActivity()).getId().toString()};
                }
                getActivity().getSupportLoaderManager().restartLoader(mLoaderIdStaff, null, StaffFragment.this);
            }

        }else if(mModule.equals("Favorite") && mMultiOrSingleSelect!=null){
            if(cString.length()>0){
                    mSelection = "(name LIKE ? OR department LIKE ? ) AND employee_id!=?";
                    mSelectionArgs = new String[]{"%" + mEdiSearch.getText().toString() + "%", "%" + cString + "%", Utils.getProfile(getActivity()).getId().toString()};
                    getActivity().getSupportLoaderManager().restartLoader(mLoaderIdStaff,null,StaffFragment.this);
            }else{
                mSelection = "employee_id!=?";
                mSelectionArgs = new String[]{Utils.getProfile(getActivity()).getId().toString()};
                getActivity().getSupportLoaderManager().restartLoader(mLoaderIdStaff, null, StaffFragment.this);
            }

        }else if(mModule.equals("Office") && mMultiOrSingleSelect==null){
            if(cString.length()>0){
                mStaffChecking.setSearchKey(cString);
                setHttpHelperStaff();
                // Browse mode does not leave out the signed-in user, so only the name and
                // department filter applies.
                mSelection = "name LIKE ? OR department LIKE ? ";
                mSelectionArgs = new String[]{"%" + mEdiSearch.getText().toString() + "%", "%" + cString + "%"};
                getActivity().getSupportLoaderManager().restartLoader(mLoaderIdStaff,null,StaffFragment.this);
            }else{
                mStaffChecking.setSearchKey(null);
                // A null selection and null arguments make the loader return every row of the
                // provider.
                mSelection = null ;
                mSelectionArgs = null ;
                getActivity().getSupportLoaderManager().restartLoader(mLoaderIdStaff,null,StaffFragment.this);
            }

        }else if(mModule.equals("Others") && mMultiOrSingleSelect==null){
            // Defaults to an empty string so the country argument is never null when bound.
            String country = "";
            if(cString.length()>0){
                mStaffChecking.setSearchKey(cString);
                setHttpHelperStaff();

                mSelection = "(name LIKE ? OR department LIKE ? ) AND country=? ";
                if(mStaffChecking.getCountryCode()!=null){
                    country = mStaffChecking.getCountryCode();
                }
                mSelectionArgs = new String[]{"%" + cString + "%","%" + cString + "%",country};
                getActivity().getSupportLoaderManager().restartLoader(mLoaderIdStaff, null, StaffFragment.this);
            }else{
                mStaffChecking.setSearchKey(null);
                mSelection = "country=?";
                if(mStaffChecking.getCountryCode()!=null){
                    country = mStaffChecking.getCountryCode();
                }
                mSelectionArgs = new String[]{country};
                getActivity().getSupportLoaderManager().restartLoader(mLoaderIdStaff, null, StaffFragment.this);
            }

        }
        else if(mModule.equals("Favorite") && mMultiOrSingleSelect==null){
            if(cString.length()>0){

                mSelection = "name LIKE ? OR department LIKE ? ";
                mSelectionArgs = new String[]{"%" + mEdiSearch.getText().toString() + "%", "%" + cString + "%"};
                getActivity().getSupportLoaderManager().restartLoader(mLoaderIdStaff,null,StaffFragment.this);
            }else{

                mSelection = null;
                mSelectionArgs = null;
                getActivity().getSupportLoaderManager().restartLoader(mLoaderIdStaff,null,StaffFragment.this);
            }

        }
    }

    /**
     * Picks the provider for the module. isCountry matters only for Others, where it selects the
     * country provider instead of the staff provider. Both use the current mSelection and
     * mSelectionArgs.
     */
    private CursorLoader setLoaderCreateStaffAndCountry(boolean isCountry){
        if(mModule.equals("Recent")){
            return new CursorLoader(getActivity(), RecentStaffProvider.CONTENT_URI, null, mSelection, mSelectionArgs, null);
        }else if(mModule.equals("Office") && mMultiOrSingleSelect!=null){
            return new CursorLoader(getActivity(), OfficeStaffProvider.CONTENT_URI, null, mSelection, mSelectionArgs, null);
        }else if(mModule.equals("Others") && mMultiOrSingleSelect!=null){
            if (isCountry) {
                return new CursorLoader(getActivity(), CountryProvider.CONTENT_URI, null, mSelection, mSelectionArgs, null);
            }else{
                return new CursorLoader(getActivity(), OthersStaffProvider.CONTENT_URI, null, mSelection, mSelectionArgs, null);
            }
        }else if(mModule.equals("Favorite") && mMultiOrSingleSelect!=null){

            return new CursorLoader(getActivity(), FavoriteStaffProvider.CONTENT_URI, null, mSelection, mSelectionArgs, null);

        }else if(mModule.equals("Office") && mMultiOrSingleSelect==null){

            return new CursorLoader(getActivity(), OfficeStaffProvider.CONTENT_URI, null, mSelection, mSelectionArgs, null);

        }else if(mModule.equals("Others") && mMultiOrSingleSelect==null){
            if (isCountry) {
                return new CursorLoader(getActivity(), CountryProvider.CONTENT_URI, null, mSelection, mSelectionArgs, null);
            }else{
                return new CursorLoader(getActivity(), OthersStaffProvider.CONTENT_URI, null, mSelection, mSelectionArgs, null);
            }

        }else if(mModule.equals("Favorite") && mMultiOrSingleSelect==null){
            return new CursorLoader(getActivity(), FavoriteStaffProvider.CONTENT_URI, null, mSelection, mSelectionArgs, null);

        }
        // Reached only for a module name outside the four handled ones; onCreateLoader then
        // returns no loader.
        return null;
    }

    /**
     * Turns a finished cursor into model objects and swaps them into the matching adapter,
     * replacing mStaffs or mCountrys so later clicks index the new list.
     */
    private void setLoaderFinishedStaffAndCountry(Cursor cursor,boolean isCountry){
        if(mModule.equals("Recent")){
            mStaffs = Staff.getAllStaff(mModule,cursor);
            mStaffAdapter.swapStaff(mStaffs);
        }else if(mModule.equals("Office") && mMultiOrSingleSelect!=null){
            mStaffs = Staff.getAllStaff(mModule,cursor);
            mStaffAdapter.swapStaff(mStaffs);
        }else if(mModule.equals("Others") && mMultiOrSingleSelect!=null){
            if (isCountry) {
                mCountrys = Country.getCountrys(cursor);
                mCountryAdapter.swapCountry(mCountrys);
            }else{
                mStaffs = Staff.getAllStaff(mModule,cursor);
                mStaffAdapter.swapStaff(mStaffs);
            }
        }else if(mModule.equals("Favorite") && mMultiOrSingleSelect!=null){
            mStaffs = Staff.getAllStaff(mModule,cursor);
            mStaffAdapter.swapStaff(mStaffs);

        }else if(mModule.equals("Office") && mMultiOrSingleSelect==null){
            mStaffs = Staff.getAllStaff(mModule,cursor);
            mStaffAdapter.swapStaff(mStaffs);

        }else if(mModule.equals("Others") && mMultiOrSingleSelect==null){
            if (isCountry) {
                mCountrys = Country.getCountrys(cursor);
                mCountryAdapter.swapCountry(mCountrys);
            }else{
                mStaffs = Staff.getAllStaff(mModule,cursor);
                mStaffAdapter.swapStaff(mStaffs);
            }

        }else if(mModule.equals("Favorite") && mMultiOrSingleSelect==null){
            mStaffs = Staff.getAllStaff(mModule,cursor);
            mStaffAdapter.swapStaff(mStaffs);

        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // The module suffix makes the broadcast action specific to this tab, so responses for one
        // module are not applied to another. It is set before the requests below, which pass TAG
        // along.
        TAG = StaffFragment.class.getSimpleName()+mModule ;
        IntentFilter intentFilter = new IntentFilter(TAG);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(broadcastReceiver, intentFilter);

        // initLoader reuses an existing loader with this id, so returning to the fragment keeps
        // its cursor instead of querying again. The country loader runs only for Others.
        getActivity().getSupportLoaderManager().initLoader(mLoaderIdStaff, null, StaffFragment.this);
        if(mModule.equals("Others")){
            getActivity().getSupportLoaderManager().initLoader(mLoaderIdCountry, null, StaffFragment.this);
        }
        // The added-staff loader lets the adapter mark staff already checked in this session.
        getActivity().getSupportLoaderManager().initLoader(mLoaderIdAddedStaff, null, StaffFragment.this);

        // Fetches the current page from the server, then resets the local filter to the module's
        // unfiltered query and restarts the staff loader.
        setHttpHelperStaff();
        setHttpHelperStaff("");

    }

    /**
     * Unregistering here means broadcasts sent while the fragment is paused are not delivered to
     * it, including paging updates.
     */
    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);

    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection swipyRefreshLayoutDirection) {
        if(mModule.equals("Others")){
            mCountryChecking.setPageNo(1);
            mCountryChecking.setNoPerPage(getResources().getInteger(R.integer.max_no_per_page));
            setHttpHelperCountry();
        }else{
            mStaffChecking.setPageNo(1);
            mStaffChecking.setNoPerPage(getResources().getInteger(R.integer.max_no_per_page));
            setHttpHelperStaff();
        }
        Utils.disableSwipyRefresh(mSwipyrefreshlayout);

    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        if (mLoaderIdStaff == i) {
            return setLoaderCreateStaffAndCountry(false);
        }
        else if(mLoaderIdCountry== i){
            return setLoaderCreateStaffAndCountry(true);
        }else if (mLoaderIdAddedStaff == i) {
            // Reads all added-staff rows without a filter.
            return new CursorLoader(getActivity(), AddedStaffProvider.CONTENT_URI, null, null, null, null);

        }
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        if(cursor!=null){
            if (mLoaderIdStaff == cursorLoader.getId()) {
                setLoaderFinishedStaffAndCountry(cursor, false);
            }
            else if(mLoaderIdCountry== cursorLoader.getId()){
                setLoaderFinishedStaffAndCountry(cursor, true);
            }else if(mLoaderIdAddedStaff == cursorLoader.getId()){
                // Only the ids of the added rows are passed on, for the adapter to match against
                // staff rows.
                ArrayList<Integer> mAddedStaffIds = new ArrayList<>();
                for (int i = 0; i < cursor.getCount(); i++) {
                    mAddedStaffIds.add(Staff.getAdded(cursor,i).getId());
                }
                mStaffAdapter.swapAddedStaff(mAddedStaffIds);
            }
        }
    }

    /**
     * No cleanup is done here; the adapters keep the lists they were last given.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }
    //Sliding
    private com.alvedex.wwrc.SlidingUpPanelLayout mSlidingUpPanelLayout ;
    private View mViewBelowButton ;
    private View mViewSlidingTitle ,mViewSearch, mViewSlidingError,mViewSlidingSearch ;

    private com.alvedex.wwrc.SlidingUpPanelLayout.PanelSlideListener mPanelSlideListener = new com.alvedex.wwrc.SlidingUpPanelLayout.PanelSlideListener() {
        @Override
        public void onPanelSlide(View view, float v) {
        }

        @Override
        public void onPanelOpened(View view) {
            Intent intent = new Intent(StaffActivity.class.getSimpleName());
            intent.putExtra("isCountrySlidingUp", true);
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

        }

        @Override
        public void onPanelClosed(View view) {
            Intent intent = new Intent(StaffActivity.class.getSimpleName());
            intent.putExtra("isCountrySlidingUp", false);
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

        }
    };

    /**
     * On the keyboard's search action, runs the search typed in the sliding box and hides the
     * keyboard. Returning true consumes the action; any other action returns false and keeps its
     * default handling.
     */
    private TextView.OnEditorActionListener mEdiSlidingSearchActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                setHttpHelperStaff(mEdiSlidingSearch.getText().toString());
                // setHttpHelperStaff(String) has already restarted this loader; this restart runs
                // again with the same selection.
                getActivity().getSupportLoaderManager().restartLoader(mLoaderIdStaff, null, StaffFragment.this);
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return true;
            }
            return false;
        }
    };

    /**
     * Same handling as the sliding search, for the top search box used by every module except
     * Others.
     */
    private TextView.OnEditorActionListener mEdiSearchActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                setHttpHelperStaff(mEdiSearch.getText().toString());
                getActivity().getSupportLoaderManager().restartLoader(mLoaderIdStaff,null,StaffFragment.this);
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return true;
            }
            return false;
        }
    };

    /**
     * Requests the next staff page when a downward scroll reaches the end of the list. Example: 10
     * visible rows starting at position 40 out of 50 gives 10 + 40 >= 50, so page 1 becomes page
     * 2. Upward scrolls (dy <= 0) never trigger a request.
     */
    private RecyclerView.OnScrollListener mRecyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0) {
                mVisibleItemCountStaff = mLinearLayoutManagerStaff.getChildCount();
                mTotalItemCountStaff = mLinearLayoutManagerStaff.getItemCount();
                mPastVisiblesItemsStaff = mLinearLayoutManagerStaff.findFirstVisibleItemPosition();
                if (mLoadingStaff) {
                    // Once a request is sent, mLoadingStaff stays false until the server's
                    // StaffChecking broadcast arrives, so further scrolling does not stack up
                    // requests.
                    if ((mVisibleItemCountStaff+mPastVisiblesItemsStaff)>=mTotalItemCountStaff) {
                        mLoadingStaff = false;
                        mStaffChecking.setPageNo(mStaffChecking.getPageNo() + 1);
                        mStaffChecking.setNoPerPage(getResources().getInteger(R.integer.max_no_per_page));
                        setHttpHelperStaff();
                    }
                }
            }
        }
    };

    /**
     * Same end-of-list paging for the country list, gated by mLoadingCountry. The page size is not
     * reset here.
     */
    private RecyclerView.OnScrollListener mCountryRecyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0) {
                mVisibleItemCountCountry = mLinearLayoutManagerCountry.getChildCount();
                mTotalItemCountCountry = mLinearLayoutManagerCountry.getItemCount();
                mPastVisiblesItemsCountry = mLinearLayoutManagerCountry.findFirstVisibleItemPosition();
                if (mLoadingCountry) {
                    if ((mVisibleItemCountCountry+mPastVisiblesItemsCountry)>=mTotalItemCountCountry) {
                        mLoadingCountry = false;
                        mCountryChecking.setPageNo(mCountryChecking.getPageNo() + 1);
                        setHttpHelperCountry();
                    }
                }
            }
        }
    };

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action must equal this tab's TAG. The extras are tested in a fixed order, so an
            // intent carrying several of them is handled only by the first that matches.
            if(intent.getAction().equals(TAG)){

                // A returned StaffChecking replaces the local paging state, including the page
                // number the server reports, and allows the next page request.
                if(intent.getParcelableExtra("StaffChecking")!=null){
                    mStaffChecking = intent.getParcelableExtra("StaffChecking");
                    mLoadingStaff = true;
                }else if(intent.getParcelableExtra("CountryChecking")!=null){

                    mCountryChecking=intent.getParcelableExtra("CountryChecking");
                    mLoadingCountry = true;
                }else if(intent.getBooleanExtra("isDone",false)){
                    com.alvedex.wwrc.Staff.webapi.HttpHelper.deleteSingleRecent(mSelectedStaff.getId().toString(),getActivity(),TAG);
                }else if(intent.getBooleanExtra("isCountrySlidingUp",false)){

                    Utils.setScreenLock(getActivity(),mView.findViewById(R.id.fadeProgress),intent);
                }else{

                    if (mSlidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                        mSlidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                    }
                }

            }
        }
    };
    //RecyclerView Click
    private ItemClickSupport.OnItemClickListener mItemClickCountryListener = new ItemClickSupport.OnItemClickListener() {

        // Choosing a country makes it the staff filter. It starts paging again at page 1 with no
        // search key, fetches that country's staff and reloads the local list, then toggles the
        // sliding panel.
        @Override
        public void onItemClicked(RecyclerView recyclerView, final int position, View v) {
            Country country = mCountrys.get(position);
            mTxtSlidingTitle.setText(country.getCountryName());
            mStaffChecking.setCountryCode(country.getCountryCode());
            mStaffChecking.setPageNo(1);
            mStaffChecking.setSearchKey(null);
            mSelection = "country=?";
            // The country code is stored in mStaffChecking first, so later searches in
            // setHttpHelperStaff(String) keep this country filter.
            mSelectionArgs = new String[]{mStaffChecking.getCountryCode()};
            setHttpHelperStaff();
            getActivity().getSupportLoaderManager().restartLoader(mLoaderIdStaff,null,StaffFragment.this);
            if (mSlidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                mSlidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            } else if (mSlidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                mSlidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }

        }
    };

    /**
     * Browse mode and Recent open the staff details screen, tagging the staff with its module.
     * Single-select mode opens a chat room instead. Multi-select clicks do nothing here.
     */
    private ItemClickSupport.OnItemClickListener mItemClickListener = new ItemClickSupport.OnItemClickListener() {

        @Override
        public void onItemClicked(RecyclerView recyclerView, final int position, View v) {
            // The position comes from the adapter filled with mStaffs, so the two lists must stay
            // in step through swapStaff.
            mSelectedStaff = mStaffs.get(position);
            if (mModule.equals("Recent")) {
                Intent intent = new Intent(getActivity(),StaffDetailsActivity.class);
                mSelectedStaff.setModule("Recent");
                intent.putExtra("Staff", mSelectedStaff);
                getActivity().startActivity(intent);
            }else if (mModule.equals("Office") && mMultiOrSingleSelect==null) {
                Intent intent = new Intent(getActivity(),StaffDetailsActivity.class);
                mSelectedStaff.setModule("Office");
                intent.putExtra("Staff", mSelectedStaff);
                getActivity().startActivity(intent);
            }else if (mModule.equals("Others") && mMultiOrSingleSelect==null) {
                Intent intent = new Intent(getActivity(),StaffDetailsActivity.class);
                mSelectedStaff.setModule("Others");
                intent.putExtra("Staff", mSelectedStaff);
                getActivity().startActivity(intent);
            }else if (mModule.equals("Favorite") && mMultiOrSingleSelect==null) {
                Intent intent = new Intent(getActivity(),StaffDetailsActivity.class);
                mSelectedStaff.setModule("Favorite");
                intent.putExtra("Staff", mSelectedStaff);
                getActivity().startActivity(intent);
            }
            else if (mMultiOrSingleSelect!=null) {
                // Copies the staff's contact fields into a User for the room screen and saves the
                // staff in the messenger database before opening the room. The picker activity
                // then finishes.
                if (mMultiOrSingleSelect.equals("IsSingleSelect")) {
                    User mUser = new User();
                    mUser.setOxUser(mSelectedStaff.getOXUser());
                    mUser.setImage(mSelectedStaff.getProfileImage());
                    mUser.setEmployeeId(mSelectedStaff.getId().toString());
                    mUser.setCountryImage(mSelectedStaff.getCountryImage());
                    mUser.setContactNo(mSelectedStaff.getContactNo());
                    mUser.setName(mSelectedStaff.getName());
                    mUser.setOfficeNo(mSelectedStaff.getOfficeNo());
                    mUser.setPosition(mSelectedStaff.getPosition());

                    com.alvedex.wwrc.Messenger.database.CRUDHelper.insertUser(getActivity(),mSelectedStaff);

                    Intent intent = new Intent(getActivity(), RoomActivity.class);
                    intent.putExtra("User", mUser);
                    getActivity().startActivity(intent);
                    getActivity().finish();
                }
            }

        }
    };

    /**
     * Shows a delete confirmation for Recent entries only. The dialog is given TAG, and it always
     * returns true, so a long press never also counts as a click.
     */
    private ItemClickSupport.OnItemLongClickListener mItemLongClickListener = new ItemClickSupport.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClicked(RecyclerView recyclerView, final int position, View v) {
            mSelectedStaff = mStaffs.get(position);
            if (mModule.equals("Recent")) {
                    // The pressed row is already stored in mSelectedStaff, which the isDone branch
                    // of the receiver uses to delete it.
                    GeneralDialogFragment df = GeneralDialogFragment.newInstance(getActivity(),"Do you want to delete this item?", getString(R.string.warning),TAG);
                    df.show(getActivity().getSupportFragmentManager(), "");
            }
            return true;
        }
    };


}
