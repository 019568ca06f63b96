/*
 * Runs Main under Robolectric against the ad server stub, then prints the banner's ad kind, its
 * texts and the link a tap opens, stopping the stub whatever happens.
 */
package com.dorlavo.ad.sample;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlavo.momark.AdServerStub;
import com.dorlavo.momark.view.view.AdPanel;
import com.dorlavo.momark.view.view.AdView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the sample app against the ad server stand-in: Main with its banner, then prints what the
 * banner shows and the link that a tap on it opens. Run:
 * mvn -q test-compile surefire:test@sample -DsampleTest=StartSample
 */
@RunWith(RobolectricTestRunner.class)
public class StartSample {

	@Test
	public void start() throws Exception {
		HttpServer server = AdServerStub.start();
		try {
			Main main = Robolectric.buildActivity(Main.class).setup().get();
			ViewGroup content = main.findViewById(android.R.id.content);
			// The cast assumes the banner is the content view's last child; any other view there
			// throws ClassCastException.
			AdView banner = (AdView) content.getChildAt(content.getChildCount() - 1);
			AdServerStub.awaitAd(banner);
			// AdView adds children only in showAd, which runs only when no error was reported and
			// the ad was read.
			if (banner.getChildCount() == 0) {
				System.out.println("No ad shown (see the log).");
				return;
			}
			StringBuilder texts = new StringBuilder();
			collectTexts(banner, texts);
			// For a picture ad, showAd adds the AdPanel first; otherwise a plain image view comes
			// first.
			System.out.println("Ad type: " + (banner.getChildAt(0) instanceof AdPanel ? "picture"
					: "text and picture"));
			System.out.println("Texts:" + texts);
			banner.performClick();
			// Robolectric records the intent that the click listener starts instead of opening it,
			// so it can be read back here.
			Intent opened = shadowOf(main).getNextStartedActivity();
			System.out.println("A tap opens: " + opened.getDataString());
		} finally {
			server.stop(0);
		}
	}

	/**
	 * Each TextView adds a space and its quoted text in tree order, so a title A and a subtitle B
	 * give ' "A" "B"'.
	 */
	private static void collectTexts(View view, StringBuilder texts) {
		if (view instanceof TextView) {
			texts.append(" \"").append(((TextView) view).getText()).append('"');
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
