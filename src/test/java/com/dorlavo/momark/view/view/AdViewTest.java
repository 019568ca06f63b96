/*
 * Builds AdView instances against a local AdServerStub under Robolectric and inspects the child
 * views they create. The first test expects the first ad to be a text-and-picture row and the next
 * one a picture in an AdPanel, so it depends on the order in which the stub serves its ads. The
 * second test points the API at a missing path through a system property and waits for the error
 * to be logged.
 */
package com.dorlavo.momark.view.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlavo.momark.AdServerStub;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdViewTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private HttpServer server;

	@Before
	public void startServer() throws Exception {
		server = AdServerStub.start();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void showsATextAndPictureAdThenAPictureAd() throws Exception {
		AdView first = new AdView(context);
		AdServerStub.awaitAd(first);
		// Child 1 is a row holding an image and then a column with the title and subtitle texts.
		ViewGroup row = (ViewGroup) first.getChildAt(1);
		assertNotNull(bitmapOf(row.getChildAt(0)));
		ViewGroup texts = (ViewGroup) row.getChildAt(1);
		assertEquals("Fly faster", ((TextView) texts.getChildAt(0)).getText().toString());
		assertEquals("Try the new ship", ((TextView) texts.getChildAt(1)).getText().toString());

		AdView second = new AdView(context);
		AdServerStub.awaitAd(second);
		assertNotNull(bitmapOf((AdPanel) second.getChildAt(0)));
	}

	@Test
	public void anErrorIsLoggedAndLeavesNoBanner() throws Exception {
		System.setProperty("momark.api",
				"http://127.0.0.1:" + server.getAddress().getPort() + "/missing");
		AdView view = new AdView(context);
		// Polls the log every 25 ms, for at most 400 × 25 = 10,000 ms, because the request
		// completes asynchronously.
		for (int i = 0; i < 400 && !logged(" AdView.onError 40014"); i++) {
			Thread.sleep(25);
		}
		// Runs the main looper's pending tasks, so that anything posted after the error has been
		// applied before the child count is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(logged(" AdView.onError 40014"));
		assertEquals(0, view.getChildCount());
	}

	/**
	 * Expects an ImageView holding a BitmapDrawable; any other view or drawable throws
	 * ClassCastException.
	 */
	private static Bitmap bitmapOf(View image) {
		return ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap();
	}

	private static boolean logged(String msg) {
		return ShadowLog.getLogs().stream().anyMatch(l -> l.msg.equals(msg));
	}
}
