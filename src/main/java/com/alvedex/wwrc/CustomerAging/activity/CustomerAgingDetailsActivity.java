/*
 * Shows one customer's aging summary. It reads a CustomerAging parcel from the launching intent
 * and labels seven aging buckets with the current month and the six months before it. It then
 * fills the header and bucket rows with formatted amounts. onCreate binds the views and computes
 * the month labels before it calls setData, which reads those labels, so the labels must exist
 * first. Tapping a bucket row opens CustomerAgingDetailsListingActivity with the card code, a
 * bucket key and the row's visible month and amount text, so the listing screen shows the same
 * figures that were tapped.
 */
package com.alvedex.wwrc.CustomerAging.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.alvedex.wwrc.CustomerAging.model.CustomerAging;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.Utils;

import java.text.DecimalFormat;

import org.joda.time.YearMonth;

/**
 * Keeps the month labels and card code in fields because the click listeners, which are created
 * with the instance, read them later when a row is tapped.
 */
public class CustomerAgingDetailsActivity extends AppCompatActivity {
    private Toolbar toolbar;
    /**
     * thismonth and currentMonth hold the same value, and each previousNMonth is N months before
     * it, which covers the six older buckets.
     */
    private YearMonth thismonth, currentMonth, previous1Month, previous2Month, previous3Month, previous4Month, previous5Month, previous6Month;
    /**
     * newMonth through newMonth6 are the display labels for currentMonth through previous6Month,
     * in that order; cardCode stays null when no parcel arrives.
     */
    private String newMonth, newMonth1, newMonth2, newMonth3, newMonth4, newMonth5, newMonth6, cardCode;
    private CustomerAging customerAging;
    private TextView tvName, tvDate, tvTermsCode, tvCurrentCreditLimit, tvAvailableCreditLimit, tvOutstandingAmount, tvFirstMonth, tvFirstPrice,
            tvSecondMonth, tvSecondPrice, tvThirdMonth, tvThirdPrice, tvFourthMonth, tvFourthPrice, tvFifthMonth, tvFifthPrice, tvSixthMonth,
            tvSixthPrice, tvSeventhMonth, tvSeventhPrice;
    /**
     * Seven tappable rows, one per aging bucket, in the same order as the month labels and amount
     * views.
     */
    private LinearLayout firstLinear, secondLinear, thirdLinear, fourthLinear, fifthLinear, sixthLinear, seventhLinear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_aging_details);
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.action_arrow_prev_white);
        // The navigation arrow closes this screen through finish().
        toolbar.setNavigationOnClickListener(toolbarOnClickListener);
        TextView tvTitle = (TextView) findViewById(R.id.txtTitle);
        tvTitle.setText(getResources().getString(R.string.title_activity_customer_aging_detail));
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        tvName = (TextView) findViewById(R.id.tvName);
        tvDate = (TextView) findViewById(R.id.tvDate);
        tvTermsCode = (TextView) findViewById(R.id.tvTermsCode);
        tvCurrentCreditLimit = (TextView) findViewById(R.id.tvCurrentCreditLimit);
        tvAvailableCreditLimit = (TextView) findViewById(R.id.tvAvailableCreditLimit);
        tvOutstandingAmount = (TextView) findViewById(R.id.tvOutstandingAmount);
        firstLinear = (LinearLayout) findViewById(R.id.firstLinear);
        secondLinear = (LinearLayout) findViewById(R.id.secondLinear);
        thirdLinear = (LinearLayout) findViewById(R.id.thirdLinear);
        fourthLinear = (LinearLayout) findViewById(R.id.fourthLinear);
        fifthLinear = (LinearLayout) findViewById(R.id.fifthLinear);
        sixthLinear = (LinearLayout) findViewById(R.id.sixthLinear);
        seventhLinear = (LinearLayout) findViewById(R.id.seventhLinear);
        tvFirstMonth = (TextView) findViewById(R.id.tvFirstMonth);
        tvFirstPrice = (TextView) findViewById(R.id.tvFirstPrice);
        tvSecondMonth = (TextView) findViewById(R.id.tvSecondMonth);
        tvSecondPrice = (TextView) findViewById(R.id.tvSecondPrice);
        tvThirdMonth = (TextView) findViewById(R.id.tvThirdMonth);
        tvThirdPrice = (TextView) findViewById(R.id.tvThirdPrice);
        tvFourthMonth = (TextView) findViewById(R.id.tvFourthMonth);
        tvFourthPrice = (TextView) findViewById(R.id.tvFourthPrice);
        tvFifthMonth = (TextView) findViewById(R.id.tvFifthMonth);
        tvFifthPrice = (TextView) findViewById(R.id.tvFifthPrice);
        tvSixthMonth = (TextView) findViewById(R.id.tvSixthMonth);
        tvSixthPrice = (TextView) findViewById(R.id.tvSixthPrice);
        tvSeventhMonth = (TextView) findViewById(R.id.tvSeventhMonth);
        tvSeventhPrice = (TextView) findViewById(R.id.tvSeventhPrice);


        // Use joda
        thismonth = YearMonth.now();
        // The month is read once in onCreate, so the labels reflect the month when the screen was
        // created and do not change if it stays open past a month boundary.
        currentMonth = thismonth;
        previous1Month = thismonth.minusMonths(1);
        previous2Month = thismonth.minusMonths(2);
        previous3Month = thismonth.minusMonths(3);
        previous4Month = thismonth.minusMonths(4);
        previous5Month = thismonth.minusMonths(5);
        previous6Month = thismonth.minusMonths(6);

        // Joda's YearMonth.toString gives the ISO form yyyy-MM, which matches the "yyyy-MM" input
        // pattern handed to Utils.setDate along with the "MMM yyyy" output pattern.
        String currentMonth1 = currentMonth.toString();
        String previousMonth11 = previous1Month.toString();
        String previousMonth21 = previous2Month.toString();
        String previousMonth31 = previous3Month.toString();
        String previousMonth41 = previous4Month.toString();
        String previousMonth51 = previous5Month.toString();
        String previousMonth61 = previous6Month.toString();
        newMonth = Utils.setDate("yyyy-MM", "MMM yyyy", currentMonth1);
        newMonth1 = Utils.setDate("yyyy-MM", "MMM yyyy", previousMonth11);
        newMonth2 = Utils.setDate("yyyy-MM", "MMM yyyy", previousMonth21);
        newMonth3 = Utils.setDate("yyyy-MM", "MMM yyyy", previousMonth31);
        newMonth4 = Utils.setDate("yyyy-MM", "MMM yyyy", previousMonth41);
        newMonth5 = Utils.setDate("yyyy-MM", "MMM yyyy", previousMonth51);
        newMonth6 = Utils.setDate("yyyy-MM", "MMM yyyy", previousMonth61);

        // The listeners are field initialisers, so they already exist when onCreate runs; they
        // read cardCode and the TextViews only at tap time, after setData has filled them.
        firstLinear.setOnClickListener(firstLinearOnClickListener);
        secondLinear.setOnClickListener(secondLinearOnClickListener);
        thirdLinear.setOnClickListener(thirdLinearOnClickListener);
        fourthLinear.setOnClickListener(fourthLinearOnClickListener);
        fifthLinear.setOnClickListener(fifthLinearOnClickListener);
        sixthLinear.setOnClickListener(sixthLinearOnClickListener);
        seventhLinear.setOnClickListener(seventhLinearOnClickListener);

        // setData runs only when the parcel is present; without it the rows keep their layout text
        // and cardCode stays null, and the listeners still forward whatever is shown.
        if (getIntent().getParcelableExtra("Customer Aging Details") != null) {
            customerAging = getIntent().getParcelableExtra("Customer Aging Details");
            cardCode = customerAging.getCardCode();
            setData(customerAging);
        }

    }

    /**
     * Each listener sends the bucket key that the listing screen passes on as month, plus the
     * row's displayed date and amount text; the amount forwarded is the already formatted string,
     * with separators.
     */
    private View.OnClickListener firstLinearOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(CustomerAgingDetailsActivity.this, CustomerAgingDetailsListingActivity.class);
            intent.putExtra("CardCode", cardCode);
            intent.putExtra("Month","Current");
            intent.putExtra("Name", tvName.getText().toString());
            intent.putExtra("Date", tvFirstMonth.getText().toString());
            intent.putExtra("Amount", tvFirstPrice.getText().toString());
            startActivity(intent);
        }
    };
    /**
     * Pairs the "30Days" key with the second row, whose label is newMonth1, one month back.
     */
    private View.OnClickListener secondLinearOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(CustomerAgingDetailsActivity.this, CustomerAgingDetailsListingActivity.class);
            intent.putExtra("CardCode", cardCode);
            intent.putExtra("Month","30Days");
            intent.putExtra("Name", tvName.getText().toString());
            intent.putExtra("Date", tvSecondMonth.getText().toString());
            intent.putExtra("Amount", tvSecondPrice.getText().toString());
            startActivity(intent);
        }
    };
    /**
     * Pairs the "60Days" key with the third row, labelled newMonth2; the inner braces only add a
     * block and change nothing.
     */
    private View.OnClickListener thirdLinearOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            {
                Intent intent = new Intent(CustomerAgingDetailsActivity.this, CustomerAgingDetailsListingActivity.class);
                intent.putExtra("CardCode", cardCode);
                intent.putExtra("Month", "60Days");
                intent.putExtra("Name", tvName.getText().toString());
                intent.putExtra("Date", tvThirdMonth.getText().toString());
                intent.putExtra("Amount", tvThirdPrice.getText().toString());
                startActivity(intent);
            }
        }
    };
    /**
     * Pairs the "90Days" key with the fourth row, labelled newMonth3.
     */
    private View.OnClickListener fourthLinearOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(CustomerAgingDetailsActivity.this, CustomerAgingDetailsListingActivity.class);
            intent.putExtra("CardCode", cardCode);
            intent.putExtra("Month","90Days");
            intent.putExtra("Name", tvName.getText().toString());
            intent.putExtra("Date", tvFourthMonth.getText().toString());
            intent.putExtra("Amount", tvFourthPrice.getText().toString());
            startActivity(intent);
        }
    };
    /**
     * Pairs the "120Days" key with the fifth row, labelled newMonth4.
     */
    private View.OnClickListener fifthLinearOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(CustomerAgingDetailsActivity.this, CustomerAgingDetailsListingActivity.class);
            intent.putExtra("CardCode", cardCode);
            intent.putExtra("Month","120Days");
            intent.putExtra("Name", tvName.getText().toString());
            intent.putExtra("Date", tvFifthMonth.getText().toString());
            intent.putExtra("Amount", tvFifthPrice.getText().toString());
            startActivity(intent);
        }
    };
    /**
     * Pairs the "150Days" key with the sixth row, labelled newMonth5.
     */
    private View.OnClickListener sixthLinearOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(CustomerAgingDetailsActivity.this, CustomerAgingDetailsListingActivity.class);
            intent.putExtra("CardCode", cardCode);
            intent.putExtra("Month","150Days");
            intent.putExtra("Name", tvName.getText().toString());
            intent.putExtra("Date", tvSixthMonth.getText().toString());
            intent.putExtra("Amount", tvSixthPrice.getText().toString());
            startActivity(intent);
        }
    };
    /**
     * The oldest bucket's date text carries the "<= " prefix set in setData, and that prefix is
     * forwarded as it is.
     */
    private View.OnClickListener seventhLinearOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(CustomerAgingDetailsActivity.this, CustomerAgingDetailsListingActivity.class);
            intent.putExtra("CardCode", cardCode);
            intent.putExtra("Month","Over150Days");
            intent.putExtra("Name", tvName.getText().toString());
            intent.putExtra("Date", tvSeventhMonth.getText().toString());
            intent.putExtra("Amount", tvSeventhPrice.getText().toString());
            startActivity(intent);
        }
    };
    private View.OnClickListener toolbarOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };


    /**
     * Fills every view from the parcel, and all amounts go through one DecimalFormat so grouping
     * and two decimals match: 1234.5 becomes "1,234.50" and 0 becomes "0.00".
     */
    private void setData(CustomerAging customerAging){
        double current;
        double thirtydays;
        double sixtydays;
        double ninetydays;
        double hundredtwentydays;
        double hundredfiftydays;
        double overhundredfiftydays;
        // These zero initialisers are overwritten a few lines below by the parcel values.
        double creditlimit = 0;
        double utilizedlimit = 0;
        double availablelimit = 0;
        DecimalFormat formatter = new DecimalFormat("#,##0.00");
        creditlimit = customerAging.getCreditLimit();
        availablelimit = customerAging.getAvailableLimit();
        utilizedlimit = customerAging.getUtilizedLimit();
        current = customerAging.getCurrent();
        thirtydays = customerAging.getThirtyDays();
        sixtydays = customerAging.getSixtyDays();
        ninetydays = customerAging.getNintyDays();
        hundredtwentydays = customerAging.getHundredTwentyDays();
        hundredfiftydays = customerAging.getHundredFiftyDays();
        overhundredfiftydays = customerAging.getOverHundredFiftyDays();

        tvName.setText(customerAging.getCardName());
        // The header range starts at the oldest bucket with a positive balance and ends at the
        // current month; the checks run from oldest to newest and stop at the first match. For
        // example, with the over-150 and 150 buckets at 0 and the 120 bucket at 50.0, it shows
        // newMonth4 + " - " + newMonth. Zero or negative amounts count as empty, so when every
        // bucket is empty only newMonth appears.
        if(customerAging.getOverHundredFiftyDays() > 0)
        {
            // The "<=" prefix marks that the oldest bucket covers everything at or before
            // newMonth6.
            tvDate.setText("<="+newMonth6+" - "+newMonth);
        }
        else if(customerAging.getHundredFiftyDays() > 0)
        {
            tvDate.setText(newMonth5+" - "+newMonth);
        }
        else if(customerAging.getHundredTwentyDays() > 0)
        {
            tvDate.setText(newMonth4+" - "+newMonth);
        }
        else if(customerAging.getNintyDays() > 0)
        {
            tvDate.setText(newMonth3+" - "+newMonth);
        }
        else if(customerAging.getSixtyDays() > 0)
        {
            tvDate.setText(newMonth2+" - "+newMonth);
        }
        else if(customerAging.getThirtyDays() > 0)
        {
            tvDate.setText(newMonth1+" - "+newMonth);
        } else{
            tvDate.setText(newMonth);
        }
        tvTermsCode.setText(customerAging.getTerms());
        tvCurrentCreditLimit.setText(formatter.format(creditlimit));
        tvAvailableCreditLimit.setText(formatter.format(availablelimit));
        // The outstanding figure shown is the parcel's utilized limit.
        tvOutstandingAmount.setText(formatter.format(utilizedlimit));
        // The row labels are fixed by position whatever the balances are, unlike the header range
        // above.
        tvFirstMonth.setText(newMonth);
        tvSecondMonth.setText(newMonth1);
        tvThirdMonth.setText(newMonth2);
        tvFourthMonth.setText(newMonth3);
        tvFifthMonth.setText(newMonth4);
        tvSixthMonth.setText(newMonth5);
        tvSeventhMonth.setText("<= "+newMonth6);
        // Amounts follow the same row order as the labels: current, then 30 through 150 days, then
        // over 150.
        tvFirstPrice.setText(formatter.format(current));
        tvSecondPrice.setText(formatter.format(thirtydays));
        tvThirdPrice.setText(formatter.format(sixtydays));
        tvFourthPrice.setText(formatter.format(ninetydays));
        tvFifthPrice.setText(formatter.format(hundredtwentydays));
        tvSixthPrice.setText(formatter.format(hundredfiftydays));
        tvSeventhPrice.setText(formatter.format(overhundredfiftydays));
    }
}
