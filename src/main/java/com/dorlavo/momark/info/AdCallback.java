/*
 * Lets AdView receive download and parse failures as a DownloadError code.
 */
package com.dorlavo.momark.info;

import com.dorlavo.momark.info.data.DownloadError;

public interface AdCallback {
	void onError(DownloadError error);
}
