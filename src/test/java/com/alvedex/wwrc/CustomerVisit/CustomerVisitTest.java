/*
 * Exercises the customer visit screens: listing one day's visits chosen through the filter screen,
 * narrowing them by sales person, opening a visit's attendees, and adding and then editing a visit
 * that is read back from the server's customerVisits table. Activities are built one at a time
 * from the intents their predecessor started. Results from the picker and filter screens are
 * handed back with receiveResult, since separately built activities are not linked. The table
 * starts with two visits, so a new one lands at index 2.
 */
package com.alvedex.wwrc.CustomerVisit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.Calendar.TempAttendeesProvider;
import com.alvedex.wwrc.CustomerVisit.activity.AddCustomerVisitActivity;
import com.alvedex.wwrc.CustomerVisit.activity.CustomerVisitAcitivty;
import com.alvedex.wwrc.CustomerVisit.activity.CustomerVisitDetailsActivity;
import com.alvedex.wwrc.CustomerVisit.activity.CustomerVisitFilterActivity;
import com.alvedex.wwrc.CustomerVisit.activity.SelectCreateCustomerActivity;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Sales.SapTest;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Calendar;

/**
 * Customer visits. On 20 November 2026 Alice visits ACME with Ben and Ben visits
 * BORNEO; a new visit is added for today.
 */
public class CustomerVisitTest extends SapTest {
    @Test
    public void daysVisitsByFilterAndSalesPersonAndAnotherDay() {
        CustomerVisitAcitivty visits = november20(BEN);
        RecyclerView list = visits.findViewById(R.id.rvList);
        assertEquals("20 November 2026", text(visits, R.id.tvSearchDate));
        Spinner salesPerson = visits.findViewById(R.id.sSalesPerson);
        // Of the two visits on that day, only ACME's belongs to Alice.
        salesPerson.setSelection(position(salesPerson, "Alice Tan"));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("ACME TRADING SDN BHD", text(row(list, 0), R.id.tvCustomerName));

        visits.findViewById(R.id.linearLayoutDate).performClick();
        // DatePicker months count from zero, so 10 is November and this picks 21 November, a day
        // with no visits.
        visits.onDateSet(null, 2026, 10, 21);
        await("the next day's visits", () -> list.getAdapter().getItemCount() == 0);
    }

    @Test
    public void visitShowsItsAttendees() {
        CustomerVisitAcitivty visits = november20(BEN);
        RecyclerView list = visits.findViewById(R.id.rvList);
        // The order of the day's two rows is not fixed, so the ACME row is found by its name
        // rather than assumed.
        int acme = text(row(list, 0), R.id.tvCustomerName).startsWith("ACME") ? 0 : 1;
        clickRow(list, acme);
        CustomerVisitDetailsActivity visit = Robolectric.buildActivity(CustomerVisitDetailsActivity.class, shadowOf(visits).getNextStartedActivity()).setup().get();
        assertEquals("ACME TRADING SDN BHD", text(visit, R.id.tvCustomerName));
        assertEquals("Alice Tan", text(visit, R.id.tvSalesPerson));
        // The attendee text ends in a newline after each name.
        assertEquals("Ben Lim\n", text(visit, R.id.tvAttendees));
    }

    @Test
    public void addAVisitWithAnAttendeeThenEditIt() throws Exception {
        signedIn(BEN);
        CustomerVisitAcitivty visits = Robolectric.buildActivity(CustomerVisitAcitivty.class).setup().get();
        // action_new opens the add form with no extras, so the form starts as a new visit.
        shadowOf(visits).clickMenuItem(R.id.action_new);
        AddCustomerVisitActivity add = Robolectric.buildActivity(AddCustomerVisitActivity.class, shadowOf(visits).getNextStartedActivity()).setup().get();

        // The right arrow opens the customer picker for a result. Its intent is kept so the result
        // handed back below can be matched to it.
        add.findViewById(R.id.ivArrowRight).performClick();
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        SelectCreateCustomerActivity customers = Robolectric.buildActivity(SelectCreateCustomerActivity.class, pick).setup().get();
        RecyclerView names = customers.findViewById(R.id.mRecycleView);
        await("the customers", () -> names.getAdapter().getItemCount() == 3);
        // Row 2 of the three customers is CAHAYA, as the name check after the result confirms.
        clickRow(names, 2);
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, shadowOf(customers).getResultIntent());
        assertEquals("CAHAYA ELECTRIC SDN BHD", ((EditText) add.findViewById(R.id.etCustomerName)).getText().toString());
        fillIn(add, "Cahaya plant, Klang");
        attend(1, "Alice Tan");
        // The attendee label ends in the count, so ": 1" means the row inserted by attend was
        // picked up.
        await("the attendee listed", () -> text(add, R.id.tvAttendees).endsWith(": 1"));
        add.findViewById(R.id.btnSubmit).performClick();
        awaitVisitsList(add);
        // Index 2 follows the two seeded visits, so it is the visit just submitted. Its title is
        // the customer name with a "Customer:" prefix.
        JsonObject added = serverTable("customerVisits").get(2).getAsJsonObject();
        assertEquals("Customer:CAHAYA ELECTRIC SDN BHD", added.get("Title").getAsString());
        assertEquals(1, added.getAsJsonArray("Attendees").get(0).getAsJsonObject().get("EmployeeId").getAsInt());

