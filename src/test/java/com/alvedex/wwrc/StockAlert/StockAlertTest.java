package com.alvedex.wwrc.StockAlert;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;

import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Sales.SapTest;
import com.alvedex.wwrc.StockAlert.activity.StockAlertActivity;
import com.alvedex.wwrc.StockAlert.activity.StockAlertDetailActivity;
import com.alvedex.wwrc.StockAlert.provider.StockAlertProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Stock alerts (issue 14): the screen lists what the stock alert table holds, one row per item,
 * and an item's stock per warehouse. Nothing of the app fills that table, so the test stores the
 * rows, one per item and warehouse.
 */
public class StockAlertTest extends SapTest {
    @Test
    public void itemsBelowStockAndAnItemsStockPerWarehouse() {
        signedIn(BEN);
        store("A100", "AIR FILTER", "KL01", 20);
        store("C300", "CABLE TIE", "KL01", 30);
        store("C300", "CABLE TIE", "JB01", 10);
        StockAlertActivity alerts = Robolectric.buildActivity(StockAlertActivity.class).setup().get();
        RecyclerView items = alerts.findViewById(R.id.rvList);
        await("the items", () -> items.getAdapter().getItemCount() == 2);

        clickRow(items, 1);
        StockAlertDetailActivity item = Robolectric.buildActivity(StockAlertDetailActivity.class, shadowOf(alerts).getNextStartedActivity()).setup().get();
        assertEquals("C300", text(item, R.id.tvItemCode));
        RecyclerView warehouses = item.findViewById(R.id.rvList);
        await("the warehouses", () -> warehouses.getAdapter().getItemCount() == 2);
    }

    private static void store(String itemCode, String itemName, String warehouse, double onHand) {
        ContentValues row = new ContentValues();
        row.put("country", "MY");
        row.put("company", "WWRC-MY");
        row.put("item_code", itemCode);
        row.put("item_name", itemName);
        row.put("warehouse", warehouse);
        row.put("on_hand", onHand);
        row.put("on_hand_pw", onHand);
        row.put("min_level", 100);
        row.put("alert", "1");
        RuntimeEnvironment.getApplication().getContentResolver().insert(StockAlertProvider.CONTENT_URI, row);
    }
}
