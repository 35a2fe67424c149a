/*
 * Checks two SAP lists that group documents under their company: SO numbers pending delivery, and
 * DO numbers for today and later, each narrowed by search. rows walks the company blocks and then
 * each block's document views, flattening them in screen order. search types text and fires the
 * keyboard's search action.
 */
package com.alvedex.wwrc.SoPendingforDelivery;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Sales.SapTest;
import com.alvedex.wwrc.SoPendingforDelivery.activity.SoPendingforDeliveryActivity;
import com.alvedex.wwrc.TodayFutureDo.activity.TodayFutureDoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * SOs pending delivery and today's and later DOs, grouped by company, with search.
 */
public class DeliveryListsTest extends SapTest {
    @Test
    public void sosPendingDeliveryByCompanyWithSearch() {
        sapSignedIn(BEN);
        SoPendingforDeliveryActivity pending = Robolectric.buildActivity(SoPendingforDeliveryActivity.class).setup().get();
        await("the open orders", () -> rows(pending, R.id.tvSONo).size() == 2);
        assertEquals("WWRC-MY", text(pending, R.id.textViewName));
        // Both open orders fall under one company block, in this order.
        assertEquals(List.of("5001", "5002"), rows(pending, R.id.tvSONo));
        search(pending, "borneo");
        // The search text matches only 5002.
        assertEquals(List.of("5002"), rows(pending, R.id.tvSONo));
    }

    @Test
    public void todayAndFutureDeliveryOrdersWithSearch() {
        sapSignedIn(BEN);
        TodayFutureDoActivity deliveries = Robolectric.buildActivity(TodayFutureDoActivity.class).setup().get();
        await("today's and later DOs", () -> rows(deliveries, R.id.tvDONo).size() == 3);
        search(deliveries, "acme");
        // Two of the three DOs match, and their numbers show with a leading #.
        assertEquals(List.of("#7001", "#7002"), rows(deliveries, R.id.tvDONo));
    }

    private static void search(Activity activity, String text) {
        EditText search = activity.findViewById(R.id.editTxtSearch);
        search.setText(text);
        // Filtering runs on the search action, not on typing alone.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The text of the field in each row of each company. */
    private static List<String> rows(Activity activity, int field) {
        List<String> rows = new ArrayList<>();
        LinearLayout companies = activity.findViewById(R.id.linear_listview);
        for (int i = 0; i < companies.getChildCount(); i++) {
            // Each company view holds its documents in linear_scroll, and a company with no
            // documents adds nothing.
            ViewGroup items = companies.getChildAt(i).findViewById(R.id.linear_scroll);
            for (int j = 0; j < items.getChildCount(); j++) {
                rows.add(text(items.getChildAt(j), field));
            }
        }
        return rows;
    }
}
