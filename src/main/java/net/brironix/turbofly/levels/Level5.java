package net.brironix.turbofly.levels;

import net.brironix.turbofly.models.SectionType;
import net.brironix.turbofly.models.SectionTypesBuilder;

/**
 * Night road of level 4: a walled road whose sections differ by the height of each wall, and
 * Level4's tunnel profiles under this level's fog.
 */
public class Level5 extends SectionTypesBuilder {
	/**
	 * All stay null until init has run.
	 */
	public static SectionType l5piste1 = null;
	public static SectionType l5piste1A = null;
	public static SectionType l5piste1A2 = null;
	public static SectionType l5piste2 = null;
	public static SectionType l5piste2M = null;
	public static SectionType l5piste3 = null;
	public static SectionType l5piste3Debut = null;
	public static SectionType l5piste4 = null;
	public static SectionType l5piste4Debut = null;
	public static SectionType l5tunnelDebut = null;
	public static SectionType l5tunnelMiddle1 = null;
	public static SectionType l5tunnelMiddle2 = null;

	public static float[] night = {20f / 255f, 12f / 255f, 40f / 255f, 1f};
	public static float[] tunnelFog = {0f, 0f, 0f, 0f};

	public static void init() {
		// Arguments are the right wall's height, then the left's: 1A raises the right wall and 1A2
		// the left.
		l5piste1 = getRoad(0.8, 0.8);
		l5piste1A = getRoad(1.6, 0.8);
		l5piste1A2 = getRoad(0.8, 1.6);
		// Ramp: the right wall climbs, as in Level1's piste 2.
		l5piste2 = getRoad(3.0, 0.8);
		l5piste2M = getRoad(3.0, 3.0);
		// Canyon, entered through a lower piece.
		l5piste3 = getRoad(2.6, 2.6);
		l5piste3Debut = getRoad(1.6, 1.6);
		// Low kerbs, entered through a normal piece.
		l5piste4 = getRoad(0.3, 0.3);
		l5piste4Debut = getRoad(0.8, 0.3);

		// Setting the fog after building gives these three pieces tunnelFog in place of the fog
		// they were built with.
		l5tunnelDebut = Level4.getTunnelDebut(2, 3);
		l5tunnelMiddle1 = Level4.getTunnel(2, 3);
		l5tunnelMiddle2 = Level4.getTunnel2(5, 6);
		l5tunnelDebut.setFog(tunnelFog);
		l5tunnelMiddle1.setFog(tunnelFog);
		l5tunnelMiddle2.setFog(tunnelFog);
	}

	/**
	 * Road from x -3 to 3 with a wall on each side, hR high on the right and hL on the left, each
	 * topped by a ledge out to ±6. Heights are profile units, negative Y being up.
	 */
	private static SectionType getRoad(double hR, double hL) {
		double[] coordsX = {0.0, 3.0, 3.0, 6.0, -6.0, -3.0, -3.0, 0.0};
		// For example, an hR of 3.0 raises the right wall to y -3.0 and runs its ledge from x 3 to
		// 6 at that height.
		double[] coordsY = {0.0, 0.0, -hR, -hR, -hL, -hL, 0.0, 0.0};
		// Column 8 is the centre line, 2 the road's edge, 4 the wall and 6 the ledge.
		int[] texX = {8, 2, 4, 6, 6, 4, 2, 8};
		float[] texY = {1, 1, 1, 1, 1, 1, 1, 1};
		// Flag 1 at 3 leaves the gap between the two ledges open; the one at 7 closes the profile.
		int[] finSeg = new int[coordsX.length];
		finSeg[3] = 1;
		finSeg[7] = 1;
		return buildST(coordsX, coordsY, texX, texY, finSeg, night);
	}
}
