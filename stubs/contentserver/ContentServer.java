// Stand-in for the app's content server and Giphy's search API, which can't be had here: the
// template, music and stock-media requests of the server's API (the "medi" domain of the app's zone
// map), Giphy's search and trending lists, and the files they hand out, served on this machine's
// loopback (the start command's -Dserver=DIR). Every answer is computed from the files of one folder:
//   <type>/<package>/0x<16 hex digits>.xyt  templates; <type> is the template model the app asks
//       for without "viva_" and "template_" ("theme", "transition", "normalfilter", ...); a package per folder (its
//       code "<type>/<package>", its title the folder's name); a template's id and title are its
//       file name, its size the file's
//   music/<category>/<name>.mp3  songs by category; title from the name, duration from the frames
//   sound_effect/<category>/<name>.mp3  sound effects, the same way (FX packages are templates, in effect/)
//       (music or sound_effect) a song search lists the songs of every category whose name holds the words
//   stock/<name>.<jpg|png|gif>  stock photos; a search lists those whose name holds the query
//   gallery/<category>/<name>.<jpg|png|gif|mp4|3gp|mov>  the gallery's Stock tab (audio kind 3): its
//       photos and videos by category; a video's duration from its MP4 header
//   giphy/<name>.gif  the GIFs of Giphy's search (its API's "/v1/<type>/search"), matched the same way;
//       its trending lists ("/v1/<type>/trending", and the emoji tab's "/v1/emoji") list them all
// Files are served under /files/<path>; a template "<name>.xyt" as "<name>.zip" holding it, as the
// app's download installs it; a GIF is handed out on Giphy's media host. Every other request is answered 404.
package contentserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

public class ContentServer {
    private final File dir;
    private final HttpServer server;

