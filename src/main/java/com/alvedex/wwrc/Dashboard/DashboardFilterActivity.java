/*
 * Lets the user pick a country, subsidiary and sales-person scope for the dashboard and returns
 * the picks to the calling activity. onCreate fills the country spinner from the profile's
 * comma-separated monitor branches plus its own country, fills the subsidiary spinner from the
 * distinct subsidiaries of the profile's sale targets, and preselects the login country. Each
 * subsidiary selection rebuilds the sales-person spinner from the matching sale targets and
 * preselects the login sales person. The OK button packs the three current selections into a
 * FilterSelected, sets it as the RESULT_OK data under "ItemFilter" and finishes.
 */
package com.alvedex.wwrc.Dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.alvedex.wwrc.Dashboard.adapter.CountrySpinnerAdapter;
import com.alvedex.wwrc.Dashboard.adapter.SalesPersonSpinnerAdapter;
import com.alvedex.wwrc.Dashboard.adapter.SubsidiarySpinnerAdapter;
import com.alvedex.wwrc.Dashboard.model.FilterSelected;
import com.alvedex.wwrc.Profile.Profile;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DashboardFilterActivity extends AppCompatActivity{

    private Toolbar toolbar;


    private TextView txtTitle;

    private RelativeLayout RelativeCountrySpinner;
    private Spinner sCountry, sSubsidiary, sSalesPerson;
    private LinearLayout linearBtnOK;
    private CountrySpinnerAdapter countrySpinnerAdapter;
    private SubsidiarySpinnerAdapter subsidiarySpinnerAdapter;
    private SalesPersonSpinnerAdapter salesPersonSpinnerAdapter;
    private Profile profile;
    /**
     * Choices for the sales-person spinner, rebuilt on each subsidiary selection; it holds a
     * single empty string when no sale target matches the selected subsidiary.
     */
    private String [] arraySpinner;
    private String access;
    private String loginCountry, loginSubsidiary, loginSalesPerson;
    /**
     * Distinct subsidiaries from the profile's sale targets, kept in the order they are first
     * seen.
     */
    private List<String>subsidiary = new ArrayList<>();
    /**
     * Set to "all" whenever a matching sale target allows ALL; the selection listener never resets
     * it, so once set it stays "all" for later selections.
     */
    String pst = "";
    /**
     * Subsidiaries already matched during the current selection pass, used to spot a second sale
     * target for the same subsidiary.
     */
    private List<String>listType = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_filter);

        toolbar = (Toolbar) findViewById(R.id. app_bar );
        setSupportActionBar( toolbar );
        txtTitle = (TextView)findViewById(R.id.txtTitle);
        txtTitle.setText("Filter");
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        RelativeCountrySpinner = (RelativeLayout) findViewById( R.id.RelativeCountrySpinner );

        sCountry = (Spinner) findViewById( R.id.sCountry );
        countrySpinnerAdapter = new CountrySpinnerAdapter(this);
        profile = Utils.getProfile(this);
        loginCountry = Utils.getLoginCountry();
        loginSubsidiary = Utils.getLoginSubsidiary();
        loginSalesPerson = Utils.getLoginSalesPerson();
        access = profile.getAccessCode();

        // Branches are split on commas without trimming, so a space after a comma stays part of
        // the next entry, and an empty monitor-branch string yields one empty entry.
        List<String> monitorBranch = new ArrayList<String>(Arrays.asList(profile.getMonitorBranch().split(",")));

        // Appending the user's own country when missing means the list always has at least one
        // item, which the OK button relies on when it reads the country selection without a null
        // check.
        if (!monitorBranch.contains(profile.getCountry())){
            monitorBranch.add(profile.getCountry());
        }
        countrySpinnerAdapter.addAll(monitorBranch);
        sCountry.setAdapter(countrySpinnerAdapter);

        // Preselects the login country by exact text match; if it is not in the list, the spinner
        // stays on its first entry.
        for(int i =0; i < sCountry.getCount(); i++){
            if(sCountry.getItemAtPosition(i).toString().equals(loginCountry)){
                sCountry.setSelection(i);
                break;
            }
        }


        sSubsidiary = (Spinner) findViewById( R.id.sSubsidiary );
        sSubsidiary.setOnItemSelectedListener( sSubsidiaryOnItemSelectedListener );
        subsidiarySpinnerAdapter = new SubsidiarySpinnerAdapter(this);

        // Two sale targets for the same subsidiary give one spinner entry; their individual types
        // are combined later in the subsidiary selection listener.
        for (int i = 0; i <profile.getSaleTargetList().size(); i++){
            if (!subsidiary.contains(profile.getSaleTargetList().get(i).getSubsidiary())){
                subsidiary.add(profile.getSaleTargetList().get(i).getSubsidiary());
            }
        }

        subsidiarySpinnerAdapter.addAll(subsidiary);
        sSubsidiary.setAdapter(subsidiarySpinnerAdapter);

        sSalesPerson = (Spinner) findViewById(R.id.sSalesPerson);
        salesPersonSpinnerAdapter = new SalesPersonSpinnerAdapter(this);

        linearBtnOK = (LinearLayout) findViewById(R.id.linearBtnOK);
        linearBtnOK.setOnClickListener( linearBtnOKOnClickListener );
        RelativeCountrySpinner.setOnClickListener( RelativeCountrySpinnerOnClickListener );


    }
    private View.OnClickListener linearBtnOKOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            FilterSelected filterSelected = new FilterSelected();
            filterSelected.setCountry(sCountry.getSelectedItem().toString());

            // Subsidiary and sales person can have no selection when their lists are empty, so
            // they fall back to empty strings.
            if (sSubsidiary.getSelectedItem() != null){
                filterSelected.setSubsidiary(sSubsidiary.getSelectedItem().toString());
            } else {
                filterSelected.setSubsidiary("");
            }

            if (sSalesPerson.getSelectedItem() != null){
                filterSelected.setSalesPerson(sSalesPerson.getSelectedItem().toString());
            } else {
                filterSelected.setSalesPerson("");
            }
            // The filter goes back only as result data, so the caller must read "ItemFilter" after
            // receiving RESULT_OK.
            Intent intent = new Intent();
            intent.putExtra("ItemFilter", filterSelected);
            setResult(RESULT_OK, intent);
            finish();
        }
    };

    /**
     * Tapping anywhere in the country row opens the country dropdown through performClick.
     */
    private View.OnClickListener RelativeCountrySpinnerOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            sCountry.performClick();
        }
    };

    private AdapterView.OnItemSelectedListener sSubsidiaryOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Starts from one empty choice and clears both the adapter and the matched list,
                // so choices from the previous subsidiary never carry over.
                arraySpinner = new String[]{""};
                salesPersonSpinnerAdapter.clear();
                listType.clear();
                System.out.println("sSubsidiary:"+sSubsidiary.getSelectedItem().toString());
                for(int j=0; j<profile.getSaleTargetList().size();j++){
                    // The stored subsidiary must equal the whole selected text.
                    if (sSubsidiary.getSelectedItem().toString().equals(profile.getSaleTargetList().get(j).getSubsidiary())) {
                        // listType is cleared on each selection. Once a subsidiary has matched,
                        // any later match on it in this pass offers both OWN and ALL.
                        if (listType != null) {
                            // Worked example: targets for subsidiary S typed OWN, then ALL give
                            // {OWN} on the first match and {OWN, ALL} on the second, whatever the
                            // second type is; a third match keeps {OWN, ALL}.
                            if (listType.contains(profile.getSaleTargetList().get(j).getSubsidiary())) {
                                arraySpinner = new String[]{"OWN", "ALL"};
                                pst = "all";
                            } else {
                                // matches is a full regular-expression match, so only a type of
                                // exactly OWN gives the OWN-only choice; any other type, including
                                // lowercase own, gives ALL.
                                if (profile.getSaleTargetList().get(j).getType().matches("OWN")) {
                                    arraySpinner = new String[]{"OWN"};
                                } else {
                                    arraySpinner = new String[]{"ALL"};
                                    pst = "all";
                                }
                            }
                        } else {
                            if (profile.getSaleTargetList().get(j).getType().matches("OWN")) {
                                arraySpinner = new String[]{"OWN"};
                            } else {
                                arraySpinner = new String[]{"ALL"};
                                pst = "all";
                            }
                        }
                        listType.add(profile.getSaleTargetList().get(j).getSubsidiary());
                    }
                }

                // The same adapter instance is reused across selections, cleared above and
                // refilled here.
                salesPersonSpinnerAdapter.addAll(arraySpinner);
                sSalesPerson.setAdapter(salesPersonSpinnerAdapter);

                // Preselects the login sales person only if it equals one of the built entries
                // (OWN, ALL or the empty entry); otherwise the first entry stays selected.
                for(int k =0; k < sSalesPerson.getCount(); k++){
                    if(sSalesPerson.getItemAtPosition(k).toString().equals(loginSalesPerson)){
                        sSalesPerson.setSelection(k);
                        break;
                    }
                }

        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };

}
