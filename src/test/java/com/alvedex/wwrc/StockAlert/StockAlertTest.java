package com.alvedex.wwrc.StockAlert;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.Dashboard.DashboardActivity;
import com.alvedex.wwrc.Dashboard.model.Module;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Sales.SapTest;
import com.alvedex.wwrc.StockAlert.activity.StockAlertActivity;
import com.alvedex.wwrc.StockAlert.activity.StockAlertDetailActivity;
import com.alvedex.wwrc.StockAlert.model.StockAlert;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Stock alerts: the screen lists the items that the SAP web service finds below
 * their minimum stock, as many as the dashboard's tile counts, and an item's stock per warehouse.
 * The stand-in's SAP data: C300 (cable ties) has 30 in KL01 and 10 in JB01, below its 100.
 */
public class StockAlertTest extends SapTest {
    @Test
    public void itemsBelowStockAsTheTileCountsThemAndAnItemsStockPerWarehouse() {
        DashboardActivity dashboard = sapSignedIn(BEN);
        await("the tile's count", () -> tileSize(dashboard, Module.STOCK.getTitle()) == 1);
        StockAlertActivity alerts = Robolectric.buildActivity(StockAlertActivity.class).setup().get();
        RecyclerView items = alerts.findViewById(R.id.rvList);
        await("the items", () -> items.getAdapter().getItemCount() == 1);

        clickRow(items, 0);
        StockAlertDetailActivity item = Robolectric.buildActivity(StockAlertDetailActivity.class, shadowOf(alerts).getNextStartedActivity()).setup().get();
        assertEquals("C300", text(item, R.id.tvItemCode));
        RecyclerView warehouses = item.findViewById(R.id.rvList);
        await("the warehouses", () -> warehouses.getAdapter().getItemCount() == 2);
        assertEquals("40", text(item, R.id.tvOnHand));
    }

    /** SAP's sale date of an item never sold is 1 January 1900, whatever the phone's language. */
    @Test
    @Config(qualifiers = "de")
    public void anItemNeverSoldShowsNoSaleDate() {
        StockAlert item = new StockAlert();
        item.setItemCode("C300");
        item.setLastSalesDate("1900-01-01T00:00:00");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StockAlertDetailActivity.class).putExtra("StockAlert", item);
        assertEquals("", text(Robolectric.buildActivity(StockAlertDetailActivity.class, intent).setup().get(), R.id.tvLastSellingDate));
    }
}
