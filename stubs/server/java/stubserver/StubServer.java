// The ekeeper stub server: the stand-in for the app's backend, serving ports 8883, 8884, 8885 and 8889
// on 127.0.0.1 from in-memory state (seed.txt); tests start it in-process with StubServer.start().
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {
    public static final String HOST = "127.0.0.1";
    public static final int[] PORTS = {8883, 8884, 8885, 8889};

    private static final String OWNER = "stub-server-owner";
    private static StubServer instance;

    // The state, read by tests. reset() empties these and fills them again from the seed.
    /** Users by mobile. */
    public final Map<String, Model.User> users = new ConcurrentHashMap<>();
    /** Boxes by id. */
    public final Map<Integer, Model.Box> boxes = new ConcurrentSkipListMap<>();
    public final List<Model.Address> addresses = new CopyOnWriteArrayList<>();
    public final List<Model.CheckRecord> checkRecords = new CopyOnWriteArrayList<>();
    public final List<Model.Apply> boxApplies = new CopyOnWriteArrayList<>();
    public final List<Model.Apply> checkApplies = new CopyOnWriteArrayList<>();
    public final List<Model.FaultReport> faultReports = new CopyOnWriteArrayList<>();
    /** Comments by record id (the latest one written for that record). */
    public final Map<Integer, Model.Comment> comments = new ConcurrentHashMap<>();
    public final List<Model.Feedback> feedbacks = new CopyOnWriteArrayList<>();
    /** What CHECK_VERSION answers; change it with setVersion. */
    public volatile Model.Version version;

    final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    final Map<String, String> captchas = new ConcurrentHashMap<>();
    volatile String lastCaptcha;
    /** Files served at /files/..., by path. */
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    double[] profile = new double[24];
    private final Map<String, Integer> counters = new HashMap<>();

    private final Path seedFile;
    private final Handlers handlers = new Handlers(this);
    private final List<HttpServer> servers = new ArrayList<>();
    private ExecutorService executor;
    /** Lives while this server listens; interrupting it stops the server. */
    private Thread owner;

    private StubServer(Path seedFile) {
        this.seedFile = seedFile;
    }

    /** Starts the server once (later calls return the running one) with the seed found by seedPath(). */
    public static synchronized StubServer start() {
        if (instance == null || !instance.owner.isAlive()) {
            instance = null;
            releaseOthers();
            StubServer s = new StubServer(seedPath());
            s.reset();
            s.listen();
            instance = s;
        }
        return instance;
    }

    /**
     * Robolectric loads this class once per sandbox (class loader): a server started from another
     * loader is told to let the ports go, through its owner thread, and this one starts from the seed.
     */
    private static void releaseOthers() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (OWNER.equals(t.getName())) {
                t.interrupt();
                try {
                    t.join(5000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    /** System property stubserver.seed, else stubs/server/seed.txt under the working directory or a parent. */
    static Path seedPath() {
        String prop = System.getProperty("stubserver.seed");
        if (prop != null) return Paths.get(prop);
        for (Path dir = Paths.get("").toAbsolutePath(); dir != null; dir = dir.getParent()) {
            Path p = dir.resolve("stubs/server/seed.txt");
            if (Files.isRegularFile(p)) return p;
        }
        throw new IllegalStateException("seed.txt not found: set -Dstubserver.seed=<path>");
    }

    /** Back to the seed state: every user, box, address, request, code and upload made since is gone. */
    public synchronized void reset() {
        users.clear();
        boxes.clear();
        addresses.clear();
        checkRecords.clear();
        boxApplies.clear();
        checkApplies.clear();
        faultReports.clear();
        comments.clear();
        feedbacks.clear();
        smsCodes.clear();
        captchas.clear();
        lastCaptcha = null;
        files.clear();
        counters.clear();
        try {
            Seed.load(this, seedFile);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The last SMS code "sent" to this mobile, or null. */
    public String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** The answer of the last captcha made. */
    public String lastCaptchaAnswer() {
        return lastCaptcha;
    }

    /** Sets what CHECK_VERSION answers (its instructions stay) and makes its update package. */
    public void setVersion(String versionName) {
        Model.Version v = version;
        setVersion(versionName, v == null ? "" : v.instructions);
    }

    public synchronized void setVersion(String versionName, String instructions) {
        Model.Version v = new Model.Version();
        v.version = versionName;
        v.instructions = instructions;
        v.file = "ekeeper-" + versionName.replaceAll("[^A-Za-z0-9._-]", "_") + ".apk";
        files.put("/files/update/" + v.file, Media.updatePackage(versionName, instructions));
        version = v;
    }

    public Model.User user(String mobile) {
        return users.get(mobile);
    }

    public Model.Box box(String code) {
        for (Model.Box b : boxes.values()) if (b.code.equals(code)) return b;
        return null;
    }

    /** The addresses of a user, in the order they were added. */
    public List<Model.Address> addressesOf(int userId) {
        List<Model.Address> out = new ArrayList<>();
        for (Model.Address a : addresses) if (a.userId == userId) out.add(a);
        return out;
    }

    /** A new id for a kind of thing ("user", "address", "apply", ...). */
    synchronized int next(String kind) {
        int n = counters.getOrDefault(kind, 0) + 1;
        counters.put(kind, n);
        return n;
    }

    /** Makes next(kind) answer above id. */
    synchronized void bump(String kind, int id) {
        counters.merge(kind, id, Math::max);
    }

    static String url(int port, String path) {
        return "http://" + HOST + ":" + port + path;
    }

    private void listen() {
        System.setProperty("java.awt.headless", "true");
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        try {
            for (int port : PORTS) {
                HttpServer h = HttpServer.create(new InetSocketAddress(HOST, port), 50);
                h.createContext("/", ex -> exchange(port, ex));
                h.setExecutor(executor);
                h.start();
                servers.add(h);
            }
        } catch (IOException e) {
            for (HttpServer h : servers) h.stop(0);
            executor.shutdownNow();
            throw new UncheckedIOException("stub server: cannot listen on " + HOST, e);
        }
        owner = new Thread(() -> {
            try {
                new CountDownLatch(1).await();
            } catch (InterruptedException e) {
                // asked to stop
            } finally {
                for (HttpServer h : servers) h.stop(0);
                executor.shutdownNow();
                System.out.println("[stub-server] stopped");
            }
        }, OWNER);
        owner.setDaemon(true);
        owner.start();
        System.out.println("[stub-server] listening on " + HOST + " ports 8883 8884 8885 8889, seed " + seedFile);
    }

    private void exchange(int port, HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                byte[] body = file(path);
                if (body == null) send(ex, 404, "text/plain; charset=UTF-8", "没有这个文件".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, contentType(path), body);
                return;
            }
            Map<String, String> p = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            byte[] body = ex.getRequestBody().readAllBytes();
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            Handlers.Upload upload = null;
            if (ct != null && ct.toLowerCase().startsWith("multipart/form-data")) {
                upload = parseMultipart(body, ct, p);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), p);
            }
            String reply;
            int status = 200;
            Integer routePort = Handlers.ROUTES.get(path);
            if (routePort == null || routePort != port) {
                status = 404;
                reply = Json.write(Json.obj("code", 404, "msg", "接口不存在"));
            } else if (!"POST".equals(ex.getRequestMethod())) {
                status = 405;
                reply = Json.write(Json.obj("code", 405, "msg", "请使用POST请求"));
            } else {
                synchronized (this) {
                    try {
                        Object data = handlers.handle(port, path, p, upload);
                        reply = Json.write(Json.obj("code", 0, "msg", "成功", "data", data));
                    } catch (Handlers.Fail f) {
                        reply = Json.write(Json.obj("code", f.code, "msg", f.getMessage()));
                    }
                }
            }
            System.out.println("[stub-server] " + ex.getRequestMethod() + " :" + port + path + " -> "
                    + (reply.length() > 300 ? reply.substring(0, 300) + "..." : reply));
            send(ex, status, "application/json;charset=UTF-8", reply.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json;charset=UTF-8",
                    Json.write(Json.obj("code", 500, "msg", "服务器内部错误")).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private byte[] file(String path) {
        if (path.startsWith("/files/3d/") && path.endsWith(".html")) {
            Model.Box b = box(path.substring("/files/3d/".length(), path.length() - 5));
            return b == null ? null : Media.page3d(b);
        }
        return files.get(path);
    }

    private static String contentType(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".pdf")) return "application/pdf";
        if (p.endsWith(".html")) return "text/html; charset=UTF-8";
        if (p.endsWith(".apk")) return "application/vnd.android.package-archive";
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        if (p.endsWith(".gif")) return "image/gif";
        return "application/octet-stream";
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }

    static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** Puts the plain fields into p and returns the first file part (or null). */
    static Handlers.Upload parseMultipart(byte[] body, String contentType, Map<String, String> p) {
        int b = contentType.toLowerCase().indexOf("boundary=");
        if (b < 0) return null;
        String boundary = contentType.substring(b + 9).split(";")[0].strip().replace("\"", "");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        Handlers.Upload upload = null;
        int at = indexOf(body, delim, 0);
        while (at >= 0) {
            int start = at + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), start);
            if (headersEnd < 0 || next < 0) break;
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + 4, next);
            String name = attr(headers, "name"), filename = attr(headers, "filename");
            if (filename != null) {
                if (upload == null) upload = new Handlers.Upload(filename, content);
            } else if (name != null) {
                p.put(name, new String(content, StandardCharsets.UTF_8));
            }
            at = next + 2;
        }
        return upload;
    }

    private static String attr(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?i)[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** Standalone: java -cp target/stub-server stubserver.StubServer [seed.txt]; runs until killed. */
    public static void main(String[] args) throws InterruptedException {
        if (args.length > 0) System.setProperty("stubserver.seed", args[0]);
        start();
        System.out.println("[stub-server] demo account 13800000000 / 123456; Ctrl-C stops it");
        new CountDownLatch(1).await();
    }
}
