/*
 * Shows employees from DepartmentEmployeeProvider in a RecyclerView. The user either taps one to
 * open a chat or marks several to create a group or change its members. onCreateView reads its
 * options from the host activity's intent, starts cursor loader 567 with a selection that leaves
 * out the signed-in user, and asks HttpHelper for page 1; the search box rebuilds that selection
 * and restarts the same loader. The picked members live in addedEmployee and addedId, which are
 * rebuilt together whenever a broadcast or activity result brings a new list. The broadcast
 * receiver is registered only between onResume and onPause.
 */
package com.alvedex.wwrc.Chat.fragment;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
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
import com.alvedex.wwrc.Chat.adapter.DepartmentAdapter;
import com.alvedex.wwrc.Chat.db.ChatDBHelper;
import com.alvedex.wwrc.Chat.db.HttpHelper;
import com.alvedex.wwrc.Chat.db.UserChatProvider;
import com.alvedex.wwrc.Chat.model.NewMember;
import com.alvedex.wwrc.Employee.DepartmentEmployeeProvider;
import com.alvedex.wwrc.Employee.Employee;
import com.alvedex.wwrc.Employee.EmployeeActivity;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.ItemClickSupport;
import com.alvedex.wwrc.Utils.Utils;

import java.util.ArrayList;

public class DepartmentFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>{
    private LinearLayoutManager linearLayoutManager;
    private DepartmentAdapter adapter;
    private Cursor cursor;
    private EditText ediSearch;
    private RecyclerView recyclerView;
    private LinearLayout btnCancel;
    private LinearLayout btnSubmit;
    private Intent mIntent;
    /**
     * Holds the getOxUser value of each entry in addedEmployee, in the same order; the adapter is
     * given both lists, and submit uses these ids to work out which earlier members were dropped.
     */
    private ArrayList<String> addedId = new ArrayList<>();
    private ArrayList<NewMember> addedEmployee = new ArrayList<>();
    private ArrayList<Employee> employees = new ArrayList<>();
    private String TAG = "DEPARTMENT FRAGMENT";
    /**
     * pageNo is the next page asked of HttpHelper; requestedItemCount is the list size when the
     * last page was asked for, so one scroll position cannot ask twice.
     */
    private int pageNo = 1;
    private int requestedItemCount = 0;
    private TextView txtError;
    private boolean isAdd = false;
    /**
     * In add mode, the members the group already had; submit compares them with the new picks.
     */
    private ArrayList<NewMember> prevAddedEmployee = new ArrayList<>();
    private String groupId;
    private LinearLayout lvBtn;
    private View divider;
    /**
     * The loader reads these two fields in onCreateLoader, so they must be set before initLoader
     * or restartLoader runs.
     */
    private String selection = null;
    private String[] selectionArgs = null;
    private LoaderManager.LoaderCallbacks callbacks;
    private boolean isSelectSingle = false;
    private String filePath;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //Retrieve All Data from Database
        selection = "employee_id!=?";
        selectionArgs = new String[] { String.valueOf(Utils.getProfile(getActivity()).getId()) };

        // The same id 567 is checked in onCreateLoader and onLoadFinished and reused by
        // restartLoader in the search handler.
        getActivity().getSupportLoaderManager().initLoader(567, null, this);

        View view = inflater.inflate(R.layout.fragment_department, container, false);
        mIntent = getActivity().getIntent();
        isAdd = mIntent.getBooleanExtra("isAdd", false);
        filePath = mIntent.getStringExtra("filePath");
        groupId = mIntent.getStringExtra("groupId");
        isSelectSingle = mIntent.getBooleanExtra("isSelectSingle", false);
        prevAddedEmployee = mIntent.getParcelableArrayListExtra("prevAddedEmployee");
        if (mIntent.getParcelableArrayListExtra("addedEmployee") != null) {
            addedEmployee = mIntent.getParcelableArrayListExtra("addedEmployee");
            for (int i = 0; i < addedEmployee.size(); i++) {
                NewMember data = addedEmployee.get(i);
                addedId.add(data.getOxUser());
            }
        }

        ediSearch = (EditText) view.findViewById(R.id.ediSearch);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // cursor holds whatever onLoadFinished last delivered; later loads reach the adapter
        // through swapCursor.
        adapter = new DepartmentAdapter(getActivity(), cursor, addedEmployee, addedId, isSelectSingle);
        recyclerView.setAdapter(adapter);
        linearLayoutManager = new LinearLayoutManager(getActivity());

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addOnScrollListener(recyclerViewOnScrollListener);

        setTouchListener();

        lvBtn = (LinearLayout) view.findViewById(R.id.lvBtn);
        divider = view.findViewById(R.id.divider);

        // In single-select mode a tap opens a chat at once, so the cancel and submit bar and its
        // divider are hidden.
        lvBtn.setVisibility(isSelectSingle? View.GONE : View.VISIBLE);
        divider.setVisibility(isSelectSingle? View.GONE : View.VISIBLE);

        btnCancel = (LinearLayout) view.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(btnCancelOnClickListener);
        btnSubmit = (LinearLayout) view.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(btnSubmitOnClickListener);

