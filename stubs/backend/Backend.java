/*
 * Stand-in for the app's backend, which can't be had here. A small HTTP server on 127.0.0.1
 * (JDK alone) that answers every route the app calls, computed from catalog.json beside it:
 * sessions and settings, channel categories and channels, films, series, seasons and episodes,
 * searches, and the view and install reports, which it records. Request bodies ("i") are
 * decrypted and answers ("res") encrypted with the app's own AesCrypto scheme (a protocol
 * encoding). It knows no activation code and refuses every one. It also serves stand-in pages for
 * the third-party film pages that the app parses, the third-party channel provider, a small HLS
 * playlist with its segment, media files and images.
 *
 * Run by itself:  java stubs/backend/Backend.java [port] [catalog]   (port 4661 by default)
 */
package backend;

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
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Every request is logged, then handle sends /ast/ paths to the gzip answer, a POST to a
 * one-segment path with no dot to route (or to the error answer while that route is in failing),
 * and anything else to file, with 404 when file returns null. Any exception while answering, such
 * as a field missing in str or a failed decrypt, becomes a 200 error JSON. The catalog is read
 * once with {base} replaced by the bound address and shared by all requests; view raises its view
 * counts, which top and the trend pages sort by. log and reports are concurrent collections open
 * to callers, and close stops both listeners.
 */
public class Backend implements AutoCloseable {

    /** Films and series that one list page holds. */
    public static final int PAGE = 9;

