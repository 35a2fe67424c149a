/*
 * Lists conversations from a local content provider, either one-to-one chats or group rooms
 * depending on the page number, and opens a chat room when one is tapped. A CursorLoader reads
 * MessengerListProvider using the current selection, and its rows are turned into MessengerList
 * items for the adapter; search and a successful login restart it. Server paging goes through
 * HttpHelper.getMessengerList, whose reply comes back as a local broadcast on this fragment's TAG
 * action carrying the updated MessengerCheckingList. XMPPService status broadcasts show or hide an
 * error label, and that label's tag doubles as a flag that stops loader results from being shown.
 * onResume has to set TAG and register the receiver before any request goes out; onPause
 * unregisters the receiver.
 */
package com.alvedex.wwrc.Messenger.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.Messenger.activity.RoomActivity;
import com.alvedex.wwrc.Messenger.adapter.MessengerAdapter;
import com.alvedex.wwrc.Messenger.database.CRUDHelper;
import com.alvedex.wwrc.Messenger.model.Group;
import com.alvedex.wwrc.Messenger.model.MessengerCheckingList;
import com.alvedex.wwrc.Messenger.model.MessengerList;
import com.alvedex.wwrc.Messenger.model.User;
import com.alvedex.wwrc.Messenger.provider.MessengerListProvider;
import com.alvedex.wwrc.Messenger.webapi.HttpHelper;
import com.alvedex.wwrc.Messenger.xmpp.XMPPService;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.ItemClickSupport;
import com.alvedex.wwrc.Utils.Utils;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;

