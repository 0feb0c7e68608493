package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import stubserver.StubServer.Req;
import stubserver.StubServer.Res;

import static stubserver.Api.blank;
import static stubserver.Api.obj;
import static stubserver.Api.required;

/**
 * The v3 form API under /api: every request carries the default fields (lang, version, idEvent,
 * idPhone...) and the Api-Key header, checked by StubServer.
 */
class V3 {

    private final Api api;
    private final StubServer stubServer;

    V3(Api api) {
        this.api = api;
        this.stubServer = api.stubServer;
    }

    void register() {
        api.on("POST", "/api/data/event", r -> Res.json(stubServer.need(r.event(), "event.json", r)));
        api.on("POST", "/api/data/isupdated", r -> {
            JsonNode event = stubServer.need(r.event(), "event.json", r);
            int version = event.path("version").asInt();
            if (number(r.param("version")) >= version) {
                return Res.json(obj().put("upToDate", true));
            }
            return Res.json(obj().put("file", r.base() + "/api/data/event")
                    .put("message", "Version " + version + " of the event is available")
                    .put("size", String.valueOf(event.toString().length() / 1024 + 1)));
        });
        api.on("POST", "/api/data/events", r -> {
            ObjectNode answer = obj();
            ArrayNode events = answer.putArray("events");
            String search = r.param("search");
            for (long id : stubServer.eventIds()) {
                JsonNode info = stubServer.doc(id, "prelaunch.json", r);
                if (blank(search) || info.path("name").asText().toLowerCase().contains(search.toLowerCase())) {
                    events.add(info);
                }
            }
            return Res.json(answer);
        });
        api.on("POST", "/api/data/advert", r -> {
            JsonNode adverts = stubServer.doc(r.event(), "adverts.json", r);
            return Res.json(adverts != null && adverts.path("version").asInt() > number(r.param("version")) ? adverts : obj());
        });
        api.on("POST", "/api/data/countntwg", r -> {
            long event = r.event();
            return Res.json(obj().put("msge", list(api.messages, event).size())
                    .put("whogo", api.server(event, r).path("networking").path("whogo").size())
                    .put("whothere", list(api.cards, event).size()));
        });
        api.on("POST", "/api/auth/login", this::login);
        api.on("POST", "/api/send/vcard", r -> {
            ObjectNode card = obj().put("idPhone", r.param("idPhone"));
            for (String field : new String[]{"N", "ORG", "TITLE", "TEL", "EMAIL", "ADR", "URL", "NOTE", "CHECKED", "id", "connection"}) {
                card.put(field, r.param(field));
            }
            List<ObjectNode> cards = list(api.cards, r.event());
            cards.removeIf(c -> c.path("idPhone").asText().equals(r.param("idPhone")));
            cards.add(card);
            return Res.json(obj().put("success", "Your card has been sent"));
        });
        api.on("POST", "/api/send/ddedoc", r -> {
            String email = r.param("email");
            if (blank(email) || !email.contains("@")) {
                return Res.json(obj().put("error", "A valid e-mail address is required"));
            }
            ObjectNode request = obj().put("event", r.event());
            for (String field : new String[]{"id", "email", "txt", "mean", "type"}) {
                request.put(field, r.param(field));
            }
            api.docRequests.add(request);
            return Res.json(obj().put("success", "Your request has been sent to " + email));
        });
        api.on("POST", "/api/send/vote", r -> {
            String key = r.event() + "/" + required(r, "gedata");
            if (!api.votes.computeIfAbsent(key, k -> new HashSet<>()).add(String.valueOf(r.param("idPhone")))) {
                return Res.json(obj().put("error", "You have already voted"));
            }
            return Res.json(obj().put("success", "Thank you for your vote"));
        });
        api.on("POST", "/api/send/stats", r -> {
            api.stats.add(required(r, "stats"));
            return Res.json(obj().put("success", "ok"));
        });
        api.on("POST", "/api/send/push", r -> {
            api.pushDevices.put(r.event() + "/" + r.param("idPhone"), obj().put("token", r.param("token")).put("os", "android"));
            return Res.json(obj().put("success", "ok"));
        });
        api.on("POST", "/api/send/nopush", r -> {
            api.pushDevices.remove(r.event() + "/" + r.param("idPhone"));
            return Res.json(obj().put("success", "ok"));
        });
        api.on("POST", "/api/send/report", r -> {
            System.out.println("My visit report for " + r.param("email") + " of event " + r.param("idEvent"));
            return Res.json(obj().put("success", "ok"));
        });
        api.on("POST", "/api/error/mail", r -> {
            System.out.println("Error report: " + r.param("errorMessage"));
            return Res.json(obj().put("success", "ok"));
        });
    }

    /**
     * The visitor's card (LoginResult) or "ko"; for the my agenda driver, its groups of events
     * {"result": [...]} or {"error": ...}. Logins are listed in server.json "v3login".
     */
    private Res login(Req r) throws Exception {
        long event = r.event();
        JsonNode match = null;
        for (JsonNode entry : api.server(event, r).path("v3login")) {
            boolean badge = !blank(r.param("badge")) && r.param("badge").equals(entry.path("badge").asText(null));
            boolean login = !blank(r.param("login")) && r.param("login").equals(entry.path("login").asText(null))
                    && String.valueOf(r.param("password")).equals(entry.path("password").asText());
            if (badge || login) match = entry;
        }
        JsonNode v3 = stubServer.doc(event, "event.json", r);
        String agendaDriver = v3 == null ? null : v3.path("event").path("myagenda").path("params").path("driver").asText(null);
        if (agendaDriver != null && agendaDriver.equals(r.param("driver"))) {
            return Res.json(match == null || !match.has("agenda") ? obj().put("error", "Wrong login or password")
                    : obj().set("result", match.get("agenda")));
        }
        return match == null || !match.has("card") ? Res.text("ko", "text/plain") : Res.json(match.get("card"));
    }

    static <T> List<T> list(java.util.Map<Long, List<T>> map, long event) {
        return map.computeIfAbsent(event, k -> new ArrayList<>());
    }

    static int number(String text) {
        return text != null && text.matches("\\d+") ? Integer.parseInt(text) : 0;
    }
}
