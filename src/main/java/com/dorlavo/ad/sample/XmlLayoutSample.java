/*
 * Activity whose whole screen comes from the xml_layotu layout resource; it adds no views in code.
 */
package com.dorlavo.ad.sample;

import android.app.Activity;
import android.os.Bundle;

public class XmlLayoutSample extends Activity {



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xml_layotu);
	}
}
