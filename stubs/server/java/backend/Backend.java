// Part of the backend replacement written for this project: a small in-memory server standing in for
// the app's unreachable backend. It serves /aiyx/service/index.php?controller=X[&action=Y] and /aiyx/<file>.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class Backend {
    /** One endpoint: returns the resultCode (wrapped as a 10000 reply) or a Reply; throws a Reply for errors. */
    public interface Handler { Object handle(Request r) throws Reply; }

    /** The register(Backend) of each area's handlers; each adds that area's endpoints when a Backend is made. */
    static final List<Consumer<Backend>> AREAS = List.of(
            AccountHandlers::register,
            HomeHandlers::register,
            AddressHandlers::register,
            CircleHandlers::register,
            OrderHandlers::register,
            ShaishaiHandlers::register);

    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    public final JsonObject seed;
    public final Accounts accounts;
    public final Shop shop = new Shop();
    final Path uploadDir;
    private final Map<String, Handler> routes = new HashMap<>();
    private HttpServer server;

    public Backend() {
        try (InputStream in = Backend.class.getResourceAsStream("/backend/seed.json")) {
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            uploadDir = Files.createTempDirectory("backend-upload");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        accounts = new Accounts(seed.getAsJsonArray("users"));
        for (Consumer<Backend> area : AREAS) area.accept(this);
    }

    /** Runs the endpoint controller=X&action=Y in-process on a request (one area reading another's state). */
    public Object call(String controller, String action, Request r) throws Reply {
        return routes.get(controller + "&action=" + action).handle(r);
    }

    /** Registers controller=X (no action). */
    public void on(String controller, Handler h) { routes.put(controller, h); }

    /** Registers controller=X&action=Y. */
    public void on(String controller, String action, Handler h) { routes.put(controller + "&action=" + action, h); }

    /** Seed section `key` (or the file /backend/<key>.json) decoded as `type` (a Class or a TypeToken's type), or null when absent. */
    public <T> T seed(String key, Type type) {
        if (seed.has(key)) return GSON.fromJson(seed.get(key), type);
        try (InputStream in = Backend.class.getResourceAsStream("/backend/" + key + ".json")) {
            return in == null ? null : GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), type);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The account for the request's token param; a 40000 reply when there is none. */
    public User user(Request r) throws Reply {
        User u = accounts.byToken(r.get("token"));
        if (u == null) throw Reply.error(Reply.TOKEN_ERROR, "请重新登录");
        return u;
    }

    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.start();
        return port();
    }

    public int port() { return server.getAddress().getPort(); }

    public void stop() { server.stop(0); }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.equals("/aiyx/service/index.php")) {
                byte[] out = dispatch(new Request(this, ex)).json().getBytes(StandardCharsets.UTF_8);
                send(ex, 200, "application/json;charset=UTF-8", out);
            } else if (path.startsWith("/aiyx/") && !path.contains("..")) {
                byte[] file = readFile(path.substring("/aiyx/".length()));
                if (file == null) send(ex, 404, "text/plain", new byte[0]);
                else send(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", file);
            } else {
                send(ex, 404, "text/plain", new byte[0]);
            }
        } finally {
            ex.close();
        }
    }

    private Reply dispatch(Request r) {
        String action = r.get("action");
        String controller = r.get("controller");
        Handler h = routes.get(action == null ? controller : controller + "&action=" + action);
        if (h == null) return Reply.error(Reply.OTHER_ERROR, "未知接口 " + controller + (action == null ? "" : "/" + action));
        try {
            Object result = h.handle(r);
            return result instanceof Reply ? (Reply) result : Reply.ok(result);
        } catch (Reply e) {
            return e;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return Reply.error(Reply.OTHER_ERROR, "服务器错误");
        }
    }

    /** Uploads (upload/...), else the seed folder's files (/backend/... on the classpath) but not the seed itself. */
    private byte[] readFile(String rel) throws IOException {
        if (rel.endsWith(".json")) return null;
        if (rel.startsWith("upload/")) {
            Path p = uploadDir.resolve(rel.substring("upload/".length()));
            return Files.isRegularFile(p) ? Files.readAllBytes(p) : null;
        }
        try (InputStream in = Backend.class.getResourceAsStream("/backend/" + rel)) {
            return in == null ? null : in.readAllBytes();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }

    /** Port from args[0], else system property backend.port, else a free one. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("backend.port", 0);
        System.out.println("backend listening on 127.0.0.1:" + new Backend().start(port));
    }
}
