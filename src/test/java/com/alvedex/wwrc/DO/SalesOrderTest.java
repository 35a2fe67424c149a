/*
 * Checks the sales order listing, which groups orders into month rows, together with its search
 * and its sales-person filter. It then follows an order into its lines and delivery orders, and
 * one delivery order into its own lines. The second test walks the listing, order and delivery
 * screens in that order, each built from the intent the previous one started.
 */
package com.alvedex.wwrc.DO;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.DO.activity.DoDetailsActivity;
import com.alvedex.wwrc.DO.activity.SO_Listing;
import com.alvedex.wwrc.DO.activity.SalesOrderDetailsActivity;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Sales.SapTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Sales orders and their delivery orders: approved open SOs 5001 (Alice, this month,
 * 10 air filters, delivered by DO 7001 and 7002) and 5002 (Ben, last month).
 */
public class SalesOrderTest extends SapTest {
    @Test
    public void soListingByMonthWithSearchAndSalesPersonFilter() {
        sapSignedIn(BEN);
        SO_Listing listing = Robolectric.buildActivity(SO_Listing.class).setup().get();
        RecyclerView months = listing.findViewById(R.id.rvList);
        await("this and last month's orders", () -> months.getAdapter().getItemCount() == 2);
        // Row 0 is the current month, titled with today's month and year in that pattern.
        assertEquals(new SimpleDateFormat("MMMM, yyyy").format(new Date()), text(row(months, 0), R.id.tvTitle));

        EditText search = listing.findViewById(R.id.etSearch);
        search.setText("borneo");
        // Only BORNEO's order, 5002 of last month, matches, which leaves one month row.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(1, months.getAdapter().getItemCount());
        search.setText("");
        // Clearing the search restores both months before the sales-person filter is applied, so
        // that filter is checked on its own.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        Spinner salesPerson = listing.findViewById(R.id.sSalesPerson);
        // Only 5001, of this month, is Alice's, so one month row remains.
        salesPerson.setSelection(position(salesPerson, "alice@wwrc.example"));
        await("Alice's orders", () -> months.getAdapter().getItemCount() == 1);
    }

    @Test
    public void soDetailsShowLinesAndDeliveriesAndADoItsLines() {
        sapSignedIn(BEN);
        SO_Listing listing = Robolectric.buildActivity(SO_Listing.class).setup().get();
        RecyclerView months = listing.findViewById(R.id.rvList);
        await("the orders", () -> months.getAdapter().getItemCount() == 2);
        // The month row is tapped first, then the first order in that row's nested list of orders.
        clickRow(months, 0);
        clickRow(row(months, 0).findViewById(R.id.recyclerViewSalesDetails), 0);

        SalesOrderDetailsActivity order = Robolectric.buildActivity(SalesOrderDetailsActivity.class, shadowOf(listing).getNextStartedActivity()).setup().get();
        RecyclerView lines = order.findViewById(R.id.rvList);
        RecyclerView deliveries = order.findViewById(R.id.rvDoList);
        // Order 5001 has one line, the air filters, and two deliveries, 7001 and 7002.
        await("the lines and deliveries", () -> lines.getAdapter().getItemCount() == 1 && deliveries.getAdapter().getItemCount() == 2);
        assertEquals("5001", text(order, R.id.txtSoNum));
        assertEquals("ACME TRADING SDN BHD", text(order, R.id.tvCustomerName));

        // The first delivery is 7001, whose single line and status are checked next.
        clickRow(deliveries, 0);
        DoDetailsActivity delivery = Robolectric.buildActivity(DoDetailsActivity.class, shadowOf(order).getNextStartedActivity()).setup().get();
        RecyclerView doLines = delivery.findViewById(R.id.rvList);
        await("the DO's lines", () -> doLines.getAdapter().getItemCount() == 1);
        assertEquals("7001", text(delivery, R.id.txtDoNum));
        assertEquals("Out from Warehouse", text(delivery, R.id.tvStatus));
    }
}
