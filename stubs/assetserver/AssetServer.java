package assetserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the FiOS asset servers, which the version checks reach by host name: serves the files
 * of a folder by URL path, whatever host is asked (404 for a missing file), over HTTP on port 80 and
 * HTTPS on port 443 of 127.0.0.1. The hosts file beside it points the asset hosts at this machine
 * (-Djdk.net.hosts.file), and assets.p12 holds the certificate for their names, which the test JVM
 * trusts (-Djavax.net.ssl.trustStore).
 */
public final class AssetServer {

    private static final Path KEYSTORE = Paths.get("stubs/assetserver/assets.p12");
    private static final char[] PASSWORD = "changeit".toCharArray();

    private static volatile Path root;
    private static HttpServer http;
    private static HttpsServer https;

    private AssetServer() {
    }

    /** Serves the files under folder from now on, starting the servers if they are not running. */
    public static synchronized void serve(Path folder) throws Exception {
        root = folder;
        if (http != null) {
            return;
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEYSTORE.toFile())) {
            keys.load(in, PASSWORD);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);

        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer server : new HttpServer[] {http, https}) {
            server.createContext("/", AssetServer::handle);
            server.start();
        }
    }

    /** Stops both servers, so that the asset hosts can't be reached. */
    public static synchronized void stop() {
        if (http != null) {
            http.stop(0);
            https.stop(0);
            http = null;
            https = null;
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Path file = root.resolve(exchange.getRequestURI().getPath().substring(1));
        if (Files.isRegularFile(file)) {
            byte[] body = Files.readAllBytes(file);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
        } else {
            exchange.sendResponseHeaders(404, -1);
        }
        exchange.close();
    }
}
