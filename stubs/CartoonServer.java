/*
 * Stand-in for the publisher's catalogue server, which can't be had. It reads the invented comics
 * of stubs/cartoons.txt (name, author and genre words, tab-separated) and answers, as JSON, one
 * page at a time:
 *   /classify?keyword=K&page=N  the comics tagged with the genre word K
 *   /search?keyword=K&page=N    the comics whose name or author holds K
 * By hand, from the project's folder: java stubs/CartoonServer.java 8088
 */
package stubs;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CartoonServer {

	static final int PAGE_SIZE = 10;

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]));
	}

	/** Starts the server on this machine at port (0 for a free one); its address tells the port. */
	public static HttpServer start(int port) throws IOException {
		List<String[]> comics = new ArrayList<>();
		for (String line : Files.readAllLines(Paths.get("stubs/cartoons.txt"), UTF_8)) {
			comics.add(line.split("\t"));
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/classify", exchange -> reply(exchange, comics, true));
		server.createContext("/search", exchange -> reply(exchange, comics, false));
		server.start();
		return server;
	}

	static void reply(HttpExchange exchange, List<String[]> comics, boolean byGenre) throws IOException {
		Map<String, String> query = new HashMap<>();
		for (String pair : String.valueOf(exchange.getRequestURI().getRawQuery()).split("&")) {
			String[] keyValue = pair.split("=", 2);
			query.put(keyValue[0], keyValue.length > 1 ? URLDecoder.decode(keyValue[1], UTF_8) : "");
		}
		String keyword = query.getOrDefault("keyword", "");
		int page = Math.max(1, Integer.parseInt(query.getOrDefault("page", "1")));
		List<String[]> found = new ArrayList<>();
		for (String[] comic : comics) {
			if (byGenre ? Arrays.asList(comic[2].split(" ")).contains(keyword) : comic[0].contains(keyword) || comic[1].contains(keyword)) {
				found.add(comic);
			}
		}
		StringBuilder json = new StringBuilder("{\"list\":[");
		for (int i = (page - 1) * PAGE_SIZE; i < Math.min(found.size(), page * PAGE_SIZE); i++) {
			json.append(i > (page - 1) * PAGE_SIZE ? "," : "")
					.append("{\"name\":").append(quote(found.get(i)[0]))
					.append(",\"author\":").append(quote(found.get(i)[1])).append("}");
		}
		byte[] body = json.append("]}").toString().getBytes(UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	static String quote(String text) {
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
