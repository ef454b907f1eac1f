package stubserver;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * Stand-in server part for the billing kit's server (/egsb/, a billing service we lack). It charges nothing: every
 * order, charging code, token, login, subscription and discount call is refused (status 1). It answers a request for
 * a verification code (an order with a phone number and no code) as sent, and the recommended-game calls from the
 * data file stubs/server/recommended_games.xml (one gamedetail a line), with a plain image of one colour for every
 * icon and screenshot, its colour taken from the image's name so that different images look different.
 */
final class BillingService implements HttpHandler {
    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = String.valueOf(exchange.getRequestURI().getQuery());
        if (path.endsWith("/recommendGame/image")) {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            BufferedImage image = new BufferedImage(72, 72, BufferedImage.TYPE_INT_RGB);
            Graphics graphics = image.getGraphics();
            graphics.setColor(Color.getHSBColor(Math.floorMod(param(query, "name").hashCode(), 8) / 8f, 0.6f, 0.9f));
            graphics.fillRect(0, 0, 72, 72);
            ImageIO.write(image, "png", png);
            send(exchange, "image/png", png.toByteArray());
            return;
        }
        List<String> games = Files.readAllLines(Paths.get("stubs/server/recommended_games.xml"), StandardCharsets.UTF_8);
        String reply = "<response><status>1</status><message>refused</message></response>";
        if (path.endsWith("/recommendGame/gameList")) {
            reply = "<recommendgamelistresponse><status>0</status><gamelist><gamedetails>" + String.join("", games)
                    + "</gamedetails></gamelist></recommendgamelistresponse>";
        } else if (path.endsWith("/recommendGame/gameInfo")) {
            for (String game : games) {
                if (game.contains("<gameid>" + param(query, "gameId") + "</gameid>")) {
                    reply = "<recommendgameinforesponse><status>0</status><gamedetail>" + game
                            + "</gamedetail></recommendgameinforesponse>";
                }
            }
        } else if (path.endsWith("/billing/order") && !param(query, "uAccount").isEmpty() && param(query, "VERICODE").isEmpty()) {
            reply = "<response><status>0</status></response>";
        }
        send(exchange, "text/xml; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
    }

    private static String param(String query, String name) {
        for (String pair : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return pair.substring(name.length() + 1);
            }
        }
        return "";
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
