/*
 * Shows customer names fetched over HTTP and returns the one the user picks to the calling
 * activity. onCreate sets up the toolbar and a RecyclerView backed by a SearchAdapter over
 * listcompany, registers broadcastReceiver for the action TAG, then calls
 * HttpHelper.getCustomerName with that same TAG. The receiver appends each received name to
 * listcompany, which is the same list the adapter holds, and then refreshes the adapter. Tapping a
 * row or its radio button sets RESULT_OK with the chosen name in a "Customer" extra and finishes.
 * The back arrow finishes without setting a result.
 */
package com.alvedex.wwrc.CustomerVisit.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.CustomerVisit.adapter.SearchAdapter;
import com.alvedex.wwrc.CustomerVisit.model.CustomerItems;
import com.alvedex.wwrc.CustomerVisit.webapi.HttpHelper;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class SelectCreateCustomerActivity extends AppCompatActivity  {
    private Toolbar mToolbar;
    private TextView mTxtTitle;
    private RecyclerView mRecyclerView,mRecyclerView2;

    SearchAdapter mAdapter;
    private ArrayList<String> addCustomers = new ArrayList<String>();
    /**
     * The adapter keeps this exact list, and the receiver appends to it in place. New names
     * therefore show after notifyDataSetChanged without handing the adapter a new list.
     */
    private List<String> listcompany = new ArrayList<>();
    private List<String> listcompany2 = new ArrayList<>();

    public EditText search;
    public AutoCompleteTextView searchEditText;
    /**
     * Serves as the broadcast action as well as the class name. The IntentFilter and the
     * HttpHelper request both use it, so onReceive's action check matches replies sent under it.
     */
    private String TAG = SelectCreateCustomerActivity.class.getSimpleName();

    /**
     * Finishes without setResult, so the caller gets Android's default RESULT_CANCELED and no
     * "Customer" extra.
     */
    private View.OnClickListener toolbarOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    private ItemClickSupport.OnItemClickListener mItemClickListener = new ItemClickSupport.OnItemClickListener() {
        @Override
        public void onItemClicked(RecyclerView recyclerView, int position, View v) {

            // Before any names arrive the list is empty, so clicks do nothing. The position
            // indexes listcompany directly because the adapter shows that list in the same order.
            if(listcompany != null && listcompany.size() > 0) {

                Intent intent = new Intent();

                // Uses the same "Customer" key as SearchAdapter's radio tap, so the caller reads
                // one key whichever way the user picked.
                intent.putExtra("Customer", listcompany.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_company);
        search = findViewById(R.id.ediSearch);

        mToolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(mToolbar);
        mToolbar.setBackgroundColor(ContextCompat.getColor(SelectCreateCustomerActivity.this, R.color.color_purple_light));
        mToolbar.setNavigationIcon(R.mipmap.action_arrow_prev_white);
        mToolbar.setNavigationOnClickListener(toolbarOnClickListener);
        mRecyclerView  = findViewById(R.id.mRecycleView);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mAdapter = new SearchAdapter(listcompany, this);
        mRecyclerView.setAdapter(mAdapter);

        mTxtTitle = (TextView) mToolbar.findViewById(R.id.txtTitle);
        // The title goes into the toolbar's own TextView. The built-in action bar title is turned
        // off just below so it does not also show.
        mTxtTitle.setText(getBaseContext().getResources().getString(R.string.title_activity_select_customer));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Handles a tap anywhere on a row. A tap on the radio button is handled separately inside
        // SearchAdapter.
        ItemClickSupport.addTo(mRecyclerView)
                .setOnItemClickListener(mItemClickListener);

        // Names come back as a local broadcast whose action is TAG. broadcastReceiver handles
        // them from here until onDestroy, so a result sent while the screen is paused is kept.
        IntentFilter intentFilter = new IntentFilter(TAG);
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, intentFilter);
        HttpHelper.getCustomerName(this,TAG);
    }

    @Override
    public void onDestroy() {
        // Undoes the registration made in onCreate. Without it, the manager would keep a reference
        // to this finished activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if(intent.getAction().equals(TAG)){
                ArrayList<CustomerItems> customer = intent.getParcelableArrayListExtra("CustomerName");

                // If the extra is missing, the list and adapter are left unchanged.
                if(customer != null){
                    for (final CustomerItems customerItems: customer) {
                        // Names are appended and the list is never cleared, so a second broadcast
                        // would list every name again after the first set.
                        listcompany.add(customerItems.getCustomerName());
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }

        }
    };


}
