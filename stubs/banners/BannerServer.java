package banners;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * Stand-in for the banner server (http://www.banners.example/extra/tagsapp/), which can't be had.
 * It listens on 127.0.0.1 and is reached as the app's HTTP proxy (http.proxyHost, http.proxyPort),
 * so the app's URLs stay as written. Its banners are a folder: banner1.png, banner2.png... and
 * pages.txt, the page URL of banner 1, 2... one a line.
 * The POST to max_banner_number_script.php answers "n;page URL", n going round the banners; the GET
 * of banner n.png answers that image; anything else is 404.
 * Run: java -cp target/classes banners.BannerServer PORT stubs/banners
 */
public class BannerServer {

	private static final String PATH = "/extra/tagsapp/";

	public static HttpServer start(int port, File folder) throws IOException {
		List<String> pages = Files.readAllLines(new File(folder, "pages.txt").toPath());
		int[] requests = {0};
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext(PATH, exchange -> {
			String name = exchange.getRequestURI().getPath().substring(PATH.length());
			String method = exchange.getRequestMethod();
			File image = new File(folder, name);
			if (method.equals("POST") && name.equals("max_banner_number_script.php")) {
				int n;
				synchronized (requests) {
					n = requests[0]++ % pages.size() + 1;
				}
				send(exchange, 200, (n + ";" + pages.get(n - 1)).getBytes(StandardCharsets.UTF_8));
			} else if (method.equals("GET") && name.matches("banner\\d+\\.png") && image.isFile()) {
				send(exchange, 200, Files.readAllBytes(image.toPath()));
			} else {
				send(exchange, 404, new byte[0]);
			}
		});
		server.start();
		return server;
	}

	private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("Banner server stand-in on 127.0.0.1:" + args[0]);
	}
}
