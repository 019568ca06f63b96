/*
 * Shows a toast on creation, then lays an AdView banner over the bottom of the activity's content.
 * No layout is set first, so the banner is the only content view.
 */
package com.dorlavo.ad.sample;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.dorlavo.momark.view.view.AdView;

public class Main extends Activity {

	private Context mContext; 
	
	private AdView dorlavoAdView= null;
	
	/**
	 * Static, so it keeps the most recent instance reachable after that activity is destroyed,
	 * until the next onCreate replaces it.
	 */
	private static Main gMain=null; 

	@Override
	public void onCreate(final Bundle paramBundle) {
		Toast.makeText(this, "Released by sample_user", Toast.LENGTH_LONG).show();
		super.onCreate(paramBundle);
		
		this.mContext=this;
		
		this.gMain=this;
		
		addAdView();
		
	}

	
	/**
	 * Adds the banner only once per activity; a second call finds dorlavoAdView set and does
	 * nothing.
	 */
	public void addAdView(){
		if (dorlavoAdView == null) {
			dorlavoAdView = new AdView(this);
			// Width wraps the banner's content; the height is a fixed 40, which LayoutParams reads
			// as pixels.
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT, 40);
			params.bottomMargin = 0;
			params.gravity = Gravity.BOTTOM;
			addContentView(dorlavoAdView, params);
		}
	}
}
