package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the event platform's servers, for running the app on this machine: the v4 REST API
 * under /v4, the v3 form API under /api, the accounts API under /auth, web views under /webview,
 * event files under /files and the attendee directory's messenger socket under /socket.io (SocketBridge),
 * all served from a data folder (one sub-folder per event id) and from state kept in memory. It listens
 * on 127.0.0.1 only.
 */
public class StubServer {

    static final ObjectMapper JSON = new ObjectMapper();
    static final String DEFAULT_KEY = "alsadex-local-shared-key";

    final File dataDir;
    final String key;
    final String apiKeyHash;
    final Api api;
    private final HttpServer http;
    private final List<Route> routes = new ArrayList<>();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private Object socketBridge;

    public static void main(String[] args) throws IOException {
        int port = 8080;
        File data = new File("stubs/server/data");
        String key = DEFAULT_KEY;
        for (int i = 0; i + 1 < args.length; i += 2) {
            if ("--port".equals(args[i])) port = Integer.parseInt(args[i + 1]);
            else if ("--data".equals(args[i])) data = new File(args[i + 1]);
            else if ("--key".equals(args[i])) key = args[i + 1];
        }
        StubServer server = start(port, data, key);
        System.out.println("Stand-in server on http://127.0.0.1:" + server.getPort() + " serving " + data.getAbsolutePath());
    }

    /**
     * Starts a server on 127.0.0.1; port 0 takes a free port (see getPort), a null key the default.
     */
    public static StubServer start(int port, File dataDir, String key) throws IOException {
        return new StubServer(port, dataDir, key);
    }

    private StubServer(int port, File dataDir, String key) throws IOException {
        this.dataDir = dataDir;
        this.key = key != null ? key : DEFAULT_KEY;
        this.apiKeyHash = hex(sha256(sha256(this.key)));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", this::handle);
        api = new Api(this);
        api.register();
        http.start();
        startSocketBridge();
    }

    public void stop() {
        if (socketBridge != null) {
            invoke(socketBridge, "stop");
        }
        http.stop(0);
        ((ExecutorService) http.getExecutor()).shutdownNow();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /**
     * "METHOD /path STATUS" of every request served so far, for tests.
     */
    public List<String> requests() {
        return new ArrayList<>(requests);
    }

    /**
     * The confirmation code the stand-in would have mailed to a new account, for tests.
     */
    public String confirmationCode(long eventId, String login) {
        synchronized (api) {
            Api.Account account = api.accounts.get(eventId + "/" + login.toLowerCase());
            return account == null ? null : account.code;
        }
    }

    // ---- routing

    interface Handler {
        Res handle(Req r) throws Exception;
    }

    private static class Route {
        final String method;
        final Pattern pattern;
        final Handler handler;

        Route(String method, Pattern pattern, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.handler = handler;
        }
    }

    /**
     * Adds a route; method "*" takes any method, the regex must match the whole path.
     */
    void on(String method, String regex, Handler handler) {
        routes.add(new Route(method, Pattern.compile(regex), handler));
    }

    private void handle(HttpExchange ex) throws IOException {
        Res res;
        String path = ex.getRequestURI().getPath();
        // The accounts API paths start with /auth on top of the /auth endpoint
        if (path.startsWith("/auth/auth/")) {
            path = path.substring(5);
        }
        try {
            res = null;
            if (path.startsWith("/socket.io/") && socketBridge != null) {
                res = (Res) invoke(socketBridge, "forward", ex);
            }
            for (int i = 0; res == null && i < routes.size(); i++) {
                Route route = routes.get(i);
                Matcher m = route.pattern.matcher(path);
                if (m.matches() && ("*".equals(route.method) || route.method.equals(ex.getRequestMethod()))) {
                    Req r = new Req(this, ex, path, m);
                    if (path.startsWith("/api/") && !apiKeyHash.equals(r.header("Api-Key"))) {
                        throw new Fail(Res.error(403, "invalid_api_key", "Wrong Api-Key"));
                    }
                    res = route.handler.handle(r);
                }
            }
            if (res == null) {
                res = Res.error(404, "not_found", "No route for " + path);
            }
        } catch (Fail f) {
            res = f.res;
        } catch (Exception e) {
            e.printStackTrace();
            res = Res.error(500, "internal_error", String.valueOf(e));
        }
        System.out.println(ex.getRequestMethod() + " " + path + " -> " + res.status);
        requests.add(ex.getRequestMethod() + " " + path + " " + res.status);
        ex.getResponseHeaders().set("Content-Type", res.type);
        ex.sendResponseHeaders(res.status, res.body.length == 0 ? -1 : res.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(res.body);
        }
    }

    // ---- event documents

    File eventDir(long eventId) {
        return new File(dataDir, String.valueOf(eventId));
    }

    boolean hasEvent(long eventId) {
        return new File(eventDir(eventId), "prelaunch.json").isFile();
    }

    List<Long> eventIds() {
        List<Long> ids = new ArrayList<>();
        File[] dirs = dataDir.listFiles();
        for (File dir : dirs == null ? new File[0] : dirs) {
            if (dir.getName().matches("\\d+") && hasEvent(Long.parseLong(dir.getName()))) {
                ids.add(Long.parseLong(dir.getName()));
            }
        }
        ids.sort(null);
        return ids;
    }

    /**
     * An event document of the data folder, "{host}" replaced by this server's base URL, or null.
     */
    JsonNode doc(long eventId, String name, Req r) throws IOException {
        File file = new File(eventDir(eventId), name);
        if (!file.isFile()) {
            return null;
        }
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        return JSON.readTree(text.replace("{host}", r.base()));
    }

    /**
     * Like doc, answering unknown_event when the event or document is missing.
     */
    JsonNode need(long eventId, String name, Req r) throws IOException {
        JsonNode node = hasEvent(eventId) ? doc(eventId, name, r) : null;
        if (node == null) {
            throw new Fail(Res.error(404, "unknown_event", "Unknown event " + eventId));
        }
        return node;
    }

    /**
     * A file of the event's files folder; a missing "x.zip" is zipped from the folder "x".
     */
    Res file(long eventId, String path) throws IOException {
        File root = new File(eventDir(eventId), "files").getCanonicalFile();
        File file = new File(root, path).getCanonicalFile();
        if (!file.getPath().startsWith(root.getPath() + File.separator)) {
            return null;
        }
        if (file.isFile()) {
            return Res.bytes(Files.readAllBytes(file.toPath()), mime(file.getName()));
        }
        File dir = new File(file.getPath().replaceAll("\\.zip$", ""));
        if (!path.endsWith(".zip") || !dir.isDirectory()) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zipInto(zip, dir, "");
        }
        return Res.bytes(bytes.toByteArray(), "application/zip");
    }

