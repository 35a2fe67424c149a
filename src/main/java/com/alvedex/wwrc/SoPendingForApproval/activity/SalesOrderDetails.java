/*
 * Shows one sales order awaiting approval and lets the user approve it or send it back with a
 * remark. Rows come from a content provider through a CursorLoader into an expandable list. The
 * first row fills the header and caches the order number, customer name and total that the result
 * dialog shows later. On every resume the screen asks HttpHelper for the order details and the
 * overdue amounts, and the replies come back as local broadcasts whose action is TAG; they are
 * handled only while the receiver is registered, between onResume and onPause. The approve and
 * amend buttons send a status with a timestamp, an overlay blocks touches while the request runs,
 * and the reply opens a result dialog whose OK button closes the activity.
 */
package com.alvedex.wwrc.SoPendingForApproval.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alvedex.wwrc.ErrorDialogFragment;
import com.alvedex.wwrc.Menu.NavigationDrawerFragment;
import com.alvedex.wwrc.Profile.Profile;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.SoPendingForApproval.model.ApproveSO;
import com.alvedex.wwrc.SoPendingForApproval.model.SalesOrderDetailses;
import com.alvedex.wwrc.SoPendingForApproval.provider.SoPendingForApprovalDetailsProvider;
import com.alvedex.wwrc.SoPendingForApproval.webapi.HttpHelper;
import com.alvedex.wwrc.Utils.Utils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

/**
 * Implements the loader callbacks itself, so the cursor for mLoaderId is delivered straight to
 * onLoadFinished on this activity.
 */
public class SalesOrderDetails extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor>{
    private static final int SECOND_ACTIVITY_RESULT_CODE = 0;

    private NavigationDrawerFragment drawerFragment;

    private RelativeLayout fadeRL;
    private Toolbar toolbar;
    private ProgressBar progressBar;

    /**
     * Set to the running instance in onCreate and never cleared anywhere in this class.
     */
    public static SalesOrderDetails salesOrderDetails;

