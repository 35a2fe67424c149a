/*
 * Shows one conversation, either with a single user or with a group, and treats a non-null mUser
 * as the one-to-one case and a null mUser as the group case. Cursor loaders started in onResume
 * read messages, members and group info from local content providers, and onLoadFinished pushes
 * the rows into the adapters. HttpHelper calls fetch message pages and member data from the server
 * in parallel. Paging state lives in mMessengerCheckingList: onResume resets it, the scroll
 * listener advances it, and a local broadcast under the action TAG replaces it. Sending goes
 * through XMPPService, and onPause marks the conversation read and clears the XMPP user set.
 */
package com.alvedex.wwrc.Messenger.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.Chat.db.GroupChatProvider;
import com.alvedex.wwrc.Chat.db.GroupProvider;
import com.alvedex.wwrc.Messenger.adapter.RoomAdapter;
import com.alvedex.wwrc.Messenger.adapter.RoomProfileAdapter;
import com.alvedex.wwrc.Messenger.dialog.CallDialogFragment;
import com.alvedex.wwrc.Messenger.model.Group;
import com.alvedex.wwrc.Messenger.model.MessengerCheckingList;
import com.alvedex.wwrc.Messenger.model.MessengerList;
import com.alvedex.wwrc.Messenger.model.User;
import com.alvedex.wwrc.Messenger.provider.MessengerProvider;
import com.alvedex.wwrc.Messenger.webapi.HttpHelper;
import com.alvedex.wwrc.Messenger.xmpp.XMPPService;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.ItemClickSupport;
import com.alvedex.wwrc.Utils.Utils;

import java.io.File;
import java.util.ArrayList;

/**
 * Build it through newInstance, because onCreateView reads both arguments from getArguments() and
 * would throw on a missing bundle.
 */
