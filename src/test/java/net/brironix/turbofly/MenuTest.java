/*
 * Drives the game's menu through StartTurboFly's row, touch, back and frames helpers, then checks
 * the screen reached, the values stored and the race that gets set up. Settings are checked twice,
 * once in memory and once after the statics are reset and the game is started again, so they must
 * come back from storage. The locked cases expect a dialog with the matching refusal text while
 * the view stays in the menu. The last test exercises the shared text cache and only needs to run
 * without throwing.
 */
package net.brironix.turbofly;

import static net.brironix.turbofly.StartTurboFly.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.io.IOException;

import org.junit.Test;

import net.brironix.tools.Brironix2D3D;
import net.brironix.tools.BrironixTools;
import net.brironix.tools.audio.RokonAudio;
import net.brironix.tools.audio.RokonMusic;
import net.brironix.tools.text.Text;
import net.brironix.turbofly.glsurface.GLSurfaceView;
import net.brironix.turbofly.levels.Tracks;

public class MenuTest extends GameCase {

	static int screen() {
		return GLSurfaceView.menu.getState();
	}

	@Test
	public void eachScreenOpensAndBackReturnsThenExits() {
		int[] opened = { Menu.CAREER, Menu.RACETYPE, Menu.SETTINGS, Menu.CREDITS };
		// Back from each sub-screen lands on MAIN without finishing the activity; only the back
		// pressed on MAIN itself finishes it.
		for (int r = 0; r < 4; r++) {
			row(r);
			assertEquals(opened[r], screen());
			back();
			assertEquals(Menu.MAIN, screen());
		}
		assertFalse(controller.get().isFinishing());
		back();
		assertTrue(controller.get().isFinishing());
	}

	@Test
	public void theLinkOpensTheBrowserAndExits() {
		// The point near the bottom right is expected to be the link: an http view intent is
		// started and the activity finishes.
		touch(700, 400);
		Intent i = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("http", i.getData().getScheme());
		assertTrue(controller.get().isFinishing());
	}

	@Test
	public void settingsAreSavedAtOnceAndReadAtTheNextStart() throws IOException {
		row(2);
		row(1); // cockpit view
		row(3); // low-end
		row(0); // sound, music, vibration
		row(0);
		row(1);
		row(2);
		back();
		// Rows 0 to 3 of the control dialog map to the stored controlMode2 values 0, -1, 1 and 2;
		// the default of 9 would show that the key was never written.
		int[] modes = { 0, -1, 1, 2 };
		for (int r = 0; r < 4; r++) {
			row(2);
			row(r);
			assertEquals(modes[r], BrironixTools.getIntValue("controlMode2", 9));
		}
		// The latest dialog's message is expected to be the four control texts joined in order.
		assertEquals(Messages.getString(R.string.MenuS166) + Messages.getString(R.string.MenuS167)
				+ Messages.getString(R.string.MenuS168) + Messages.getString(R.string.MenuS169), dialog());
		boolean[] set = { InGame.cockpitView, Brironix2D3D.LOW_END_DEVICE, RokonAudio.singleton.isMuted(),
				RokonMusic.musicOn, BrironixTools.vibrate };
		assertArrayEquals(new boolean[] { true, true, true, false, false }, set);
		// The statics are reset by hand before the second start, so the comparison shows that the
		// values come back from storage and not from this run.
		InGame.cockpitView = Brironix2D3D.LOW_END_DEVICE = RokonAudio.mute = false;
		RokonMusic.musicOn = BrironixTools.vibrate = true;
		InGame.controlMode = 0;
		start();
		assertArrayEquals(set, new boolean[] { InGame.cockpitView, Brironix2D3D.LOW_END_DEVICE,
				RokonAudio.mute, RokonMusic.musicOn, BrironixTools.vibrate });
		// Mode 2, the last one picked, is the one the second start restores.
		assertEquals(2, InGame.controlMode);
	}

	@Test
	public void careerRefusesALockedLevelAndRacesAnOpenOne() {
		row(0);
		touch(400, 240); // the next level, locked
		row(3);
		assertEquals(Messages.getString(R.string.MenuS162), dialog());
		assertEquals(Menu.CAREER, screen());
		touch(100, 240); // back to level 0
		// Setting another ship before confirming shows that the level imposes its own base ship.
		InGame.vaisseau = 3;
		row(3);
		assertEquals(Menu.VAISSEAUX, screen());
		assertEquals(Tracks.lvlBaseship[0], InGame.vaisseau);
		row(3);
		// frames(2) is also how GameCase gets a race loaded before its fields are read.
		frames(2);
		assertEquals(2, GLSurfaceView.state);
		assertEquals(Tracks.lvlType[0], InGame.mode);
		assertEquals(Tracks.lvlTrack[0], Tracks.currentTrack);
		// The environment comes from the level's track, not from the level index.
		assertEquals(Tracks.trackEnv[Tracks.lvlTrack[0]], InGame.circuitId);
		assertEquals(Tracks.lvlSpeed[0], Tracks.currentLvlSpeed, 0);
		assertEquals(InGame.PLAY, InGame.state);
	}

	@Test
	public void freeRaceRefusesLockedShipsAndTracks() {
		row(1);
		row(1); // pursuit
		assertEquals(Menu.VAISSEAUX, screen());
		touch(400, 240); // ship 1, locked
		row(3);
		assertEquals(Messages.getString(R.string.MenuS160), dialog());
		touch(100, 240);
		row(3);
		assertEquals(Menu.LEVELS, screen());
		touch(400, 240); // track 1, locked
		row(3);
		assertEquals(Messages.getString(R.string.MenuS164), dialog());
		// A refused track leaves the view in the menu.
		assertEquals(1, GLSurfaceView.state);
		touch(100, 240);
		row(3);
		frames(2);
		assertEquals(2, GLSurfaceView.state);
		assertEquals(InGame.PURSUIT, InGame.mode);
		// A pursuit is expected to run with two competitors.
		assertEquals(2, InGame.nbConcurrents);
	}

	/** Texts of two tables share one queue of 16: the oldest goes from the table it was made in. */
	@Test
	public void cachedTextsAreEvictedFromTheirOwnTable() {
		for (int i = 0; i < 16; i++)
			Text.prepare(gl, "text " + i, 20, Text.WHITE, 3);
		// Drawing into table 5 after filling the queue with 16 texts of table 3 forces an
		// eviction, and text 15 is drawn again afterwards; the test has no assertion and passes as
		// long as these draws do not throw.
		Text.draw(gl, "other", 0, 0, 20, Text.WHITE, 5);
		Text.draw(gl, "text 15", 0, 0, 20, Text.WHITE, 3);
	}
}
