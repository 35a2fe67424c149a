/*
 * Stand-in (stubs/): customer visits (api/Calendar/VisitCustomer...), calendar entries titled
 * "Customer:<name>" kept in the "customerVisits" table, and the customer names to visit (the SAP
 * customers of the data file).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeParseException;
import java.util.Map;

import static standin.IntranetServer.Reply;

public class CustomerVisitApi implements IntranetServer.Api {
    @Override
    public void register(final IntranetServer s) {
        // The visits of a day (FromDate) that the user made or attends, one page.
        s.route("GET", "/mintranet/api/Calendar/VisitCustomerList", call -> {
            JsonObject user = call.user();
            LocalDate day;
            try {
                day = day(call.param("FromDate", ""));
            } catch (DateTimeParseException | IndexOutOfBoundsException e) {
                return Reply.error(400, "FromDate is not a date.");
            }
            JsonArray visits = new JsonArray();
            for (JsonElement e : s.table("customerVisits")) {
                JsonObject visit = e.getAsJsonObject();
                if (day(visit.get("CalendarFrom").getAsString()).equals(day) && (visit.get("CreateById").getAsInt() == user.get("Id").getAsInt()
                        || IntranetServer.find(visit.getAsJsonArray("Attendees"), "EmployeeId", user.get("Id")) != null)) {
                    visits.add(visit);
                }
            }
            int perPage = Math.max(1, Integer.parseInt(call.param("NoPerPage", "20")));
            int page = Math.max(1, Integer.parseInt(call.param("PageNo", "1")));
            JsonArray items = new JsonArray();
            for (int i = (page - 1) * perPage; i < Math.min(visits.size(), page * perPage); i++) {
                items.add(visits.get(i));
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("LastUpdate", IntranetServer.now());
            answer.addProperty("PageNo", page);
            answer.addProperty("NoPerPage", perPage);
            answer.addProperty("NoOfRecords", visits.size());
            answer.addProperty("NoOfPage", (visits.size() + perPage - 1) / perPage);
            answer.add("items", items);
            return Reply.json(answer);
        });

        s.route("GET", "/mintranet/api/Calendar/VisitCustomerName", call -> {
            call.user();
            JsonArray items = new JsonArray();
            for (JsonElement e : s.table("sapCustomers")) {
                JsonObject name = new JsonObject();
                name.add("CustomerName", e.getAsJsonObject().get("CardName"));
                items.add(name);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("NoOfRecords", items.size());
            answer.add("items", items);
            return Reply.json(answer);
        });

        // A new visit (form: Customer, Description, AllDay, CalendarFrom, CalendarTo, Location, Attendees[i]).
        s.route("POST", "/mintranet/api/Calendar/VisitCustomer", call -> {
            JsonObject user = call.user();
            JsonArray visits = s.table("customerVisits");
            JsonObject visit = new JsonObject();
            int id = 0;
            for (JsonElement e : visits) {
                id = Math.max(id, e.getAsJsonObject().get("Id").getAsInt());
            }
            visit.addProperty("Id", id + 1);
            visit.add("CreateById", user.get("Id"));
            visit.add("CreateByName", user.get("Name"));
            Reply refused = fill(s, visit, call.form(), user);
            if (refused != null) {
                return refused;
            }
            visits.add(visit);
            return Reply.json(visit);
        });

        // A change of a visit of the user (the same form, with Id).
        s.route("PUT", "/mintranet/api/Calendar/VisitCustomer", call -> {
            JsonObject user = call.user();
            Map<String, String> form = call.form();
            JsonObject visit = IntranetServer.find(s.table("customerVisits"), "Id", form.getOrDefault("Id", ""));
            if (visit == null) {
                return Reply.error(404, "The visit was not found.");
            }
            if (visit.get("CreateById").getAsInt() != user.get("Id").getAsInt()) {
                return Reply.error(403, "Only the one who made the visit can change it.");
            }
            JsonObject changed = visit.deepCopy();
            Reply refused = fill(s, changed, form, user);
            if (refused != null) {
                return refused;
            }
            for (Map.Entry<String, JsonElement> field : changed.entrySet()) {
                visit.add(field.getKey(), field.getValue());
            }
            return Reply.json(visit);
        });
    }

    /** The day of a date as the app sends it: yyyy-MM-dd as it is, a time (UTC) on this machine's clock. */
    static LocalDate day(String value) {
        return value.length() > 10 ? LocalDateTime.parse(value.substring(0, 19)).atOffset(ZoneOffset.UTC)
                .atZoneSameInstant(ZoneId.systemDefault()).toLocalDate() : LocalDate.parse(value);
    }

    /** Sets the visit's fields from the form; a refusal when the customer or the time is missing. */
    private static Reply fill(IntranetServer s, JsonObject visit, Map<String, String> form, JsonObject user) {
        String customer = form.getOrDefault("Customer", "").trim();
        String from = form.getOrDefault("CalendarFrom", "");
        if (customer.isEmpty() || customer.equals("null")) {
            return Reply.error(400, "Customer is required.");
        }
        if (!from.matches("\\d{4}-\\d{2}-\\d{2}T\\d{2}:\\d{2}:\\d{2}Z?")) {
            return Reply.error(400, "The visit time is not valid.");
        }
        visit.addProperty("Title", "Customer:" + customer);
        visit.addProperty("Description", form.getOrDefault("Description", ""));
        visit.addProperty("AllDay", Boolean.parseBoolean(form.getOrDefault("AllDay", "false")));
        visit.addProperty("CalendarFrom", from);
        visit.addProperty("CalendarTo", form.getOrDefault("CalendarTo", from));
        visit.addProperty("Location", form.getOrDefault("Location", ""));
        visit.add("UpdateById", user.get("Id"));
        visit.add("UpdateByName", user.get("Name"));
        JsonArray attendees = new JsonArray();
        for (int i = 0; form.containsKey("Attendees[" + i + "]"); i++) {
            JsonObject employee = IntranetServer.find(s.table("employees"), "Id", form.get("Attendees[" + i + "]"));
            if (employee == null) {
                return Reply.error(400, "Attendee " + form.get("Attendees[" + i + "]") + " is no employee.");
            }
            JsonObject attendee = new JsonObject();
            attendee.add("EmployeeId", employee.get("Id"));
            attendee.add("EmployeyName", employee.get("Name"));
            attendee.addProperty("Status", "Pending");
            attendees.add(attendee);
        }
        visit.add("Attendees", attendees);
        return null;
    }
}
