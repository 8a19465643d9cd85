// Stand-in for the install-referral server: listens on the address that the referral host name
// resolves to (the run points that name at this machine), records what it receives and answers
// "success" when a package name came with it, as the real server does.
package device;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class ReferralServer {
    public final List<String> received = new ArrayList<String>();
    private final HttpServer server;

    public ReferralServer(String url) throws IOException {
        URI uri = URI.create(url);
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(uri.getHost()), uri.getPort() < 0 ? 80 : uri.getPort()), 0);
        this.server.createContext(uri.getPath(), exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            synchronized (this.received) {
                this.received.add(exchange.getRequestMethod() + " " + query);
            }
            boolean known = query != null && query.matches("(.*&)?package_name=[^&]+.*");
            byte[] answer = (known ? "success" : "error: no package_name").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(known ? 200 : 400, answer.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(answer);
            }
        });
        this.server.start();
    }

    public void stop() {
        this.server.stop(0);
    }
}
