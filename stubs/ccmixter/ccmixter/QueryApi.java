// Stand-in for ccMixter's query API (ccmixter.org/api/query), which cannot be reached here: a small
// local server over the uploads in ../uploads.json, written from what SongListActivity sends and
// reads. It also serves the files that those uploads' download_urls name, from ../files.
package ccmixter;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryApi {

    private final File dir;
    private final HttpServer server;

    /** Starts serving dir (uploads.json and files/) on a free loopback port. */
    public QueryApi(File dir) throws IOException {
        this.dir = dir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/query", this::query);
        server.createContext("/files/", this::file);
        server.start();
    }

    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void query(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        // Only the JSON format and "any word" searches are served.
        if (!"js".equals(params.get("f")) || !"any".equals(params.get("search_type"))) {
            // Any other f or search_type gets a 400 here, unlike ccMixter's query API, which also
            // serves other formats such as rss.
            send(exchange, 400, "unsupported f or search_type".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String[] required = params.getOrDefault("reqtags", "").split("[ ,+]+");
        String[] words = params.getOrDefault("search", "").toLowerCase().split("\\s+");
        int limit = Integer.parseInt(params.getOrDefault("limit", "10"));
        try {
            JSONArray uploads = new JSONArray(new String(Files.readAllBytes(new File(dir, "uploads.json").toPath()), StandardCharsets.UTF_8));
            JSONArray answer = new JSONArray();
            for (int i = 0; i < uploads.length() && answer.length() < limit; i++) {
                JSONObject upload = uploads.getJSONObject(i);
                List<String> tags = Arrays.asList(upload.optString("upload_tags").split(","));
                // lic=open leaves out the non-commercial licences.
                boolean open = !"open".equals(params.get("lic")) || !upload.optString("license_url").contains("-nc");
                if (open && tags.containsAll(Arrays.asList(required)) && anyOf(words, tags)) {
                    JSONArray files = upload.getJSONArray("files");
                    for (int j = 0; j < files.length(); j++) {
                        JSONObject file = files.getJSONObject(j);
                        file.put("download_url", base() + "/files/" + file.getString("download_url"));
                    }
                    answer.put(upload);
                }
            }
            send(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            send(exchange, 500, e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static boolean anyOf(String[] words, List<String> tags) {
        for (String word : words) {
            if (tags.contains(word)) {
                return true;
            }
        }
        return false;
    }

    private void file(HttpExchange exchange) throws IOException {
        File file = new File(dir, "files/" + new File(exchange.getRequestURI().getPath()).getName());
        if (file.isFile()) {
            send(exchange, 200, Files.readAllBytes(file.toPath()));
        } else {
            send(exchange, 404, "no such file".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
