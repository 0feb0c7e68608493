package stubserver;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.HandshakeData;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.Transport;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the event platform's messenger socket (socket.io 1.x, long polling) that the attendee
 * directory opens while a profile is signed in, on netty-socketio, reached through the stand-in's own
 * port: StubServer forwards /socket.io/ here. A client connects with the eventId and accessToken of a
 * signed-in account of that event; one room per event. "v1.2:rooms:infos" answers the room with the
 * messages that arrived for the account since it last asked, and a message sent as "v1.2:messages:new"
 * {roomId, message} goes, with its author's name, to the event's clients of other accounts.
 */
public class SocketBridge {

    private static final String ROOMS = "v1.2:rooms:infos";
    private static final String MESSAGE = "v1.2:messages:new";

    private final StubServer server;
    private final Map<String, Integer> unread = new HashMap<>();
    /** Started at the first /socket.io/ request, on a port of its own. */
    private SocketIOServer io;
    private int port;

    public SocketBridge(StubServer server) {
        this.server = server;
    }

    private synchronized int port() throws IOException {
        if (io == null) {
            try (ServerSocket free = new ServerSocket(0)) {
                port = free.getLocalPort();
            }
            Configuration config = new Configuration();
            config.setHostname("127.0.0.1");
            config.setPort(port);
            config.setTransports(Transport.POLLING);
            config.setAuthorizationListener(data -> account(data) != null);
            io = new SocketIOServer(config);
            io.addEventListener(ROOMS, Map.class, (client, data, ack) -> rooms(client));
            io.addEventListener(MESSAGE, Map.class, (client, data, ack) -> send(client, data));
            io.start();
        }
        return port;
    }

    /** Stops netty-socketio in the background: its graceful shutdown waits a few seconds. */
    public synchronized void stop() {
        if (io != null) {
            new Thread(io::stop).start();
        }
    }

    private Api.Account account(SocketIOClient client) {
        return account(client.getHandshakeData());
    }

    /**
     * The account of the handshake's valid access token, when it belongs to the handshake's event.
     */
    private Api.Account account(HandshakeData data) {
        Api.Account a;
        synchronized (server.api) {
            a = server.api.account(data.getSingleUrlParam("accessToken"));
        }
        return a != null && String.valueOf(a.event).equals(data.getSingleUrlParam("eventId")) ? a : null;
    }

    /**
     * Sends the event's room with the messages that arrived for this account since it last asked.
     */
    private synchronized void rooms(SocketIOClient client) {
        Api.Account a = account(client);
        if (a == null) {
            client.disconnect();
            return;
        }
        Map<String, Object> room = new HashMap<>();
        room.put("id", "lobby-" + a.event);
        room.put("name", "Lobby");
        Integer count = unread.remove(a.event + "/" + a.id);
        room.put("nbNews", count == null ? 0 : count);
        client.sendEvent(ROOMS, Collections.singletonMap("rooms", Collections.singletonList(room)));
    }

    /**
     * Unread for the event's other accounts, and sent to those of them that are connected.
     */
    private synchronized void send(SocketIOClient sender, Map<?, ?> data) {
        Api.Account author = account(sender);
        if (author == null) {
            sender.disconnect();
            return;
        }
        Map<String, Object> message = new HashMap<>();
        message.put("roomId", data.get("roomId") != null ? data.get("roomId") : "lobby-" + author.event);
        message.put("message", String.valueOf(data.get("message")));
        String name = (author.fields.path("firstname").asText("") + " " + author.fields.path("lastname").asText("")).trim();
        message.put("author", name.isEmpty() ? author.login : name);
        synchronized (server.api) {
            for (Api.Account a : server.api.accounts.values()) {
                if (a != author && a.event == author.event) {
                    unread.merge(a.event + "/" + a.id, 1, Integer::sum);
                }
            }
        }
        for (SocketIOClient client : io.getAllClients()) {
            Api.Account a = account(client);
            if (a != null && a != author && a.event == author.event) {
                client.sendEvent(MESSAGE, message);
            }
        }
    }

    /**
     * Passes a /socket.io/ request of the stand-in's port to netty-socketio and returns its answer.
     */
    public StubServer.Res forward(HttpExchange ex) {
        try {
            return pass(ex);
        } catch (IOException e) {
            return new StubServer.Res(502, "text/plain", new byte[0]);
        }
    }

    private StubServer.Res pass(HttpExchange ex) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port() + ex.getRequestURI()).openConnection();
        connection.setRequestMethod(ex.getRequestMethod());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null) connection.setRequestProperty("Content-Type", type);
        if ("POST".equals(ex.getRequestMethod())) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(StubServer.readAll(ex.getRequestBody()));
            }
        }
        int status = connection.getResponseCode();
        InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
        String answerType = connection.getContentType() != null ? connection.getContentType() : "text/plain";
        return new StubServer.Res(status, answerType, in == null ? new byte[0] : StubServer.readAll(in));
    }
}
