package com.zenbefen.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.gson.JsonParseException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the broadcaster's content API server (not part of the project): answers the app's
 * API paths from JSON files in a data folder, on 127.0.0.1 only. No answer is built into this code.
 * <p>
 * Naming rule. A request for {@code /a/b?x=1&id=7} is answered from the first file that exists of
 * <ol>
 * <li>{@code <data>/a/b@x=1.json}, {@code <data>/a/b@id=7.json}: the path plus one of the request's
 * values (query values first, then POST fields, in the order sent; offset and count excepted);</li>
 * <li>{@code <data>/a/b.json}: the path alone.</li>
 * </ol>
 * No file: 404 with an empty body. When the answer is a JSON array and the request sends
 * {@code offset} and/or {@code count}, the array is sliced to [offset, offset + count).
 * <p>
 * POST/PUT bodies (form or multipart) are recorded: every request adds one line to {@link #log()},
 * e.g. {@code POST /comment/add content=hi photos[0]=a.jpg(1024 bytes)}; {@code main} prints them.
 * <p>
 * Start: {@code java -cp <classes> com.zenbefen.stub.ContentServer [dataDir [port]]}
 * (defaults {@code stubs/data} and 8765, the port of api "base" in assets/android/main.json).
 */
public class ContentServer {

    private final File dataDir;
    private final HttpServer server;
    private final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    private boolean print;

    public ContentServer(File dataDir, int port) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        ContentServer s = new ContentServer(new File(args.length > 0 ? args[0] : "stubs/data"),
                args.length > 1 ? Integer.parseInt(args[1]) : 8765);
        s.print = true;
        s.start();
        System.out.println("content stand-in on http://127.0.0.1:" + s.getPort() + "/ serving " + s.dataDir);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** One line per request received, in order. */
    public List<String> log() {
        return new ArrayList<>(log);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> values = parseForm(ex.getRequestURI().getRawQuery());
            StringBuilder line = new StringBuilder(ex.getRequestMethod()).append(' ').append(ex.getRequestURI());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readAll(ex.getRequestBody());
            if (type != null && type.startsWith("multipart/form-data")) {
                readMultipart(body, type.substring(type.indexOf("boundary=") + 9), values, line);
            } else if (body.length > 0) {
                Map<String, String> form = parseForm(new String(body, StandardCharsets.UTF_8));
                for (Map.Entry<String, String> e : form.entrySet()) {
                    line.append(' ').append(e.getKey()).append('=').append(e.getValue());
                    values.putIfAbsent(e.getKey(), e.getValue());
                }
            }
            log.add(line.toString());
            if (print) {
                System.out.println(line);
            }
            File file = find(path, values);
            if (file == null) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            String answer = slice(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), values);
            byte[] out = answer.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } finally {
            ex.close();
        }
    }

    private File find(String path, Map<String, String> values) {
        String base = path.replaceAll("^/+|/+$", "");
        for (Map.Entry<String, String> e : values.entrySet()) {
            if (e.getKey().equals("offset") || e.getKey().equals("count")) {
                continue;
            }
            File f = new File(dataDir, base + "@" + e.getKey() + "=" + e.getValue() + ".json");
            if (f.isFile()) {
                return f;
            }
        }
        File f = new File(dataDir, base + ".json");
        return f.isFile() ? f : null;
    }

    private static String slice(String answer, Map<String, String> values) {
        String offset = values.get("offset");
        String count = values.get("count");
        if ((offset == null && count == null) || !answer.trim().startsWith("[")) {
            return answer;
        }
        try {
            JsonArray all = JsonParser.parseString(answer).getAsJsonArray();
            int from = offset == null || offset.isEmpty() ? 0 : Integer.parseInt(offset);
            int to = count == null || count.isEmpty() ? all.size() : Math.min(all.size(), from + Integer.parseInt(count));
            JsonArray part = new JsonArray();
            for (int i = from; i < to; i++) {
                part.add(all.get(i));
            }
            return part.toString();
        } catch (JsonParseException | NumberFormatException e) {
            return answer;
        }
    }

    private static Map<String, String> parseForm(String raw) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            map.putIfAbsent(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    /** Text parts go into values and the log line; file parts are logged as name=filename(size). */
    private static void readMultipart(byte[] body, String boundary, Map<String, String> values, StringBuilder line) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        String[] parts = all.split("--" + java.util.regex.Pattern.quote(boundary.replace("\"", "")));
        for (String part : parts) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            String name = attr(head, "name");
            String filename = attr(head, "filename");
            if (filename != null) {
                line.append(' ').append(name).append('=').append(filename).append('(').append(content.length()).append(" bytes)");
            } else {
                String text = new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                line.append(' ').append(name).append('=').append(text);
                values.putIfAbsent(name, text);
            }
        }
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
