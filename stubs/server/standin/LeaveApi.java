/*
 * Stand-in (stubs/): leave. Each leave is a row of the "leaves" table, kept with its applicant and
 * its approver (the applicant's HOD when it was applied for); "leave_types" holds the types with
 * the days each employee has a year. A leave is shown to its applicant (Leave/My) and to everyone
 * above the applicant in the HOD chain (Leave/Other); only the approver approves or rejects it.
 * NewCreate is true while the viewer has not read it (tracking section "leave").
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static standin.IntranetServer.Reply;

public class LeaveApi implements IntranetServer.Api {
    private static final String API = "/mintranet/api/Leave";

    @Override
    public void register(final IntranetServer s) {
        // All of my own leave, cancelled included; the cancelled list is the same rows, filtered.
        s.route("GET", API + "/My", call -> {
            JsonObject user = call.user();
            return Reply.json(page(s, user, mine(s, user, false), call));
        });
        s.route("GET", API + "/My/Cancelled", call -> {
            JsonObject user = call.user();
            return Reply.json(page(s, user, mine(s, user, true), call));
        });
        s.route("GET", API + "/Other", call -> {
            JsonObject user = call.user();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : s.table("leaves")) {
                if (above(s, user, e.getAsJsonObject().get("EmployeeId").getAsInt())) {
                    rows.add(e.getAsJsonObject());
                }
            }
            return Reply.json(page(s, user, rows, call));
        });
        s.route("GET", API + "/Type", call -> {
            JsonObject user = call.user();
            JsonArray types = new JsonArray();
            for (JsonElement e : s.table("leave_types")) {
                JsonObject type = e.getAsJsonObject().deepCopy();
                double used = 0;
                for (JsonObject leave : mine(s, user, false)) {
                    String status = leave.get("Status").getAsString();
                    if (leave.get("TypeCode").getAsString().equals(type.get("LeaveCode").getAsString())
                            && (status.equals("pending") || status.equals("approved"))) {
                        used += leave.get("LeaveDays").getAsDouble();
                    }
                }
                type.addProperty("NoAvailable", type.remove("Days").getAsDouble() - used);
                types.add(type);
            }
            return Reply.json(types);
        });
        // One leave, as Leave?id= and Leave/{id} ask for it; null when it is not there for me.
        IntranetServer.Handler single = call -> {
            JsonObject user = call.user();
            String id = call.matcher.groupCount() > 0 ? call.group(1) : call.param("id", "0");
            JsonObject leave = IntranetServer.find(s.table("leaves"), "Id", id);
            boolean visible = leave != null && (leave.get("EmployeeId").getAsInt() == user.get("Id").getAsInt()
                    || above(s, user, leave.get("EmployeeId").getAsInt()));
            return Reply.json(visible ? answer(s, user, leave) : JsonNull.INSTANCE);
        };
        s.route("GET", API, single);
        s.route("GET", API + "/(\\d+)", single);

        s.route("POST", API + "/My", call -> {
            JsonObject user = call.user();
            Map<String, String> form = call.form();
            JsonArray leaves = s.table("leaves");
            int id = 0;
            for (JsonElement e : leaves) {
                id = Math.max(id, e.getAsJsonObject().get("Id").getAsInt());
            }
            JsonObject leave = new JsonObject();
            leave.addProperty("Id", id + 1);
            leave.add("EmployeeId", user.get("Id"));
            leave.add("Name", user.get("Name"));
            leave.add("Department", user.get("Department"));
            leave.add("Position", user.get("Position"));
            leave.addProperty("SuperiorId", Integer.parseInt(user.get("HODId").getAsString()));
            leave.add("Superior", user.get("HODName"));
            leave.addProperty("Status", "pending");
            leave.addProperty("StatusRemark", "");
            leave.addProperty("StatusUpdateBy", "");
            leave.addProperty("StatusUpdateOn", "");
            leave.addProperty("CreateDate", IntranetServer.now());
            fill(s, leave, form);
            leaves.add(leave);
            return Reply.json(answer(s, user, leave));
        });
        s.route("PUT", API + "/My", call -> {
            JsonObject user = call.user();
            Map<String, String> form = call.form();
            JsonObject leave = own(s, user, form.get("Id"));
            if (leave == null) {
                return Reply.error(400, "This leave can no longer be changed.");
            }
            fill(s, leave, form);
            return Reply.json(answer(s, user, leave));
        });
        s.route("DELETE", API + "/My", call -> {
            JsonObject user = call.user();
            JsonObject leave = own(s, user, call.param("id", "0"));
            if (leave == null) {
                return Reply.error(400, "This leave can no longer be cancelled.");
            }
            return Reply.json(decide(leave, user, "cancelled", call.param("Remark", "")));
        });
        s.route("PUT", API + "/Other/(Approved|Reject)", call -> {
            JsonObject user = call.user();
            Map<String, String> form = call.form();
            JsonObject leave = IntranetServer.find(s.table("leaves"), "Id", form.getOrDefault("Id", "0"));
            String remark = form.getOrDefault("Remark", "");
            boolean reject = call.group(1).equalsIgnoreCase("Reject");
            if (leave == null || leave.get("SuperiorId").getAsInt() != user.get("Id").getAsInt()
                    || !leave.get("Status").getAsString().equals("pending")) {
                return Reply.error(400, "You can't approve or reject this leave.");
            }
            return Reply.json(decide(leave, user, reject ? "rejected" : "approved", remark));
        });
    }

    /** My leaves (only the cancelled ones, when asked), newest first. */
    private static List<JsonObject> mine(IntranetServer s, JsonObject user, boolean cancelledOnly) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : s.table("leaves")) {
            JsonObject leave = e.getAsJsonObject();
            if (leave.get("EmployeeId").getAsInt() == user.get("Id").getAsInt()
                    && (!cancelledOnly || leave.get("Status").getAsString().equals("cancelled"))) {
                rows.add(leave);
            }
        }
        return rows;
    }

    /** Whether the user stands above the employee in the HOD chain. */
    static boolean above(IntranetServer s, JsonObject user, int employeeId) {
        JsonObject employee = IntranetServer.find(s.table("employees"), "Id", employeeId);
        for (int step = 0; employee != null && step < 10; step++) {
            int hod = Integer.parseInt(employee.get("HODId").getAsString());
            if (hod == user.get("Id").getAsInt()) {
                return true;
            }
            employee = IntranetServer.find(s.table("employees"), "Id", hod);
        }
        return false;
    }

    /** My own leave that is still pending, or null. */
    private static JsonObject own(IntranetServer s, JsonObject user, String id) {
        JsonObject leave = IntranetServer.find(s.table("leaves"), "Id", id == null ? "0" : id);
        return leave != null && leave.get("EmployeeId").getAsInt() == user.get("Id").getAsInt()
                && leave.get("Status").getAsString().equals("pending") ? leave : null;
    }

    private static void fill(IntranetServer s, JsonObject leave, Map<String, String> form) {
        JsonObject type = IntranetServer.find(s.table("leave_types"), "LeaveCode", form.get("TypeCode"));
        leave.add("TypeCode", type.get("LeaveCode"));
        leave.add("Type", type.get("Title"));
        leave.addProperty("Remarks", form.get("Remark"));
        leave.addProperty("LeaveDays", Double.parseDouble(form.get("NoOfDay")));
        leave.addProperty("LeaveFrom", form.get("FromDate"));
        leave.addProperty("LeaveTo", form.get("ToDate"));
        leave.addProperty("LastUpdate", IntranetServer.now());
    }

    private static JsonObject decide(JsonObject leave, JsonObject user, String status, String remark) {
        leave.addProperty("Status", status);
        leave.addProperty("StatusRemark", remark);
        leave.add("StatusUpdateBy", user.get("Name"));
        leave.addProperty("StatusUpdateOn", IntranetServer.now());
        leave.addProperty("LastUpdate", IntranetServer.now());
        return leave;
    }

    /** A leave as the viewer gets it. */
    private static JsonObject answer(IntranetServer s, JsonObject user, JsonObject leave) {
        JsonObject copy = leave.deepCopy();
        copy.addProperty("NewCreate", !TrackingApi.tracked(s, user, "leave", "read", leave.get("Id").getAsString()));
        return copy;
    }

    /** A page of leaves changed since LastUpdated, newest first (NoPerPage/PageNo when sent). */
    private static JsonObject page(IntranetServer s, JsonObject user, List<JsonObject> rows, IntranetServer.Call call) {
        String since = call.param("LastUpdated", "").toUpperCase();
        rows.removeIf(leave -> leave.get("LastUpdate").getAsString().compareTo(since) <= 0);
        rows.sort((a, b) -> b.get("CreateDate").getAsString().compareTo(a.get("CreateDate").getAsString()));
        int perPage = Integer.parseInt(call.param("NoPerPage", String.valueOf(Math.max(rows.size(), 1))));
        int pageNo = Integer.parseInt(call.param("PageNo", "1"));
        JsonArray items = new JsonArray();
        for (int i = (pageNo - 1) * perPage; i < Math.min(rows.size(), pageNo * perPage); i++) {
            items.add(answer(s, user, rows.get(i)));
        }
        JsonObject page = new JsonObject();
        page.addProperty("LastUpdate", IntranetServer.now());
        page.addProperty("PageNo", pageNo);
        page.addProperty("NoPerPage", perPage);
        page.addProperty("NoOfRecords", rows.size());
        page.addProperty("NoOfPage", (rows.size() + perPage - 1) / perPage);
        page.add("items", items);
        return page;
    }
}
