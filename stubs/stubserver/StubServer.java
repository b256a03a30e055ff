// Stand-in for the conference back end (every .../api/delegate/v7/... URL the app calls) and the
// chat server the QuickBlox stand-in talks to. A JDK HttpServer on a loopback port; its state lives
// in memory, seeded from the made-up data in seed/ beside this file, and every answer is computed from that state
// and the request. Login issues a token that the Authorization header must carry afterwards.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class StubServer {

    /** One request as the handlers see it. */
    public static class Call {
        public final String method;
        public final String name;
        public final Map<String, String> query;
        public final JsonObject body;
        public final Integer delegateId;
        /** The request headers (names matched without regard to case). */
        public com.sun.net.httpserver.Headers headers = new com.sun.net.httpserver.Headers();

        Call(String method, String name, Map<String, String> query, JsonObject body, Integer delegateId) {
            this.method = method;
            this.name = name;
            this.query = query;
            this.body = body;
            this.delegateId = delegateId;
        }

        /** A parameter from the query string or, failing that, from the JSON body. */
        public String param(String key) {
            if (query.containsKey(key)) {
                return query.get(key);
            }
            JsonElement value = body == null ? null : body.get(key);
            return value == null || value.isJsonNull() ? null : value.isJsonPrimitive() ? value.getAsString() : value.toString();
        }

        public String header(String key) {
            return headers.getFirst(key);
        }
    }

    /** Thrown by a handler to answer with an HTTP error status. */
    public static class Failure extends RuntimeException {
        final int status;

        public Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    public interface Handler {
        JsonElement handle(Call call);
    }

    static final String API = "/api/delegate/v7/";
    static final Gson GSON = new Gson();

    final JsonObject state;
    final Map<String, Integer> tokens = new ConcurrentHashMap<>();
    final Map<String, Handler> open = new HashMap<>();
    final Map<String, Handler> secured = new HashMap<>();
    private HttpServer http;

    public StubServer(JsonObject seed) {
        this.state = seed;
        Conference.register(this);
        Accounts.register(this);
        HomeScreen.register(this);
        Programme.register(this);
        Delegates.register(this);
        Meetings.register(this);
        Chat.register(this);
        Showcase.register(this);
        Extras.register(this);
    }

    public static StubServer start() throws IOException {
        StubServer server = new StubServer(loadSeed());
        server.listen(0);
        return server;
    }

    /** Merges the top-level keys of every seed/*.json file beside this one (or of -Dff.stub.seed). */
    static JsonObject loadSeed() throws IOException {
        JsonObject seed = new JsonObject();
        try (DirectoryStream<Path> files = Files.newDirectoryStream(Paths.get(System.getProperty("ff.stub.seed", "stubs/stubserver/seed")), "*.json")) {
            for (Path file : files) {
                JsonObject part = JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
                for (Map.Entry<String, JsonElement> entry : part.entrySet()) {
                    seed.add(entry.getKey(), entry.getValue());
                }
            }
        }
        return seed;
    }

    public void listen(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Handlers that answer without a login (the configuration, login and its helpers). */
    public void open(String name, Handler handler) {
        open.put(name, handler);
    }

    /** Handlers that need the token login issued. */
    public void secured(String name, Handler handler) {
        secured.put(name, handler);
    }

    /** Issues a token for the delegate and remembers it. */
    public String issueToken(int delegateId) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, delegateId);
        return token;
    }

    public JsonArray table(String name) {
        if (!state.has(name)) {
            state.add(name, new JsonArray());
        }
        return state.getAsJsonArray(name);
    }

    /** A seed image path ("/images/NAME.png") as an address on this server; other values stay. */
    String imageUrl(String value) {
        return value.startsWith("/images/") ? baseUrl() + value : value;
    }

    /** The image as PNG bytes. */
    static byte[] png(BufferedImage image) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** The seed's images: a plain square of one colour, its hue drawn from the image's name. */
    private static void serveImage(HttpExchange exchange, String path) throws IOException {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.getHSBColor((path.hashCode() & 0xFFFF) / 65536f, 0.6f, 0.8f));
        graphics.fillRect(0, 0, 96, 96);
        graphics.dispose();
        send(exchange, 200, "image/png", png(image));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonElement answer;
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/images/") && path.endsWith(".png")) {
                serveImage(exchange, path);
                return;
            }
            String name = path.startsWith(API) ? path.substring(API.length()) : path;
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            Integer delegateId = auth == null ? null : tokens.get(auth.replaceFirst("^Bearer ", "").trim());
            Call call = new Call(exchange.getRequestMethod(), name, query(exchange.getRequestURI().getRawQuery()),
                    body(exchange.getRequestBody()), delegateId);
            call.headers = exchange.getRequestHeaders();
            Handler handler = open.get(name);
            if (handler == null) {
                handler = secured.get(name);
                if (handler == null) {
                    throw new Failure(404, "no such endpoint " + name);
                }
                if (delegateId == null) {
                    throw new Failure(401, "TOKEN_EXPIRED");
                }
            }
            synchronized (this) {
                answer = handler.handle(call);
            }
        } catch (Failure failure) {
            status = failure.status;
            JsonObject error = new JsonObject();
            error.addProperty("status", false);
            error.addProperty("message", failure.getMessage());
            JsonArray errors = new JsonArray();
            errors.add(failure.getMessage());
            error.add("errors", errors);
            answer = error;
        } catch (RuntimeException e) {
            status = 500;
            JsonObject error = new JsonObject();
            error.addProperty("status", false);
            error.addProperty("message", String.valueOf(e));
            answer = error;
        }
        send(exchange, status, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                out.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return out;
    }

    private static JsonObject body(InputStream in) throws IOException {
        String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        if (!text.trim().startsWith("{") && text.contains("=")) { // a form body (twitter4j's POSTs)
            JsonObject form = new JsonObject();
            query(text).forEach(form::addProperty);
            return form;
        }
        JsonElement element = JsonParser.parseString(text);
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
    }

    /** The answer shape the app's models read: {status, message, response: {status, message, data}}. */
    public static JsonObject ok(JsonElement data) {
        JsonObject response = new JsonObject();
        response.addProperty("status", true);
        response.addProperty("message", "OK");
        response.add("data", data);
        JsonObject root = new JsonObject();
        root.addProperty("status", true);
        root.addProperty("message", "OK");
        root.add("response", response);
        return root;
    }

    /** A reply the app shows as the request's error message: {status: true, response: {status: false, message}}. */
    public static JsonObject refused(String message) {
        JsonObject answer = ok(null);
        JsonObject response = answer.getAsJsonObject("response");
        response.addProperty("status", false);
        response.addProperty("message", message);
        return answer;
    }
}
