/*
 * A fragment that lists employees from DepartmentEmployeeProvider through a CursorLoader and lets
 * the user pick attendees for a calendar. HttpHelper fetches pages from the network as the list is
 * first shown, searched or scrolled to the end, while the loader's selection filters the local
 * rows. The picked employees are kept in two parallel lists, shared with DepartmentAdapter, and
 * kept in sync through local broadcasts on AddContactActivity.ACTION and through onActivityResult.
 * Submit replaces this calendar's rows in TempAttendeesProvider with the current picks; submit and
 * cancel each broadcast their result and finish the activity.
 */
package com.alvedex.wwrc.Calendar;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.Calendar.db.HttpHelper;
import com.alvedex.wwrc.Employee.DepartmentEmployeeProvider;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.Utils;

import java.util.ArrayList;

public class DepartmentFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {
    private EditText ediSearch;
    private RecyclerView recyclerView;
    private TextView txtError;
    private LinearLayout btnCancel;
    private LinearLayout btnSubmit;
    private DepartmentAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Holds the ids of addedEmployee in the same order. The adapter gets the same list objects, so
     * its clicks change these lists until either side replaces them.
     */
    private ArrayList<Integer> addedId = new ArrayList<>();
    private ArrayList<NewEmployee> addedEmployee = new ArrayList<>();
    private Intent mIntent;
    private String TAG = "DEPARTMENT FRAGMENT";
    /**
     * pageNo is the page most recently requested. requestedItemCount is the row count at the last
     * paging request, which stops the same end of the list from asking twice.
     */
    private int pageNo = 1;
    private int requestedItemCount = 0;
    private LoaderManager.LoaderCallbacks callbacks;
    private Cursor cursor;
    /**
     * Read by onCreateLoader each time loader 856 is created or restarted, so they must be set
     * before restartLoader is called.
     */
    private String selection = null;
    private String[] selectionArgs = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // By default, every employee except the signed-in profile's own row is listed.
        this.selection = "employee_id!=?";
        this.selectionArgs = new String[]{String.valueOf(Utils.getProfile(getActivity()).getId())};
        View v = inflater.inflate(R.layout.fragment_department, container, false);

        mIntent = getActivity().getIntent();
        // Attendees already picked come in through the starting intent, and their ids are copied
        // in order to keep both lists aligned.
        if (mIntent.getParcelableArrayListExtra("addedEmployee") != null){
            addedEmployee =  mIntent.getParcelableArrayListExtra("addedEmployee");
            for(int i =0; i< addedEmployee.size();i++){
                NewEmployee newEmployee = addedEmployee.get(i);
                addedId.add(newEmployee.getId());
            }
        }

        ediSearch = (EditText) v.findViewById(R.id.ediSearch);

        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        // cursor is still null here, so the list shows zero rows until onLoadFinished delivers
        // one.
        adapter = new DepartmentAdapter(getActivity(), cursor, addedEmployee, addedId);
        recyclerView.setAdapter(adapter);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addOnScrollListener(recyclerViewOnScrollListener);
        setTouchListener();

        btnCancel = (LinearLayout) v.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(btnCancelOnClickListener);
        btnSubmit = (LinearLayout) v.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(btnSubmitOnClickListener);

        txtError = (TextView) v.findViewById(R.id.txtError);

        searchWatcher();

        // Asks for page 1 with the search flag false, before the local loader starts.
        HttpHelper.getDepartmentGson(pageNo,false,getActivity(),null, TAG,txtError);

        this.callbacks = this;
        // Loader id 856 must match the id used in restartLoader, onCreateLoader and
        // onLoadFinished, or the results are ignored.
        getActivity().getSupportLoaderManager().initLoader(856, null, this);