        txtError = (TextView) view.findViewById(R.id.txtError);

        callbacks = this;

        searchWatcher();

        // First page with no search text; further pages are asked for by the scroll listener.
        HttpHelper.getEmployeeDepartmentGson(getActivity(), pageNo, false, null, TAG, txtError);

        return view;
    }

    private void setTouchListener() {
        ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                ImageView btnAddId = (ImageView) v.findViewById(R.id.btnAddId);

                // The tapped row's Employee is read from the tag on its btnAddId image.
                Employee employee = (Employee) btnAddId.getTag();

                // Only single-select mode acts on a tap here; in multi-select mode this handler
                // does nothing.
                if (isSelectSingle) {
                    Utils.postRecentTrack(getActivity(), "msg", employee.getId().toString());
                    Intent chatRoomIntent = new Intent(getActivity(), ChatRoomActivity.class);
                    try {

                        // Adds a local chat user row only when none exists for this employee. Its
                        // user_id is one above EmployeeActivity.getLastUserId, so a result of 41
                        // gives 42.
                        if (!EmployeeActivity.isUserExist(employee.getId(), getActivity())) {
                            ContentValues values = new ContentValues();
                            values.put("employee_id", employee.getId());
                            values.put("user_id", EmployeeActivity.getLastUserId(getActivity()) + 1);
                            values.put("image", employee.getProfileImage());
                            values.put("employee_name", employee.getName());
                            values.put("ox_user", employee.getOXUser());
                            values.put("contact_no", employee.getContactNo());
                            values.put("office_no", employee.getOfficeNo());
                            values.put("position", employee.getPosition());
                            values.put("country_image", employee.getCountryImage());
                            getActivity().getContentResolver().insert(UserChatProvider.CONTENT_URI, values);
                        }

                    } catch (Exception e) {
                        // A failed insert is swallowed; the finally block still attaches the user
                        // from ChatDBHelper, so the chat opens anyway.
                        e.fillInStackTrace();
                    } finally {
                        chatRoomIntent.putExtra("user", ChatDBHelper.getSingleUser(getActivity(), employee.getOXUser()));
                    }
                    chatRoomIntent.putExtra("friendId", employee.getOXUser());
                    chatRoomIntent.putExtra("employeeName", employee.getName());
                    chatRoomIntent.putExtra("selfId", Utils.getProfile(getActivity()).getOXUser());
                    startActivity(chatRoomIntent);
                    // The picker activity is closed, so Back from the chat room does not return to
                    // it.
                    getActivity().finish();
                }
            }
        });

        ItemClickSupport.addTo(recyclerView).setOnItemLongClickListener(new ItemClickSupport.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClicked(RecyclerView recyclerView, int i, View view) {

                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
    }

    private void searchWatcher() {
        ediSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is handled; any other action returns false so the
                // default handling runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Paging starts over for the new query; with requestedItemCount at 0, the
                    // first time the end of the list is reached asks for page 2.
                    pageNo = 1;
                    requestedItemCount = 0;
                    HttpHelper.getEmployeeDepartmentGson(getActivity(), pageNo, false, ediSearch.getText().toString(), TAG, txtError);
                    //Full Name LIKE % and ? OR department LIKE % and ?
                    if(ediSearch.getText().toString().length()>0){
                        // Matches the text anywhere in name or department while still leaving out
                        // the signed-in user; typing "ann" gives the arguments "%ann%", "%ann%"
                        // and the user's own id.
                        selection = "(name LIKE ? OR department LIKE ?) AND employee_id!=?";
                        selectionArgs = new String[]{
                                "%" + ediSearch.getText().toString() + "%",
                                "%" + ediSearch.getText().toString() + "%",
                                String.valueOf(Utils.getProfile(getActivity()).getId().toString())
                        };

                        // restartLoader drops the old loader, so onCreateLoader runs again with
                        // the new selection; initLoader would reuse the old query.
                        getActivity().getSupportLoaderManager().restartLoader(567,null,callbacks );
                    }else{
                        // An empty search box goes back to the full list, filtered only by the
                        // user's own id.
                        selection = "employee_id!=?";
                        selectionArgs = new String[] {Utils.getProfile(getActivity()).getId().toString()};

                        getActivity().getSupportLoaderManager().restartLoader(567,null,callbacks );
                    }

                    InputMethodManager inputManager = (InputMethodManager)
                            getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

                    // Hides the keyboard after a search, and returning true marks the action as
                    // handled.
                    inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });
    }

    private RecyclerView.OnScrollListener recyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView rv, int dx, int dy) {
            super.onScrolled(rv, dx, dy);

            int totalItemCount = linearLayoutManager.getItemCount();
            int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

            // Asks for the next page once the last row is visible. Example: with 20 rows and index
            // 19 shown, requestedItemCount becomes 20 and page 2 is requested, and further scroll
            // events at 20 rows do nothing. Once 40 rows are loaded, reaching index 39 asks for
            // page 3. A list of 0 or 1 rows never triggers it.
            if (totalItemCount > 1 && lastVisibleItem >= totalItemCount - 1 && totalItemCount != requestedItemCount) {
                requestedItemCount = totalItemCount;
                pageNo++;
                HttpHelper.getEmployeeDepartmentGson(getActivity(), pageNo, false, null, TAG, txtError);
            }
        }
    };

    private View.OnClickListener btnCancelOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tells listeners on AddGroupMemberActivity.ACTION that the pick was cancelled, then
            // closes the activity.
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(
                    new Intent(AddGroupMemberActivity.ACTION).putExtra("isCancel", true));
            getActivity().finish();
        }
    };

    private View.OnClickListener btnSubmitOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            try {
                // Outside add mode, a non-null groupId sends the current picks to
                // CreateNewGroupGroup whether or not any are picked, and the activity is not
                // finished on that path. Without a groupId the activity just closes.
                if (!isAdd) {
                    if (addedEmployee.size() > 0) {
                        if (groupId != null) {
                            //CREATE GROUP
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

                    // Removed members are the earlier ones whose OX user is no longer in addedId.
                    // Example: earlier {A, B}, picked {B, C} gives removed {A}.
                    ArrayList<NewMember> removedEmployee = new ArrayList<>();

                    for (int i = 0; i < prevAddedEmployee.size(); i++) {
                        if (!addedId.contains(prevAddedEmployee.get(i).getOxUser())) {
                            removedEmployee.add(prevAddedEmployee.get(i));
                        }
                    }

                    // Strips from addedEmployee anyone already in the group, so only new members
                    // are posted. With the example above the list becomes {C}. addedId is left
                    // unchanged.
                    for (int i = 0; i < addedEmployee.size(); i++) {
                        for (int j = 0; j < prevAddedEmployee.size(); j++) {
                            if (addedEmployee.get(i).getOxUser().equals(prevAddedEmployee.get(j).getOxUser())) {
                                addedEmployee.remove(i);
                                // stay on this index, the next element has shifted into it
                                i--;
                                break;
                            }
                        }
                    }

                    HttpHelper.PostNewMemberGroup(getActivity(), TAG, groupId, addedEmployee, removedEmployee);
                    getActivity().finish();
                }
            } catch (Exception e) {
                // Any exception is only logged; the finally block still broadcasts isSubmit, so
                // listeners hear about the submit even after a failure.
                Log.i("ERROR", "Content Provider Error :" + e.toString());
            } finally {
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(
                        new Intent(AddGroupMemberActivity.ACTION).putExtra("isSubmit", true));
            }
        }
    };

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both extras replace the picks with the list carried in the broadcast and rebuild
            // addedId from it. Only isDepartment also passes them to the adapter; after
            // isDepartmentChange the adapter keeps the lists it was last given.
            if (intent.getAction().equals(AddGroupMemberActivity.ACTION)) {
                if (intent.getBooleanExtra("isDepartment", false)) {
                    addedEmployee = new ArrayList<>();
                    addedId = new ArrayList<>();
                    addedEmployee = intent.getParcelableArrayListExtra("addedEmployee");
                    for (int i = 0; i < addedEmployee.size(); i++) {
                        addedId.add(addedEmployee.get(i).getOxUser());
                    }
                    adapter.swapAddedEmployee(addedId, addedEmployee);
                } else if (intent.getBooleanExtra("isDepartmentChange", false)) {
                    addedEmployee = new ArrayList<>();
                    addedId = new ArrayList<>();
                    addedEmployee = intent.getParcelableArrayListExtra("addedEmployee");
                    for (int i = 0; i < addedEmployee.size(); i++) {
                        addedId.add(addedEmployee.get(i).getOxUser());
                    }
                }
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on a successful result for request code 123 that carries isDepartment, and
        // then updates both the lists and the adapter.
        if (resultCode == getActivity().RESULT_OK && requestCode == 123) {
            if (data.getBooleanExtra("isDepartment", false)) {
                addedEmployee = new ArrayList<>();
                addedId = new ArrayList<>();
                addedEmployee = data.getParcelableArrayListExtra("addedEmployee");
                for (int i = 0; i < addedEmployee.size(); i++) {
                    addedId.add(addedEmployee.get(i).getOxUser());
                }
                adapter.swapAddedEmployee(addedId, addedEmployee);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so broadcasts reach this fragment only while
        // it is resumed.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter(AddGroupMemberActivity.ACTION);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(broadcastReceiver, filter);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Only loader 567 is served. It queries DepartmentEmployeeProvider with the current
        // selection fields, all columns and no sort order.
        if(id==567){
            return new CursorLoader(
                    getActivity(),
                    DepartmentEmployeeProvider.CONTENT_URI,
                    null,
                    selection,
                    selectionArgs,
                    null
            );
        }else{
            return null;
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if(loader.getId()==567){
            // A null cursor is ignored, so the adapter keeps showing the previous results.
            if(data!=null){
                cursor = data;
                adapter.swapCursor(cursor);
            }
        }
    }

    /**
     * Nothing is cleared on reset; the adapter keeps the last cursor it was given.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }
}
