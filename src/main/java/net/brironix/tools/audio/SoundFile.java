/*
 * Plays one loaded sound id through the sound pool held by RokonAudio.singleton, scaled by its
 * master volume, and starts nothing while RokonAudio.mute is set. A nonzero id from the pool is
 * wrapped in an AudioStream, and the most recent one is kept in audioStream.
 */
package net.brironix.tools.audio;

public class SoundFile {
	private AudioStream audioStream;

	private boolean res;

	private int result;

	private int id;

	public SoundFile(int soundId) {
		id = soundId;
	}

	public int getId() {
		return id;
	}

	public AudioStream play(boolean res) {
		if (RokonAudio.mute) {
			return null;
		}
		result = RokonAudio.singleton
				.getSoundPool()
				.play(id, RokonAudio.singleton.getMasterVolume(),
						RokonAudio.singleton.getMasterVolume(), 1, 0, 1);
		// A result of 0 means the pool started nothing, so null is returned instead of a stream.
		if (result != 0) {
			audioStream = new AudioStream(result, false,
					RokonAudio.singleton.getMasterVolume());
			return audioStream;
		}

		return null;
	}

	public int play(float volumeCoef) {
		return play(volumeCoef, 1f);
	}

	public int play(float volume, float speed) {
		// Returns the raw stream id, or 0 when muted; volume 0.5 with master 0.8 plays both
		// channels at 0.4.
		return RokonAudio.mute ? 0 : RokonAudio.singleton.getSoundPool()
				.play(id, RokonAudio.singleton.getMasterVolume() * volume,
						RokonAudio.singleton.getMasterVolume() * volume, 1, 0,
						speed);
	}

	public AudioStream playContinuous(float volumeCoef) {
		if (RokonAudio.mute) {
			return null;
		}
		int result = RokonAudio.singleton.getSoundPool().play(
				id,
				RokonAudio.singleton.getMasterVolume() * volumeCoef,
				RokonAudio.singleton.getMasterVolume() * volumeCoef, 0, -1, 1);
		if (result != 0) {
			// The stream records the scaled volume, whereas play(boolean) records the master
			// volume alone.
			audioStream = new AudioStream(result, true,
					RokonAudio.singleton.getMasterVolume() * volumeCoef);
			return audioStream;
		}

		return null;
	}

	public void unload() {
		res = RokonAudio.singleton.getSoundPool().unload(id);
	}
}
