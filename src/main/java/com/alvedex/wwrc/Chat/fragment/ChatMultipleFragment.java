/*
 * Lists group rows from the user content provider in a RecyclerView, lets the search box filter
 * them by group name, and opens a chat screen when a row is tapped. onCreateView wires the views
 * and starts loader 13. The search action and several broadcasts change the selection fields and
 * restart that loader; onCreateLoader reads those fields, and onLoadFinished passes the cursor to
 * the adapter unless the error view's tag marks a login error. While resumed, a local
 * "CHAT_ACTION" receiver updates the list and error text, and the handler (re)starts the XMPP
 * background service; pulling down from the top repeats that step.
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

public class ChatMultipleFragment extends Fragment implements SwipyRefreshLayout.OnRefreshListener, LoaderManager.LoaderCallbacks<Cursor> {
    private String TAG = "CHAT";
    private SwipyRefreshLayout mSwipyRefreshLayout;
    private EditText ediSearch;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private ChatAdapter adapter;
    private Cursor cursor;

    /*search*/
    private String selection = "is_group=?";
    /**
     * Paired with selection: one argument per "?". String.valueOf(true) yields "true", so by
     * default only rows whose is_group equals "true" are listed.
     */
    private String[] selectionArgs = new String[]{String.valueOf(true)};
    /**
     * Holds this fragment for the anonymous listeners, where "this" would be the listener rather
     * than the loader callbacks.
     */
    private LoaderManager.LoaderCallbacks callbacks;

    /*Error msg*/
    private TextView txtError;

    /**
     * Reused for every tap; each tap replaces it with a fresh Intent.
     */
    private Intent mIntent;

    /**
     * Sent as the "page" extra to both chat screens; nothing shown here changes it from 1.
     */
    private int page = 1;

    public ChatMultipleFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.fragment_chat_multiple, container, false);
        // Set before SearchWatcher so the search listener never passes a null callbacks to
        // restartLoader.
        callbacks = this;

        ediSearch = (EditText) mRootView.findViewById(R.id.ediSearch);
        txtError = (TextView) mRootView.findViewById(R.id.txtError);
        txtError.setVisibility(View.GONE);
        // The tag must hold a Boolean before any load finishes, because onLoadFinished casts it to
        // boolean; false means "no login error".
        txtError.setTag(false);
        mSwipyRefreshLayout = (SwipyRefreshLayout) mRootView.findViewById(R.id.swipyrefreshlayout);
        mSwipyRefreshLayout.setOnRefreshListener(this);

        SearchWatcher();
        recyclerView = (RecyclerView) mRootView.findViewById(R.id.recyclerView);
        // cursor is still null here, so the list starts empty until onLoadFinished swaps in data.
        adapter = new ChatAdapter(getActivity(), cursor);
        recyclerView.setAdapter(adapter);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        // Id 13 is the only id onCreateLoader answers, and every restartLoader call here uses it
        // too; initLoader reuses a loader the activity already holds under that id.
        getActivity().getSupportLoaderManager().initLoader(13, null, this);

        setTouchListener();

        return mRootView;
    }

    private void SearchWatcher() {
        ediSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // An empty query goes back to the plain group filter instead of matching "%%".
                    if (!ediSearch.getText().toString().equals("")) {
                        selection = "group_name LIKE ?"
                                + " AND " + "is_group=?";
                        // Typing "ops" gives the arguments {"%ops%", "true"}, matching groups
                        // whose name contains "ops".
                        selectionArgs = new String[]{"%" + ediSearch.getText().toString() + "%", String.valueOf(true)};
                        // A restart is needed because selection and selectionArgs are read only
                        // when onCreateLoader builds a new CursorLoader.
                        getActivity().getSupportLoaderManager().restartLoader(13, null, callbacks);
                    } else {
                        selection = "is_group=?";
                        selectionArgs = new String[]{String.valueOf(true)};
                        getActivity().getSupportLoaderManager().restartLoader(13, null, callbacks);
                    }
                    InputMethodManager imm = (InputMethodManager)
                            getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    // Returning true consumes the search action; other IME actions fall through as
                    // unhandled.
                    return true;
                }
                return false;
            }
        });
    }

    private void setTouchListener() {
        ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                RelativeLayout rl = (RelativeLayout) v.findViewById(R.id.rlImage);
                // The row's User is read from the tag on its rlImage view.
                User mUser = (User) rl.getTag();
                String friendId = mUser.getJid();
                // A null group id marks a one-to-one chat; anything else opens the group chat
                // screen.
                if (mUser.getGroupId() == null) {
                    mIntent = new Intent(getActivity(), ChatRoomActivity.class);
                    mIntent.putExtra("selfId", Utils.getProfile(getActivity()).getOXUser());
                    mIntent.putExtra("friendId", friendId);
                    // Fallback order for the shown name: the User's own name, then the name stored
                    // in ChatDBHelper if it is non-null and non-empty, otherwise the raw jid.
                    if (mUser.getEmployeeName() == null){
                        if (ChatDBHelper.getEmployeeName(getActivity(), friendId) != null) {
                            if (!ChatDBHelper.getEmployeeName(getActivity(), friendId).equals("")) {
                                mIntent.putExtra("employeeName", ChatDBHelper.getEmployeeName(getActivity(), friendId));
                            } else {
                                mIntent.putExtra("employeeName", friendId);
                            }
                        } else {
                            mIntent.putExtra("employeeName", friendId);
                        }
                    } else {
                        mIntent.putExtra("employeeName", mUser.getEmployeeName());
                    }
                    mIntent.putExtra("user", mUser);
                    mIntent.putExtra("page", page);
                    startActivity(mIntent);
                    // The host activity finishes after launching the chat, so it does not stay on
                    // the back stack.
                    getActivity().finish();
                } else {
                    mIntent = new Intent(getActivity(), ChartRoomGroupActivity.class);
                    mIntent.putExtra("groupId", mUser.getGroupId());
                    mIntent.putExtra("groupName", mUser.getGroupName());
                    mIntent.putExtra("page", page);
                    startActivity(mIntent);
                    getActivity().finish();
                }

            }
        });

        ItemClickSupport.addTo(recyclerView).setOnItemLongClickListener(new ItemClickSupport.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClicked(RecyclerView recyclerView, int position, View v) {
                // Returning false leaves long presses unconsumed, so they do nothing here.
                return false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter("CHAT_ACTION");
        // Registered here and unregistered in onPause, so broadcasts only update the list while
        // the fragment is resumed.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(broadcastReceiver, intentFilter);
        if (!Utils.isConnectingToInternet(getActivity())) {
            txtError.setText(Utils.getDialogMessage(getActivity(), "101", "No connection, please try again."));
            txtError.setVisibility(View.VISIBLE);
            // An offline message leaves the tag false, so later loads are still shown.
            txtError.setTag(false);
        } else {
            Message message = handler.obtainMessage();
            // Calling handleMessage directly runs the reconnect at once on this thread instead of
            // queuing the message.
            handler.handleMessage(message);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("CHAT_ACTION")) {
                if (intent.getBooleanExtra("error", false)) {
                    txtError.setText(Utils.getDialogMessage(getActivity(), "140", "Messenger login error, please contact administrator."));
                    txtError.setVisibility(View.VISIBLE);
                    // Tag true makes onLoadFinished ignore results until a "login_available"
                    // broadcast clears it.
                    txtError.setTag(true);
                    // Clearing the adapter hides any rows that were shown before the login failed.
                    adapter.swapCursor(null);
                } else if (intent.getBooleanExtra("refresh", false)) {
                    getActivity().getSupportLoaderManager().restartLoader(13, null, callbacks);
                } else if (intent.getBooleanExtra("login_available", false)) {
                    HttpHelper.GetAllGroup(getActivity(), TAG, txtError, null, getActivity().getSupportLoaderManager(), ChatMultipleFragment.this, 13);
                    txtError.setVisibility(View.GONE);
                    // The tag is cleared before the restart below so that load's result is
                    // accepted.
                    txtError.setTag(false);
                    // Shows the last loaded cursor right away if it is still open, before the
                    // restarted load delivers fresh data.
                    if (cursor != null && !cursor.isClosed()) {
                        adapter.swapCursor(cursor);
                    }
                    getActivity().getSupportLoaderManager().restartLoader(13, null, callbacks);
                } else if (intent.getBooleanExtra("refresh chat list", false)) {
                    getActivity().getSupportLoaderManager().restartLoader(13, null, callbacks);
                } else if (intent.getBooleanExtra("connection_error", false)) {
                    txtError.setText(Utils.getDialogMessage(getActivity(), "159", "Unable to access messenger server."));
                    txtError.setVisibility(View.VISIBLE);
                    // A server access error keeps the tag false, unlike a login error, so the list
                    // stays usable.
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

    /**
     * Created without a Looper, so it is bound to the thread that builds the fragment; the code
     * here only calls handleMessage directly.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            AbstractXMPPConnection conn = XMPPConn.getInstance().getConn();
            if (conn != null) {
                // Every branch ends by starting BackgroundXMPPService; a live connection is
                // disconnected first, so the service begins from a closed connection.
                if (!conn.isConnected()) {
                    getActivity().startService(new Intent(getActivity(), BackgroundXMPPService.class));
                } else {
                    conn.disconnect();
                    getActivity().startService(new Intent(getActivity(), BackgroundXMPPService.class));
                }
            } else {
                getActivity().startService(new Intent(getActivity(), BackgroundXMPPService.class));
            }
        }
    };

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // Any other id yields no loader.
        if (i == 13) {
            return new CursorLoader(getActivity(),
                    UserViewProvider.CONTENT_URI, null,
                    selection,
                    selectionArgs, "DATETIME(last_Seen)DESC ");
        }
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // All three must hold: the right loader, a non-null cursor, and no login error flagged on
        // txtError's tag.
        if (loader.getId() == 13 && cursor != null && (!((boolean) txtError.getTag()))) {
            // Kept so the "login_available" branch can show this cursor again without waiting for
            // a reload.
            this.cursor = cursor;
            adapter.swapCursor(cursor);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Only a pull from the top reconnects; a bottom pull just ends the indicator below.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            if (!Utils.isConnectingToInternet(getActivity())) {
                txtError.setText(Utils.getDialogMessage(getActivity(), "101", "No connection, please try again."));
                txtError.setVisibility(View.VISIBLE);
                txtError.setTag(false);
            } else {
                Message message = handler.obtainMessage();
                handler.handleMessage(message);
            }
        }
        // Runs for every direction, so the refresh indicator is always dismissed even when
        // offline.
        Utils.disableSwipyRefresh(mSwipyRefreshLayout);
    }
}
