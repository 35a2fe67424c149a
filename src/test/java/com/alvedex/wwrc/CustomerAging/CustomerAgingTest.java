/*
 * Drives the customer aging screens end to end under an SAP sign-in. The first test checks the
 * overdue list and its total as the sales-person spinner and then the search box narrow it. The
 * second follows one customer from the list into its monthly buckets, and from one bucket into its
 * invoices. Each screen there is built from the intent the previous one started, so its steps must
 * run in order.
 */
package com.alvedex.wwrc.CustomerAging;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.CustomerAging.activity.CustomerAgingActivity;
import com.alvedex.wwrc.CustomerAging.activity.CustomerAgingDetailsActivity;
import com.alvedex.wwrc.CustomerAging.activity.CustomerAgingDetailsListingActivity;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Sales.SapTest;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Customer aging: ACME (30 days terms, 5,000 this month, 2,000 two months ago: 2,000
 * overdue) and CAHAYA (60 days, not overdue) of Alice, BORNEO (COD, 1,500 overdue) of Ben.
 */
public class CustomerAgingTest extends SapTest {
    @Test
    public void agingListShowsOverdueFilteredBySalesPersonAndSearched() {
        sapSignedIn(BEN);
        // Position is the extra that module screens read to mark their side-menu row, as
        // DashboardTest checks.
        CustomerAgingActivity aging = Robolectric.buildActivity(CustomerAgingActivity.class, new Intent().putExtra("Position", 1)).setup().get();
        RecyclerView list = aging.findViewById(R.id.rvStockAlert);
        await("the customers", () -> list.getAdapter().getItemCount() == 3);
        // 3,500.00 is ACME's 2,000 plus BORNEO's 1,500. CAHAYA is listed but is not overdue, so it
        // adds nothing.
        assertEquals("Total Overdue: 3,500.00", text(aging, R.id.tvTotalAlert));

        Spinner salesPerson = aging.findViewById(R.id.sSalesPerson);
        salesPerson.setSelection(position(salesPerson, EMAIL));
        await("Alice's customers", () -> list.getAdapter().getItemCount() == 2);
        // Only ACME and CAHAYA remain, so the total drops to ACME's 2,000.
        assertEquals("Total Overdue: 2,000.00", text(aging, R.id.tvTotalAlert));

        EditText search = aging.findViewById(R.id.etSearch);
        search.setText("cahaya");
        // The search runs on the IME search action, and the lower-case "cahaya" still finds the
        // customer.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await("the customer found", () -> list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void customerShowsMonthlyBucketsAndABucketItsInvoices() {
        sapSignedIn(BEN);
        CustomerAgingActivity aging = Robolectric.buildActivity(CustomerAgingActivity.class).setup().get();
        RecyclerView list = aging.findViewById(R.id.rvStockAlert);
        await("the customers", () -> list.getAdapter().getItemCount() == 3);
        // Row 0 is ACME, as the name asserted on the details screen shows.
        clickRow(list, 0);
        Intent details = shadowOf(aging).getNextStartedActivity();
        CustomerAgingDetailsActivity customer = Robolectric.buildActivity(CustomerAgingDetailsActivity.class, details).setup().get();
        assertEquals("ACME TRADING SDN BHD", text(customer, R.id.tvName));
        // The first bucket is this month's 5,000, the second is empty, and the third holds the
        // 2,000 from two months ago.
        assertEquals("5,000.00", text(customer, R.id.tvFirstPrice));
        assertEquals("0.00", text(customer, R.id.tvSecondPrice));
        assertEquals("2,000.00", text(customer, R.id.tvThirdPrice));

        // Tapping the third bucket starts the invoice listing for that bucket, and the started
        // intent is replayed into a newly built activity.
        customer.findViewById(R.id.thirdLinear).performClick();
        CustomerAgingDetailsListingActivity invoices = Robolectric.buildActivity(CustomerAgingDetailsListingActivity.class,
                shadowOf(customer).getNextStartedActivity()).setup().get();
        RecyclerView rows = invoices.findViewById(R.id.rvList);
        await("the invoices", () -> rows.getAdapter().getItemCount() == 1);
        assertEquals("2801", text(row(rows, 0), R.id.tvDocNo));
    }
}
