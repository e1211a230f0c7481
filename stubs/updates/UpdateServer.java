/*
 * Stand-in for the timetable update server (http://updates.example/updates/...), which can't be
 * had here: it serves the files of one folder (this one: avtobuskoversion.html, the version, and
 * avtobuskodata.html, the four data lines) over HTTP on 127.0.0.1. The app's requests reach it
 * through the JVM's proxy settings http.proxyHost=127.0.0.1 and http.proxyPort=<its port>.
 */
package updates;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class UpdateServer {

	/**
	 * Serves GET /updates/<name> from folder; port 0 takes a free one.
	 */
	public static HttpServer start(int port, final File folder) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/updates/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				File file = new File(folder, new File(exchange.getRequestURI().getPath()).getName());
				if (!file.isFile()) {
					exchange.sendResponseHeaders(404, -1);
					exchange.close();
					return;
				}
				byte[] body = Files.readAllBytes(file.toPath());
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		int port = (args.length > 0) ? Integer.parseInt(args[0]) : 8080;
		File folder = new File((args.length > 1) ? args[1] : "stubs/updates");
		start(port, folder);
		System.out.println("Update server on 127.0.0.1:" + port + ", serving " + folder);
	}
}
