/*
 * Stand-in (stubs/): the ownCloud WebDAV server of My Drive and the chat backup, at
 * /owncloud/remote.php/webdav on the drive host. Calls carry basic authentication with an
 * employee's e-mail and sign-in password. Each user's files are kept in a folder of their own
 * under a temporary folder, emptied when the data is reset. It answers PROPFIND (depth 0 or 1: a
 * 207 multistatus with the properties the client reads; ids are kept across MOVE), GET, PUT,
 * MKCOL, MOVE (an absolute Destination; Overwrite F refused when the target exists) and DELETE
 * (recursive). "//" in a path is read as "/".
 */
package standin;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static standin.IntranetServer.Call;
import static standin.IntranetServer.Reply;

public class DriveApi implements IntranetServer.Api {
    static final String WEBDAV = "/owncloud/remote.php/webdav";
    /** Each user's storage. */
    static final long QUOTA = 1L << 30;

    private final Path root;
    /** The data the files belong to: after a reset (new data) the drive starts empty. */
    private Object data;
    /** The oc:id of each file and folder, kept when it moves. */
    private final Map<Path, String> ids = new HashMap<>();
    private int lastId;

    public DriveApi() {
        try {
            root = Files.createTempDirectory("standin-drive");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Runtime.getRuntime().addShutdownHook(new Thread(() -> delete(root)));
    }

    @Override
    public void register(final IntranetServer s) {
        for (String method : new String[]{"PROPFIND", "GET", "PUT", "MKCOL", "MOVE", "DELETE"}) {
            s.route(method, Pattern.quote(WEBDAV) + "(/.*)?", call -> handle(s, call));
        }
    }

    private Reply handle(IntranetServer s, Call call) throws Exception {
        if (s.data != data) {
            data = s.data;
            ids.clear();
            delete(root);
            Files.createDirectories(root);
        }
        JsonObject user = basicUser(s, call);
        if (user == null) {
            return Reply.error(401, "No basic authentication of a user.").header("WWW-Authenticate", "Basic realm=\"ownCloud\"");
        }
        Path home = root.resolve(user.get("Email").getAsString().toLowerCase());
        Files.createDirectories(home);
        Path file = resolve(home, call.path);
        if (file == null) {
            return Reply.error(403, "Outside the user's folder.");
        }
        boolean exists = Files.exists(file);
        switch (call.method) {
            case "PROPFIND":
                if (!exists) {
                    return Reply.error(404, "File not found.");
                }
                // The request body is never read, so every PROPFIND returns this one property set,
                // while a WebDAV server such as ownCloud answers the properties the body names and
                // reports unknown ones in a 404 propstat.
                StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                        + "<d:multistatus xmlns:d=\"DAV:\" xmlns:oc=\"http://owncloud.org/ns\">");
                entry(xml, home, file, true);
                if (Files.isDirectory(file) && !"0".equals(call.headers.get("depth"))) {
                    for (Path child : children(file)) {
                        entry(xml, home, child, false);
                    }
                }
                xml.append("</d:multistatus>");
                return new Reply(207, "application/xml; charset=utf-8", xml.toString().getBytes(StandardCharsets.UTF_8));
            case "GET":
                if (!exists || Files.isDirectory(file)) {
                    return Reply.error(404, "File not found.");
                }
                return new Reply(200, contentType(file), Files.readAllBytes(file));
            case "PUT":
                if (!Files.isDirectory(file.getParent()) || Files.isDirectory(file)) {
                    return Reply.error(409, "The folder does not exist.");
                }
                // The upload is written with no quota check, while ownCloud refuses one that
                // exceeds the user's quota with 507 Insufficient Storage.
                Files.write(file, call.body);
                id(file);
                // The reply has an empty body and no ETag or OC-FileId header, while ownCloud
                // sends both after an upload.
                return status(exists ? 204 : 201);
            case "MKCOL":
                if (exists) {
                    return Reply.error(405, "The resource you tried to create already exists.");
                }
                if (!Files.isDirectory(file.getParent())) {
                    return Reply.error(409, "Parent node does not exist.");
                }
                Files.createDirectory(file);
                id(file);
                return status(201);
            case "MOVE":
                Path target = resolve(home, URI.create(call.headers.get("destination")).getPath());
                if (!exists || file.equals(home)) {
                    return Reply.error(404, "File not found.");
                }
                if (target == null || target.equals(home) || target.startsWith(file)) {
                    return Reply.error(403, "The destination is not allowed.");
                }
                boolean overwrite = Files.exists(target);
                if (overwrite && "F".equalsIgnoreCase(call.headers.get("overwrite"))) {
                    return Reply.error(412, "The destination node already exists.");
                }
                if (!Files.isDirectory(target.getParent())) {
                    return Reply.error(409, "The destination folder does not exist.");
                }
                delete(target);
                forget(target);
                Files.move(file, target);
                for (Path p : new ArrayList<>(ids.keySet())) {
                    if (p.startsWith(file)) {
                        ids.put(target.resolve(file.relativize(p)), ids.remove(p));
                    }
                }
                return status(overwrite ? 204 : 201);
            default: // DELETE
                if (!exists || file.equals(home)) {
                    return Reply.error(404, "File not found.");
                }
                delete(file);
                forget(file);
                return status(204);
        }
    }

