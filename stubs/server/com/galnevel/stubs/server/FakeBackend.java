// Fake of the app's backend for tests and runs: one HTTPS server on 127.0.0.1:443 for all the app's hosts.
package com.galnevel.stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Routes by path only (every host resolves here). Each area registers its endpoints from its own
 * class: {@code XxxEndpoints.register(routes)}. A route key ending in "/" matches as a prefix.
 * Every handler runs while holding the store's lock.
 */
public final class FakeBackend {

    /** One endpoint. */
    public interface Endpoint {
        void handle(Call call, Store store) throws IOException;
    }

    /** Paths that answer even for an app whose session has expired (else logging out would loop). */
    public static final Set<String> NO_SESSION_CHECK =
            new HashSet<String>(Arrays.asList("/__reset", "/users/all_app_logout.json"));

    private final Map<String, Endpoint> routes = new LinkedHashMap<String, Endpoint>();
    private final Store store;

    FakeBackend(Store store) {
        this.store = store;
        routes.put("/__reset", new Endpoint() {
            public void handle(Call call, Store s) throws IOException {
                s.reset();
                call.json(200, Store.obj("success", true));
            }
        });
        routes.put("/images/", new Endpoint() {
            public void handle(Call call, Store s) throws IOException {
                // An uploaded image as it came; an image the data names as a placeholder; else 404.
                JsonObject uploads = s.root().getAsJsonObject("uploaded_images");
                if (uploads != null && uploads.has(call.path)) {
                    JsonObject upload = uploads.getAsJsonObject(call.path);
                    call.send(200, Store.str(upload, "type"), Base64.getDecoder().decode(Store.str(upload, "data")));
                } else if (s.root().toString().contains(call.path)) {
                    call.send(200, "image/png", png(call.path));
                } else {
                    call.json(404, Store.obj("success", false, "message", "No such image."));
                }
            }
        });
        LoginEndpoints.register(routes);
        LocationEndpoints.register(routes);
        CatalogEndpoints.register(routes);
        ReservationEndpoints.register(routes);
        OrderEndpoints.register(routes);
        PushEndpoints.register(routes);
        LoyaltyEndpoints.register(routes);
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: FakeBackend <seed.json> <server.p12> [address]");
            System.exit(2);
        }
        System.setProperty("java.awt.headless", "true");
        final FakeBackend backend = new FakeBackend(new Store(args[0]));

        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        InputStream in = new FileInputStream(args[1]);
        try {
            keyStore.load(in, password);
        } finally {
            in.close();
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress(args.length > 2 ? args[2] : "127.0.0.1", 443), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", new com.sun.net.httpserver.HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                backend.dispatch(exchange);
            }
        });
        server.start();
        System.out.println("ready");
        System.out.flush();
    }

    private Endpoint find(String path) {
        Endpoint endpoint = routes.get(path);
        if (endpoint != null) {
            return endpoint;
        }
        for (Map.Entry<String, Endpoint> e : routes.entrySet()) {
            if (e.getKey().endsWith("/") && path.startsWith(e.getKey())) {
                return e.getValue();
            }
        }
        return null;
    }

    void dispatch(HttpExchange exchange) throws IOException {
        Call call = new Call(exchange);
        try {
            Endpoint endpoint = find(call.path);
            synchronized (store) {
                if (endpoint == null) {
                    call.json(404, Store.obj("success", false, "message", "No such endpoint: " + call.path));
                } else if (!NO_SESSION_CHECK.contains(call.path) && store.isSessionExpired(call.param("mobapp_id"))) {
                    call.json(403, Store.obj("success", false, "message", "Session expired"));
                } else {
                    endpoint.handle(call, store);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (call.status == 0) {
                call.json(500, Store.obj("success", false, "message", String.valueOf(e)));
            }
        } finally {
            System.err.println(call.method + " " + call.host + exchange.getRequestURI() + " -> " + call.status);
            exchange.close();
        }
    }

    /** A small square PNG whose colour depends on the path. */
    static byte[] png(String path) throws IOException {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x404040 | (path.hashCode() & 0xBFBFBF)));
        g.fillRect(0, 0, 48, 48);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** One multipart/form-data part. */
    public static final class Part {
        public final String name;
        public final String filename;
        public final String contentType;
        public final byte[] data;

        Part(String name, String filename, String contentType, byte[] data) {
            this.name = name;
            this.filename = filename;
            this.contentType = contentType;
            this.data = data;
        }

        public String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    /** One request and its answer. */
    public static final class Call {
        public final HttpExchange exchange;
        public final String method;
        public final String path;
        public final String host;
        public final byte[] body;
        /** Query string, form body and multipart text fields together (later ones win). */
        public final Map<String, String> params = new LinkedHashMap<String, String>();
        /** Multipart parts (fields and files), empty for other bodies. */
        public final List<Part> parts = new ArrayList<Part>();
        int status;

        Call(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            String h = exchange.getRequestHeaders().getFirst("Host");
            host = h == null ? "" : h.replaceAll(":443$", "");
            body = readAll(exchange.getRequestBody());
            parseForm(exchange.getRequestURI().getRawQuery());
            String type = contentType().toLowerCase();
            if (type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.ISO_8859_1));
            } else if (type.startsWith("multipart/form-data")) {
                parseMultipart();
            }
        }

        public String contentType() {
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            return type == null ? "" : type;
        }

        /** The parameter's value, or null. */
        public String param(String name) {
            return params.get(name);
        }

        /** The parameter's trimmed value, or "" when missing. */
        public String text(String name) {
            String value = params.get(name);
            return value == null ? "" : value.trim();
        }

        /** The first multipart part with a file name under this field name, or null. */
        public Part file(String name) {
            for (Part part : parts) {
                if (part.name.equals(name) && part.filename != null) {
                    return part;
                }
            }
            return null;
        }

        private void parseForm(String raw) throws UnsupportedEncodingException {
            if (raw == null || raw.isEmpty()) {
                return;
            }
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }

        private void parseMultipart() {
            Matcher m = Pattern.compile("boundary=(?:\"([^\"]+)\"|([^;\\s]+))").matcher(contentType());
            if (!m.find()) {
                return;
            }
            byte[] delimiter = ("--" + (m.group(1) != null ? m.group(1) : m.group(2))).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delimiter, 0);
            while (pos >= 0) {
                int start = pos + delimiter.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                    break; // closing delimiter
                }
                start += 2; // CRLF after the delimiter
                int next = indexOf(body, delimiter, start);
                if (next < 0) {
                    break;
                }
                int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headerEnd >= 0 && headerEnd < next) {
                    String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                    int dataEnd = Math.max(headerEnd + 4, next - 2); // CRLF before the delimiter
                    byte[] data = Arrays.copyOfRange(body, headerEnd + 4, dataEnd);
                    String name = header(headers, "(?:^|;)\\s*name=\"([^\"]*)\"");
                    String filename = header(headers, "filename=\"([^\"]*)\"");
                    String type = header(headers, "(?im)^content-type:\\s*(\\S+)");
                    if (name != null) {
                        Part part = new Part(name, filename, type, data);
                        parts.add(part);
                        if (filename == null) {
                            params.put(name, part.text());
                        }
                    }
                }
                pos = next;
            }
        }

        private static String header(String headers, String regex) {
            Matcher m = Pattern.compile(regex, Pattern.MULTILINE).matcher(headers);
            return m.find() ? m.group(1) : null;
        }

        private static int indexOf(byte[] haystack, byte[] needle, int from) {
            outer:
            for (int i = Math.max(from, 0); i <= haystack.length - needle.length; i++) {
                for (int j = 0; j < needle.length; j++) {
                    if (haystack[i + j] != needle[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }

        public void json(int status, JsonElement json) throws IOException {
            send(status, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
        }

        public void json(JsonObject json) throws IOException {
            json(200, json);
        }

        public void html(int status, String html) throws IOException {
            send(status, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }

        public void send(int status, String contentType, byte[] data) throws IOException {
            this.status = status;
            exchange.getResponseHeaders().set("Content-Type", contentType);
            exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
            OutputStream out = exchange.getResponseBody();
            out.write(data);
            out.close();
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
