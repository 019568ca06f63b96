package com.dorlavo.momark.info.data;

/**
 * An error reported to an AdCallback; its code is one of the 400xx codes that the log lines name.
 */
public class DownloadError {
	/**
	 * One of the 400xx codes; AdView logs it in onError.
	 */
	private int code;

	public DownloadError(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
