/*
 * Keeps the game's settings in one static store of Android preferences private to the activity,
 * and plays the hit feedback. init must run first, because it sets the activity, the preferences
 * and the shared editor that every getter, setter and vibrate call uses. It loads the saved values
 * into the game's static flags and counters. Each setValue writes one key and commits it at once.
 */
package net.brironix.tools;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Vibrator;

import net.brironix.tools.audio.RokonAudio;
import net.brironix.tools.audio.RokonMusic;
import net.brironix.turbofly.InGame;
import net.brironix.turbofly.levels.Tracks;

public class BrironixTools {
	public static Activity activity;

	private static SharedPreferences settings;
	public static final String PREFS_NAME = "BrironixSettings";
	private static SharedPreferences.Editor editor;

	public static boolean getBooleanValue(String value, boolean defaultValue) {
		return settings.getBoolean(value, defaultValue);
	}

	public static int getIntValue(String value, int defaultValue) {
		return settings.getInt(value, defaultValue);
	}
	public static String getStringValue(String value, String defaultValue) {
		return settings.getString(value, defaultValue);
	}


	public static void setValue(String value, boolean b) {
		editor.putBoolean(value, b);
		editor.commit();
	}

	public static void setValue(String value, int b) {
		editor.putInt(value, b);
		editor.commit();

	}
	public static void setValue(String value, String b) {
		editor.putString(value, b);
		editor.commit();

	}

	public static void init(Activity act) {
		activity = act;
		settings = activity.getPreferences(Context.MODE_PRIVATE);
		editor = settings.edit();
		// Each unlock count is clamped to at least 1 and at most its track or ship limit. A stored
		// 0 becomes 1, and a stored value above Tracks.nbLvls becomes Tracks.nbLvls.
		Tracks.nbUnlocked = Math.min(Math.max(getIntValue(
				"unlockedtracks", 1), 1), Tracks.nbLvls);
		Tracks.nbShipUnlocked = Math.min(Math.max(getIntValue(
				"unlockedships", 1), 1), 5);
		Tracks.nbTrackUnlocked = Math.min(Math.max(getIntValue(
				"unlockedsolotracks", 1), 1),  Tracks.nbTracks);
		RokonMusic.musicOn= getBooleanValue("musicOn", true);
		RokonAudio.mute= !getBooleanValue("soundOn", true);
		Brironix2D3D.LOW_END_DEVICE=getBooleanValue("lowEnd", false);
		vibrate=getBooleanValue("vibrate", true);
		InGame.controlMode=getIntValue("controlMode2", 0);
		InGame.cockpitView=getBooleanValue("cockpitView", InGame.cockpitView);
		
	}

	public static void exit() {
		exit(5000);
	}

	public static void exit(long time) {
		activity.finish();
	}

	static long lastVib = 0;
	public static boolean vibrate=true;
	private static Vibrator vibrator;

	/**
	 * Does nothing once the game is finished or over. Otherwise the hit sound plays at most once a
	 * second, using slot 6 of mustDo, and the effect fields are reset on every call.
	 */
	public static void vibrate() {
		if (!InGame.finished &&       !InGame.gameOver) {
			if (InGame.mustDo(6, 1000))
				InGame.blam.play(1);
			InGame.effblam = 1;
			InGame.effblamx = 0;
			InGame.effblamy = 0;
			if (  vibrate) {
				// The Vibrator service is fetched the first time it is needed and then reused.
				if (vibrator == null) {
					vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
				}

				// Limits the 50 ms vibration to once per 1000 ms on its own timer, apart from the
				// sound's timer.
				if (System.currentTimeMillis() > lastVib + 1000) {
					vibrator.vibrate(50);
					lastVib = System.currentTimeMillis();
				}
			}
		}
	}
}
