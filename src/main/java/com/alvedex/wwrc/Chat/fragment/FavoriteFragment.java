/*
 * Lists contacts from a content provider, lets the user pick members for a group or open a
 * one-to-one chat, and reports the outcome through local broadcasts. Loader 0 queries the contact
 * provider using the shared selection and selectionArgs fields. The search box rewrites those
 * fields and restarts the loader, and each finished cursor is swapped into the adapter. HttpHelper
 * is asked for a page when the view is created and again whenever scrolling reaches the end. The
 * addedEmployee and addedId lists hold the current picks in step; launch extras, broadcasts or an
 * activity result can replace them.
 */
package com.alvedex.wwrc.Chat.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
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

import com.alvedex.wwrc.Chat.AddGroupMemberActivity;
import com.alvedex.wwrc.Chat.ChatRoomActivity;
import com.alvedex.wwrc.Chat.adapter.FavoriteAdapter;
import com.alvedex.wwrc.Chat.db.ChatDBHelper;
import com.alvedex.wwrc.Chat.db.HttpHelper;
import com.alvedex.wwrc.Chat.db.UserChatProvider;
import com.alvedex.wwrc.Chat.model.NewMember;
import com.alvedex.wwrc.Employee.EmployeeActivity;
import com.alvedex.wwrc.Favorite.Contact;
import com.alvedex.wwrc.Favorite.ContactProvider;
import com.alvedex.wwrc.Profile.Profile;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.ItemClickSupport;
import com.alvedex.wwrc.Utils.Utils;

import java.util.ArrayList;

