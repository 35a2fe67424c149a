/*
 * Backs an expandable list of purchase request lines: each header string becomes a group, and
 * group i shows the details object at index i of the array passed in, so headers and array must
 * line up by position. Every group has exactly one child, whose view shows that line's code,
 * description, prices and stock quantities. Group rows show a minus icon when expanded and a plus
 * icon when collapsed, and both row kinds reuse the view the list passes back whenever it is not
 * null.
 */
package com.alvedex.wwrc.PRPendingforApproval.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvedex.wwrc.PRPendingforApproval.model.PurchaseRequestDetailses;
import com.alvedex.wwrc.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PRAdapter extends BaseExpandableListAdapter {

    private final Context context;
    private final List<String> prlistHeader;
    private final Map<String, List<String>> prlistItem;

    /**
     * Single placeholder entry; every group's child list is built from it, which is what gives
     * each group one child.
     */
    private String[] childItems = {"1"};
    private String[] qty;
    private String[] availableStock;
    DecimalFormat df;
    DecimalFormat df2;
    PurchaseRequestDetailses[] purchaseRequestDetailses;

    public PRAdapter(Context context, List<String> prlistHeader, PurchaseRequestDetailses[] purchaseRequestDetailses) {
        this.context = context;
        // The headers are copied into a new list, so later changes to the caller's list do not
        // alter the groups; the details array is stored as passed.
        this.prlistHeader = new ArrayList<>();
        this.prlistHeader.addAll(prlistHeader);
        this.prlistItem = new HashMap<String, List<String>>();
        int size = prlistHeader.size();
        for(int i = 0; i < size; i++){
            // The switch has only a default branch, so every header maps to the same one-element
            // list; duplicate headers share one map key but still count as separate groups.
            switch(prlistHeader.get(i)){
                default:
                    break;
            }
            prlistItem.put(this.prlistHeader.get(i), Arrays.asList(childItems));
        }

        this.purchaseRequestDetailses = purchaseRequestDetailses;
    }
    @Override
    public int getGroupCount() {
        return prlistHeader.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // Returns 1 for a valid group; the catch turns an out-of-range index or a missing map
        // entry into 0 children instead of an exception.
        try
        {
            return prlistItem.get(prlistHeader.get(i)).size();
        }catch (Exception e)
        {
            return 0;
        }
    }

    @Override
    public Object getGroup(int i) {
        return prlistHeader.get(i);
    }

    @Override
    public Object getChild(int i, int j) {
        return prlistItem.get(prlistHeader.get(i)).get(j);
    }

    @Override
    public long getGroupId(int i) {
        // Ids are plain positions; reporting them as stable holds only while the header list is
        // unchanged after construction.
        return i;
    }

    @Override
    public long getChildId(int i, int j) {
        return j;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
        String headerTitle = (String) getGroup(i);
        if(view == null){
            view = ((LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.pr_expandable_list_header,null);
        }
        TextView lblListHeader = (TextView) view.findViewById(R.id.pr_list_header_text);
        lblListHeader.setText(headerTitle);
        ImageView imgHeader = (ImageView) view.findViewById(R.id.imgHeader);

        if (b)
        {
            imgHeader.setImageResource(R.mipmap.minus_1);
        }
        else
        {
            imgHeader.setImageResource(R.mipmap.plus_1);
        }
        return view;
    }

    @Override
    public View getChildView(int i, int j, boolean b, View view, ViewGroup viewGroup) {
        final Integer getChildType = (Integer) getChildType(i, j);
        if (view == null)
        {
            // A new row is inflated only when no view was recycled and i is a valid index into the
            // details array; the loop over x reduces to that bounds check.
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            for (int x = 0; x<purchaseRequestDetailses.length; x++)
            {
                if (i == x)
                {
                    view = layoutInflater
                            .inflate(R.layout.pr_expandable_list_item, null);
                }
            }
        }

        TextView item_code = (TextView) view.findViewById(R.id.item_code);
        TextView item_name = (TextView) view.findViewById(R.id.item_name);
        TextView unit_price = (TextView) view.findViewById(R.id.unit_price);
        TextView qty = (TextView) view.findViewById(R.id.qty);
        TextView last_sales_price = (TextView) view.findViewById(R.id.last_sales_price);
        TextView last_purchase_price = (TextView) view.findViewById(R.id.last_purchase_price);
        TextView available_stock = (TextView) view.findViewById(R.id.available_stock);
        TextView committed_qty = (TextView) view.findViewById(R.id.committed_qty);
        TextView order_qty = (TextView) view.findViewById(R.id.order_qty);
        TextView min_stock = (TextView) view.findViewById(R.id.min_stock_level);

        int y = 0;
        // The loop finds the element whose index equals the group position, that is
        // purchaseRequestDetailses[i], and the break below stops after filling it. Each field is
        // written only when non-null, so a recycled view keeps its earlier text for a null field.
        while (y<purchaseRequestDetailses.length)
        {
            if (i == y)
            {
                if (purchaseRequestDetailses[y].getItemCode()!= null)
                    item_code.setText(purchaseRequestDetailses[y].getItemCode());

                if (purchaseRequestDetailses[y].getDscription() != null)
                    item_name.setText(purchaseRequestDetailses[y].getDscription());

                // Formats with grouping and two decimals, e.g. "1234.5" shows as "1,234.50" and
                // "0.5" as "0.50", after the currency code; a non-numeric price makes parseDouble
                // throw NumberFormatException.
                df = new DecimalFormat("#,##0.00");
                if (purchaseRequestDetailses[y].getPrice() != null)
                    unit_price.setText(purchaseRequestDetailses[y].getCurrCode()+" "+df.format(Double.parseDouble(purchaseRequestDetailses[y].getPrice())));

                // show only the integer part of the quantities
                if (purchaseRequestDetailses[y].getQuantity() != null)
                {
                    // Splitting on a literal dot truncates rather than rounds: "12.000" shows
                    // "12", "7.9" shows "7", a value with no dot shows unchanged, and ".5" shows
                    // an empty string.
                    String[] int_qty = purchaseRequestDetailses[y].getQuantity().split("\\.");
                    // this.qty is the String[] field; the bare qty on the next line is the local
                    // TextView that shadows it.
                    this.qty = int_qty;
                    qty.setText(this.qty[0]);
                }
                // Last sales and last purchase prices use the same currency prefix and df pattern
                // as the unit price.
                if (purchaseRequestDetailses[y].getLastSalesPrice() != null)
                    last_sales_price.setText(purchaseRequestDetailses[y].getCurrCode()+" "+df.format(Double.parseDouble(purchaseRequestDetailses[y].getLastSalesPrice())));

                if (purchaseRequestDetailses[y].getLastPurchPrice() != null)
                    last_purchase_price.setText(purchaseRequestDetailses[y].getCurrCode()+" "+df.format(Double.parseDouble(purchaseRequestDetailses[y].getLastPurchPrice())));

                if (purchaseRequestDetailses[y].getOnHandQty() != null)
                {
                    String[] int_available_stock = purchaseRequestDetailses[y].getOnHandQty().split("\\.");
                    this.availableStock = int_available_stock;
                    available_stock.setText(this.availableStock[0]);
                }

                // Committed, ordered and minimum stock quantities are truncated the same way, but
                // through locals, leaving the qty and availableStock fields as they were.
                if (purchaseRequestDetailses[y].getCommittedQty() != null) {
                    String[] int_committed_qty = purchaseRequestDetailses[y].getCommittedQty().split("\\.");
                    committed_qty.setText(int_committed_qty[0]);
                }

                if (purchaseRequestDetailses[y].getOrderedQty() != null) {
                    String[] int_order_qty = purchaseRequestDetailses[y].getOrderedQty().split("\\.");
                    order_qty.setText(int_order_qty[0]);
                }

                if (purchaseRequestDetailses[y].getMinStockLevel() != null) {
                    String[] int_min_stock = purchaseRequestDetailses[y].getMinStockLevel().split("\\.");
                    min_stock.setText(int_min_stock[0]);
                }

                break;
            }
            y++;
        }
        return view;
    }

    @Override
    public boolean isChildSelectable(int i, int j) {
        return true;
    }
}