    /**
     * Serves both as the tag passed to every HttpHelper call and as the broadcast action: onResume
     * filters on it and onReceive checks it, so the replies meant for this screen must carry this
     * exact action.
     */
    private String TAG = SalesOrderDetails.class.getSimpleName();
    /**
     * onCreateLoader and onLoadFinished act only on this id; any other id yields null or is
     * ignored.
     */
    private int mLoaderId = 1030;
    private Profile profile;
    String Country, CardCode, Company;
    /**
     * password is read from private shared preferences in onCreate and is null when nothing is
     * stored there; dialogRemark holds the text last submitted in the amend dialog.
     */
    private String password, dialogRemark;
    private int DocEntry;
    String UpdateDate;
    /**
     * salesOrderDetailses is filled only by onLoadFinished, while overDueAmt comes from the
     * "OverDueAmt" broadcast extra; only index 0 of overDueAmt is read.
     */
    private SalesOrderDetailses[] salesOrderDetailses, overDueAmt;
    private ApproveSO[] approveSO;
    private ExpandableListView expand;
    private TextView tvSoNum, tvSoDate, tvCardName, tvCardNo, tvDocTotal, tvDeliveryDate, tvCreditLimit, tvAvailLimit, tvUtilizedLimit, tvOverdue30, tvOverdue60, tvOverdueAbove60;
    /**
     * The three overdue buckets parsed in onReceive; each is compared with zero to decide between
     * formatted text and a literal "0.00".
     */
    private double first = 0, second = 0, third = 0;
    DecimalFormat df, df2, df4, df3;
    private LinearLayout btn_amend, btn_approval;
    /**
     * msg is the text of the stock alert dialog; status is set to "Approved" or "Rejected" before
     * a request is sent, and the server's reply status overwrites it.
     */
    private String msg = "Stock alert for certain items, are you confirm the approval?", status, message, messageAmend;
    private int confirm = 0;
    private CustomAdapter ca;
    private View headerView, footerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sopending_expandablelistview);

        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);

        drawerFragment = (NavigationDrawerFragment)
                getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        // The drawer is wired to the toolbar, but its indicator is switched off and the navigation
        // icon replaced, so the toolbar arrow runs toolbarOnClickListener and closes the screen
        // instead of opening the drawer.
        drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), toolbar);
        drawerFragment.mDrawerToggle.setDrawerIndicatorEnabled(false);
        toolbar.setNavigationIcon(R.mipmap.action_arrow_prev_white);
        toolbar.setNavigationOnClickListener(toolbarOnClickListener);

        TextView txtTitle = ((TextView) findViewById(R.id.txtTitle));
        txtTitle.setText(getResources().getString(R.string.title_activity_sales_order_details));

        fadeRL = (RelativeLayout) findViewById(R.id.fadeRL);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        expand = (ExpandableListView) findViewById(R.id.expand);
        // Assigned on every creation, so a recreated activity replaces the earlier instance here.
        SalesOrderDetails.salesOrderDetails = this;

        headerView = getLayoutInflater().inflate(R.layout.sales_order_header_view, null);
        footerView = getLayoutInflater().inflate(R.layout.sales_order_footer_view, null);
        // Header and footer are attached here, before onLoadFinished sets any adapter, so they
        // scroll together with the order's rows.
        expand.addHeaderView(headerView);
        expand.addFooterView(footerView);

        // Both buttons live inside the footer layout, so they must be looked up on footerView
        // rather than on the activity.
        btn_approval = (LinearLayout) footerView.findViewById(R.id.btn_approval);
        btn_amend = (LinearLayout) footerView.findViewById(R.id.btn_amend);

        // The header fields are looked up on headerView, since that layout is inflated separately
        // from the activity's content view.
        tvSoNum = (TextView) headerView.findViewById(R.id.so_num);
        tvSoDate = (TextView) headerView.findViewById(R.id.so_date);
        tvCardName = (TextView) headerView.findViewById(R.id.cust_name);
        tvCardNo = (TextView) headerView.findViewById(R.id.cust_no);
        tvDocTotal = (TextView) headerView.findViewById(R.id.sales_amt);
        tvDeliveryDate = (TextView) headerView.findViewById(R.id.delivery_date);
        tvCreditLimit = (TextView) headerView.findViewById(R.id.credit_limit);
        tvAvailLimit = (TextView) headerView.findViewById(R.id.avail_limit);
        tvUtilizedLimit = (TextView) headerView.findViewById(R.id.utilized_limit);
        tvOverdue30 = (TextView) headerView.findViewById(R.id.overdue_below30);
        tvOverdue60 = (TextView) headerView.findViewById(R.id.overdue_60);
        tvOverdueAbove60 = (TextView) headerView.findViewById(R.id.overdue_above60);

        // All identifiers come from the starting intent; DocEntry falls back to 0 when the extra
        // is missing, and the string extras fall back to null.
        Country = getIntent().getStringExtra("Country");
        Company = getIntent().getStringExtra("Company");
        DocEntry = getIntent().getIntExtra("DocEntry", 0);
        CardCode = getIntent().getStringExtra("CardCode");

        profile = Utils.getProfile(this);
        // The stored value, or null, is passed as is to every approval request.
        password = getSharedPreferences("OWNCLOUD PASSWORD", Context.MODE_PRIVATE)
                .getString("own_password", null);

        btn_approval.setOnClickListener(approvalOnClickListener);
        btn_amend.setOnClickListener(amendOnClickListener);
        // Starts or reconnects to the CursorLoader; its result arrives asynchronously in
        // onLoadFinished, which is what makes salesOrderDetailses available to the approve button.
        getSupportLoaderManager().initLoader(mLoaderId, null, this);
    }

    /**
     * While shown, FLAG_NOT_TOUCHABLE makes the whole window ignore touches, so the overlay blocks
     * input during a request. Every path that shows it must later pass false, as showResultDialog
     * does once a result arrives.
     */
    private void setVisibilityRlAndProgressBar(boolean isShow) {
        if (isShow) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            fadeRL.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        }else{
            fadeRL.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    /**
     * Stock alert variant of the approval prompt; the approve click showed the overlay, so it is
     * hidden again here before the dialog appears.
     */
    private void showDialog(){
        setVisibilityRlAndProgressBar(false);
        final Dialog dialogAlert = new Dialog(SalesOrderDetails.this);
        dialogAlert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogAlert.setCancelable(false);
        dialogAlert.setContentView(R.layout.so_alert_dialog);

        TextView title = (TextView) dialogAlert.findViewById(R.id.alert_titleDialog);
        title.setText(msg);

        Button cancel = (Button) dialogAlert.findViewById(R.id.alert_cancelBtn);
        // Cancel only dismisses; the overlay was already hidden, so the screen stays usable and
        // nothing is sent.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogAlert.dismiss();
            }
        });

        Button ok = (Button) dialogAlert.findViewById(R.id.alert_okBtn);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline, only a Toast appears and the dialog stays open, so the user can press
                // OK again later.
                if (!isInternetOn()) {
                    Toast.makeText(SalesOrderDetails.this, "No Internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                } else {
                    setVisibilityRlAndProgressBar(true);
                    Calendar calander = Calendar.getInstance();
                    // dd/MM/yyyy gives day, month and year, 'T' is a literal letter, HH is the
                    // 24-hour hour, and a appends the AM/PM marker of the default locale.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy'T'HH:mm:ss a");
                    String currentTime = simpleDateFormat.format(calander.getTime());
                    status = "Approved";
                    // Sends the approval with an empty remark; the reply arrives later as a
                    // broadcast carrying the "ApproveSO" extra.
                    HttpHelper.getApproveSOStatus(SalesOrderDetails.this, TAG, Country, Company, profile.getEmail().toString(), password, DocEntry, currentTime, status, "");
                    // Dismissed only after the request has been sent, leaving the overlay up until
                    // onReceive handles the reply.
                    dialogAlert.dismiss();
                }
            }
        });

        dialogAlert.show();
        // Keeps the window touchable while the dialog is open.
        setVisibilityRlAndProgressBar(false);
    }

    /**
     * Amend sends the order back as "Rejected" together with a remark typed by the user.
     */
    private OnClickListener amendOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Connectivity is checked before the dialog opens and again when the user submits.
            if (!isInternetOn()) {
                Toast.makeText(SalesOrderDetails.this, "No Internet connection. Please try again later.", Toast.LENGTH_LONG).show();
            } else {
                final Dialog dialogAmend = new Dialog(SalesOrderDetails.this);
                dialogAmend.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogAmend.setCancelable(false);
                dialogAmend.setContentView(R.layout.so_amend_dialog);

                TextView title = (TextView) dialogAmend.findViewById(R.id.amend_titleDialog);
                final EditText remark = (EditText) dialogAmend.findViewById(R.id.editText);

                Button cancel = (Button) dialogAmend.findViewById(R.id.amend_cancelBtn);
                Button submit = (Button) dialogAmend.findViewById(R.id.amend_submitBtn);

                title.setText("Amend Order");
                submit.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Read at submit time, so whatever text is in the field at that moment is
                        // what gets sent.
                        dialogRemark = remark.getText().toString();
                        // Cleared on every submit so an earlier validation message is not shown
                        // again.
                        messageAmend = "";

                        // Only an exactly empty remark is refused; a remark made of spaces is not
                        // equal to "" and is sent.
                        if (dialogRemark.equals("")) {
                            // The returned text becomes the message shown below; the amend dialog
                            // stays open behind it so the user can type a remark.
                            messageAmend = Utils.getDialogMessage(SalesOrderDetails.this, "Remark is required.", "Remark is required.");
                        } else {
                            if (!isInternetOn()) {
                                Toast.makeText(SalesOrderDetails.this, "No Internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                            } else {
                                setVisibilityRlAndProgressBar(true);
                                Calendar calander = Calendar.getInstance();
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy'T'HH:mm:ss a");
                                String currentTime = simpleDateFormat.format(calander.getTime());
                                status = "Rejected";
                                // Unlike the approve paths, the remark typed by the user goes to
                                // the server along with the "Rejected" status.
                                HttpHelper.getApproveSOStatus(SalesOrderDetails.this, TAG, Country, Company, profile.getEmail().toString(), password, DocEntry, currentTime, status, dialogRemark);
                                // Dismissed only once the request is sent; offline, the dialog and
                                // the typed remark stay in place.
                                dialogAmend.dismiss();
                            }
                        }
                        // Only the empty-remark branch sets messageAmend, so only that case opens
                        // the error fragment; the offline case uses a Toast instead.
                        if (!messageAmend.equals("")){
                            ErrorDialogFragment errorDialogFragment = ErrorDialogFragment.newInstance(SalesOrderDetails.this, messageAmend);
                            errorDialogFragment.setCancelable(false);
                            errorDialogFragment.show(getSupportFragmentManager(), "");
                        }
                    }
                });

                cancel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogAmend.dismiss();
                    }
                });

                dialogAmend.show();
                // Keeps the window touchable while the amend dialog is shown.
                setVisibilityRlAndProgressBar(false);
            }
        }
    };

    /**
     * Checks stock first and then picks one of two confirmation dialogs; nothing is sent until the
     * user confirms.
     */
    private OnClickListener approvalOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isInternetOn()) {
                // The overlay covers the stock check; alertApproval and showDialog both hide it
                // again before showing their dialog.
                setVisibilityRlAndProgressBar(true);
                // Starts true; the first row whose minimum stock exceeds its on-hand quantity
                // flips it, and the loop stops there.
                boolean isApproval = true;

                // Needs salesOrderDetailses, which only onLoadFinished fills. Each getter must
                // return a numeric string, because Double.parseDouble throws NumberFormatException
                // on other text and NullPointerException on null.
                for (SalesOrderDetailses salesOrderDetailses : salesOrderDetailses) {

                    // Example: minimum "10" against on-hand "4" gives 10 > 4, so the stock alert
                    // opens; minimum "10" against on-hand "10" is not greater, so that row passes.
                    if (Double.parseDouble(salesOrderDetailses.getMinStockLevel()) > Double.parseDouble(salesOrderDetailses.getOnHandQty())) {
                        isApproval = false;
                        break;
                    }
                }

                // Items below their minimum stock level get the stock alert dialog
                if (isApproval) {
                    alertApproval();
                } else {
                    showDialog();
                }
            } else {
                Toast.makeText(SalesOrderDetails.this, "No Internet connection. Please try again later.", Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Plain confirmation used when every row has enough stock; it behaves like showDialog apart
     * from its layout, its title and a null remark.
     */
    private void alertApproval() {
        setVisibilityRlAndProgressBar(false);
        final Dialog dialogAlert = new Dialog(SalesOrderDetails.this);
        dialogAlert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogAlert.setCancelable(false);
        dialogAlert.setContentView(R.layout.alert_approval);

        TextView title = (TextView) dialogAlert.findViewById(R.id.alert_titleDialog);
        title.setText("Confirmation");

        Button cancel = (Button) dialogAlert.findViewById(R.id.alert_cancelBtn);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogAlert.dismiss();
            }
        });

        Button ok = (Button) dialogAlert.findViewById(R.id.alert_okBtn);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline, only a Toast appears and the dialog stays open for another try.
                if (!isInternetOn()) {
                    Toast.makeText(SalesOrderDetails.this, "No Internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                } else {
                    setVisibilityRlAndProgressBar(true);
                    Calendar calander = Calendar.getInstance();
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy'T'HH:mm:ss a");
                    String currentTime = simpleDateFormat.format(calander.getTime());
                    status = "Approved";
                    // The remark is null here, while showDialog passes "" and amend passes the
                    // typed text.
                    HttpHelper.getApproveSOStatus(SalesOrderDetails.this, TAG, Country, Company, profile.getEmail().toString(), password, DocEntry, currentTime, status, null);
                    // Dismissed after sending; the overlay stays up until the reply reaches
                    // onReceive.
                    dialogAlert.dismiss();
                }
            }
        });

        dialogAlert.show();
        // Keeps the window touchable while the dialog waits for a choice.
        setVisibilityRlAndProgressBar(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_sales_order_details, menu);
        return true;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Queries the whole provider URI with no projection, selection or sort order, so every row
        // the provider returns is shown.
        if (id == mLoaderId) {
            Uri uri = SoPendingForApprovalDetailsProvider.CONTENT_URI;
            return new CursorLoader(this, uri, null, null, null, null);
        }

        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (loader.getId() == mLoaderId) {
            // The cursor is turned into a list and then into an array, which the stock check and
            // the adapter both read.
            ArrayList<SalesOrderDetailses> priceList = SalesOrderDetailses.getSalesOrderDetailses(data);
            salesOrderDetailses = new SalesOrderDetailses[priceList.size()];
            salesOrderDetailses = priceList.toArray(salesOrderDetailses);

            // With an empty cursor nothing changes: the header keeps its previous text and soNo,
            // cName and dTotal keep their earlier values.
            if (salesOrderDetailses.length > 0) {
                // Each group is labelled by its row's card name, in cursor order; the adapter
                // receives both these labels and the full array.
                String[] childtems = new String[salesOrderDetailses.length];
                for (int i = 0; i < salesOrderDetailses.length; i++) {
                    childtems[i] = salesOrderDetailses[i].getCardName();
                }
                ArrayList<String> CardName = new ArrayList<String>();
                Collections.addAll(CardName, childtems);
                if(expand != null){
                    ca = new CustomAdapter(this, CardName, salesOrderDetailses);
                    expand.setAdapter(ca);
                }
                // The header, and the values cached for the result dialog, come from the first row
                // only.
                getData(salesOrderDetailses[0]);

            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    /**
     * Only the mobile and Wi-Fi network types are checked. True is returned only when one of them
     * is CONNECTED; every other state yields false.
     */
    public final boolean isInternetOn() {

        // get Connectivity Manager object to check connection
        ConnectivityManager connec = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // Check for network connections
        NetworkInfo mobileInfo = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // getNetworkInfo returns null for a network type the device lacks, so each state is read
        // only after a null check.
        NetworkInfo wifiInfo = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if ((mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED) ||
                (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED)) {
            // if connected with internet
            return true;

        } else if ((mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.DISCONNECTED) ||
                (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.DISCONNECTED)) {
            return false;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both requests are sent again on every resume, so returning to the screen refreshes the
        // order and the overdue amounts.
        HttpHelper.getSalesOrderDetailses(this, TAG, Country, Company, DocEntry);
        HttpHelper.getOverDueAmt(this, TAG, Country, Company, CardCode);
        // Registered only while the screen is resumed; replies broadcast after onPause has
        // unregistered the receiver never reach this screen.
        IntentFilter filter = new IntentFilter(TAG);
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, filter);
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
    }

    private OnClickListener toolbarOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The drawer toggle gets the first chance at the item; settings and home are then consumed
        // without any action.
        if (drawerFragment.mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        if (id == R.id.action_settings) {
            return true;
        }

        if (id == android.R.id.home) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            // Extras are checked in a fixed order, Error, then OverDueAmt, then ApproveSO, and
            // only the first one present is handled.
            if (intent.getAction().equals(TAG)) {
                if (intent.getStringExtra("Error") != null) {
                    // Hides the overlay so that a failed request leaves the screen touchable
                    // again.
                    setVisibilityRlAndProgressBar(false);
                    Toast.makeText(SalesOrderDetails.this, intent.getStringExtra("Error"), Toast.LENGTH_SHORT).show();
                } else if (intent.getParcelableArrayExtra("OverDueAmt") != null) {
                    overDueAmt = (SalesOrderDetailses[]) intent.getParcelableArrayExtra("OverDueAmt");
                    if (overDueAmt != null && overDueAmt.length > 0) {
                        // Zero is written as "0.00" by hand. A value such as 1234.5 shows as
                        // "1,234.50", and 0.5 as "0.50".
                        df4 = new DecimalFormat("#,##0.00");
                        // Each bucket string must be numeric; the value is parsed once here for
                        // the zero test and again below for formatting.
                        first = Double.parseDouble(overDueAmt[0].getOverDue30());
                        second = Double.parseDouble(overDueAmt[0].getOverDue60());
                        third = Double.parseDouble(overDueAmt[0].getOverDue60Above());
                        // Example: "0" parses to 0.0 and shows the literal "0.00", while "1234.5"
                        // is not zero and goes through df4.
                        if (first != 0) {
                            tvOverdue30.setText(df4.format(Double.parseDouble(overDueAmt[0].getOverDue30())));
                        } else {
                            tvOverdue30.setText("0.00");
                        }

                        if (second != 0) {
                            tvOverdue60.setText(df4.format(Double.parseDouble(overDueAmt[0].getOverDue60())));
                        } else {
                            tvOverdue60.setText("0.00");
                        }

                        if (third != 0) {
                            tvOverdueAbove60.setText(df4.format(Double.parseDouble(overDueAmt[0].getOverDue60Above())));
                        } else {
                            tvOverdueAbove60.setText("0.00");
                        }
                    } else {
                        tvOverdue30.setText("0.00");
                        tvOverdue60.setText("0.00");
                        tvOverdueAbove60.setText("0.00");
                    }
                } else if (intent.getParcelableArrayExtra("ApproveSO") != null) {
                    approveSO = (ApproveSO[]) intent.getParcelableArrayExtra("ApproveSO");
                    // Only the first element of the reply is read; its status replaces the
                    // "Approved" or "Rejected" set before sending.
                    status = approveSO[0].getStatus();
                    message = approveSO[0].getMessage();
                    // Whatever the reply status, showResultDialog receives the order values cached
                    // by getData together with the reply's status and message.
                    if (!status.equals("Success")) {
                        showResultDialog(soNo, cName, dTotal, status, message);
                    } else {
                        if (status.equals("Approved")) {
                            showResultDialog(soNo, cName, dTotal, status, message);// call and pass sono, cardname and total dtotal
                        } else {
                            showResultDialog(soNo, cName, dTotal, status, message);// call and pass sono, cardname and total dtotal
                        }
                    }
                }
            }
        }
    };

    /**
     * Filled by getData from the first loaded row and read when a reply arrives; they stay null if
     * no rows have loaded yet.
     */
    String soNo, cName, dTotal;

    /**
     * Shows the reply's status as the title and its message as the remark; the dialog is not
     * cancelable, so OK, which finishes the activity, is the only way out.
     */
    public void showResultDialog(String soNo, String cName, String dTotal, String status, String message) {
        final Dialog dialog = new Dialog(SalesOrderDetails.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.so_approval_dialog);

        TextView title = (TextView) dialog.findViewById(R.id.approval_titleDialog);
        TextView so_num = (TextView) dialog.findViewById(R.id.so_no);
        TextView so_name = (TextView) dialog.findViewById(R.id.card_name);
        TextView doc_total = (TextView) dialog.findViewById(R.id.doc_total);
        TextView remark = (TextView) dialog.findViewById(R.id.remark);
        title.setText(status);
        so_num.setText(soNo);
        so_name.setText(cName);
        doc_total.setText(dTotal);
        remark.setText(message);

        Button ok = (Button) dialog.findViewById(R.id.approval_okBtn);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        dialog.show();
        // Clears the overlay and the not-touchable flag that the approve or amend request set.
        setVisibilityRlAndProgressBar(false);
    }

    /**
     * Copied from the first row at the end of getData.
     */
    String tempSoNumber, tempCompany, tempCountry;

    /**
     * Each header field is written only when its getter returns non-null, so a missing value
     * leaves the text the layout already held.
     */
    private void getData(SalesOrderDetailses salesOrderDetailses) {
        if (salesOrderDetailses.getSoNum() != null) {
            tvSoNum.setText(salesOrderDetailses.getSoNum());
        }

        if (salesOrderDetailses.getPostingDate() != null) {
            String postingDate = salesOrderDetailses.getPostingDate();
            // The posting date goes through Utils.setDate with the pattern yyyy-MM-dd'T'HH:mm:ss
            // and the display pattern dd MMM, yyyy, and its result is shown as is.
            String date = Utils.setDate("yyyy-MM-dd'T'HH:mm:ss", "dd MMM, yyyy", postingDate);
            tvSoDate.setText(date);
        }

        if (salesOrderDetailses.getCardName() != null) {
            tvCardName.setText(salesOrderDetailses.getCardName());
        }

        if (salesOrderDetailses.getCardCode() != null) {
            tvCardNo.setText(salesOrderDetailses.getCardCode());
        }

        // "0.00" has no grouping: 1234.5 shows as "1234.50".
        df = new DecimalFormat("0.00");
        if (salesOrderDetailses.getDocTotal() != null) {
            // DocTotal must be a numeric string; Double.parseDouble throws on any other text.
            tvDocTotal.setText(df.format(Double.parseDouble(salesOrderDetailses.getDocTotal())));
        }

        if (salesOrderDetailses.getDeliveryDate() != null) {
            String deliveryDate = salesOrderDetailses.getDeliveryDate();
            String date = Utils.setDate("yyyy-MM-dd'T'HH:mm:ss", "dd MMM, yyyy", deliveryDate);
            tvDeliveryDate.setText(date);
        }

        // With no fraction digits the value is rounded half-even to a whole number with grouping,
        // so 25000.75 shows as "25,001".
        df3 = new DecimalFormat("#,###");
        if (salesOrderDetailses.getCreditLimit() != null) {
            tvCreditLimit.setText(df3.format(Double.parseDouble(salesOrderDetailses.getCreditLimit())));
        }

        if (salesOrderDetailses.getAvailCredit() != null) {
            tvAvailLimit.setText(df3.format(Double.parseDouble(salesOrderDetailses.getAvailCredit())));
        }

        if (salesOrderDetailses.getUtilizedCredit() != null) {
            tvUtilizedLimit.setText(df3.format(Double.parseDouble(salesOrderDetailses.getUtilizedCredit())));
        }

        // Cached for showResultDialog, which is reached only from the broadcast receiver once a
        // reply arrives.
        soNo = salesOrderDetailses.getSoNum();
        cName = salesOrderDetailses.getCardName();
        df2 = new DecimalFormat("#,##0.00");
        // The dialog total uses grouping, so 1234.5 becomes "1,234.50", unlike the "0.00" header
        // value.
        dTotal = salesOrderDetailses.getDocTotal() != null ? df2.format(Double.parseDouble(salesOrderDetailses.getDocTotal())) : null;

        tempCountry = salesOrderDetailses.getCountry();
        tempCompany = salesOrderDetailses.getCompany();
        tempSoNumber = salesOrderDetailses.getSoNum();
    }
}
