package com.dorlavo.momark.view.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dorlavo.momark.AdManager;
import com.dorlavo.momark.info.AdCallback;
import com.dorlavo.momark.info.AdRequest;
import com.dorlavo.momark.info.AdViewHolder;
import com.dorlavo.momark.info.data.AdInitConfig;
import com.dorlavo.momark.info.data.DownloadError;
import com.dorlavo.momark.parse.ReturnInfoParser;
import com.dorlavo.momark.util.Constants;
import com.dorlavo.momark.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The ad banner. Off the UI thread it asks the endpoint for the init answer, sending the id and
 * secret that AdManager keeps, then asks Constants.RURL for an ad; ReturnInfoParser reads both.
 * On the UI thread it then shows the ad, and a tap opens the ad's link. An error reaches onError,
 * is logged, and leaves the banner empty. The system property momark.api, when set, replaces
 * AdInitConfig's endpoint.
 */
public class AdView extends FrameLayout implements AdCallback {

	/**
	 * One request per banner: filled by the parser on the request thread, read by showAd once
	 * posted to the UI thread.
	 */
	private final AdRequest request = new AdRequest();
	/**
	 * Stays null while all goes well; once set, the remaining steps are skipped.
	 */
	private DownloadError error;

	public AdView(Context context) {
		this(context, null);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Bound to the main looper, so showAd runs on the UI thread whichever thread built the
		// view.
		final Handler uiHandler = new Handler(Looper.getMainLooper());
		// Network access must stay off the UI thread; the ad is asked for once per AdView, at
		// construction.
		new Thread() {
			@Override
			public void run() {
				String api = System.getProperty("momark.api", new AdInitConfig().getApiUrl());
				// Set again by each init answer; one that can't be read leaves no ad to ask for.
				Constants.RURL = null;
				ReturnInfoParser.parseReturnInfo(getContext(), get(api + "?appid=" + AdManager.getAppId()
						+ "&secret=" + AdManager.getAppSecret()), Constants.TYPE_INIT, request, AdView.this);
				// The ad is asked for only when the init answer brought no error.
				if (error == null) {
					ReturnInfoParser.parseReturnInfo(getContext(), get(Constants.RURL),
							Constants.TYPE_AD, request, AdView.this);
				}
				if (error == null && !request.loading) {
					// Views may be added only on the UI thread.
					uiHandler.post(new Runnable() {
						public void run() {
							showAd();
						}
					});
				}
			}
		}.start();
	}

	/**
	 * Called on the request thread; a later error replaces an earlier one.
	 */
	public void onError(DownloadError error) {
		this.error = error;
		Logger.logInfo(" AdView.onError " + error.getCode());
	}

	/**
	 * The answer's text, or "" when it can't be had, which the parser reports as not JSON.
	 */
	private static String get(String url) {
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
			// Waits up to 15 s to connect.
			con.setConnectTimeout(15000);
			InputStream in = con.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			// The answer is decoded as UTF-8.
			return out.toString("UTF-8");
		} catch (IOException e) {
			Logger.logError(" AdView.get " + url, e);
			return "";
		}
	}

	private void showAd() {
		AdViewHolder holder = request.viewHolder;
		AdPanel panel = holder.getAdPanel();
		if (panel != null) {
			// A picture ad; a GIF is already in its panel.
			if (!request.adData.isGif()) {
				panel.setImageBitmap(holder.getBitmap2());
			}
			addView(panel);
		} else {
			// A text-and-picture ad: the bottom picture behind the icon, title, subtitle and the
			// right picture.
			holder.getImageView2().setImageBitmap(holder.getBitmap2());
			addView(holder.getImageView2());
			holder.getIconView().setImageBitmap(holder.getBitmap1());
			holder.getImageView3().setImageBitmap(holder.getBitmap3());
			LinearLayout texts = new LinearLayout(getContext());
			texts.setOrientation(LinearLayout.VERTICAL);
			texts.addView(holder.getTitleView());
			texts.addView(holder.getSubtitleView());
			LinearLayout row = new LinearLayout(getContext());
			row.addView(holder.getIconView());
			// Width 0 with weight 1 gives the texts all the room between the icon and the right
			// picture.
			row.addView(texts, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
			row.addView(holder.getImageView3());
			addView(row);
		}
		// Set only after the ad is shown, so an earlier tap opens nothing.
		setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				getContext().startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse(request.adData.getLink())));
			}
		});
	}
}
