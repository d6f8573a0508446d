// Stand-in for the app's API servers (alpha.example, beta.example and the /auth/... paths), which
// cannot be had here: a small HTTP server on a free loopback port, serving only the endpoints the
// app calls, from the JSON files in stubs/server/data (or the folder named by the property
// server.data). The OkGo stand-in sends every request here when api.server is set to url().
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class ApiServer {
    private final HttpServer http;
    private final File dataDir;

    public ApiServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", exchange -> send(exchange, 404, "{\"code\":404,\"msg\":\"not found\"}"));
        http.start();
    }

    /** Starts on the data folder named by server.data, else stubs/server/data. */
    public static ApiServer start() throws IOException {
        return new ApiServer(new File(System.getProperty("server.data", "stubs/server/data")));
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The parsed contents of data/<name>.json. */
    protected JsonElement data(String name) throws IOException {
        try (Reader reader = Files.newBufferedReader(new File(dataDir, name + ".json").toPath(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader);
        }
    }

    /** The query and, for a form body, its fields. */
    protected static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        return params;
    }

    private static void parse(String encoded, Map<String, String> into) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    protected static void send(HttpExchange exchange, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
