/*
 * Mutable bean for one parsed ad, holding the numbers, strings and URL lists that ReturnInfoParser
 * reads from an ad response. clone is shallow, so a copy shares its three lists with the original.
 */
package com.dorlavo.momark.info.data;

import java.util.ArrayList;
import java.util.List;

public class AdData implements Cloneable {

	/**
	 * Starts at 1 until the parser stores the response's "err" value here.
	 */
	private int type = 1;



	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	private int index;

	public void setIndex(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}

	/**
	 * Filled from the response's "nx" value.
	 */
	private int slot;
	private String title;

	public void setSlot(int slot) {
		this.slot = slot;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContentUrls(List contentUrls) {
		this.contentUrls = contentUrls;
	}

	public String getTitle() {
		return title;
	}

	public int getSlot() {
		return slot;
	}

	/**
	 * Filled from the response's "st" value, which is 0 or 1 depending on the ad kind parsed.
	 */
	private int width;

	public void setWidth(int width) {
		this.width = width;
	}

	public int getWidth() {
		return width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	/**
	 * Filled from the response's "t" value.
	 */
	private int height;
	/**
	 * One picture URL for a single-picture ad; for a text-and-picture ad, the left, right and
	 * bottom URLs in that order.
	 */
	private List contentUrls;
	/**
	 * For text-and-picture ads, this holds the title text followed by the subtitle text.
	 */
	private List imageUrls;
	private String link;

	public void setLink(String link) {
		this.link = link;
	}

	public String getLink() {
		return link;
	}

	public List getImageUrls() {
		return imageUrls;
	}

	public void setImageUrls(List imageUrls) {
		this.imageUrls = imageUrls;
	}

	public int getHeight() {
		return height;
	}

	/**
	 * Starts empty, but setTags replaces the list outright; the parser stores the "con" image URLs
	 * here.
	 */
	private List tags = new ArrayList();



	public void setTags(List tags) {
		this.tags = tags;
	}

	private String adName;

	public String getAdName() {
		return adName;
	}

	public void setAdName(String adName) {
		this.adName = adName;
	}

	/**
	 * True when the picture URL's text after the last dot is "gif", ignoring case.
	 */
	private boolean gif;

	public void setGif(boolean gif) {
		this.gif = gif;
	}

	public boolean isGif() {
		return gif;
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
