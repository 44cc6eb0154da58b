/*
 * Each instance owns one started server whose single root context serves a fixed path-to-body map
 * built at construction. Tests read requests afterwards and close the instance to stop the server.
 * The public constructor binds a free port, which url reads back. https instead binds a fixed port
 * and uses the JVM's default TLS context.
 */
package com.appodeal.ads;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.SSLContext;

/**
 * A small HTTP server on 127.0.0.1 that answers each path with its body (404 for others) and keeps
 * each request as "path?query|User-Agent|IP".
 */
public final class LocalServer implements AutoCloseable {
    /**
     * Handlers append from the server's dispatcher thread while the test thread reads, so a
     * thread-safe list is used.
     */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public LocalServer(String... pathsAndBodies) throws IOException {
        // Port 0 lets the OS choose a free port, so several plain servers can run at once.
        this(HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0), pathsAndBodies);
    }

    /** Over TLS on 127.0.0.1:443, where the tests' hosts file (stubs/test/hosts) puts an SDK's own host. */
    public static LocalServer https(String... pathsAndBodies) throws IOException, GeneralSecurityException {
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        return new LocalServer(server, pathsAndBodies);
    }

    private LocalServer(HttpServer server, String... pathsAndBodies) {
        this.server = server;
        Map<String, String> bodies = new HashMap<>();
        // Arguments alternate path and body, so ("/a", "x", "/b", "y") maps /a to x and /b to y.
        // An odd count throws ArrayIndexOutOfBoundsException at the last path, and a repeated path
        // keeps its last body.
        for (int i = 0; i < pathsAndBodies.length; i += 2) {
            bodies.put(pathsAndBodies[i], pathsAndBodies[i + 1]);
        }
        // The root context receives every path. The lookup uses only the path, so a request with a
        // query string still matches, while the recorded entry keeps the full request URI.
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI() + "|" + exchange.getRequestHeaders().getFirst("User-Agent")
                    + "|" + exchange.getRequestHeaders().getFirst("IP"));
            String body = bodies.get(exchange.getRequestURI().getPath());
            byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells the server no body follows. An unknown path therefore gets a
            // bare 404, and a mapped path with an empty body gets a bare 200.
            exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Override
    public void close() {
        // A delay of 0 stops the server without waiting for exchanges still in progress.
        server.stop(0);
    }
}
