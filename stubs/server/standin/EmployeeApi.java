/*
 * Stand-in (stubs/): the staff directory. Countries, colleagues by country or by name/department,
 * the signed-in user's favourite contacts ("favourites" table: Id, EmployeeId, ContactId, Type,
 * CreateDate) and recent contacts, which are the colleagues the user called, e-mailed or messaged
 * (the "tracking" rows of section "employee"). The country flags are served from stubs/files.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static standin.IntranetServer.Reply;

public class EmployeeApi implements IntranetServer.Api {
    @Override
    public void register(final IntranetServer s) {
        s.route("GET", "/mintranet/api/Country", call -> {
            call.user();
            List<JsonObject> countries = new ArrayList<>();
            for (JsonElement e : s.table("countries")) {
                countries.add(e.getAsJsonObject());
            }
            return Reply.json(page(call, countries, "LastUpdated"));
        });

        s.route("GET", "/mintranet/api/Employee/ByCountry", call -> {
            JsonObject user = call.user();
            String country = call.param("CountryCode", "");
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : s.table("employees")) {
                if (e.getAsJsonObject().get("Country").getAsString().equalsIgnoreCase(country)) {
                    found.add(record(s, user, e.getAsJsonObject()));
                }
            }
            return Reply.json(page(call, found, "LastUpdated"));
        });

        // The name or department holds the key; within the given branch, or outside it with exceptBranch.
        s.route("GET", "/mintranet/api/Employee/FilterNameDepartment", call -> {
            JsonObject user = call.user();
            String key = call.param("SearchKey", "").toLowerCase();
            String branch = call.param("branchId", "");
            boolean except = Boolean.parseBoolean(call.param("exceptBranch", "false"));
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : s.table("employees")) {
                JsonObject employee = e.getAsJsonObject();
                boolean inBranch = employee.get("DefaultBranchId").getAsString().equals(branch);
                if (inBranch != except && (employee.get("Name").getAsString().toLowerCase().contains(key)
                        || employee.get("Department").getAsString().toLowerCase().contains(key))) {
                    found.add(record(s, user, employee));
                }
            }
            return Reply.json(page(call, found, "LastUpdated"));
        });

        s.route("GET", "/mintranet/api/Employee/FavouriteContact", call -> {
            JsonObject user = call.user();
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject favourite : favourites(s, user)) {
                JsonObject contact = IntranetServer.find(s.table("employees"), "Id", favourite.get("ContactId").getAsString());
                if (contact != null) {
                    found.add(record(s, user, contact));
                }
            }
            return Reply.json(page(call, found, "LastUpdated"));
        });

        // Form EmployeeId=&ContactId=&Type= or the staff record as JSON with the same three fields.
        s.route("POST", "/mintranet/api/Employee/FavouriteContact", call -> {
            JsonObject user = call.user();
            String contactId;
            String type;
            if (call.bodyText().trim().startsWith("{")) {
                JsonObject body = call.json();
                contactId = body.has("ContactId") ? body.get("ContactId").getAsString() : "";
                type = body.has("Type") ? body.get("Type").getAsString() : "C";
            } else {
                Map<String, String> form = call.form();
                contactId = form.getOrDefault("ContactId", "");
                type = form.getOrDefault("Type", "C");
            }
            if (IntranetServer.find(s.table("employees"), "Id", contactId) == null) {
                return Reply.error(404, "The employee was not found.");
            }
            JsonObject favourite = favourite(s, user, contactId);
            if (favourite == null) {
                favourite = new JsonObject();
                favourite.addProperty("Id", nextId(s.table("favourites")));
                favourite.add("EmployeeId", user.get("Id"));
                favourite.addProperty("ContactId", Integer.parseInt(contactId));
                favourite.addProperty("Type", type);
                favourite.addProperty("CreateDate", IntranetServer.now());
                s.table("favourites").add(favourite);
            }
            return Reply.json(favourite);
        });

        s.route("DELETE", "/mintranet/api/Employee/FavouriteContact/(\\d+)", call -> {
            JsonObject favourite = favourite(s, call.user(), call.group(1));
            if (favourite == null) {
                return Reply.error(404, "This contact is not a favourite.");
            }
            s.table("favourites").remove(favourite);
            return Reply.json(new JsonObject());
        });

        // One action per tracked call, e-mail or message, newest first.
        s.route("GET", "/mintranet/api/Employee/RecentContact", call -> {
            JsonObject user = call.user();
            List<JsonObject> actions = new ArrayList<>();
            for (JsonObject row : recent(s, user)) {
                JsonObject contact = IntranetServer.find(s.table("employees"), "Id", row.get("ItemId").getAsString());
                if (contact != null) {
                    JsonObject action = new JsonObject();
                    action.add("Id", row.get("Id"));
                    action.add("Action", row.get("Action"));
                    action.add("CreateDate", row.get("Date"));
                    action.add("Item", record(s, user, contact));
                    actions.add(0, action);
                }
            }
            return Reply.json(page(call, actions, "CreateDate"));
        });

        s.route("DELETE", "/mintranet/api/Employee/RecentContact/(\\d+)", call -> {
            JsonObject row = null;
            for (JsonObject r : recent(s, call.user())) {
                if (r.get("Id").getAsString().equals(call.group(1))) {
                    row = r;
                }
            }
            if (row == null) {
                return Reply.error(404, "The recent contact was not found.");
            }
            s.table("tracking").remove(row);
            return Reply.json(new JsonObject());
        });

        s.route("DELETE", "/mintranet/api/Employee/RecentContact", call -> {
            for (JsonObject row : recent(s, call.user())) {
                s.table("tracking").remove(row);
            }
            return Reply.json(new JsonObject());
        });
    }

    /** The employee record as the viewer sees it: without the password, with the viewer's FavouriteId. */
    static JsonObject record(IntranetServer s, JsonObject viewer, JsonObject employee) {
        JsonObject copy = AccountApi.publicRecord(employee);
        JsonObject favourite = favourite(s, viewer, employee.get("Id").getAsString());
        copy.addProperty("FavouriteId", favourite == null ? 0 : favourite.get("Id").getAsInt());
        return copy;
    }

    private static List<JsonObject> favourites(IntranetServer s, JsonObject user) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : s.table("favourites")) {
            if (e.getAsJsonObject().get("EmployeeId").getAsString().equals(user.get("Id").getAsString())) {
                found.add(e.getAsJsonObject());
            }
        }
        return found;
    }

    private static JsonObject favourite(IntranetServer s, JsonObject user, String contactId) {
        for (JsonObject favourite : favourites(s, user)) {
            if (favourite.get("ContactId").getAsString().equals(contactId)) {
                return favourite;
            }
        }
        return null;
    }

    /** The user's contact tracking rows, oldest first; each gets an Id, the id of its action. */
    private static List<JsonObject> recent(IntranetServer s, JsonObject user) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : s.table("tracking")) {
            JsonObject row = e.getAsJsonObject();
            if (!row.has("Id")) {
                row.addProperty("Id", nextId(s.table("tracking")));
            }
            if (row.get("Section").getAsString().equals("employee")
                    && row.get("EmployeeId").getAsString().equals(user.get("Id").getAsString())) {
                rows.add(row);
            }
        }
        return rows;
    }

    private static int nextId(JsonArray rows) {
        int max = 0;
        for (JsonElement e : rows) {
            if (e.getAsJsonObject().has("Id")) {
                max = Math.max(max, e.getAsJsonObject().get("Id").getAsInt());
            }
        }
        return max + 1;
    }

    /**
     * One page (NoPerPage, PageNo) with the counts and the newest date of all rows. With
     * ReturnEmpty=true a page whose rows are all older than LastUpdated comes back empty: the app
     * has it already.
     */
    static JsonObject page(IntranetServer.Call call, List<JsonObject> rows, String dateField) {
        int perPage = Math.max(1, Integer.parseInt(call.param("NoPerPage", "20")));
        int pageNo = Math.max(1, Integer.parseInt(call.param("PageNo", "1")));
        String since = call.param("LastUpdated", "").toUpperCase();
        String newest = "2000-01-01T00:00:00Z";
        for (JsonObject row : rows) {
            String date = row.get(dateField).getAsString();
            newest = date.compareTo(newest) > 0 ? date : newest;
        }
        JsonArray items = new JsonArray();
        boolean changed = false;
        for (int i = (pageNo - 1) * perPage; i < Math.min(rows.size(), pageNo * perPage); i++) {
            items.add(rows.get(i));
            changed |= rows.get(i).get(dateField).getAsString().compareTo(since) > 0;
        }
        JsonObject page = new JsonObject();
        page.addProperty("LastUpdate", newest);
        page.addProperty("PageNo", pageNo);
        page.addProperty("NoPerPage", perPage);
        page.addProperty("NoOfRecords", rows.size());
        page.addProperty("NoOfPage", (rows.size() + perPage - 1) / perPage);
        page.add("items", changed || !"true".equalsIgnoreCase(call.param("ReturnEmpty", "false")) ? items : new JsonArray());
        return page;
    }
}
