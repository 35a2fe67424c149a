/*
 * Shows a paged dialog of Notifications passed in as a parcelable list under the "Notifications"
 * argument. NotificationPagerAdapter builds one page per list entry. The title label follows the
 * current page, and the left and right arrows show whether more pages lie on either side. A badge
 * shows the list size. Each page the user reaches is marked read by setting is_notify to 1 on its
 * row in NotificationProvider. The first page is marked directly in onCreateView, and later pages
 * through the page-change listener.
 */
package com.alvedex.wwrc.Notification;

import android.content.ContentValues;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.alvedex.wwrc.R;

import java.util.ArrayList;

public class NotificationDialogFragment extends DialogFragment {

    private NotificationPagerAdapter adapter;
    private ImageView btnCancel;
    private LinearLayout btnDismiss;
    private ImageView imgLeft, imgRight;
    private TextView txtNo, txtTitle;
    private ViewPager viewPager;
    private ArrayList<Notifications> arrayList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Precondition: the arguments must hold a non-empty list under this key, because
        // onCreateView reads its first entry without a check.
        arrayList = getArguments().getParcelableArrayList("Notifications");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.window_notification, container, false);

        btnCancel = (ImageView) v.findViewById(R.id.btnCancel);
        imgLeft = (ImageView) v.findViewById(R.id.imgLeft);
        imgRight = (ImageView) v.findViewById(R.id.imgRight);
        txtNo = (TextView) v.findViewById(R.id.txtNo);
        btnDismiss = (LinearLayout) v.findViewById(R.id.btnDismiss);
        txtTitle = (TextView) v.findViewById(R.id.txtTitle);

        viewPager = (ViewPager) v.findViewById(R.id.pager);
        adapter = new NotificationPagerAdapter(getChildFragmentManager(), arrayList);
        viewPager.setAdapter(adapter);

        // requestFeature must run before the dialog's content is set, which DialogFragment does
        // after onCreateView returns, so removing the title bar works here.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });

        btnDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });

        // Starting on page 0, there is nothing to the left, so only the left arrow is hidden.
        viewPager.setCurrentItem(0);
        imgLeft.setVisibility(View.INVISIBLE);

        // With a single notification there is nowhere to page to, so both arrows are hidden.
        if (arrayList.size() == 1) {
            imgRight.setVisibility(View.INVISIBLE);
            imgLeft.setVisibility(View.INVISIBLE);
        }

        txtTitle.setText(arrayList.get(viewPager.getCurrentItem()).getTitle());

        // Caps the badge text: 12 notifications show "+9", while 5 show "5".
        if (arrayList.size() >= 9) {
            txtNo.setText("+9");
        } else {
            txtNo.setText(String.valueOf(arrayList.size()));
        }

        // Mark as read
        ContentValues values = new ContentValues();
        values.put("is_notify", 1);
        // The listener is attached only afterwards, so the first page is marked read here; the
        // update matches the row by its id.
        getActivity().getContentResolver().update(NotificationProvider.CONTENT_URI, values,
                "id=?",
                new String[]{
                        arrayList.get(0).getId()
                });

        viewPager.addOnPageChangeListener(pageChangeListener);

        return v;
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // The title label is kept in the dialog rather than on each page, so it is updated on
            // every page change.
            txtTitle.setText(arrayList.get(position).getTitle());

            // Mark as read
            ContentValues values = new ContentValues();
            values.put("is_notify", 1);
            // count is the number of rows changed, 0 when no row has that id; it is only logged.
            int count = getActivity().getContentResolver().update(NotificationProvider.CONTENT_URI, values,
                    "id=?",
                    new String[]{
                            arrayList.get(position).getId()
                    });
            Log.i("Notification", String.valueOf(count));

            // With 3 notifications, page 1 shows both arrows, page 2 hides the right one and page
            // 0 hides the left one.
            if (position > 0 && position < arrayList.size() - 1) {
                imgLeft.setVisibility(View.VISIBLE);
                imgRight.setVisibility(View.VISIBLE);
            } else if (position == (arrayList.size() - 1)) {
                imgRight.setVisibility(View.INVISIBLE);
                imgLeft.setVisibility(View.VISIBLE);
            } else if (position == 0) {
                imgRight.setVisibility(View.VISIBLE);
                imgLeft.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

}
