/*
 * Stands in for the app's backend HTTP service (accounts and sign-in, family users, settings,
 * devices and binds, weight / height / girth / skip / nutrition records, food categories, feedback,
 * config, badges, translation and sound packages, uploaded files, firmware), which can't be had here.
 *
 * One JDK HttpServer on 127.0.0.1. All data is kept in memory while it runs (BackendApi); given a
 * JSON file path, the state is read from it at start and written back after every call. Each /api
 * call answers HTTP 200 with the envelope the app parses, {code, msg, data}: code "0" is success,
 * any other code is the one the app acts on (10000 token invalid, 11010 no such account, 11027
 * locked, 14002 bind failed ...). Uploaded and generated files are served under /files/.
 *
 * Start it:  java -cp target/classes:<fastjson jar> server.BackendServer [port] [state.json]
 *            (port 0 or none takes a free port; the base URL is printed)
 * In a test: String url = BackendServer.start(0); ... BackendServer.stop();
 * Point the app at it through its own settings, never a fixed address:
 *            ApiConfig.getInstance().setCustomBaseUrl(url); ApiConfig.openUrl = url + "/";
 * For runs and tests only (the app never calls them): /debug/... , see BackendApi.debug().
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {
    private static HttpServer server;
    private static ExecutorService executor;
    private static BackendApi api;
    private static File stateFile;
    private static String baseUrl;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        String url = start(port, args.length > 1 ? args[1] : null);
        System.out.println("BackendServer listening on " + url);
    }

    public static synchronized String start(int port) throws IOException {
        return start(port, null);
    }

    /**
     * Starts the server on 127.0.0.1 (port 0 = a free port) and returns its base URL, without a
     * trailing slash, as ApiConfig.setCustomBaseUrl takes it.
     */
    public static synchronized String start(int port, String statePath) throws IOException {
        if (server != null) {
            return baseUrl;
        }
        stateFile = statePath == null ? null : new File(statePath);
        JSONObject state = null;
        if (stateFile != null && stateFile.length() > 0) {
            state = JSON.parseObject(new String(Files.readAllBytes(stateFile.toPath()), StandardCharsets.UTF_8));
        }
        api = new BackendApi(state);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "BackendServer");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", BackendServer::handle);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        return baseUrl;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
        }
        server = null;
        executor = null;
        api = null;
        baseUrl = null;
    }

    public static synchronized String getBaseUrl() {
        return baseUrl;
    }

    /** The last verification code sent to an address, or null; for runs and tests. */
    public static String lastCode(String account) {
        BackendApi a = api;
        return a == null ? null : a.lastCode(account);
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            BackendApi a = api;
            java.net.URI uri = ex.getRequestURI();
            // a request line starting "//" parses its first segment as an authority
            String rawPath = (uri.getScheme() == null && uri.getRawAuthority() != null ? "/" + uri.getRawAuthority() : "") + uri.getRawPath();
            String path = rawPath.replaceAll("/{2,}", "/");
            if (a == null) {
                send(ex, 503, "text/plain", new byte[0]);
                return;
            }
            if (path.startsWith("/files/") && "GET".equals(ex.getRequestMethod())) {
                String[] file = a.file(path.substring("/files/".length()));
                if (file == null) {
                    send(ex, 404, "text/plain", new byte[0]);
                } else {
                    send(ex, 200, file[0], java.util.Base64.getDecoder().decode(file[1]));
                }
                return;
            }
            BackendApi.Req req = new BackendApi.Req();
            req.base = "http://" + ex.getRequestHeaders().getFirst("Host");
            req.token = ex.getRequestHeaders().getFirst("token");
            req.clientId = ex.getRequestHeaders().getFirst("client-id");
            req.query = parseForm(ex.getRequestURI().getRawQuery());
            byte[] raw = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            type = type == null ? "" : type;
            req.body = new JSONObject();
            if (type.startsWith("multipart/")) {
                parseMultipart(raw, type, req);
            } else if (type.contains("x-www-form-urlencoded")) {
                req.body.putAll(parseForm(new String(raw, StandardCharsets.UTF_8)));
            } else if (raw.length > 0) {
                JSONObject json = JSON.parseObject(new String(raw, StandardCharsets.UTF_8));
                if (json != null) {
                    req.body = json;
                }
            }
            JSONObject envelope = new JSONObject();
            synchronized (a) {
                try {
                    Object data = a.call(path, req);
                    envelope.put("code", "0");
                    envelope.put("msg", "success");
                    envelope.put("data", data == null ? new JSONObject() : data);
                } catch (BackendApi.Fail f) {
                    envelope.put("code", String.valueOf(f.code));
                    envelope.put("msg", f.getMessage());
                    envelope.put("data", new JSONObject());
                }
                if (stateFile != null) {
                    File tmp = new File(stateFile.getPath() + ".tmp");
                    Files.write(tmp.toPath(), JSON.toJSONString(a.db).getBytes(StandardCharsets.UTF_8));
                    Files.move(tmp.toPath(), stateFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
            send(ex, 200, "application/json;charset=utf-8", envelope.toJSONString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            JSONObject envelope = new JSONObject();
            envelope.put("code", "500");
            envelope.put("msg", String.valueOf(e));
            envelope.put("data", new JSONObject());
            send(ex, 200, "application/json;charset=utf-8", envelope.toJSONString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> parseForm(String s) {
        Map<String, String> map = new HashMap<>();
        if (s == null || s.isEmpty()) {
            return map;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    /** Plain multipart/form-data: the file part (the app names it "files") and text fields. */
    private static void parseMultipart(byte[] raw, String type, BackendApi.Req req) {
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = type.substring(b + 9).replace("\"", "").split(";")[0].trim();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(raw, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < raw.length && raw[start] == '-' && raw[start + 1] == '-') {
                break;
            }
            int headEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(raw, delim, start);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = new String(raw, start, headEnd - start, StandardCharsets.UTF_8);
            int end = next - 2;
            byte[] content = java.util.Arrays.copyOfRange(raw, headEnd + 4, Math.max(headEnd + 4, end));
            String name = attr(head, "name");
            String filename = attr(head, "filename");
            if (filename != null) {
                req.fileName = filename;
                req.file = content;
            } else if (name != null) {
                req.body.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
