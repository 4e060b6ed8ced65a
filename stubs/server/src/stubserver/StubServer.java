/*
 * Replacement for the app's remote server, which cannot be had: the bookstore API (catalogue,
 * categories, bookshelf, book files, covers and the epub annotation sync) and the sign-in and quiz
 * service (login, topics, question details, PRE and CME tests, submits, the survey and the test
 * results), at the URLs of src/main/assets/deviceconfig.properties.
 *
 * A small program on the JDK alone. It answers from the seed files in its data folder
 * (stubs/server/data, named in the README) and from what clients sent before, kept in memory until it
 * stops. Signing in is a plain stand-in: it signs in the users of users.txt and answers every one of
 * them as not subscribed to the product (see holdsProduct).
 *
 * Command line, from the project folder:
 *   javac -d target/stubserver stubs/server/src/stubserver/*.java && java -cp target/stubserver stubserver.StubServer [port] [data folder]
 * The port defaults to the one in server.url of deviceconfig.properties, the data folder to
 * stubs/server/data. Tests start it in process: new StubServer().start(StubServer.configuredPort()),
 * then stop().
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

	public static final String DEFAULT_DATA = "stubs/server/data";
	public static final String DEVICE_CONFIG = "src/main/assets/deviceconfig.properties";

	final File dataDir;
	private HttpServer http;
	private ExecutorService workers;
	private int port;
	private List<String[]> users;
	private Bookstore bookstore;
	private Quiz quiz;

	public StubServer() {
		this(new File(DEFAULT_DATA));
	}

	public StubServer(File dataDir) {
		this.dataDir = dataDir;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : configuredPort();
		StubServer server = new StubServer(new File(args.length > 1 ? args[1] : DEFAULT_DATA));
		server.start(port);
		System.out.println("Replacement server on " + server.baseUrl() + " with data from " + server.dataDir);
	}

	/**
	 * The port of server.url in the app's deviceconfig.properties, read from the project folder.
	 */
	public static int configuredPort() throws IOException {
		Properties config = new Properties();
		InputStream in = new FileInputStream(DEVICE_CONFIG);
		try {
			config.load(in);
		} finally {
			in.close();
		}
		return URI.create(config.getProperty("server.url")).getPort();
	}

	/**
	 * Loads the seed data afresh, so every start begins with no state from earlier clients.
	 */
	public synchronized void start(int port) throws IOException {
		users = table("users.txt", 3);
		bookstore = new Bookstore(this);
		quiz = new Quiz(this);
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		http.createContext("/", this::handle);
		workers = Executors.newCachedThreadPool();
		http.setExecutor(workers);
		http.start();
		this.port = http.getAddress().getPort();
	}

	public synchronized void stop() {
		if (http != null) {
			http.stop(0);
			workers.shutdownNow();
			http = null;
		}
	}

	public int getPort() {
		return port;
	}

	String baseUrl() {
		return "http://127.0.0.1:" + port + "/";
	}

	/**
	 * Whether the user holds the product, that is whether he is subscribed to it. This is a
	 * purchase check and it stays in force: the answer is no for every user, whatever the data
	 * files say. Only a test may override this, to follow the sign-in chain to its end.
	 */
	protected boolean holdsProduct(String userId, String productId) {
		return false;
	}

	/**
	 * Routes a call by the last part of its path, and a file by its folder (books, covers or
	 * grs9_app) wherever that stands in the path: the app joins server.url with further paths in
	 * more than one way.
	 */
	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
			String name = path.substring(path.lastIndexOf('/') + 1);
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			switch (name) {
			case "synccatalogue":
				json(exchange, bookstore.catalogue(jsonBody(body)));
				break;
			case "getcategories":
				json(exchange, bookstore.categories());
				break;
			case "mybookshelf":
				json(exchange, bookstore.bookshelf(jsonBody(body)));
				break;
			case "bookdownloadurl":
				json(exchange, bookstore.downloadUrl(jsonBody(body)));
				break;
			case "syncOnlineBookmarks":
			case "syncOfflineBookmarks":
				json(exchange, bookstore.syncNotes("bookmarks", jsonBody(body), name.startsWith("syncOffline")));
				break;
			case "syncOnlineHighlights":
			case "syncOfflineHighlights":
				json(exchange, bookstore.syncNotes("highlights", jsonBody(body), name.startsWith("syncOffline")));
				break;
			case "login":
				xml(exchange, quiz.login(form(body)));
				break;
			case "topiclist":
				xml(exchange, quiz.topics(form(body)));
				break;
			case "questiondetails":
				xml(exchange, quiz.questionDetails(form(body)));
				break;
			case "createtestweb":
				xml(exchange, quiz.createTest(form(body)));
				break;
			case "submit":
				xml(exchange, quiz.submit(form(body)));
				break;
			case "survey":
				xml(exchange, quiz.survey(form(body)));
				break;
			case "submitsurvey":
				xml(exchange, quiz.submitSurvey(form(body)));
				break;
			case "gettestresults":
				xml(exchange, quiz.results(form(body)));
				break;
			default:
				Matcher file = Pattern.compile("/(books|covers|grs9_app)/(.+)$").matcher(path);
				if (!file.find()) {
					send(exchange, "text/plain", null);
				} else if (file.group(1).equals("books")) {
					send(exchange, "application/epub+zip", bookstore.bookFile(file.group(2)));
				} else {
					send(exchange, contentType(name), fileBytes(file.group(1) + "/" + file.group(2)));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			byte[] message = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(500, message.length);
			exchange.getResponseBody().write(message);
		} finally {
			exchange.close();
		}
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> jsonBody(String body) {
		return body.trim().isEmpty() ? new LinkedHashMap<String, Object>() : (Map<String, Object>) Json.parse(body);
	}

	/**
	 * The app builds its form bodies by joining key=value with "&" and encodes none of the values
	 * but the login's user name and password, so a value can hold "=" and, within XML, "&": a part
	 * that does not start with a key belongs to the value before it.
	 */
	static Map<String, String> form(String body) {
		Map<String, String> form = new LinkedHashMap<String, String>();
		String key = null;
		for (String part : body.split("&", -1)) {
			int eq = part.indexOf('=');
			if (eq > 0 && part.substring(0, eq).matches("\\w+")) {
				key = part.substring(0, eq);
				form.put(key, part.substring(eq + 1).trim());
			} else if (key != null) {
				form.put(key, form.get(key) + "&" + part);
			}
		}
		return form;
	}

	private static void json(HttpExchange exchange, Object reply) throws IOException {
		send(exchange, "application/json", Json.write(reply).getBytes(StandardCharsets.UTF_8));
	}

	private static void xml(HttpExchange exchange, String reply) throws IOException {
		send(exchange, "text/xml; charset=UTF-8", reply.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * The app takes only 200 with its whole body, and the book download needs the length: null
	 * answers 404.
	 */
	private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
	}

	private static String contentType(String name) {
		if (name.endsWith(".png")) {
			return "image/png";
		}
		if (name.endsWith(".html")) {
			return "text/html; charset=UTF-8";
		}
		return name.endsWith(".xml") ? "text/xml; charset=UTF-8" : "application/octet-stream";
	}

	File file(String name) {
		return new File(dataDir, name);
	}

	/**
	 * The bytes of a data file such as covers/blue_thumb.png, or null when there is none inside
	 * its first folder.
	 */
	byte[] fileBytes(String name) throws IOException {
		File file = file(name).getCanonicalFile();
		File folder = file(name.substring(0, name.indexOf('/') + 1)).getCanonicalFile();
		if (!file.isFile() || !file.getPath().startsWith(folder.getPath() + File.separator)) {
			return null;
		}
		return Files.readAllBytes(file.toPath());
	}

	String read(String name) throws IOException {
		return new String(Files.readAllBytes(file(name).toPath()), StandardCharsets.UTF_8);
	}

	/**
	 * The rows of a plain data file: one a line, fields parted by spaces, the last field taking the
	 * rest of the line; blank lines and lines starting with # are skipped.
	 */
	List<String[]> table(String name, int fields) throws IOException {
		List<String[]> rows = new ArrayList<String[]>();
		for (String line : Files.readAllLines(file(name).toPath(), StandardCharsets.UTF_8)) {
			line = line.trim();
			if (!line.isEmpty() && !line.startsWith("#")) {
				rows.add(line.split("\\s+", fields));
			}
		}
		return rows;
	}

	/**
	 * A row of users.txt (name, password, user id) by user name, or null.
	 */
	String[] userByName(String name) {
		for (String[] user : users) {
			if (user[0].equals(name)) {
				return user;
			}
		}
		return null;
	}

	String[] userById(String id) {
		for (String[] user : users) {
			if (user[2].equals(id)) {
				return user;
			}
		}
		return null;
	}
}
