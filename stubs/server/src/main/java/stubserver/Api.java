package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Part;
import stubserver.StubServer.Req;
import stubserver.StubServer.Res;

import static stubserver.StubServer.JSON;

/**
 * The routes and the state they keep: accounts and tokens, my visit, note files, leads, social
 * comments and likes, push devices, stats, visit cards, messages, votes and document requests.
 * Requests are served one at a time.
 */
class Api {

    static final long TOKEN_LIFETIME = 30 * 60 * 1000L;
    static final String[] NOTE_KINDS = {"written", "annotations", "photos", "audios", "videos"};

    final StubServer stubServer;
    final Pages pages;
    final Map<String, Account> accounts = new HashMap<>();
    final Map<String, Account> accessTokens = new HashMap<>();
    final Map<String, Long> tokenExpiry = new HashMap<>();
    final Map<String, Account> refreshTokens = new HashMap<>();
    final Set<Long> seeded = new HashSet<>();
    final Map<String, List<ObjectNode>> comments = new HashMap<>();
    final Map<String, Integer> likes = new HashMap<>();
    final Map<String, Part> uploads = new HashMap<>();
    final Map<String, JsonNode> pushDevices = new HashMap<>();
    final List<String> stats = new ArrayList<>();
    final Map<Long, List<ObjectNode>> cards = new HashMap<>();
    final Map<Long, List<ObjectNode>> messages = new HashMap<>();
    final Map<String, Set<String>> votes = new HashMap<>();
    final List<ObjectNode> docRequests = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int counter;

    static class Account {
        final long event;
        final String id;
        String login;
        String password;
        String code;
        String structureId;
        boolean confirmed;
        String availability = "available";
        String status = "public";
        JsonNode settings;
        Part photo;
        int photoRevision;
        final ObjectNode fields = JSON.createObjectNode();
        final Map<String, ObjectNode> visit = new LinkedHashMap<>();
        final Map<String, ObjectNode> leads = new LinkedHashMap<>();
        final Map<String, ObjectNode> qualifiers = new LinkedHashMap<>();

        Account(long event, String id) {
            this.event = event;
            this.id = id;
        }
    }

    Api(StubServer stubServer) {
        this.stubServer = stubServer;
        this.pages = new Pages(this);
    }

    void on(String method, String regex, StubServer.Handler handler) {
        stubServer.on(method, regex, r -> {
            synchronized (this) {
                return handler.handle(r);
            }
        });
    }

