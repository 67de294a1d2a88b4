// Replacement for the ad-configuration server at api.example, on the JDK's HTTP server: it looks
// the posted package name up in a data file (stubs/ad_configs.json: package name -> records).
package veldeza.maxplay.allformat.hdvideoplayer;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers requests at one path by decoding the form-encoded body, keeping the last packagename
 * value and rereading the JSON data file; a key holding an array gives success 1 with that array
 * as data, anything else success 0, and an unreadable or unparsable file a 500 plain-text reply.
 */
public class AdConfigServer {
    private final HttpServer server;

    /** Listens on port 80 of this machine; the data file is read again for every request. */
    public AdConfigServer(final Path data) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/mydsXomi/get_SXOplayer.php", exchange -> {
            String body = new String(readAll(exchange), StandardCharsets.UTF_8);
            String packageName = null;
            for (String pair : body.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2 && URLDecoder.decode(kv[0], "UTF-8").equals("packagename")) {
                    packageName = URLDecoder.decode(kv[1], "UTF-8");
                }
            }
            try {
                JSONObject configs = new JSONObject(new String(Files.readAllBytes(data), StandardCharsets.UTF_8));
                JSONArray records = packageName == null ? null : configs.optJSONArray(packageName);
                JSONObject answer = new JSONObject().put("success", records == null ? 0 : 1);
                if (records != null) {
                    answer.put("data", records);
                }
                send(exchange, 200, "application/json", answer.toString());
            } catch (IOException | JSONException e) {
                send(exchange, 500, "text/plain", "cannot read the ad configurations: " + e);
            }
        });
    }

    private static byte[] readAll(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = exchange.getRequestBody().read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public AdConfigServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }
}
