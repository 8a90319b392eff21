/*
 * Stand-in for the maker's web service, which can't be had here: the app list (apps.example), the
 * ranking counter (ranking.example) and the error reports (reports.example). It serves the apps of
 * a data folder (apps.txt, lines id|name|image file|link, and the image files) on 127.0.0.1, over
 * HTTP (port 80 by default) and HTTPS (port 443 by default; its key, for the host names of the hosts
 * file, is made with the JDK's keytool into the given key store when that file is missing, and the
 * app's JVM trusts it through javax.net.ssl.trustStore); the JVM's hosts file, stubs/server/hosts,
 * points the app's host names here.
 * Alone: java stubs/server/stubserver/StubServer.java [port] [data folder] [https port] [key store]
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {

	public static final String KEY_STORE_PASSWORD = "stubserver";

	private final HttpServer server;
	private final File data;
	private final Map<Integer, Integer> hits = new ConcurrentHashMap<>();
	private final List<String> reports = new CopyOnWriteArrayList<>();

	private StubServer(HttpServer server, File data) {
		this.data = data;
		this.server = server;
		server.createContext("/android/appsInfo/appsInfo.php", this::apps);
		server.createContext("/images/", this::image);
		server.createContext("/android/service/android_ranking_apps.php", this::rank);
		server.createContext("/android/service/error_report.php", this::report);
		// What it was sent: the ranking hits per application, and the data of each error report.
		server.createContext("/ranking", exchange -> answer(exchange, 200, hits.toString().getBytes(StandardCharsets.UTF_8)));
		server.createContext("/reports", exchange -> answer(exchange, 200, String.join("\n", reports).getBytes(StandardCharsets.UTF_8)));
		server.start();
	}

	public static StubServer start(int port, File data) throws IOException {
		return new StubServer(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0), data);
	}

	/**
	 * The same service over HTTPS, with the key of the key store (made when it is missing).
	 */
	public static StubServer startHttps(int port, File data, File keyStore) throws IOException, GeneralSecurityException, InterruptedException {
		if (!keyStore.isFile()) {
			keyStore.getAbsoluteFile().getParentFile().mkdirs();
			Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
					"-genkeypair", "-alias", "stubserver", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
					"-dname", "CN=apps.example", "-ext", "SAN=dns:apps.example,dns:ranking.example,dns:reports.example",
					"-storetype", "PKCS12", "-keystore", keyStore.getPath(), "-storepass", KEY_STORE_PASSWORD).inheritIO().start();
			if (keytool.waitFor() != 0) {
				throw new IOException("keytool could not make " + keyStore);
			}
		}
		KeyStore keys = KeyStore.getInstance(keyStore, KEY_STORE_PASSWORD.toCharArray());
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, KEY_STORE_PASSWORD.toCharArray());
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keyManagers.getKeyManagers(), null, null);
		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(context));
		return new StubServer(server, data);
	}

	public void stop() {
		server.stop(0);
	}

	/**
	 * ?ver=N: the apps whose id is above N, as id|name|image url|link lines.
	 */
	private void apps(HttpExchange exchange) throws IOException {
		int version = Integer.parseInt(query(exchange.getRequestURI().getRawQuery(), "ver", "0"));
		StringBuilder body = new StringBuilder();
		for (String line : Files.readAllLines(new File(data, "apps.txt").toPath(), StandardCharsets.UTF_8)) {
			String[] values = line.split("\\|");
			if (values.length == 4 && Integer.parseInt(values[0]) > version) {
				String image = (server instanceof HttpsServer ? "https://" : "http://") + exchange.getRequestHeaders().getFirst("Host") + "/images/" + values[2];
				body.append(values[0]).append('|').append(values[1]).append('|').append(image).append('|').append(values[3]).append('\n');
			}
		}
		answer(exchange, 200, body.toString().getBytes(StandardCharsets.UTF_8));
	}

	private void image(HttpExchange exchange) throws IOException {
		File file = new File(data, new File(exchange.getRequestURI().getPath()).getName());
		if (file.isFile()) {
			answer(exchange, 200, Files.readAllBytes(file.toPath()));
		} else {
			answer(exchange, 404, new byte[0]);
		}
	}

	private void rank(HttpExchange exchange) throws IOException {
		hits.merge(Integer.parseInt(query(exchange.getRequestURI().getRawQuery(), "application", "0")), 1, Integer::sum);
		answer(exchange, 200, "ok".getBytes(StandardCharsets.UTF_8));
	}

	private void report(HttpExchange exchange) throws IOException {
		String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		reports.add(query(form, "data", ""));
		answer(exchange, 200, "ok".getBytes(StandardCharsets.UTF_8));
	}

	private static String query(String query, String name, String missing) {
		if (query != null) {
			for (String pair : query.split("&")) {
				int equals = pair.indexOf('=');
				if (equals > 0 && pair.substring(0, equals).equals(name)) {
					return URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8);
				}
			}
		}
		return missing;
	}

	private static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
		File data = new File(args.length > 1 ? args[1] : "stubs/server/data");
		int httpsPort = args.length > 2 ? Integer.parseInt(args[2]) : 443;
		File keyStore = new File(args.length > 3 ? args[3] : "target/stubserver.p12");
		start(port, data);
		startHttps(httpsPort, data, keyStore);
		System.out.println("stub service on 127.0.0.1:" + port + " and, over HTTPS, :" + httpsPort + " (key " + keyStore + "), apps from " + data);
	}
}