    void register() {
        // v4 event documents
        on("GET", "/v4/events/(\\d+)/prelaunch", r -> Res.json(stubServer.need(r.id(1), "prelaunch.json", r)));
        on("GET", "/v4/events/(\\d+)/data", r -> Res.json(stubServer.need(r.id(1), "data.json", r)));
        on("GET", "/v4/events/(\\d+)/data/(\\d+)", r -> {
            JsonNode data = stubServer.need(r.id(1), "data.json", r);
            int version = data.path("version").asInt();
            return Res.json(r.id(2) < version ? data : obj().put("version", version));
        });
        on("GET", "/v4/events/(\\d+)/isupdated/(\\d+)", r -> {
            JsonNode data = stubServer.need(r.id(1), "data.json", r);
            int version = data.path("version").asInt();
            ObjectNode answer = obj().put("isuptodate", r.id(2) >= version);
            if (r.id(2) < version) {
                answer.put("message", "Version " + version + " of the event is available")
                        .put("size", data.toString().length() / 1024 + 1 + " KB");
            }
            return Res.json(answer);
        });
        on("GET", "/v4/events/partial", this::eventWithCode);
        on("GET", "/v4/events/(\\d+)/module/([^/]+)/(\\d+)", this::socialFeed);
        on("GET", "/v4/events/(\\d+)/lightstatus/([^/]+)", r -> Res.json(arrayOr(server(r.id(1), r).path("lightstatus").path(r.group(2)))));

        // v4 social bar
        on("GET", "/v4/social/([^/]+)/([^/]+)", r -> comments(r.event(), r.group(2)));
        on("POST", "/v4/social/comment", this::postComment);
        on("POST", "/v4/social/like", r -> {
            long event = r.event();
            if (r.param("commentId") == null) {
                likes.merge(event + "/" + r.param("entityId"), 1, Integer::sum);
                return comments(event, r.param("entityId"));
            }
            ObjectNode comment = comment(event, r.param("commentId"));
            comment.put("likeCount", comment.path("likeCount").asInt() + 1);
            return comments(event, comment.path("idLnsEntity").asText());
        });
        on("POST", "/v4/social/report", r -> {
            ObjectNode comment = comment(r.event(), r.param("commentId"));
            comment.put("reportCount", String.valueOf(comment.path("reportCount").asInt() + 1)).put("status", "self_reported");
            return comments(r.event(), comment.path("idLnsEntity").asText());
        });

        // v4 notifications, stats, cache
        on("GET", "/v4/notification/push/getAll", r -> Res.json(arrayOr(server(r.event(), r).path("notifications"))));
        on("POST", "/v4/notification/push/register", r -> {
            pushDevices.put(r.param("eventId") + "/" + r.param("idPhone"), obj().put("token", r.param("push_token"))
                    .put("lang", r.param("lang")).put("os", r.param("OS")));
            return ok();
        });
        on("POST", "/v4/notification/push/unregister", r -> {
            pushDevices.remove(r.param("eventId") + "/" + r.param("idPhone"));
            return ok();
        });
        on("POST", "/v4/(notification/push/)?stat", r -> {
            stats.add(required(r, "stats"));
            return ok();
        });
        on("POST", "/v4/cache/applied", r -> ok());

        // v4 account of the signed-in user
        on("POST", "/v4/account/photo", r -> {
            Account a = account(r, true);
            if (String.valueOf(r.param("delete")).contains("true")) {
                a.photo = null;
            }
            Part photo = r.parts.get("photo");
            if (photo != null && photo.data.length > 0) {
                a.photo = photo;
                a.photoRevision++;
            }
            return Res.json(profile(a, r));
        });
        on("POST", "/v4/account/edit", r -> {
            Account a = account(r, true);
            ObjectNode missing = obj();
            for (JsonNode section : server(a.event, r).path("profile").path("structure").path("sections")) {
                for (JsonNode field : section.path("f")) {
                    String id = field.path("id").asText();
                    if (field.path("required").asBoolean() && r.form.containsKey(id) && blank(r.form.get(id))) {
                        missing.put(id, "This field is required");
                    }
                }
            }
            if (missing.size() > 0) {
                throw new Fail(Res.error(400, "empty_required_data", "Required fields are missing", missing));
            }
            for (Map.Entry<String, String> field : r.form.entrySet()) {
                a.fields.put(field.getKey(), field.getValue());
            }
            return Res.json(profile(a, r));
        });
        on("POST", "/v4/account/availability", r -> {
            account(r, true).availability = required(r, "availability");
            return ok();
        });
        on("POST", "/v4/account/status", r -> {
            account(r, true).status = required(r, "status");
            return ok();
        });
        on("POST", "/v4/account/settings", r -> {
            account(r, true).settings = JSON.readTree(required(r, "settings"));
            return ok();
        });
        on("POST", "/v4/account/password", r -> {
            Account a = find(r.event(), r.param("login"), r);
            if (a == null) {
                throw new Fail(Res.error(404, "unknown_login", "No account uses the login " + r.param("login")));
            }
            System.out.println("Password reset mail for " + a.login);
            return Res.json(obj().put("userMsge", "An e-mail to choose a new password has been sent to " + a.login));
        });

        // v4 my visit, note files, photobooth, leads
        on("POST", "/v4/myvisit", this::myVisit);
        on("POST", "/v4/myvisit/uploadFile", this::uploadNoteFile);
        on("GET", "/v4/myvisit/getProtectedRessources", r -> {
            Account a = account(r, true);
            String blob = String.valueOf(r.param("blob"));
            Part file = blob.startsWith(a.id + "/") ? uploads.get(blob) : null;
            if (file == null) {
                throw new Fail(Res.error(404, "not_found", "No file " + blob));
            }
            return Res.bytes(file.data, file.type);
        });
        on("POST", "/v4/photomaton/photo", r -> {
            Part photo = r.parts.get("photo");
            if (photo == null || photo.data.length == 0) {
                throw new Fail(Res.error(400, "empty_required_data", "No photo"));
            }
            String name = "photobooth/" + r.event() + "-" + (++counter) + ".jpg";
            uploads.put(name, photo);
            return Res.json(obj().put("url", r.base() + "/files/uploads/" + name)
                    .put("moduleId", r.param("moduleId")).put("layer", r.param("layer")).put("timestamp", r.param("timestamp")));
        });
        on("POST", "/v4/leads/sync", this::leadsSync);

        // accounts API
        on("POST", "/auth/login", r -> {
            throw new Fail(Res.error(403, "leads_auth_error", "No leads licence is available for this account"));
        });
        on("POST", "/auth/leads/licence(/profile)?", r -> {
            throw new Fail(Res.error(403, "leads_disabled", "Leads licences are not available for this profile"));
        });
        on("POST", "/auth/profile/login", r -> {
            if (r.param("connector") != null && !"native".equals(r.param("connector"))) {
                throw new Fail(Res.error(401, "invalid_credentials", "Only e-mail sign-in is available"));
            }
            return Res.json(tokens(signIn(r.event(), r.param("login"), r.param("password"), r), null));
        });
        on("POST", "/auth/signup", r -> {
            ObjectNode fields = obj().put("firstname", r.param("firstname")).put("lastname", r.param("lastname"));
            signUp(r.event(), null, r.param("login"), r.param("password"), fields, r);
            return ok();
        });
        on("POST", "/auth/profile/signup", r -> {
            JsonNode body = r.json();
            ObjectNode fields = body.path("fields").isObject() ? (ObjectNode) body.get("fields") : obj();
            ObjectNode missing = obj();
            for (Iterator<Map.Entry<String, JsonNode>> it = fields.fields(); it.hasNext(); ) {
                Map.Entry<String, JsonNode> field = it.next();
                if (blank(field.getValue().asText())) missing.put(field.getKey(), "This field is required");
            }
            for (String id : new String[]{"login", "password"}) {
                if (!fields.has(id)) missing.put(id, "This field is required");
            }
            if (missing.size() > 0) {
                throw new Fail(Res.error(400, "empty_required_data", "Required fields are missing", missing));
            }
            String login = fields.remove("login").asText();
            String password = fields.remove("password").asText();
            signUp(r.event(), body.path("structureId").asText(null), login, password, fields, r);
            return ok();
        });
        on("POST", "/auth/confirm", r -> {
            Account a = find(r.event(), r.param("login"), r);
            if (a == null || !a.password.equals(decrypt(r.param("password"))) || !a.code.equals(r.param("code"))) {
                throw new Fail(Res.error(401, "invalid_credentials", "Wrong confirmation code"));
            }
            a.confirmed = true;
            return ok();
        });
        on("POST", "/auth/refresh", r -> {
            String refresh = String.valueOf(r.param("refresh_token"));
            Account a = refreshTokens.get(refresh);
            if (a == null) {
                throw new Fail(Res.error(401, "invalid_grant", "Unknown refresh token"));
            }
            return Res.json(tokens(a, refresh));
        });
        on("GET", "/auth/profile", r -> Res.json(profile(account(r, true), r)));
        on("POST", "/auth/signout", r -> {
            String token = bearer(r);
            if (token != null) {
                Account a = accessTokens.remove(token);
                refreshTokens.values().removeIf(v -> v == a);
            }
            return ok();
        });

        // guide-me (the URL of the entity's action) and the badge service (the event's Badge row)
        on("GET", "/guideme/?", r -> {
            long event = r.event();
            boolean found = false;
            for (JsonNode module : modules(event, "lns", r)) {
                for (JsonNode entity : module.path("elements").path("list")) {
                    found |= entity.path("unik").asText().equals(r.param("id"));
                }
            }
            found &= server(event, r).path("guideme").path("token").asText().equals(r.param("token"));
            System.out.println("Guide-me to " + r.param("id") + " for " + r.param("idPhone") + ": " + (found ? "ok" : "ko"));
            return Res.json(obj().put("result", found ? "ok" : "ko"));
        });
        on("*", "/badge", r -> {
            JsonNode event = stubServer.doc(Long.parseLong(required(r, "evt")), "event.json", r);
            JsonNode badge = event == null ? null : event.path("event").path("badge");
            String code = badge == null ? null : r.param(badge.path("input").asText());
            String value = code == null ? "ERROR"
                    : server(Long.parseLong(r.param("evt")), r).path("badges").path(code).asText("NOTEXIST");
            return Res.text("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<string>" + Pages.esc(value) + "</string>", "text/xml; charset=utf-8");
        });

        // files of the data folder and uploads
        on("GET", "/files/uploads/(.+)", r -> {
            Part file = uploads.get(r.group(1));
            return file == null ? null : Res.bytes(file.data, file.type);
        });
        on("GET", "/files/accounts/(\\d+)/([^/.]+)\\.jpg", r -> {
            Account a = null;
            for (Account each : accounts.values()) if (each.id.equals(r.group(2)) && each.event == r.id(1)) a = each;
            return a == null || a.photo == null ? null : Res.bytes(a.photo.data, a.photo.type);
        });
        // the positioning library's ranging and user-location uploads (the settings' URLs)
        on("POST", "/renvotia/(ranging|userlocation)", r -> Res.text("ok", "text/plain"));
        on("GET", "/files/(\\d+)/(.+)", r -> stubServer.file(r.id(1), r.group(2)));
        on("POST", "/files/(\\d+)/(.+)", r -> stubServer.file(r.id(1), r.group(2)));

        new V3(this).register();
        pages.register();
    }

