/*
 * Follows the game from launch: the menu shows, a free race starts with its clock below zero, the
 * music plays at full left volume once the countdown frames are past, and then the clock and the
 * player's z advance with a position among the racers.
 */
package net.brironix.turbofly;

import static net.brironix.turbofly.StartTurboFly.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

import net.brironix.tools.Brironix2D3D;
import net.brironix.tools.audio.RokonMusic;
import net.brironix.turbofly.glsurface.GLSurfaceView;

public class StartTest extends GameCase {

	@Test
	public void splashThenMenuThenTheFirstRaceRuns() {
		assertEquals(1, GLSurfaceView.state);
		assertEquals(Menu.MAIN, GLSurfaceView.menu.getState());
		freeRace(0);
		assertEquals(2, GLSurfaceView.state);
		assertEquals(InGame.PLAY, InGame.state);
		assertTrue(InGame.second < 0);
		frames(110);
		assertEquals(1, shadowOf(RokonMusic.getMediaPlayer()).getLeftVolume(), 0);
		int z = InGame.player.z;
		frames(25);
		assertTrue(InGame.second >= 0);
		assertTrue(InGame.player.z > z);
		assertTrue(InGame.pos >= 1 && InGame.pos <= InGame.nbConcurrents);
		// A frame 1.5 s into the second counts one second and keeps the rest for the next.
		int second = InGame.second;
		// Moving the frame timer 1500 ms back makes the next frame see 1.5 s elapsed.
		Brironix2D3D.time = System.currentTimeMillis() - 1500;
		frames(1);
		assertEquals(second + 1, InGame.second);
		assertTrue(InGame.milli >= 500);
	}
}
