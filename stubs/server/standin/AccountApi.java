/*
 * Stand-in (stubs/): sign-in, devices, the server's texts and switches, and the employee record of
 * the signed-in user.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Date;
import java.util.Map;

import static standin.IntranetServer.Reply;

public class AccountApi implements IntranetServer.Api {
    private static final long TOKEN_LIFE_SECONDS = 14 * 24 * 3600;

    @Override
    public void register(final IntranetServer s) {
        // OAuth password grant: a bearer token for an employee of the data.
        s.route("POST", "/mintranet/Token", call -> {
            Map<String, String> form = call.form();
            JsonObject employee = s.employeeByEmail(form.getOrDefault("username", ""));
            if (!"password".equals(form.get("grant_type")) || employee == null
                    || !employee.get("Password").getAsString().equals(form.get("password"))) {
                JsonObject error = new JsonObject();
                error.addProperty("error", "invalid_grant");
                error.addProperty("error_description", "The user name or password is incorrect.");
                return Reply.json(400, error);
            }
            Date issued = new Date();
            JsonObject token = new JsonObject();
            token.addProperty("access_token", s.issueToken(employee.get("Email").getAsString()));
            token.addProperty("token_type", "bearer");
            token.addProperty("expires_in", TOKEN_LIFE_SECONDS);
            token.addProperty("userName", employee.get("Email").getAsString());
            token.addProperty(".issued", IntranetServer.utc("EEE, d MMM yyyy HH:mm:ss z").format(issued));
            token.addProperty(".expires", IntranetServer.utc("EEE, d MMM yyyy HH:mm:ss z").format(new Date(issued.getTime() + TOKEN_LIFE_SECONDS * 1000)));
            return Reply.json(token);
        });

        s.route("GET", "/mintranet/api/Employee/EmployeeId", call -> {
            call.user();
            String email = call.param("email", "");
            JsonObject employee = s.employeeByEmail(email);
            if (employee == null && !email.equals("*")) {
                return Reply.error(404, "No employee has this e-mail.");
            }
            JsonObject answer = new JsonObject();
            // With the employee's sale targets ("*": every employee's), which Sales reads here.
            JsonArray targets = new JsonArray();
            for (JsonElement e : s.table("employees")) {
                if (email.equals("*") || e == employee) {
                    targets.addAll(e.getAsJsonObject().getAsJsonArray("SaleTargetList"));
                }
            }
            if (employee != null) {
                answer.add("employeeId", employee.get("Id"));
            }
            answer.add("SaleTargetList", targets);
            return Reply.json(answer);
        });

        s.route("GET", "/mintranet/api/Employee/(\\d+)", call -> {
            JsonObject user = call.user();
            JsonObject employee = IntranetServer.find(s.table("employees"), "Id", call.group(1));
            return employee == null ? Reply.error(404, "The employee was not found.") : Reply.json(EmployeeApi.record(s, user, employee));
        });

        s.route("POST", "/mintranet/api/Employee/ForgetPassword", call -> {
            String email = call.form().getOrDefault("Email", "");
            if (s.employeeByEmail(email) == null) {
                return Reply.error(400, "This e-mail is not registered.");
            }
            JsonObject mail = new JsonObject();
            mail.addProperty("To", email);
            mail.addProperty("Subject", "Reset your password");
            mail.addProperty("SentDate", IntranetServer.now());
            s.table("outbox").add(mail);
            JsonObject answer = new JsonObject();
            answer.addProperty("Message", "We have sent you the reset password link.");
            return Reply.json(answer);
        });

        // The push token of a device of the signed-in employee.
        s.route("POST", "/mintranet/api/Device", call -> {
            call.user();
            Map<String, String> form = call.form();
            JsonArray devices = s.table("devices");
            JsonObject device = IntranetServer.find(devices, "Token", form.getOrDefault("Token", ""));
            if (device == null) {
                device = new JsonObject();
                devices.add(device);
            }
            for (Map.Entry<String, String> field : form.entrySet()) {
                device.addProperty(field.getKey(), field.getValue());
            }
            device.addProperty("RegisteredDate", IntranetServer.now());
            return Reply.json(systemCheck(s));
        });

        s.route("POST", "/mintranet/api/Account/Logout", call -> {
            call.user();
            String token = call.form().getOrDefault("Token", "");
            JsonArray devices = s.table("devices");
            JsonObject device = IntranetServer.find(devices, "Token", token);
            if (device != null) {
                devices.remove(device);
            }
            s.tokens.remove(call.headers.get("authorization").substring(7).trim());
            return Reply.json(new JsonObject());
        });

        // The signed-in user's own record: phone number, reminder flag and photo (multipart).
        s.route("PUT", "/mintranet/api/Account", call -> {
            JsonObject user = call.user();
            Map<String, IntranetServer.Part> parts = call.multipart();
            if (parts.containsKey("ContactNo")) {
                user.addProperty("ContactNo", parts.get("ContactNo").text());
            }
            if (parts.containsKey("ReceiveReminder")) {
                user.addProperty("ReceiveReminder", parts.get("ReceiveReminder").text());
            }
            IntranetServer.Part photo = parts.get("FileImage");
            if (photo != null && photo.fileName != null) {
                user.addProperty("ProfileImage", s.keepFile(photo.fileName, photo.bytes));
            }
            user.addProperty("LastUpdated", IntranetServer.now());
            return Reply.json(publicRecord(user));
        });

        s.route("POST", "/mintranet/api/Account/ChangePassword", call -> {
            JsonObject user = call.user();
            Map<String, String> form = call.form();
            String newPassword = form.getOrDefault("NewPassword", "");
            if (!user.get("Password").getAsString().equals(form.get("OldPassword"))) {
                return Reply.error(400, "Incorrect password.");
            } else if (!newPassword.equals(form.get("ConfirmPassword"))) {
                return Reply.error(400, "The new password and confirmation password do not match.");
            } else if (newPassword.length() < 6) {
                return Reply.error(400, "The new password must be at least 6 characters long.");
            }
            user.addProperty("Password", newPassword);
            return Reply.json(publicRecord(user));
        });

        // The dashboard's counters: what the signed-in user has not read yet, module by module.
        s.route("GET", "/mintranet/api/Account/indicator", call -> {
            JsonObject user = call.user();
            JsonObject counters = new JsonObject();
            counters.addProperty("newsModule", unread(s, user, "news", s.table("news")));
            counters.addProperty("eventModule", unread(s, user, "event", s.table("events")));
            counters.addProperty("galleryModule", unread(s, user, "gallery", s.table("albums")));
            counters.addProperty("downloadModule", unread(s, user, "download", s.table("downloads")));
            counters.addProperty("catalogueModule", unread(s, user, "product", s.table("products")));
            JsonArray leaves = new JsonArray();
            for (JsonElement e : s.table("leaves")) {
                int employee = e.getAsJsonObject().get("EmployeeId").getAsInt();
                if (employee == user.get("Id").getAsInt() || LeaveApi.above(s, user, employee)) {
                    leaves.add(e);
                }
            }
            counters.addProperty("leaveModule", unread(s, user, "leave", leaves));
            counters.addProperty("calendarModule", CalendarApi.pending(s, user));
            return Reply.json(counters);
        });

        s.route("GET", "/mintranet/api/System/Check/(\\d+)", call -> Reply.json(systemCheck(s)));
        s.route("GET", "/mintranet/api/System/Message", call -> Reply.json(s.table("messages")));
        s.route("GET", "/mintranet/api/System/Setting", call -> Reply.json(s.table("settings")));
    }

    /** The rows of the section that the user has no read tracked for. */
    private static int unread(IntranetServer s, JsonObject user, String section, JsonArray rows) {
        int count = 0;
        for (JsonElement row : rows) {
            if (!TrackingApi.tracked(s, user, section, "read", row.getAsJsonObject().get("Id").getAsString())) {
                count++;
            }
        }
        return count;
    }

    /** When the texts and the switches last changed: the newest UpdatedDate of each. */
    static JsonObject systemCheck(IntranetServer s) {
        JsonObject check = new JsonObject();
        check.addProperty("MessageLastUpdate", newest(s.table("messages")));
        check.addProperty("SettingLastUpdate", newest(s.table("settings")));
        return check;
    }

    private static String newest(JsonArray rows) {
        String newest = "2000-01-01T00:00:00Z";
        for (JsonElement row : rows) {
            String updated = row.getAsJsonObject().get("UpdatedDate").getAsString();
            if (updated.compareTo(newest) > 0) {
                newest = updated;
            }
        }
        return newest;
    }

    /** The employee record as the API sends it: all but the password. */
    static JsonObject publicRecord(JsonObject employee) {
        JsonObject copy = employee.deepCopy();
        copy.remove("Password");
        return copy;
    }
}
