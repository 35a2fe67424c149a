/*
 * Backs an expandable list in which each group header stands for one sales-order line, and that
 * group's single child row shows the line's prices, quantities and profit figures. Group position
 * i is paired with salesOrderDetailses[i], so the header list and the details array are expected
 * to be in the same order. The header shows a stock alert when the ordered quantity, rounded to a
 * whole number, is above the minimum stock level. Its alert button opens a DialogAlert on the
 * static SalesOrderDetails.salesOrderDetails activity. The child row uses the same comparison to
 * colour the minimum-stock text red.
 */
package com.alvedex.wwrc.SoPendingForApproval.activity;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvedex.wwrc.R;
import com.alvedex.wwrc.SoPendingForApproval.model.SalesOrderDetailses;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomAdapter extends BaseExpandableListAdapter {
    private final Context context;
    private final List<String> listHeader;
    /**
     * Maps each header string to its child list; every header gets a list view of the same
     * one-element array item, so each group has exactly one child.
     */
    private final Map<String, List<String>> listItem;
    SalesOrderDetailses[] salesOrderDetailses;
    /**
     * Holds only the alert layout of the most recently bound header view; each getGroupView call
     * overwrites it.
     */
    LinearLayout layoutAlert;
    /**
     * Both formats are reassigned on every child bind in getChildView, so they carry no state from
     * one bind to the next.
     */
    private DecimalFormat df, df2;

    /**
     * The single placeholder child shared by every group; getChildView never displays its value.
     */
    private String[] item = {"1"};

    public CustomAdapter(Context context, List<String> listHeader, SalesOrderDetailses[] salesOrderDetailses) {
        this.context = context;
        // The headers go into a list the adapter owns, so later changes to the caller's list do
        // not change the group count.
        this.listHeader = new ArrayList<String>();
        this.listHeader.addAll(listHeader);
        listItem = new HashMap<>();

        // Duplicate header strings stay as separate groups in listHeader but share one map key;
        // every value is the same list, so each lookup still gives one child.
        int listSize = listHeader.size();
        for(int i = 0; i < listSize; i++) {
            listItem.put(listHeader.get(i).toString(), Arrays.asList(item));
        }
        this.salesOrderDetailses = salesOrderDetailses;
    }

    @Override
    public int getGroupCount() {
        return listHeader.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Any failure, such as a group position outside listHeader or a header missing from the
        // map, yields zero children instead of an exception.
        try {
            return listItem.get(listHeader.get(groupPosition)).size();
        } catch (Exception ex) {
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return listHeader.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns "1" for every valid position, since every group maps to the same one-element
        // list.
        return listItem.get(listHeader.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Positions serve as ids, and the header list is never modified after construction, so the
        // ids stay stable.
        return true;
    }

    /**
     * set the view of the header in expandable list view
     */
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final String headerTitle = (String) getGroup(groupPosition);
        // A recycled header view is reused as it is; its text, icon and alert visibility are all
        // set again below.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.so_expandable_list_header, null);
        }

        TextView tvHeaderList = (TextView) convertView
                .findViewById(R.id.list_header_text);
        tvHeaderList.setText(headerTitle);

        //set the expand and collapse icons
        ImageView imgVwController = (ImageView) convertView.findViewById(R.id.imgHeader);
        if(isExpanded)
        imgVwController.setImageResource(R.mipmap.minus_1);
        else
        imgVwController.setImageResource(R.mipmap.plus_1);

        layoutAlert = (LinearLayout) convertView.findViewById(R.id.layout_alert);
        //compare the min stock with order qty and show the alert layout
        for(int i=0; i<salesOrderDetailses.length; i++){
            if(groupPosition == i) {
                // DecimalFormat "#" rounds to a whole number with half-even rounding. An ordered
                // quantity of "12.6" becomes "13" and a minimum stock of "10.0" becomes "10"; 13 >
                // 10, so the alert shows. An ordered quantity of "2.5" against a minimum of "2"
                // gives "2" against "2", so the alert stays hidden.
                DecimalFormat df = new DecimalFormat("#");
                String orderedQty = salesOrderDetailses[i].getOrderedQty();
                String minStock = salesOrderDetailses[i].getMinStockLevel();
                // Integer.parseInt throws on a value outside the int range. parseDouble throws on
                // a non-numeric quantity; a null quantity shows no alert.
                if(orderedQty != null && minStock != null
                        && Integer.parseInt(df.format(Double.parseDouble(orderedQty))) > Integer.parseInt(df.format(Double.parseDouble(minStock)))) {
                    layoutAlert.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE keeps the alert's space in the header, so the header keeps the
                    // same layout whether or not the alert shows.
                    layoutAlert.setVisibility(View.INVISIBLE);
                }
            }
        }

        //show the alert dialog when click the alert btn
        TextView tvAlert = (TextView) convertView.findViewById(R.id.alert_btn);
        // A new listener is set on every bind, replacing the one from the view's earlier use; the
        // dialog is shown on the static SalesOrderDetails.salesOrderDetails activity, not on this
        // adapter's context.
        tvAlert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogAlert dialogAlert = new DialogAlert();
                dialogAlert.showDialog(SalesOrderDetails.salesOrderDetails, "Stock Alert");
            }
        });
        return convertView;
    }
    /**
     * set the view of the items in expandable list view
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // The item layout is inflated only when groupPosition is an index into
            // salesOrderDetailses; every group uses the same layout, so a recycled row from any
            // group can be rebound.
            for(int i=0; i<salesOrderDetailses.length; i++){
                if(groupPosition == i)
                    convertView = inflater.inflate(R.layout.so_expandable_list_item, null);
            }
        }

        TextView itemCode = (TextView) convertView
                .findViewById(R.id.item_code);

        TextView unitPrice = (TextView) convertView
                .findViewById(R.id.unitPrice);

        TextView quantity = (TextView) convertView
                .findViewById(R.id.quantity);

        TextView lastSalesPrice = (TextView) convertView
                .findViewById(R.id.last_sales_price);

        TextView lastPurchPrice = (TextView) convertView
                .findViewById(R.id.last_purch_price);

        TextView availStock = (TextView) convertView
                .findViewById(R.id.avail_stock);

        TextView soCommittedQty = (TextView) convertView
                .findViewById(R.id.so_committed_qty);

        TextView soOrderQuantity = (TextView) convertView
                .findViewById(R.id.so_order_quantity);

        TextView soMinStock = (TextView) convertView
                .findViewById(R.id.so_min_stock);
        // On the first bind of this view, its default text colours are stored in the tag so that a
        // row turned red can get them back below.
        if (soMinStock.getTag() == null)
            soMinStock.setTag(soMinStock.getTextColors());

        TextView soGrossProfitAmt = (TextView) convertView
                .findViewById(R.id.so_gross_profit_amt);

        TextView soGrossProfitPerc = (TextView) convertView
                .findViewById(R.id.so_gross_profit_perc);

        TextView soNegotiateMargin = (TextView) convertView
                .findViewById(R.id.so_negotiate_margin);

        for(int i=0; i<salesOrderDetailses.length; i++){
            if(groupPosition == i) {
                // df keeps two decimals with grouping, so 1234.5 becomes "1,234.50" and 0.5
                // becomes "0.50". df2 rounds to a whole number with no grouping.
                df = new DecimalFormat("#,##0.00");
                df2 = new DecimalFormat("#");

                // Each field is written only when its source value is non-null; Double.parseDouble
                // throws on text that is not a number.
                if (salesOrderDetailses[i].getItemCode() != null)
                    itemCode.setText(salesOrderDetailses[i].getItemCode());

                if (salesOrderDetailses[i].getPrice() != null)
                unitPrice.setText(df.format(Double.parseDouble(salesOrderDetailses[i].getPrice())));

                if (salesOrderDetailses[i].getQuantity() != null)
                quantity.setText(df2.format(Double.parseDouble(salesOrderDetailses[i].getQuantity())));

                if (salesOrderDetailses[i].getLastSalesPrice() != null)
                lastSalesPrice.setText(df.format(Double.parseDouble(salesOrderDetailses[i].getLastSalesPrice())));

                if (salesOrderDetailses[i].getLastPurchPrice() != null)
                lastPurchPrice.setText(df.format(Double.parseDouble(salesOrderDetailses[i].getLastPurchPrice())));

                if (salesOrderDetailses[i].getOnHandQty() != null)
                availStock.setText(df2.format(Double.parseDouble(salesOrderDetailses[i].getOnHandQty())));

                if (salesOrderDetailses[i].getCommittedQty() != null)
                soCommittedQty.setText(df2.format(Double.parseDouble(salesOrderDetailses[i].getCommittedQty())));

                if (salesOrderDetailses[i].getOrderedQty() != null)
                soOrderQuantity.setText(df2.format(Double.parseDouble(salesOrderDetailses[i].getOrderedQty())));

                if (salesOrderDetailses[i].getMinStockLevel() != null)
                soMinStock.setText(df2.format(Double.parseDouble(salesOrderDetailses[i].getMinStockLevel())));

                if (salesOrderDetailses[i].getGrossProfitAmt() != null)
                soGrossProfitAmt.setText(df.format(Double.parseDouble(salesOrderDetailses[i].getGrossProfitAmt())));

                if (salesOrderDetailses[i].getGrossProfitPerc() != null)
                soGrossProfitPerc.setText(df.format(Double.parseDouble(salesOrderDetailses[i].getGrossProfitPerc())) + "%");

                // The comparison reads back the whole-number text that df2 just wrote, which has
                // no grouping separators, so Integer.parseInt can read a value such as "1500"; the
                // "#,##0.00" form "1,500.00" would not parse. Both values being non-null means
                // both TextViews were written during this bind.
                if (salesOrderDetailses[i].getOrderedQty() != null && salesOrderDetailses[i].getMinStockLevel() != null
                        && Integer.parseInt(soOrderQuantity.getText().toString()) > Integer.parseInt(soMinStock.getText().toString())) {
                    soMinStock.setTextColor(Color.parseColor("#FF0000"));
                } else {
                    // Restores the colours saved in the tag, so a row that was red for an earlier
                    // order returns to its normal colour.
                    soMinStock.setTextColor((ColorStateList) soMinStock.getTag());
                }

            }

        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are selectable, so the list reports clicks on child rows.
        return true;
    }
}
