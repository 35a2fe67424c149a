/*
 * Binds a list of CustomerAging records to RecyclerView rows, each showing the card name and code,
 * one amount and a month range. The constructor builds labels for the current month and the six
 * months before it, once. onBindViewHolder starts the range at the oldest non-empty aging bucket
 * and colours the row by status. Tapping a row passes that record as a Parcelable extra to
 * CustomerAgingDetailsActivity, which is started through the stored context.
 */
package com.alvedex.wwrc.CustomerAging.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.CustomerAging.activity.CustomerAgingDetailsActivity;
import com.alvedex.wwrc.CustomerAging.holder.CustomerAgingHolder;
import com.alvedex.wwrc.CustomerAging.model.CustomerAging;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.Utils;

import java.text.DecimalFormat;
import java.util.List;

import org.joda.time.YearMonth;

public class CustomerAgingAdapter extends RecyclerView.Adapter<CustomerAgingHolder> {

    /**
     * Backing rows; this may be null, and getItemCount then reports zero rows.
     */
    private List<CustomerAging> mtList;
    public Context mcontext;


    private YearMonth currentMonth;
    private int thisYear;

    /**
     * The current month and the six before it are read from the device clock when the adapter is
     * built and are never refreshed, so a list kept open across a month change keeps the old
     * range.
     */
    private YearMonth thismonth;
    private YearMonth previous6Month;
    private YearMonth previous5Month;
    private YearMonth previous4Month;
    private YearMonth previous3Month;
    private YearMonth previous2Month;
    private YearMonth previous1Month;

    /**
     * Each of these holds the YearMonth text form, year then month. That form matches the yyyy-MM
     * input pattern passed to Utils.setDate below.
     */
    private String month;
    private String month1;
    private String month2;
    private String month3;
    private String month4;
    private String month5;
    private String month6;

    private String newMonth;
    private String newMonth1;
    private String newMonth2;
    private String newMonth3;
    private String newMonth4;
    private String newMonth5;
    private String newMonth6;


    public CustomerAgingAdapter(List<CustomerAging> mtList, Context mcontext) {
        this.mtList = mtList;
        this.mcontext = mcontext;


        thismonth = YearMonth.now();
        thisYear = 1;
        currentMonth = thismonth;
        // Every step counts back from the same month, and minusMonths crosses year boundaries
        // itself. For example, with March as the current month, previous6Month is September of the
        // previous year.
        previous1Month = currentMonth.minusMonths(1);
        previous2Month = thismonth.minusMonths(2);
        previous3Month = thismonth.minusMonths(3);
        previous4Month = thismonth.minusMonths(4);
        previous5Month = thismonth.minusMonths(5);
        previous6Month = thismonth.minusMonths(6);

        month = currentMonth.toString();
        month1 = previous1Month.toString();
        month2 = previous2Month.toString();
        month3 = previous3Month.toString();
        month4 = previous4Month.toString();
        month5 = previous5Month.toString();
        month6 = previous6Month.toString();

        newMonth = Utils.setDate("yyyy-MM","MMM yyyy", month);
        newMonth1 = Utils.setDate("yyyy-MM","MMM yyyy", month1);
        newMonth2 = Utils.setDate("yyyy-MM","MMM yyyy", month2);
        newMonth3 = Utils.setDate("yyyy-MM","MMM yyyy", month3);
        newMonth4 = Utils.setDate("yyyy-MM","MMM yyyy", month4);
        newMonth5 = Utils.setDate("yyyy-MM","MMM yyyy", month5);
        newMonth6 = Utils.setDate("yyyy-MM","MMM yyyy", month6);
    }


    @Override
    public CustomerAgingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_customer_aging, null);
        return new CustomerAgingHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomerAgingHolder holder, final int position) {

        // Amounts get grouping and two decimals, so 1234.5 shows as 1,234.50.
        DecimalFormat formatter = new DecimalFormat("#,##0.00");

        holder.tvName.setText(mtList.get(position).getCardName() + " ("+ mtList.get(position).getCardCode() + ")");
        // Status 1 gets the alert colour and the overdue figure; any other value gets the normal
        // colour and the utilized limit. Both branches set every colour because holders are
        // reused, and a row bound after an alert row would otherwise stay red.
        if(mtList.get(position).getStatus() == 1){
            holder.tvName.setTextColor(ContextCompat.getColor(mcontext, R.color.alert_stock));
            holder.tvPrice.setTextColor(ContextCompat.getColor(mcontext, R.color.alert_stock));
            holder.tvDate.setTextColor(ContextCompat.getColor(mcontext, R.color.alert_stock));
            holder.tvOutstandingAmount.setTextColor(ContextCompat.getColor(mcontext, R.color.alert_stock));
            holder.tvOutstandingAmount.setText("Overdue Amount");
            holder.tvPrice.setText(formatter.format(mtList.get(position).getOverDue()));
        }else{
            holder.tvName.setTextColor(ContextCompat.getColor(mcontext, R.color.primary_text));
            holder.tvPrice.setTextColor(ContextCompat.getColor(mcontext, R.color.primary_text));
            holder.tvDate.setTextColor(ContextCompat.getColor(mcontext, R.color.primary_text));
            holder.tvOutstandingAmount.setTextColor(ContextCompat.getColor(mcontext, R.color.primary_text));
            holder.tvOutstandingAmount.setText("Outstanding Amount");
            holder.tvPrice.setText(formatter.format(mtList.get(position).getUtilizedLimit()));
        }

        // Buckets are checked from oldest to newest, so the range starts at the oldest bucket
        // holding a positive amount. For example, SixtyDays of 500 with every older bucket at 0
        // gives newMonth2 - newMonth, two months back to now. Zero or negative amounts count as
        // empty, and with no positive bucket only the current month is shown.
        if(mtList.get(position).getOverHundredFiftyDays() > 0){
            holder.tvDate.setText("<=" + newMonth6 + " - " + newMonth);
        }else if(mtList.get(position).getHundredFiftyDays() > 0){
            holder.tvDate.setText(newMonth5 + " - " + newMonth);
        }else if(mtList.get(position).getHundredTwentyDays() > 0){
            holder.tvDate.setText(newMonth4 + " - " + newMonth);
        }else if(mtList.get(position).getNintyDays() > 0){
            holder.tvDate.setText(newMonth3 + " - " + newMonth);
        }else if(mtList.get(position).getSixtyDays() > 0){
            holder.tvDate.setText(newMonth2 + " - " + newMonth);
        }else if(mtList.get(position).getThirtyDays() > 0){
            holder.tvDate.setText(newMonth1 + " - " + newMonth);
        }else {
            holder.tvDate.setText(newMonth);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A receiver must use this exact key string to read the record back. The cast
                // holds because CustomerAging implements Parcelable.
                Intent intent = new Intent(mcontext, CustomerAgingDetailsActivity.class);
                intent.putExtra("Customer Aging Details", (Parcelable) mtList.get(position));
                mcontext.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {

        if (mtList != null) {
            return mtList.size();
        } else {
            return 0;
        }
    }

}
