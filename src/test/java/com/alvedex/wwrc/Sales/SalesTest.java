/*
 * Drives the dashboard, its filter screen and the sales screen after an SAP sign-in, and checks
 * the month-to-date sales against target, the module counts and the document list. Each test
 * starts from sapSignedIn, which returns a dashboard already showing a percentage. Later figures
 * load asynchronously, so assertions on them sit behind await. Robolectric does not run screens
 * launched by a click on its own, so the test reads the started intent and builds that activity
 * itself, and filter results go back to the dashboard through receiveResult. Tests that change the
 * default locale or the SAP URL system property restore it in finally, because both are JVM-wide.
 */
package com.alvedex.wwrc.Sales;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.Dashboard.DashboardActivity;
import com.alvedex.wwrc.Dashboard.DashboardFilterActivity;
import com.alvedex.wwrc.Dashboard.model.Module;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Locale;

/**
 * The dashboard's SAP figures and the sales screen.
 */
public class SalesTest extends SapTest {
    @Test
    public void dashboardShowsSapCountsAndSalesAgainstTarget() {
        DashboardActivity dashboard = sapSignedIn(BEN);
        assertEquals("MY / WWRC-MY / ALL", text(dashboard, R.id.txtSalesFilter));
        // sapSignedIn only waits for a percent sign, so this also waits for the counts and a
        // non-zero MTD line before any exact value is read.
        await("the counts and the month's sales", () -> tileSize(dashboard, Module.PENDING_PR.getTitle()) == 2
                && !text(dashboard, R.id.txtSalesMTD).startsWith("MTD 0.00"));
        // 9,500 against a 20,000 target is 47.5%, shown rounded as 48%.
        assertEquals("MTD 9,500.00 / 20,000.00 (48%)", text(dashboard, R.id.txtSalesMTD));
        assertEquals(2, tileSize(dashboard, Module.PENDING_SO.getTitle()));
        assertEquals(2, tileSize(dashboard, Module.PENDING_DELIVER.getTitle()));
        assertEquals(3, tileSize(dashboard, Module.DO.getTitle()));
        assertEquals(1, tileSize(dashboard, Module.STOCK.getTitle()));

        // The click only records the launch of the sales screen, so only the class of the started
        // intent is checked.
        dashboard.findViewById(R.id.linearSales).performClick();
        Intent sales = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(SalesActivity.class.getName(), sales.getComponent().getClassName());
    }

    @Test
    public void dashboardFilterChangesTheFigures() {
        DashboardActivity dashboard = sapSignedIn(BEN);
        // The filter screen is started for a result, and the test builds it from that same intent
        // so the extras the dashboard passed reach it.
        dashboard.findViewById(R.id.txtSalesFilter).performClick();
        Intent filter = shadowOf(dashboard).getNextStartedActivityForResult().intent;
        DashboardFilterActivity filterScreen = Robolectric.buildActivity(DashboardFilterActivity.class, filter).setup().get();
        // Runs posted main-thread work so the sales person spinner is filled before its items are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Spinner salesPerson = filterScreen.findViewById(R.id.sSalesPerson);
        assertEquals("OWN", salesPerson.getItemAtPosition(0));
        assertEquals("ALL", salesPerson.getItemAtPosition(1));
        salesPerson.setSelection(0);
        filterScreen.findViewById(R.id.linearBtnOK).performClick();
        // Hands the filter screen's result intent back to the dashboard as its activity result, as
        // the framework would on return.
        shadowOf(dashboard).receiveResult(filter, Activity.RESULT_OK, shadowOf(filterScreen).getResultIntent());

        // With OWN the figures are the signed-in user's alone: 1,500 against 10,000 is 15%.
        await("Ben's own figures", () -> text(dashboard, R.id.txtSalesMTD).equals("MTD 1,500.00 / 10,000.00 (15%)"));
        await("Ben's own counts", () -> tileSize(dashboard, Module.PENDING_SO.getTitle()) == 0);
        assertEquals(1, tileSize(dashboard, Module.DO.getTitle()));
        // The pending PR count stays at 2 under OWN, while the SO and DO counts drop.
        assertEquals(2, tileSize(dashboard, Module.PENDING_PR.getTitle()));
        // The chosen sales person is kept in Utils, where other SAP screens can read it.
        assertEquals("OWN", Utils.getLoginSalesPerson());
    }

