/*
 * Mutable display settings plus a background view and bitmap, filled by ReturnInfoParser from an
 * init response. Each setter stores one response value. clone is shallow, so a copy shares the
 * ImageView and Bitmap with the original.
 */
package com.dorlavo.momark.info.data;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class AdDisplayInfo implements Cloneable {

	private ImageView imageView;

	private Bitmap bitmap;

	/**
	 * The init response's "rurl", "burl", "lurl" and "murl" values go into these four strings, in
	 * that order.
	 */
	private String imageUrl;

	private String clickUrl;

	private String description;

	private String iconUrl;

	/**
	 * Defaults to 1; replaced by the init response's "err" value.
	 */
	private int showMode = 1;

	private int displayTime;

	/**
	 * Receives "iu", while displayTime receives "it".
	 */
	private int timeout;

	/**
	 * Defaults to 3; replaced by the init response's "cp" value.
	 */
	private int maxRetry = 3;
	
	/**
	 * Receives the init response's "mt" value.
	 */
	private int layoutType;

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setImageView(ImageView imageView) {
		this.imageView = imageView;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public ImageView getImageView() {
		return imageView;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setClickUrl(String clickUrl) {
		this.clickUrl = clickUrl;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setMaxRetry(int maxRetry) {
		this.maxRetry = maxRetry;
	}

	public void setDisplayTime(int displayTime) {
		this.displayTime = displayTime;
	}

	public void setShowMode(int showMode) {
		this.showMode = showMode;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public int getDisplayTime() {
		return displayTime;
	}

	public int getShowMode() {
		return showMode;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
	
	public int getLayoutType() {
		return layoutType;
	}

	public void setLayoutType(int layoutType) {
		this.layoutType = layoutType;
	}


	@Override
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return o;
	}

}