    // ---- events

    JsonNode server(long event, Req r) throws java.io.IOException {
        JsonNode node = stubServer.doc(event, "server.json", r);
        return node != null ? node : obj();
    }

    private Res eventWithCode(Req r) throws Exception {
        for (long id : stubServer.eventIds()) {
            if (server(id, r).path("code").asText().equalsIgnoreCase(String.valueOf(r.param("code")))) {
                JsonNode info = stubServer.need(id, "prelaunch.json", r);
                ObjectNode event = obj().put("eventId", id).put("evt_id", id).put("apiVersion", "4");
                for (String key : new String[]{"name", "icon", "timezone", "start", "end", "splash", "type", "plang", "langs", "auth"}) {
                    if (info.has(key)) event.set(key, info.get(key));
                }
                return Res.json(event);
            }
        }
        throw new Fail(Res.error(404, "unknown_event", "No event has the code " + r.param("code")));
    }

    /**
     * The social feed module of data.json, its elements left out when the app already has them.
     */
    private Res socialFeed(Req r) throws Exception {
        JsonNode lns = stubServer.need(r.id(1), "data.json", r).path("modules").path("lns");
        for (JsonNode module : lns.isArray() ? lns : JSON.createArrayNode().add(lns)) {
            if (r.group(2).equals(module.path("id").asText())) {
                ObjectNode copy = module.deepCopy();
                if (r.id(3) >= module.path("settings").path("aloneVersion").asLong()) {
                    copy.putObject("elements").putArray("list");
                }
                return Res.json(copy);
            }
        }
        throw new Fail(Res.error(404, "unknown_module", "No module " + r.group(2)));
    }

