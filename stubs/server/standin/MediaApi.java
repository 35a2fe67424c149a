/*
 * Stand-in (stubs/): events, news and the media gallery (api/Event, api/News, api/Gallery), and
 * the image and attachment files themselves (files/media/..., from stubs/files/media). Lists are
 * paged by NoPerPage/PageNo; with ReturnEmpty=true an answer holds no items when nothing in the
 * list changed after LastUpdated (the app keeps what it has). NewCreate is true while the user has
 * not read the item (no "read" row of its section in the tracking table).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.ParseException;
import java.util.Date;

import static standin.IntranetServer.Reply;

public class MediaApi implements IntranetServer.Api {
    private static final String DATE = "yyyy-MM-dd'T'HH:mm:ss";

    @Override
    public void register(final IntranetServer s) {
        s.route("GET", "/mintranet/api/Event", call -> page(s, call, "event", s.table("events")));
        s.route("GET", "/mintranet/api/Event/(\\d+)", call -> {
            JsonObject event = IntranetServer.find(s.table("events"), "Id", call.group(1));
            if (event == null) {
                return Reply.error(404, "The event was not found.");
            }
            return Reply.json(item(s, call.user(), "event", event));
        });
        s.route("GET", "/mintranet/api/News", call -> page(s, call, "news", s.table("news")));
        s.route("GET", "/mintranet/api/News/(\\d+)", call -> {
            JsonObject news = IntranetServer.find(s.table("news"), "Id", call.group(1));
            if (news == null) {
                return Reply.error(404, "The news was not found.");
            }
            return Reply.json(item(s, call.user(), "news", news));
        });
        s.route("GET", "/mintranet/api/Gallery", call -> page(s, call, "gallery", s.table("albums")));
        s.route("GET", "/mintranet/api/Gallery/(\\d+)", call -> {
            if (IntranetServer.find(s.table("albums"), "Id", call.group(1)) == null) {
                return Reply.error(404, "The album was not found.");
            }
            return page(s, call, null, rows(s.table("album_images"), "AlbumId", call.group(1)));
        });
        // The files themselves, as a web server serves them (the app's image loader sends no token).
        s.route("GET", "/mintranet/files/media/([\\w.-]+)", call -> {
            Path file = Paths.get(System.getProperty("standin.stubs", "stubs"), "files", "media", call.group(1));
            if (!Files.isRegularFile(file)) {
                return Reply.error(404, "The file was not found.");
            }
            return new Reply(200, "image/png", Files.readAllBytes(file));
        });
    }

    /** One page of the list, as the app's *Checking models read it. */
    private static Reply page(IntranetServer s, IntranetServer.Call call, String section, JsonArray list) throws Exception {
        JsonObject user = call.user();
        int total = list.size();
        int perPage = Integer.parseInt(call.param("NoPerPage", String.valueOf(Math.max(total, 1))));
        int pageNo = Integer.parseInt(call.param("PageNo", "1"));
        String lastUpdate = lastUpdate(list);
        JsonArray items = new JsonArray();
        if (!(Boolean.parseBoolean(call.param("ReturnEmpty", "false")) && !changedAfter(lastUpdate, call.param("LastUpdated", null)))) {
            for (int i = (pageNo - 1) * perPage; i >= 0 && i < Math.min(total, pageNo * perPage); i++) {
                items.add(section == null ? list.get(i) : item(s, user, section, list.get(i).getAsJsonObject()));
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("LastUpdate", lastUpdate);
        answer.addProperty("NoOfRecords", total);
        answer.addProperty("NoOfPage", (total + perPage - 1) / perPage);
        answer.add("items", items);
        return Reply.json(answer);
    }

    /** The item as the user sees it: its attachments, images or photo count, and whether it is new to them. */
    private static JsonObject item(IntranetServer s, JsonObject user, String section, JsonObject row) {
        JsonObject item = row.deepCopy();
        String id = row.get("Id").getAsString();
        if (section.equals("event")) {
            item.add("Attachments", rows(s.table("event_attachments"), "EventId", id));
        } else if (section.equals("news")) {
            JsonArray images = rows(s.table("news_images"), "NewsId", id);
            item.add("Images", images);
            item.addProperty("NoOfImage", images.size());
        } else {
            JsonArray photos = rows(s.table("album_images"), "AlbumId", id);
            item.addProperty("TotalImage", photos.size());
            for (JsonElement photo : photos) {
                if (photo.getAsJsonObject().get("IsDefault").getAsBoolean()) {
                    item.add("AlbumCover", photo.getAsJsonObject().get("PhotoSmall"));
                }
            }
        }
        item.addProperty("NewCreate", !TrackingApi.tracked(s, user, section, "read", id));
        return item;
    }

    private static JsonArray rows(JsonArray table, String key, String value) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : table) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                rows.add(e);
            }
        }
        return rows;
    }

    /** The latest UpdatedDate of the list (its CreatedDate where it has none). */
    private static String lastUpdate(JsonArray list) {
        String last = "2000-01-01T00:00:00Z";
        for (JsonElement e : list) {
            JsonObject row = e.getAsJsonObject();
            String date = (row.has("UpdatedDate") ? row.get("UpdatedDate") : row.get("CreatedDate")).getAsString();
            last = date.compareTo(last) > 0 ? date : last;
        }
        return last;
    }

    private static boolean changedAfter(String lastUpdate, String since) throws ParseException {
        if (since == null || since.length() < 19) {
            return true;
        }
        Date sinceDate = IntranetServer.utc(DATE).parse(since.substring(0, 19));
        return IntranetServer.utc(DATE).parse(lastUpdate.substring(0, 19)).after(sinceDate);
    }
}
