/*
 * Stand-in for the app store's app details pages, for runs and tests on this machine. It is not
 * the store: an HTTP server on a loopback port that answers GET /store/apps/details?id=PACKAGE
 * from a catalogue of package ids and their current versions, in the page shape that
 * UpdateFragment's selector reads, and answers 404 "not found" for an id it does not know.
 *
 * Start: java stubs/store/StoreServer.java PORT CATALOGUE
 * where CATALOGUE is a properties file of package.id=version lines. Point the app at it with
 * SystemInfoUtils.storeUrl = "http://127.0.0.1:PORT/store/apps/details?id=".
 */
package store;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public class StoreServer {

    public static final String PATH = "/store/apps/details";

    /** Package id to current version. Changes show in the next page served. */
    public final Map<String, String> catalogue = new ConcurrentHashMap<>();
    private final HttpServer server;

    public StoreServer(int port) throws IOException {
        // The server binds only to the loopback address and speaks plain HTTP, unlike the real
        // store, which serves its pages over HTTPS from a public host.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH, this::answer);
        server.start();
    }

    /** The address to give SystemInfoUtils.storeUrl. */
    public String detailsUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH + "?id=";
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String id = parameter(exchange.getRequestURI().getRawQuery(), "id");
        String version = id == null ? null : catalogue.get(id);
        int status = version == null ? 404 : 200;
        String body = version == null ? "not found" : page(id, version);
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type",
                (version == null ? "text/plain" : "text/html") + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String parameter(String query, String name) {
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    /** The version row is the fourth child of its block, as the app's selector expects. */
    private static String page(String id, String version) {
        // The page carries only the package and version rows, unlike the real store's details
        // page, which holds much more content.
        return "<!DOCTYPE html><html><head><title>" + escape(id) + "</title></head><body>"
                + "<div class=\"info\">"
                + "<h1>" + escape(id) + "</h1>"
                + "<h2>Additional Information</h2>"
                + row("Package", id)
                + row("Current Version", version)
                + "</div></body></html>";
    }

    private static String row(String label, String value) {
        return "<div class=\"hAyfc\"><span>" + escape(label) + "</span>"
                + "<span><div><span>" + escape(value) + "</span></div></span></div>";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    public static void main(String[] args) throws IOException {
        StoreServer store = new StoreServer(Integer.parseInt(args[0]));
        Properties entries = new Properties();
        try (Reader reader = new FileReader(args[1], StandardCharsets.UTF_8)) {
            entries.load(reader);
        }
        for (String id : entries.stringPropertyNames()) {
            store.catalogue.put(id, entries.getProperty(id));
        }
        System.out.println("Store stand-in at " + store.detailsUrl());
    }
}
