// Part of the backend replacement written for this project: one request's parameters (query string,
// urlencoded or multipart body) and its uploaded files, stored under the upload folder.
package backend;

import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Request {
    private static final Pattern NAME = Pattern.compile("(?<!file)name=\"([^\"]*)\""), FILENAME = Pattern.compile("filename=\"([^\"]*)\"");
    /** Text parameters, body over query. */
    public final Map<String, String> params = new HashMap<>();
    /** File field name (imgurl, imgurl1, ...) to its stored path relative to /aiyx/, e.g. upload/ab12.jpg. */
    public final Map<String, String> files = new HashMap<>();

    Request(Backend backend, HttpExchange ex) throws IOException {
        parseQuery(ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) parseMultipart(backend, body, type);
        else parseQuery(new String(body, StandardCharsets.ISO_8859_1));
    }

    public String get(String name) { return params.get(name); }

    public String get(String name, String def) { return params.getOrDefault(name, def); }

    /** The parameter as a number, or def when it is absent or not a number. */
    public int num(String name, int def) {
        try {
            return Integer.parseInt(params.get(name).trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** Page `page` (from 1, the default) of `page_size` items (default defSize), [] past the end. */
    public <T> List<T> page(List<T> all, int defSize) {
        int size = Math.max(1, num("page_size", defSize)), from = (Math.max(1, num("page", 1)) - 1) * size;
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
    }

    /** Stored path of the uploaded file field, or null. */
    public String file(String field) { return files.get(field); }

    private void parseQuery(String q) {
        if (q == null || q.isEmpty()) return;
        for (String pair : q.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    // The body is read as ISO-8859-1 (one char per byte) so parts can be cut with String methods.
    private void parseMultipart(Backend backend, byte[] body, String type) throws IOException {
        String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        String all = new String(body, StandardCharsets.ISO_8859_1);
        int at = all.indexOf(boundary);
        while (at >= 0) {
            int start = at + boundary.length(), next = all.indexOf("\r\n" + boundary, start);
            if (next < 0 || all.startsWith("--", start)) break;
            int split = all.indexOf("\r\n\r\n", start);
            String head = all.substring(start, split), content = all.substring(split + 4, next);
            Matcher name = NAME.matcher(head), filename = FILENAME.matcher(head);
            if (name.find()) {
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                if (filename.find()) files.put(name.group(1), store(backend, filename.group(1), bytes));
                else params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
            at = next + 2;
        }
    }

    private static String store(Backend backend, String original, byte[] bytes) throws IOException {
        Matcher m = Pattern.compile("\\.[A-Za-z0-9]{1,4}$").matcher(original);
        String ext = m.find() ? m.group().toLowerCase() : ".jpg";
        String name = UUID.randomUUID().toString().replace("-", "") + ext;
        Files.write(backend.uploadDir.resolve(name), bytes);
        return "upload/" + name;
    }
}