        return v;

    }

    private void searchWatcher() {
        ediSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Only the search action is handled. Any other action returns false so the
                // EditText does its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    // A new search starts paging again from page 1 and forgets the last requested
                    // count.
                    pageNo = 1;
                    requestedItemCount = 0;
                    HttpHelper.getDepartmentGson(pageNo,true,getActivity(), ediSearch.getText().toString(), TAG,txtError);

                    if(ediSearch.getText().toString().length() > 0) {
                        // The term is matched as a substring of name or department while still
                        // leaving out the user's own row. For example, "ops" becomes "%ops%" for
                        // both LIKE arguments.
                        selection = "(name LIKE ? OR department LIKE ?) " +
                                "AND employee_id!=?";
                        selectionArgs = new String[]{"%" + ediSearch.getText().toString() + "%",
                                "%" + ediSearch.getText().toString() + "%",
                                Utils.getProfile(getActivity()).getId().toString()};
                        // restartLoader drops the current loader and builds a new one, so the new
                        // selection takes effect.
                        getActivity().getSupportLoaderManager().restartLoader(856, null, callbacks);
                    } else{
                        selection = "employee_id!=?";
                        selectionArgs = new String[]{Utils.getProfile(getActivity()).getId().toString()};
                        getActivity().getSupportLoaderManager().restartLoader(856, null, callbacks);
                    }
                    // hide virtual keyboard
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    return true;
                }
                return false;

            }
        });
    }

    private RecyclerView.OnScrollListener recyclerViewOnScrollListener = new RecyclerView.OnScrollListener()
    {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy)
        {
            super.onScrolled(recyclerView, dx, dy);
            // This is the adapter's total row count, not just the rows on screen.
            int visibleItemCount = linearLayoutManager.getItemCount();

            int lastVisible = linearLayoutManager.findLastVisibleItemPosition();

            // For example, with 20 rows, last visible position 19 and requestedItemCount 0, page 2
            // is requested and the count set to 20. Further scrolling at 20 rows asks again only
            // after the row count changes.
            if (visibleItemCount > 1 && lastVisible >= (visibleItemCount-1) && visibleItemCount != requestedItemCount){
                requestedItemCount = visibleItemCount;
                pageNo += 1;
                // The search flag is true whenever the search box holds text, so later pages
                // follow the current search.
                HttpHelper.getDepartmentGson(pageNo,ediSearch.length() > 0,getActivity(),ediSearch.getText().toString(), TAG,txtError);
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //Search Contact
        if (resultCode == Activity.RESULT_OK && requestCode == 123 ){
            // Only results for request code 123 that carry isDepartment replace the selection.
            boolean isDepartment = data.getBooleanExtra("isDepartment",false);
            if (isDepartment == true){
                addedEmployee = new ArrayList<>();
                addedId = new ArrayList<>();
                addedEmployee = data.getParcelableArrayListExtra("addedEmployee");
                for(int i = 0; i < addedEmployee.size(); i++){
                    NewEmployee newEmployee = addedEmployee.get(i);
                    addedId.add(newEmployee.getId());
                }
                // The adapter gets the new lists, since the old ones it shared are no longer this
                // fragment's fields.
                adapter.swapAddedEmployee(addedId, addedEmployee);
            }

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The receiver is registered only between onResume and onPause, so broadcasts sent while
        // paused are missed.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter(AddContactActivity.ACTION);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(broadcastReceiver, intentFilter);
    }

    private View.OnClickListener btnSubmitOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                ArrayList<ContentValues> contentValuesList = new ArrayList<ContentValues>(addedId.size());
                Uri url = TempAttendeesProvider.CONTENT_URI;
                // Clears every stored attendee for this calendar before the insert. calendarId
                // falls back to 0 when the intent lacks it.
                getActivity().getContentResolver().delete(url,"calendar_id=?", new String[]{String.valueOf(mIntent.getIntExtra("calendarId",0))});
                for(int i = 0; i < addedEmployee.size(); i++) {
                    ContentValues values = new ContentValues();
                    values.put("calendar_id", mIntent.getIntExtra("calendarId",0));
                    values.put("employee_id", addedEmployee.get(i).getId());
                    values.put("name", addedEmployee.get(i).getName());
                    // New rows are marked selected and not yet submitted.
                    values.put("is_select", 1);
                    values.put("is_submit",0);

                    contentValuesList.add(values);
                }
                // Every ContentValues added above is a new object, so the flag ends false exactly
                // when at least one employee is picked. With nothing picked, only the delete runs.
                boolean contentValuesListIsNull = true;
                for (ContentValues value : contentValuesList) {
                    if (value != null) {
                        contentValuesListIsNull = false;
                    }
                }

                if (!contentValuesListIsNull) {
                    ContentValues[] contentValuesArray = contentValuesList.toArray(new ContentValues[contentValuesList.size()]);
                    getActivity().getContentResolver().bulkInsert(TempAttendeesProvider.CONTENT_URI, contentValuesArray);
                }
            } catch (Exception e) {
                Log.i("ERROR", "Content Provider Error :" + e.toString());
            } finally {
                Intent i = new Intent(AddContactActivity.ACTION);
                i.putExtra("isSubmit", true);
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(i);
                getActivity().finish();
            }
        }
    };

    private View.OnClickListener btnCancelOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Cancel broadcasts isCancel and finishes without touching the provider.
            Intent i = new Intent(AddContactActivity.ACTION);
            i.putExtra("isCancel", true);
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(i);
            getActivity().finish();
        }
    };

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(AddContactActivity.ACTION)){
                // isDepartment replaces both lists from the broadcast and passes them to the
                // adapter, which redraws.
                if(intent.getBooleanExtra("isDepartment",false) ){
                    addedEmployee = new ArrayList<>();
                    addedId = new ArrayList<>();
                    addedEmployee = intent.getParcelableArrayListExtra("addedEmployee");
                    for(int j = 0; j < addedEmployee.size(); j++){
                        NewEmployee newEmployee = addedEmployee.get(j);
                        addedId.add(newEmployee.getId());
                    }
                    adapter.swapAddedEmployee(addedId, addedEmployee);
                } else if (intent.getBooleanExtra("isDepartmentChange",false) ){
                    addedEmployee = new ArrayList<>();
                    addedId = new ArrayList<>();
                    addedEmployee = intent.getParcelableArrayListExtra("addedEmployee");
                    for(int k = 0; k < addedEmployee.size(); k++){
                        NewEmployee newEmployee = addedEmployee.get(k);
                        addedId.add(newEmployee.getId());
                    }
                }
            }

        }
    };

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Any id other than 856 gets no loader.
        if (id == 856){
            return new CursorLoader(
                    getActivity(),   // Parent activity context
                    DepartmentEmployeeProvider.CONTENT_URI,        // Table to query
                    null,     // All columns
                    this.selection,            // Selection clause
                    this.selectionArgs,            // Selection arguments
                    null             // Default sort order
            );
        }
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (loader.getId()== 856){
            // A null cursor is ignored, so the adapter keeps showing the previous rows.
            if (cursor != null){
                this.cursor = cursor;
                adapter.swapCursor(cursor);
            }
        }

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    private void setTouchListener() {
    }
}
