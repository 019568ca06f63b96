package net.brironix.tools.audio;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

import net.brironix.tools.BrironixTools;

/**
 * The music: one MediaPlayer at a time, playing a file from the assets of
 * BrironixTools.activity. musicOn is the music setting.
 */
public class RokonMusic {
	public static boolean musicOn;
	/**
	 * At most one player: prepare releases the old one before making the next.
	 */
	private static MediaPlayer mediaPlayer;

	public static MediaPlayer getMediaPlayer() {
		return mediaPlayer;
	}

	/**
	 * Releases the current player, then leaves a new one prepared on the asset, not started.
	 */
	public static void prepare(String assetName, boolean loop) {
		stop();
		mediaPlayer = new MediaPlayer();
		try {
			AssetFileDescriptor afd = BrironixTools.activity.getAssets().openFd(assetName);
			// The offset and length pick the asset out of the file the descriptor opens.
			mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			// MediaPlayer needs the descriptor only during setDataSource, so it can be closed at
			// once.
			afd.close();
			mediaPlayer.setLooping(loop);
			// Synchronous: the caller waits until the player is ready.
			mediaPlayer.prepare();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Starts, or resumes, the prepared player, if there is one.
	 */
	public static void play() {
		if (mediaPlayer != null) {
			// After onPause this resumes where the music stopped.
			mediaPlayer.start();
		}
	}

	/**
	 * Plays the asset from its start, when the music is on.
	 */
	public static void play(String assetName, boolean loop) {
		// With the music off, nothing happens and the current player is left as it is.
		if (musicOn) {
			prepare(assetName, loop);
			play();
		}
	}

	public static void stop() {
		if (mediaPlayer != null) {
			// Set to null, so play() does nothing until the next prepare.
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * Pauses the music and keeps the player, so play() resumes it.
	 */
	public static void onPause() {
		// Paused only while playing, since pause is invalid in other player states.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
	}
}
