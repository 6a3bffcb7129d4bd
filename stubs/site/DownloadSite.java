package site;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import alrador.Main;
import app.settings3.SettingKey;
import features.FeatureFlags;
import persistence.PersistentSettings;

/**
 * Stands in for the program's download site (the AppPaths URLs, on a host that cannot be reached):
 * a small HTTP server on the loopback address that serves a folder (download-site/ in the repo:
 * v4/prompts, v4/names, v4/addons, v4/background, v6/structure, v6/themes). A folder is answered
 * with a directory listing, one link a line in the form utils.WebFileDownloader reads
 * ({@code <A HREF="name%20with%20spaces.prompts.xml">}), a file with its bytes.
 * <p>
 * Start: {@code java -cp alrador-1.0.jar site.DownloadSite <folder> [port] [--point]}; port 0 or none
 * picks a free one. --point stores the site's URL in the program's setting WEB/DOWNLOAD_SITE_URL
 * (pass the program's -Djava.util.prefs.userRoot if it uses one).
 */
public final class DownloadSite {

	private final HttpServer server;
	private final Path root;

	/**
	 * Starts serving folder on 127.0.0.1:port (0 = a free port).
	 */
	public DownloadSite(Path folder, int port) throws IOException {
		root = folder.toAbsolutePath().normalize();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** @return the base URL, e.g. "http://127.0.0.1:8765/" */
	public String getUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		try (exchange) {
			Path path = root.resolve(exchange.getRequestURI().getPath().replaceFirst("^/+", "")).normalize();
			if (!path.startsWith(root) || !Files.exists(path)) {
				send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
			} else if (Files.isDirectory(path)) {
				send(exchange, 200, "text/html; charset=UTF-8", listing(path).getBytes(StandardCharsets.UTF_8));
			} else {
				send(exchange, 200, "application/octet-stream", Files.readAllBytes(path));
			}
		}
	}

	private static String listing(Path dir) throws IOException {
		StringBuilder html = new StringBuilder("<HTML><BODY><UL>\n");
		try (Stream<Path> files = Files.list(dir)) {
			files.map(f -> f.getFileName().toString() + (Files.isDirectory(f) ? "/" : "")).sorted()
					.forEach(name -> html.append("<LI><A HREF=\"")
							.append(name.replace("&", "&amp;").replace(" ", "%20")).append("\">")
							.append(name.replace("&", "&amp;")).append("</A></LI>\n"));
		}
		return html.append("</UL></BODY></HTML>\n").toString();
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		if (args.length < 1) {
			System.err.println("Usage: site.DownloadSite <folder> [port] [--point]");
			System.exit(1);
		}
		int port = args.length > 1 && !args[1].startsWith("--") ? Integer.parseInt(args[1]) : 0;
		DownloadSite site = new DownloadSite(Paths.get(args[0]), port);
		System.out.println("Serving " + site.root + " at " + site.getUrl());
		for (String arg : args) {
			if (arg.equals("--point")) {
				PersistentSettings.init(Main.class, FeatureFlags.getSettingsKey());
				SettingKey.DOWNLOAD_SITE_URL.setString(site.getUrl());
				try {
					PersistentSettings.getPreferences("").flush();
				} catch (java.util.prefs.BackingStoreException ex) {
					System.err.println("Cannot store the setting: " + ex);
				}
				System.out.println("Setting " + SettingKey.DOWNLOAD_SITE_URL.getRegistryKey() + " = " + site.getUrl());
			}
		}
	}
}
