/*
 * Plays whole races through the game's shared static state (InGame, Tracks, Menu, GLSurfaceView)
 * with the helpers inherited from GameCase, and checks steering per control mode, pickups, lap and
 * position counting, pursuit and infinite endings, stored best times, unlocks and pausing on
 * resume. Tests write InGame fields directly to jump to a race situation, then run frames, a touch
 * or a key so the game reacts to it. end() is the shared way to finish a race, and best() reads
 * what the menu shows afterwards.
 */
package net.brironix.turbofly;

import static net.brironix.turbofly.StartTurboFly.*;
import static org.junit.Assert.*;

import android.view.KeyEvent;
import android.view.MotionEvent;

import java.lang.reflect.Field;

import org.junit.Test;

import net.brironix.tools.BrironixTools;
import net.brironix.tools.audio.RokonMusic;
import net.brironix.turbofly.glsurface.GLSurfaceView;
import net.brironix.turbofly.levels.Tracks;
import net.brironix.turbofly.models.Piste;
import net.brironix.turbofly.models.Truc;
import net.brironix.turbofly.models.Vaisseau;

public class RaceTest extends GameCase {

	/** A race past its countdown. */
	static void racing(int type) {
		freeRace(type);
		// 110 frames carry the race past its countdown; StartTest sees the clock still below zero
		// before them.
		frames(110);
	}

	/** The player's lateral speed after a few frames. */
	static float steer() {
		frames(4);
		// Only the sign of vxb is checked: above zero steers right, below zero left.
		return InGame.player.vxb;
	}

	/**
	 * The touch at the screen centre after the result is set is what the later asserts rely on to
	 * get back to a menu.
	 */
	static void end(int state, int minute, int second) {
		InGame.state = state;
		InGame.finished = true;
		InGame.minute = minute;
		InGame.second = second;
		touch(400, 240);
	}

	/**
	 * lScore is private and static, so it is read by reflection with a null receiver.
	 */
	static String best() throws ReflectiveOperationException {
		Field f = Menu.class.getDeclaredField("lScore");
		f.setAccessible(true);
		return (String) f.get(null);
	}

