package com.dorlavo.momark.view.view;

import android.content.Context;
import android.widget.ImageView;

import com.dorlavo.momark.info.AdCallback;
import com.dorlavo.momark.util.DownloadBitmap;

import java.io.IOException;

/**
 * The view of a picture ad, which AdView shows with the ad's picture.
 */
public class AdPanel extends ImageView {

	public AdPanel(Context context, int index) {
		super(context);
	}

	/**
	 * Shows the GIF at url (its first picture).
	 */
	public void loadGif(int index, String url, AdCallback callback) throws IOException {
		// Only the first picture of the GIF is shown, as a still bitmap; IOException reaches the
		// caller.
		setImageBitmap(new DownloadBitmap().getBitmap(url, 6, callback));
	}
}
