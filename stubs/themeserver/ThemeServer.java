// Stand-in for the theme server (http://themes.example/theme/...), which cannot be had here.
// Runs as the HTTP proxy the app is pointed at (JVM settings http.proxyHost/http.proxyPort), so
// the URLs in the code stay as written. It serves the two theme lists and the icons from
// data/theme/ and builds each theme zip (theme/zip/<themeId>.zip) at request time, flat, from
// the folder data/themes/<themeId>/ (theme.json plus plain placeholder images).
// Start: java stubs/themeserver/ThemeServer.java [port] [dataDir]   (port 0 picks a free one;
// it prints "ThemeServer listening on port N" once ready). Stops on Ctrl-C or when stdin closes
// if started with the third argument "--stop-on-eof".

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ThemeServer {

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
        final File data = new File(args.length > 1 ? args[1] : "stubs/themeserver/data");
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> handle(exchange, data));
        server.start();
        System.out.println("ThemeServer listening on port " + server.getAddress().getPort());
        System.out.flush();
        if (args.length > 2 && args[2].equals("--stop-on-eof")) {
            while (System.in.read() != -1) {
                // wait for the starter to close stdin
            }
            server.stop(0);
        }
    }

    static void handle(HttpExchange exchange, File data) throws IOException {
        // As a proxy target the request line carries the whole URL; only its path is used.
        String path = exchange.getRequestURI().getPath();
        byte[] body = null;
        String type = "application/octet-stream";
        if (path.startsWith("/theme/zip/") && path.endsWith(".zip")) {
            String name = path.substring("/theme/zip/".length(), path.length() - 4);
            File folder = new File(new File(data, "themes"), name);
            if (!name.contains("/") && !name.contains("..") && folder.isDirectory()) {
                body = zip(folder);
                type = "application/zip";
            }
        } else if (path.startsWith("/theme/") && !path.contains("..")) {
            File file = new File(data, path.substring(1));
            if (file.isFile()) {
                body = Files.readAllBytes(file.toPath());
                type = path.endsWith(".json") ? "application/json" : path.endsWith(".png") ? "image/png" : type;
            }
        }
        if (body == null) {
            body = "not found".getBytes("UTF-8");
            exchange.sendResponseHeaders(404, body.length);
        } else {
            exchange.getResponseHeaders().add("Content-Type", type);
            exchange.getResponseHeaders().add("Cache-Control", "max-age=86400");
            exchange.sendResponseHeaders(200, body.length);
        }
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** A flat zip of the folder's files: the app unpacks it without making folders. */
    static byte[] zip(File folder) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        File[] files = folder.listFiles();
        Arrays.sort(files);
        for (File file : files) {
            if (file.isFile()) {
                zip.putNextEntry(new ZipEntry(file.getName()));
                zip.write(Files.readAllBytes(file.toPath()));
                zip.closeEntry();
            }
        }
        zip.close();
        return bytes.toByteArray();
    }
}