    private static void zipInto(ZipOutputStream zip, File dir, String prefix) throws IOException {
        File[] children = dir.listFiles();
        for (File child : children == null ? new File[0] : children) {
            if (child.isDirectory()) {
                zip.putNextEntry(new ZipEntry(prefix + child.getName() + "/"));
                zip.closeEntry();
                zipInto(zip, child, prefix + child.getName() + "/");
            } else {
                zip.putNextEntry(new ZipEntry(prefix + child.getName()));
                zip.write(Files.readAllBytes(child.toPath()));
                zip.closeEntry();
            }
        }
    }

    static String mime(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        switch (ext) {
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "json": return "application/json";
            case "html": return "text/html; charset=utf-8";
            case "mp3": return "audio/mpeg";
            case "ttf": return "font/ttf";
            default: return "application/octet-stream";
        }
    }

    // ---- socket.io (optional: stubserver.SocketBridge, in stubs/server/src/socket/java, needs netty-socketio)

    private void startSocketBridge() {
        try {
            Class<?> type = Class.forName("stubserver.SocketBridge");
            socketBridge = type.getConstructor(StubServer.class).newInstance(this);
        } catch (Exception | LinkageError e) {
            if (!(e instanceof ClassNotFoundException || e.getCause() instanceof NoClassDefFoundError)) {
                throw new IllegalStateException("socket.io bridge not started", e);
            }
            System.out.println("No socket.io bridge: the attendee directory socket is not served");
        }
    }

