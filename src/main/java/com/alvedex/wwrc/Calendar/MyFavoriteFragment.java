/*
 * Screen for picking favourite contacts as attendees for a calendar entry. The selection starts
 * from the "addedEmployee" list in the host activity's intent, and the adapter then edits it in
 * place through its tick buttons. Contacts are read from the contact provider through loader 0,
 * always excluding the signed-in user's own id. A search box can add a name or department filter
 * to that query. Scrolling to the end requests the next page from HttpHelper. Local broadcasts of
 * AddContactActivity.ACTION keep the selection in step with other screens. Submit writes the
 * selection into the temporary attendees provider for the intent's calendar id and closes the
 * activity; Cancel closes it without writing.
 */
package com.alvedex.wwrc.Calendar;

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
import com.alvedex.wwrc.Favorite.ContactProvider;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.Utils;

import java.util.ArrayList;

public class MyFavoriteFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {


    private RecyclerView recyclerView;
    private MyFavoriteAdapter adapter;

    /**
     * Parallel lists handed to the adapter; entry i of each describes the same selected employee.
     */
    private ArrayList<NewEmployee> addedEmployee = new ArrayList<>();
    private ArrayList<Integer> addedId = new ArrayList<>();

    private LoaderManager.LoaderCallbacks callbacks;

    private Intent mIntent;

    private EditText ediSearch;
    private int id;

    private LinearLayout btnSubmit;
    private LinearLayout btnCancel;
    private Cursor cursor;

    private TextView txtError;

    private String TAG = "MY FAVORITE FRAGMENT";


    private String selection = "id!=?";
    /**
     * Built while id is still 0; onCreateView overwrites the last element with the real profile id
     * before any query runs.
     */
    private String[] selectionArgs = {String.valueOf(id)};

    private LinearLayoutManager linearLayoutManager;

