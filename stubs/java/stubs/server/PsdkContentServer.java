/* Replacement for the PSDK's content servers (app shelf, promotion page skins and impressions), on loopback, for the
 * start and the tests, over HTTPS with the build's stand-in key (PsdkEndpoints). The app is pointed at it through its
 * own settings (serverDomain = "127.0.0.1:<port>").
 * It serves the files under a root folder: GET /app-shelf/?AppId=..&location=.. answers with the URL of
 * app-shelf/<AppId>/<location>.json when that file exists (404 otherwise); a GET of "<name>.zip" with no such file
 * but a folder <name> zips that folder; any other GET returns the file. Every request's path and query is kept
 * (requests()), so impressions sent to it can be read back. */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class PsdkContentServer {
    private final File root;
    private final HttpsServer server;
    private final List<String> requests = new ArrayList<>();

    public PsdkContentServer(File root) throws IOException, GeneralSecurityException {
        this.root = root;
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(PsdkEndpoints.sslContext()));
        server.createContext("/", this::handle);
        server.start();
    }

    /** "127.0.0.1:<port>", the serverDomain to give the app. */
    public String domain() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        synchronized (this) {
            requests.add(path + (query == null ? "" : "?" + query));
        }
        byte[] body = null;
        if (path.equals("/app-shelf/") || path.equals("/app-shelf")) {
            Map<String, String> params = ConfigServer.parseQuery(query);
            String config = "app-shelf/" + params.get("AppId") + "/" + params.get("location") + ".json";
            if (new File(root, config).isFile()) {
                body = ("https://" + domain() + "/" + config).getBytes(StandardCharsets.UTF_8);
            }
        } else {
            File file = new File(root, path.substring(1)).getCanonicalFile();
            File dir = new File(file.getPath().replaceAll("\\.zip$", ""));
            if (!file.getPath().startsWith(root.getCanonicalPath())) {
                body = null;
            } else if (file.isFile()) {
                body = Files.readAllBytes(file.toPath());
            } else if (path.endsWith(".zip") && dir.isDirectory()) {
                body = zip(dir);
            }
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private static byte[] zip(File dir) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            addToZip(zip, dir, "");
        }
        return bytes.toByteArray();
    }

    private static void addToZip(ZipOutputStream zip, File dir, String prefix) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                addToZip(zip, file, prefix + file.getName() + "/");
            } else {
                zip.putNextEntry(new ZipEntry(prefix + file.getName()));
                zip.write(Files.readAllBytes(file.toPath()));
                zip.closeEntry();
            }
        }
    }
}
