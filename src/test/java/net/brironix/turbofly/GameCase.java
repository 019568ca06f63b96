package net.brironix.turbofly;

import static net.brironix.turbofly.StartTurboFly.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import java.io.IOException;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import net.brironix.turbofly.glsurface.GLSurfaceView;
import net.brironix.turbofly.levels.Tracks;

/**
 * Starts JumpyBall through StartTurboFly for each test, on the main menu. The game's statics
 * live on from one test to the next, so the ones the tests pick from are set first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
public abstract class GameCase {

	@Before
	public void startGame() throws IOException {
		// Set before start(), since values left by an earlier test would change what the menus
		// pick.
		InGame.vaisseau = 0;
		InGame.cockpitView = false;
		Tracks.currentTrack = 0;
		start();
		GLSurfaceView.menu.setState(Menu.MAIN);
	}

	/** A free race of type 0 (race), 1 (pursuit) or 2 (infinite), first ship, first track, loaded. */
	static void freeRace(int type) {
		// Free race, the race type, then confirm the ship and the track; two frames load the race.
		row(1);
		row(type);
		row(3);
		row(3);
		frames(2);
	}

	/** The message of the dialog shown last, or null. */
	static CharSequence dialog() {
		// Null when no dialog has been shown.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d == null ? null : shadowOf(d).getMessage();
	}
}
