/*
 * Stand-in (stubs/) for the company's intranet web API (/mintranet/Token and /mintranet/api/...),
 * the upload server, the ownCloud WebDAV and the SAP SOAP service that the app talks to. It keeps
 * its data in memory, loaded at start from a JSON data file (default stubs/data.json), and does
 * the work of each endpoint the app calls on that data: the password grant issues bearer tokens
 * that later calls must carry, and what a call changes, later calls return. It listens on this
 * machine's loopback, HTTP on port 80 and HTTPS on port 443 (certificate in stubs/tls); stubs/hosts
 * points every host name the app uses at it.
 *
 *   java -cp <test class path> standin.IntranetServer [data.json] [httpPort] [httpsPort]
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class IntranetServer {
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** One endpoint family of the API: registers its routes. */
    public interface Api {
        void register(IntranetServer server);
    }

    /** The endpoint families, one per module. */
    static List<Api> apis() {
        List<Api> apis = new ArrayList<>();
        apis.add(new AccountApi());
        apis.add(new TrackingApi());
        apis.add(new MediaApi());
        apis.add(new DriveApi());
        apis.add(new LeaveApi());
        apis.add(new DocumentsApi());
        apis.add(new EmployeeApi());
        apis.add(new SapApi());
        apis.add(new CustomerVisitApi());
        apis.add(new CalendarApi());
        apis.add(new MessengerApi());
        return apis;
    }

    public interface Handler {
        Reply handle(Call call) throws Exception;
    }

    private static class Route {
        final String method;
        final Pattern path;
        final Handler handler;

        Route(String method, Pattern path, Handler handler) {
            this.method = method;
            this.path = path;
            this.handler = handler;
        }
    }

    private final List<Route> routes = new ArrayList<>();
    private final Path dataFile;
    /** The data, as the data file holds it, changed by the calls. */
    JsonObject data;
    /** Bearer tokens issued by the password grant, to the e-mail they were issued to. */
    final Map<String, String> tokens = new HashMap<>();

    public IntranetServer(Path dataFile) throws IOException {
        this.dataFile = dataFile;
        reset();
        for (Api api : apis()) {
            api.register(this);
        }
        // Test control: back to the data file's state, and a table of the data as it is now.
        route("POST", "/stand-in/reset", call -> {
            reset();
            return Reply.json(new JsonObject());
        });
        route("GET", "/stand-in/data/(\\w+)", call -> Reply.json(table(call.group(1))));
        // Uploaded files, then the files that ship in stubs/files.
        route("GET", "/mintranet/files/([^/]+)", call -> {
            byte[] bytes = files.get(call.group(1));
            Path shipped = dataFile.resolveSibling("files").resolve(call.group(1));
            if (bytes == null && Files.isRegularFile(shipped)) {
                bytes = Files.readAllBytes(shipped);
            }
            return bytes == null ? Reply.error(404, "No such file.") : new Reply(200, contentType(call.group(1)), bytes);
        });
    }

    synchronized void reset() throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)).getAsJsonObject();
        tokens.clear();
        files.clear();
    }

    /** A route: the path is a regular expression over the path alone; its groups go to Call.group. */
    public void route(String method, String pathRegex, Handler handler) {
        routes.add(new Route(method, Pattern.compile(pathRegex, Pattern.CASE_INSENSITIVE), handler));
    }

    /** The named array of the data (created empty when missing). */
    public JsonArray table(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    /** The first object of the array whose key has the value (compared as text), or null. */
    public static JsonObject find(JsonArray array, String key, Object value) {
        for (JsonElement e : array) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsString().equalsIgnoreCase(String.valueOf(value))) {
                return o;
            }
        }
        return null;
    }

    /** The employee with the e-mail, or null. */
    public JsonObject employeeByEmail(String email) {
        return find(table("employees"), "Email", email);
    }

    /** Now, as the API writes dates: yyyy-MM-dd'T'HH:mm:ss'Z' in UTC. */
    public static String now() {
        return utc("yyyy-MM-dd'T'HH:mm:ss'Z'").format(new Date());
    }

    public static SimpleDateFormat utc(String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.ENGLISH);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f;
    }

    public String issueToken(String email) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, email);
        return token;
    }

    /** One request. */
    public static class Call {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> headers = new HashMap<>();
        public final byte[] body;
        final Matcher matcher;
        final IntranetServer server;

        Call(IntranetServer server, HttpExchange exchange, Matcher matcher, byte[] body) {
            this.server = server;
            this.method = exchange.getRequestMethod();
            this.path = exchange.getRequestURI().getPath();
            this.query = parseForm(exchange.getRequestURI().getRawQuery());
            for (Map.Entry<String, List<String>> h : exchange.getRequestHeaders().entrySet()) {
                headers.put(h.getKey().toLowerCase(Locale.ENGLISH), h.getValue().get(0));
            }
            this.matcher = matcher;
            this.body = body;
        }

        public String group(int i) {
            return URLDecoder.decode(matcher.group(i), StandardCharsets.UTF_8);
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The body as form fields (application/x-www-form-urlencoded). */
        public Map<String, String> form() {
            return parseForm(bodyText());
        }

        public JsonObject json() {
            return JsonParser.parseString(bodyText()).getAsJsonObject();
        }

        /**
         * The parts of a multipart/form-data body by name: text fields as UTF-8, files as bytes; the
         * fields of a plain form body as parts without a file name.
         */
        public Map<String, Part> multipart() {
            Map<String, Part> parts = new LinkedHashMap<>();
            String type = headers.getOrDefault("content-type", "");
            int b = type.indexOf("boundary=");
            if (b < 0) {
                for (Map.Entry<String, String> field : form().entrySet()) {
                    parts.put(field.getKey(), new Part(null, field.getValue().getBytes(StandardCharsets.UTF_8)));
                }
                return parts;
            }
            String boundary = "--" + type.substring(b + 9).replace("\"", "").split(";")[0].trim();
            String raw = new String(body, StandardCharsets.ISO_8859_1);
            for (String chunk : raw.split(Pattern.quote(boundary))) {
                int split = chunk.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String head = chunk.substring(0, split);
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                if (!name.find()) {
                    continue;
                }
                Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                String content = chunk.substring(split + 4, chunk.endsWith("\r\n") ? chunk.length() - 2 : chunk.length());
                parts.put(name.group(1), new Part(file.find() ? file.group(1) : null, content.getBytes(StandardCharsets.ISO_8859_1)));
            }
            return parts;
        }

        /** A query parameter, case-insensitive, or the default. */
        public String param(String name, String defaultValue) {
            for (Map.Entry<String, String> e : query.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name)) {
                    return e.getValue();
                }
            }
            return defaultValue;
        }

        /** The signed-in employee of the bearer token; a call without a valid token is refused. */
        public JsonObject user() throws Refused {
            String auth = headers.get("authorization");
            String email = auth != null && auth.startsWith("Bearer ") ? server.tokens.get(auth.substring(7).trim()) : null;
            JsonObject employee = email == null ? null : server.employeeByEmail(email);
            if (employee == null) {
                throw new Refused(Reply.error(401, "Authorization has been denied for this request."));
            }
            return employee;
        }
    }

    /** One part of a multipart body: its file name (null for a text field) and its bytes. */
    public static class Part {
        public final String fileName;
        public final byte[] bytes;

        Part(String fileName, byte[] bytes) {
            this.fileName = fileName;
            this.bytes = bytes;
        }

        public String text() {
            return new String(bytes, StandardCharsets.UTF_8);
        }
    }

    /** Files the API hands out under /mintranet/files/<name>: uploads, kept in memory. */
    final Map<String, byte[]> files = new HashMap<>();

    /** Keeps an uploaded file and returns the URL it is served at. */
    public String keepFile(String fileName, byte[] bytes) {
        String name = UUID.randomUUID().toString().substring(0, 8) + "_" + fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(name, bytes);
        return "http://app.intranet.example/mintranet/files/" + name;
    }

    static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    /** An answer. */
    public static class Reply {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new HashMap<>();

        public Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public static Reply json(Object value) {
            return json(200, value);
        }

        public static Reply json(int status, Object value) {
            String text = value instanceof JsonElement ? value.toString() : GSON.toJson(value);
            return new Reply(status, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        /** An error as the API sends it: {"Message": ...}. */
        public static Reply error(int status, String message) {
            JsonObject o = new JsonObject();
            o.addProperty("Message", message);
            return json(status, o);
        }

        public Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    /** Thrown to answer at once (e.g. a refused call). */
    public static class Refused extends Exception {
        final Reply reply;

        public Refused(Reply reply) {
            super("refused");
            this.reply = reply;
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            byte[] body = readAll(exchange.getRequestBody());
            reply = dispatch(exchange, body);
        } catch (Refused r) {
            reply = r.reply;
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.error(500, "An error has occurred: " + e);
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        for (Map.Entry<String, String> h : reply.headers.entrySet()) {
            exchange.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        boolean empty = reply.body.length == 0 || exchange.getRequestMethod().equals("HEAD");
        exchange.sendResponseHeaders(reply.status, empty ? -1 : reply.body.length);
        if (!empty) {
            OutputStream out = exchange.getResponseBody();
            out.write(reply.body);
            out.close();
        }
        exchange.close();
    }

    private Reply dispatch(HttpExchange exchange, byte[] body) throws Exception {
        String path = exchange.getRequestURI().getPath();
        // The web API takes "api/Leave/" as "api/Leave".
        if (path.startsWith("/mintranet/api/") && path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        boolean pathFound = false;
        for (Route r : routes) {
            Matcher m = r.path.matcher(path);
            if (!m.matches()) {
                continue;
            }
            pathFound = true;
            if (r.method.equals(exchange.getRequestMethod())) {
                synchronized (this) {
                    return r.handler.handle(new Call(this, exchange, m, body));
                }
            }
        }
        return pathFound ? Reply.error(405, "The requested resource does not support http method '" + exchange.getRequestMethod() + "'.")
                : Reply.error(404, "No HTTP resource was found that matches the request URI '" + path + "'.");
    }

    static String contentType(String name) {
        String lower = name.toLowerCase(Locale.ENGLISH);
        return lower.endsWith(".png") ? "image/png" : lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg"
                : lower.endsWith(".pdf") ? "application/pdf" : "application/octet-stream";
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Starts HTTP and HTTPS on a loopback address (127.0.0.1 unless -Dstandin.ip says another). */
    public void start(int httpPort, int httpsPort, Path keyStore) throws Exception {
        InetAddress loopback = InetAddress.getByName(System.getProperty("standin.ip", "127.0.0.1"));
        HttpServer http = HttpServer.create(new InetSocketAddress(loopback, httpPort), 50);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(8));
        http.start();

        char[] password = "standin".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore.toFile())) {
            ks.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, httpsPort), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", this::serve);
        https.setExecutor(Executors.newFixedThreadPool(8));
        https.start();
        System.out.println("stand-in intranet server on " + loopback.getHostAddress() + ":" + httpPort + " and :" + httpsPort + ", data " + dataFile);
    }

    public static void main(String[] args) throws Exception {
        Path stubs = Paths.get(System.getProperty("standin.stubs", "stubs"));
        Path data = Paths.get(args.length > 0 ? args[0] : stubs.resolve("data.json").toString());
        int httpPort = args.length > 1 ? Integer.parseInt(args[1]) : 80;
        int httpsPort = args.length > 2 ? Integer.parseInt(args[2]) : 443;
        new IntranetServer(data).start(httpPort, httpsPort, stubs.resolve("tls/server.p12"));
    }
}