    @Test
    public void dashboardFilterOpensOnTheChosenSalesPerson() {
        DashboardActivity dashboard = sapSignedIn(BEN);
        dashboard.findViewById(R.id.txtSalesFilter).performClick();
        Intent filter = shadowOf(dashboard).getNextStartedActivityForResult().intent;
        DashboardFilterActivity filterScreen = Robolectric.buildActivity(DashboardFilterActivity.class, filter).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Sign-in leaves ALL selected, and confirming without a change keeps the filter label as
        // before.
        assertEquals("ALL", ((Spinner) filterScreen.findViewById(R.id.sSalesPerson)).getSelectedItem());
        filterScreen.findViewById(R.id.linearBtnOK).performClick();
        shadowOf(dashboard).receiveResult(filter, Activity.RESULT_OK, shadowOf(filterScreen).getResultIntent());
        assertEquals("MY / WWRC-MY / ALL", text(dashboard, R.id.txtSalesFilter));
    }

    @Test
    public void salesScreenShowsCompanySalesAgainstTargetAndFindsACustomer() {
        sapSignedIn(BEN);
        SalesActivity sales = Robolectric.buildActivity(SalesActivity.class).setup().get();
        await("the company's figures", () -> text(sales, R.id.layMTDperc).equals("48%"));
        assertEquals("9,500.00", text(sales, R.id.layMTDAmt1));
        // The target is asserted with one decimal place and the amount with two, as the screen
        // formats them.
        assertEquals("20,000.0", text(sales, R.id.layMTDAmt2));
        RecyclerView list = sales.findViewById(R.id.recyclerView);
        assertEquals(3, list.getAdapter().getItemCount());

        EditText search = sales.findViewById(R.id.editTxtSearch);
        search.setText("acme");
        // Search runs on the keyboard's search action, not on each typed character; reset then
        // brings back all three rows.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(1, list.getAdapter().getItemCount());
        sales.findViewById(R.id.btnReset).performClick();
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void pickingASalesPersonOrGroupChangesTheFigures() {
        sapSignedIn(BEN);
        SalesActivity sales = Robolectric.buildActivity(SalesActivity.class).setup().get();
        await("the company's figures", () -> text(sales, R.id.layMTDperc).equals("48%"));
        Spinner salesPerson = sales.findViewById(R.id.sSalesPerson);
        RecyclerView list = sales.findViewById(R.id.recyclerView);

        // position throws if the entry is missing, so this also checks that the spinner offers it.
        salesPerson.setSelection(position(salesPerson, "alice@wwrc.example"));
        // 8,000 (5,000 + 3,000 in invoices) against a 10,000 target is 80%.
        await("Alice's figures", () -> text(sales, R.id.layMTDperc).equals("80%"));
        assertEquals("8,000.00", text(sales, R.id.layMTDAmt1));
        assertEquals("10,000.0", text(sales, R.id.layMTDAmt2));
        await("Alice's documents", () -> list.getAdapter().getItemCount() == 2);

        salesPerson.setSelection(position(salesPerson, "KL Team"));
        // The group's 9,500 against its 15,000 target is 63.3%, shown as 63%.
        await("the group's figures", () -> text(sales, R.id.layMTDperc).equals("63%"));
        assertEquals("15,000.0", text(sales, R.id.layMTDAmt2));
        await("the group's documents", () -> list.getAdapter().getItemCount() == 3);
    }

    @Test
    public void salesFiguresMeetTheirTargetInAnyDeviceLanguage() {
        sapSignedIn(BEN);
        Locale locale = Locale.getDefault();
        // A French default locale writes numbers with a decimal comma, and the percentage must
        // still come out as 48%.
        Locale.setDefault(Locale.FRANCE);
        try {
            SalesActivity sales = Robolectric.buildActivity(SalesActivity.class).setup().get();
            await("the company's figures", () -> text(sales, R.id.layMTDperc).equals("48%"));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void anUnreachableSapServiceStopsTheSpinnerAndResetKeepsTheScreen() {
        sapSignedIn(BEN);
        String sap = System.getProperty("wwrc.sap.url");
        // Port 1 on the local host refuses the connection, so every SAP request from the screen
        // fails fast.
        System.setProperty("wwrc.sap.url", "http://127.0.0.1:1/SAP_WEBSERVICE/SAP_WS.asmx");
        try {
            SalesActivity sales = Robolectric.buildActivity(SalesActivity.class).setup().get();
            sales.findViewById(R.id.btnReset).performClick();
            // The test passes only if the reset click on the failing screen does not throw and the
            // progress bar ends up GONE.
            await("the spinner to stop", () -> sales.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        } finally {
            System.setProperty("wwrc.sap.url", sap);
        }
    }
}
