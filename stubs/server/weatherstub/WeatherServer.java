package weatherstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for OpenWeatherMap's current-weather endpoint, which these machines cannot reach:
 * GET /data/2.5/weather?q=City or ?q=City,CC answers from cities.csv beside this file,
 * in OpenWeatherMap's JSON shape; any other city gets 404 "city not found".
 */
public class WeatherServer {

	private static final String PATH = "/data/2.5/weather";
	private final HttpServer server;
	private final List<String> cities;

	private WeatherServer(HttpServer server) throws IOException {
		this.server = server;
		cities = Files.readAllLines(Paths.get("stubs/server/weatherstub/cities.csv"), StandardCharsets.UTF_8);
		server.createContext(PATH, this::answer);
		server.start();
	}

	/** Starts the server on 127.0.0.1 at the given port, 0 for a free one */
	public static WeatherServer start(int port) throws IOException {
		return new WeatherServer(HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0));
	}

	/** What the app's weather.url setting is to be: the city is appended to it */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + PATH + "?q=";
	}

	public void stop() {
		server.stop(0);
	}

	private void answer(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getRawQuery();
		String[] asked = query == null || !query.startsWith("q=") ? new String[] { "" }
				: URLDecoder.decode(query.substring(2), "UTF-8").split(",");
		String body = "{\"cod\":\"404\",\"message\":\"city not found\"}";
		int status = 404;
		for (String line : cities) {
			String[] c = line.split(",");
			if (!line.startsWith("#") && c[0].equalsIgnoreCase(asked[0].trim())
					&& (asked.length < 2 || c[1].equalsIgnoreCase(asked[1].trim()))) {
				body = String.format(Locale.ROOT, "{\"weather\":[{\"description\":\"%s\",\"icon\":\"%s\"}],"
						+ "\"main\":{\"temp\":%s,\"pressure\":%s,\"humidity\":%s},\"wind\":{\"speed\":%s},"
						+ "\"clouds\":{\"all\":%s},\"sys\":{\"country\":\"%s\",\"sunrise\":%s,\"sunset\":%s},"
						+ "\"name\":\"%s\",\"cod\":200}", c[8], c[7], c[2], c[3], c[4], c[6], c[5], c[1], c[9], c[10], c[0]);
				status = 200;
				break;
			}
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(bytes);
		}
	}
}