        // The list built without the filter shows today's visits, and only the new visit falls on
        // today.
        CustomerVisitAcitivty today = Robolectric.buildActivity(CustomerVisitAcitivty.class).setup().get();
        RecyclerView list = today.findViewById(R.id.rvList);
        await("today's visit", () -> list.getAdapter().getItemCount() == 1);
        row(list, 0).findViewById(R.id.imgEdit).performClick();
        AddCustomerVisitActivity edit = Robolectric.buildActivity(AddCustomerVisitActivity.class, shadowOf(today).getNextStartedActivity()).setup().get();
        ((EditText) edit.findViewById(R.id.etLocation)).setText("Cahaya office, Shah Alam");
        edit.findViewById(R.id.btnSubmit).performClick();
        awaitVisitsList(edit);
        // The edit updates index 2 in place: the location changes and the single attendee is kept
        // rather than duplicated.
        assertEquals("Cahaya office, Shah Alam", serverTable("customerVisits").get(2).getAsJsonObject().get("Location").getAsString());
        assertEquals(1, serverTable("customerVisits").get(2).getAsJsonObject().getAsJsonArray("Attendees").size());
    }

    @Test
    public void visitWithoutCustomerIsRefused() throws Exception {
        signedIn(BEN);
        AddCustomerVisitActivity add = Robolectric.buildActivity(AddCustomerVisitActivity.class).setup().get();
        fillIn(add, "Somewhere");
        add.findViewById(R.id.btnSubmit).performClick();
        // Date, time and location are set but no customer was picked, so the form refuses the
        // visit and the table stays at its two seeded visits.
        await("the refusal", () -> "Customer is required.".equals(errorMessage(add)));
        assertEquals(2, serverTable("customerVisits").size());
    }

    /** Waits for the form to return to the visits list, once the stand-in took the visit. */
    private static void awaitVisitsList(Activity form) {
        // A one-slot array carries the intent out of the lambda, which can only capture
        // effectively final locals. Each poll consumes the next started intent, so intents for
        // other screens are passed over until the visits list appears.
        Intent[] next = new Intent[1];
        await("the visits list", () -> (next[0] = shadowOf(form).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().equals(CustomerVisitAcitivty.class.getName()));
    }

    /** Ben's visits of 20 November 2026, picked with the filter. */
    private static CustomerVisitAcitivty november20(String email) {
        // Signs in as the given user. The date comes from the filter screen, not from the spinner.
        signedIn(email);
        CustomerVisitAcitivty visits = Robolectric.buildActivity(CustomerVisitAcitivty.class, new Intent().putExtra("Position", 1)).setup().get();
        shadowOf(visits).clickMenuItem(R.id.action_settings);
        // The filter opens for a result, and its intent is needed again to deliver that result.
        Intent filter = shadowOf(visits).getNextStartedActivityForResult().intent;
        CustomerVisitFilterActivity filterScreen = Robolectric.buildActivity(CustomerVisitFilterActivity.class, filter).setup().get();
        filterScreen.findViewById(R.id.linearLayoutDate).performClick();
        // Month 10 is November on the zero-based DatePicker scale, giving 20 November 2026.
        filterScreen.onDateSet(null, 2026, 10, 20);
        filterScreen.findViewById(R.id.btnOk).performClick();
        // The filter screen's result code and data are passed back by hand, since the two
        // activities were built separately.
        shadowOf(visits).receiveResult(filter, shadowOf(filterScreen).getResultCode(), shadowOf(filterScreen).getResultIntent());
        RecyclerView list = visits.findViewById(R.id.rvList);
        await("the day's visits", () -> list.getAdapter().getItemCount() == 2);
        return visits;
    }

    /** Today at 10:30, at the location. */
    private static void fillIn(AddCustomerVisitActivity add, String location) {
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH is also zero-based, so it goes to onDateSet unchanged.
        add.onDateSet(null, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        add.onTimeSet(null, 10, 30);
        ((EditText) add.findViewById(R.id.etLocation)).setText(location);
    }

    /** An attendee picked for the new visit, as the attendee picker stores it. */
    private static void attend(int employeeId, String name) {
        // The row mimics a picked and submitted attendee, with is_select and is_submit both set to
        // 1 in the attendees provider's columns.
        ContentValues row = new ContentValues();
        row.put("calendar_id", 0);
        row.put("employee_id", employeeId);
        row.put("name", name);
        row.put("is_select", 1);
        row.put("is_submit", 1);
        // Inserted through the application's content resolver, the row is what the open add form
        // counts as an attendee.
        org.robolectric.RuntimeEnvironment.getApplication().getContentResolver().insert(TempAttendeesProvider.CONTENT_URI, row);
    }
}
