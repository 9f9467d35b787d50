/*
 * An embedded JDK HttpServer on a free loopback port. Every request goes through handle, which
 * records a Hit and answers with the body registered for its path, or a 404, or a 407 when proxy
 * credentials are required. Tests register bodies with answer, build addresses with url, then
 * inspect hits or first; close stops the server.
 */
package com.mellenex.tv;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** A test HTTP server on 127.0.0.1 that answers set paths and records every request it gets. */
public class RecordingServer implements AutoCloseable {

    /** One request as it reached the server. */
    public static class Hit {
        /**
         * target is the raw request URI, which includes the host when the request came through a
         * proxy. path is only its path part.
         */
        public final String method, target, path;
        public final Map<String, List<String>> headers;

        Hit(HttpExchange exchange) {
            method = exchange.getRequestMethod();
            target = exchange.getRequestURI().toString();
            path = exchange.getRequestURI().getPath();
            // The JDK Headers map looks up names without regard to case, so header("user-agent")
            // also finds User-Agent.
            headers = exchange.getRequestHeaders();
        }

        public String header(String name) {
            List<String> values = headers.get(name);
            // Returns only the first value of a repeated header, and null when the header is
            // absent.
            return values == null ? null : values.get(0);
        }
    }

    /**
     * Written on the server's threads while test threads read and iterate, so it has to allow
     * concurrent access.
     */
    public final List<Hit> hits = new CopyOnWriteArrayList<>();
    private final Map<String, String> bodies = new ConcurrentHashMap<>();
    private final HttpServer server;
    /** When set, requests without this Proxy-Authorization value get a 407 challenge. */
    public volatile String requiredProxyAuthorization;

    public RecordingServer() throws IOException {
        // Port 0 lets the system pick a free port, and a backlog of 0 uses the default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + port() + path;
    }

    public RecordingServer answer(String path, String body) {
        bodies.put(path, body);
        return this;
    }

    /**
     * Returns the earliest request for the path, or null if there has been none yet.
     */
    public Hit first(String path) {
        for (Hit hit : hits) {
            if (hit.path.equals(path)) {
                return hit;
            }
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Hit hit = new Hit(exchange);
        hits.add(hit);
        int status = 200;
        String body = bodies.get(hit.path);
        // The proxy check runs before the body lookup, so even a registered path gets a 407 when
        // the credential is missing or wrong.
        if (requiredProxyAuthorization != null && !requiredProxyAuthorization.equals(hit.header("Proxy-Authorization"))) {
            status = 407;
            body = "";
            exchange.getResponseHeaders().add("Proxy-Authenticate", "Basic realm=\"proxy\"");
        } else if (body == null) {
            status = 404;
            body = "";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // HttpExchange treats a length of -1 as no response body. Any other length is sent as a
        // fixed Content-Length.
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Override
    public void close() {
        // A delay of 0 stops the server at once, without waiting for exchanges still in progress.
        server.stop(0);
    }
}
