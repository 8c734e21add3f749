// Stands in for the firmware/app update-info server that R.string.fwand_root_url_ybb names: a small
// HTTP server on this machine serving the files of stubs/update/ (-Dstub.update.dir=DIR for another
// folder) under the root URL's path. The server keeps its info files encrypted; a file kept here as
// NAME.plain is served as NAME, encrypted with the app's own EncryptionUtility as the app expects.
package jp.quavirel.stubs;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import jp.quavirel.stationtv.airtuner.firmware.service.EncryptionUtility;

public final class UpdateServer {
    private static HttpServer server;

    private UpdateServer() {
    }

    /** Starts serving at the given root URL (host 127.0.0.1), once per run. */
    public static synchronized void start(String rootUrl) throws IOException {
        if (server != null) return;
        URI root = URI.create(rootUrl);
        String prefix = root.getPath() == null || root.getPath().isEmpty() ? "/" : root.getPath();
        Path dir = Paths.get(System.getProperty("stub.update.dir", "stubs/update")).toAbsolutePath().normalize();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), root.getPort()), 0);
        server.createContext(prefix, exchange -> {
            byte[] body = null;
            String name = exchange.getRequestURI().getPath().substring(prefix.length());
            Path file = dir.resolve(name).normalize();
            try {
                if (file.startsWith(dir) && Files.isRegularFile(file)) {
                    body = Files.readAllBytes(file);
                } else if (file.startsWith(dir) && Files.isRegularFile(Paths.get(file + ".plain"))) {
                    body = EncryptionUtility.encrypt(Files.readAllBytes(Paths.get(file + ".plain")));
                }
            } catch (Exception e) {
                body = null;
            }
            exchange.sendResponseHeaders(body != null ? 200 : 404, body != null ? body.length : -1);
            if (body != null) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
        System.out.println("update server: " + rootUrl + " -> " + dir);
    }
}
