// Stand-in for the app's backend, which can't be had here: one small HTTP server on this machine
// (the JDK's com.sun.net.httpserver). It answers the app's POSTs to interfacermP<n> (Actions), the
// WebView pages, ad pictures, app icons, the APK downloads and the log upload, from its State.
// Start it in a test with Server.start(port) / Server.stop(), or alone with
// `java -cp <classes> stub.server.Server [port]` (default 18080, as res/values/config.xml says).
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class Server {
	private static HttpServer http;
	private static final State state = new State();

	/**
	 * Starts the server on 127.0.0.1:port (0 = any free port) unless it runs; returns its port. Each
	 * Robolectric sandbox loads its own copy of this class: the copy that starts last takes the port
	 * over from another copy's server (kept in the JVM's system properties).
	 */
	public static synchronized int start(int port) throws IOException {
		if (http == null || System.getProperties().get("stub.server") != http) {
			if (System.getProperties().get("stub.server") instanceof HttpServer)
				((HttpServer) System.getProperties().get("stub.server")).stop(0);
			http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			System.getProperties().put("stub.server", http);
			http.createContext("/", Server::handle);
			http.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "stub-server");
				t.setDaemon(true);
				return t;
			}));
			http.start();
		}
		return http.getAddress().getPort();
	}

	public static synchronized void stop() {
		if (http != null) {
			System.getProperties().remove("stub.server", http);
			http.stop(0);
			http = null;
		}
	}

	public static State state() {
		return state;
	}

	public static void main(String[] args) throws IOException {
		int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
		System.out.println("stub server on http://127.0.0.1:" + port + "/ (demo user " + State.DEMO_PHONE + " / "
				+ State.DEMO_PASSWORD + ", token " + State.DEMO_TOKEN + ")");
	}

	private static void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath(), query = ex.getRequestURI().getRawQuery();
			String host = ex.getRequestHeaders().getFirst("Host");
			String base = "http://" + (host != null ? host : "127.0.0.1:" + http.getAddress().getPort()) + "/";
			byte[] body = ex.getRequestBody().readAllBytes();
			Map<String, String> q = form(query == null ? "" : query, true);
			if (ex.getRequestMethod().equals("POST") && path.startsWith("/interfacermP")) {
				String reply;
				synchronized (state) {
					reply = Actions.handle(state, ex.getRequestHeaders(), form(new String(body, StandardCharsets.UTF_8), false), base);
				}
				send(ex, 200, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
			} else if (ex.getRequestMethod().equals("POST") && path.equals("/interfacermLog")) {
				byte[] log = part(body, ex.getRequestHeaders().getFirst("Content-Type"), "logfile");
				if (log != null)
					synchronized (state) {
						state.logUploads.add(log);
					}
				send(ex, log != null ? 200 : 400, "text/plain", (log != null ? "OK" : "no logfile").getBytes());
			} else if (path.endsWith(".png") && (path.startsWith("/pic/") || path.startsWith("/appStore/icon/"))) {
				String name = path.substring(path.lastIndexOf('/') + 1, path.length() - 4);
				boolean thumb = name.endsWith("_t");
				Integer color = Pages.color(state, thumb ? name.substring(0, name.length() - 2) : name);
				if (color == null)
					send(ex, 404, "text/plain", "no picture".getBytes());
				else if (path.startsWith("/pic/"))
					send(ex, 200, "image/png", png(thumb ? 80 : 320, thumb ? 45 : 180, color));
				else
					send(ex, 200, "image/png", png(48, 48, color));
			} else if (path.endsWith(".apk") && (path.startsWith("/apk/") || path.startsWith("/appStore/apk/"))) {
				if (path.startsWith("/appStore/apk/"))
					synchronized (state) {
						Pages.countDownload(state, path.substring(14, path.length() - 4), q.get("uid"));
					}
				sendRange(ex, apk(path));
			} else {
				String html;
				synchronized (state) {
					html = Pages.page(state, path, q, base);
				}
				if (html == null)
					send(ex, 404, "text/plain", "not found".getBytes());
				else
					send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes());
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		boolean head = ex.getRequestMethod().equals("HEAD");
		ex.sendResponseHeaders(code, head ? -1 : data.length == 0 ? -1 : data.length);
		if (!head && data.length > 0) {
			OutputStream out = ex.getResponseBody();
			out.write(data);
			out.close();
		}
	}

	/** Honours "Range: bytes=n-" (206), and answers 416 for a start past the end. */
	private static void sendRange(HttpExchange ex, byte[] data) throws IOException {
		String range = ex.getRequestHeaders().getFirst("Range");
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		if (range == null || !range.startsWith("bytes=") || range.indexOf('-') < 0) {
			send(ex, 200, "application/vnd.android.package-archive", data);
			return;
		}
		int from = Integer.parseInt(range.substring(6, range.indexOf('-')).trim());
		if (from >= data.length) {
			ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
			send(ex, 416, "text/plain", new byte[0]);
		} else {
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
			byte[] rest = new byte[data.length - from];
			System.arraycopy(data, from, rest, 0, rest.length);
			send(ex, 206, "application/vnd.android.package-archive", rest);
		}
	}

	/** The bytes of a download: 40 KiB that start like a zip and depend only on the file name. */
	static byte[] apk(String name) {
		byte[] data = new byte[40960];
		new java.util.Random(name.hashCode()).nextBytes(data);
		data[0] = 'P'; data[1] = 'K'; data[2] = 3; data[3] = 4;
		return data;
	}

	/** k=v&k=v; values are URL-decoded only when asked (the app sends them raw). */
	static Map<String, String> form(String text, boolean decode) {
		Map<String, String> map = new HashMap<>();
		for (String pair : text.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0)
				map.put(pair.substring(0, i), decode ? decode(pair.substring(i + 1)) : pair.substring(i + 1));
		}
		return map;
	}

	static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	/** The content of the multipart part with this name, or null. */
	static byte[] part(byte[] body, String contentType, String name) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		int b = contentType == null ? -1 : contentType.indexOf("boundary=");
		String delimiter = b >= 0 ? "--" + contentType.substring(b + 9).replace("\"", "").trim()
				: text.substring(0, Math.max(0, text.indexOf("\r\n")));
		int at = text.indexOf("name=\"" + name + "\"");
		if (delimiter.length() < 3 || at < 0)
			return null;
		int start = text.indexOf("\r\n\r\n", at);
		int end = text.indexOf("\r\n" + delimiter, start);
		if (start < 0 || end < 0)
			return null;
		return text.substring(start + 4, end).getBytes(StandardCharsets.ISO_8859_1);
	}

	static String md5(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)))
				sb.append(String.format("%02x", x & 0xff));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** A PNG of one solid colour (RGB, no alpha). */
	static byte[] png(int w, int h, int rgb) throws IOException {
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < h; y++) {
			raw.write(0); // filter: none
			for (int x = 0; x < w; x++) {
				raw.write(rgb >> 16 & 0xff);
				raw.write(rgb >> 8 & 0xff);
				raw.write(rgb & 0xff);
			}
		}
		ByteArrayOutputStream idat = new ByteArrayOutputStream();
		DeflaterOutputStream z = new DeflaterOutputStream(idat);
		z.write(raw.toByteArray());
		z.close();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(out, "IHDR", new byte[] { (byte) (w >> 24), (byte) (w >> 16), (byte) (w >> 8), (byte) w, (byte) (h >> 24),
				(byte) (h >> 16), (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0 });
		chunk(out, "IDAT", idat.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		int n = data.length;
		out.write(new byte[] { (byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n });
		out.write(t);
		out.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		long c = crc.getValue();
		out.write(new byte[] { (byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c });
	}
}
