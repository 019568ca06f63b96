/*
 * Resolves string resource ids through JumpyBall.instance, returning "!!" whenever the lookup
 * throws.
 */
package net.brironix.turbofly;

import android.app.Activity;

public class Messages {

	private static final Activity RESOURCE_BUNDLE = JumpyBall.instance;

	private Messages() {
	}

	public static String getString(int key) {
		String s = "!!";
		try {
			s = RESOURCE_BUNDLE.getString(key);
		} catch (Exception e) {

		}
		return s;
	}
}
