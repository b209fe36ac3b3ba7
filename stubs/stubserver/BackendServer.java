// Stand-in for the app's back-end server (content and member API): serves JSON files from a folder given at start.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Any method on path P answers 200 with the bytes of dataDir/P (or dataDir/P.json), else 404; in a JSON file
 * "{base_url}" stands for this server's own address, so that data can link to pages it serves.
 * Every request is logged as one line "METHOD path?query body" and kept for requests().
 */
public class BackendServer {

    private final File dataDir;
    private final int port;
    private final List<String> requests = new ArrayList<String>();
    private HttpServer server;
    private ExecutorService executor;

    /**
     * port 0 = any free port
     */
    public BackendServer(File dataDir, int port) {
        this.dataDir = dataDir;
        this.port = port;
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
    }

    public void stop() {
        server.stop(0);
        executor.shutdown();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<String>(requests);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            String path = uri.getPath();
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            String line = exchange.getRequestMethod() + " " + path
                    + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery())
                    + (body.isEmpty() ? "" : " " + body.replace('\r', ' ').replace('\n', ' '));
            synchronized (requests) {
                requests.add(line);
            }
            System.out.println(line);

            File file = new File(dataDir, path);
            if (!file.isFile()) {
                file = new File(dataDir, path + ".json");
            }
            if (!file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] bytes = Files.readAllBytes(file.toPath());
            if (file.getName().endsWith(".json")) {
                bytes = new String(bytes, StandardCharsets.UTF_8).replace("{base_url}", "http://127.0.0.1:" + port()).getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", contentType(file.getName()));
            exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        } finally {
            exchange.close();
        }
    }

    private static String contentType(String name) {
        int dot = name.lastIndexOf('.');
        if (dot < 0 || name.endsWith(".json")) {
            return "application/json; charset=utf-8";
        }
        String type = URLConnection.guessContentTypeFromName(name);
        return type == null ? "application/octet-stream" : type;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        File dir = new File(args[0]);
        int port = args.length > 1 ? Integer.parseInt(args[1]) : Integer.getInteger("backend.port", 18080);
        BackendServer server = new BackendServer(dir, port);
        server.start();
        System.out.println("BackendServer listening on 127.0.0.1:" + server.port() + " serving " + dir.getAbsolutePath());
    }
}
