// The server replacement, written from the app's calls (WooriAppParser, SignupActivity,
// ConfigurationMyInfoActivity, AlbumViewActivity and FindPasswordActivity): a small JDK HttpServer on
// 127.0.0.1 that keeps everything in memory. This file is the HTTP side: query strings, multipart
// bodies, the session cookie, the uploaded files and the routing to the handlers.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.Store.Req;
import server.Store.Upload;

public final class StubServer {
	/** The one cookie /users/login sets; the app sends it back as "name=value; path=...". */
	static final String COOKIE = "CAMPERSESSID";

	private final HttpServer http;
	private final Store store;

	private StubServer(HttpServer http, Store store) {
		this.http = http;
		this.store = store;
	}

	/** Starts on 127.0.0.1 (port 0: any free port); categories come from stubs/server/categories.json. */
	public static StubServer start(int port) throws IOException {
		Store store = new Store("stubs/server/categories.json");
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		final StubServer server = new StubServer(http, store);
		http.createContext("/", ex -> server.handle(ex));
		http.start();
		return server;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** A ready, approved administrator (level "10"). */
	public void addAdmin(String userid, String pwd, String name) {
		synchronized (store) {
			Map<String, String> u = store.newUser(userid, pwd, name);
			u.put("level", "10");
			u.put("isused", "Y");
		}
	}

	/** The app has no call that writes banners: they are set here, shown from the upload folder. */
	public void addBanner(String fileName, String link) {
		synchronized (store) {
			store.banners.add(Store.rec("image", fileName, "link", link));
		}
	}

	/** Likewise for the daily main popups. */
	public void addPopup(String fileName, String link) {
		synchronized (store) {
			store.popups.add(Store.rec("PU_LINK", link, "PU_FILE", fileName));
		}
	}

	/** The organisation's representative image and logo, named in every appinfo. */
	public void setAppImages(String representImage, String logoImage) {
		synchronized (store) {
			store.representImage = representImage;
			store.logoImage = logoImage;
		}
	}

	public static void main(String[] args) throws IOException {
		StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8081);
		server.addAdmin("admin@camper.kr", "admin1234", "관리자");
		System.out.println("http://127.0.0.1:" + server.port());
	}

	private void handle(HttpExchange ex) throws IOException {
		String type = "application/json; charset=UTF-8";
		int status = 200;
		byte[] out;
		try {
			byte[] body = ex.getRequestBody().readAllBytes();
			String path = ex.getRequestURI().getRawPath().replaceAll("/+", "/");
			if (path.length() > 1 && path.endsWith("/")) {
				path = path.substring(0, path.length() - 1);
			}
			synchronized (store) {
				if (path.startsWith("/upload/")) {
					out = store.files.get(path.substring("/upload/".length()));
					status = out == null ? 404 : 200;
					type = out == null ? "text/plain" : URLConnection.guessContentTypeFromName(path);
					out = out == null ? new byte[0] : out;
					type = type == null ? "application/octet-stream" : type;
				} else {
					Req r = new Req();
					r.path = path;
					r.host = ex.getRequestHeaders().containsKey("Host") ? ex.getRequestHeaders().getFirst("Host") : "127.0.0.1:" + port();
					query(ex.getRequestURI().getRawQuery(), r);
					String ct = ex.getRequestHeaders().getFirst("Content-Type");
					if (ct != null && ct.toLowerCase().startsWith("multipart/form-data")) {
						multipart(body, ct, r);
					}
					r.sid = session(ex.getRequestHeaders().getFirst("Cookie"));
					r.me = store.user(store.sessions.get(r.sid));
					Function<Req, Object> h = store.routes.get(path);
					Object res = h == null ? Store.fail("10404", "없는 주소입니다") : h.apply(r);
					if (res instanceof String) {
						type = "text/html; charset=UTF-8";
						out = ((String) res).getBytes(StandardCharsets.UTF_8);
					} else {
						out = store.gson.toJson(res).getBytes(StandardCharsets.UTF_8);
					}
					if (r.cookie != null) {
						ex.getResponseHeaders().add("Set-Cookie", r.cookie);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			out = store.gson.toJson(Store.fail("10500", String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}

	private static String session(String header) {
		for (String part : header == null ? new String[0] : header.split(";")) {
			if (part.trim().startsWith(COOKIE + "=")) {
				return part.trim().substring(COOKIE.length() + 1);
			}
		}
		return "";
	}

	private static void query(String raw, Req r) {
		if (raw == null) {
			return;
		}
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				r.p.put(Store.dec(pair.substring(0, eq)), Store.dec(pair.substring(eq + 1)));
			}
		}
	}

	private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
	private static final Pattern FILE = Pattern.compile("filename=\"([^\"]*)\"");

	/** Text parts are URL-encoded by the app and decoded here (the last of a repeated name wins); file parts are kept. */
	private static void multipart(byte[] body, String ct, Req r) {
		byte[] delim = ("--" + ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1")).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length + 2;
			int next = indexOf(body, delim, start);
			int head = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (next < 0 || head < 0 || head > next) {
				break;
			}
			String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
			byte[] data = Arrays.copyOfRange(body, head + 4, Math.max(head + 4, next - 2));
			Matcher name = NAME.matcher(headers), file = FILE.matcher(headers);
			if (name.find()) {
				if (file.find()) {
					r.files.computeIfAbsent(name.group(1), k -> new ArrayList<Upload>()).add(new Upload(file.group(1), data));
				} else {
					r.p.put(name.group(1), Store.dec(new String(data, StandardCharsets.UTF_8)));
				}
			}
			pos = next;
		}
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer: for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) {
				if (a[i + j] != b[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
