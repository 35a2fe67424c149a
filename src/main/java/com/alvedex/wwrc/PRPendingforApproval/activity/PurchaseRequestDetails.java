/*
 * Shows one purchase request and lets the signed-in user approve or reject it. onCreate builds an
 * expandable list whose header holds the request fields and whose footer holds the quotation text,
 * a remark box and the two action buttons. It reads Country, Company and DocEntry from the
 * launching intent and starts a CursorLoader on the details provider. onResume asks HttpHelper for
 * details and quotation files and registers a local receiver for broadcasts whose action equals
 * TAG; onPause unregisters it. Loader rows fill the adapter and header through getData, and the
 * approve/reject dialogs send a status call whose reply comes back through that receiver and opens
 * a result dialog built from fields getData stored.
 */
package com.alvedex.wwrc.PRPendingforApproval.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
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
import com.alvedex.wwrc.PRPendingforApproval.model.ApprovePQ;
import com.alvedex.wwrc.PRPendingforApproval.model.PRQuotationFile;
import com.alvedex.wwrc.PRPendingforApproval.model.PurchaseRequestDetailses;
import com.alvedex.wwrc.PRPendingforApproval.provider.PrPendingForApprovalDetailsProvider;
import com.alvedex.wwrc.PRPendingforApproval.webapi.HttpHelper;
import com.alvedex.wwrc.Profile.Profile;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.Utils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

public class PurchaseRequestDetails extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor>{

    /**
     * Serves two roles: it is passed to every HttpHelper call, and it is the only action the
     * receiver's IntentFilter and onReceive accept, so replies reach this screen only when
     * broadcast under this exact string.
     */
    private String TAG   = PurchaseRequestDetails.class.getSimpleName();
    /**
     * onCreateLoader and onLoadFinished act only when the loader id equals this value (1030).
     */
    private int mLoaderId   = 1030;
    /**
     * Assigned the running instance in onCreate.
     */
    public static PurchaseRequestDetails purchaseRequestDetails;

    private View prHeaderView;
    private View prFooterView;
    private ExpandableListView prExpand;
    private RelativeLayout fadeRL;
    private ProgressBar progressBar;

    private PRQuotationFile[] prQuotationFiles;
    private PurchaseRequestDetailses[] purchaseRequestDetailsess;
    private TextView tvPRnum,tvPRpostingDate,tvPRrequiredDate,tvPRSupplierName,tvPRcurrCode,tvPRdocTotal,tvPRugetLevel,tvPRQuotation;
    private LinearLayout btn_approve, btn_reject;
    private EditText prApproveRemark ;

    /**
     * Country, Company and DocEntry identify the request; they are copied from the intent in
     * onCreate and sent unchanged with each HttpHelper call.
     */
    String Country, Company, DocEntry, UpdateDate;
    /**
     * status holds the last requested action ("Approved" or "Rejected") so onReceive can choose
     * the success text; remark is the footer text sent with that action.
     */
    private String remark, loginEmail, message, Quotation, password, status ;

    private DecimalFormat df,df2;
    private PRAdapter prAdp;

    private ApprovePQ[] approvePQ;
    private NavigationDrawerFragment drawerFragment;
    private Profile profile;
    private Toolbar toolbar;

