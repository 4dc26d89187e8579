// Stand-in for the app's backend (BuildConfig.HOST_URL, not reachable here): a small working server on the JDK's
// HTTP server + Gson. This file is the transport (paths, parameters, token, envelope, AI stream); Backend.java the logic.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Wire contract, base address http://127.0.0.1:PORT/ (what the app's HTTP stand-in sends):
 * - path = the request class's getApi() under the root; repeated slashes and trailing spaces (%20) are tolerated.
 * - parameters from the query string and from a form, multipart or JSON body (field name = Java/Kotlin field name).
 * - token from header "Authorization: Bearer t" (or plain "t"), header "token" / "access_token", or parameter
 *   "access_token" (never the form field "token", which is get_sms_code's signature).
 * - answer: always HTTP 200 with {code, msg, message, data[, access_token]}; code 200 = success, 401 = login expired.
 * AI stream: POST or GET /kedaai/chat with "msg" (query, form or JSON {"msg"} / {"messages":[...]}): text/event-stream,
 * one "data: {json}" line per chunk (no blank lines between), ended by the line "data: [DONE]"; "stream=0" answers one
 * KeDa JSON object instead. Uploaded files are served back at GET /app/file/... (the key get_cos_token issues).
 */
public final class StubServer implements AutoCloseable {
    static final Gson GSON = new com.google.gson.GsonBuilder().disableHtmlEscaping().create();

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0].trim()) : 18080);
        System.out.println("Stub server listening on http://127.0.0.1:" + s.port() + "/");
    }

    final HttpServer inner;
    final ServerSocket front;
    final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stub-server");
        t.setDaemon(true);
        return t;
    });

    /** Starts on 127.0.0.1:port (0 = any free port); {@link #stop()} ends it. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port, new Backend(loadSeed(), System.getProperty("stub.data")));
    }

    public int port() {
        return front.getLocalPort();
    }

    public void stop() {
        try {
            front.close();
        } catch (IOException ignored) {
        }
        inner.stop(0);
        pool.shutdownNow();
    }

    @Override
    public void close() {
        stop();
    }

    /**
     * The JDK server answers 400 to a request target starting with "//" (what OkHttp sends for a getApi() with a
     * leading slash), so a small front on the public port collapses those slashes, asks for one request per
     * connection, and relays the bytes to the JDK server on an internal port.
     */
    StubServer(int port, Backend backend) throws IOException {
        inner = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        inner.createContext("/", ex -> {
            try {
                handle(backend, ex);
            } catch (Throwable t) {
                t.printStackTrace();
            } finally {
                ex.close();
            }
        });
        inner.setExecutor(pool);
        inner.start();
        front = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        pool.execute(() -> {
            while (!front.isClosed()) {
                try {
                    Socket c = front.accept();
                    pool.execute(() -> relay(c));
                } catch (IOException e) {
                    if (!front.isClosed()) e.printStackTrace();
                }
            }
        });
    }

    void relay(Socket c) {
        try (c; Socket s = new Socket(InetAddress.getLoopbackAddress(), inner.getAddress().getPort())) {
            InputStream in = new java.io.BufferedInputStream(c.getInputStream());
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            int b, last = 0;
            while ((b = in.read()) >= 0 && head.size() < 65536) {
                head.write(b);
                if ((last = last << 8 | b) == 0x0D0A0D0A) break;
            }
            if (head.size() == 0) return;
            String[] lines = head.toString(StandardCharsets.ISO_8859_1).split("\r\n");
            StringBuilder out = new StringBuilder(lines[0].replaceFirst("^(\\S+ )/{2,}", "$1/")).append("\r\n");
            for (int i = 1; i < lines.length; i++)
                if (!lines[i].isEmpty() && !lines[i].regionMatches(true, 0, "connection:", 0, 11)) out.append(lines[i]).append("\r\n");
            s.getOutputStream().write(out.append("Connection: close\r\n\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
            pool.execute(() -> {
                try {
                    in.transferTo(s.getOutputStream());
                    s.shutdownOutput();
                } catch (IOException ignored) {
                }
            });
            OutputStream co = c.getOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = s.getInputStream().read(buf)) >= 0; ) {
                co.write(buf, 0, n);
                co.flush();
            }
        } catch (IOException ignored) {
        }
    }

    static JsonObject loadSeed() throws IOException {
        String prop = System.getProperty("stub.seed");
        if (prop != null && !prop.isEmpty()) return parse(Files.readAllBytes(Path.of(prop)));
        try (InputStream in = StubServer.class.getResourceAsStream("/server/seed.json")) {
            if (in != null) return parse(in.readAllBytes());
        }
        return parse(Files.readAllBytes(Path.of("stubs/server/seed.json")));
    }

    static JsonObject parse(byte[] b) {
        return JsonParser.parseString(new String(b, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** One request as the backend sees it, plus what the envelope adds besides data. */
    static final class Req {
        final String method, path;
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        String token, msg = "", accessToken;

        Req(String method, String path) {
            this.method = method;
            this.path = path;
        }

        String s(String k) {
            return p.get(k);
        }

        boolean has(String k) {
            String v = p.get(k);
            return v != null && !v.trim().isEmpty();
        }

        Long l(String k) {
            if (!has(k)) return null;
            try {
                return (long) Double.parseDouble(p.get(k).trim());
            } catch (NumberFormatException e) {
                throw new ApiError(400, "参数错误：" + k);
            }
        }

        Integer i(String k) {
            Long v = l(k);
            return v == null ? null : v.intValue();
        }

        int i(String k, int def) {
            Integer v = i(k);
            return v == null ? def : v;
        }
    }

    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static void handle(Backend backend, HttpExchange ex) throws IOException {
        String path = pct(ex.getRequestURI().getRawPath()).trim().replaceAll("/+", "/");
        path = path.replaceAll("^/|/$", "").trim();
        Req r = new Req(ex.getRequestMethod(), path);
        ex.getResponseHeaders().set("Connection", "close"); // one request per connection (see the front)
        parseQuery(ex.getRequestURI().getRawQuery(), r.p, false);
        parseBody(ex, r);
        r.token = token(ex, r);
        if (path.startsWith("kedaai/")) {
            ai(backend, ex, r);
            return;
        }
        if (path.startsWith("app/file/") && "GET".equals(r.method)) {
            byte[] b = backend.file(path);
            ex.sendResponseHeaders(b == null ? 404 : 200, b == null ? -1 : b.length);
            if (b != null) ex.getResponseBody().write(b);
            return;
        }
        JsonObject env = new JsonObject();
        try {
            JsonElement data = backend.call(path, r);
            env.addProperty("code", 200);
            env.addProperty("msg", r.msg);
            env.addProperty("message", r.msg);
            if (data != null) env.add("data", data);
            if (r.accessToken != null) env.addProperty("access_token", r.accessToken);
        } catch (ApiError e) {
            env.addProperty("code", e.code);
            env.addProperty("msg", e.getMessage());
            env.addProperty("message", e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            env.addProperty("code", 500);
            env.addProperty("msg", "服务器错误：" + e);
            env.addProperty("message", "服务器错误：" + e);
        }
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }

    static String token(HttpExchange ex, Req r) {
        String a = ex.getRequestHeaders().getFirst("Authorization");
        if (a != null && !a.isBlank()) return a.replaceFirst("(?i)^\\s*bearer\\s+", "").trim();
        for (String h : new String[]{"token", "access_token", "access-token"}) {
            String v = ex.getRequestHeaders().getFirst(h);
            if (v != null && !v.isBlank()) return v.trim();
        }
        return r.has("access_token") ? r.s("access_token").trim() : null;
    }

    /** Percent-decoding as UTF-8. In paths and queries '+' stays '+'; in form bodies it is a space (OkHttp's FormBody). */
    static String pct(String s) {
        return pct(s, false);
    }

    static String pct(String s, boolean plusIsSpace) {
        if (s == null) return "";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < b.length; i++) {
            if (b[i] == '%' && i + 2 < b.length && Character.digit(b[i + 1], 16) >= 0 && Character.digit(b[i + 2], 16) >= 0) {
                out.write(Integer.parseInt(new String(b, i + 1, 2, StandardCharsets.US_ASCII), 16));
                i += 2;
            } else out.write(plusIsSpace && b[i] == '+' ? ' ' : b[i]);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    static void parseQuery(String q, Map<String, String> into, boolean form) {
        if (q == null || q.isEmpty()) return;
        for (String pair : q.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            into.put(pct(eq < 0 ? pair : pair.substring(0, eq), form), eq < 0 ? "" : pct(pair.substring(eq + 1), form));
        }
    }

    static void parseBody(HttpExchange ex, Req r) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        if (body.length == 0) return;
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
        if (type.startsWith("multipart/")) {
            multipart(body, ex.getRequestHeaders().getFirst("Content-Type"), r);
        } else if (type.contains("json")) {
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (e.isJsonObject()) for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                if (f.getValue().isJsonNull()) continue;
                JsonElement v = f.getValue();
                r.p.put(f.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        } else {
            parseQuery(new String(body, StandardCharsets.UTF_8), r.p, true);
        }
    }

    static void multipart(byte[] body, String contentType, Req r) {
        String boundary = contentType.replaceFirst("(?is).*boundary=\"?([^\";]+)\"?.*", "$1");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the delimiter
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int contentEnd = next - 2; // CRLF before the next delimiter
            byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, contentEnd));
            String name = head.replaceFirst("(?is).*\\bname=\"([^\"]*)\".*", "$1");
            if (head.matches("(?is).*\\bfilename=.*")) r.files.put(name, content);
            else r.p.put(name, new String(content, StandardCharsets.UTF_8));
            pos = next;
        }
    }

    static int indexOf(byte[] h, byte[] n, int from) {
        outer:
        for (int i = from; i <= h.length - n.length; i++) {
            for (int j = 0; j < n.length; j++) if (h[i + j] != n[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** The answer stream tools.Ultra reads: one "data: {KeDaAiStreamData}" line per chunk, then "data: [DONE]". */
    static void ai(Backend backend, HttpExchange ex, Req r) throws IOException {
        String q = r.s("msg");
        if (q == null && r.has("messages")) {
            JsonArray msgs = JsonParser.parseString(r.s("messages")).getAsJsonArray();
            if (msgs.size() > 0) q = msgs.get(msgs.size() - 1).getAsJsonObject().get("content").getAsString();
        }
        String sid = "sid" + Long.toHexString(System.nanoTime());
        String answer = q == null || q.isBlank() ? null : backend.aiAnswer(q.trim(), r.token);
        boolean stream = !"0".equals(r.s("stream")) && !"false".equalsIgnoreCase(r.s("stream"));
        if (!stream) {
            JsonObject o = aiChunk(sid, answer, "message");
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
            return;
        }
        ex.getResponseHeaders().set("Content-Type", "text/event-stream; charset=utf-8");
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        ex.sendResponseHeaders(200, 0);
        OutputStream out = ex.getResponseBody();
        if (answer == null) {
            line(out, "data: " + GSON.toJson(aiChunk(sid, null, "delta")));
        } else {
            for (int i = 0; i < answer.length(); i += 6) {
                line(out, "data: " + GSON.toJson(aiChunk(sid, answer.substring(i, Math.min(answer.length(), i + 6)), "delta")));
                try {
                    Thread.sleep(15);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        line(out, "data: [DONE]");
    }

    static JsonObject aiChunk(String sid, String content, String kind) {
        JsonObject o = new JsonObject();
        o.addProperty("code", content == null ? 10001 : 0);
        o.addProperty("message", content == null ? "问题不能为空" : "Success");
        o.addProperty("sid", sid);
        JsonArray choices = new JsonArray();
        if (content != null) {
            JsonObject c = new JsonObject(), m = new JsonObject();
            m.addProperty("role", "assistant");
            m.addProperty("content", content);
            c.addProperty("index", 0);
            c.add(kind, m);
            choices.add(c);
        }
        o.add("choices", choices);
        return o;
    }

    static void line(OutputStream out, String s) throws IOException {
        out.write((s + "\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }
}
