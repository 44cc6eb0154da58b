// Stand-in for the developer's web server (www.developer.example): serves the files of a folder over HTTPS.
package devserver;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;

import javax.net.ssl.SSLContext;

/**
 * Listens on 127.0.0.1:443, where the hosts file of every run (stubs/test/hosts) puts the game's
 * hosts; its key and certificate, made by the build, are the JVM's default key and trust store
 * (pom.xml). A url path answers with the file under the folder, other paths with 404.
 */
public final class DeveloperServer implements AutoCloseable {
    private final HttpsServer server;

    public DeveloperServer(Path folder) throws IOException, GeneralSecurityException {
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext("/", exchange -> {
            Path file = folder.resolve(exchange.getRequestURI().getPath().substring(1));
            if (Files.isRegularFile(file)) {
                exchange.sendResponseHeaders(200, Files.size(file));
                try (OutputStream out = exchange.getResponseBody()) {
                    Files.copy(file, out);
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
