package com.dorlavo.momark.info;

import com.dorlavo.momark.info.data.AdData;
import com.dorlavo.momark.info.data.AdDisplayInfo;

/**
 * What one banner asks for and gets back: ReturnInfoParser fills the display info from the init
 * answer, and the ad data and view holder from the ad, clearing loading once the ad is read.
 */
public class AdRequest {
	public AdData adData = new AdData();
	public AdDisplayInfo displayInfo = new AdDisplayInfo();
	/**
	 * AdView shows the ad only once this is false and no error was reported.
	 */
	public boolean loading = true;
	public AdViewHolder viewHolder = new AdViewHolder();
}