    private static Object invoke(Object target, String name, Object... args) {
        try {
            for (Method method : target.getClass().getMethods()) {
                if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                    return method.invoke(target, args);
                }
            }
            throw new NoSuchMethodException(name);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- the protocol's shared key

    static byte[] sha256(String text) {
        return sha256(text.getBytes(StandardCharsets.UTF_8));
    }

    static byte[] sha256(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }

    // ---- requests and answers

    static class Part {
        final String filename;
        final String type;
        final byte[] data;

        Part(String filename, String type, byte[] data) {
            this.filename = filename;
            this.type = type;
            this.data = data;
        }

        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    static class Req {
        final StubServer server;
        final HttpExchange ex;
        final String path;
        final Matcher matcher;
        final byte[] body;
        final Map<String, String> query = new HashMap<>();
        final Map<String, String> form = new HashMap<>();
        final Map<String, Part> parts = new HashMap<>();

        Req(StubServer server, HttpExchange ex, String path, Matcher matcher) throws IOException {
            this.server = server;
            this.ex = ex;
            this.path = path;
            this.matcher = matcher;
            this.body = readAll(ex.getRequestBody());
            decode(ex.getRequestURI().getRawQuery(), query);
            String type = String.valueOf(header("Content-Type"));
            if (type.startsWith("application/x-www-form-urlencoded")) {
                decode(new String(body, StandardCharsets.UTF_8), form);
            } else if (type.startsWith("multipart/")) {
                multipart(type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
            }
        }

        /**
         * A form field, else a multipart text part, else a query parameter.
         */
        String param(String name) {
            if (form.containsKey(name)) return form.get(name);
            if (parts.containsKey(name)) return parts.get(name).text();
            return query.get(name);
        }

        String group(int group) {
            return matcher.group(group);
        }

        long id(int group) {
            return Long.parseLong(matcher.group(group));
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        /**
         * The event named by the evt-id header (v4), else by the idEvent field (v3 and web views).
         */
        long event() {
            String id = header("evt-id") != null ? header("evt-id") : param("idEvent");
            if (id == null || !id.matches("\\d+")) {
                throw new Fail(Res.error(400, "unknown_event", "No event id"));
            }
            return Long.parseLong(id);
        }

        /**
         * This server's base URL as the client reached it, e.g. http://127.0.0.1:8080.
         */
        String base() {
            String host = header("Host");
            return "http://" + (host != null ? host : "127.0.0.1:" + server.getPort());
        }

        JsonNode json() throws IOException {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            return text.isEmpty() ? JSON.createObjectNode() : JSON.readTree(text);
        }

        private static void decode(String text, Map<String, String> into) throws IOException {
            if (text == null || text.isEmpty()) return;
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                into.put(name, eq < 0 ? null : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }

        private void multipart(String boundary) {
            // ISO-8859-1 keeps one char per byte, so indexes in the text are indexes in the bytes
            String text = new String(body, StandardCharsets.ISO_8859_1);
            String delimiter = "--" + boundary;
            int start = text.indexOf(delimiter);
            while (start >= 0) {
                int headStart = start + delimiter.length() + 2;
                int headEnd = text.indexOf("\r\n\r\n", headStart);
                int next = text.indexOf("\r\n" + delimiter, headEnd + 4);
                if (headEnd < 0 || next < 0) break;
                String head = text.substring(headStart, headEnd);
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                Matcher type = Pattern.compile("(?i)Content-Type:\\s*(\\S+)").matcher(head);
                if (name.find()) {
                    byte[] data = text.substring(headEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1);
                    parts.put(name.group(1), new Part(file.find() ? file.group(1) : null,
                            type.find() ? type.group(1) : "text/plain", data));
                }
                start = next + 2;
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static class Res {
        final int status;
        final String type;
        final byte[] body;

        Res(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Res json(Object value) throws IOException {
            return new Res(200, "application/json; charset=utf-8", JSON.writeValueAsBytes(value));
        }

        static Res text(String text, String type) {
            return new Res(200, type, text.getBytes(StandardCharsets.UTF_8));
        }

        static Res bytes(byte[] data, String type) {
            return new Res(200, type, data);
        }

        /**
         * The v4 error body {"error":{code, devMsge, userMsge}}; devMsge is the code the app maps.
         */
        static Res error(int status, String code, String message) {
            return error(status, code, message, null);
        }

        static Res error(int status, String code, String message, JsonNode params) {
            ObjectNode root = JSON.createObjectNode();
            ObjectNode error = root.putObject("error");
            error.put("code", status).put("devMsge", code).put("userMsge", message);
            if (params != null) error.set("params", params);
            return new Res(status, "application/json; charset=utf-8", root.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * Ends a request with the given answer.
     */
    static class Fail extends RuntimeException {
        final Res res;

        Fail(Res res) {
            super(null, null, false, false);
            this.res = res;
        }
    }
}
