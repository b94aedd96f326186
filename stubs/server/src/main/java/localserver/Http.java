// Plumbing shared by the local replacement servers: request parsing, routing, JSON answers.
package localserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.PropertyFilter;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.elvator.group.entity.User;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Http {
    private Http() {
    }

    /** Largest request body accepted; a bigger upload is answered 413. */
    public static final int MAX_BODY = 8 * 1024 * 1024;

    /** Thrown by handlers: an envelope code with its text, or a bare HTTP status when status > 0. */
    public static class ApiError extends RuntimeException {
        public final int code;
        public final int status;

        public ApiError(int code, String msg) {
            this(code, msg, 0);
        }

        public ApiError(int code, String msg, int status) {
            super(msg);
            this.code = code;
            this.status = status;
        }

        public static ApiError http(int status, String msg) {
            return new ApiError(status, msg, status);
        }
    }

    /** One request: method, path, query, form fields (url-encoded or multipart text parts), files, raw body. */
    public static class Req {
        public final HttpExchange ex;
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, Multipart.Part> files = new HashMap<>();
        public final byte[] body;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            body = readBody(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type == null) {
                type = "";
            }
            if (type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            } else if (type.startsWith("multipart/")) {
                for (Multipart.Part p : Multipart.parse(type, body)) {
                    if (p.filename != null) {
                        files.put(p.name, p);
                    } else {
                        params.put(p.name, p.text());
                    }
                }
            }
        }

        public String str(String name) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? null : v;
        }

        public String need(String name) {
            String v = str(name);
            if (v == null) {
                throw new ApiError(201, "您提供的参数错误: 缺少 " + name);
            }
            return v;
        }

        public Integer intOrNull(String name) {
            String v = str(name);
            if (v == null) {
                return null;
            }
            try {
                return (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                throw new ApiError(201, "您提供的参数错误: " + name);
            }
        }

        public int integer(String name, int def) {
            Integer v = intOrNull(name);
            return v == null ? def : v;
        }

        public int needInt(String name) {
            need(name);
            return intOrNull(name);
        }

        public Double dbl(String name) {
            String v = str(name);
            return v == null ? null : Double.valueOf(v);
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    static byte[] readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        long total = 0;
        while ((n = in.read(buf)) > 0) {
            total += n;
            if (total <= MAX_BODY) {
                out.write(buf, 0, n);
            }
        }
        if (total > MAX_BODY) {
            throw ApiError.http(413, "Request Entity Too Large");
        }
        return out.toByteArray();
    }

    /** Never sends a password or a stored token inside a User. */
    private static final PropertyFilter HIDE = (o, name, v) ->
            !(o instanceof User && ("password".equals(name) || "lastToken".equals(name)));

    public static String json(Object o) {
        return JSON.toJSONString(o, HIDE, SerializerFeature.DisableCircularReferenceDetect);
    }

    public static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    public static void sendJson(HttpExchange ex, int status, Object o) throws IOException {
        byte[] data = (o instanceof String ? (String) o : json(o)).getBytes(StandardCharsets.UTF_8);
        send(ex, status, "application/json; charset=utf-8", data);
    }

    /** A server on 127.0.0.1 with a free port; every route runs under the store's lock. */
    public static class Server {
        public final HttpServer http;
        private final Map<String, Handler> exact = new HashMap<>();
        private final Map<String, Handler> prefix = new LinkedHashMap<>();
        private final String name;
        /** Decides how an ApiError becomes an answer: library envelope, or a bare status. */
        private final boolean envelope;
        /** Hosts that never touch the store (upload, OCR, market) run without the store's lock. */
        private boolean locked = true;

        public Server(String name, boolean envelope) throws IOException {
            this.name = name;
            this.envelope = envelope;
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            http.createContext("/", this::dispatch);
        }

        public Server on(String path, Handler h) {
            exact.put(path.startsWith("/") ? path : "/" + path, h);
            return this;
        }

        public Server unlocked() {
            locked = false;
            return this;
        }

        public Server onPrefix(String path, Handler h) {
            prefix.put(path, h);
            return this;
        }

        public String base() {
            return "http://127.0.0.1:" + http.getAddress().getPort();
        }

        public void start() {
            http.start();
        }

        public void stop() {
            http.stop(0);
        }

        private void dispatch(HttpExchange ex) throws IOException {
            try {
                Req r;
                try {
                    r = new Req(ex);
                } catch (ApiError e) {
                    send(ex, e.status, "text/plain; charset=utf-8", e.getMessage().getBytes(StandardCharsets.UTF_8));
                    return;
                }
                Handler h = exact.get(r.path);
                if (h == null) {
                    for (Map.Entry<String, Handler> e : prefix.entrySet()) {
                        if (r.path.startsWith(e.getKey())) {
                            h = e.getValue();
                        }
                    }
                }
                if (h == null) {
                    System.out.println("[localserver] " + name + ": no route for " + r.method + " " + r.path);
                    send(ex, 404, "text/plain; charset=utf-8", ("no route " + r.path).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                Object out;
                try {
                    if (locked) {
                        synchronized (Store.LOCK) {
                            out = h.handle(r);
                        }
                    } else {
                        out = h.handle(r);
                    }
                } catch (ApiError e) {
                    if (e.status > 0 || !envelope) {
                        int st = e.status > 0 ? e.status : 400;
                        sendJson(ex, st, "{\"status\":" + st + ",\"message\":" + JSON.toJSONString(e.getMessage()) + "}");
                    } else {
                        sendJson(ex, 200, new com.mm.response.ApiResponse(e.code, e.getMessage()));
                    }
                    return;
                }
                if (out instanceof Raw) {
                    Raw raw = (Raw) out;
                    send(ex, raw.status, raw.type, raw.data);
                } else {
                    sendJson(ex, 200, out);
                }
            } catch (Exception e) {
                e.printStackTrace();
                sendJson(ex, 500, "{\"status\":500,\"message\":" + JSON.toJSONString(String.valueOf(e)) + "}");
            } finally {
                ex.close();
            }
        }
    }

    /** An answer that is not fastjson output: a file, plain text, or an empty status. */
    public static class Raw {
        final int status;
        final String type;
        final byte[] data;

        public Raw(int status, String type, byte[] data) {
            this.status = status;
            this.type = type;
            this.data = data;
        }
    }
}
