/*
 * Shows non-group chat contacts from UserViewProvider in a RecyclerView, loaded by a CursorLoader
 * that re-reads the selection and selectionArgs fields on every restart. A search action or a
 * local "CHAT_ACTION" broadcast restarts the loader, and each finished load swaps its cursor into
 * ChatAdapter. On resume, and on a pull from the top, the XMPP background service is restarted and
 * the loaded jids are sent in one HttpHelper request. A Boolean tag on txtError, when true, keeps
 * loaded cursors away from the adapter. Tapping a row opens a one-to-one or group chat activity
 * and finishes the host activity.
 */
package com.alvedex.wwrc.Chat.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.Chat.ChartRoomGroupActivity;
import com.alvedex.wwrc.Chat.ChatRoomActivity;
import com.alvedex.wwrc.Chat.adapter.ChatAdapter;
import com.alvedex.wwrc.Chat.db.ChatDBHelper;
import com.alvedex.wwrc.Chat.db.HttpHelper;
import com.alvedex.wwrc.Chat.db.UserViewProvider;
import com.alvedex.wwrc.Chat.model.User;
import com.alvedex.wwrc.Chat.xmpp.BackgroundXMPPService;
import com.alvedex.wwrc.Chat.xmpp.XMPPConn;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.ItemClickSupport;
import com.alvedex.wwrc.Utils.Utils;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.jivesoftware.smack.AbstractXMPPConnection;

/**
 * The fragment is its own refresh listener and loader callbacks. onCreateView must run before any
 * broadcast or load, because those paths use the views and the adapter it creates.
 */
public class ChatSingleFragment extends Fragment implements SwipyRefreshLayout.OnRefreshListener, LoaderManager.LoaderCallbacks<Cursor> {

    private SwipyRefreshLayout mSwipyRefreshLayout;
    private RecyclerView recyclerView;
    private ChatAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Holds this fragment so the anonymous listeners can pass it to restartLoader.
     */
    private LoaderManager.LoaderCallbacks callbacks;
    private TextView txtError;
    private EditText ediSearch;
    /**
     * The last cursor delivered by onLoadFinished. It starts null, so the adapter is first built
     * with no data.
     */
    private Cursor cursor;

    /**
     * The query filter, read by onCreateLoader on every restart. The default keeps rows whose
     * is_group column equals the string "false".
     */
    private String TAG = "CHAT", selection = "is_group=?";
    private String[] selectionArgs = {String.valueOf(false)};