    /** Starts serving dir on a free port of the loopback address. */
    public ContentServer(File dir) throws IOException {
        this.dir = dir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The server's address, "http://127.0.0.1:port/". */
    public String url() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                serveFile(exchange, path.substring("/files/".length()));
                return;
            }
            if (path.startsWith("/v1/") && (path.endsWith("/search") || path.endsWith("/trending") || path.equals("/v1/emoji"))) {
                reply(exchange, 200, new Gson().toJson(gifs(path.endsWith("/search") ? parameter(exchange, "q") : "",
                        Integer.parseInt(parameter(exchange, "offset")), Integer.parseInt(parameter(exchange, "limit"))))
                        .getBytes(StandardCharsets.UTF_8), "application/json");
                return;
            }
            JsonObject content = content(exchange);
            // The audio lists are of one kind each: 1 music (the folder's songs), 2 sound effects,
            // 3 the gallery's stock media, 102 stock photos; of the other kinds (stock videos, ...) the folder holds none.
            String kind = text(content, "audioTypeModel");
            String audio = kind.equals("1") ? "music" : kind.equals("2") ? "sound_effect" : kind.equals("3") ? "gallery" : null;
            List<Map<String, Object>> data;
            switch (path.substring(path.lastIndexOf('/') + 1)) {
                case "getTemplateGroupListV2":
                    data = packages(text(content, "model"));
                    break;
                case "getSpecificTemplateGroupV2":
                case "getSpecificSizeTemplateGroupV2":
                    data = templates(text(content, "groupCodes"));
                    break;
                case "getAudioClassList":
                    data = audio != null ? categories(audio) : new ArrayList<Map<String, Object>>();
                    break;
                case "getAudioInfoClassList":
                    data = audio == null ? new ArrayList<Map<String, Object>>() : kind.equals("3")
                            ? media(text(content, "audioClassCode")) : songs(audio, text(content, "audioClassCode"));
                    break;
                case "getAudioInfoListWithFuzzyMatch":
                    data = audio != null ? matches(audio, text(content, "nameOrAuthor")) : new ArrayList<Map<String, Object>>();
                    break;
                case "search":
                    data = kind.equals("102") ? photos(text(content, "keyword")) : new ArrayList<Map<String, Object>>();
                    break;
                default:
                    reply(exchange, 404, new byte[0], "text/plain");
                    return;
            }
            int size = number(content, "pageSize", data.size());
            int from = Math.min(data.size(), (number(content, "pageNum", 1) - 1) * size);
            int to = Math.min(data.size(), from + size);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("success", true);
            answer.put("code", 200);
            answer.put("count", data.size());
            answer.put("hasMore", to < data.size());
            answer.put("data", data.subList(from, to));
            reply(exchange, 200, new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8), "application/json");
        } catch (RuntimeException | URISyntaxException e) {
            reply(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
        }
    }

    /** The call's own values: the "content" JSON of a GET's query, or of a POST's JSON body. */
    private static JsonObject content(HttpExchange exchange) throws IOException {
        if ("POST".equals(exchange.getRequestMethod())) {
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            JsonObject json = JsonParser.parseString(body).getAsJsonObject();
            return json.has("content") ? json.getAsJsonObject("content") : new JsonObject();
        }
        String content = parameter(exchange, "content");
        return content == null ? new JsonObject() : JsonParser.parseString(content).getAsJsonObject();
    }

    /** A parameter of the query, or null. */
    private static String parameter(HttpExchange exchange, String key) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith(key + "=")) {
                return URLDecoder.decode(pair.substring(key.length() + 1), "UTF-8");
            }
        }
        return null;
    }

    private static String text(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : "";
    }

    private static int number(JsonObject json, String key, int fallback) {
        return json.has(key) ? json.get(key).getAsInt() : fallback;
    }

    /** The package folders of the type folder of that model. */
    private List<Map<String, Object>> packages(String model) {
        String type = model.replace("viva_", "").replace("template_", "");
        List<Map<String, Object>> list = new ArrayList<>();
        for (File folder : list(new File(dir, type), null)) {
            if (!folder.isDirectory()) {
                continue;
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("groupCode", type + "/" + folder.getName());
            item.put("title", folder.getName());
            item.put("model", model);
            item.put("size", list(folder, ".xyt").size());
            item.put("orderNo", list.size());
            item.put("showEditFlag", 1);
            list.add(item);
        }
        return list;
    }

    /** The templates of the packages of these codes (comma separated). */
    private List<Map<String, Object>> templates(String groupCodes) throws URISyntaxException {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String code : groupCodes.split(",")) {
            if (code.isEmpty()) {
                continue;
            }
            for (File file : list(new File(dir, code), ".xyt")) {
                String name = file.getName().substring(0, file.getName().length() - 4);
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("groupCode", code);
                item.put("templateCode", name);
                item.put("title", code.substring(code.indexOf('/') + 1));
                item.put("titleFromTemplate", name);
                item.put("filename", file.getName());
                item.put("filesize", file.length());
                item.put("downUrl", fileUrl(code + "/" + name + ".zip"));
                item.put("orderNo", list.size());
                item.put("showEditFlag", 1);
                list.add(item);
            }
        }
        return list;
    }

    private List<Map<String, Object>> categories(String audio) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (File folder : list(new File(dir, audio), null)) {
            if (folder.isDirectory()) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("audioClassCode", folder.getName());
                item.put("className", folder.getName());
                item.put("orderNo", list.size());
                list.add(item);
            }
        }
        return list;
    }

    private List<Map<String, Object>> songs(String audio, String category) throws URISyntaxException, IOException {
        List<Map<String, Object>> list = new ArrayList<>();
        for (File file : list(new File(new File(dir, audio), category), ".mp3")) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("audioInfoId", category + "/" + file.getName());
            item.put("audioClassCode", category);
            item.put("name", file.getName().substring(0, file.getName().length() - 4));
            item.put("duration", String.valueOf(Math.round(mp3Millis(file) / 1000.0)));
            item.put("size", file.length());
            item.put("audioUrl", fileUrl(audio + "/" + category + "/" + file.getName()));
            list.add(item);
        }
        return list;
    }

    /** The gallery's stock photos and videos of a category. */
    private List<Map<String, Object>> media(String category) throws URISyntaxException, IOException {
        List<Map<String, Object>> list = new ArrayList<>();
        for (File file : list(new File(new File(dir, "gallery"), category), "")) {
            String name = file.getName();
            boolean video = name.toLowerCase(Locale.ROOT).matches(".*\\.(mp4|3gp|mov)");
            if (name.lastIndexOf('.') <= 0 || !video && imageSize(file) == null) {
                continue;
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("audioInfoId", category + "/" + name);
            item.put("audioClassCode", category);
            item.put("name", name.substring(0, name.lastIndexOf('.')));
            item.put("duration", String.valueOf(video ? Math.round(mp4Millis(file) / 1000.0) : 0));
            item.put("size", file.length());
            item.put("coverUrl", fileUrl("gallery/" + category + "/" + name));
            item.put("audioUrl", fileUrl("gallery/" + category + "/" + name));
            list.add(item);
        }
        return list;
    }

    /** The songs of every category whose name holds the words, ignoring case (the folder names no author). */
    private List<Map<String, Object>> matches(String audio, String words) throws URISyntaxException, IOException {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> category : categories(audio)) {
            for (Map<String, Object> song : songs(audio, (String) category.get("audioClassCode"))) {
                if (((String) song.get("name")).toLowerCase(Locale.ROOT).contains(words.toLowerCase(Locale.ROOT))) {
                    list.add(song);
                }
            }
        }
        return list;
    }

    /** The stock photos whose name (without extension) holds the keyword, ignoring case. */
    private List<Map<String, Object>> photos(String keyword) throws URISyntaxException, IOException {
        List<Map<String, Object>> list = new ArrayList<>();
        for (File file : list(new File(dir, "stock"), null)) {
            String name = file.getName().toLowerCase(Locale.ROOT);
            int dot = name.lastIndexOf('.');
            int[] size = dot > 0 && name.substring(0, dot).contains(keyword.toLowerCase(Locale.ROOT)) ? imageSize(file) : null;
            if (size == null) {
                continue;
            }
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("width", size[0]);
            info.put("height", size[1]);
            info.put("type", "img");
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("audioInfoId", "stock/" + file.getName());
            item.put("name", file.getName().substring(0, dot));
            item.put("duration", "0");
            item.put("size", file.length());
            item.put("coverUrl", fileUrl("stock/" + file.getName()));
            item.put("audioUrl", fileUrl("stock/" + file.getName()));
            item.put("audioTypeModel", 102);
            item.put("extend", new Gson().toJson(Collections.singletonMap("templateInfo", new Gson().toJson(info))));
            list.add(item);
        }
        return list;
    }

    /** A page of Giphy's search: the GIFs whose name holds the query ("" for all), each with its size. */
    private Map<String, Object> gifs(String query, int offset, int limit) throws URISyntaxException, IOException {
        List<Map<String, Object>> list = new ArrayList<>();
        for (File file : list(new File(dir, "giphy"), ".gif")) {
            String name = file.getName().substring(0, file.getName().length() - 4);
            int[] size = name.toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT)) ? imageSize(file) : null;
            if (size != null) {
                Map<String, Object> image = new LinkedHashMap<>();
                // On Giphy's media host, as Giphy's own addresses (no port, which the app drops).
                image.put("url", new URI("https", "media.giphy.com", "/files/giphy/" + file.getName(), null).toASCIIString());
                image.put("width", size[0]);
                image.put("height", size[1]);
                Map<String, Object> images = new LinkedHashMap<>();
                for (String rendition : new String[]{"original", "fixed_width", "fixed_width_small", "downsized_medium", "preview_gif"}) {
                    images.put(rendition, image);
                }
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", name);
                item.put("images", images);
                list.add(item);
            }
        }
        List<Map<String, Object>> page = list.subList(Math.min(offset, list.size()), Math.min(offset + limit, list.size()));
        Map<String, Object> pagination = new LinkedHashMap<>();
        pagination.put("total_count", list.size());
        pagination.put("count", page.size());
        pagination.put("offset", offset);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("data", page);
        answer.put("pagination", pagination);
        return answer;
    }

    /** Width and height from the image's header, or null for a file that is no image ImageIO reads. */
    private static int[] imageSize(File file) throws IOException {
        try (ImageInputStream in = ImageIO.createImageInputStream(file)) {
            java.util.Iterator<ImageReader> readers = in == null ? null : ImageIO.getImageReaders(in);
            if (readers == null || !readers.hasNext()) {
                return null;
            }
            ImageReader reader = readers.next();
            try {
                reader.setInput(in);
                return new int[]{reader.getWidth(0), reader.getHeight(0)};
            } finally {
                reader.dispose();
            }
        }
    }

    /** The play time of an MP3 (MPEG audio layer III) file: the samples of its frames over the sample rate. */
    public static long mp3Millis(File file) throws IOException {
        byte[] b = Files.readAllBytes(file.toPath());
        int pos = 0;
        if (b.length >= 10 && b[0] == 'I' && b[1] == 'D' && b[2] == '3') {
            // An ID3v2 tag: a 10-byte header, then its size in four 7-bit bytes.
            pos = 10 + ((b[6] & 0x7f) << 21 | (b[7] & 0x7f) << 14 | (b[8] & 0x7f) << 7 | (b[9] & 0x7f));
        }
        int[] mpeg1 = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
        int[] mpeg2 = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
        int[] rates = {44100, 48000, 32000};
        double millis = 0;
        while (pos + 4 <= b.length) {
            int h = (b[pos] & 0xff) << 24 | (b[pos + 1] & 0xff) << 16 | (b[pos + 2] & 0xff) << 8 | (b[pos + 3] & 0xff);
            int version = h >>> 19 & 3; // 3 MPEG 1, 2 MPEG 2, 0 MPEG 2.5
            int bitrateIndex = h >>> 12 & 15;
            int rateIndex = h >>> 10 & 3;
            if ((h & 0xffe00000) != 0xffe00000 || version == 1 || (h >>> 17 & 3) != 1
                    || bitrateIndex == 0 || bitrateIndex == 15 || rateIndex == 3) {
                pos++;
                continue;
            }
            int bitrate = (version == 3 ? mpeg1 : mpeg2)[bitrateIndex] * 1000;
            int rate = rates[rateIndex] >> (version == 3 ? 0 : version == 2 ? 1 : 2);
            int samples = version == 3 ? 1152 : 576;
            pos += samples / 8 * bitrate / rate + (h >>> 9 & 1);
            millis += samples * 1000.0 / rate;
        }
        return Math.round(millis);
    }

    /** The play time of an MP4 (3GP, MOV) video: its movie header's (mvhd) duration over its time scale. */
    private static long mp4Millis(File file) throws IOException {
        java.nio.ByteBuffer b = java.nio.ByteBuffer.wrap(Files.readAllBytes(file.toPath()));
        for (int i = 0; i + 36 <= b.limit(); i++) {
            if (b.getInt(i) == 0x6d766864) { // "mvhd", then version 0 (32-bit times) or 1 (64-bit)
                return b.get(i + 4) == 1 ? b.getLong(i + 28) * 1000 / b.getInt(i + 24) : (b.getInt(i + 20) & 0xffffffffL) * 1000 / b.getInt(i + 16);
            }
        }
        return 0;
    }

    private void serveFile(HttpExchange exchange, String path) throws IOException {
        File file = new File(dir, path);
        if (file.isFile()) {
            reply(exchange, 200, Files.readAllBytes(file.toPath()), "application/octet-stream");
            return;
        }
        File template = new File(dir, path.substring(0, Math.max(0, path.length() - 4)) + ".xyt");
        if (!path.endsWith(".zip") || !template.isFile()) {
            reply(exchange, 404, new byte[0], "text/plain");
            return;
        }
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry(template.getName()));
            out.write(Files.readAllBytes(template.toPath()));
            out.closeEntry();
        }
        reply(exchange, 200, zip.toByteArray(), "application/zip");
    }

    private String fileUrl(String path) throws URISyntaxException {
        URI base = URI.create(url());
        return new URI("http", null, base.getHost(), base.getPort(), "/files/" + path, null, null).toASCIIString();
    }

    /** The folder's files (with that ending, when one is given), by name. */
    private static List<File> list(File folder, String ending) {
        File[] files = folder.listFiles();
        List<File> list = new ArrayList<>();
        for (File file : files == null ? new File[0] : files) {
            if (ending == null || file.isFile() && file.getName().toLowerCase(Locale.ROOT).endsWith(ending)) {
                list.add(file);
            }
        }
        list.sort(null);
        return list;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