    private int pageNo = 1;
    private boolean isLoadingPage = false;


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_my_favorite, container, false);

        id = Utils.getProfile(getActivity()).getId();
        // Replaces the placeholder so "id!=?" leaves out the signed-in user's own contact.
        selectionArgs[selectionArgs.length - 1] = String.valueOf(id);

        callbacks = this;

        mIntent = getActivity().getIntent();
        // Rebuilds the id list from any preselected employees so those rows bind as already
        // ticked.
        if (mIntent.getParcelableArrayListExtra("addedEmployee") != null) {
            addedEmployee = mIntent.getParcelableArrayListExtra("addedEmployee");
            for (int i = 0; i < addedEmployee.size(); i++) {
                NewEmployee employee = addedEmployee.get(i);
                addedId.add(employee.getId());
            }
        }

        ediSearch = (EditText) view.findViewById(R.id.ediSearch);
        txtError = (TextView) view.findViewById(R.id.txtError);

        ediSearch.setOnEditorActionListener(ediSearchOnEditActionListener);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        adapter = new MyFavoriteAdapter(getActivity(), cursor, addedEmployee, addedId);
        recyclerView.setAdapter(adapter);

        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);


        recyclerView.addOnScrollListener(recyclerViewOnScrollListener);

        btnCancel = (LinearLayout) view.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(btnCancelOnClickListener);

        btnSubmit = (LinearLayout) view.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(btnSubmitOnClickListener);

        setOnTouchListener();

        // Requests the first page; pageNo goes up by one each time the list is scrolled to its
        // end.
        HttpHelper.getFavoriteGson(pageNo, getActivity(), TAG, txtError);

        return view;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == getActivity().RESULT_OK) {
            switch (requestCode) {
                case 123:

                    // Only results for request code 123 that carry "isFavorite" replace the
                    // selection; any other result leaves it as it is.
                    if (data.getBooleanExtra("isFavorite", false)) {


                        addedEmployee = new ArrayList<>();
                        addedId = new ArrayList<>();
                        addedEmployee = data.getParcelableArrayListExtra("addedEmployee");
                        for (int i = 0; i < addedEmployee.size(); i++) {
                            addedId.add(addedEmployee.get(i).getId());
                        }

                        // A new adapter is needed because the old one still holds references to
                        // the lists that were just replaced.
                        adapter = new MyFavoriteAdapter(getActivity(), cursor, addedEmployee, addedId);
                        adapter.notifyDataSetChanged();
                        recyclerView.setAdapter(adapter);


                    }
                    break;
            }
        }

    }


    private RecyclerView.OnScrollListener recyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {
            super.onScrolled(view, dx, dy);
            // For example, with 20 rows and row 19 visible, pageNo goes from 1 to 2. isLoadingPage
            // blocks further requests until onLoadFinished delivers a non-null cursor.
            int totalItemCount = linearLayoutManager.getItemCount();

            int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            int mLastFirstVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

            // Load the next page once the last item is visible
            if (!isLoadingPage && totalItemCount > 1 && lastVisibleItem >= totalItemCount - 1) {
                isLoadingPage = true;
                pageNo++;

                HttpHelper.getFavoriteGson(pageNo, getActivity(), TAG, txtError);
            }
        }
    };


    @Override
    public void onPause() {
        super.onPause();

        // Paired with the registration in onResume, so broadcasts are received only while the
        // fragment is resumed.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();

        getActivity().getSupportLoaderManager().initLoader(0, null, this);
        IntentFilter intentFilter = new IntentFilter(AddContactActivity.ACTION);

        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(broadcastReceiver, intentFilter);

        // The restart forces a fresh query with the current selection, even if initLoader has
        // already returned a cached cursor.
        getActivity().getSupportLoaderManager().restartLoader(0, null, callbacks);
    }

    private void setOnTouchListener() {


    }


    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals(AddContactActivity.ACTION)) {

                // An "isFavorite" broadcast replaces the selection and rebuilds the adapter around
                // the new lists.
                if (intent.getBooleanExtra("isFavorite", false)) {


                    addedEmployee = new ArrayList<>();
                    addedId = new ArrayList<>();
                    addedEmployee = intent.getParcelableArrayListExtra("addedEmployee");
                    for (int i = 0; i < addedEmployee.size(); i++) {
                        addedId.add(addedEmployee.get(i).getId());
                    }

                    adapter = new MyFavoriteAdapter(getActivity(), cursor, addedEmployee, addedId);
                    adapter.notifyDataSetChanged();
                    recyclerView.setAdapter(adapter);

                } else if (intent.getBooleanExtra("isFavoriteChange", false)) {


                    // An "isFavoriteChange" broadcast, such as the adapter's own tick events,
                    // replaces only the fragment's lists. The adapter is not rebuilt, so it keeps
                    // the lists it already holds.
                    addedEmployee = new ArrayList<>();
                    addedId = new ArrayList<>();
                    addedEmployee = intent.getParcelableArrayListExtra("addedEmployee");
                    for (int i = 0; i < addedEmployee.size(); i++) {
                        addedId.add(addedEmployee.get(i).getId());
                    }

                }
            }
        }
    };

    private View.OnClickListener btnSubmitOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {

                ArrayList<ContentValues> values = new ArrayList(addedId.size());
                Uri tempAttendeesCP = TempAttendeesProvider.CONTENT_URI;

                // Removes existing temporary attendee rows for this calendar first, so the insert
                // below replaces them instead of adding to them; a missing "calendarId" extra
                // gives 0.
                getActivity().getContentResolver().delete(tempAttendeesCP, "calendar_id=?", new String[]{String.valueOf(mIntent.getIntExtra("calendarId", 0))});

                for (int i = 0; i < addedEmployee.size(); i++) {

                    ContentValues value = new ContentValues();
                    value.put("calendar_id", mIntent.getIntExtra("calendarId", 0));
                    value.put("employee_id", addedEmployee.get(i).getId());
                    value.put("name", addedEmployee.get(i).getName());
                    // Each selected employee becomes one row marked as selected and not yet
                    // submitted.
                    value.put("is_select", 1);
                    value.put("is_submit", 0);
                    values.add(value);
                }
                // Every element added above is non-null, so this flag stays true only when the
                // selection is empty, and then no insert is made.
                boolean isNullValue = true;
                for (ContentValues contentValues : values) {
                    if (contentValues != null) {
                        isNullValue = false;
                    }
                }

                if (isNullValue == false) {
                    ContentValues[] cv = values.toArray(new ContentValues[values.size()]);
                    getActivity().getContentResolver().bulkInsert(TempAttendeesProvider.CONTENT_URI, cv);
                }

            } catch (Exception e) {
                Log.i("ERROR", "Content Provider Error :" + e.toString());
            } finally {
                // Runs even if a provider call throws, so the "isSubmit" broadcast is sent and the
                // activity closes in every case.
                Intent intent = new Intent(AddContactActivity.ACTION);
                intent.putExtra("isSubmit", true);

                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

                getActivity().finish();
            }
        }
    };

    private View.OnClickListener btnCancelOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Closes without touching the provider; listeners learn of the cancel through the
            // "isCancel" flag.
            Intent intent = new Intent(AddContactActivity.ACTION);
            intent.putExtra("isCancel", true);

            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
            getActivity().finish();
        }
    };

    private TextView.OnEditorActionListener ediSearchOnEditActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                // Wraps the text in wildcards for both columns; for example, "ann" becomes "%ann%"
                // and matches names or departments containing it. The user's own id is still
                // excluded.
                if (ediSearch.getText().length() > 0) {

                    selection = "(name LIKE ? OR department LIKE ?) AND id!=?";
                    selectionArgs = new String[]{"%" + ediSearch.getText().toString() + "%", "%" + ediSearch.getText().toString() + "%", String.valueOf(id)};
                } else {

                    selection = "id!=?";
                    selectionArgs = new String[]{String.valueOf(id)};
                }

                // Restarting the loader runs onCreateLoader again, so the new selection fields
                // take effect.
                getActivity().getSupportLoaderManager().restartLoader(0, null, callbacks);
                // Returning true marks the search action as handled; any other editor action
                // returns false.
                return true;
            }
            return false;
        }
    };

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Only loader id 0 is served; any other id gets null.
        if (id == 0) {
            Uri uri = ContactProvider.CONTENT_URI;
            return new CursorLoader(getActivity(), uri, null, selection, selectionArgs, null);
        }

        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (loader.getId() == 0) {
            // A null cursor is ignored, so the previous rows stay shown and isLoadingPage stays
            // set.
            if (data != null) {
                isLoadingPage = false;
                cursor = data;
                adapter.swapCursor(cursor);
            }

        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }
}
