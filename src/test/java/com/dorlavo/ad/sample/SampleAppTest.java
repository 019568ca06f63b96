/*
 * Runs the two sample activities under Robolectric against a local ad server stub and checks that
 * each ends up showing a loaded banner. A stub server is started before every test and stopped
 * after it. The Main test also checks the banner's placement, and that a click launches a view
 * intent for the ad's link.
 */
package com.dorlavo.ad.sample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dorlavo.momark.AdServerStub;
import com.dorlavo.momark.view.view.AdView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SampleAppTest {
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
	public void mainShowsTheAdAtTheBottomAndATapOpensItsLink() throws Exception {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		ViewGroup content = main.findViewById(android.R.id.content);
		// The banner is taken to be the last child of the content frame, so the test relies on it
		// being added after the activity's own layout.
		AdView banner = (AdView) content.getChildAt(content.getChildCount() - 1);
		assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
		// Children are checked only after awaitAd, since the banner fills in once the ad has
		// arrived.
		AdServerStub.awaitAd(banner);
		assertTrue(banner.getChildCount() > 0);

		banner.performClick();
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		// The link must point at the stub's own port, path /go/1.
		assertEquals("http://127.0.0.1:" + server.getAddress().getPort() + "/go/1",
				opened.getDataString());
	}

	@Test
	public void xmlLayoutSampleShowsTheAdFromItsLayout() throws Exception {
		XmlLayoutSample sample = Robolectric.buildActivity(XmlLayoutSample.class).setup().get();
		AdView banner = sample.findViewById(R.id.adView);
		AdServerStub.awaitAd(banner);
		assertTrue(banner.getChildCount() > 0);
	}
}