	@Test
	public void tiltTouchAndKeysSteerByControlMode() {
		racing(0);
		tilt(25);
		assertTrue(steer() > 0);
		// A control mode of -1 turns the same 25 tilt into a steer the other way.
		InGame.controlMode = -1;
		tilt(25);
		assertTrue(steer() < 0);
		InGame.controlMode = 1;
		// The press is released before the mode changes, so it cannot steer in the keys check.
		press(MotionEvent.ACTION_DOWN, 700, 400);
		assertTrue(steer() > 0);
		press(MotionEvent.ACTION_UP, 700, 400);
		InGame.controlMode = 2;
		key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT);
		assertTrue(steer() < 0);
	}

	/** Puts the player, at rest, onto t, and runs two frames. */
	static void onto(Truc t) {
		// Zeroing mTz, x and vzb leaves the player still, on the centre line, at t's z, so the two
		// frames meet t.
		Vaisseau p = InGame.player;
		t.nowOnZ(p.z);
		p.mTz = p.x = p.vzb = 0;
		frames(2);
	}

	@Test
	public void pickupsBoostLapsAndPosition() {
		racing(0);
		Vaisseau p = InGame.player;
		onto(Piste.miss);
		assertNotEquals(Vaisseau.NONE, p.hasWeapon);
		// The touch at (700, 240) uses the weapon, which empties hasWeapon.
		touch(700, 240);
		assertEquals(Vaisseau.NONE, p.hasWeapon);
		onto(Piste.boost[0]);
		assertTrue(p.vzb > p.params[Vaisseau.VMAX] + 0.3f);
		// The player passes the line by one, and each other ship is put behind it, at
		// tailleCircuit - 5, - 6 and so on, so the player is first.
		p.nowOnZ(Piste.tailleCircuit + 1);
		for (int i = 0; i < InGame.nbConcurrents - 1; i++)
			InGame.concurrents[i].nowOnZ(Piste.tailleCircuit - 5 - i);
		frames(1);
		assertEquals(1, InGame.lapsDone);
		assertEquals(1, InGame.pos);
	}

	@Test
	public void pursuitAndInfiniteEndAsInGameSays() {
		racing(1);
		// In a pursuit, 40 ahead of the first rival is already a win.
		InGame.player.nowOnZ(InGame.concurrents[0].z + 40);
		frames(1);
		assertEquals(InGame.WIN, InGame.state);
		back();
		assertEquals(1, GLSurfaceView.state);
		back();
		back();
		racing(2);
		// An infinite race ends with negative lives, and still counts as WIN.
		InGame.player.vieRestante = -5;
		frames(1);
		assertTrue(InGame.gameOver);
		assertEquals(InGame.WIN, InGame.state);
	}

	@Test
	public void aCareerWinStoresTheBestAndUnlocksOneMoreOfEach() throws Exception {
		row(0);
		row(3);
		row(3);
		frames(2);
		end(InGame.WIN, 1, 15);
		// The 1:15 time is stored as 75 seconds under "best", the level's track, "m", and its
		// type.
		assertEquals(75, BrironixTools.getIntValue("best" + Tracks.lvlTrack[0] + "m" + Tracks.lvlType[0], -1));
		assertArrayEquals(new int[] { 2, 2, 2 },
				new int[] { Tracks.nbUnlocked, Tracks.nbShipUnlocked, Tracks.nbTrackUnlocked });
		assertEquals(1, GLSurfaceView.state);
		assertEquals(Menu.CAREER, GLSurfaceView.menu.getState());
		assertEquals("01:15", best());
	}

	@Test
	public void theBestIsOnlyReplacedByABetterOne() throws Exception {
		// A stored best of 60 seconds shows as "01:00"; a slower win and a loss leave it, and only
		// the 0:50 win replaces it.
		BrironixTools.setValue("best0m0", 60);
		freeRace(0);
		end(InGame.WIN, 1, 15);
		assertEquals("01:00", best());
		row(3);
		frames(2);
		end(InGame.LOSE, 0, 40);
		assertEquals("01:00", best());
		row(3);
		frames(2);
		end(InGame.WIN, 0, 50);
		assertEquals("00:50", best());
		assertEquals(Menu.LEVELS, GLSurfaceView.menu.getState());
	}

	@Test
	public void aLockStaysShutUntilItsLevelIsWon() throws Exception {
		Tracks.nbUnlocked = 4; // level 3, infinite, with ship 1
		Tracks.nbShipUnlocked = 2;
		row(0);
		row(3);
		row(3);
		frames(2);
		// A score equal to the level's target is kept as the best but unlocks nothing, so picking
		// the next row still shows the locked dialog; one point more raises nbUnlocked to 5.
		InGame.scoreInfini = Tracks.lvlScore[3];
		InGame.gameOver = true;
		end(InGame.WIN, 0, 0);
		assertEquals(String.valueOf(Tracks.lvlScore[3]), best());
		assertEquals(-1, BrironixTools.getIntValue("unlockedtracks", -1));
		touch(400, 240);
		row(3);
		assertEquals(Messages.getString(R.string.MenuS162), dialog());
		touch(100, 240);
		row(3);
		row(3);
		frames(2);
		InGame.scoreInfini = Tracks.lvlScore[3] + 1;
		end(InGame.WIN, 0, 0);
		assertEquals(5, Tracks.nbUnlocked);
	}

	@Test
	public void theMenusMusicPlaysAgainAfterTheActivityResumes() {
		controller.pause().resume();
		surface();
		assertTrue(RokonMusic.getMediaPlayer().isPlaying());
	}

	@Test
	public void aRaceComesBackPausedAfterTheActivityResumes() {
		racing(0);
		controller.pause().resume();
		surface();
		assertEquals(InGame.PAUSE, InGame.state);
		// While paused the player's z stays put for 10 frames, and the touch resumes play.
		int z = InGame.player.z;
		frames(10);
		assertEquals(z, InGame.player.z);
		touch(400, 240);
		frames(10);
		assertEquals(InGame.PLAY, InGame.state);
		assertTrue(InGame.player.z > z);
	}
}
