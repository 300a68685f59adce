/*
 * Stand-in for the app's telematics backend, which is a remote server that can't be had here. An
 * HTTP server (the JDK's com.sun.net.httpserver) serves under /telematics the calls that the app
 * makes, keeps in memory what the app sends, and answers from that and from autowiz-data.json
 * beside this file: what the tracker devices upload, and the catalogue a server would hold.
 * Tests and the launcher start it in-process on port 0; `main` starts it on a given port.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class BackendServer {

    public static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").create();
    static final String BASE = "/telematics";
    /** Where the web app's files are, such as the trouble codes' PDF reports. */
    static final String WEBAPP = "/webapp/";

    public final Data data;
    public State state;
    private final HttpServer http;
    private final Map<String, Route> routes = new HashMap<>();
    private long clockOffset;
    private volatile long lastRequest;

    public interface Route {
        Object answer(Call call);
    }

    /** Thrown by a route to answer with an HTTP error status and a JSON body. */
    public static class Failure extends RuntimeException {
        final int status;

        public Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private BackendServer(int port, Path dataFile) throws IOException {
        try (Reader in = Files.newBufferedReader(dataFile)) {
            data = GSON.fromJson(in, Data.class);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext(BASE, this::handle);
        http.createContext(WEBAPP, this::file);
        reset();
    }

    /** Forgets all that the app has sent and starts the clock, and the data file's times, anew. */
    public synchronized void reset() {
        data.epoch = System.currentTimeMillis();
        clockOffset = 0;
        state = new State();
        routes.clear();
        new AccountRoutes(this);
        new VehicleRoutes(this);
        new TrackRoutes(this);
        new TripRoutes(this);
        new PlaceRoutes(this);
        new HealthRoutes(this);
        new FuelRoutes(this);
    }

    /** Starts the stand-in on the port (0 for any free one) with the data file beside this class. */
    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer(port, Paths.get("stubs/server/autowiz-data.json"));
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in at " + server.endpoint());
    }

    /** The base URL to give the app as autowiz.endpoint. */
    public String endpoint() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + BASE;
    }

    /** The base URL of the web app's files, to give the app as autowiz.webapp. */
    public String webapp() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + WEBAPP;
    }

    public void stop() {
        http.stop(0);
    }

    /** The server's clock: the data file's times count back from its start. */
    public long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    /** Moves the clock on, as if that much time had passed. */
    public void advance(long millis) {
        clockOffset += millis;
    }

    /** Serves a path under /telematics, e.g. "/rest/app/v1/getVehicleNames.json". */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** The time of the last request (its answer included), on the wall clock. */
    public long lastRequest() {
        return lastRequest;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        lastRequest = System.currentTimeMillis();
        int status = 200;
        Object reply;
        try {
            Call call = new Call(exchange);
            Route route = routes.get(call.path);
            if (route == null) {
                throw new Failure(404, "no such call: " + call.path);
            }
            if (call.path.startsWith("/rest/")) {
                String token = call.query.get("access_token");
                call.user = state.tokens.get(token);
                if (call.user == null || now() > state.tokenExpiries.get(token)) {
                    throw new Failure(401, "invalid_token");
                }
            }
            reply = route.answer(call);
        } catch (Failure f) {
            status = f.status;
            JsonObject error = new JsonObject();
            error.addProperty("error", f.getMessage());
            reply = error;
        }
        byte[] bytes = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        lastRequest = System.currentTimeMillis();
    }

    /** A file of the web app: a trouble code's report (dtc/CODE.pdf), made from the catalogue when asked. */
    private void file(HttpExchange exchange) throws IOException {
        byte[] pdf = HealthRoutes.report(data, exchange.getRequestURI().getPath().substring(WEBAPP.length()));
        exchange.getResponseHeaders().set("Content-Type", "application/pdf");
        exchange.sendResponseHeaders(pdf == null ? 404 : 200, pdf == null ? -1 : pdf.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (pdf != null) {
                out.write(pdf);
            }
        }
    }

    /** {"response": value}, the envelope of most answers. */
    static JsonObject response(Object value) {
        return envelope("response", value);
    }

    /** {key: value}. */
    static JsonObject envelope(String key, Object value) {
        JsonObject answer = new JsonObject();
        answer.add(key, GSON.toJsonTree(value));
        return answer;
    }

    /** {"response" or "responseMessages": {"Message": name}}: the app shows its string of that name. */
    static JsonObject message(String envelope, String name) {
        JsonObject message = new JsonObject();
        message.addProperty("Message", name);
        return envelope(envelope, message);
    }

    /** A UTC "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd" in milliseconds. */
    static long utcTime(String text) {
        for (String pattern : new String[] {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"}) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                return format.parse(String.valueOf(text)).getTime();
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        throw new BackendServer.Failure(400, "not a date: " + text);
    }

    /** One request: its path under /telematics, query, JSON body and signed-in user. */
    public static class Call {
        public final String path;
        public final Map<String, String> query = new HashMap<>();
        public final JsonElement body;
        /** The e-mail of the access token's user; set for /rest/ calls only. */
        public String user;

        Call(HttpExchange exchange) throws IOException {
            path = exchange.getRequestURI().getPath().substring(BASE.length());
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                    query.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            try (Reader in = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
                JsonElement parsed = JsonParser.parseReader(in);
                body = parsed.isJsonNull() ? new JsonObject() : parsed;
            }
        }

        /** The body read as one of the app's request classes. */
        public <T> T body(Class<T> type) {
            return GSON.fromJson(body, type);
        }

        /** A member of the JSON body as text, or null. */
        public String text(String member) {
            JsonElement value = body.isJsonObject() ? body.getAsJsonObject().get(member) : null;
            return value == null || value.isJsonNull() ? null : value.getAsString();
        }
    }
}
