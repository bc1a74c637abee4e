// Stand-in for the app-list server: an HTTP server on 127.0.0.1 that serves the files of one folder
// (the JSON list and its thumbnails). In .json files "{server}" becomes the server's own address,
// so a list can name thumbnails it serves itself.
package applist;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class AppListServer
{
    private final HttpServer server;

    /** Serves the files in folder on a free port of 127.0.0.1. */
    public AppListServer(File folder) throws IOException
    {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange ->
        {
            File file = new File(folder, exchange.getRequestURI().getPath());
            byte[] body = new byte[0];
            int status = 404;
            if (file.isFile())
            {
                status = 200;
                body = Files.readAllBytes(file.toPath());
                if (file.getName().endsWith(".json"))
                {
                    body = new String(body, StandardCharsets.UTF_8).replace("{server}", address())
                            .getBytes(StandardCharsets.UTF_8);
                }
            }
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody())
            {
                out.write(body);
            }
        });
        server.start();
    }

    /** The server's address, such as http://127.0.0.1:40123. */
    public String address()
    {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop()
    {
        server.stop(0);
    }
}
