// Starts the stand-ins for the app's outside services on this machine and points the app's
// settings (system properties) at them:
//   spelling.url -> /spelling/  SpellingService, the working replacement of the suggestion service;
//   weather.url  -> /weather    plain stand-in of the weather service: the conditions of the place
//                               in weather.tsv nearest to lat and lon, as a current-weather document;
//   youtube.url  -> /videos     plain stand-in of the video service: the videos.tsv rows of regionCode;
//   news.url     -> /news       plain stand-in of the news service: the news.tsv rows of country.
package services;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandIns {
    private static String base;

    /** Starts the stand-ins once, on a free port of 127.0.0.1, and sets the four properties. */
    public static synchronized String start() throws IOException {
        if (base == null) {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    byte[] body;
                    int status = 200;
                    try {
                        body = answer(exchange.getRequestURI().getPath(), query(exchange.getRequestURI().getRawQuery()))
                                .getBytes(StandardCharsets.UTF_8);
                    } catch (Exception e) {
                        status = 404;
                        body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
                    }
                    exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                    exchange.sendResponseHeaders(status, body.length);
                    OutputStream out = exchange.getResponseBody();
                    out.write(body);
                    out.close();
                }
            });
            server.start();
            base = "http://127.0.0.1:" + server.getAddress().getPort();
        }
        System.setProperty("spelling.url", base + "/spelling/");
        System.setProperty("weather.url", base + "/weather?units=metric");
        System.setProperty("youtube.url", base + "/videos?part=snippet&chart=mostPopular");
        System.setProperty("news.url", base + "/news?pageSize=20");
        return base;
    }

    static String answer(String path, Map<String, String> query) throws Exception {
        if (path.startsWith("/spelling/")) {
            return SpellingService.suggest(path.substring("/spelling/".length())).toString();
        } else if (path.equals("/weather")) {
            return weather(Double.parseDouble(query.get("lat")), Double.parseDouble(query.get("lon"))).toString();
        } else if (path.equals("/videos")) {
            JSONArray items = new JSONArray();
            for (String[] row : rows("videos.tsv", query.get("regionCode"))) {
                items.put(new JSONObject().put("id", row[1]).put("snippet", new JSONObject().put("title", row[2])));
            }
            return new JSONObject().put("items", items).toString();
        } else if (path.equals("/news")) {
            JSONArray articles = new JSONArray();
            for (String[] row : rows("news.tsv", query.get("country"))) {
                articles.put(new JSONObject().put("title", row[1]).put("url", row[2]));
            }
            return new JSONObject().put("status", "ok").put("articles", articles).toString();
        }
        throw new IOException("no such service: " + path);
    }

    /** weather.tsv: name, country, lat, lon, temp, humidity, pressure, main, description, icon, dt, sunrise, sunset. */
    private static JSONObject weather(double lat, double lon) throws Exception {
        String[] near = null;
        double nearest = Double.MAX_VALUE;
        for (String[] row : rows("weather.tsv", null)) {
            double d = Math.pow(Double.parseDouble(row[2]) - lat, 2) + Math.pow(Double.parseDouble(row[3]) - lon, 2);
            if (d < nearest) {
                nearest = d;
                near = row;
            }
        }
        return new JSONObject()
                .put("name", near[0])
                .put("coord", new JSONObject().put("lat", Double.parseDouble(near[2])).put("lon", Double.parseDouble(near[3])))
                .put("main", new JSONObject().put("temp", Double.parseDouble(near[4]))
                        .put("humidity", Integer.parseInt(near[5])).put("pressure", Integer.parseInt(near[6])))
                .put("weather", new JSONArray().put(new JSONObject()
                        .put("main", near[7]).put("description", near[8]).put("icon", near[9])))
                .put("dt", Long.parseLong(near[10]))
                .put("sys", new JSONObject().put("country", near[1])
                        .put("sunrise", Long.parseLong(near[11])).put("sunset", Long.parseLong(near[12])));
    }

    /** The rows of a data file beside this one; with a key, only those whose first field is it. */
    private static List<String[]> rows(String file, String key) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get("stubs/services", file), StandardCharsets.UTF_8)) {
            String[] row = line.split("\t");
            if (!line.isEmpty() && (key == null || row[0].equalsIgnoreCase(key))) {
                rows.add(row);
            }
        }
        return rows;
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), java.net.URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return query;
    }
}
