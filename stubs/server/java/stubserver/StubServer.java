package stubserver;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the game's server and the billing kit's server (hosts we lack): one small HTTP server on loopback,
 * port {@link #PORT}, which the app's setting {@code R.string.server_url} points at. The start command and the tests
 * start it. {@code /service/} is the game's API and {@code /?path=} its files (GameService), {@code /egsb/} the billing
 * kit's (BillingService).
 */
public final class StubServer {
    public static final int PORT = 18080;

    private final HttpServer http;

    private StubServer(HttpServer http) {
        this.http = http;
    }

    public static StubServer start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        GameService game = new GameService();
        http.createContext("/service/", game);
        http.createContext("/", game);
        http.createContext("/egsb/", new BillingService());
        http.start();
        return new StubServer(http);
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("stand-in server on http://127.0.0.1:" + PORT);
    }
}