    // ---- social bar

    private List<ObjectNode> thread(long event, String entity) {
        return comments.computeIfAbsent(event + "/" + entity, k -> new ArrayList<>());
    }

    private Res comments(long event, String entity) throws Exception {
        ObjectNode answer = obj().put("like", likes.getOrDefault(event + "/" + entity, 0));
        answer.putArray("comments").addAll(thread(event, entity));
        return Res.json(answer);
    }

    private ObjectNode comment(long event, String id) {
        for (Map.Entry<String, List<ObjectNode>> thread : comments.entrySet()) {
            for (ObjectNode comment : thread.getValue()) {
                if (thread.getKey().startsWith(event + "/") && comment.path("id").asText().equals(id)) return comment;
            }
        }
        throw new Fail(Res.error(404, "not_found", "No comment " + id));
    }

    private Res postComment(Req r) throws Exception {
        long event = r.event();
        String entity = required(r, "entityId");
        ObjectNode comment = obj().put("id", "c" + (++counter)).put("author", r.param("author"))
                .put("date", System.currentTimeMillis()).put("message", required(r, "txt"))
                .put("likeCount", 0).put("reportCount", "0").put("status", "published").put("idLnsEntity", entity);
        Account a = account(r, false);
        if (a != null && a.photo != null) comment.put("avatar", photoUrl(a, r));
        thread(event, entity).add(0, comment);
        return comments(event, entity);
    }

