/*
 * Stand-in for the PT platform API, over plain HTTP on loopback at the port of the app's
 * pt_api_base_url setting. GET events/EVENT/badges/CIRCUIT serves the circuit's data file
 * (pt/events/EVENT/badges/CIRCUIT.json), each badge with isEarned true once a check-in for its
 * moduleId has been posted to events/EVENT/checkins/MODULE; any other GET is served from pt/.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PTServer {
    private static final Pattern CHECK_IN = Pattern.compile("/events/[^/]+/checkins/([^/]+)");
    private static final Pattern BADGES = Pattern.compile("/events/[^/]+/badges/[^/]+");

    /** Every request, as "METHOD path". */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    private final File folder = new File(System.getProperty("stubs.dir"), "pt");
    private final Set<String> checkedIn = ConcurrentHashMap.newKeySet();
    private final HttpServer server;

    private PTServer(String baseUrl) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), URI.create(baseUrl).getPort()), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static PTServer start(String baseUrl) throws IOException {
        return new PTServer(baseUrl);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(exchange.getRequestMethod() + " " + path);

        Matcher checkIn = CHECK_IN.matcher(path);
        File badges = new File(folder, path + ".json");
        if (exchange.getRequestMethod().equals("POST") && checkIn.matches()) {
            checkedIn.add(checkIn.group(1));
            FileHost.send(exchange, 200, new byte[0]);
        } else if (BADGES.matcher(path).matches() && badges.isFile()) {
            JsonElement list = JsonParser.parseString(new String(Files.readAllBytes(badges.toPath()), StandardCharsets.UTF_8));
            for (JsonElement badge : list.getAsJsonArray()) {
                JsonObject fields = badge.getAsJsonObject();
                fields.addProperty("isEarned", checkedIn.contains(fields.get("moduleId").getAsString()));
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            FileHost.send(exchange, 200, list.toString().getBytes(StandardCharsets.UTF_8));
        } else {
            FileHost.serve(exchange, folder);
        }
    }
}