public class MessengerFragment extends Fragment implements SwipyRefreshLayout.OnRefreshListener, LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Replaced in onResume by the class name plus the page number, so each tab has its own
     * broadcast action for server replies.
     */
    private String TAG = MessengerFragment.class.getSimpleName();
    private View mView;

    private EditText mEdiSearch;
    private TextView mTxtError;
    private SwipyRefreshLayout mSwipyRefreshLayout;
    private RecyclerView mRecyclerView;
    private MessengerAdapter mAdapter;
    private LinearLayoutManager mLinearLayoutManager;

    private int mPastVisiblesItems;
    private int mVisibleItemCount;
    private int mTotalItemCount;

    private String mSelection = null;
    private String[] mSelectionArgs = null;

    /**
     * The page selects the tab: 3 means group rooms, and any other value shows one-to-one chats.
     */
    private int mPage = 2;
    /**
     * Scaled by the page in onCreate so tabs sharing the activity's loader manager use different
     * loader ids.
     */
    public int mLoaderId = 56;

    private ArrayList<MessengerList> mMessengerLists = new ArrayList<>();
    /**
     * Paging state sent with every list request. It starts at page 1 and may be replaced by the
     * copy the server sends back.
     */
    private MessengerCheckingList mMessengerCheckingList = new MessengerCheckingList();

    /**
     * Gates the next-page request in the scroll listener. It is cleared once the request is sent
     * and set again when the answer is broadcast.
     */
    private boolean mLoading = true;

    public static MessengerFragment newInstance(int page) {
        MessengerFragment fragment = new MessengerFragment();

        Bundle args = new Bundle();
        args.putInt("page", page);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //if there are parameters passed
        if (getArguments() != null) {
            // Falls back to 2 when the arguments have no "page" key.
            mPage = getArguments().getInt("page", 2);
        }

        // For example, page 2 gives 56 × 2 = 112 and page 3 gives 168. This runs once per instance
        // in onCreate.
        mLoaderId = mLoaderId * mPage;

        setDefaultMessengerCheckingList();
    }

    /**
     * Resets paging to the first page, with the page size read from the integer resource. It needs
     * an attached activity.
     */
    private void setDefaultMessengerCheckingList(){
        mMessengerCheckingList.setPageNo(1);
        mMessengerCheckingList.setNoPerPage(getActivity().getResources().getInteger(R.integer.max_no_per_page));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_messenger, container, false);

        mEdiSearch = (EditText) mView.findViewById(R.id.ediSearch);
        mTxtError = (TextView) mView.findViewById(R.id.txtError);
        mTxtError.setVisibility(View.GONE);
        // The tag holds a Boolean that onLoadFinished reads. True blocks list updates; false lets
        // the list show even while a message is visible.
        mTxtError.setTag(false);

        //specify swipe refresh listener
        mSwipyRefreshLayout = (SwipyRefreshLayout) mView.findViewById(R.id.swipyrefreshlayout);
        mSwipyRefreshLayout.setOnRefreshListener(this);

        //specify recycler view properties
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.recyclerView);
        // The adapter starts without data until the loader or a login broadcast provides a list.
        mAdapter = new MessengerAdapter(getActivity(), null);
        mRecyclerView.setAdapter(mAdapter);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        //specify edittext listeners
        mEdiSearch.setOnEditorActionListener(mEdiSearchOnEditorActionListener);

        //Set on item click listener
        ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener(mItemClickListener);

        //set default selections
        setDefaultSelection();

        //recyclerview scroll listener
        mRecyclerView.addOnScrollListener(mRecyclerViewOnScrollListener);

        return mView;
    }

    private RecyclerView.OnScrollListener mRecyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Only downward scrolls can trigger the next page.
            if (dy > 0) {
                mVisibleItemCount = mLinearLayoutManager.getChildCount();
                mTotalItemCount = mLinearLayoutManager.getItemCount();
                mPastVisiblesItems = mLinearLayoutManager.findFirstVisibleItemPosition();

                if (mLoading) {
                    // For example, 8 visible rows starting at position 12 of 20 gives 8 + 12 = 20
                    // ≥ 20, so the last row is on screen and the next page is requested.
                    if ((mVisibleItemCount + mPastVisiblesItems) >= mTotalItemCount) {
                        // The flag is cleared before the request so that further scroll events
                        // cannot send duplicates before the reply arrives.
                        mLoading = false;
                        requestNextPage();
                    }
                }
            }
        }
    };

    private ItemClickSupport.OnItemClickListener mItemClickListener = new ItemClickSupport.OnItemClickListener() {
        @Override
        public void onItemClicked(RecyclerView parent, int position, View v) {
            //get data pass to adapter
            MessengerList item = (MessengerList) v.findViewById(R.id.rlImage).getTag();

            //if user id is not empty
            if (!Utils.isEmpty(getActivity(), item.getUserId())) {
                // A recent-track entry of type "msg" is posted only when the item has a user id.
                Utils.postRecentTrack(getActivity(), "msg", item.getUserId());
            }

            //if not group chat
            if (item.getIsGroup() == false) {
                //get user
                User user = CRUDHelper.getUser(getActivity(), item.getMessageFrom());

                //if user OX user is messenger user, get receiving user
                if (item.getMessageFrom().equals(Utils.getProfile(getActivity()).getOXUser())) {
                    // When the signed-in account sent the last message, the chat partner is the
                    // recipient, so that user is looked up instead.
                    user = CRUDHelper.getUser(getActivity(), item.getMessageTo());
                }

                //if user doest exists in the database
                if (user == null) {
                    //create new user
                    user = new User();
                    // When the partner is not in the local database, a minimal user is built from
                    // the raw id, which is used as both the id and the name. The same
                    // sender-versus-recipient rule applies.
                    user.setOxUser(item.getMessageFrom());
                    user.setName(item.getMessageFrom());

                    //if user OX user is messenger user, get receiving user
                    if (item.getMessageFrom().equals(Utils.getProfile(getActivity()).getOXUser())) {
                        user.setOxUser(item.getMessageTo());
                        user.setName(item.getMessageTo());
                    }
                }

                Intent intent = new Intent(getActivity(), RoomActivity.class);
                intent.putExtra("User", user);
                startActivity(intent);
            } else {
                //get group
                Group group = new Group();
                // A group room is opened with only its id and name.
                group.setGroupId(item.getGroupId());
                group.setGroupName(item.getGroupName());

                Intent intent = new Intent(getActivity(), RoomActivity.class);
                intent.putExtra("Group", group);
                startActivity(intent);
            }
        }
    };

    private void requestNextPage() {
        //increment the page no to request the next page
        mMessengerCheckingList.setPageNo(mMessengerCheckingList.getPageNo() + 1);
        // The page size is reapplied from resources because a server reply may have replaced the
        // paging object.
        mMessengerCheckingList.setNoPerPage(getResources().getInteger(R.integer.max_no_per_page));
        // The reply arrives as a broadcast on TAG, where the receiver sets mLoading back to true.
        HttpHelper.getMessengerList(getActivity(), TAG, mMessengerCheckingList);
    }

    private TextView.OnEditorActionListener mEdiSearchOnEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            //if search button is pressed in the keyboard
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                //if user entered some text to search
                if (!mEdiSearch.getText().toString().equals("")) {
                    //search via user name
                    mSelection = "user_name LIKE ? ";
                    // The text is wrapped in wildcards, so "ann" becomes "%ann%" and matches any
                    // name that contains it.
                    mSelectionArgs = new String[]{"%" + mEdiSearch.getText().toString() + "%"};

                    //if room / group tab
                    if (mPage == 3) {
                        mSelection = "group_name LIKE ? ";
                        mSelectionArgs = new String[]{"%" + mEdiSearch.getText().toString() + "%"};
                    }

                    //set changes
                    getActivity().getSupportLoaderManager().restartLoader(mLoaderId, null, MessengerFragment.this);
                } else {
                    // Empty search text restores this tab's default is_group filter.
                    setDefaultSelection();
                    //set changes
                    getActivity().getSupportLoaderManager().restartLoader(mLoaderId, null, MessengerFragment.this);
                }

                InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

                // Returning true marks the search action as handled; other actions fall through
                // and return false.
                return true;
            }

            return false;
        }
    };

    private void setDefaultSelection() {
        //non-group selection
        mSelection = "is_group=?";
        // The argument is the string "false", or "true" on the rooms tab, matched against the
        // is_group column.
        mSelectionArgs = new String[]{String.valueOf(false)};

        //rooms section
        if (mPage == 3) {
            mSelection = "is_group=?";
            mSelectionArgs = new String[]{String.valueOf(true)};
        }
    }

    @Override
    public void onPause() {
        // Pairs with the registration in onResume, so broadcasts are only handled while the
        // fragment is resumed.
        super.onPause();

        //unregister broadcast receiver
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
    }

    /**
     * The order matters: TAG must include the page before the filter is built and before
     * setRefresh sends a request, so the reply's action matches this receiver.
     */
    @Override
    public void onResume() {
        super.onResume();

        //set tag
        TAG = MessengerFragment.class.getSimpleName() + mPage;

        //initialize broadcast receiver
        IntentFilter intentFilter = new IntentFilter(TAG);
        // One receiver handles both this tab's paging replies and the XMPP service status.
        intentFilter.addAction(XMPPService.class.getSimpleName());
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(broadcastReceiver, intentFilter);

        //initialize loader manager
        getActivity().getSupportLoaderManager().initLoader(mLoaderId, null, this);

        //refresh messenger list
        setRefresh(false);
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            //if action is XMPP
            if (action.equals(XMPPService.class.getSimpleName())) {
                // The status extras are checked in this order: error, login_available,
                // connection_error, login_error. Only the first one that is true is handled.
                if (intent.getBooleanExtra("error", false)) {
                    //if still not connected after 2 seconds
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //set login error
                            if (!XMPPService.isXMPPConnected()) {
                                // The label is shown at once, but its text is set 2000 ms later
                                // and only if XMPP is still disconnected.
                                mTxtError.setText(Utils.getDialogMessage(getActivity(), "140", "Messenger login error, please contact administrator."));
                            }
                        }
                    }, 2000);

                    //show error textview
                    mTxtError.setVisibility(View.VISIBLE);
                    // A true tag keeps onLoadFinished from refilling the list that is cleared
                    // next.
                    mTxtError.setTag(true);

                    mAdapter.swapMessenger(null);
                } else if (intent.getBooleanExtra("login_available", false)) {
                    //get groups
                    HttpHelper.getGroup(getActivity(), TAG);

                    //hide error textview
                    mTxtError.setVisibility(View.GONE);
                    // Clearing the flag lets loader results show again. The last loaded list is
                    // put back at once, before the restarted loader delivers fresh rows.
                    mTxtError.setTag(false);

                    mAdapter.swapMessenger(mMessengerLists);

                    //set changes
                    getActivity().getSupportLoaderManager().restartLoader(mLoaderId, null, MessengerFragment.this);
                } else if (intent.getBooleanExtra("connection_error", false)) {
                    //if still not connected after 2 seconds
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //set connection error
                            if (!XMPPService.isXMPPConnected()) {
                                mTxtError.setText(Utils.getDialogMessage(getActivity(), "159", "Unable to access messenger server."));
                            }
                        }
                    }, 2000);

                    //show error textview
                    mTxtError.setVisibility(View.VISIBLE);
                    // A connection error shows the label but leaves the flag false, so the list
                    // stays visible and keeps updating.
                    mTxtError.setTag(false);
                } else if (intent.getBooleanExtra("login_error", false)) {
                    //if still not connected after 2 seconds
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //set login error
                            if (!XMPPService.isXMPPConnected()) {
                                mTxtError.setText(Utils.getDialogMessage(getActivity(), "140", "Messenger login error, please contact administrator."));
                            }
                        }
                    }, 2000);

                    //show error textview
                    mTxtError.setVisibility(View.VISIBLE);
                    mTxtError.setTag(true);

                    mAdapter.swapMessenger(null);
                }
            } else if (action.equals(TAG)) {
                // Any reply on TAG re-enables paging, even one without a paging object.
                mLoading = true;
                if (intent.getParcelableExtra("MessengerCheckingList") != null) {
                    // The server's paging state replaces the local one, and the page size is then
                    // reset from resources.
                    mMessengerCheckingList = intent.getParcelableExtra("MessengerCheckingList");
                    mMessengerCheckingList.setNoPerPage(getResources().getInteger(R.integer.max_no_per_page));
                }
            }
        }
    };

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        if (id == mLoaderId) {
            // Rows come sorted by send_date, newest first, filtered by the current selection.
            return new CursorLoader(
                    getActivity(),
                    MessengerListProvider.CONTENT_URI,
                    null,
                    mSelection,
                    mSelectionArgs,
                    "DATETIME(send_date) DESC "
            );
        }

        // Any other loader id gets no loader from this fragment.
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (loader.getId() == mLoaderId) {
            if (data != null) {
                //do not load messengerlist if error exists
                if (!(boolean) mTxtError.getTag()) {
                    mMessengerLists = MessengerList.getMessengerList(getActivity(), data);
                    mAdapter.swapMessenger(mMessengerLists);
                }
            }
        }
    }

    /**
     * false keeps the current paging state, and true first resets it to page 1. Offline, only a
     * message is shown, with the tag left false so local rows can still display.
     */
    private void setRefresh(boolean isForceRefresh) {
        //if there is a connection
        if (Utils.isConnectingToInternet(getActivity())) {
            //get messenger list
            if (isForceRefresh) {
                setDefaultMessengerCheckingList();
            }
            HttpHelper.getMessengerList(getActivity(), TAG, mMessengerCheckingList);
        } else {
            mTxtError.setText(Utils.getDialogMessage(getActivity(), "101", "No connection, please try again."));
            mTxtError.setVisibility(View.VISIBLE);
            mTxtError.setTag(false);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Pull-to-refresh in either direction always restarts from the first page.
        setRefresh(true);
        Utils.disableSwipyRefresh(mSwipyRefreshLayout);
    }
}