    // ---- accounts

    /**
     * Accounts of the event, the sample ones of server.json included.
     */
    private void seed(long event, Req r) throws Exception {
        if (seeded.add(event)) {
            for (JsonNode sample : server(event, r).path("accounts")) {
                Account a = create(event, sample.path("login").asText(), sample.path("password").asText());
                a.confirmed = true;
                if (sample.path("fields").isObject()) a.fields.setAll((ObjectNode) sample.get("fields"));
            }
        }
    }

    private Account create(long event, String login, String password) {
        Account a = new Account(event, String.valueOf(accounts.size() + 1));
        a.login = login;
        a.password = password;
        a.code = String.format("%06d", random.nextInt(1000000));
        accounts.put(event + "/" + login.toLowerCase(), a);
        return a;
    }

    Account find(long event, String login, Req r) throws Exception {
        seed(event, r);
        return blank(login) ? null : accounts.get(event + "/" + login.trim().toLowerCase());
    }

    private void signUp(long event, String structureId, String login, String password, ObjectNode fields, Req r) throws Exception {
        if (blank(login) || blank(password)) {
            throw new Fail(Res.error(400, "empty_required_data", "Login and password are required",
                    obj().put("login", "This field is required")));
        }
        if (find(event, login, r) != null) {
            throw new Fail(Res.error(409, "login_already_used", "This login is already used"));
        }
        Account a = create(event, login.trim(), decrypt(password));
        a.structureId = structureId;
        a.fields.setAll(fields);
        System.out.println("Confirmation code for " + a.login + ": " + a.code);
    }

    private Account signIn(long event, String login, String password, Req r) throws Exception {
        Account a = find(event, login, r);
        if (a == null || password == null || !a.password.equals(decrypt(password))) {
            throw new Fail(Res.error(401, "invalid_credentials", "Wrong login or password"));
        }
        if (!a.confirmed) {
            throw new Fail(Res.error(403, "email_not_confirmed", "The e-mail address is not confirmed yet"));
        }
        return a;
    }

    /**
     * A new access token, with the given refresh token or a new one.
     */
    private ObjectNode tokens(Account a, String refresh) {
        String access = UUID.randomUUID().toString();
        accessTokens.put(access, a);
        tokenExpiry.put(access, System.currentTimeMillis() + TOKEN_LIFETIME);
        if (refresh == null) {
            refresh = UUID.randomUUID().toString();
            refreshTokens.put(refresh, a);
        }
        return obj().put("access_token", access).put("refresh_token", refresh)
                .put("expires_in", TOKEN_LIFETIME / 1000).put("user_id", a.id);
    }

    private static String bearer(Req r) {
        String header = r.header("Authorization");
        return header != null && header.startsWith("Bearer ") ? header.substring(7).trim() : null;
    }

    /**
     * The account of the request's valid access token; when not required, null instead of the
     * missing_token, invalid_token or expired_token error.
     */
    Account account(Req r, boolean required) {
        String token = bearer(r);
        Account a = account(token);
        if (required && a == null) {
            throw new Fail(token == null ? Res.error(401, "missing_token", "Sign in first")
                    : !accessTokens.containsKey(token) ? Res.error(401, "invalid_token", "Unknown access token")
                    : Res.error(401, "expired_token", "The access token has expired"));
        }
        return a;
    }

    /**
     * The account of an access token that is known and not expired, else null.
     */
    Account account(String token) {
        Account a = token == null ? null : accessTokens.get(token);
        return a != null && tokenExpiry.get(token) >= System.currentTimeMillis() ? a : null;
    }

