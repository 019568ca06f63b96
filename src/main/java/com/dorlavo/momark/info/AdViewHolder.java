/*
 * Mutable holder for the views and bitmaps of one loaded ad, which ReturnInfoParser fills while
 * parsing a response and which are read back through the getters. The panel, text views, image
 * views and three bitmaps are set one by one, along with a list and a map of per-image ImageViews.
 * clone is shallow, so a copy shares every view, bitmap, list and map with the original.
 */
package com.dorlavo.momark.info;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlavo.momark.view.view.AdPanel;

import java.util.List;
import java.util.Map;

public class AdViewHolder implements Cloneable {
	private AdPanel adPanel;
	private ImageView iconView;
	private TextView titleView;
	private Bitmap bitmap1;
	private Bitmap bitmap2;
	private Bitmap bitmap3;
	/**
	 * Keys are image URL strings and values are the ImageView created for that URL; a repeated URL
	 * keeps only the later view.
	 */
	private Map viewMap;
	/**
	 * Holds the ImageViews in the same order as the response's "con" entries.
	 */
	private java.util.List imageList;
	private TextView subtitleView;
	private ImageView imageView2;
	private ImageView imageView3;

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

	public void setAdPanel(AdPanel adPanel) {
		this.adPanel = adPanel;
	}

	public AdPanel getAdPanel() {
		return adPanel;
	}

	public void setBitmap3(Bitmap bitmap3) {
		this.bitmap3 = bitmap3;
	}

	public Bitmap getBitmap3() {
		return bitmap3;
	}

	public Bitmap getBitmap2() {
		return bitmap2;
	}

	public void setBitmap2(Bitmap bitmap2) {
		this.bitmap2 = bitmap2;
	}

	public Bitmap getBitmap1() {
		return bitmap1;
	}

	public void setBitmap1(Bitmap bitmap1) {
		this.bitmap1 = bitmap1;
	}

	public void setIconView(ImageView iconView) {
		this.iconView = iconView;
	}

	public ImageView getIconView() {
		return iconView;
	}

	public void setTitleView(TextView titleView) {
		this.titleView = titleView;
	}

	public TextView getTitleView() {
		return titleView;
	}

	public TextView getSubtitleView() {
		return subtitleView;
	}

	public void setImageView2(ImageView imageView2) {
		this.imageView2 = imageView2;
	}

	public void setImageView3(ImageView imageView3) {
		this.imageView3 = imageView3;
	}

	public void setSubtitleView(TextView subtitleView) {
		this.subtitleView = subtitleView;
	}

	public void setImageList(java.util.List imageList) {
		this.imageList = imageList;
	}

	public java.util.List getImageList() {
		return imageList;
	}

	public void setViewMap(java.util.Map viewMap) {
		this.viewMap = viewMap;
	}

	public ImageView getImageView2() {
		return imageView2;
	}

	public ImageView getImageView3() {
		return imageView3;
	}

}
