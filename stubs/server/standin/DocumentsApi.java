/*
 * Stand-in (stubs/): the download centre, the employee handbook and the product catalogue. Each is
 * a tree of folders and files ("downloads", "handbook", "products" tables: Id, Level = the Id of
 * the parent folder or 0, Type folder|file, Title, Description, FilePath, CreatedBy, CreatedDate,
 * and Sort for the handbook). A file's bytes are a row of the "files" table (Path, Content), served
 * at its FilePath; its size is counted from them. NewCreate is true while the viewer has not read
 * the item (tracking: section "download", or "product" for handbook and catalogue, as the app
 * sends it; their ids are kept apart in the data).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import static standin.IntranetServer.Reply;

public class DocumentsApi implements IntranetServer.Api {

    @Override
    public void register(final IntranetServer s) {
        tree(s, "DownloadCentre", "downloads", "download", "Id");
        tree(s, "Handbook", "handbook", "product", "Sort");
        tree(s, "ProductCatalog", "products", "product", "Id");
        s.route("GET", "/mintranet/files/(downloads|handbook|catalogue)/[^/]+", call -> {
            JsonObject file = IntranetServer.find(s.table("files"), "Path", call.path);
            if (file == null) {
                return Reply.error(404, "The file was not found.");
            }
            String name = call.path.toLowerCase(Locale.ENGLISH);
            String type = name.endsWith(".pdf") ? "application/pdf" : name.endsWith(".txt") ? "text/plain" : "application/octet-stream";
            return new Reply(200, type, content(file));
        });
    }

    /** GET api/{name}/{level}: one page of the level's items, changed since LastUpdated. */
    private static void tree(IntranetServer s, String name, String table, String section, String order) {
        s.route("GET", "/mintranet/api/" + name + "/(\\d+)", call -> {
            JsonObject user = call.user();
            String since = call.param("LastUpdated", "").toUpperCase(Locale.ENGLISH);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : s.table(table)) {
                JsonObject item = e.getAsJsonObject();
                if (item.get("Level").getAsString().equals(call.group(1)) && item.get("CreatedDate").getAsString().compareTo(since) > 0) {
                    rows.add(item);
                }
            }
            rows.sort(Comparator.comparingInt(item -> item.get(order).getAsInt()));
            int perPage = Integer.parseInt(call.param("NoPerPage", "10"));
            int pageNo = Integer.parseInt(call.param("PageNo", "1"));
            JsonArray items = new JsonArray();
            for (int i = (pageNo - 1) * perPage; i < Math.min(rows.size(), pageNo * perPage); i++) {
                JsonObject item = rows.get(i).deepCopy();
                JsonObject file = IntranetServer.find(s.table("files"), "Path", item.get("FilePath").getAsString().replaceFirst("^https?://[^/]+", ""));
                int bytes = file == null ? 0 : content(file).length;
                item.remove("Level");
                item.addProperty("FileSizeBytes", bytes);
                item.addProperty("FileSize", file == null ? "" : bytes < 1024 ? bytes + " B" : String.format(Locale.ENGLISH, "%.1f KB", bytes / 1024.0));
                item.addProperty("NewCreate", !TrackingApi.tracked(s, user, section, "read", item.get("Id").getAsString()));
                items.add(item);
            }
            JsonObject page = new JsonObject();
            page.addProperty("LastUpdate", IntranetServer.now());
            page.addProperty("NoOfRecords", rows.size());
            page.addProperty("NoOfPage", (rows.size() + perPage - 1) / perPage);
            page.add("items", items);
            return Reply.json(page);
        });
    }

    private static byte[] content(JsonObject file) {
        return file.get("Content").getAsString().getBytes(StandardCharsets.UTF_8);
    }
}