    /**
     * Passwords arrive AES-256 encrypted with the shared key (IV first, Base64), or plain.
     */
    String decrypt(String password) {
        if (password == null) return null;
        try {
            byte[] data = Base64.getDecoder().decode(password);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(StubServer.sha256(stubServer.key), "AES"),
                    new IvParameterSpec(Arrays.copyOf(data, 16)));
            return new String(cipher.doFinal(Arrays.copyOfRange(data, 16, data.length)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return password;
        }
    }

    private String photoUrl(Account a, Req r) {
        return r.base() + "/files/accounts/" + a.event + "/" + a.id + ".jpg?v=" + a.photoRevision;
    }

    /**
     * {"structure", "user"}: the profile structure of server.json and the user as an lns element.
     */
    ObjectNode profile(Account a, Req r) throws Exception {
        ObjectNode profile = obj();
        profile.set("structure", server(a.event, r).path("profile").path("structure"));
        ObjectNode user = profile.putObject("user");
        String name = (a.fields.path("firstname").asText("") + " " + a.fields.path("lastname").asText("")).trim();
        user.put("id", a.id).put("name", name.isEmpty() ? a.login : name).put("login", a.login)
                .put("unik", a.login).put("structure_id", profile.path("structure").path("id").asText(a.structureId))
                .put("availability", a.availability).put("status", a.status).put("badge", String.format("V%05d", Integer.parseInt(a.id)));
        if (a.fields.has("company")) user.put("name2", a.fields.get("company").asText());
        if (a.photo != null) user.put("photo", photoUrl(a, r));
        ArrayNode fields = user.putArray("f");
        fields.addObject().put("fdid", "login").put("s", a.login);
        for (Iterator<Map.Entry<String, JsonNode>> it = a.fields.fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> field = it.next();
            fields.addObject().put("fdid", field.getKey()).put("s", field.getValue().asText());
        }
        if (a.settings != null) user.set("settings", a.settings);
        return profile;
    }

    // ---- my visit

    private Res myVisit(Req r) throws Exception {
        Account a = account(r, true);
        JsonNode request = JSON.readTree(required(r, "json"));
        long since = request.path("lastUpdate").asLong();
        long now = System.currentTimeMillis();
        for (JsonNode entity : request.path("lns")) {
            merge(a, entity, now);
        }
        if ("true".equals(r.param("getReport"))) {
            System.out.println("My visit report of " + a.login + " (" + request.path("report") + ") sent to " + r.param("email"));
        }
        ObjectNode answer = obj().put("lastUpdate", now);
        ArrayNode lns = answer.putArray("lns");
        for (ObjectNode entity : a.visit.values()) {
            if (entity.path("changed").asLong() > since) {
                lns.add(entity.deepCopy().without("changed"));
            }
        }
        return Res.json(answer);
    }

    private void merge(Account a, JsonNode entity, long now) {
        String id = entity.path("id").asText();
        ObjectNode stored = a.visit.get(id);
        if (stored == null) {
            stored = obj().put("id", id).put("modId", entity.path("modId").asText());
            a.visit.put(id, stored);
        }
        boolean changed = newer(stored, entity, "checked") | newer(stored, entity, "bookmarked");
        JsonNode notes = entity.path("notes");
        ObjectNode storedNotes = stored.with("notes");
        changed |= newer(storedNotes, notes, "rating");
        for (String kind : NOTE_KINDS) {
            ArrayNode list = storedNotes.withArray(kind);
            for (JsonNode note : notes.path(kind)) {
                int index = indexOf(list, note.path("id").asText());
                if (index < 0 || note.path("timestamp").asLong() > list.get(index).path("timestamp").asLong()) {
                    ObjectNode copy = note.deepCopy();
                    String blob = a.id + "/" + note.path("fileId").asText();
                    if (note.has("fileId") && uploads.containsKey(blob)) copy.putObject("azure").put("blobName", blob);
                    if (index < 0) list.add(copy); else list.set(index, copy);
                    changed = true;
                }
            }
        }
        if (changed) stored.put("changed", now);
    }

    private static boolean newer(ObjectNode stored, JsonNode incoming, String key) {
        JsonNode value = incoming.get(key);
        if (value == null || value.path("timestamp").asLong() <= stored.path(key).path("timestamp").asLong(-1)) {
            return false;
        }
        stored.set(key, value);
        return true;
    }

    private static int indexOf(ArrayNode list, String id) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).path("id").asText().equals(id)) return i;
        }
        return -1;
    }

    private Res uploadNoteFile(Req r) throws Exception {
        Account a = account(r, true);
        Part file = r.parts.get("file");
        String fileId = required(r, "fileId");
        if (file == null || file.data.length == 0) {
            throw new Fail(Res.error(400, "empty_required_data", "No file"));
        }
        String blob = a.id + "/" + fileId;
        uploads.put(blob, file);
        for (ObjectNode entity : a.visit.values()) {
            for (String kind : NOTE_KINDS) {
                for (JsonNode note : entity.path("notes").path(kind)) {
                    if (fileId.equals(note.path("fileId").asText())) {
                        ((ObjectNode) note).putObject("azure").put("blobName", blob);
                        entity.put("changed", System.currentTimeMillis());
                    }
                }
            }
        }
        return Res.json(obj().put("blobName", blob));
    }

    // ---- leads

    /**
     * Merges the leads and qualifiers sent (the newest lastUpdate wins, "delete" removes) into the
     * account's, or the event's when nobody is signed in, and answers with all of them.
     */
    private Res leadsSync(Req r) throws Exception {
        long event = r.event();
        Account a = account(r, false);
        if (a == null) {
            a = accounts.get(event + "/");
            if (a == null) {
                a = new Account(event, "0");
                accounts.put(event + "/", a);
            }
        }
        if (a.qualifiers.isEmpty()) {
            for (JsonNode module : modules(event, "leads", r)) {
                for (JsonNode qualifier : module.path("qualifier").path("qualifiers")) {
                    a.qualifiers.put(qualifier.path("id").asText(), (ObjectNode) qualifier);
                }
            }
        }
        String text = r.form.containsKey("json") ? r.form.get("json") : new String(r.body, StandardCharsets.UTF_8);
        JsonNode sent = blank(text) ? obj() : JSON.readTree(text);
        for (JsonNode lead : sent.path("leads")) {
            sync(a.leads, lead, lead.path("badge_id").asText());
        }
        for (JsonNode qualifier : sent.path("qualifiers")) {
            String id = qualifier.path("id").asText(null);
            for (ObjectNode stored : a.qualifiers.values()) {
                if (id == null && stored.path("unik").asText().equals(qualifier.path("unik").asText())) id = stored.path("id").asText();
            }
            if (id == null) {
                id = "q" + (++counter);
                ((ObjectNode) qualifier).put("id", id);
            }
            sync(a.qualifiers, qualifier, id);
        }
        ObjectNode answer = obj();
        answer.putArray("leads").addAll(a.leads.values());
        answer.putArray("qualifiers").addAll(a.qualifiers.values());
        return Res.json(answer);
    }

    private static void sync(Map<String, ObjectNode> stored, JsonNode item, String id) {
        ObjectNode old = stored.get(id);
        if (item.path("delete").asBoolean()) {
            stored.remove(id);
        } else if (old == null || !item.has("lastUpdate") || item.path("lastUpdate").asLong() >= old.path("lastUpdate").asLong()) {
            stored.put(id, (ObjectNode) item);
        }
    }

    /**
     * The modules of a type in data.json, whether given as one object or as an array.
     */
    List<JsonNode> modules(long event, String type, Req r) throws Exception {
        JsonNode data = stubServer.doc(event, "data.json", r);
        JsonNode node = data == null ? JSON.createArrayNode() : data.path("modules").path(type);
        List<JsonNode> list = new ArrayList<>();
        if (node.isArray()) node.forEach(list::add); else if (node.isObject()) list.add(node);
        return list;
    }

    // ---- helpers

    static ObjectNode obj() {
        return JSON.createObjectNode();
    }

    static Res ok() throws Exception {
        return Res.json(obj());
    }

    static JsonNode arrayOr(JsonNode node) {
        return node.isArray() ? node : JSON.createArrayNode();
    }

    static boolean blank(String text) {
        return text == null || text.trim().isEmpty();
    }

    static String required(Req r, String name) {
        String value = r.param(name);
        if (blank(value)) {
            throw new Fail(Res.error(400, "empty_required_data", "Missing " + name, obj().put(name, "This field is required")));
        }
        return value;
    }
}
