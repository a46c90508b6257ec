/*
 * Stand-in for the game's score server, which can't be had: a small HTTP server on the JDK's own
 * com.sun.net.httpserver that answers the game's two requests from a text file of scores, one
 * score a line: game,level,player name,score,description.
 *   GET /scores?game=G&level=L&locale=X  the table of G at level L, best first, as XML
 *   GET /record?game=G&level=L&mode=M    the best score of G at level L as text, "none" without one
 * Run: java stubs/scoreserver/ScoreServer.java [port, 8787] [data file, stubs/scoreserver/scores.txt]
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8787;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/scoreserver/scores.txt");
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/scores", exchange -> reply(exchange, "text/xml", table(scores(data, exchange))));
        server.createContext("/record", exchange -> {
            List<String[]> scores = scores(data, exchange);
            reply(exchange, "text/plain", scores.isEmpty() ? "none" : scores.get(0)[3]);
        });
        server.start();
        System.out.println("Score server listening on http://localhost:" + port + "/ with " + data);
    }

    /**
     * The scores of the requested game and level, best first; each is {game, level, name, score,
     * description}.
     */
    static List<String[]> scores(Path data, HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : (raw == null ? "" : raw).split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        List<String[]> result = new ArrayList<>();
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            String[] fields = line.split(",", 5);
            if (fields.length == 5 && fields[0].equals(query.get("game")) && fields[1].equals(query.get("level")))
                result.add(fields);
        }
        result.sort((a, b) -> Integer.parseInt(b[3].trim()) - Integer.parseInt(a[3].trim()));
        return result;
    }

    static String table(List<String[]> scores) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<records>\n");
        for (int i = 0; i < scores.size(); i++) {
            String[] score = scores.get(i);
            xml.append("<record><position>").append(i + 1).append("</position>")
                    .append("<username selected=\"false\">").append(escape(score[2])).append("</username>")
                    .append("<recordvalue>").append(score[3].trim()).append("</recordvalue>")
                    .append("<description>").append(escape(score[4])).append("</description></record>\n");
        }
        return xml.append("</records>\n").toString();
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static void reply(HttpExchange exchange, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

}
