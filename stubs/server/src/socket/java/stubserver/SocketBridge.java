package stubserver;

import com.corundumstudio.socketio.Configuration;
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
 * The attendee directory's messenger (socket.io, long polling) on netty-socketio, reached through
 * the stand-in's own port: StubServer forwards /socket.io/ here. One room per event; the client
 * sends "v1.2:rooms:infos" {eventId, accessToken} and gets its unread count, and a message sent as
 * "v1.2:messages:new" {roomId, message} goes to the event's other clients.
 */
public class SocketBridge {

    private static final String ROOMS = "v1.2:rooms:infos";
    private static final String MESSAGE = "v1.2:messages:new";

    private final StubServer server;
    private final SocketIOServer io;
    private final int port;
    private final Map<String, Integer> unread = new HashMap<>();

    public SocketBridge(StubServer server) throws IOException {
        this.server = server;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        config.setTransports(Transport.POLLING);
        io = new SocketIOServer(config);
        io.addEventListener(ROOMS, Map.class, (client, data, ack) -> client.sendEvent(ROOMS, rooms(client)));
        io.addEventListener(MESSAGE, Map.class, (client, data, ack) -> send(client, data));
        io.start();
    }

    public void stop() {
        io.stop();
    }

    private String event(SocketIOClient client) {
        return client.getHandshakeData().getSingleUrlParam("eventId");
    }

    private Api.Account account(SocketIOClient client) {
        synchronized (server.api) {
            return server.api.accessTokens.get(client.getHandshakeData().getSingleUrlParam("accessToken"));
        }
    }

    /**
     * The event's room with the messages that arrived for this account since it last asked.
     */
    private synchronized Map<String, Object> rooms(SocketIOClient client) {
        Api.Account a = account(client);
        Map<String, Object> room = new HashMap<>();
        room.put("id", "lobby-" + event(client));
        room.put("name", "Lobby");
        Integer count = a == null ? null : unread.remove(a.event + "/" + a.id);
        room.put("nbNews", count == null ? 0 : count);
        return Collections.<String, Object>singletonMap("rooms", Collections.singletonList(room));
    }

    private synchronized void send(SocketIOClient sender, Map<?, ?> data) {
        Api.Account author = account(sender);
        Map<String, Object> message = new HashMap<>();
        message.put("roomId", data.get("roomId") != null ? data.get("roomId") : "lobby-" + event(sender));
        message.put("message", String.valueOf(data.get("message")));
        message.put("author", author == null ? "Guest" : author.login);
        for (SocketIOClient client : io.getAllClients()) {
            Api.Account a = account(client);
            if (client != sender && event(sender).equals(event(client)) && a != author) {
                client.sendEvent(MESSAGE, message);
                if (a != null) unread.merge(a.event + "/" + a.id, 1, Integer::sum);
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
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + ex.getRequestURI()).openConnection();
        c.setRequestMethod(ex.getRequestMethod());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null) c.setRequestProperty("Content-Type", type);
        if ("POST".equals(ex.getRequestMethod())) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(StubServer.readAll(ex.getRequestBody()));
            }
        }
        int status = c.getResponseCode();
        InputStream in = status >= 400 ? c.getErrorStream() : c.getInputStream();
        return new StubServer.Res(status, String.valueOf(c.getContentType()), in == null ? new byte[0] : StubServer.readAll(in));
    }
}
