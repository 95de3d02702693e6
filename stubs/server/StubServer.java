/*
 * Stand-in replacement for every outside server the app talks to, for the tests and the start:
 * one small HTTP server on port 80 of the address stubs/hosts gives www.news.example, answering
 * each host by its Host header. Portal and video hosts are served by Portal, forum hosts by Forum;
 * the IP locator, the weather service, the feedback and install-report endpoints, version.xml,
 * the update package and every image (small generated PNGs) are served here. Its answers come from
 * stubs/data/*.json (loaded at start, paths relative to the project root) and from what the app sent.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

public final class StubServer {
	/** Start of the data's timeline: derived times lie before it, stored ones after. */
	static final long T0 = System.currentTimeMillis() / 60000 * 60000;
	static final long HOUR = 3600000;
	/**
	 * Robolectric loads test classes once per sandbox; the public calls go to the copy on the system
	 * class path, so one server and one state serve the whole JVM.
	 */
	private static final Class HOME = home();
	private static HttpServer server;
	private static JSONObject place;
	private static String[] version;
	private static String caller;
	private static boolean down;
	private static final ArrayList feedback = new ArrayList(), reports = new ArrayList();

	/** One request: host without port, decoded path, query and form parameters, the form's alone, cookies. */
	static final class Call {
		String host, path, ip, type;
		final HashMap p = new HashMap(), form = new HashMap(), cookies = new HashMap();

		Call(HttpExchange x) throws IOException {
			host = String.valueOf(x.getRequestHeaders().getFirst("Host")).replaceAll(":.*", "").toLowerCase();
			path = x.getRequestURI().getPath();
			ip = x.getRemoteAddress().getAddress().getHostAddress();
			parse(x.getRequestURI().getRawQuery(), "&", p);
			parse(new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "&", form);
			p.putAll(form);
			parse(x.getRequestHeaders().getFirst("Cookie"), ";", cookies);
		}

		String p(String key) {
			return (String) p.get(key);
		}

		int i(String key, int otherwise) {
			try {
				return Integer.parseInt(p(key));
			} catch (NumberFormatException e) {
				return otherwise;
			}
		}
	}

	private static Class home() {
		try {
			return Class.forName(StubServer.class.getName(), false, ClassLoader.getSystemClassLoader());
		} catch (ClassNotFoundException e) {
			return StubServer.class;
		}
	}

	private static Object up(String method, Class[] types, Object[] args) {
		try {
			return HOME.getMethod(method, types).invoke(null, args);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Starts the server once per JVM; returns when it accepts requests. */
	public static synchronized void start() throws Exception {
		if (HOME != StubServer.class) {
			up("start", new Class[0], new Object[0]);
			return;
		}
		if (server != null)
			return;
		System.setProperty("java.awt.headless", "true");
		Forum.load(json("forum"));
		Portal.load(json("portal"));
		place = json("place");
		JSONObject v = Portal.d.getJSONObject("version");
		publishVersion(v.getInt("number"), v.getString("label"), v.getString("description"));
		HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName("www.news.example"), 80), 50);
		s.createContext("/", StubServer::handle);
		s.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		}));
		// The dispatcher thread takes its daemon flag from the thread that starts it.
		Thread t = new Thread(s::start);
		t.setDaemon(true);
		t.start();
		t.join();
		server = s;
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("服务已启动: " + InetAddress.getByName("www.news.example").getHostAddress() + ":80");
		Thread.sleep(Long.MAX_VALUE);
	}

	/** Publishes the version that version.xml names from now on. */
	public static synchronized void publishVersion(int versionNumber, String versionLabel, String description) {
		if (HOME != StubServer.class)
			up("publishVersion", new Class[] { int.class, String.class, String.class }, new Object[] { versionNumber, versionLabel, description });
		else
			version = new String[] { String.valueOf(versionNumber), versionLabel, description };
	}

	/** Answers the IP locator as for a caller at that address from now on (null: the real caller). */
	public static synchronized void locateAs(String ip) {
		if (HOME != StubServer.class)
			up("locateAs", new Class[] { String.class }, new Object[] { ip });
		else
			caller = ip;
	}

	/** While down, every request answers 503, as a server out of service. */
	public static synchronized void down(boolean isDown) {
		if (HOME != StubServer.class)
			up("down", new Class[] { boolean.class }, new Object[] { isDown });
		else
			down = isDown;
	}

	/** The feedback stored, each {email, content}. */
	public static synchronized List feedback() {
		return HOME != StubServer.class ? (List) up("feedback", new Class[0], new Object[0]) : new ArrayList(feedback);
	}

	/** The install reports recorded, each the map of parameters the app sent. */
	public static synchronized List reports() {
		return HOME != StubServer.class ? (List) up("reports", new Class[0], new Object[0]) : new ArrayList(reports);
	}

	static JSONObject json(String name) throws Exception {
		return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs", "data", name + ".json")), StandardCharsets.UTF_8));
	}

	static void parse(String s, String separator, HashMap into) {
		if (s != null)
			for (String pair : s.split(separator)) {
				int e = pair.indexOf('=');
				if (e > 0)
					into.put(decode(pair.substring(0, e).trim()), decode(pair.substring(e + 1)));
			}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	private static void handle(HttpExchange x) throws IOException {
		Object answer;
		Call c = new Call(x);
		try {
			synchronized (StubServer.class) {
				answer = down ? (Object) 503 : route(c);
			}
		} catch (Exception e) {
			e.printStackTrace();
			answer = 500;
		}
		int status = 200;
		byte[] body;
		if (answer == null)
			answer = 404;
		if (answer instanceof Integer) {
			status = (Integer) answer;
			body = new byte[0];
		} else if (answer instanceof byte[]) {
			body = (byte[]) answer;
		} else {
			body = answer.toString().getBytes(StandardCharsets.UTF_8);
			c.type = (c.type == null ? "application/json" : c.type) + "; charset=utf-8";
		}
		if (c.type != null)
			x.getResponseHeaders().set("Content-Type", c.type);
		x.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		x.getResponseBody().write(body);
		x.close();
	}

	private static Object route(Call c) throws Exception {
		String h = c.host, path = c.path;
		// Every image path not listed under "gone" is drawn on the fly by png, at the size given
		// in an /img/WxH/ path (each side at most three digits) or at 320x240 otherwise, so the
		// picture depends only on the path, unlike the real hosts, which serve each image's own
		// stored picture.
		if (path.endsWith(".png")) {
			JSONArray gone = Portal.d.getJSONArray("gone");
			for (int i = 0; i < gone.length(); i++)
				if (path.equals(gone.getString(i)))
					return null;
			Matcher size = Pattern.compile("/img/(\\d{1,3})x(\\d{1,3})/.*").matcher(path);
			return size.matches() ? png(c, Integer.parseInt(size.group(1)), Integer.parseInt(size.group(2)), path) : png(c, 320, 240, path);
		}
		// Any path ending in .mp4, on any host, gets the same fixed 24-byte body whatever its
		// name, unlike the video site, which serves each video's own file.
		if (path.endsWith(".mp4")) {
			c.type = "video/mp4";
			return new byte[] { 0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1' };
		}
		if (h.startsWith("bbs.")) {
			Object answer = Forum.answer(c);
			return answer instanceof JSONObject ? ((JSONObject) answer).toString(1) : answer;
		}
		if (h.startsWith("v."))
			return Portal.video(c);
		switch (h) {
		case "ip.ws.126.net":
			return locate(c);
		case "c.3g.163.com":
			return weather(c);
		case "www.publisher.example":
			if (!"sendBook_app".equals(c.p("format")))
				return null;
			boolean ok = c.p("content") != null && c.p("content").trim().length() > 0;
			if (ok)
				feedback.add(new String[] { c.p("email"), c.p("content") });
			return new JSONObject().put("status", ok ? "success" : "fail");
		case "www.partner.example":
			reports.add(new HashMap(c.p));
			return new JSONObject().put("status", "success");
		}
		if (!h.startsWith("www."))
			return null;
		if (path.endsWith("/version.xml")) {
			c.type = "text/xml";
			return "<?xml version=\"1.0\" encoding=\"utf-8\"?><update><versionNumber>" + version[0] + "</versionNumber><versionLabel>"
					+ xml(version[1]) + "</versionLabel><url>http://" + h + "/mobile/update.apk</url><description>"
					+ xml(version[2]) + "</description></update>";
		}
		if (path.endsWith(".apk")) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try (ZipOutputStream zip = new ZipOutputStream(out)) {
				zip.putNextEntry(new ZipEntry("version.txt"));
				zip.write(("versionNumber=" + version[0] + "\nversionLabel=" + version[1] + "\n").getBytes(StandardCharsets.UTF_8));
			}
			c.type = "application/vnd.android.package-archive";
			return out.toByteArray();
		}
		return Portal.answer(c);
	}

	private static String xml(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** The caller's province and city, from the table entry whose key is the longest prefix of its address. */
	private static Object locate(Call c) throws Exception {
		JSONObject table = place.getJSONObject("ip");
		String best = null;
		for (Iterator k = table.keys(); k.hasNext();) {
			String prefix = (String) k.next();
			if ((caller != null ? caller : c.ip).startsWith(prefix) && (best == null || prefix.length() > best.length()))
				best = prefix;
		}
		if (best == null)
			return null;
		JSONArray at = table.getJSONArray(best);
		c.type = "application/javascript";
		return "var localAddress=" + new JSONObject().put("city", at.getString(1)).put("province", at.getString(0)) + ";";
	}

	/** Five days for "province|city" from today on. */
	private static Object weather(Call c) throws Exception {
		String city = c.path.replaceAll("^/nc/weather/(.*)\\.html$", "$1");
		JSONArray days = place.getJSONObject("weather").optJSONArray(city), out = new JSONArray();
		if (days == null)
			return null;
		android.icu.text.DateFormat lunar = new android.icu.text.SimpleDateFormat("MMMd", "d=hanidays", new android.icu.util.ULocale("zh@calendar=chinese"));
		for (int i = 0; i < days.length(); i++) {
			JSONArray day = days.getJSONArray(i);
			LocalDate date = LocalDate.now().plusDays(i);
			out.put(new JSONObject().put("temperature", day.getString(0)).put("climate", day.getString(1)).put("wind", day.getString(2))
					.put("week", "星期" + "一二三四五六日".charAt(date.getDayOfWeek().getValue() - 1))
					.put("nongli", lunar.format(java.sql.Date.valueOf(date))));
		}
		return new JSONObject().put(city, out);
	}

	/** A small PNG: a background and a disc in colours taken from the seed. */
	static byte[] png(Call c, int width, int height, String seed) throws IOException {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		float hue = (seed.hashCode() & 255) / 255f;
		g.setColor(Color.getHSBColor(hue, .35f, .9f));
		g.fillRect(0, 0, width, height);
		g.setColor(Color.getHSBColor(hue, .7f, .6f));
		g.fillOval(width / 4, height / 4, width / 2, height / 2);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		if (c != null)
			c.type = "image/png";
		return out.toByteArray();
	}

	static String time(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
	}

	/** Items page (from 1) of a list. */
	static JSONArray page(List all, int page, int size) {
		JSONArray out = new JSONArray();
		for (int i = Math.max(0, (page - 1) * size); i < all.size() && i < page * size; i++)
			out.put(all.get(i));
		return out;
	}

	static JSONObject message(String value, String text) throws Exception {
		return new JSONObject().put("messageval", value).put("messagestr", text);
	}
}
