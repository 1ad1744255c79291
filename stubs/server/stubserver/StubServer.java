/*
 * Stand-in for the app's own backend servers, which can't be had. One HTTP server on
 * 127.0.0.1:80 answers every address the code calls: stubs/hosts sends all the code's host
 * names here, and requests are routed by path (the hosts differ from file to file). State lives
 * in memory, seeded from stubs/data/seed.json; each area's endpoints are in its *Routes class.
 */
package stubserver;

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
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {
	/** One endpoint: answers a request, reading and changing the server's state. */
	public interface Route {
		Answer handle(Request request, JSONObject state) throws Exception;
	}

	/** A request: its route key, its query and form parameters together, and its body. */
	public static class Request {
		public final String key;
		public final Map<String, String> params = new LinkedHashMap<String, String>();
		public final String body;

		Request(String key, String body) {
			this.key = key;
			this.body = body;
		}

		public String get(String name) {
			return params.get(name);
		}

		public int getInt(String name, int fallback) {
			try {
				return Integer.parseInt(params.get(name).trim());
			} catch (RuntimeException e) {
				return fallback;
			}
		}
	}

	/** What the server sends back. */
	public static class Answer {
		final int status;
		final String type;
		final byte[] bytes;

		public Answer(int status, String type, byte[] bytes) {
			this.status = status;
			this.type = type;
			this.bytes = bytes;
		}

		public static Answer json(Object value) {
			return new Answer(200, "application/json; charset=utf-8",
					JSON.toJSONString(value).getBytes(StandardCharsets.UTF_8));
		}

		/** Bare text, such as the digits of a result code. */
		public static Answer text(Object value) {
			return new Answer(200, "text/plain; charset=utf-8",
					String.valueOf(value).getBytes(StandardCharsets.UTF_8));
		}
	}

	private final List<String> keys = new ArrayList<String>();
	private final List<Route> routes = new ArrayList<Route>();
	private final JSONObject state;
	private HttpServer server;

	public StubServer() {
		state = JSON.parseObject(read(StubServer.class.getResourceAsStream("/seed.json")));
		state.put("sms", new JSONObject());
		AccountRoutes.register(this);
		OldRoutes1.register(this);
		OldRoutes2.register(this);
		AccountRoutes2.register(this);
		MapRoutes.register(this);
		PayRoutes.register(this);
		MineRoutes.register(this);
		ParkRoutes.register(this);
	}

	/** Adds the top-level keys of a data file (a resource beside seed.json) to the state. */
	public void seed(String resource) {
		state.putAll(JSON.parseObject(read(StubServer.class.getResourceAsStream(resource))));
	}

	/**
	 * Routes requests whose key ends with the given text (a path, or the "s" parameter). A route
	 * that answers null leaves the request to the next route with a matching key.
	 */
	public void on(String keySuffix, Route route) {
		keys.add(keySuffix);
		routes.add(route);
	}

	/** The server's state; tests read what the app has changed. */
	public JSONObject state() {
		return state;
	}

	public static StubServer start() throws IOException {
		StubServer stub = new StubServer();
		stub.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
		stub.server.setExecutor(Executors.newCachedThreadPool());
		stub.server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				stubHandle(stub, exchange);
			}
		});
		stub.server.start();
		return stub;
	}

	public void stop() {
		server.stop(0);
	}

	private static void stubHandle(StubServer stub, HttpExchange exchange) throws IOException {
		Answer answer;
		try {
			String body = read(exchange.getRequestBody());
			String query = exchange.getRequestURI().getRawQuery();
			Map<String, String> queryParams = parse(query);
			String key = queryParams.containsKey("s") ? queryParams.get("s")
					: exchange.getRequestURI().getPath();
			while (key.endsWith("/")) {
				key = key.substring(0, key.length() - 1);
			}
			Request request = new Request(key, body);
			request.params.putAll(queryParams);
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
				request.params.putAll(parse(body));
			}
			answer = stub.dispatch(request);
		} catch (Exception e) {
			e.printStackTrace();
			answer = new Answer(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
		exchange.getResponseHeaders().set("Content-Type", answer.type);
		exchange.sendResponseHeaders(answer.status, answer.bytes.length == 0 ? -1 : answer.bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(answer.bytes);
		out.close();
	}

	Answer dispatch(Request request) throws Exception {
		for (int i = 0; i < keys.size(); i++) {
			if (request.key.endsWith(keys.get(i))) {
				Answer answer;
				synchronized (state) {
					answer = routes.get(i).handle(request, state);
				}
				if (answer != null) {
					return answer;
				}
			}
		}
		System.out.println("[stub server] no route for " + request.key);
		return new Answer(404, "text/plain", "no route".getBytes(StandardCharsets.UTF_8));
	}

	private static Map<String, String> parse(String text) throws IOException {
		Map<String, String> map = new LinkedHashMap<String, String>();
		if (text == null || text.isEmpty()) {
			return map;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			map.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
		}
		return map;
	}

	private static String read(InputStream in) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				bytes.write(buf, 0, n);
			}
			in.close();
			return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
