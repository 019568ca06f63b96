/*
 * Checks Tracks' level data against the models: each track's lines name real sequences and add up
 * past the lap length, its segments are long enough, and an AI ship laps it; each ship type starts
 * from its own copy of its default parameters; each level's fields are in range; and a segment
 * accepts a profile of the largest point count. Each test sets the context, builds section types
 * and static track data before any track or segment, and loads ships before making one, all on
 * GL10Stub's GL that does nothing.
 */
package net.brironix.turbofly.levels;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.brironix.tools.Brironix2D3D;
import net.brironix.tools.Vector3;
import net.brironix.turbofly.GL10Stub;
import net.brironix.turbofly.InGame;
import net.brironix.turbofly.models.Piste;
import net.brironix.turbofly.models.SectionType;
import net.brironix.turbofly.models.SectionTypesBuilder;
import net.brironix.turbofly.models.Segment;
import net.brironix.turbofly.models.Sequence;
import net.brironix.turbofly.models.Vaisseau;
import net.brironix.turbofly.models.VaisseauFactory;

@RunWith(RobolectricTestRunner.class)
public class TracksTest {

	/**
	 * Each track is built by Piste for its level, and an AI ship made by VaisseauFactory, steered
	 * as InGame steers it, drives a lap keeping off the walls.
	 */
	@Test
	public void everyTrackIsBuiltAndDriven() {
		Context ctx = RuntimeEnvironment.getApplication();
		GL10 gl = GL10Stub.create();
		Brironix2D3D.mContext = ctx;
		SectionTypesBuilder.init(gl);
		Piste.staticInit(gl);
		VaisseauFactory.loadShips(gl, ctx);
		// The player is far ahead, so the AI never fires at it.
		InGame.player = new Vaisseau();
		InGame.player.z = 100000;

		for (int t = 0; t < Tracks.nbTracks; t++) {
			Tracks.currentTrack = t;
			// The track must be built before its lines and segments are read.
			Piste.init(Tracks.trackEnv[t], gl);
			assertNotNull(ctx.getResources().openRawResource(Tracks.trackTexture[t]));
			int length = 0;
			// Rows of Piste.lines end at a row whose column 0 is -1; column 0 holds the row's
			// length and column 2 its sequence index.
			for (int l = 0; Piste.lines[l][0] != -1; l++) {
				int seq = (int) Piste.lines[l][2];
				assertTrue("track " + t + " line " + l, seq >= 0 && seq < Sequence.sequences.length);
				length += Piste.lines[l][0];
			}
			assertTrue(length > Piste.tailleCircuit);
			// Every z from 0 up to tailleCircuit inclusive is checked, so a segment whose two
			// points nearly meet fails here.
			for (int z = 0; z <= Piste.tailleCircuit; z++) {
				Segment s = Piste.getSegments(z);
				assertTrue("track " + t + " segment " + z, s.point1.distance(s.point2) > Segment.realSizeZ / 2);
			}

			// t % 5 cycles through ships 0 to 4, which are the SHIP types.
			Vaisseau ai = VaisseauFactory.makeShip(gl, t % 5);
			ai.params[Vaisseau.MANIABILITE_RETOUR_ANGLE] = 0.2f;
			ai.params[Vaisseau.MANIABILITE_RETOUR_POS] = 1.2f;
			// The loop stops at 2000 frames, well above the lap's roughly 1100, so a stuck ship
			// fails the lap assert instead of running forever; -5 * ai.x grows with distance from
			// the centre line and has the opposite sign, e.g. -10 at x = 2.
			ai.setZ(1);
			// 30 ms frames: a lap takes about 1100 of them.
			for (int f = 0; f < 2000 && ai.z < Piste.tailleCircuit; f++)
				ai.doPhysics(0, 90, -5 * ai.x, 0.3f);
			assertTrue("track " + t + " lap", ai.z >= Piste.tailleCircuit);
			// A wall costs a life once per segment.
			assertTrue("track " + t + " walls", ai.vieRestante >= 8);
		}
	}

	@Test
	public void shipsAndLevels() {
		Context ctx = RuntimeEnvironment.getApplication();
		GL10 gl = GL10Stub.create();
		Brironix2D3D.mContext = ctx;
		VaisseauFactory.loadShips(gl, ctx);
		// Ships 0 to 4 are SHIP, 5 is MISSILE1 and 6 is MINES; their params must equal the
		// defaults but be a separate array, so a change like the drive test's leaves the defaults
		// alone.
		for (int i = 0; i <= 6; i++) {
			Vaisseau v = VaisseauFactory.makeShip(gl, i);
			assertNotNull(v.model3d);
			assertNotNull(v.flash);
			assertArrayEquals(VaisseauFactory.defaultParams[i], v.params, 0f);
			assertNotSame(VaisseauFactory.defaultParams[i], v.params);
			assertEquals(i < 5 ? Vaisseau.SHIP : i == 5 ? Vaisseau.MISSILE1 : Vaisseau.MINES, v.type);
		}
		for (int l = 0; l < Tracks.nbLvls; l++) {
			assertTrue(Tracks.lvlTrack[l] < Tracks.nbTracks && Tracks.lvlType[l] <= 2 && Tracks.lvlBaseship[l] < 5);
			assertTrue(Tracks.lvlScore[l] > 0 && Tracks.lvlSpeed[l] > 0);
		}
	}

	/** A profile may hold up to Segment.MAX_NBPOINTS points; a segment is built of them all. */
	@Test
	public void aSegmentTakesAProfileOfEveryPointItMayHold() {
		GL10 gl = GL10Stub.create();
		Brironix2D3D.mContext = RuntimeEnvironment.getApplication();
		SectionTypesBuilder.init(gl);
		Piste.staticInit(gl);
		// x runs evenly from -3 to just below 3, e.g. -3, -1.5, 0, 1.5 for four points; the other
		// arrays are zeros, and one is a point shorter.
		int n = Segment.MAX_NBPOINTS;
		double[] x = new double[n];
		for (int i = 0; i < n; i++)
			x[i] = 6.0 * i / n - 3;
		SectionType st = SectionTypesBuilder.buildST(x, new double[n], new int[n], new float[n], new int[n - 1], null);
		Segment s = new Segment(gl);
		s.create(st, null, new Vector3(0, 0, 1), 0, 0, 0, 0, 0, 0, 0, 0, -1, 1, null);
		assertEquals(Segment.realSizeZ, s.point1.distance(s.point2), 1);
	}
}
