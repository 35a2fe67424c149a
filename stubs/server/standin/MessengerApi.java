/*
 * Stand-in (stubs/): the messenger API (api/Messenger/..., Employee/ByOXUser, the chat picture
 * upload). Groups are rows of "messengerGroups" (GroupId, GroupName, GroupImage, CreateBy,
 * CreateDate, UpdateBy, UpdateDate, IsDelete, Members: OX users); messages are rows of
 * "messengerMessages" (MessageId, Thread, GroupId, GroupName, IsGroup, IsImage, IsDelete,
 * IsGroupUpdate, MessageFrom, MessageTo, Message, SendDate, CreateDate, and the OX users it was
 * sent to (Recipients), who read it (ReadBy) and who cleared it (ClearedBy)). A message comes in
 * through POST Messenger/Send or over XMPP to the robot (XmppRobot), which hands it on.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static standin.IntranetServer.Reply;

public class MessengerApi implements IntranetServer.Api {
    private static final String API = "/mintranet/api/Messenger";

    @Override
    public void register(final IntranetServer s) {
        XmppRobot robot = new XmppRobot(s);
        robot.start();

        s.route("GET", API + "/ServerDate", call -> {
            call.user();
            JsonObject answer = new JsonObject();
            answer.addProperty("ServerDate", IntranetServer.now());
            return Reply.json(answer);
        });

        s.route("GET", "/mintranet/api/Employee/ByOXUser", call -> {
            call.user();
            if (call.query.keySet().stream().noneMatch(k -> k.toLowerCase().startsWith("oxuser["))) {
                return Reply.error(400, "The OXUser field is required.");
            }
            JsonArray items = new JsonArray();
            for (Map.Entry<String, String> p : call.query.entrySet()) {
                JsonObject employee = IntranetServer.find(s.table("employees"), "OXUser", p.getValue());
                if (p.getKey().toLowerCase().startsWith("oxuser[") && employee != null) {
                    items.add(AccountApi.publicRecord(employee));
                }
            }
            return Reply.json(page(items, 1, Math.max(1, items.size())));
        });

        // The signed-in user's conversations: the last message of each, with the unread count.
        s.route("GET", API + "/List", call -> {
            String me = ox(call.user());
            Map<String, JsonObject> last = new LinkedHashMap<>();
            Map<String, Integer> unread = new LinkedHashMap<>();
            for (JsonObject m : visible(s, me)) {
                String key = bool(m, "IsGroup") ? "group " + m.get("GroupId").getAsString()
                        : (me.equals(m.get("MessageFrom").getAsString()) ? m.get("MessageTo") : m.get("MessageFrom")).getAsString();
                last.put(key, m);
                unread.merge(key, isUnread(m, me) ? 1 : 0, Integer::sum);
            }
            JsonArray items = new JsonArray();
            for (Map.Entry<String, JsonObject> e : last.entrySet()) {
                JsonObject item = item(e.getValue());
                item.addProperty("UnreadCount", unread.get(e.getKey()));
                items.add(item);
            }
            return Reply.json(page(newestFirst(items), pageNo(call), perPage(call)));
        });

        s.route("GET", API + "/History", call -> {
            String me = ox(call.user());
            String other = call.param("oxuser", "");
            JsonArray items = new JsonArray();
            for (JsonObject m : visible(s, me)) {
                if (!bool(m, "IsGroup") && (m.get("MessageFrom").getAsString().equals(other) || m.get("MessageTo").getAsString().equals(other))) {
                    items.add(item(m));
                }
            }
            return Reply.json(page(newestFirst(items), pageNo(call), perPage(call)));
        });

        s.route("GET", API + "/Group/History", call -> {
            String me = ox(call.user());
            String groupId = call.param("groupId", "");
            JsonArray items = new JsonArray();
            for (JsonObject m : visible(s, me)) {
                if (bool(m, "IsGroup") && m.get("GroupId").getAsString().equals(groupId)) {
                    items.add(item(m));
                }
            }
            return Reply.json(page(newestFirst(items), pageNo(call), perPage(call)));
        });

        // Marks the conversation with a person ({"OxUser"}) or a group ({"GroupId"}) read.
        s.route("PUT", API + "/UpdateRead", call -> {
            String me = ox(call.user());
            JsonObject body = call.json();
            for (JsonObject m : visible(s, me)) {
                boolean ofGroup = body.has("GroupId") && bool(m, "IsGroup") && m.get("GroupId").getAsString().equals(body.get("GroupId").getAsString());
                boolean ofUser = body.has("OxUser") && !bool(m, "IsGroup") && m.get("MessageFrom").getAsString().equals(body.get("OxUser").getAsString());
                if ((ofGroup || ofUser) && isUnread(m, me)) {
                    m.getAsJsonArray("ReadBy").add(me);
                }
            }
            return Reply.json(new JsonObject());
        });

        // Clears a group's chat for the signed-in user.
        s.route("POST", API + "/ClearChat", call -> {
            String me = ox(call.user());
            String groupId = call.json().get("GroupId").getAsString();
            for (JsonObject m : visible(s, me)) {
                if (bool(m, "IsGroup") && m.get("GroupId").getAsString().equals(groupId)) {
                    m.getAsJsonArray("ClearedBy").add(me);
                }
            }
            return Reply.json(new JsonObject());
        });

        // The groups the signed-in user is a member of.
        s.route("GET", API + "/Group", call -> {
            String me = ox(call.user());
            JsonArray items = new JsonArray();
            for (JsonElement e : s.table("messengerGroups")) {
                JsonObject g = e.getAsJsonObject();
                if (!bool(g, "IsDelete") && members(g).contains(me)) {
                    JsonObject item = new JsonObject();
                    item.add("Id", g.get("GroupId"));
                    item.add("Name", g.get("GroupName"));
                    item.add("Image", g.get("GroupImage"));
                    for (String key : new String[]{"CreateBy", "CreateDate", "UpdateBy", "UpdateDate"}) {
                        item.add(key, g.get(key));
                    }
                    items.add(item);
                }
            }
            return Reply.json(page(items, 1, Math.max(1, items.size())));
        });

        // A new group of the members given (the creator among them): its id.
        s.route("POST", API + "/Group", call -> {
            String me = ox(call.user());
            Map<String, String> form = call.form();
            if (form.getOrDefault("GroupName", "").trim().isEmpty()) {
                return Reply.error(400, "The group name is required.");
            }
            JsonArray groups = s.table("messengerGroups");
            int id = 1;
            for (JsonElement e : groups) {
                id = Math.max(id, e.getAsJsonObject().get("GroupId").getAsInt() + 1);
            }
            JsonObject g = new JsonObject();
            g.addProperty("GroupId", String.valueOf(id));
            g.addProperty("GroupName", form.get("GroupName"));
            g.addProperty("GroupImage", "");
            g.addProperty("CreateBy", me);
            g.addProperty("CreateDate", IntranetServer.now());
            g.addProperty("UpdateBy", me);
            g.addProperty("UpdateDate", IntranetServer.now());
            g.addProperty("IsDelete", false);
            g.add("Members", new JsonArray());
            addMembers(s, g, form);
            if (!members(g).contains(me)) {
                g.getAsJsonArray("Members").add(me);
            }
            groups.add(g);
            // The id alone, as the app reads the answer (a JSON number).
            return Reply.json(id);
        });

        // A group's name and picture (multipart from the app's picture upload, or a form).
        s.route("PUT", API + "/Group", call -> {
            String me = ox(call.user());
            Map<String, IntranetServer.Part> parts = call.multipart();
            JsonObject g = memberGroup(s, me, parts.containsKey("GroupId") ? parts.get("GroupId").text() : "");
            if (parts.containsKey("GroupName")) {
                g.addProperty("GroupName", parts.get("GroupName").text());
            }
            IntranetServer.Part image = parts.get("GroupImage");
            if (image != null && image.fileName != null) {
                g.addProperty("GroupImage", s.keepFile(image.fileName, image.bytes));
            }
            g.addProperty("UpdateBy", me);
            g.addProperty("UpdateDate", IntranetServer.now());
            return Reply.json(new JsonObject());
        });

        // Closes a group (its creator only).
        s.route("DELETE", API + "/Group", call -> {
            String me = ox(call.user());
            JsonObject g = memberGroup(s, me, call.param("GroupId", ""));
            if (!g.get("CreateBy").getAsString().equals(me)) {
                return Reply.error(403, "Only the creator of the group can close it.");
            }
            g.addProperty("IsDelete", true);
            return Reply.json(new JsonObject());
        });

        s.route("DELETE", API + "/Group/Quit", call -> {
            String me = ox(call.user());
            removeMember(memberGroup(s, me, call.param("GroupId", "")), me);
            return Reply.json(new JsonObject());
        });

        s.route("GET", API + "/Group/Member", call -> {
            String me = ox(call.user());
            JsonObject g = memberGroup(s, me, call.param("GroupId", ""));
            JsonArray items = new JsonArray();
            for (String member : members(g)) {
                JsonObject employee = IntranetServer.find(s.table("employees"), "OXUser", member);
                JsonObject item = new JsonObject();
                item.addProperty("Id", items.size() + 1);
                item.add("GroupId", g.get("GroupId"));
                item.add("GroupName", g.get("GroupName"));
                item.add("GroupImage", g.get("GroupImage"));
                item.addProperty("OXUser", member);
                item.add("Name", employee == null ? null : employee.get("Name"));
                item.add("ProfileImage", employee == null ? null : employee.get("ProfileImage"));
                item.add("CreateBy", g.get("CreateBy"));
                item.add("CreateDate", g.get("CreateDate"));
                items.add(item);
            }
            return Reply.json(page(items, 1, Math.max(1, items.size())));
        });

        s.route("POST", API + "/Group/Member", call -> {
            String me = ox(call.user());
            Map<String, String> form = call.form();
            addMembers(s, memberGroup(s, me, form.getOrDefault("GroupId", "")), form);
            return Reply.json(new JsonObject());
        });

        s.route("DELETE", API + "/Group/Member", call -> {
            String me = ox(call.user());
            removeMember(memberGroup(s, me, call.param("GroupId", "")), call.param("OXUser", ""));
            return Reply.json(new JsonObject());
        });

        // Tells the group's other members that the group changed.
        s.route("PUT", API + "/Group/Notification", call -> {
            JsonObject user = call.user();
            JsonObject g = memberGroup(s, ox(user), call.form().getOrDefault("GroupId", ""));
            JsonObject subject = chatSubject(g, ox(user));
            subject.addProperty("isgroupupdate", true);
            robot.deliver(others(g, ox(user)), UUID.randomUUID().toString(), subject.toString(), user.get("Name").getAsString() + " updated the group");
            return Reply.json(new JsonObject());
        });

        // A group message of the chat: kept, and handed on over XMPP to the other members.
        s.route("POST", API + "/Send", call -> {
            String me = ox(call.user());
            Map<String, String> form = call.form();
            JsonObject g = memberGroup(s, me, form.getOrDefault("GroupId", ""));
            if (bool(g, "IsDelete")) {
                return Reply.error(400, "The group is closed.");
            }
            JsonObject subject = chatSubject(g, me);
            subject.addProperty("isimage", "1".equals(form.get("IsImage")));
            subject.addProperty("version", 1);
            String id = form.getOrDefault("MessageUUID", UUID.randomUUID().toString());
            robot.deliver(keep(s, subject, id, form.getOrDefault("Message", "")), id, subject.toString(), form.getOrDefault("Message", ""));
            return Reply.json(new JsonObject());
        });

        // A chat picture: stored, its link answered.
        IntranetServer.Handler upload = call -> {
            call.user();
            IntranetServer.Part file = call.multipart().get("FileImage");
            if (file == null || file.fileName == null) {
                return Reply.error(400, "No image was sent.");
            }
            return Reply.json(s.keepFile(file.fileName, file.bytes));
        };
        s.route("POST", API + "/UploadFile", upload);
        s.route("POST", "/api/Messenger/UploadFile", upload);
    }

    /**
     * Keeps a message, from the messenger's subject JSON (msgfrom/msgto, or from for the chat's
     * group messages), and answers the OX users it goes to: the addressee, or the group's other
     * members.
     */
    static List<String> keep(IntranetServer s, JsonObject subject, String id, String body) {
        boolean isGroup = bool(subject, "isgroup");
        String from = subject.has("msgfrom") ? subject.get("msgfrom").getAsString() : subject.get("from").getAsString();
        List<String> to = new ArrayList<>();
        String groupId = isGroup ? subject.get("groupid").getAsString() : "";
        JsonObject group = isGroup ? IntranetServer.find(s.table("messengerGroups"), "GroupId", groupId) : null;
        if (isGroup) {
            if (group == null) {
                return to;
            }
            to.addAll(others(group, from));
        } else {
            to.add(subject.get("msgto").getAsString());
        }
        JsonObject m = new JsonObject();
        m.addProperty("MessageId", id);
        m.addProperty("Thread", id);
        m.addProperty("GroupId", groupId);
        m.addProperty("GroupName", isGroup ? group.get("GroupName").getAsString() : "");
        m.addProperty("IsGroup", isGroup);
        m.addProperty("IsImage", bool(subject, "isimage"));
        m.addProperty("IsDelete", bool(subject, "isdelete"));
        m.addProperty("IsGroupUpdate", bool(subject, "isgroupupdate"));
        m.addProperty("MessageFrom", from);
        m.addProperty("MessageTo", isGroup ? groupId : to.get(0));
        m.addProperty("Message", body);
        m.addProperty("SendDate", subject.has("senddate") ? subject.get("senddate").getAsString() : IntranetServer.now());
        m.addProperty("CreateDate", IntranetServer.now());
        JsonArray recipients = new JsonArray();
        recipients.add(from);
        to.forEach(recipients::add);
        m.add("Recipients", recipients);
        JsonArray readBy = new JsonArray();
        readBy.add(from);
        m.add("ReadBy", readBy);
        m.add("ClearedBy", new JsonArray());
        s.table("messengerMessages").add(m);
        return to;
    }

    private static JsonObject chatSubject(JsonObject group, String from) {
        JsonObject subject = new JsonObject();
        subject.addProperty("isgroup", true);
        subject.addProperty("isimage", false);
        subject.add("groupname", group.get("GroupName"));
        subject.add("groupid", group.get("GroupId"));
        subject.addProperty("from", from);
        subject.addProperty("senddate", IntranetServer.now());
        return subject;
    }

    private static String ox(JsonObject employee) {
        return employee.get("OXUser").getAsString();
    }

    private static boolean bool(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsBoolean();
    }

    static List<String> members(JsonObject group) {
        List<String> members = new ArrayList<>();
        group.getAsJsonArray("Members").forEach(e -> members.add(e.getAsString()));
        return members;
    }

    private static List<String> others(JsonObject group, String me) {
        List<String> others = members(group);
        others.remove(me);
        return others;
    }

    /** The group, if the user is one of its members; else the call is refused. */
    private static JsonObject memberGroup(IntranetServer s, String me, String groupId) throws IntranetServer.Refused {
        JsonObject g = IntranetServer.find(s.table("messengerGroups"), "GroupId", groupId);
        if (g == null || !members(g).contains(me)) {
            throw new IntranetServer.Refused(Reply.error(404, "You are not a member of this group."));
        }
        return g;
    }

    /** Adds the OXUsers[i] of the form who are employees and not yet members. */
    private static void addMembers(IntranetServer s, JsonObject group, Map<String, String> form) {
        for (Map.Entry<String, String> e : form.entrySet()) {
            if (e.getKey().startsWith("OXUsers[") && IntranetServer.find(s.table("employees"), "OXUser", e.getValue()) != null
                    && !members(group).contains(e.getValue())) {
                group.getAsJsonArray("Members").add(e.getValue());
            }
        }
    }

    private static void removeMember(JsonObject group, String oxUser) {
        JsonArray members = group.getAsJsonArray("Members");
        for (int i = 0; i < members.size(); i++) {
            if (members.get(i).getAsString().equals(oxUser)) {
                members.remove(i);
                return;
            }
        }
    }

    /** The messages the user was among the senders or addressees of, and did not clear, oldest first. */
    private static List<JsonObject> visible(IntranetServer s, String me) {
        List<JsonObject> messages = new ArrayList<>();
        for (JsonElement e : s.table("messengerMessages")) {
            JsonObject m = e.getAsJsonObject();
            if (contains(m.getAsJsonArray("Recipients"), me) && !contains(m.getAsJsonArray("ClearedBy"), me)) {
                messages.add(m);
            }
        }
        messages.sort(Comparator.comparing(m -> m.get("SendDate").getAsString()));
        return messages;
    }

    private static boolean isUnread(JsonObject m, String me) {
        return !contains(m.getAsJsonArray("ReadBy"), me);
    }

    private static boolean contains(JsonArray array, String value) {
        for (JsonElement e : array) {
            if (e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    /** A message as the API sends it, without the server's own fields. */
    private static JsonObject item(JsonObject m) {
        JsonObject item = m.deepCopy();
        item.remove("Recipients");
        item.remove("ReadBy");
        item.remove("ClearedBy");
        return item;
    }

    private static JsonArray newestFirst(JsonArray items) {
        List<JsonElement> list = new ArrayList<>();
        items.forEach(list::add);
        list.sort(Comparator.comparing((JsonElement e) -> e.getAsJsonObject().get("SendDate").getAsString()).reversed());
        JsonArray sorted = new JsonArray();
        list.forEach(sorted::add);
        return sorted;
    }

    private static int pageNo(IntranetServer.Call call) {
        return number(call.param("PageNo", ""), 1);
    }

    private static int perPage(IntranetServer.Call call) {
        return number(call.param("NoPerPage", ""), 20);
    }

    /** A paging number as the app sends it; one it leaves unset ("null") takes the default. */
    private static int number(String text, int defaultValue) {
        return text.matches("\\d+") ? Math.max(1, Integer.parseInt(text)) : defaultValue;
    }

    /** One page of the items, as the API pages its lists. */
    private static JsonObject page(JsonArray all, int pageNo, int perPage) {
        JsonArray items = new JsonArray();
        for (int i = (pageNo - 1) * perPage; i < Math.min(all.size(), pageNo * perPage); i++) {
            items.add(all.get(i));
        }
        JsonObject page = new JsonObject();
        page.addProperty("LastUpdate", IntranetServer.now());
        page.addProperty("PageNo", pageNo);
        page.addProperty("NoPerPage", perPage);
        page.addProperty("NoOfPage", (all.size() + perPage - 1) / perPage);
        page.addProperty("NoOfRecords", all.size());
        page.add("items", items);
        return page;
    }
}
