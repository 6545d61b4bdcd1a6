// Replacement, for the tests and the start, of the servers the app calls: the news backend, the banner
// host, the horoscope API and the weather API. One server on this machine's ports 80 and 443 answers
// them all from the data files in stubs/data; the run's hosts file (stubs/hosts) points their names here.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Servers {
    // the folder of the data files; a test may point it elsewhere
    public static File data = new File("stubs/data");
    private static final String DISCLAIMER = "These results are unofficial, also see lotto outlets.";
    // each request's path and query, in order, for the tests to see what the app asked for
    public static final List<String> requests = java.util.Collections.synchronizedList(new ArrayList<>());
    private static boolean started;

    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, "changeit".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
        tls.init(keys.getKeyManagers(), null, null);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        for (HttpServer server : new HttpServer[]{http, https}) {
            server.createContext("/", Servers::handle);
            server.start();
        }
        started = true;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(exchange.getRequestURI().toString());
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String base = (exchange instanceof com.sun.net.httpserver.HttpsExchange ? "https://" : "http://")
                + exchange.getRequestHeaders().getFirst("Host");
        int status = 200;
        byte[] body;
        String type = "application/json";
        try {
            if (path.startsWith("/images/")) {
                body = bytes("placeholder.png");
                type = "image/png";
            } else if (path.startsWith("/infocenter/news/api/")) {
                String feed = path.substring("/infocenter/news/api/".length()).replace(".php", "");
                body = result(feed.equals("recommended") ? recommended(base) : news(base, feed)).getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/infocenter/splash_screen.php")) {
                JSONArray images = read("splash.json").getJSONArray("images");
                JSONArray splash = new JSONArray();
                for (int i = 0; i < images.length(); i++) {
                    splash.put(new JSONObject().put("image", base + "/images/" + images.getString(i)));
                }
                body = result(splash).getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/infocenter/get_lotto_content.php")) {
                body = result(lotto(query.get("date"))).getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/infocenter/promotional_banner.php")) {
                body = result(banners(base)).getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("/horoscope/")) {
                String text = horoscope(path.split("/"));
                status = text == null ? 404 : 200;
                body = new JSONObject().put(text == null ? "error" : "horoscope", text == null ? "not found" : text).toString().getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/data/2.5/weather")) {
                // Any non-empty appid is accepted here, unlike OpenWeatherMap, which answers 401
                // for a key it does not know.
                boolean keyed = query.get("appid") != null && !query.get("appid").isEmpty();
                status = keyed ? 200 : 401;
                body = (keyed ? weather(Double.parseDouble(query.get("lat")), Double.parseDouble(query.get("lon")))
                        : new JSONObject().put("cod", 401).put("message", "Invalid API key")).toString().getBytes(StandardCharsets.UTF_8);
            } else {
                status = 404;
                body = "{}".getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 400;
            body = ("{\"error\":\"" + e.getMessage() + "\"}").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> values = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                values.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return values;
    }

    private static String result(JSONArray items) throws JSONException {
        return new JSONObject().put("result", items).toString();
    }

    private static byte[] bytes(String name) throws IOException {
        return Files.readAllBytes(new File(data, name).toPath());
    }

    private static JSONObject read(String name) throws IOException, JSONException {
        return new JSONObject(new String(bytes(name), StandardCharsets.UTF_8));
    }

    private static JSONArray readArray(String name) throws IOException, JSONException {
        return new JSONArray(new String(bytes(name), StandardCharsets.UTF_8));
    }

    private static JSONObject article(String base, JSONObject item) throws JSONException {
        JSONObject article = new JSONObject(item.toString()).put("item_url", base + "/news/" + item.optString("id"));
        return item.has("image") ? article.put("image", base + "/images/" + item.getString("image")) : article;
    }

    // "all" lists every article, any other feed the articles of its category
    private static JSONArray news(String base, String feed) throws IOException, JSONException {
        JSONArray all = readArray("news.json");
        JSONArray items = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            if (feed.equals("all") || all.getJSONObject(i).getString("category").equalsIgnoreCase(feed)) {
                items.put(article(base, all.getJSONObject(i)));
            }
        }
        return items;
    }

    // the three newest articles
    private static JSONArray recommended(String base) throws IOException, JSONException {
        JSONArray all = readArray("news.json");
        List<JSONObject> items = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            items.add(all.getJSONObject(i));
        }
        items.sort((a, b) -> b.optString("publishedAt").compareTo(a.optString("publishedAt")));
        JSONArray newest = new JSONArray();
        for (JSONObject item : items.subList(0, Math.min(3, items.size()))) {
            newest.put(article(base, item));
        }
        return newest;
    }

    // each draw of the date: "date-time", then one "TYPE RESULT" line a result, then the disclaimer
    private static JSONArray lotto(String date) throws IOException, JSONException {
        LocalDate day = LocalDate.parse(date);
        JSONArray draws = readArray("lotto.json");
        JSONArray items = new JSONArray();
        for (int i = 0; i < draws.length(); i++) {
            JSONObject draw = draws.getJSONObject(i);
            if (!draw.getString("date").equals(date)) {
                continue;
            }
            StringBuilder content = new StringBuilder(day.format(DateTimeFormatter.ofPattern("MMMM d, yyyy", Locale.US)) + "-" + draw.getString("time"));
            JSONArray results = draw.getJSONArray("results");
            for (int r = 0; r < results.length(); r++) {
                content.append("\r\n").append(results.getJSONArray(r).getString(0)).append(' ').append(results.getJSONArray(r).getString(1));
            }
            items.put(new JSONObject().put("lotto_content", content.append("\r\n").append(DISCLAIMER).toString()));
        }
        return items.length() > 0 ? items : new JSONArray().put(new JSONObject().put("lotto_content", "No Data Available"));
    }

    private static JSONArray banners(String base) throws IOException, JSONException {
        JSONArray banners = readArray("banners.json");
        for (int i = 0; i < banners.length(); i++) {
            banners.getJSONObject(i).put("image_url", base + "/images/" + banners.getJSONObject(i).getString("image_url"));
        }
        return banners;
    }

    // /horoscope/{period}/{sign}; null for an unknown period or sign
    private static String horoscope(String[] parts) throws IOException, JSONException {
        JSONObject data = read("horoscope.json");
        if (parts.length != 4 || !data.getJSONObject("periods").has(parts[2]) || !data.getJSONObject("signs").has(parts[3])) {
            return null;
        }
        return data.getJSONObject("periods").getString(parts[2]) + ", " + data.getJSONObject("signs").getString(parts[3]);
    }

    // the current weather of the place nearest to lat, lon
    private static JSONObject weather(double lat, double lon) throws IOException, JSONException {
        JSONArray places = readArray("weather.json");
        JSONObject nearest = null;
        double best = Double.MAX_VALUE;
        for (int i = 0; i < places.length(); i++) {
            JSONObject place = places.getJSONObject(i);
            double distance = Math.pow(place.getDouble("lat") - lat, 2) + Math.pow(place.getDouble("lon") - lon, 2);
            if (distance < best) {
                best = distance;
                nearest = place;
            }
        }
        // The reply carries only these fields; OpenWeatherMap's reply also has others, such as
        // cod, dt, id and timezone.
        return new JSONObject()
                .put("weather", new JSONArray().put(new JSONObject().put("description", nearest.getString("description"))))
                .put("main", new JSONObject().put("temp", nearest.getDouble("temp")).put("humidity", nearest.getInt("humidity")).put("pressure", nearest.getInt("pressure")))
                .put("name", nearest.getString("name"))
                .put("clouds", new JSONObject().put("all", nearest.getInt("clouds")))
                .put("visibility", nearest.getInt("visibility"))
                .put("wind", new JSONObject().put("speed", nearest.getDouble("wind_speed")).put("deg", nearest.getInt("wind_deg")))
                .put("sys", new JSONObject().put("sunrise", nearest.getLong("sunrise")).put("sunset", nearest.getLong("sunset")))
                .put("coord", new JSONObject().put("lat", nearest.getDouble("lat")).put("lon", nearest.getDouble("lon")));
    }
}
