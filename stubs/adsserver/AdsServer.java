package adsserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the ads servers the app posts to (the ads config host and the click tracker), run
 * on this machine by the start command and the tests. Each answer is a data file under answers/,
 * at the request's path (the query does not choose it): /api/adsidv117 answers with
 * answers/api/adsidv117. In text answers "{base}" becomes this server's address; images (.png,
 * .jpg, .webp) go out as they are. Every request is recorded as "METHOD /path?query body".
 * startForApp() points the app's URL settings at it.
 */
public class AdsServer {

    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final HttpServer server;
    private final Path answers;

    public AdsServer(Path answers) throws IOException {
        this.answers = answers;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body);
            Path file = answers.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            byte[] answer = null;
            if (file.startsWith(answers) && Files.isRegularFile(file)) {
                answer = Files.readAllBytes(file);
                if (!file.toString().matches(".*\\.(png|jpe?g|webp)")) {
                    answer = new String(answer, StandardCharsets.UTF_8).replace("{base}", url(""))
                            .getBytes(StandardCharsets.UTF_8);
                }
            }
            exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (answer != null) out.write(answer);
            }
        });
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        server.stop(0);
    }

    /** Starts the stand-in on the answers in stubs/ and points the app's settings at it. */
    public static AdsServer startForApp() throws IOException {
        AdsServer ads = new AdsServer(Paths.get("stubs/adsserver/answers").toAbsolutePath());
        System.setProperty("ads.config.url", ads.url("/api/adsidv117"));
        System.setProperty("ads.tracker.url", ads.url("/api_ads.php"));
        System.setProperty("stickers.url", ads.url("/api/stickers"));
        return ads;
    }
}
