/*
 * Wraps one SoundPool stream id, so that the stream's rate can be changed or the stream stopped
 * through RokonAudio's shared pool.
 */
package net.brironix.tools.audio;

/**
 * One playing stream of the shared SoundPool.
 */
public class AudioStream {
	private int streamId;

	AudioStream(int streamId, boolean loop, float volume) {
		this.streamId = streamId;
	}

	public void setRate(float rate) {
		RokonAudio.singleton.getSoundPool().setRate(streamId, rate);
	}

	public void stop() {
		RokonAudio.singleton.getSoundPool().stop(streamId);
	}
}
