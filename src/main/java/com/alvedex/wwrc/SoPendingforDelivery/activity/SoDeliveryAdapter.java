/*
 * Backs an expandable list in which every header string becomes a group with exactly two
 * placeholder children. The constructor copies the headers and maps each one to a two-slot list of
 * nulls, so the count methods report two children per group, while the child data itself is always
 * null. Group rows show the header text and a plus or minus icon that follows the expanded state.
 * Child rows are split into two view types by position, and only the second child writes fixed
 * customer text into the shared item layout.
 */
package com.alvedex.wwrc.SoPendingforDelivery.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvedex.wwrc.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SoDeliveryAdapter extends BaseExpandableListAdapter {

    /**
     * View type ids returned by getChildType. They must stay within 0 to getChildTypeCount() - 1,
     * which is why they are 0 and 1.
     */
    private static final int CHILD_TYPE_1 = 0;
    private static final int CHILD_TYPE_2 = 1;
    private final Context context;
    private final List<String> sdListHeader; // header titles
    // child data in format of header title, child title
    private final Map<String, List<String>> sdListItem;

    public SoDeliveryAdapter(Context context, List<String> listHeader) {
        this.context = context;

        // The headers are copied into a new list, so later changes to the caller's list do not
        // change the group count or order.
        this.sdListHeader = new ArrayList<String>();
        sdListHeader.addAll(listHeader);
        this.sdListItem = new HashMap<String, List<String>>();
        int listHeaderSize = listHeader.size();
        String header;

        for(int i = 0; i < listHeaderSize; i++) {
            header = listHeader.get(i);
            header.hashCode();
            // Two placeholder children per header
            List<String> childs = Arrays.asList(new String[2]);

            // Each header maps to a fixed-size list of two nulls, so every group reports two
            // children and getChild yields null. A duplicate header just replaces its key with an
            // equal two-null list, so each duplicate group still shows two children.
            sdListItem.put(listHeader.get(i), childs); // Header, Child data
        }
    }

    @Override
    public int getGroupCount() {
        return this.sdListHeader.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        try {
            // For a valid position this returns 2. An out-of-range position throws inside the
            // lookup, the exception is caught, and the group reports 0 children instead of
            // failing.
            return this.sdListItem.get(this.sdListHeader.get(groupPosition)).size();
        }
        catch (Exception ex) {
            return 0;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.sdListHeader.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Returns null for child 0 and child 1, because the stored slots are never filled. Any
        // position above 1 throws.
        return this.sdListItem.get(this.sdListHeader.get(groupPosition)).get(childPosititon);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so child ids repeat as 0 and 1 in every group.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        Object group = getGroup(groupPosition);
        Integer type = new Integer(getGroupType(groupPosition));


        if (convertView == null || convertView.getTag() != type) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.so_delivery_expand_header, null);
        }

        TextView textView = (TextView) convertView.findViewById(R.id.txtHeader);
        String headerTitle = (String) group;
        textView.setText(headerTitle);

        // A minus icon marks an expanded group and a plus icon a collapsed one. The icon is set on
        // every call, so a reused row never keeps the previous group's icon.
        ImageView imageView = (ImageView) convertView.findViewById(R.id.imgHeader);
        if(isExpanded) {
            imageView.setImageResource(R.mipmap.minus_1);
        } else {
            imageView.setImageResource(R.mipmap.plus_1);
        }


        return convertView;

    }

    @Override
    public View getChildView(int groupPosition, final int childPosititon, boolean isLastChild, View convertView, ViewGroup parent) {
        // The type comes from the position alone. For example, child 0 gives CHILD_TYPE_1 (0) and
        // child 1 gives CHILD_TYPE_2 (1).
        Integer chType = new Integer(getChildType(groupPosition, childPosititon));

        if (convertView == null || convertView.getTag() != chType) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Both cases inflate the same layout. The tag stores the type so that a recycled row
            // can be checked against the requested type on a later call.
            switch (chType) {
                case CHILD_TYPE_1:
                    convertView = inflater.inflate(R.layout.so_delivery_expand_item, null);
                    convertView.setTag(chType);
                    break;

                case CHILD_TYPE_2:
                    convertView = inflater.inflate(R.layout.so_delivery_expand_item, null);
                    convertView.setTag(chType);
                    break;
            }
        }

        // Only the second child fills cust_name, with fixed text. A first-child row keeps whatever
        // the inflated or reused view already showed.
        if (chType == CHILD_TYPE_2) {
            TextView customerName = (TextView) convertView.findViewById(R.id.cust_name);
            String customer_name = "Customer 02";
            customerName.setText(customer_name);
        }

        return convertView;


    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public int getChildTypeCount() {
        // This must equal the number of distinct values getChildType can return, which is two.
        return 2;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // Position 1 is the only one mapped to the second type; 0 and any higher position fall to
        // CHILD_TYPE_1.
        if ( childPosition == 1 ) {
            return CHILD_TYPE_2;
        }
        else {
            return CHILD_TYPE_1;
        }
    }


}
