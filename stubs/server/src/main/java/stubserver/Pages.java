package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.List;
import java.util.Set;

import stubserver.StubServer.Req;
import stubserver.StubServer.Res;

import static stubserver.Api.blank;
import static stubserver.Api.obj;

/**
 * The web views (/webview/...): plain HTML pages made from server.json and from what visitors
 * sent (cards, messages, votes). The app posts its default fields, idEvent among them.
 */
class Pages {

    private final Api api;

    Pages(Api api) {
        this.api = api;
    }

    void register() {
        api.on("*", "/webview/live/(news|twitter)", r -> {
            StringBuilder html = new StringBuilder();
            for (JsonNode item : api.server(event(r), r).path("live").path(r.group(1))) {
                html.append("<li><b>").append(esc(item.path("title").asText(item.path("author").asText())))
                        .append("</b> <small>").append(esc(item.path("date").asText())).append("</small><p>")
                        .append(esc(item.path("text").asText())).append("</p></li>");
            }
            return page("news".equals(r.group(1)) ? "News" : "Twitter", "<ul>" + html + "</ul>");
        });
        api.on("*", "/webview/networking/whothere", r -> {
            StringBuilder html = new StringBuilder();
            for (ObjectNode card : V3.list(api.cards, event(r))) {
                html.append("<li><b>").append(esc(card.path("N").asText())).append("</b> ")
                        .append(esc(card.path("TITLE").asText())).append(", ").append(esc(card.path("ORG").asText())).append("</li>");
            }
            return page("Who is there", html.length() == 0 ? "<p>Nobody has sent a card yet.</p>" : "<ul>" + html + "</ul>");
        });
        api.on("*", "/webview/networking/whogo", r -> {
            StringBuilder html = new StringBuilder();
            for (JsonNode name : api.server(event(r), r).path("networking").path("whogo")) {
                html.append("<li>").append(esc(name.asText())).append("</li>");
            }
            return page("Who is going", "<ul>" + html + "</ul>");
        });
        api.on("*", "/webview/networking/msge", r -> {
            long event = event(r);
            List<ObjectNode> messages = V3.list(api.messages, event);
            if (!blank(r.param("message"))) {
                String author = "Visitor";
                for (ObjectNode card : V3.list(api.cards, event)) {
                    if (card.path("idPhone").asText().equals(r.param("idPhone"))) author = card.path("N").asText();
                }
                messages.add(obj().put("author", author).put("text", r.param("message")));
            }
            StringBuilder html = new StringBuilder("<ul>");
            for (ObjectNode message : messages) {
                html.append("<li><b>").append(esc(message.path("author").asText())).append("</b>: ")
                        .append(esc(message.path("text").asText())).append("</li>");
            }
            html.append("</ul><form method=\"post\"><input type=\"hidden\" name=\"idEvent\" value=\"").append(event)
                    .append("\"><input type=\"hidden\" name=\"idPhone\" value=\"").append(esc(String.valueOf(r.param("idPhone"))))
                    .append("\"><input name=\"message\"><button>Send</button></form>");
            return page("Messages", html.toString());
        });
        api.on("*", "/webview/confi/index", r -> {
            long event = event(r);
            JsonNode confi = api.server(event, r).path("confi");
            StringBuilder html = new StringBuilder();
            for (JsonNode question : confi.path("questions")) {
                html.append("<h3>").append(esc(question.path("title").asText())).append("</h3><ul>");
                for (JsonNode answer : question.path("answers")) {
                    Set<String> voters = api.votes.get(event + "/" + answer.path("data").asText());
                    html.append("<li>").append(esc(answer.path("label").asText())).append(": ")
                            .append(voters == null ? 0 : voters.size()).append("</li>");
                }
                html.append("</ul>");
            }
            return page(confi.path("title").asText("Conference"), html.toString());
        });
    }

    private long event(Req r) {
        String id = r.param("idEvent");
        return id != null && id.matches("\\d+") ? Long.parseLong(id) : api.stubServer.eventIds().get(0);
    }

    private static Res page(String title, String body) {
        return Res.text("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body><h2>" + esc(title) + "</h2>" + body + "</body></html>", "text/html; charset=utf-8");
    }

    static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
