// Stand-in for the vendor's message server (Message.php), which can't be had here.
// It answers /clients/messages/Message.php with the line of stubs/messages.txt whose id is the
// request's msgid (id~~head~~date~~content), or 0 where there is none. stubs/hosts points the
// vendor's host name at this machine; the URL has no port, so it listens on 127.0.0.1:80.
package vendor;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class MessageServer {

    public static HttpServer start(String dataFile) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/clients/messages/Message.php", exchange -> {
            String msgId = "";
            for (String param : exchange.getRequestURI().getQuery().split("&")) {
                if (param.startsWith("msgid=")) msgId = param.substring(6);
            }
            String reply = "0";
            for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
                if (line.startsWith(msgId + "~~")) reply = line;
            }
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }
}
