/*
 * Stand-in (stubs/): the calendar. Each entry of the "calendars" table is kept as the API sends it
 * (Id, Type, Title, Description, AllDay, CalendarFrom, CalendarTo, Location, Reminder, Status,
 * CreateById, CreateByName, UpdateById, UpdateByName, UpdatedDate, Attendees [{EmployeeId,
 * EmployeyName, Status, Reminder, RemoveFromList}]). An entry reaches its creator, its attendees
 * (until one rejects it with RemoveFromList) and, for company (C) and branch (B) entries, everyone;
 * the user's own leaves ("leaves" table, LeaveApi) come with the month as type L.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import static standin.IntranetServer.Reply;

public class CalendarApi implements IntranetServer.Api {
    @Override
    public void register(final IntranetServer s) {
        s.route("GET", "/mintranet/api/Calendar/Month/List", call -> {
            JsonObject user = call.user();
            String from = call.param("FromDate", "0000");
            String to = call.param("ToDate", "9999");
            String lastUpdated = call.param("LastUpdated", "2000-01-01T00:00:00Z").toUpperCase();
            JsonArray items = new JsonArray();
            for (JsonElement e : s.table("calendars")) {
                JsonObject entry = e.getAsJsonObject();
                if (visible(entry, user) && overlaps(entry.get("CalendarFrom"), entry.get("CalendarTo"), from, to)
                        && entry.get("UpdatedDate").getAsString().compareTo(lastUpdated) > 0) {
                    items.add(view(s, entry, user));
                }
            }
            for (JsonElement e : s.table("leaves")) {
                JsonObject leave = e.getAsJsonObject();
                if (leave.get("EmployeeId").getAsInt() == user.get("Id").getAsInt() && overlaps(leave.get("LeaveFrom"), leave.get("LeaveTo"), from, to)
                        && !leave.get("Status").getAsString().matches("(?i)cancelled|rejected")) {
                    JsonObject entry = new JsonObject();
                    entry.add("Id", leave.get("Id"));
                    entry.addProperty("Type", "L");
                    entry.add("Title", leave.get("Type"));
                    entry.addProperty("AllDay", true);
                    entry.add("CalendarFrom", leave.get("LeaveFrom"));
                    entry.add("CalendarTo", leave.get("LeaveTo"));
                    entry.addProperty("Status", "active");
                    entry.addProperty("CreateById", leave.get("EmployeeId").getAsString());
                    entry.add("CreateByName", leave.get("Name"));
                    entry.add("Attendees", new JsonArray());
                    items.add(entry);
                }
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("LastUpdate", IntranetServer.now());
            answer.addProperty("PageNo", 1);
            answer.addProperty("NoPerPage", items.size());
            answer.addProperty("NoOfRecords", items.size());
            answer.addProperty("NoOfPage", 1);
            answer.add("items", items);
            return Reply.json(answer);
        });

        s.route("GET", "/mintranet/api/Calendar/(\\d+)", call -> Reply.json(view(s, visibleEntry(s, call), call.user())));

        s.route("POST", "/mintranet/api/Calendar", call -> {
            JsonObject user = call.user();
            JsonObject entry = new JsonObject();
            int id = 1;
            for (JsonElement e : s.table("calendars")) {
                id = Math.max(id, e.getAsJsonObject().get("Id").getAsInt() + 1);
            }
            entry.addProperty("Id", id);
            entry.addProperty("Type", "P");
            entry.addProperty("Status", "active");
            entry.addProperty("CreateById", user.get("Id").getAsString());
            entry.add("CreateByName", user.get("Name"));
            entry.add("Attendees", new JsonArray());
            write(s, entry, call.form(), user);
            s.table("calendars").add(entry);
            return Reply.json(idOf(entry));
        });

        s.route("PUT", "/mintranet/api/Calendar", call -> {
            JsonObject user = call.user();
            Map<String, String> form = call.form();
            JsonObject entry = ownEntry(s, form.getOrDefault("Id", ""), user);
            write(s, entry, form, user);
            return Reply.json(idOf(entry));
        });

        s.route("PUT", "/mintranet/api/Calendar/Attendees/Attend", call -> {
            JsonObject attendee = ownAttendance(s, call);
            attendee.addProperty("Status", "attend");
            attendee.addProperty("Reminder", call.param("Reminder", null));
            attendee.addProperty("RemoveFromList", false);
            return Reply.json(new JsonObject());
        });

        s.route("PUT", "/mintranet/api/Calendar/Attendees/Rejected", call -> {
            JsonObject attendee = ownAttendance(s, call);
            attendee.addProperty("Status", "reject");
            attendee.addProperty("RemoveFromList", Boolean.parseBoolean(call.param("RemoveFromList", "false")));
            return Reply.json(new JsonObject());
        });

        s.route("PUT", "/mintranet/api/Calendar/Reinvite", call -> {
            Map<String, String> form = call.form();
            JsonObject entry = ownEntry(s, form.getOrDefault("Id", ""), call.user());
            JsonObject attendee = IntranetServer.find(entry.getAsJsonArray("Attendees"), "EmployeeId", form.getOrDefault("Attendees", ""));
            if (attendee == null) {
                throw new IntranetServer.Refused(Reply.error(404, "The employee is not invited to this calendar."));
            }
            attendee.addProperty("Status", "pending");
            attendee.addProperty("RemoveFromList", false);
            entry.addProperty("UpdatedDate", IntranetServer.now());
            return Reply.json(new JsonObject());
        });

        // Remove=true takes the entry away; otherwise it stays, cancelled (inactive).
        s.route("DELETE", "/mintranet/api/Calendar/(\\d+)", call -> {
            JsonObject entry = ownEntry(s, call.group(1), call.user());
            if (Boolean.parseBoolean(call.param("Remove", "false"))) {
                s.table("calendars").remove(entry);
            } else {
                entry.addProperty("Status", "inactive");
                entry.addProperty("UpdatedDate", IntranetServer.now());
            }
            return Reply.json(new JsonObject());
        });
    }

    /** The form's fields (Title, Description, AllDay, CalendarFrom, CalendarTo, Location, Reminder, Attendees[i]) on the entry. */
    private static void write(IntranetServer s, JsonObject entry, Map<String, String> form, JsonObject user) {
        for (String field : new String[]{"Title", "Description", "CalendarFrom", "CalendarTo", "Location"}) {
            entry.addProperty(field, form.getOrDefault(field, ""));
        }
        entry.addProperty("AllDay", Boolean.parseBoolean(form.get("AllDay")));
        entry.addProperty("Reminder", form.get("Reminder"));
        entry.addProperty("UpdateById", user.get("Id").getAsString());
        entry.add("UpdateByName", user.get("Name"));
        entry.addProperty("UpdatedDate", IntranetServer.now());
        // Who stays invited keeps their answer; who is new is pending.
        JsonArray old = entry.getAsJsonArray("Attendees");
        JsonArray attendees = new JsonArray();
        for (Map.Entry<String, String> field : form.entrySet()) {
            if (field.getKey().startsWith("Attendees[") && !field.getValue().isEmpty()) {
                JsonObject attendee = IntranetServer.find(old, "EmployeeId", field.getValue());
                if (attendee == null) {
                    JsonObject employee = IntranetServer.find(s.table("employees"), "Id", field.getValue());
                    attendee = new JsonObject();
                    attendee.add("EmployeeId", employee.get("Id"));
                    attendee.add("EmployeyName", employee.get("Name"));
                    attendee.addProperty("Status", "pending");
                    attendee.add("Reminder", null);
                }
                attendees.add(attendee);
            }
        }
        entry.add("Attendees", attendees);
    }

    /** The user's invitations to active entries that are still unanswered (the dashboard's counter). */
    static int pending(IntranetServer s, JsonObject user) {
        int count = 0;
        for (JsonElement e : s.table("calendars")) {
            JsonObject attendee = IntranetServer.find(e.getAsJsonObject().getAsJsonArray("Attendees"), "EmployeeId", user.get("Id").getAsString());
            if (attendee != null && attendee.get("Status").getAsString().equals("pending")
                    && e.getAsJsonObject().get("Status").getAsString().equals("active")) {
                count++;
            }
        }
        return count;
    }

    private static boolean visible(JsonObject entry, JsonObject user) {
        if (entry.get("CreateById").getAsString().equals(user.get("Id").getAsString()) || !entry.get("Type").getAsString().equals("P")) {
            return true;
        }
        JsonObject attendee = IntranetServer.find(entry.getAsJsonArray("Attendees"), "EmployeeId", user.get("Id").getAsString());
        return attendee != null && !(attendee.has("RemoveFromList") && attendee.get("RemoveFromList").getAsBoolean());
    }

    /** Whether the time span meets the range (UTC texts, compared on their first 19 characters). */
    private static boolean overlaps(JsonElement start, JsonElement end, String from, String to) {
        return start.getAsString().substring(0, 19).compareTo(to.length() < 19 ? to : to.substring(0, 19)) <= 0
                && end.getAsString().substring(0, 19).compareTo(from.length() < 19 ? from : from.substring(0, 19)) >= 0;
    }

    /** The entry as the user gets it: new until the user, not its creator, has read it. */
    private static JsonObject view(IntranetServer s, JsonObject entry, JsonObject user) {
        JsonObject view = entry.deepCopy();
        view.addProperty("NewCreate", !entry.get("CreateById").getAsString().equals(user.get("Id").getAsString())
                && !TrackingApi.tracked(s, user, "calendar", "read", entry.get("Id").getAsString()));
        return view;
    }

    private static JsonObject visibleEntry(IntranetServer s, IntranetServer.Call call) throws IntranetServer.Refused {
        JsonObject entry = IntranetServer.find(s.table("calendars"), "Id", call.group(1));
        if (entry == null || !visible(entry, call.user())) {
            throw new IntranetServer.Refused(Reply.error(404, "The calendar was not found."));
        }
        return entry;
    }

    /** An entry the user created; any other is refused. */
    private static JsonObject ownEntry(IntranetServer s, String id, JsonObject user) throws IntranetServer.Refused {
        JsonObject entry = IntranetServer.find(s.table("calendars"), "Id", id);
        if (entry == null) {
            throw new IntranetServer.Refused(Reply.error(404, "The calendar was not found."));
        }
        if (!entry.get("CreateById").getAsString().equals(user.get("Id").getAsString())) {
            throw new IntranetServer.Refused(Reply.error(403, "Only the creator can change this calendar."));
        }
        return entry;
    }

    /** The signed-in user's invitation to the entry of the query's id. */
    private static JsonObject ownAttendance(IntranetServer s, IntranetServer.Call call) throws IntranetServer.Refused {
        JsonObject user = call.user();
        JsonObject entry = IntranetServer.find(s.table("calendars"), "Id", call.param("id", ""));
        JsonObject attendee = entry == null ? null : IntranetServer.find(entry.getAsJsonArray("Attendees"), "EmployeeId", user.get("Id").getAsString());
        if (attendee == null) {
            throw new IntranetServer.Refused(Reply.error(404, "The calendar was not found."));
        }
        entry.addProperty("UpdatedDate", IntranetServer.now());
        return attendee;
    }

    private static JsonObject idOf(JsonObject entry) {
        JsonObject answer = new JsonObject();
        answer.add("Id", entry.get("Id"));
        return answer;
    }
}