public class FavoriteFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Current picks; addedId holds each pick's getOxUser value at the same index, both lists go to
     * the adapter, and submit sends addedEmployee.
     */
    private ArrayList<NewMember> addedEmployee = new ArrayList<>();
    private ArrayList<String> addedId = new ArrayList<>();

    private FavoriteAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private Cursor cursor;
    private Profile profile;
    private LoaderManager.LoaderCallbacks callbacks;

    private RecyclerView recyclerView;
    private EditText ediSearch;

    private LinearLayout lvBtn;
    private View divider;

    private LinearLayout btnCancel, btnSubmit;

    /**
     * Default query skips the contact whose id equals the signed-in profile's id; onCreateLoader
     * reads selection and selectionArgs each time the loader is started or restarted.
     */
    private String selection = "id!=?";
    private String[] selectionArgs;

    private String TAG = "MY FAVORITE FRAGMENT";
    /**
     * pageNo starts at 1 and grows by one per scroll request; requestedItemCount remembers the
     * list size that last triggered a request, so the same size cannot trigger twice.
     */
    private int pageNo = 1;
    private int requestedItemCount = 0;
    private Intent mIntent;
    private String groupId;
    private String filePath;

    /**
     * When true, submit edits an existing group's members against prevAddedEmployee instead of
     * creating a group.
     */
    private boolean isAdd = false; // add member
    private ArrayList<NewMember> prevAddedEmployee = new ArrayList<>();

    /**
     * In single-select mode a tap opens a chat and the cancel/submit bar with its divider is
     * hidden.
     */
    private boolean isSelectSingle = false; // single selection
    private TextView txtError;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_my_favorite, container, false);
        // onResume restarts loader 0, so the query is rebuilt there with the selection fields set
        // below.
        getActivity().getSupportLoaderManager().initLoader(0, null, this);

        profile = Utils.getProfile(getActivity());
        selectionArgs = new String[]{String.valueOf(profile.getId())};
        callbacks = this;

        mIntent = getActivity().getIntent();

        groupId = mIntent.getStringExtra("groupId");
        isSelectSingle = mIntent.getBooleanExtra("isSelectSingle", false);
        isAdd = mIntent.getBooleanExtra("isAdd", false);
        filePath = mIntent.getStringExtra("filePath");
        // prevAddedEmployee comes only from the launch intent and is read by submit when isAdd is
        // true.
        prevAddedEmployee = mIntent.getParcelableArrayListExtra("prevAddedEmployee");

        ArrayList<NewMember> l = mIntent.getParcelableArrayListExtra("addedEmployee");

        // Seeds the picks from the launch intent, keeping addedId aligned with addedEmployee;
        // without the extra both lists stay empty.
        if (l != null) {
            addedEmployee = mIntent.getParcelableArrayListExtra("addedEmployee");
            for (int i = 0; i < addedEmployee.size(); i++) {
                NewMember newMember = addedEmployee.get(i);
                addedId.add(newMember.getOxUser());
            }
        }

        ediSearch = (EditText) view.findViewById(R.id.ediSearch);
        txtError = (TextView) view.findViewById(R.id.txtError);
        ediSearch.setOnEditorActionListener(ediSearchOnEditActionListener);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        // The cursor field is still unset here; onLoadFinished later swaps in each loaded cursor.
        adapter = new FavoriteAdapter(getActivity(), cursor, addedEmployee, addedId, isSelectSingle);
        recyclerView.setAdapter(adapter);

        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addOnScrollListener(recyclerViewOnScrollListener);

        lvBtn = (LinearLayout) view.findViewById(R.id.lvBtn);
        divider = view.findViewById(R.id.divider);
        lvBtn.setVisibility(isSelectSingle ? View.GONE : View.VISIBLE);
        divider.setVisibility(isSelectSingle ? View.GONE : View.VISIBLE);

        btnCancel = (LinearLayout) view.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(btnCancelOnClickListener);

        btnSubmit = (LinearLayout) view.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(btnSubmitOnClickListener);

        setOnTouchListener();

        // Requests the first page, since pageNo is still 1.
        HttpHelper.getFavoriteGson(getActivity(), pageNo,TAG,txtError);

        return view;
    }

    /**
     * Only single-select mode reacts to taps; the long-click handler returns false so long presses
     * are not consumed.
     */
    private void setOnTouchListener() {
        ItemClickSupport.addTo(recyclerView)
                .setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                        ImageView imgViewId = (ImageView) v.findViewById(R.id.btnAddId);
                        // The tapped contact is read from the Contact stored as the add button's
                        // view tag, not looked up by position.
                        Contact contact = (Contact) imgViewId.getTag();

                        if (isSelectSingle) {
                            Utils.postRecentTrack(getActivity(), "msg", contact.getId().toString());
                            Intent intent = new Intent(getActivity(), ChatRoomActivity.class);
                            try {
                                // Makes sure a local chat-user row exists before the chat opens; a
                                // new row gets user_id one past the last, so a last id of 41 gives
                                // 42.
                                if (!EmployeeActivity.isUserExist(contact.getId(), getActivity())) {
                                    ContentValues values = new ContentValues();
                                    int lastId = EmployeeActivity.getLastUserId(getActivity());
                                    values.put("employee_id", contact.getId());
                                    values.put("user_id", lastId + 1);
                                    values.put("image", contact.getProfileImage());
                                    values.put("employee_name", contact.getName());
                                    values.put("ox_user", contact.getOXUser());
                                    values.put("contact_no", contact.getContactNo());
                                    values.put("office_no", contact.getOfficeNo());
                                    values.put("position", contact.getPosition());
                                    values.put("country_image", contact.getCountryImage());
                                    getActivity().getContentResolver().insert(UserChatProvider.CONTENT_URI, values);
                                }
                            } catch (Exception e) {
                                e.fillInStackTrace();
                            } finally {
                                // Placed in finally so the chat intent carries the user lookup by
                                // OX user even when the insert step throws.
                                intent.putExtra("user", ChatDBHelper.getSingleUser(getActivity(), contact.getOXUser()));
                            }
                            intent.putExtra("friendId", contact.getOXUser());
                            intent.putExtra("employeeName", contact.getName());
                            intent.putExtra("selfId", Utils.getProfile(getActivity()).getOXUser());
                            startActivity(intent);
                            // Finishes this screen, so going back from the chat does not return to
                            // the picker.
                            getActivity().finish();

                        }
                    }
                });
        ItemClickSupport.addTo(recyclerView)
                .setOnItemLongClickListener(new ItemClickSupport.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClicked(RecyclerView recyclerView, int position, View v) {
                        return false;
                    }
                });
    }


    private RecyclerView.OnScrollListener recyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            int totalItemCount = linearLayoutManager.getItemCount();
            int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

            // Asks for the next page when the last row is visible, once for each list size. A list
            // of 0 or 1 rows never triggers it. Example: 20 rows with last visible position 19
            // requests page pageNo + 1.
            if (totalItemCount > 1 && lastVisibleItem >= totalItemCount - 1
                    && totalItemCount != requestedItemCount) {
                requestedItemCount = totalItemCount;
                pageNo += 1;
                HttpHelper.getFavoriteGson(getActivity(), pageNo,TAG,txtError);
            }

        }
    };

    private View.OnClickListener btnSubmitOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // Create path: with a groupId, the helper gets the picks and filePath whether or
                // not any were made; without a groupId the screen just closes.
                if (!isAdd) {
                    if (addedEmployee.size() > 0) {
                        if (groupId != null) {
                            HttpHelper.CreateNewGroupGroup(getActivity(), TAG, groupId, addedEmployee, filePath);
                        } else {
                            getActivity().finish();
                        }
                    } else {
                        if (groupId != null) {
                            HttpHelper.CreateNewGroupGroup(getActivity(), TAG, groupId, addedEmployee, filePath);
                        } else {
                            getActivity().finish();
                        }
                    }

                } else {

                    // Gathers members who were present before but are no longer picked, matched by
                    // getOxUser; previous A,B with picks B,C gives removeMember A.
                    ArrayList<NewMember> removeMember = new ArrayList<>();
                    for (int i = 0; i < prevAddedEmployee.size(); i++) {
                        if (!addedId.contains(prevAddedEmployee.get(i).getOxUser())) {
                            removeMember.add(prevAddedEmployee.get(i));
                        }
                    }

                    // drop members that were already in the group
                    for(int i = 0; i < addedEmployee.size(); i++){
                        for(int j = 0 ; j < prevAddedEmployee.size(); j++){
                            if(addedEmployee.get(i).getOxUser().equals(prevAddedEmployee.get(j).getOxUser())){
                                // Decrementing i re-checks the element that shifted into slot i
                                // after removal; continuing the example, picks B,C shrink to C,
                                // the only new member sent.
                                addedEmployee.remove(i);
                                i--;
                                break;
                            }
                        }
                    }
                    HttpHelper.PostNewMemberGroup(getActivity(), TAG,groupId,addedEmployee,removeMember);
                    getActivity().finish();
                }
            } catch (Exception e) {
                Log.i("ERROR", "Content Provider Error :" + e.toString());
            } finally {
                // The submit broadcast is sent even if an exception was caught, so listeners on
                // AddGroupMemberActivity.ACTION always receive isSubmit.
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent(AddGroupMemberActivity.ACTION).putExtra("isSubmit", true));
            }
        }
    };

    private View.OnClickListener btnCancelOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Cancel sends isCancel on the same action before closing.
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent(AddGroupMemberActivity.ACTION).putExtra("isCancel", true));
            getActivity().finish();
        }
    };

    /**
     * Handles selection updates on AddGroupMemberActivity.ACTION while the fragment is resumed.
     * isFavorite replaces both pick lists and installs a new adapter over the current cursor;
     * isFavoriteChange only replaces the lists and leaves the adapter as it is.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(AddGroupMemberActivity.ACTION)) {
                if (intent.getBooleanExtra("isFavorite", false)) {
                    addedEmployee = new ArrayList<NewMember>();
                    addedId = new ArrayList<String>();
                    addedEmployee = intent.getParcelableArrayListExtra("addedEmployee");
                    // addedId is rebuilt from the new list so both stay in step.
                    for (int i = 0; i < addedEmployee.size(); i++) {
                        addedId.add(addedEmployee.get(i).getOxUser());
                    }
                    adapter = new FavoriteAdapter(getActivity(), cursor, addedEmployee, addedId, isSelectSingle);
                    adapter.notifyDataSetChanged();
                    recyclerView.setAdapter(adapter);

                } else if (intent.getBooleanExtra("isFavoriteChange", false)) {
                    addedEmployee = new ArrayList<NewMember>();
                    addedId = new ArrayList<String>();
                    addedEmployee = intent.getParcelableArrayListExtra("addedEmployee");
                    for (int i = 0; i < addedEmployee.size(); i++) {
                        addedId.add(addedEmployee.get(i).getOxUser());
                    }
                }
            }
        }
    };

    private TextView.OnEditorActionListener ediSearchOnEditActionListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the keyboard's search action is handled; returning false for any other action
            // leaves it to default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                if (ediSearch.getText().length() > 0) {
                    // Non-empty text matches a name or department containing it anywhere and still
                    // skips the own id, so typing ann binds %ann% to both LIKE placeholders. Empty
                    // text restores the default filter.
                    selection = "(name LIKE ? OR department LIKE ?) AND id!=?";
                    selectionArgs = new String[]{"%" + ediSearch.getText().toString() + "%", "%" + ediSearch.getText().toString() + "%", String.valueOf(profile.getId())};
                } else {
                    selection = "id!=?";
                    selectionArgs = new String[]{String.valueOf(profile.getId())};
                }
                // Restarting, rather than initializing, makes the loader call onCreateLoader again
                // with the new selection.
                getActivity().getSupportLoaderManager().restartLoader(0, null, callbacks);


                return true;
            }
            return false;
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so broadcasts are handled only while the
        // fragment is resumed.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter(AddGroupMemberActivity.ACTION);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(broadcastReceiver, intentFilter);
        // Reloads with the current selection each time the fragment returns to the foreground.
        getActivity().getSupportLoaderManager().restartLoader(0, null, callbacks);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // filter the correct response
        switch (resultCode) {
            case Activity.RESULT_OK:
                // filter your request code
                switch (requestCode) {
                    // Request code 123 with isFavorite set replaces the picks and rebuilds the
                    // adapter, the same way the isFavorite broadcast does.
                    case 123:
                        if (data.getBooleanExtra("isFavorite", false)) {
                            addedEmployee = new ArrayList<NewMember>();
                            addedId = new ArrayList<String>();
                            addedEmployee = data.getParcelableArrayListExtra("addedEmployee");
                            for (int i = 0; i < addedEmployee.size(); i++) {
                                addedId.add(addedEmployee.get(i).getOxUser());
                            }
                            adapter = new FavoriteAdapter(getActivity(), cursor, addedEmployee, addedId, isSelectSingle);
                            adapter.notifyDataSetChanged();
                            recyclerView.setAdapter(adapter);
                        }
                        break;
                }
                break;
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Any loader id other than 0 yields null.
        CursorLoader loader = null;
        switch (id) {
            case 0:
                Uri uri = ContactProvider.CONTENT_URI;
                loader = new CursorLoader(getActivity(), uri,
                        null, // projection as "null" requests all the columns
                        selection,
                        selectionArgs,
                        null);
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        switch (loader.getId()) {
            case 0:
                // handle cursor
                if (cursor != null) {
                    this.cursor = cursor;
                    adapter.swapCursor(cursor);
                }

                break;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }
}
