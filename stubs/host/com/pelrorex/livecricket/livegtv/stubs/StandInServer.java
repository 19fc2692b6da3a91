// Stands in for the app's HTTP server (stream token, news by country) and the HLS stream host.
package com.pelrorex.livecricket.livegtv.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class StandInServer {
    static final List<String> STREAMS = Arrays.asList("indaus", "engsa", "paknz");
    /** Segments of every playlist as {seconds, uri} pairs: one second of silent AAC (see adts). */
    static final String[][] SEGMENTS = {{"1.0", "seg0.aac"}};
    static final String JSON = "application/json";
    private static final SecureRandom RANDOM = new SecureRandom();

    private final HttpServer http;
    private final String newsFile;

    private StandInServer(HttpServer http, String newsFile) {
        this.http = http;
        this.newsFile = newsFile;
    }

    public static StandInServer start(int port) {
        return start(port, System.getProperty("standin.news.file", "stubs/data/news.json"));
    }

    public static StandInServer start(int port, String newsFile) {
        try {
            HttpServer h = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            StandInServer s = new StandInServer(h, newsFile);
            h.createContext("/", s::handle);
            h.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Copies the Firebase sample tree to out, pointing its stream URLs at baseUrl; returns out's absolute path. */
    public static String prepareFirebaseData(String baseUrl, File out) {
        try {
            String src = System.getProperty("standin.firebase.source", "stubs/data/firebase.json");
            String s = new String(Files.readAllBytes(Paths.get(src)), StandardCharsets.UTF_8);
            out.getAbsoluteFile().getParentFile().mkdirs();
            Files.write(out.toPath(), s.replace("http://127.0.0.1:8089/", baseUrl).getBytes(StandardCharsets.UTF_8));
            return out.getAbsolutePath();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void handle(HttpExchange x) throws IOException {
        try {
            String p = x.getRequestURI().getPath();
            Map<String, String> q = query(x.getRequestURI().getRawQuery());
            if (p.equals("/token")) {
                byte[] b = new byte[16];
                RANDOM.nextBytes(b);
                StringBuilder t = new StringBuilder();
                for (byte v : b) t.append(String.format("%02x", v));
                send(x, 200, JSON, "\"" + t + "\"");
            } else if (p.equals("/news")) {
                String key = q.get("apiKey");
                if (key == null || key.isEmpty()) send(x, 401, JSON, "{\"message\":\"apiKey missing\"}");
                else send(x, 200, JSON, news(q.get("country")));
            } else if (p.matches("/live/[^/]+/index\\.m3u8") && STREAMS.contains(p.split("/")[2])) {
                StringBuilder m = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:6\n#EXT-X-MEDIA-SEQUENCE:0\n#EXT-X-PLAYLIST-TYPE:VOD\n");
                for (String[] s : SEGMENTS) m.append("#EXTINF:").append(s[0]).append(",\n").append(s[1]).append('\n');
                send(x, 200, "application/vnd.apple.mpegurl", m.append("#EXT-X-ENDLIST\n").toString());
            } else if (p.matches("/live/[^/]+/seg0\\.aac") && STREAMS.contains(p.split("/")[2])) {
                send(x, 200, "audio/aac", adts());
            } else {
                send(x, 404, "text/plain", "not found");
            }
        } catch (RuntimeException | IOException e) {
            send(x, 500, "text/plain", String.valueOf(e));
        } finally {
            x.close();
        }
    }

    /** 43 ADTS frames (AAC LC, 44.1 kHz, mono, 1024 samples each: about one second) with zeroed payloads. */
    static byte[] adts() {
        int len = 7 + 16;
        byte[] out = new byte[43 * len];
        for (int o = 0; o < out.length; o += len) {
            out[o] = (byte) 0xFF;
            out[o + 1] = (byte) 0xF1;                       // MPEG-4, no CRC
            out[o + 2] = (byte) (1 << 6 | 4 << 2);          // LC, 44.1 kHz
            out[o + 3] = (byte) (1 << 6 | len >> 11);       // mono, frame length (bits 12-11)
            out[o + 4] = (byte) (len >> 3);
            out[o + 5] = (byte) ((len & 7) << 5 | 0x1F);    // buffer fullness 0x7FF (VBR)
            out[o + 6] = (byte) 0xFC;
        }
        return out;
    }

    private String news(String country) throws IOException {
        String s = new String(Files.readAllBytes(Paths.get(newsFile)), StandardCharsets.UTF_8);
        JsonElement a = country == null ? null : JsonParser.parseString(s).getAsJsonObject().get(country);
        JsonObject r = new JsonObject();
        r.add("articles", a != null && a.isJsonArray() ? a : new JsonArray());
        return r.toString();
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> m = new HashMap<>();
        if (raw != null) {
            for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                String k = i < 0 ? kv : kv.substring(0, i);
                m.put(URLDecoder.decode(k, "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }
        return m;
    }

    private static void send(HttpExchange x, int code, String type, String body) throws IOException {
        send(x, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange x, int code, String type, byte[] b) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, b.length);
        x.getResponseBody().write(b);
    }
}