    public final List<String> log = new CopyOnWriteArrayList<>();
    /** Reports by route: view ids, install reports, resolved pages, qualities, refused codes. */
    public final Map<String, List<String>> reports = new ConcurrentHashMap<>();
    /** Routes that answer "error" on purpose, to show the app's error paths. */
    public final Map<String, Boolean> failing = new ConcurrentHashMap<>();
    public final String base;
    private final HttpServer server;
    /** Port 80 of the same address, where the app loads the channel thumbnails from. */
    private HttpServer host;
    private final Map<String, Object> catalog;

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 4661;
        Path catalog = Paths.get(args.length > 1 ? args[1] : "stubs/backend/catalog.json");
        Backend backend = start(port, catalog);
        backend.echo = true;
        System.out.println("Stand-in backend on " + backend.base);
    }

    public volatile boolean echo;

    public static Backend start(int port, Path catalog) throws IOException {
        return new Backend(port, catalog);
    }

    private Backend(int port, Path catalogFile) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        String text = new String(Files.readAllBytes(catalogFile), StandardCharsets.UTF_8).replace("{base}", base);
        catalog = Json.object(Json.parse(text));
        server.createContext("/", this::handle);
        server.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(4));
        server.start();
        // The app loads the channel thumbnails from the backend host itself, with no port: the
        // same handler answers on port 80 where it can be bound.
        try {
            host = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            host.createContext("/", this::handle);
            host.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(2));
            host.start();
        } catch (IOException e) {
            host = null;
            System.out.println("Stand-in backend: port 80 can't be bound (" + e.getMessage() + "), so the channel thumbnails won't load");
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public List<String> reports(String route) {
        return reports.computeIfAbsent(route, k -> new CopyOnWriteArrayList<>());
    }

    @Override
    public void close() {
        server.stop(0);
        if (host != null) {
            host.stop(0);
        }
    }

    // ------------------------------------------------------------------ requests

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String line = exchange.getRequestMethod() + " " + exchange.getRequestURI() + (body.isEmpty() ? "" : " " + body.replace("\n", ""));
        log.add(line);
        if (echo) {
            System.out.println(line);
        }
        try {
            if (path.startsWith("/ast/")) {
                send(exchange, 200, "application/octet-stream", astAnswer(exchange, path));
                return;
            }
            if (exchange.getRequestMethod().equals("POST") && path.lastIndexOf('/') == 0 && !path.contains(".")) {
                Object answer = failing.containsKey(path.substring(1)) ? error() : route(path.substring(1), Json.object(body.isEmpty() ? "{}" : Json.parse(body)));
                send(exchange, 200, "application/json; charset=utf-8", Json.write(answer).getBytes(StandardCharsets.UTF_8));
                return;
            }
            byte[] file = file(path);
            if (file == null) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, contentType(path), file);
            }
        } catch (Exception e) {
            send(exchange, 200, "application/json; charset=utf-8", Json.write(error()).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object route(String route, Map<String, Object> request) throws Exception {
        switch (route) {
            case "HVeRK9NBz": {
                Map<String, Object> device = Json.object(Json.parse(decrypt(str(request, "i"))));
                str(device, "finger");
                Map<String, Object> settings = map(catalog, "settings");
                return res(json("minVer", settings.get("minVer"), "oldVer", settings.get("oldVer")));
            }
            case "ZdPNBz1": {
                // No code is known here: every code is refused.
                reports(route).add(str(Json.object(Json.parse(decrypt(str(request, "i")))), "num"));
                return error();
            }
            case "H2ds6GK9NBz11-1-play": {
                str(Json.object(Json.parse(decrypt(str(request, "i")))), "finger");
                return res(session());
            }
            case "H2ds6GK9NBz11-2":
                return res(json("raisia", Json.write(json("trendSeries", films(top(list("series"), "views", 5)), "bestSeries", films(top(list("series"), "rating", 5))))));
            case "H2ds6GK9NBz11-3":
                return res(json("raisia", Json.write(json("bestFilms", films(top(list("films"), "rating", 5)), "lastFilms", films(top(list("films"), "id", 5))))));
            case "S3kg8nB3r8Y":
                reports(route).add("install");
                return json("res", "ok");
            case "FlmSeRxzViws":
                return view(route, "films", request);
            case "ChanSeRxzViws":
                return view(route, "channels", request);
            case "Yh5Tvd8Nkd": {
                String cat = str(request, "i");
                if (find(list("channelCategories"), cat) == null) {
                    return error();
                }
                List<Object> servers = new ArrayList<>();
                for (Object o : list("channels")) {
                    Map<String, Object> channel = Json.object(o);
                    if (cat.equals(channel.get("cat"))) {
                        for (Object s : Json.array(channel.get("servers"))) {
                            Map<String, Object> server = new LinkedHashMap<>(Json.object(s));
                            server.put("id", channel.get("id"));
                            server.put("name", channel.get("name"));
                            server.put("image", channel.get("image"));
                            servers.add(server);
                        }
                    }
                }
                return res(json("channels", Json.write(servers)));
            }
            case "Yh5Tvd8NkdFilms":
            case "Yh5Tvd8NkdFilms2":
            case "Yh5Tvd8NkdFilmsT":
            case "Yh5Tvd8NkdFilms2T":
                return page(request, "films", "filmCategories", route.endsWith("T"), route.contains("2"));
            case "Pz5Tvd8NkdSeries":
            case "Pz5Tvd8NkdSeries2":
            case "Pz5Tvd8NkdSeriesT":
            case "Pz5Tvd8NkdSeries2T":
                return page(request, "series", "seriesCategories", route.endsWith("T"), route.contains("2"));
            case "Pz5Tvd8NkdSeRxz": {
                Map<String, Object> series = find(list("series"), str(request, "id"));
                if (series == null) {
                    return error();
                }
                List<Object> seasons = new ArrayList<>();
                List<Object> episodes = new ArrayList<>();
                for (Object s : Json.array(series.get("seasons"))) {
                    Map<String, Object> season = Json.object(s);
                    seasons.add(json("id", season.get("id"), "name", season.get("name")));
                    for (Object e : Json.array(season.get("episodes"))) {
                        Map<String, Object> episode = new LinkedHashMap<>(Json.object(e));
                        episode.remove("resolved");
                        episode.put("series_id", series.get("id"));
                        episode.put("season_id", season.get("id"));
                        episodes.add(episode);
                    }
                }
                return res(json("seasons", Json.write(seasons), "eps", Json.write(episodes)));
            }
            case "fH2dsepsNBzQ": {
                Map<String, Object> asked = Json.object(Json.parse(decrypt(str(request, "i"))));
                Map<String, Object> episode = episode(str(asked, "id"));
                if (episode == null || !(episode.get("resolved") instanceof Map)) {
                    return error();
                }
                Map<String, Object> r = Json.object(episode.get("resolved"));
                String answer = r.get("url") + ",," + r.get("user") + ",," + r.get("header") + ",," + r.get("proxy")
                        + (r.containsKey("down_quality") ? ",," + r.get("down_quality") : "");
                return json("res", encrypt(answer));
            }
            case "dYaxsNBzQ2":
            case "QualiYaxsNBEps": {
                Map<String, Object> report = Json.object(Json.parse(decrypt(str(request, "i"))));
                if (episode(str(report, "id")) == null) {
                    return error();
                }
                reports(route).add(str(report, "id") + " " + report.getOrDefault("url", report.get("quality")));
                return json("res", "ok");
            }
            case "Rc58NkdSeaFil":
                return res(json("films", Json.write(films(search(list("films"), str(request, "i"))))));
            case "Rc58NkdSeaSer":
                return res(json("series", Json.write(films(search(list("series"), str(request, "i"))))));
            case "FilmeRInfoxz": {
                Map<String, Object> film = find(list("films"), str(request, "id"));
                return film == null ? error() : res(json("films", Json.write(films(List.of(film)))));
            }
            default:
                return error();
        }
    }

    private Map<String, Object> session() {
        Map<String, Object> settings = map(catalog, "settings");
        Map<String, Object> session = new LinkedHashMap<>();
        session.put("minVer", settings.get("minVer"));
        session.put("maxAds", settings.get("maxAds"));
        session.put("code", settings.get("code"));
        session.put("promo", settings.get("promo"));
        session.put("settings", settings.get("settings"));
        session.put("ast_settings", Json.write(settings.get("ast_settings")));
        session.put("cat", Json.write(list("channelCategories")));
        session.put("film_cats", Json.write(list("filmCategories")));
        session.put("series_cats", Json.write(list("seriesCategories")));
        List<Object> topChannels = new ArrayList<>();
        List<Object> links = new ArrayList<>();
        for (Object id : list("topChannels")) {
            Map<String, Object> channel = find(list("channels"), (String) id);
            topChannels.add(json("id", channel.get("id"), "name", channel.get("name"), "image", channel.get("image")));
            for (Object s : Json.array(channel.get("servers"))) {
                Map<String, Object> link = new LinkedHashMap<>(Json.object(s));
                link.put("channel", channel.get("id"));
                links.add(link);
            }
        }
        session.put("raisia", Json.write(json("topChannels", topChannels, "links_topChannels", links)));
        return session;
    }

    /** A page of a category's films or series: newest first with an id cursor, or by views with an offset. */
    private Object page(Map<String, Object> request, String kind, String categories, boolean trend, boolean more) {
        String cat = str(request, "i");
        if (find(list(categories), cat) == null) {
            return error();
        }
        List<Map<String, Object>> items = new ArrayList<>();
        for (Object o : list(kind)) {
            if (cat.equals(Json.object(o).get("cat"))) {
                items.add(Json.object(o));
            }
        }
        items.sort(Comparator.comparingLong((Map<String, Object> m) -> number(m, trend ? "views" : "id")).reversed());
        int from = 0;
        if (more && trend) {
            from = Integer.parseInt(str(request, "id"));
        } else if (more) {
            long cursor = Long.parseLong(str(request, "id"));
            while (from < items.size() && number(items.get(from), "id") >= cursor) {
                from++;
            }
        }
        List<Object> page = new ArrayList<>(items.subList(Math.min(from, items.size()), Math.min(from + PAGE, items.size())));
        return res(json(kind, Json.write(films(page))));
    }

    private Object view(String route, String kind, Map<String, Object> request) throws Exception {
        String id = str(Json.object(Json.parse(decrypt(str(request, "i")))), "id");
        Map<String, Object> item = find(list(kind), id);
        if (item == null) {
            return error();
        }
        synchronized (item) {
            item.put("views", number(item, "views") + 1);
        }
        reports(route).add(id);
        return json("res", "ok");
    }

    private List<Object> search(List<Object> items, String query) {
        String q = query.trim().toLowerCase(Locale.ROOT);
        List<Object> found = new ArrayList<>();
        for (Object o : items) {
            if (!q.isEmpty() && String.valueOf(Json.object(o).get("name")).toLowerCase(Locale.ROOT).contains(q)) {
                found.add(o);
            }
        }
        return found;
    }

    /** Films or series as the app reads them: the catalog's fields less the ones only this server uses. */
    private static List<Object> films(List<?> films) {
        List<Object> out = new ArrayList<>();
        for (Object o : films) {
            Map<String, Object> film = new LinkedHashMap<>(Json.object(o));
            film.remove("downloads");
            film.remove("seasons");
            film.remove("stream");
            out.add(film);
        }
        return out;
    }

    private List<Object> top(List<Object> items, String key, int count) {
        List<Object> sorted = new ArrayList<>(items);
        sorted.sort(Comparator.comparingLong((Object o) -> number(Json.object(o), key)).reversed());
        return new ArrayList<>(sorted.subList(0, Math.min(count, sorted.size())));
    }

    private Map<String, Object> episode(String id) {
        for (Object s : list("series")) {
            for (Object season : Json.array(Json.object(s).get("seasons"))) {
                Map<String, Object> episode = find(Json.array(Json.object(season).get("episodes")), id);
                if (episode != null) {
                    return episode;
                }
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ third-party stand-ins

    /** The channel provider: the streams of a category, as a gzip body of XOR-ed Base64. */
    private byte[] astAnswer(HttpExchange exchange, String path) throws IOException {
        String time = exchange.getRequestHeaders().getFirst("Time");
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        Map<String, Object> ast = map(map(catalog, "settings"), "ast_settings");
        List<Object> data = new ArrayList<>();
        if (path.equals("/ast/category")) {
            for (Object o : list("astStreams")) {
                Map<String, Object> stream = new LinkedHashMap<>(Json.object(o));
                if (String.valueOf(stream.remove("cat")).equals(query.get("cat"))) {
                    data.add(stream);
                }
            }
            reports("ast").add(query.toString());
        }
        // The pairs are written "name"="value"; the app turns them back into JSON.
        String text = Json.write(json("data", data)).replace("\":\"", "\"=\"");
        String encoded = Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder xored = new StringBuilder();
        for (int i = 0; i < encoded.length(); i++) {
            xored.append((char) (encoded.charAt(i) ^ time.charAt(i % time.length())));
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write(xored.toString().getBytes(StandardCharsets.ISO_8859_1));
        }
        return bytes.toByteArray();
    }

    /** Pages, playlists, media and images named by the catalog. */
    private byte[] file(String path) {
        String[] parts = path.split("/");
        if (path.startsWith("/page/film/")) {
            // A film page that names its stream: file:"<link>",label
            Map<String, Object> film = find(list("films"), parts[3]);
            return film == null ? null : html("<script>player.setup({sources:[{file:\"" + film.get("stream") + "\",label:\"720p\"}]});</script>");
        }
        if (path.startsWith("/page/choice/") || path.startsWith("/vidhd/") || path.startsWith("/episode/")) {
            // A page with two qualities: the links are built from the poster host and the paths
            // between 360p, 720p and sources. A vidhd player page is .../embed-<id>.html and its
            // download page .../d/<id>.html.
            String id = parts[parts.length - 1].replace(".html", "").replace("embed-", "");
            return html("<img src=\"" + base + "/cdn.net/posters/" + id + ".jpg\"><video src=\"preview.mp4\"></video>"
                    + "<p>360p/media/" + id + "/360/720p/media/" + id + "/720/sources</p>");
        }
        if (path.startsWith("/vadbam/")) {
            String id = parts[2].replace(".html", "");
            return html("<script>jwplayer().setup({file:\"" + base + "/media/vadbam-" + id + ".mp4\",label:\"480p\"});</script>");
        }
        if (path.startsWith("/wecima/")) {
            // A film or episode page with its download list, and the pages it links to.
            Map<String, Object> item = parts[2].equals("film") ? find(list("films"), parts[3]) : episode(parts[3]);
            if (item == null) {
                return null;
            }
            StringBuilder page = new StringBuilder();
            if (item.get("page") != null) {
                page.append("<iframe src=\"").append(item.get("page")).append("\"></iframe>");
            }
            page.append("<div class=\"List--Download--Wecima--Single\">");
            for (Object d : Json.array(item.getOrDefault("downloads", new ArrayList<>()))) {
                Map<String, Object> download = Json.object(d);
                page.append("<a href=\"").append(download.get("url")).append("\"><span class=\"resolution\"><i class=\"ion ion-android-download\"></i> ")
                        .append(download.get("quality")).append("p</span></a>");
            }
            return html(page.append("</div>").toString());
        }
        if (path.startsWith("/channel/")) {
            // A channel page that names its stream after "filexxx= ".
            Map<String, Object> channel = find(list("channels"), parts[2]);
            return channel == null ? null : html("<script>var filexxx= \"" + channel.get("stream") + "\";</script>");
        }
        if (path.endsWith(".m3u8")) {
            String name = path.substring(path.lastIndexOf('/') + 1, path.length() - 5);
            return ("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:4\n#EXT-X-MEDIA-SEQUENCE:0\n"
                    + "#EXTINF:4.0,\n" + name + "-0.ts\n#EXT-X-ENDLIST\n").getBytes(StandardCharsets.UTF_8);
        }
        if (path.endsWith(".ts") || path.endsWith(".mp4")) {
            // Stand-in media: a few bytes that name the file.
            return ("stand-in media " + path).getBytes(StandardCharsets.UTF_8);
        }
        if (path.endsWith(".png") || path.endsWith(".jpg") || path.endsWith(".webp")) {
            return PNG;
        }
        return null;
    }

    private static byte[] html(String body) {
        return ("<html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    private static String contentType(String path) {
        if (path.endsWith(".m3u8")) return "application/vnd.apple.mpegurl";
        if (path.endsWith(".ts")) return "video/mp2t";
        if (path.endsWith(".mp4")) return "video/mp4";
        if (path.endsWith(".png") || path.endsWith(".jpg") || path.endsWith(".webp")) return "image/png";
        return "text/html; charset=utf-8";
    }

    /** A small grey square, for every image the catalog names. */
    private static final byte[] PNG = png();

    private static byte[] png() {
        try {
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 8; x++) {
                for (int y = 0; y < 8; y++) {
                    image.setRGB(x, y, 0x808080);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            javax.imageio.ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------ helpers

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private List<Object> list(String key) {
        return Json.array(catalog.get(key));
    }

    private static Map<String, Object> map(Map<String, Object> m, String key) {
        return Json.object(m.get(key));
    }

    private static Map<String, Object> find(List<Object> items, String id) {
        for (Object o : items) {
            if (String.valueOf(Json.object(o).get("id")).equals(id)) {
                return Json.object(o);
            }
        }
        return null;
    }

    private static String str(Map<String, Object> m, String key) {
        Object value = m.get(key);
        if (value == null) {
            throw new IllegalArgumentException("missing " + key);
        }
        return String.valueOf(value);
    }

    private static long number(Map<String, Object> m, String key) {
        Object value = m.get(key);
        return value == null ? 0 : value instanceof Number ? ((Number) value).longValue() : Long.parseLong(String.valueOf(value));
    }

    private static Map<String, Object> json(Object... pairs) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            m.put((String) pairs[i], pairs[i + 1]);
        }
        return m;
    }

    private static Map<String, Object> error() {
        return json("res", "error");
    }

    private static Map<String, Object> res(Map<String, Object> answer) {
        return json("res", encrypt(Json.write(answer)));
    }

    // ------------------------------------------------------------------ the app's AES scheme

    /** AES/CBC/PKCS5: the key is the first 32 hex digits of SHA-256 of the secret, the IV the zero-padded IV text. */
    private static final SecretKeySpec KEY;
    private static final IvParameterSpec IV;

    static {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest("SECRET_KEY_PLACEHOLDER".getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            KEY = new SecretKeySpec(hex.substring(0, 32).getBytes(StandardCharsets.UTF_8), "AES");
            byte[] iv = new byte[16];
            byte[] ivText = "IV_PLACEHOLDER".getBytes(StandardCharsets.UTF_8);
            System.arraycopy(ivText, 0, iv, 0, Math.min(ivText.length, 16));
            IV = new IvParameterSpec(iv);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, KEY, IV);
        return cipher;
    }

    public static String encrypt(String text) {
        try {
            return Base64.getMimeEncoder(76, "\n".getBytes(StandardCharsets.US_ASCII))
                    .encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8))) + "\n";
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String decrypt(String text) throws Exception {
        return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
    }

    // ------------------------------------------------------------------ JSON

    /** A small JSON reader and writer: objects are LinkedHashMaps, arrays ArrayLists. */
    public static final class Json {
        private final String s;
        private int i;

        private Json(String s) {
            this.s = s;
        }

        public static Object parse(String text) {
            Json json = new Json(text);
            Object value = json.value();
            json.space();
            if (json.i != text.length()) {
                throw new IllegalArgumentException("trailing text at " + json.i);
            }
            return value;
        }

        @SuppressWarnings("unchecked")
        public static Map<String, Object> object(Object o) {
            if (!(o instanceof Map)) {
                throw new IllegalArgumentException("not an object");
            }
            return (Map<String, Object>) o;
        }

        @SuppressWarnings("unchecked")
        public static List<Object> array(Object o) {
            if (!(o instanceof List)) {
                throw new IllegalArgumentException("not an array");
            }
            return (List<Object>) o;
        }

        private void space() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }

        private Object value() {
            space();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                space();
                if (s.charAt(i) == '}') { i++; return m; }
                while (true) {
                    space();
                    String key = string();
                    space();
                    expect(':');
                    m.put(key, value());
                    space();
                    if (s.charAt(i) == ',') { i++; continue; }
                    expect('}');
                    return m;
                }
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                space();
                if (s.charAt(i) == ']') { i++; return l; }
                while (true) {
                    l.add(value());
                    space();
                    if (s.charAt(i) == ',') { i++; continue; }
                    expect(']');
                    return l;
                }
            }
            if (c == '"') return string();
            if (s.startsWith("true", i)) { i += 4; return Boolean.TRUE; }
            if (s.startsWith("false", i)) { i += 5; return Boolean.FALSE; }
            if (s.startsWith("null", i)) { i += 4; return null; }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            String n = s.substring(start, i);
            if (n.isEmpty()) throw new IllegalArgumentException("bad JSON at " + start);
            return n.contains(".") || n.contains("e") || n.contains("E") ? (Object) Double.parseDouble(n) : (Object) Long.parseLong(n);
        }

        private void expect(char c) {
            if (s.charAt(i) != c) throw new IllegalArgumentException("expected " + c + " at " + i);
            i++;
        }

        private String string() {
            expect('"');
            StringBuilder b = new StringBuilder();
            while (true) {
                char c = s.charAt(i++);
                if (c == '"') return b.toString();
                if (c == '\\') {
                    char e = s.charAt(i++);
                    switch (e) {
                        case 'n': b.append('\n'); break;
                        case 't': b.append('\t'); break;
                        case 'r': b.append('\r'); break;
                        case 'b': b.append('\b'); break;
                        case 'f': b.append('\f'); break;
                        case 'u': b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                        default: b.append(e);
                    }
                } else {
                    b.append(c);
                }
            }
        }

        public static String write(Object o) {
            StringBuilder b = new StringBuilder();
            write(o, b);
            return b.toString();
        }

        private static void write(Object o, StringBuilder b) {
            if (o == null) {
                b.append("null");
            } else if (o instanceof Map) {
                b.append('{');
                boolean first = true;
                for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                    if (!first) b.append(',');
                    first = false;
                    write(String.valueOf(e.getKey()), b);
                    b.append(':');
                    write(e.getValue(), b);
                }
                b.append('}');
            } else if (o instanceof List) {
                b.append('[');
                boolean first = true;
                for (Object v : (List<?>) o) {
                    if (!first) b.append(',');
                    first = false;
                    write(v, b);
                }
                b.append(']');
            } else if (o instanceof String) {
                b.append('"');
                for (char c : ((String) o).toCharArray()) {
                    switch (c) {
                        case '"': b.append("\\\""); break;
                        case '\\': b.append("\\\\"); break;
                        case '\n': b.append("\\n"); break;
                        case '\r': b.append("\\r"); break;
                        case '\t': b.append("\\t"); break;
                        default:
                            if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                            else b.append(c);
                    }
                }
                b.append('"');
            } else {
                b.append(o);
            }
        }
    }
}