    /** The employee whose e-mail and password the basic authentication carries, or null. */
    private static JsonObject basicUser(IntranetServer s, Call call) {
        String auth = call.headers.get("authorization");
        if (auth == null || !auth.regionMatches(true, 0, "Basic ", 0, 6)) {
            return null;
        }
        String pair = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
        int colon = pair.indexOf(':');
        JsonObject employee = colon < 0 ? null : s.employeeByEmail(pair.substring(0, colon));
        return employee != null && employee.get("Password").getAsString().equals(pair.substring(colon + 1)) ? employee : null;
    }

    /** The file of a request path (decoded) in the user's folder, or null outside it. */
    private static Path resolve(Path home, String requestPath) {
        String path = requestPath.substring(WEBDAV.length()).replaceAll("/+", "/");
        Path file = home.resolve(path.startsWith("/") ? path.substring(1) : path).normalize();
        return file.startsWith(home) ? file : null;
    }

    /** One response of the multistatus: the properties of a file or folder. */
    private void entry(StringBuilder xml, Path home, Path file, boolean listed) throws Exception {
        boolean folder = Files.isDirectory(file);
        String path = "/" + home.relativize(file).toString().replace(File.separatorChar, '/');
        if (folder && !path.endsWith("/")) {
            path += "/";
        }
        BasicFileAttributes attributes = Files.readAttributes(file, BasicFileAttributes.class);
        long modified = attributes.lastModifiedTime().toMillis();
        long size = folder ? size(file) : attributes.size();
        xml.append("<d:response><d:href>").append(escape(new URI(null, null, WEBDAV + path, null).toASCIIString()))
                .append("</d:href><d:propstat><d:prop>")
                .append("<d:getlastmodified>").append(IntranetServer.utc("EEE, dd MMM yyyy HH:mm:ss 'GMT'").format(new Date(modified))).append("</d:getlastmodified>")
                .append("<d:creationdate>").append(IntranetServer.utc("yyyy-MM-dd'T'HH:mm:ss'Z'").format(new Date(attributes.creationTime().toMillis()))).append("</d:creationdate>")
                .append("<d:getetag>\"").append(Long.toHexString(modified)).append(Long.toHexString(size)).append("\"</d:getetag>")
                .append("<d:resourcetype>").append(folder ? "<d:collection/>" : "").append("</d:resourcetype>");
        if (!folder) {
            xml.append("<d:getcontenttype>").append(escape(contentType(file))).append("</d:getcontenttype>")
                    .append("<d:getcontentlength>").append(size).append("</d:getcontentlength>");
        }
        xml.append("<oc:id>").append(id(file)).append("</oc:id>")
                .append("<oc:permissions>").append(folder ? "RDNVCK" : "RDNVW").append("</oc:permissions>")
                .append("<oc:size>").append(size).append("</oc:size>");
        if (listed && folder) {
            long used = size(home);
            // Used and available bytes are counted against the fixed 1 GiB of QUOTA for every
            // user, while ownCloud reports the quota set for the account.
            xml.append("<d:quota-used-bytes>").append(used).append("</d:quota-used-bytes>")
                    .append("<d:quota-available-bytes>").append(QUOTA - used).append("</d:quota-available-bytes>");
        }
        xml.append("</d:prop><d:status>HTTP/1.1 200 OK</d:status></d:propstat></d:response>");
    }

    private String id(Path file) {
        return ids.computeIfAbsent(file, p -> String.format("%08docstandin", ++lastId));
    }

    private void forget(Path file) {
        ids.keySet().removeIf(p -> p.startsWith(file));
    }

    private static List<Path> children(Path folder) throws IOException {
        try (Stream<Path> list = Files.list(folder)) {
            return list.sorted().collect(Collectors.toList());
        }
    }

    private static long size(Path folder) throws IOException {
        try (Stream<Path> all = Files.walk(folder)) {
            return all.filter(Files::isRegularFile).mapToLong(p -> p.toFile().length()).sum();
        }
    }

    private static String contentType(Path file) {
        String type = URLConnection.guessContentTypeFromName(file.getFileName().toString());
        return type == null ? "application/octet-stream" : type;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static Reply status(int status) {
        return new Reply(status, "text/plain", new byte[0]);
    }

    /** Deletes a file, or a folder with all it holds. */
    private static void delete(Path file) {
        try (Stream<Path> all = Files.walk(file)) {
            for (Path p : all.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) {
                Files.delete(p);
            }
        } catch (IOException e) {
            // already gone
        }
    }
}
