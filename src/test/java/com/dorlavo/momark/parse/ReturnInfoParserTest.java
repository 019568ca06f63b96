/*
 * Feeds canned server answers from AdServerStub to ReturnInfoParser.parseReturnInfo and checks
 * what lands in an AdRequest and in Constants. Every parse sends reported error codes to errors,
 * so the tests can check both the exact codes and that good answers report none. A stub server
 * runs for each test, and its base URL is put into the canned answers so that the image URLs in
 * them resolve to the stub.
 */
package com.dorlavo.momark.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import com.dorlavo.momark.AdServerStub;
import com.dorlavo.momark.info.AdRequest;
import com.dorlavo.momark.info.AdViewHolder;
import com.dorlavo.momark.util.Constants;
import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReturnInfoParserTest {
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Filled by the error callback of every parse in a test; it starts empty for each test, since
	 * JUnit makes a new instance per test method.
	 */
	private final List<Integer> errors = new ArrayList<>();
	private HttpServer server;
	private String base;

	@Before
	public void startServer() throws Exception {
		server = AdServerStub.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private AdRequest parse(String answer, String type) {
		AdRequest request = new AdRequest();
		ReturnInfoParser.parseReturnInfo(context, answer, type, request, e -> errors.add(e.getCode()));
		return request;
	}

	@Test
	public void initAnswerSetsTheUrlsAndDisplayInfo() {
		AdRequest request = parse(AdServerStub.initAnswer(base), Constants.TYPE_INIT);
		// An init answer sets static fields in Constants, not only fields of the request.
		assertEquals(base + "/ad", Constants.RURL);
		assertEquals(3, Constants.CP);
		assertEquals(30, request.displayInfo.getDisplayTime());
		assertNotNull(request.displayInfo.getBitmap());
		assertTrue(errors.isEmpty());
	}

	@Test
	public void adsFillTheRequest() {
		AdRequest pic = parse(AdServerStub.picAd(base, "pic.png"), Constants.TYPE_AD);
		assertFalse(pic.loading);
		// A still picture fills bitmap2, while a GIF is drawn straight into the ad panel and
		// leaves bitmap2 null.
		assertFalse(pic.adData.isGif());
		assertNotNull(pic.viewHolder.getBitmap2());
		assertEquals(base + "/go/2", pic.adData.getLink());

		AdRequest gif = parse(AdServerStub.picAd(base, "anim.gif"), Constants.TYPE_AD);
		assertTrue(gif.adData.isGif());
		assertNull(gif.viewHolder.getBitmap2());
		assertNotNull(((BitmapDrawable) gif.viewHolder.getAdPanel().getDrawable()).getBitmap());

		AdRequest text = parse(AdServerStub.textPicAd(base), Constants.TYPE_AD);
		AdViewHolder holder = text.viewHolder;
		assertFalse(text.loading);
		// A text-and-picture ad has no ad panel; its two lines land in getImageUrls, and the
		// second one is shown as the subtitle.
		assertNull(holder.getAdPanel());
		assertEquals(Arrays.asList("Fly faster", "Try the new ship"), text.adData.getImageUrls());
		assertEquals("Try the new ship", holder.getSubtitleView().getText().toString());
		assertNotNull(holder.getBitmap1());
		assertNotNull(holder.getBitmap2());
		assertNotNull(holder.getBitmap3());
		assertEquals(1, holder.getImageList().size());
		assertTrue(errors.isEmpty());
	}

	@Test
	public void badAnswersReportTheirCode() {
		// Four bad answers, each expected to report exactly one code, in this order: non-JSON
		// text, an init answer holding only mt, and two ad answers holding only st and id.
		parse("<html>busy</html>", Constants.TYPE_AD);
		parse("{\"mt\":1}", Constants.TYPE_INIT);
		AdRequest pic = parse("{\"st\":1,\"id\":3}", Constants.TYPE_AD);
		parse("{\"st\":0,\"id\":4}", Constants.TYPE_AD);
		assertEquals(Arrays.asList(40014, 40005, 40006, 40007), errors);
		// The ad whose answer carried st 1 stays marked as loading.
		assertTrue(pic.loading);
	}
}