public class RoomFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Passed as the tag to every HttpHelper and XMPPService call, and also used as the action the
     * local broadcast receiver filters on.
     */
    public String TAG = RoomFragment.class.getSimpleName();
    public File mFile;
    /**
     * Each loader id selects one query in onCreateLoader and one branch in onLoadFinished. They
     * are registered with the activity's loader manager, so they must not clash with ids used by
     * other loaders of that activity.
     */
    private int mLoaderId = 567;
    private int mLoaderGroupId = 587;
    private int mLoaderGroupProfileId = 597;
    private ImageView mBtnSend;
    private EditText mEdiMessage;
    private ArrayList<MessengerList> mMessengerLists = new ArrayList<>();
    /**
     * Positions in this list match the horizontal adapter's positions, since the same list is
     * handed to swapUsers, and the click listener looks members up by that position.
     */
    private ArrayList<User> mGroupUsers = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private RoomAdapter mAdapter;
    private User mUser;
    private Group mGroup;
    /**
     * Gate for the scroll listener. It is cleared when a next-page request goes out, and set again
     * when a page arrives or the fragment resumes.
     */
    private boolean mLoading = true;
    private int mPastVisiblesItems, mVisibleItemCount, mTotalItemCount;
    private MessengerCheckingList mMessengerCheckingList = new MessengerCheckingList();
    private RecyclerView mHorizontalRecyclerView;
    private RoomProfileAdapter mRoomProfileAdapter;
    private LinearLayout mLvProfile, mLvSend;
    private TextView mTxtExit;
    /**
     * Ensures the employee lookup for group members runs once per fragment instance, even though
     * the group-profile loader can deliver many times.
     */
    private boolean mIsGroupUserCalled = false;
    private LinearLayout llMsg;

    private int mLoaderGroupInfoId = 123;


    public static RoomFragment newInstance(User user, Group group) {
        RoomFragment fragment = new RoomFragment();

        Bundle args = new Bundle();
        args.putParcelable("User", user);
        args.putParcelable("Group", group);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Either argument may be null, and every later branch decides the mode by testing mUser
        // alone.
        mUser = getArguments().getParcelable("User");
        mGroup = getArguments().getParcelable("Group");

        View view = inflater.inflate(R.layout.fragment_single, container, false);

        mLvProfile = (LinearLayout) view.findViewById(R.id.lvProfile);

        // Must run after lvProfile is found, because swapData sets its visibility.
        swapData();

        mEdiMessage = (EditText) view.findViewById(R.id.ediMessage);
        mTxtExit = (TextView) view.findViewById(R.id.txtExit);
        mLvSend = (LinearLayout) view.findViewById(R.id.lvSend);
        mBtnSend = (ImageView) view.findViewById(R.id.btnSend);
        mBtnSend.setOnClickListener(mBtnSendOnClickListener);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mHorizontalRecyclerView = (RecyclerView) view.findViewById(R.id.horizontalRecyclerView);

        // Both adapters start without data and are filled only from onLoadFinished.
        mRoomProfileAdapter = new RoomProfileAdapter(getActivity(), null);
        mHorizontalRecyclerView.setAdapter(mRoomProfileAdapter);
        mHorizontalRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        mAdapter = new RoomAdapter(getActivity(), null);
        mRecyclerView.setAdapter(mAdapter);
        mLayoutManager = new LinearLayoutManager(getActivity());
        // Stacking from the end keeps the newest messages at the bottom, since the loaders sort by
        // send date ascending.
        mLayoutManager.setStackFromEnd(true);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addOnScrollListener(mRecyclerViewOnScrollListener);

        ItemClickSupport.addTo(mHorizontalRecyclerView).setOnItemClickListener(mHorizontalItemClickListener);


        // onResume calls this again and runs after onCreateView, so paging always restarts at page
        // 1 when the fragment comes back.
        setDefaultMessengerCheckingList();

        llMsg = view.findViewById(R.id.llMsg);

        // Hides the message input for a direct chat with a user named "Reminder"; group chats are
        // never affected.
        if (mUser != null)
            if (mUser.getName().equals("Reminder"))
                llMsg.setVisibility(View.GONE);

        return view;
    }

    private void setDefaultMessengerCheckingList() {
        mMessengerCheckingList.setPageNo(1);
        // Page size comes from an integer resource, so changing max_no_per_page changes how many
        // messages each request asks for.
        mMessengerCheckingList.setNoPerPage(getActivity().getResources().getInteger(R.integer.max_no_per_page));
    }

    private void requestNextPage() {
        // The page number is increased before the request, so page 1 leads to a request for page
        // 2. A later broadcast may overwrite this value with the one the server round trip
        // returns.
        mMessengerCheckingList.setPageNo(mMessengerCheckingList.getPageNo() + 1);

        if (mUser != null) {
            HttpHelper.getMessage(getActivity(), TAG, mUser, mMessengerCheckingList);
        } else {
            HttpHelper.getGroupMessage(getActivity(), TAG, mGroup, mMessengerCheckingList);
        }

    }

    /**
     * Only ever shows the profile strip, for group chats; it never hides it.
     */
    private void swapData() {
        if (mGroup != null) {
            mLvProfile.setVisibility(View.VISIBLE);
        }
    }

    // Requests the next page of messages once the list is scrolled
    private RecyclerView.OnScrollListener mRecyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Only downward scrolls count. For example, 10 children visible with the first at
            // position 40 and 50 items total gives 10 + 40 >= 50, which triggers a request.
            if (dy > 0) {
                mVisibleItemCount = mLayoutManager.getChildCount();
                mTotalItemCount = mLayoutManager.getItemCount();
                mPastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                if (mLoading) {
                    if ((mVisibleItemCount + mPastVisiblesItems) >= mTotalItemCount) {
                        // Clearing the gate first keeps further scroll events from sending
                        // duplicate requests until the receiver or onResume sets it again.
                        mLoading = false;
                        requestNextPage();
                    }
                }
            }
        }
    };

    private ItemClickSupport.OnItemClickListener mHorizontalItemClickListener = new ItemClickSupport.OnItemClickListener() {
        @Override
        public void onItemClicked(RecyclerView recyclerView, int position, View v) {
            // Members are only ever filled by the group-profile loader, so this runs in group mode
            // where mGroup is set.
            User user = mGroupUsers.get(position);

            if (user != null) {
                // A member with an employee id gets a recent-track entry and a call dialog, unless
                // that id equals the current profile's id.
                if (!Utils.isEmpty(getActivity(), user.getEmployeeId())) {
                    if (!user.getEmployeeId().equals(String.valueOf(Utils.getProfile(getActivity()).getId()))) {
                        Utils.postRecentTrack(getActivity(), "call", String.valueOf(user.getEmployeeId()));

                        CallDialogFragment.newInstance(user, null, getActivity()).show(getActivity().getSupportFragmentManager(), "");
                    }
                } else {
                    // Without an employee id, asks the server to resolve the member by OX user
                    // instead, and opens no dialog here. The current user's own OX user is
                    // skipped.
                    if (!user.getOxUser().equals(String.valueOf(Utils.getProfile(getActivity()).getOXUser()))) {
                        ArrayList<String> oxUserParam = new ArrayList<>();
                        oxUserParam.add(user.getOxUser());

                        HttpHelper.getEmployeeByOXUser(getActivity(), TAG, oxUserParam, null, mGroup.getGroupId());
                    }
                }
            }

        }
    };

    private View.OnClickListener mBtnSendOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The defaults describe a direct text message, and the group fields are overwritten
            // below when mGroup is set. The text is sent as typed, including an empty string.
            MessengerList messengerList = new MessengerList();
            messengerList.setIsGroup(false);
            messengerList.setIsImage(false);
            messengerList.setGroupName(null);
            messengerList.setGroupId(null);
            messengerList.setMessageFrom(Utils.getProfile(getActivity()).getOXUser());
            messengerList.setMessage(mEdiMessage.getText().toString());

            if (mGroup != null) {
                messengerList.setGroupName(mGroup.getGroupName());
                messengerList.setGroupId(mGroup.getGroupId());
                messengerList.setIsGroup(true);
                messengerList.setMessageTo(mGroup.getGroupId());
            } else {
                // The direct recipient is the other user's OX user, the same value the direct-chat
                // loader query matches on.
                messengerList.setMessageTo(mUser.getOxUser());
            }

            XMPPService.sendMessage(getActivity(), messengerList, TAG, true);

            // The input is cleared right after the hand-off, without checking whether sending
            // succeeded.
            mEdiMessage.setText("");
        }
    };

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Matches rows whose sender and recipient are both in the pair of the current user and the
        // peer, so messages in both directions are included. is_group is compared against the
        // string form of false.
        if (id == mLoaderId) {
            return new CursorLoader(getActivity(),
                    MessengerProvider.CONTENT_URI,
                    null,
                    "msg_from IN (?,?) AND msg_to IN (?,?) AND is_group=?",
                    new String[]{
                            Utils.getProfile(getActivity()).getOXUser(),
                            mUser.getOxUser(),
                            Utils.getProfile(getActivity()).getOXUser(),
                            mUser.getOxUser(), String.valueOf(false)
                    },
                    "DATETIME(send_date) ASC");
        } else if (id == mLoaderGroupId) {
            // Group messages are matched only by group id and sorted oldest first by
            // DATETIME(send_date).
            return new CursorLoader(getActivity(),
                    MessengerProvider.CONTENT_URI,
                    null,
                    "group_id=?",
                    new String[]{
                            mGroup.getGroupId()
                    },
                    "DATETIME(send_date) ASC");
        } else if (id == mLoaderGroupProfileId) {
            // The CASE expression gives the owner row -1 and the others their id. For example, ids
            // 5 (owner), 3 and 8 come out in the order 5, 3, 8.
            return new CursorLoader(getActivity(),
                    GroupChatProvider.CONTENT_URI,
                    null,
                    "group_id=?",
                    new String[]{
                            mGroup.getGroupId()
                    },
                    "case when ox_user = owner then -1 else id end");
        } else if (id == mLoaderGroupInfoId) {
            // No sort order is given, because onLoadFinished reads only row 0.
            return new CursorLoader(getActivity(),
                    GroupProvider.CONTENT_URI,
                    null,
                    "group_id=?",
                    new String[]{
                            mGroup.getGroupId()
                    },
                    null);
        }


        // Any other id gets no loader.
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (loader.getId() == mLoaderId) {
            // A null or empty cursor leaves the adapter showing its previous list.
            if (cursor != null)
                if (cursor.getCount() > 0) {
                    mMessengerLists = MessengerList.getMessenger(getActivity(), cursor);
                    mAdapter.swapCursor(mMessengerLists);

                    // Scrolls to the last position, which holds the newest message given the
                    // ascending sort.
                    mRecyclerView.smoothScrollToPosition(mAdapter.getItemCount() - 1);
                }
        } else if (loader.getId() == mLoaderGroupId) {
            if (cursor != null)
                if (cursor.getCount() > 0) {
                    mMessengerLists = MessengerList.getMessenger(getActivity(), cursor);
                    mAdapter.swapCursor(mMessengerLists);

                    mRecyclerView.smoothScrollToPosition(mAdapter.getItemCount() - 1);
                }
        } else if (loader.getId() == mLoaderGroupProfileId) {
            if (cursor != null)
                if (cursor.getCount() > 0) {
                    // The rebuilt member list goes, in the same order, to XMPPService as OX users
                    // and to the profile adapter.
                    mGroupUsers = User.getArrayGroupMember(cursor);

                    ArrayList<String> oxUser = new ArrayList<>();
                    for (int i = 0; i < mGroupUsers.size(); i++) {
                        oxUser.add(mGroupUsers.get(i).getOxUser());
                    }

                    XMPPService.setArrUserInGroup(getActivity(), oxUser, mGroup.getGroupId());

                    mRoomProfileAdapter.swapUsers(mGroupUsers);

                    if (!mIsGroupUserCalled){
                        mIsGroupUserCalled = true;

                        // Sends every member's OX user in one request, together with the group id.
                        HttpHelper.getEmployeeByOXUser(getActivity(), TAG, oxUser, null, mGroup.getGroupId());
                    }
                }
        } else if (loader.getId() == mLoaderGroupInfoId) {
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    // Replaces mGroup with the stored row, so later code such as sending uses the
                    // provider's group fields. A group marked deleted hides the send bar and shows
                    // the exit text instead.
                    mGroup = Group.getGroup(cursor, 0);
                    if (mGroup.getIsDelete()) {
                        mLvSend.setVisibility(View.GONE);
                        mTxtExit.setVisibility(View.VISIBLE);

                    } else {
                        mLvSend.setVisibility(View.VISIBLE);
                        mTxtExit.setVisibility(View.GONE);
                    }
                } else {
                    // With no group row, a group chat is treated like a deleted one; a direct
                    // chat's views are left unchanged.
                    if (mUser == null) {
                        mLvSend.setVisibility(View.GONE);
                        mTxtExit.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if (mUser == null) {
                    mLvSend.setVisibility(View.GONE);
                    mTxtExit.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    /**
     * The adapters were given lists built from the cursor, not the cursor itself, so nothing is
     * released here.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(TAG)) {
                // Only a broadcast carrying a MessengerCheckingList replaces the paging state and
                // reopens the scroll gate; without that extra, the gate stays closed.
                if (intent.getParcelableExtra("MessengerCheckingList") != null) {
                    mMessengerCheckingList = (MessengerCheckingList) intent.getParcelableExtra("MessengerCheckingList");
                    mLoading = true;
                }

            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so no paging broadcasts are handled while the
        // fragment is paused.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);

        if (mUser != null) {
            HttpHelper.putUnread(getActivity(), TAG, null, mUser);
        } else {
            HttpHelper.putUnread(getActivity(), TAG, mGroup, null);
        }

        // Resets the XMPP user set to empty with no group, undoing what onResume or the
        // group-profile loader set.
        XMPPService.setArrUserInGroup(getActivity(), new ArrayList<String>(), null);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reopens the gate in case a request sent before the pause never answered.
        mLoading = true;
        IntentFilter intentFilter = new IntentFilter(TAG);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(broadcastReceiver, intentFilter);


        // Must run before the fetches below, which send mMessengerCheckingList as the page to
        // load.
        setDefaultMessengerCheckingList();


        if (mUser != null) {
            ArrayList<String> oxUserParam = new ArrayList<>();
            oxUserParam.add(mUser.getOxUser());

            XMPPService.setArrUserInGroup(getActivity(), oxUserParam, null);

            // initLoader reuses an existing loader with the same id on the activity's manager, so
            // returning to the fragment does not start a second query.
            getActivity().getSupportLoaderManager().initLoader(mLoaderId, null, this);
            HttpHelper.putUnread(getActivity(), TAG, null, mUser);
            HttpHelper.getMessage(getActivity(), TAG, mUser, mMessengerCheckingList);
            // The direct-chat lookup passes no group id, unlike the group member lookups.
            HttpHelper.getEmployeeByOXUser(getActivity(), TAG, oxUserParam, null, null);
        } else {
            // Group mode starts three loaders: messages, members ordered owner first, and group
            // info that controls the send bar.
            getActivity().getSupportLoaderManager().initLoader(mLoaderGroupId, null, this);
            getActivity().getSupportLoaderManager().initLoader(mLoaderGroupProfileId, null, this);
            getActivity().getSupportLoaderManager().initLoader(mLoaderGroupInfoId, null, this);

            HttpHelper.putUnread(getActivity(), TAG, mGroup, null);
            HttpHelper.getGroupMessage(getActivity(), TAG, mGroup, mMessengerCheckingList);
            HttpHelper.getSingleGroupMember(getActivity(), TAG, mGroup.getGroupId());

            HttpHelper.getSingleGroupMember(getActivity(), TAG, mGroup.getGroupId());
        }

    }
}
