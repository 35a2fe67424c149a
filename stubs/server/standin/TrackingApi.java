/*
 * Stand-in (stubs/): read, download and contact tracking (POST api/Tracking). Each tracked item is a
 * row of the "tracking" table: EmployeeId, Section (news, event, gallery, download, product, leave,
 * calendar, employee ...), Action (read, download, call, email, msg ...), ItemId, Date. The modules
 * read it back (what a user has read, whom they contacted last).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static standin.IntranetServer.Reply;

public class TrackingApi implements IntranetServer.Api {
    @Override
    public void register(final IntranetServer s) {
        // The body is JSON {"employeeId":N,"section":..,"action":..,"id":[..]} or the same as a form.
        s.route("POST", "/mintranet/api/Tracking", call -> {
            JsonObject user = call.user();
            String section;
            String action;
            List<String> ids = new ArrayList<>();
            if (call.bodyText().trim().startsWith("{")) {
                JsonObject body = call.json();
                section = body.get("section").getAsString();
                action = body.get("action").getAsString();
                JsonElement id = body.get("id");
                if (id.isJsonArray()) {
                    for (JsonElement e : id.getAsJsonArray()) {
                        ids.add(e.getAsString());
                    }
                } else {
                    ids.add(id.getAsString());
                }
            } else {
                Map<String, String> form = call.form();
                section = form.get("section");
                action = form.get("action");
                ids.add(form.get("id"));
            }
            JsonArray tracking = s.table("tracking");
            for (String id : ids) {
                JsonObject row = new JsonObject();
                row.add("EmployeeId", user.get("Id"));
                row.addProperty("Section", section);
                row.addProperty("Action", action);
                row.addProperty("ItemId", id);
                row.addProperty("Date", IntranetServer.now());
                tracking.add(row);
            }
            return Reply.json(new JsonObject());
        });
    }

    /** Whether the employee has tracked the action on the item of the section. */
    static boolean tracked(IntranetServer s, JsonObject employee, String section, String action, Object itemId) {
        for (JsonElement e : s.table("tracking")) {
            JsonObject row = e.getAsJsonObject();
            if (row.get("EmployeeId").getAsString().equals(employee.get("Id").getAsString())
                    && row.get("Section").getAsString().equals(section) && row.get("Action").getAsString().equals(action)
                    && row.get("ItemId").getAsString().equals(String.valueOf(itemId))) {
                return true;
            }
        }
        return false;
    }
}