    private Intent mIntent;
    /**
     * Sent as the "page" extra to both chat activities. Nothing here changes it from 0.
     */
    private int page = 0;
    /**
     * Set once the first jid request has been sent, so later loads skip it. onRefresh sends its
     * own request whatever this flag holds.
     */
    private boolean isFirstGet = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_chat_single, container, false);
        callbacks = this;
        ediSearch = (EditText) v.findViewById(R.id.ediSearch);
        txtError = (TextView) v.findViewById(R.id.txtError);
        txtError.setVisibility(View.GONE);
        // onLoadFinished reads this tag as a Boolean, so it must be set before the first load
        // finishes. False lets results show.
        txtError.setTag(false);
        mSwipyRefreshLayout = (SwipyRefreshLayout) v.findViewById(R.id.swipyrefreshlayout);
        mSwipyRefreshLayout.setOnRefreshListener(this);

        SearchWatcher();

        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        adapter = new ChatAdapter(getActivity(), cursor);
        recyclerView.setAdapter(adapter);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        // Uses the activity's loader manager with id 14. Every restart below must use the same id
        // and these callbacks so that onCreateLoader rebuilds the query.
        getActivity().getSupportLoaderManager().initLoader(14, null, this);
        setTouchListener();
        return v;
    }

    private void SearchWatcher() {
        ediSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    // Non-empty text becomes a substring match that still excludes groups. For
                    // example, "ann" gives employee_name LIKE "%ann%". Empty text restores the
                    // default filter.
                    if (!ediSearch.getText().toString().equals("")) {
                        selection = "employee_name LIKE ? AND is_group=?";
                        selectionArgs = new String[]{"%" + ediSearch.getText().toString() + "%", String.valueOf(false)};
                        getActivity().getSupportLoaderManager().restartLoader(14, null, callbacks);
                    } else {
                        selection = "is_group=?";
                        selectionArgs = new String[]{String.valueOf(false)};
                        getActivity().getSupportLoaderManager().restartLoader(14, null, callbacks);
                    }

                    // The keyboard is hidden only for the search action, which is then reported as
                    // handled. Other actions return false.
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });
    }

    private void setTouchListener() {

        ItemClickSupport.addTo(recyclerView).setOnItemClickListener(
                new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {

                        // The row's User is read from the tag of its rlImage view, so that tag
                        // must hold a User.
                        RelativeLayout rlView = (RelativeLayout) v.findViewById(R.id.rlImage);
                        User user = (User) rlView.getTag();
                        Utils.postRecentTrack(getActivity(), "msg", String.valueOf(user.getEmployeeId()));

                        String friendID = user.getJid();

                        // A null group id marks a one-to-one chat. Any other value opens the group
                        // activity with the group id and name.
                        if (user.getGroupId() == null) {
                            mIntent = new Intent(getActivity(), ChatRoomActivity.class);
                            mIntent.putExtra("selfId", Utils.getProfile(getActivity()).getOXUser());
                            mIntent.putExtra("friendId", friendID);

                            // When the row has no name, the name from ChatDBHelper is used. It
                            // falls back to the jid when that name is null or empty, and the
                            // lookup can run up to three times.
                            if (user.getEmployeeName() == null) {
                                if (ChatDBHelper.getEmployeeName(getActivity(), friendID) == null) {
                                    mIntent.putExtra("employeeName", friendID);
                                } else if (ChatDBHelper.getEmployeeName(getActivity(), friendID).equals("")) {
                                    mIntent.putExtra("employeeName", friendID);
                                } else {
                                    mIntent.putExtra("employeeName", ChatDBHelper.getEmployeeName(getActivity(), friendID));
                                }
                            } else {
                                mIntent.putExtra("employeeName", user.getEmployeeName());
                            }

                            mIntent.putExtra("user", user);
                            mIntent.putExtra("page", page);
                            // The host activity is finished after either launch.
                            startActivity(mIntent);
                            getActivity().finish();
                        } else {
                            mIntent = new Intent(getActivity(), ChartRoomGroupActivity.class);
                            mIntent.putExtra("groupId", user.getGroupId());
                            mIntent.putExtra("groupName", user.getGroupName());
                            mIntent.putExtra("page", page);
                            startActivity(mIntent);
                            getActivity().finish();
                        }
                    }
                }
        );

        ItemClickSupport.addTo(recyclerView).setOnItemLongClickListener(
                new ItemClickSupport.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClicked(RecyclerView recyclerView, int position, View v) {
                        // Returning false leaves long presses unhandled.
                        return false;
                    }
                }
        );
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so broadcasts reach the fragment only while it
        // is resumed.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter("CHAT_ACTION");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(broadcastReceiver, intentFilter);

        // With a network, the handler is called directly on this thread to restart the XMPP
        // service. Without one, a message is shown, but the tag stays false so loaded rows still
        // display.
        if(Utils.isConnectingToInternet(getActivity())) {
            Message msg = handler.obtainMessage();
            handler.handleMessage(msg);
        } else {
            txtError.setText(Utils.getDialogMessage(getActivity(), "101", "No connection, please try again."));
            txtError.setVisibility(View.VISIBLE);
            txtError.setTag(false);
        }
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The first true extra, in this order, decides the reaction. An intent with none of
            // them does nothing.
            if (intent.getAction().equals("CHAT_ACTION")) {
                // Login failures set the tag to true and clear the list, so later loads are
                // dropped until login_available resets the tag.
                if (intent.getBooleanExtra("error", false)) {
                    txtError.setText(Utils.getDialogMessage(getActivity(), "140", "Messenger login error, please contact administrator."));
                    txtError.setVisibility(View.VISIBLE);
                    txtError.setTag(true);
                    adapter.swapCursor(null);
                } else if (intent.getBooleanExtra("refresh", false)) {
                    getActivity().getSupportLoaderManager().restartLoader(14, null, callbacks);
                } else if (intent.getBooleanExtra("login_available", false)) {
                    txtError.setVisibility(View.GONE);
                    txtError.setTag(false);
                    // The last delivered cursor is put back only if it is still open, and a fresh
                    // load is started either way.
                    if (cursor != null && !cursor.isClosed()) {
                        adapter.swapCursor(cursor);
                    }
                    getActivity().getSupportLoaderManager().restartLoader(14, null, callbacks);
                } else if (intent.getBooleanExtra("refresh chat list", false)) {
                    getActivity().getSupportLoaderManager().restartLoader(14, null, callbacks);
                } else if (intent.getBooleanExtra("connection_error", false)) {
                    txtError.setText(Utils.getDialogMessage(getActivity(), "159", "Unable to access messenger server."));
                    txtError.setVisibility(View.VISIBLE);
                    txtError.setTag(false);
                } else if (intent.getBooleanExtra("login_error", false)) {
                    txtError.setText(Utils.getDialogMessage(getActivity(), "140", "Messenger login error, please contact administrator."));
                    txtError.setVisibility(View.VISIBLE);
                    txtError.setTag(true);
                    adapter.swapCursor(null);
                }
            }
        }
    };

    // Reconnects to the XMPP server by restarting the background service
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message mgs) {
            // Every branch starts BackgroundXMPPService. Only a connection that is currently
            // connected is disconnected first.
            AbstractXMPPConnection conn = XMPPConn.getInstance().getConn();
            if (conn != null) {
                if (conn.isConnected()) {
                    conn.disconnect();
                    getActivity().startService(new Intent(getActivity(), BackgroundXMPPService.class));
                } else {
                    getActivity().startService(new Intent(getActivity(), BackgroundXMPPService.class));
                }
            } else {
                getActivity().startService(new Intent(getActivity(), BackgroundXMPPService.class));
            }
        }
    };

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Only id 14 is served. Rows are sorted by the last_Seen date, newest first.
        if (id == 14) {
            return new CursorLoader(getActivity(), UserViewProvider.CONTENT_URI, null, selection,
                    selectionArgs, "DATETIME(last_Seen) DESC ");
        }
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor c) {
        if (loader.getId() == 14) {
            // Loads are ignored while the tag is true, and the stored cursor is not replaced then.
            if (c != null && !(Boolean) txtError.getTag()) {
                cursor = c;
                adapter.swapCursor(cursor);

                if (!isFirstGet) {
                    if (cursor.getCount() > 0) {
                        String url = "";
                        // Builds a query string with one OXUser entry per row that has a non-empty
                        // jid, indexed by cursor position. For example, jids a and b at rows 0 and
                        // 1 give "OXUser[0]=a&OXUser[1]=b". A row that is skipped leaves its index
                        // unused.
                        for (int i = 0; i < cursor.getCount(); i++) {
                            User user = User.getUser(cursor, i);
                            if (user != null && user.getJid() != null && !user.getJid().equals("")) {
                                if (i == 0) {
                                    url = "OXUser[" + i + "]=" + user.getJid();
                                } else {
                                    url += "&OXUser[" + i + "]=" + user.getJid();
                                }
                            }
                        }

                        // isFirstGet is set only when a request is actually sent, so a list with
                        // no usable jids tries again on the next load.
                        if (!url.equals("")) {
                            isFirstGet = true;
                            HttpHelper.getEmployeeGroupGson(getActivity(), TAG, url, null, null);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Only a pull from the top acts. Refresh is turned off at the end for any direction.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            if (Utils.isConnectingToInternet(getActivity())) {
                Message msg = handler.obtainMessage();
                handler.handleMessage(msg);

                // Repeats the jid request from onLoadFinished on every top refresh, using the
                // cursor from the last load, without checking isFirstGet. If no load has finished
                // yet, no request is sent.
                if(cursor != null && cursor.getCount() > 0){
                    String url = "";
                    for(int i = 0; i < cursor.getCount(); i ++){
                        User user = User.getUser(cursor, i);
                        if (user != null && user.getJid() != null && !user.getJid().equals("")) {
                            if (i == 0) {
                                url = "OXUser[" + i + "]=" + user.getJid();
                            } else {
                                url += "&OXUser[" + i + "]=" + user.getJid();
                            }
                        }
                    }

                    if (!url.equals("")) {
                        HttpHelper.getEmployeeGroupGson(getActivity(), TAG, url, null, null);
                    }
                }
            } else {
                txtError.setText(Utils.getDialogMessage(getActivity(), "101", "No connection, please try again."));
                txtError.setVisibility(View.VISIBLE);
                txtError.setTag(false);
            }
        }
        // Runs for every direction and for both network outcomes, so the refresh indicator never
        // stays active.
        Utils.disableSwipyRefresh(mSwipyRefreshLayout);
    }
}
