// Stand-in for the theme server (https://themes.example/theme/...), which cannot be had here.
// Runs as the HTTPS proxy the app is pointed at (JVM settings https.proxyHost/https.proxyPort):
// it answers CONNECT, whatever host is named, and passes the bytes on to its own HTTPS server,
// which shows the certificate for themes.example that build/resources.sh makes
// (target/themeserver/server.p12, or the file in -Dthemeserver.keystore), so the URLs in the code
// stay as written. It serves the two theme lists and the icons from
// data/theme/ and builds each theme zip (theme/zip/<themeId>.zip) at request time, flat, from
// the folder data/themes/<themeId>/ (theme.json plus plain placeholder images).
// Start: java stubs/themeserver/ThemeServer.java [port] [dataDir]   (port 0 picks a free one;
// it prints "ThemeServer listening on port N" once ready). Stops on Ctrl-C or when stdin closes
// if started with the third argument "--stop-on-eof".

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ThemeServer {

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
        final File data = new File(args.length > 1 ? args[1] : "stubs/themeserver/data");
        char[] password = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("themeserver.keystore", "target/themeserver/server.p12"))) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", exchange -> handle(exchange, data));
        server.start();
        ServerSocket proxy = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            try {
                while (true) {
                    Socket client = proxy.accept();
                    new Thread(() -> tunnel(client, server.getAddress().getPort())).start();
                }
            } catch (IOException e) {
                // the proxy socket was closed
            }
        });
        accept.setDaemon(true);
        accept.start();
        System.out.println("ThemeServer listening on port " + proxy.getLocalPort());
        System.out.flush();
        if (args.length > 2 && args[2].equals("--stop-on-eof")) {
            while (System.in.read() != -1) {
                // wait for the starter to close stdin
            }
            proxy.close();
            server.stop(0);
        }
    }

    /** Reads the CONNECT request up to its blank line, answers 200, then pipes both ways. */
    static void tunnel(Socket client, int httpsPort) {
        try {
            InputStream in = client.getInputStream();
            StringBuilder head = new StringBuilder();
            int c;
            while (!head.toString().endsWith("\r\n\r\n") && (c = in.read()) != -1) {
                head.append((char) c);
            }
            if (!head.toString().startsWith("CONNECT ")) {
                client.close();
                return;
            }
            Socket server = new Socket(InetAddress.getLoopbackAddress(), httpsPort);
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("US-ASCII"));
            new Thread(() -> pipe(in, server)).start();
            pipe(server.getInputStream(), client);
        } catch (IOException e) {
            close(client);
        }
    }

    static void pipe(InputStream from, Socket to) {
        byte[] buffer = new byte[8192];
        try {
            int n;
            while ((n = from.read(buffer)) != -1) {
                to.getOutputStream().write(buffer, 0, n);
            }
            to.shutdownOutput();
        } catch (IOException e) {
            close(to);
        }
    }

    static void close(Socket socket) {
        try {
            socket.close();
        } catch (IOException e) {
            // already closed
        }
    }

    static void handle(HttpExchange exchange, File data) throws IOException {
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
