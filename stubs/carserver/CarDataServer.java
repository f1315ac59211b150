package carserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the car data server (api.autonews.example), which can't be had: a small HTTP server
 * on a loopback port that answers the plug-in's queries from car_data.json beside this file. The
 * plug-in's URLs stay as they are: the JVM's http.proxyHost / http.proxyPort settings point its
 * requests here, and the server answers by the query.
 * <ul>
 * <li>mod=kuaibao&amp;act=home: the home entries</li>
 * <li>mod=interface&amp;act=citylist: the city list and its version</li>
 * <li>mod=search&amp;act=serial&amp;type=2&amp;keyword=K: the series whose name or brand holds K</li>
 * <li>mod=search&amp;act=serial&amp;type=1&amp;keyword=K&amp;page=P: the same, 20 a page, with the total</li>
 * </ul>
 */
public class CarDataServer {

    private static final int PAGE_SIZE = 20;

    private final JSONObject data;
    private final HttpServer server;

    private CarDataServer(File dataFile) throws IOException {
        data = JSON.parseObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
    }

    /**
     * Starts the server and points the JVM's HTTP proxy settings at it.
     */
    public static CarDataServer start() throws IOException {
        CarDataServer carDataServer = new CarDataServer(new File("stubs/carserver/car_data.json"));
        carDataServer.server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(carDataServer.server.getAddress().getPort()));
        return carDataServer;
    }

    /**
     * Stops the server and clears the proxy settings.
     */
    public void stop() {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String answer = answer(query(exchange.getRequestURI().getRawQuery()));
        byte[] body = (answer == null ? "not found" : answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String answer(Map<String, String> query) {
        String call = query.get("mod") + "/" + query.get("act");
        switch (call) {
            case "kuaibao/home":
                return data.getJSONObject("home").toJSONString();
            case "interface/citylist":
                return data.getJSONObject("citylist").toJSONString();
            case "search/serial":
                return search(query);
            default:
                return null;
        }
    }

    private String search(Map<String, String> query) {
        String keyword = query.getOrDefault("keyword", "").toLowerCase();
        JSONArray found = new JSONArray();
        for (Object item : data.getJSONArray("serials")) {
            JSONObject serial = (JSONObject) item;
            if (serial.getString("serialName").toLowerCase().contains(keyword)
                    || serial.getString("brandName").toLowerCase().contains(keyword)) {
                found.add(serial);
            }
        }
        JSONObject reply = new JSONObject();
        if ("1".equals(query.get("type"))) {
            int page = Integer.parseInt(query.getOrDefault("page", "1"));
            int from = Math.min((page - 1) * PAGE_SIZE, found.size());
            reply.put("total", String.valueOf(found.size()));
            reply.put("data", found.subList(from, Math.min(from + PAGE_SIZE, found.size())));
        } else {
            reply.put("data", found);
        }
        return reply.toJSONString();
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }
}
