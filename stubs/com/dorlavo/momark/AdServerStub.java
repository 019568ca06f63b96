package com.dorlavo.momark;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/**
 * Stand-in for the ad server (an ad service, not had here): an HTTP server on 127.0.0.1 at a free
 * port. /init.php gives the init answer, whose rurl points back at /ad; /ad gives its ads in turn
 * (a text-and-picture ad, a picture ad, a GIF picture ad); /img/NAME.png|gif gives their pictures,
 * each one solid colour made here, and honours a Range request. start() sets the system property
 * momark.api, which points AdView at it instead of the host that AdInitConfig names.
 */
public class AdServerStub {

	private static final Map<String, Color> COLOURS = Map.of("bl", Color.GRAY, "pic", Color.BLUE,
			"anim", Color.GREEN, "left", Color.RED, "right", Color.ORANGE, "bottom", Color.WHITE);

	public static HttpServer start() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		AtomicInteger next = new AtomicInteger();
		server.createContext("/init.php", ex -> send(ex, 200, initAnswer(base).getBytes("UTF-8")));
		server.createContext("/ad", ex -> {
			int n = next.getAndIncrement() % 3;
			send(ex, 200, (n == 0 ? textPicAd(base) : picAd(base, n == 1 ? "pic.png" : "anim.gif"))
					.getBytes("UTF-8"));
		});
		server.createContext("/img/", ex -> {
			String file = ex.getRequestURI().getPath().substring(5);
			Color colour = COLOURS.get(file.substring(0, file.lastIndexOf('.')));
			if (colour == null) {
				send(ex, 404, new byte[0]);
				return;
			}
			byte[] bytes = picture(colour, file.substring(file.lastIndexOf('.') + 1));
			String range = ex.getRequestHeaders().getFirst("Range");
			// Only the start of a Range is read. For bytes=10-20 everything from byte 10 is sent,
			// whereas HTTP range rules serve only bytes 10 to 20.
			int from = range == null ? 0 : Integer.parseInt(range.substring(6, range.indexOf('-')));
			if (from > 0) {
				ex.getResponseHeaders().set("Content-Range",
						"bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
			}
			send(ex, from > 0 ? 206 : 200, Arrays.copyOfRange(bytes, from, bytes.length));
		});
		server.start();
		System.setProperty("momark.api", base + "/init.php");
		return server;
	}

	public static String initAnswer(String base) {
		return ("{\"mt\":1,\"it\":30,\"iu\":15,\"rurl\":\"%1$s/ad\",\"burl\":\"%1$s/click\","
				+ "\"lurl\":\"%1$s/log\",\"murl\":\"%1$s/more\",\"bl\":\"%1$s/img/bl.png\","
				+ "\"err\":1,\"cp\":3}").formatted(base);
	}

	public static String picAd(String base, String picture) {
		return ("{\"st\":1,\"id\":2,\"pic\":[{\"a\":\"%1$s/img/%2$s\"}],\"con\":[],\"err\":1,\"nx\":1,"
				+ "\"t\":48,\"s\":\"picture ad\",\"z\":\"A picture\",\"link\":\"%1$s/go/2\"}")
				.formatted(base, picture);
	}

	public static String textPicAd(String base) {
		return ("{\"st\":0,\"id\":1,\"at\":[{\"a\":\"Fly faster\",\"b\":\"Try the new ship\"}],"
				+ "\"pic\":[{\"l\":\"%1$s/img/left.png\",\"r\":\"%1$s/img/right.png\","
				+ "\"b\":\"%1$s/img/bottom.png\"}],\"con\":[{\"img\":\"%1$s/img/pic.png\"}],"
				+ "\"err\":1,\"nx\":1,\"t\":48,\"s\":\"text ad\",\"z\":\"Fly faster\","
				+ "\"link\":\"%1$s/go/1\"}").formatted(base);
	}

	/**
	 * Runs the main looper until the banner shows its ad, for at most 10 seconds.
	 */
	public static void awaitAd(ViewGroup banner) throws InterruptedException {
		for (int i = 0; i < 400 && banner.getChildCount() == 0; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static byte[] picture(Color colour, String format) throws IOException {
		BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 32; x++) {
			for (int y = 0; y < 32; y++) {
				image.setRGB(x, y, colour.getRGB());
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, format, out);
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
