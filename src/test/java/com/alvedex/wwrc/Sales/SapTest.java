package com.alvedex.wwrc.Sales;

import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.Dashboard.DashboardActivity;
import com.alvedex.wwrc.Dashboard.DashboardProvider;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.StandInTest;
import com.alvedex.wwrc.Utils.Utils;

import org.junit.After;
import org.robolectric.Robolectric;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Base of the SAP screens' tests: the user signs in and the dashboard loads the SAP figures and
 * sets the filter (country, subsidiary, sales person) that the SAP screens read. The stand-in's
 * SAP data: MY / WWRC-MY, Alice (target 10,000 a month, OWN) and Ben (10,000 OWN, 20,000 ALL,
 * group KL Team of both, 15,000) with this month's invoices 5,000 + 3,000 (Alice) and 1,500 (Ben).
 */
public abstract class SapTest extends StandInTest {

    /** Lets the SAP requests of the test end in the test (their screens stay registered). */
    @After
    public void sapRequestsDone() throws InterruptedException {
        for (int i = 0; i < 3; i++) {
            CountDownLatch done = new CountDownLatch(1);
            AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
            done.await(30, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The dashboard of the signed-in user, once its sales figures show. */
    protected static DashboardActivity sapSignedIn(String email) {
        signedIn(email);
        Utils.loginCountry = "";
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        await("the sales figures", () -> text(dashboard, R.id.txtSalesMTD).contains("%"));
        return dashboard;
    }

    protected static String text(android.app.Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The position of the item in the spinner. */
    protected static int position(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(item)) {
                return i;
            }
        }
        throw new AssertionError(item + " is not offered");
    }

    /** The count that the dashboard's tile of the module shows. */
    protected static int tileSize(DashboardActivity dashboard, String module) {
        try (Cursor c = dashboard.getContentResolver().query(DashboardProvider.CONTENT_URI, new String[]{"size"}, "title=?", new String[]{module}, null)) {
            return c.moveToFirst() ? c.getInt(0) : -1;
        }
    }

    /** Taps a row of the list as the user would. */
    protected static void clickRow(RecyclerView list, int position) {
        row(list, position).performClick();
    }

    /** The view of a row of the list, laid out. */
    protected static View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
