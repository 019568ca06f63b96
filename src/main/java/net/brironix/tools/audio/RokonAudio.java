package net.brironix.tools.audio;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

import java.io.IOException;

import net.brironix.tools.BrironixTools;

/**
 * The sound effects: one SoundPool, loaded from the assets of BrironixTools.activity. The
 * constructor makes the new instance the singleton. The mute state is the static mute, which
 * BrironixTools.init reads from the settings and SoundFile checks before playing.
 */
public class RokonAudio {
	/**
	 * Static, so muting holds for every instance and for SoundFile.
	 */
	public static boolean mute;
	public static RokonAudio singleton;
	/**
	 * At most 16 sounds play at once, on the music stream.
	 */
	private SoundPool soundPool = new SoundPool(16, AudioManager.STREAM_MUSIC, 0);
	/**
	 * Stays 1 within this class.
	 */
	private float masterVolume = 1;

	public RokonAudio() {
		// The newest instance replaces the singleton that AudioStream uses.
		singleton = this;
	}

	public SoundFile createSoundFile(String assetName) {
		try {
			// BrironixTools.activity must be set before the first sound is created.
			AssetFileDescriptor afd = BrironixTools.activity.getAssets().openFd(assetName);
			// SoundPool loads in the background; the id comes back at once, and the sound plays
			// only once loading is done.
			SoundFile sound = new SoundFile(soundPool.load(afd, 1));
			afd.close();
			return sound;
		} catch (IOException e) {
			// A missing asset surfaces as an unchecked exception.
			throw new RuntimeException(e);
		}
	}

	public float getMasterVolume() {
		return masterVolume;
	}

	public SoundPool getSoundPool() {
		return soundPool;
	}

	public boolean isMuted() {
		return mute;
	}

	public void mute() {
		mute = true;
	}

	public void unmute() {
		mute = false;
	}
}
