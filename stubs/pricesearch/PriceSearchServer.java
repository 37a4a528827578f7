/*
 * STAND-IN for the stores' price search services: a small HTTP server on the JDK's
 * com.sun.net.httpserver that searches catalogue.tsv beside it (a few stores' bike parts, priced
 * in USD) by keywords, and converts the prices to USD, AUD or GBP. It also serves the item
 * thumbnails, the store logos and a page per item. Start it with
 * java -cp target/classes pricesearch.PriceSearchServer [port] [folder]
 */
package pricesearch;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class PriceSearchServer {
	// Currency, its symbol and its rate against USD.
	private static final String[][] CURRENCIES = { { "USD", "$", "1" }, { "AUD", "A$", "1.52" }, { "GBP", "£", "0.79" } };

	public static HttpServer start(int port, final File folder) throws IOException {
		// A row an item: store, store logo, item name, price in USD, thumbnail.
		final List<String[]> catalogue = new ArrayList<String[]>();
		final Set<String> images = new HashSet<String>();
		for (String line : Files.readAllLines(new File(folder, "catalogue.tsv").toPath(), StandardCharsets.UTF_8)) {
			if (line.isEmpty() || line.startsWith("#")) continue;
			String[] item = line.split("\t");
			catalogue.add(item);
			images.add(item[1]);
			images.add(item[4]);
		}

		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/search", exchange -> {
			String keywords = "";
			String[] currency = CURRENCIES[0];
			for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
				String[] parts = pair.split("=", 2);
				String value = parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "";
				if (parts[0].equals("keywords")) keywords = value.toLowerCase(Locale.ROOT);
				for (String[] known : CURRENCIES) if (parts[0].equals("currency") && known[0].equals(value)) currency = known;
			}
			String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
			StringBuilder answer = new StringBuilder();
			for (int i = 0; i < catalogue.size(); i++) {
				String[] item = catalogue.get(i);
				if (!matches(item[2].toLowerCase(Locale.ROOT), keywords)) continue;
				double price = Double.parseDouble(item[3]) * Double.parseDouble(currency[2]);
				answer.append(item[2]).append('\t').append(String.format(Locale.US, "%s%.2f", currency[1], price))
						.append('\t').append(base).append("images/").append(item[4])
						.append('\t').append(base).append("item/").append(i)
						.append('\t').append(base).append("images/").append(item[1]).append('\n');
			}
			send(exchange, 200, "text/plain; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
		});
		server.createContext("/images/", exchange -> {
			String name = exchange.getRequestURI().getPath().substring("/images/".length());
			if (images.contains(name)) {
				send(exchange, 200, "image/png", Files.readAllBytes(new File(folder, name).toPath()));
			} else {
				send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
			}
		});
		server.createContext("/item/", exchange -> {
			String[] item = catalogue.get(Integer.parseInt(exchange.getRequestURI().getPath().substring("/item/".length())));
			String page = "<html><body><h1>" + item[2] + "</h1><p>" + item[0] + ": $" + item[3] + "</p></body></html>";
			send(exchange, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
		});
		server.start();
		return server;
	}

	/** True when the name holds every keyword. */
	private static boolean matches(String name, String keywords) {
		for (String keyword : keywords.trim().split("\\s+")) {
			if (!name.contains(keyword)) return false;
		}
		return true;
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8642;
		start(port, new File(args.length > 1 ? args[1] : "stubs/pricesearch"));
		System.out.println("Price search server on http://127.0.0.1:" + port + "/");
	}
}
