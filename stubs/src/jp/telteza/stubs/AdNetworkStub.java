/*
 * A stand-in for the ad network, not the network itself: a small HTTP server on 127.0.0.1:80 that
 * the SDK's host d.adnetwork.example reaches through -Djdk.net.hosts.file=stubs/hosts. It answers
 * GET /ad/json/ from the slots in stubs/slots.txt, serves the creatives it names as solid PNGs and
 * /imp/beacon.gif as a 1x1 GIF, and keeps what it received for the tests and the example. A
 * retired slot still answers ads, but their creatives are no longer served.
 */
package jp.telteza.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

public final class AdNetworkStub {

	public static final String HOST = "http://d.adnetwork.example";
	private static final int CREATIVES_PER_SLOT = 3;
	private static final byte[] BEACON_GIF = {
		'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0, 0, 0, 0, (byte) 0xff,
		(byte) 0xff, (byte) 0xff, '!', (byte) 0xf9, 4, 1, 0, 0, 0, 0, ',', 0, 0, 0, 0, 1, 0, 1,
		0, 0, 2, 2, 'D', 1, 0, ';' };

	/** One request the stand-in received: its path, query parameters and Cookie header. */
	public static final class Received {
		public final String path;
		public final Map<String, String> params;
		public final String cookie;

		Received(String path, Map<String, String> params, String cookie) {
			this.path = path;
			this.params = params;
			this.cookie = cookie;
		}
	}

	public static final List<Received> RECEIVED = new CopyOnWriteArrayList<Received>();
	public static final List<String> IMPRESSIONS = new CopyOnWriteArrayList<String>();

	private static HttpServer sServer;
	private static int sServed = 0;

	private AdNetworkStub() {
	}

	/** Starts the stand-in once for this JVM. */
	public static synchronized void start() throws IOException {
		if (sServer != null) {
			return;
		}
		sServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		sServer.createContext("/", AdNetworkStub::handle);
		sServer.start();
	}

	private static void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> params = parseQuery(exchange.getRequestURI().getRawQuery());
		String cookie = exchange.getRequestHeaders().getFirst("Cookie");
		RECEIVED.add(new Received(path, params, cookie));
		try {
			if (path.equals("/ad/json/")) {
				System.out.println("stand-in: ad request " + exchange.getRequestURI() + " cookie=" + cookie);
				answerAd(exchange, params);
			} else if (path.equals("/imp/beacon.gif")) {
				IMPRESSIONS.add(params.get("impid"));
				System.out.println("stand-in: impression " + params.get("impid"));
				send(exchange, 200, "image/gif", BEACON_GIF);
			} else if (path.startsWith("/img/") && !isRetired(path)) {
				send(exchange, 200, "image/png", creative(path));
			} else {
				send(exchange, 404, "text/plain", new byte[0]);
			}
		} catch (RuntimeException e) {
			send(exchange, 404, "text/plain", new byte[0]);
		}
	}

	private static void answerAd(HttpExchange exchange, Map<String, String> params) throws IOException {
		String[] slot = findSlot(params.get("sid"));
		if (slot == null) {
			send(exchange, 200, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
			return;
		}
		int aid = pickCreative(slot, params);
		boolean banner = slot[1].equals("banner");
		boolean landscape = "landscape".equals(params.get("orientation"));
		String size = banner ? (landscape ? "480x50" : "320x50") : (landscape ? "400x250" : "300x250");
		String src = HOST + "/img/" + aid + "_" + size + ".png";
		String href = HOST + "/click/" + aid;
		String actionType = aid % 2 == 1 ? "APP" : "WEB";
		String impid;
		synchronized (AdNetworkStub.class) {
			impid = slot[0] + "." + aid + "." + (++sServed);
		}
		StringBuilder json = new StringBuilder("{");
		json.append(field("aid", aid)).append(',').append(field("action_type", actionType)).append(',');
		if ("alertad".equals(params.get("cparam"))) {
			json.append("\"ads\":[{").append(field("href", href)).append(',').append(field("src", src))
					.append(',').append(field("title", "App " + aid)).append(',')
					.append(field("text", "Ad " + aid + " of " + slot[0])).append(',')
					.append(field("type", actionType.toLowerCase())).append(',')
					.append(field("impid", impid)).append("}]");
		} else {
			json.append(field("href", href)).append(',').append(field("src", src)).append(',')
					.append(field("impid", impid));
			if (banner) {
				json.append(',').append(field("position", slot[2])).append(',')
						.append(field("rotation", slot[3])).append(',').append(field("is_overlay", slot[4]));
			} else if (!slot[2].equals("-")) {
				json.append(',').append(field("alt", slot[2]));
			}
		}
		json.append('}');
		exchange.getResponseHeaders().add("Set-Cookie", "last_aid=" + aid + "; Path=/");
		send(exchange, 200, "application/json", json.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** The slot's creatives not yet seen (aid), rotated by count; all of them once all are seen. */
	private static int pickCreative(String[] slot, Map<String, String> params) throws IOException {
		int base = (slotLines().indexOf(String.join(" ", slot)) + 1) * 100;
		List<String> seen = params.containsKey("aid") ? Arrays.asList(params.get("aid").split("\\|"))
				: new ArrayList<String>();
		List<Integer> left = new ArrayList<Integer>();
		for (int k = 1; k <= CREATIVES_PER_SLOT; k++) {
			if (!seen.contains(Integer.toString(base + k))) {
				left.add(base + k);
			}
		}
		if (left.isEmpty()) {
			for (int k = 1; k <= CREATIVES_PER_SLOT; k++) {
				left.add(base + k);
			}
		}
		int count = params.containsKey("count") ? Integer.parseInt(params.get("count")) : 0;
		return left.get(count % left.size());
	}

	private static List<String> slotLines() throws IOException {
		List<String> lines = new ArrayList<String>();
		for (String line : Files.readAllLines(Paths.get("stubs", "slots.txt"))) {
			if (!line.startsWith("#") && !line.trim().isEmpty()) {
				lines.add(line.trim());
			}
		}
		return lines;
	}

	private static String[] findSlot(String sid) throws IOException {
		for (String line : slotLines()) {
			String[] slot = line.split(" ");
			if (slot[0].equals(sid)) {
				return slot;
			}
		}
		return null;
	}

	/** A creative's slot is the hundreds of its aid. */
	private static boolean isRetired(String path) throws IOException {
		int aid = Integer.parseInt(path.substring("/img/".length(), path.indexOf('_')));
		List<String> lines = slotLines();
		int slot = aid / 100 - 1;
		return slot < 0 || slot >= lines.size() || lines.get(slot).split(" ")[1].equals("retired");
	}

	/** /img/AID_WxH.png: a solid image of that size, its colour taken from the aid. */
	private static byte[] creative(String path) throws IOException {
		String[] parts = path.substring("/img/".length(), path.length() - ".png".length()).split("[_x]");
		int aid = Integer.parseInt(parts[0]);
		BufferedImage image = new BufferedImage(Integer.parseInt(parts[1]), Integer.parseInt(parts[2]),
				BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((aid * 0.37f) % 1f, 0.8f, 0.9f);
		for (int y = 0; y < image.getHeight(); y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static String field(String name, Object value) {
		String text = value instanceof String ? "\"" + ((String) value).replace("\"", "\\\"") + "\"" : value.toString();
		return "\"" + name + "\":" + text;
	}

	private static Map<String, String> parseQuery(String query) {
		Map<String, String> params = new HashMap<String, String>();
		if (query == null) {
			return params;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return params;
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().add("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
