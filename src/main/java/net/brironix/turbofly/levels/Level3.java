package net.brironix.turbofly.levels;

import net.brironix.turbofly.models.SectionType;
import net.brironix.turbofly.models.SectionTypesBuilder;

/**
 * Open road of level 2: a slab with no side walls, so a ship that leaves it falls. Its edge at x
 * = ±3.4 is where Vaisseau counts the ship off the track.
 */
public class Level3 extends SectionTypesBuilder {
	/**
	 * All stay null until init has run.
	 */
	public static SectionType l3piste1 = null;
	public static SectionType l3piste1A = null;
	public static SectionType l3piste2 = null;
	public static SectionType l3piste2O = null;

	/**
	 * Fog colour, the same as the clear colour Piste sets for level 2.
	 */
	public static float[] grey = {149f / 255f, 149f / 255f, 178f / 255f, 1f};

	public static void init() {
		// Thin and thick slabs, each with two textures for its sides.
		l3piste1 = getSlab(0.6, 4);
		l3piste1A = getSlab(0.6, 12);
		l3piste2 = getSlab(1.2, 6);
		l3piste2O = getSlab(1.2, 14);
	}

	/**
	 * The profile runs from the centre out to the right edge, under the slab to the left edge and
	 * back to the centre; depth is the slab's thickness and texEdge the texture column of its
	 * sides.
	 */
	private static SectionType getSlab(double depth, int texEdge) {
		// Positive Y is below the road surface, so the edge bevels out to 3.4 at half depth. A
		// depth of 0.6 puts that point at (3.4, 0.3).
		double[] coordsX = {0.0, 3.0, 3.4, 3.0, -3.0, -3.4, -3.0, 0.0};
		double[] coordsY = {0.0, 0.0, depth / 2, depth, depth, depth / 2, 0.0, 0.0};
		// Column 8 is the centre line, 2 the road's edge, and texEdge and texEdge + 1 the slab's
		// side.
		int[] texX = {8, 2, texEdge, texEdge + 1, texEdge + 1, texEdge, 2, 8};
		float[] texY = {1, 1, 1, 1, 1, 1, 1, 1};
		// The last point only closes the profile, so its flag emits no quad.
		int[] finSeg = new int[coordsX.length];
		finSeg[7] = 1;
		return buildST(coordsX, coordsY, texX, texY, finSeg, grey);
	}
}
