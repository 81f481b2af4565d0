package loginserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for the game's login server (a game's server, not rebuilt here). It listens on 127.0.0.1 at
 * a port chosen when it starts and answers the login POST (a JSON object): a non-empty "openid" gets
 * {"error_code":0,"data":openid}, the game's openid being derived from the posted "plat" and "openid";
 * an empty or missing "openid" gets a non-zero error_code.
 */
public class LoginServer {
    private final HttpServer server;

    private LoginServer(HttpServer server) {
        this.server = server;
    }

    public static LoginServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/user/login", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                JSONObject request = JSON.parseObject(readAll(exchange.getRequestBody()));
                String openid = request == null ? null : request.getString("openid");
                JSONObject answer = new JSONObject();
                if (openid == null || openid.isEmpty()) {
                    answer.put("error_code", 1);
                    answer.put("msg", "openid missing");
                } else {
                    answer.put("error_code", 0);
                    answer.put("data", openidFor(request.getString("plat"), openid));
                }
                byte[] body = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
        return new LoginServer(server);
    }

    /** The game's openid for a platform's account. */
    public static String openidFor(String plat, String openid) {
        return UUID.nameUUIDFromBytes((plat + ":" + openid).getBytes(StandardCharsets.UTF_8)).toString();
    }

    public String loginUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/user/login";
    }

    public void stop() {
        server.stop(0);
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }
}