    /**
     * Summary values captured by getData and handed to the result dialog in onReceive.
     */
    String prNo,prDate,prSuppName,prAmt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prpending_expandablelistview);
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        drawerFragment = (NavigationDrawerFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout),
                toolbar);
        // With the drawer indicator off, the toolbar shows a back arrow whose listener finishes
        // the activity instead of opening the drawer.
        drawerFragment.mDrawerToggle.setDrawerIndicatorEnabled(false);
        toolbar.setNavigationIcon(R.mipmap.action_arrow_prev_white);
        toolbar.setNavigationOnClickListener(toolbarOnClickListener);

        profile = Utils.getProfile(PurchaseRequestDetails.this);
        loginEmail = profile.getEmail();

        fadeRL = (RelativeLayout)findViewById(R.id.fadeRL);
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        TextView txtTitle = (TextView)findViewById(R.id.txtTitle);
        txtTitle.setText(getResources().getString(R.string.title_activity_purchase_request_details));

        prExpand = (ExpandableListView)findViewById(R.id.pr_expand);
        PurchaseRequestDetails.purchaseRequestDetails = this;
        prHeaderView = getLayoutInflater().inflate(R.layout.purchase_request_header_view, null);
        prFooterView = getLayoutInflater().inflate(R.layout.purchase_request_footer_view, null);

        // Header and footer are attached here, before onLoadFinished sets the adapter.
        prExpand.addHeaderView(prHeaderView);
        prExpand.addFooterView(prFooterView);

        btn_approve = (LinearLayout) prFooterView.findViewById(R.id.btn_approve);
        btn_reject = (LinearLayout) prFooterView.findViewById(R.id.btn_reject);

        tvPRnum                 = (TextView) prHeaderView.findViewById(R.id.pr_num);
        tvPRpostingDate         = (TextView) prHeaderView.findViewById(R.id.pr_posting_date);
        tvPRrequiredDate        = (TextView) prHeaderView.findViewById(R.id.pr_required_date);
        tvPRSupplierName        = (TextView) prHeaderView.findViewById(R.id.pr_supplier_name);
        tvPRcurrCode            = (TextView) prHeaderView.findViewById(R.id.pr_curr_code);
        tvPRdocTotal            = (TextView) prHeaderView.findViewById(R.id.pr_doc_total);
        tvPRugetLevel           = (TextView) prHeaderView.findViewById(R.id.pr_urgent_level);
        tvPRQuotation           = (TextView) prFooterView.findViewById(R.id.quotation_file_desc);

        prApproveRemark          = (EditText) prFooterView.findViewById(R.id.pr_editText);

        Country         = getIntent().getStringExtra("Country");
        Company         = getIntent().getStringExtra("Company");
        // DocEntry arrives as an int, defaults to 0 when the extra is absent, and is kept as a
        // string, e.g. 57 becomes "57".
        DocEntry        = getIntent().getIntExtra("DocEntry",0) + "";
        UpdateDate      = getIntent().getStringExtra("UpdateDate");

        SharedPreferences ownCloudPassword      = getSharedPreferences("OWNCLOUD PASSWORD",MODE_PRIVATE);
        // Null when no password was ever stored under "own_password"; the value is sent with the
        // approve/reject call.
        password        = ownCloudPassword.getString("own_password",null);

        btn_approve.setOnClickListener(approvalOnClickListener);
        btn_reject.setOnClickListener(rejectOnClickListener);

        // This local shadows the field but looks up the same view id, so the touch listener and
        // the field refer to the same EditText.
        EditText prApproveRemark = (EditText)prFooterView.findViewById(R.id.pr_editText);
        prApproveRemark.setOnTouchListener(new View.OnTouchListener() {
            // Setting on Touch Listener for handling the touch inside ScrollView
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Disallow the touch request for parent scroll on touch of child view
                if (v.getId() == R.id.pr_editText) {
                    // While a finger is on the remark box the parent list stops intercepting, so
                    // the box can scroll its own text; on ACTION_UP interception is handed back.
                    // Returning false lets the EditText still handle the touch itself.
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                return false;
            }
        });
        // Starts or reconnects the loader; rows arrive in onLoadFinished.
        getSupportLoaderManager().initLoader(mLoaderId,null,this);
    }

    private View.OnClickListener approvalOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The overlay is hidden before and after showing the dialog, so it appears only once
            // OK is pressed with a connection.
            setVisibilityRlAndProgressBar(false);
            final Dialog dialogAlert = new Dialog(PurchaseRequestDetails.this);
            dialogAlert.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogAlert.setCancelable(false);
            dialogAlert.setContentView(R.layout.alert_approval);
            TextView titleTv = (TextView)dialogAlert.findViewById(R.id.alert_titleDialog);
            titleTv.setText("Confirmation");
            Button cancelBtn = (Button)dialogAlert.findViewById(R.id.alert_cancelBtn);
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogAlert.dismiss();
                }
            });
            Button okBtn = (Button)dialogAlert.findViewById(R.id.alert_okBtn);
            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no connection the dialog stays open and only a toast appears, so the
                    // user can press OK again.
                    if (isInternetOn()) {
                        setVisibilityRlAndProgressBar(true);
                        Calendar c = Calendar.getInstance();
                        // Day/month/year, a literal T, then HH (0 to 23) with seconds and an AM/PM
                        // marker, so an afternoon time carries both 14 and PM.
                        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy'T'HH:mm:ss a");
                        String posting_date = df.format(c.getTime());
                        // Set before the request so onReceive can tell which success text applies.
                        status = "Approved";
                        remark = prApproveRemark.getText().toString();
                        // The reply comes back later as a broadcast handled by broadcastReceiver;
                        // the overlay stays up until then.
                        HttpHelper.getApprovePQStatus(PurchaseRequestDetails.this, TAG, Country, Company, loginEmail, password, DocEntry, posting_date, status, remark);
                        dialogAlert.dismiss();
                    }else{
                        Toast.makeText(PurchaseRequestDetails.this, "No Internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                    }
                }
            });
            dialogAlert.show();
            setVisibilityRlAndProgressBar(false);
        }
    };
    private  View.OnClickListener rejectOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setVisibilityRlAndProgressBar(false);
            final Dialog dialogAlert = new Dialog(PurchaseRequestDetails.this);
            dialogAlert.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogAlert.setCancelable(false);
            dialogAlert.setContentView(R.layout.alert_reject);
            TextView titleTv = (TextView) dialogAlert.findViewById(R.id.alert_titleDialog);
            titleTv.setText("Confirmation");
            Button cancelBtn = (Button) dialogAlert.findViewById(R.id.alert_cancelBtn);
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogAlert.dismiss();
                }
            });
            Button okBtn = (Button) dialogAlert.findViewById(R.id.alert_okBtn);
            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rejection needs a remark; only the exact empty string is refused, so a
                    // remark of spaces passes. The remark check runs before the connectivity
                    // check.
                    remark = prApproveRemark.getText().toString();
                    message="";

                    if (remark.equals("")) {
                        message = Utils.getDialogMessage(PurchaseRequestDetails.this,"Remark is required.","Remark is required.");
                    } else {
                        if (isInternetOn()) {
                            setVisibilityRlAndProgressBar(true);
                            Calendar c = Calendar.getInstance();
                            SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy'T'HH:mm:ss a");
                            String posting_date = df.format(c.getTime());
                            status = "Rejected";
                            HttpHelper.getApprovePQStatus(PurchaseRequestDetails.this, TAG, Country, Company, loginEmail, password, DocEntry, posting_date, status, remark);
                            dialogAlert.dismiss();
                        } else {
                            Toast.makeText(PurchaseRequestDetails.this, "No Internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                        }
                    }
                    // message is filled only for an empty remark; the error dialog opens while the
                    // confirmation dialog stays open, so the user can type a remark and retry.
                    if (!message.equals("")){
                        ErrorDialogFragment dialog = ErrorDialogFragment.newInstance(PurchaseRequestDetails.this, message);
                        dialog.setCancelable(false);
                        dialog.show(getSupportFragmentManager(), "");
                    }
                }
            });
            dialogAlert.show();
            setVisibilityRlAndProgressBar(false);
        }
    };

    private View.OnClickListener toolbarOnClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * true blocks touches on the whole window with FLAG_NOT_TOUCHABLE and shows the fade layer and
     * spinner; false reverses both. After a request is sent, onReceive calls this with false on
     * both an "Error" broadcast and an "ApprovePQ" reply.
     */
    private void setVisibilityRlAndProgressBar(boolean isVisible){
        if (isVisible){
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            fadeRL.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        }else{
            fadeRL.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Details and quotation files are requested again each time the activity returns to the
        // foreground.
        HttpHelper.getPurchRequestDetailses(PurchaseRequestDetails.this, TAG, Country, Company, DocEntry);
        HttpHelper.getQuotationFile(PurchaseRequestDetails.this, TAG, Country, Company, DocEntry);
        IntentFilter intentFilter = new IntentFilter(TAG);
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; broadcasts sent while the activity is paused
        // are not received.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_purchase_request_details, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
        // The drawer toggle gets the first chance to consume the item.
        if (drawerFragment.mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // Settings and home items are consumed with no action.
            return true;
        }

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The loader queries the provider's CONTENT_URI with no projection, selection or sort, so
        // every row comes back; any other id yields null.
        if (id == mLoaderId) {
            Uri purchRequestDetailesUri = PrPendingForApprovalDetailsProvider.CONTENT_URI;
            return new CursorLoader(PurchaseRequestDetails.this, purchRequestDetailesUri, null, null, null, null);
        }
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (loader.getId() == mLoaderId) {
            // Each cursor row becomes one model object; each group label is that row's CardName,
            // so there is one group per row.
            ArrayList<PurchaseRequestDetailses> purchReqDetailsList = PurchaseRequestDetailses.getSoPendingForApprovalDetail(data);
            purchaseRequestDetailsess = purchReqDetailsList.toArray(new PurchaseRequestDetailses[purchReqDetailsList.size()]);
            // For an empty cursor, neither the adapter nor the header is updated.
            if (purchaseRequestDetailsess.length >0) {
                String [] users = new String [purchaseRequestDetailsess.length];
                for (int i=0; i<purchaseRequestDetailsess.length; i++){
                    users[i] = purchaseRequestDetailsess[i].getCardName();
                }
                ArrayList<String> listGroup = new ArrayList<>();
                Collections.addAll(listGroup,users);
                if(prExpand != null) {
                    prAdp = new PRAdapter(this, listGroup, purchaseRequestDetailsess);
                    prExpand.setAdapter(prAdp);
                }
                // The header shows only the first row.
                getData(purchaseRequestDetailsess[0]);
            }
        }
    }

    /**
     * Fills the header from one row, skipping null fields so their views keep their previous text,
     * then stores the summary values used by the result dialog.
     */
    public void getData(PurchaseRequestDetailses purchDetailObjects){

        //Display Purchase Request Header Data
        if (purchDetailObjects.getPRNO() !=null) {
            tvPRnum.setText(purchDetailObjects.getPRNO());
        }
        if (purchDetailObjects.getPostingDate() !=null) {
            tvPRpostingDate.setText(Utils.setDate("yyyy-MM-dd'T'HH:mm:ss", "dd MMM, yyyy", purchDetailObjects.getPostingDate()));
        }
        if (purchDetailObjects.getRequiredDate() !=null) {
            tvPRrequiredDate.setText(Utils.setDate("yyyy-MM-dd'T'HH:mm:ss", "dd MMM, yyyy", purchDetailObjects.getRequiredDate()));
        }
        if (purchDetailObjects.getBuyerID() !=null) {
            tvPRSupplierName.setText(purchDetailObjects.getBuyerID());
        }
        if (purchDetailObjects.getCurrCode() !=null) {
            tvPRcurrCode.setText(purchDetailObjects.getCurrCode());
        }
        // "#,##0.00" gives 1234.5 → "1,234.50" and 0.5 → "0.50".
        df = new DecimalFormat("#,##0.00");
        if (purchDetailObjects.getDocTotal() !=null) {
            // DocTotal must parse as a double here; non-numeric text throws NumberFormatException.
            tvPRdocTotal.setText(df.format(Double.parseDouble(purchDetailObjects.getDocTotal())));
        }
        if (purchDetailObjects.getUrgentLevel() !=null) {
            tvPRugetLevel.setText(purchDetailObjects.getUrgentLevel());
        }
        if (purchDetailObjects.getQuotationFile() !=null) {
            tvPRQuotation.setText(purchDetailObjects.getQuotationFile());
        }

        prNo = purchDetailObjects.getPRNO();
        // Unlike the header fields above, the summary values are read without a null check.
        prDate = Utils.setDate("yyyy-MM-dd'T'HH:mm:ss", "dd MMM, yyyy", purchDetailObjects.getPostingDate());
        prSuppName = purchDetailObjects.getCardName();
        // "#,###" drops the decimals using DecimalFormat's default half-even rounding: 1234.5
        // gives "1,234" and 1235.5 gives "1,236".
        df2 = new DecimalFormat("#,###");
        prAmt = df2.format(Double.parseDouble(purchDetailObjects.getDocTotal()));
    }

    /**
     * Reads mobile and Wi-Fi states through the older NetworkInfo API.
     */
    public final boolean isInternetOn() {

        // get Connectivity Manager object to check connection
        ConnectivityManager connec = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only a CONNECTED state on mobile or Wi-Fi returns true.
        NetworkInfo mobileInfo = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if ((mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED) || (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED)) {

            return true;
        } else if ((mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.DISCONNECTED) || (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.DISCONNECTED)) {
            return false;
        }
        return false;
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only broadcasts whose action equals TAG are handled; others are dropped.
            if (action.equals(TAG)) {
                Parcelable[] merge = intent.getParcelableArrayExtra("ApprovePQ");
                // An "Error" broadcast takes the overlay down; others without the "ApprovePQ" extra
                // are ignored.
                if (intent.getStringExtra("Error") != null) {
                    setVisibilityRlAndProgressBar(false);
                    Toast.makeText(PurchaseRequestDetails.this, intent.getStringExtra("Error"), Toast.LENGTH_SHORT).show();
                } else if (merge != null) {
                    setVisibilityRlAndProgressBar(false);
                    // Reads the same extra again, cast to ApprovePQ[]; only element 0 is used.
                    approvePQ = (ApprovePQ[]) intent.getParcelableArrayExtra("ApprovePQ");
                    // status still holds the requested action (Approved / Rejected)
                    String result = approvePQ[0].getStatus();
                    PRDialogApprove dialogApprove = new PRDialogApprove();
                    // Any status other than "Success" shows "Failed"; only on success does the
                    // stored status choose between the approve and reject texts.
                    if (!result.equals("Success")){
                        dialogApprove.showDialog(PurchaseRequestDetails.this,"Failed");
                    }else if (status.equals("Approved")){
                        dialogApprove.showDialog(PurchaseRequestDetails.this,"PR Approval Successful");
                    }else{
                        dialogApprove.showDialog(PurchaseRequestDetails.this,"PR Rejected Successful");
                    }

                    String message = approvePQ[0].getMessage();
                    // After the dialog is shown, it receives the request number, formatted posting
                    // date, supplier name, rounded amount and the server's message.
                    dialogApprove.passData(prNo,prDate,prSuppName,prAmt,message);
                }
            }
        }
    };




    /**
     * Left empty; the adapter is given model arrays built in onLoadFinished, not the cursor
     * itself.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

}
