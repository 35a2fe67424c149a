/*
 * Renders one notification as a page of the notification pager. newInstance copies the title,
 * description and type of the chosen list entry into the fragment arguments, so they survive the
 * fragment being recreated. onCreate reads them back. onCreateView picks a layout by type and
 * fills its txtTitle and txtDesc views.
 */
package com.alvedex.wwrc.Notification;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;

import com.alvedex.wwrc.R;

import java.util.ArrayList;

public class NotificationListFragment extends ListFragment {
    private String title;
    private String desc;
    private String type;

    static NotificationListFragment newInstance(ArrayList<Notifications> arrayList,
                                                int currentNumber) {
        NotificationListFragment NotificationListFragment = new NotificationListFragment();
        // Supply the selected notification's fields as arguments.
        Bundle args = new Bundle();
        // currentNumber must be a valid index into the list; the three fields are copied as
        // strings, so the fragment keeps no reference to the list.
        args.putString("title", arrayList.get(currentNumber).getTitle());
        args.putString("desc", arrayList.get(currentNumber).getDescription());
        args.putString("type", arrayList.get(currentNumber).getType());
        NotificationListFragment.setArguments(args);
        return NotificationListFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Get back arguments
        title = getArguments() != null ? getArguments().getString("title") : null;
        desc = getArguments() != null ? getArguments().getString("desc") : null;
        type = getArguments() != null ? getArguments().getString("type") : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout matching the notification type.
        View v = inflater.inflate(R.layout.custom_notification_leave, container, false);

        // type must be non-null here; an unknown type keeps the leave layout inflated above. Every
        // one of these layouts must contain txtTitle and txtDesc.
        if(type.equals("calendar status")){
            v = inflater.inflate(R.layout.custom_notification_calendar_status, container, false);
        }else if(type.equals("calendar request")){
            v = inflater.inflate(R.layout.custom_notification_calendar_request, container, false);
        }else if(type.equals("leave")){
            v = inflater.inflate(R.layout.custom_notification_leave, container, false);
        }

        ((TextView) v.findViewById(R.id.txtTitle)).setText(title);
        ((TextView) v.findViewById(R.id.txtDesc)).setText(desc);

        // Return the fragment's root view.
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * A click only logs the item id and does nothing else.
     */
    @Override
    public void onListItemClick(ListView l, View v, final int position, long id) {

        Log.i("FragmentList", "Item clicked: " + id);
    }

}
