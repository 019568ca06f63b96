/*
 * Builds the fixed cross-section profiles for the first level as SectionType objects kept in
 * public static fields. init fills each field by calling one private factory. Each factory lays
 * out parallel per-point arrays (x and y positions, texX integers, texY floats and finSeg flags)
 * and passes them, with a four-float colour, to the inherited buildST. Some factories then
 * override the diffuse, specular or ambient colour of the result. The fields stay null until init
 * has run, so it must be called before anything reads them.
 */
package net.brironix.turbofly.levels;

import net.brironix.turbofly.models.SectionType;
import net.brironix.turbofly.models.SectionTypesBuilder;

public class Level1 extends SectionTypesBuilder {	
	/**
	 * All eight fields start as null and get their objects only inside init; calling init again
	 * replaces each one with a newly built object.
	 */
	public static SectionType l1piste1 = null;
	public static SectionType l1piste1A = null;
	public static SectionType l1piste1A2 = null;
	public static SectionType l1piste2 = null;
	public static SectionType l1piste2M = null;
	public static SectionType l1tunnelMiddle1 = null;
	public static SectionType l1tunnelMiddle2 = null;
	public static SectionType l1tunnelDebut = null;
	
	/**
	 * Colours are four floats in red, green, blue, alpha order, each with alpha 1.0.
	 */
	public static float[] blue1 = {0.5f, 0.5f, 0.5f, 1.0f};
	public static float[] blue2 = {0.6392157f, 0.7411765f, 0.9098039f, 1.0f};
	/**
	 * Used as the fog colour by all five piste factories; each channel is a byte value over 255,
	 * for example 108/255 ≈ 0.4235 for red.
	 */
	public static float[] blue = {.42352942f, .47843137f, .60784316f, 1.0f};

	/**
	 * Holds no state of its own; everything the class builds lives in the static fields that init
	 * fills.
	 */
	public Level1() {
		super();
	}
	
	/**
	 * The factories read only their own local arrays and the shared colour constants, so the order
	 * of these assignments does not change the results.
	 */
	public static void init() {
        l1piste1 = getL1Piste1();
        l1piste1A = getL1Piste1A();
        l1piste1A2 = getL1Piste1A2();
        l1piste2 = getL1Piste2();
        l1piste2M = getL1Piste2M();
        l1tunnelMiddle1 = getTunelMiddle1();
        l1tunnelMiddle2 = getTunelMiddle2();
        l1tunnelDebut = getDebutTunnel();
    }

    /**
     * Builds the tunnel profile with a zero fog colour and black diffuse and specular.
     */
    private static SectionType getTunelMiddle1() {
        SectionType st;
        // The outline starts and ends at (0,0) and runs right, down to y = -2.8 between x = 2.5
        // and x = -2.5, then back up the left side as a mirror image. Several positions appear
        // twice in a row, for example (3.9,-0.9) at indices 5 and 6.
        double[] coordsX = {0.0, 2.5, 3.0, 3.0, 3.5, 3.9, 3.9, 3.3, 2.5, 2.5, 1.5, //
                0.0, -1.5, -2.5, -2.5, -3.3, -3.9, -3.9, -3.5, -3.0, -3.0, -2.5, 0.0};
        double[] coordsY = {0.0, 0.0, 0.0, -0.0, -0.9, -0.9, -0.9, -1.9, -2.8, -2.8, -2.8, //
                -2.8, -2.8, -2.8, -2.8, -1.9, -0.9, -0.9, -0.9, -0.0, 0.0, 0.0, 0.0};

        // Unlike the other factories, every texX value here is set explicitly, starting and ending
        // at 16 rather than the default 0.
        int[] texX = new int[]{16, 15, 14, 2, 3, 4, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 4, 3, 2, 14, 15, 16};
        // A flag of 1 sits on each point whose next point repeats its position, and on the final
        // point. At index 2, texX is 14 and the repeated point at index 3 carries texX 2, so the
        // flag marks where one run of values stops and the next begins.
        int[] finSeg = new int[coordsX.length];
        finSeg[2] = 1;
        finSeg[5] = 1;
        finSeg[8] = 1;
        finSeg[13] = 1;
        finSeg[16] = 1;
        finSeg[19] = 1;
        finSeg[22] = 1;
        // Every point gets texY 1.0; the loop covers one entry per texX value.
        float[] texY = new float[texX.length];
        for (int i = 0; i < texY.length; i++) {
            texY[i] = 1.0f;
        }
        // A zero colour array is passed in place of a fog colour, and the returned object is then
        // changed directly.
        st = buildST(coordsX, coordsY, texX, texY, finSeg, new float[]{0, 0, 0, 0});
        st.diffuse = SectionType.black;
        st.specular = SectionType.black;
        return st;
    }

    /**
     * Same positions and finSeg flags as getTunelMiddle1; only the texX values differ, and ambient
     * is also set to whiteambient.
     */
    private static SectionType getTunelMiddle2() {
        SectionType st;
        double[] coordsX = {0.0, 2.5, 3.0, 3.0, 3.5, 3.9, 3.9, 3.3, 2.5, 2.5, 1.5, //
                0.0, -1.5, -2.5, -2.5, -3.3, -3.9, -3.9, -3.5, -3.0, -3.0, -2.5, 0.0};
        double[] coordsY = {0.0, 0.0, 0.0, -0.0, -0.9, -0.9, -0.9, -1.9, -2.8, -2.8, -2.8, //
                -2.8, -2.8, -2.8, -2.8, -1.9, -0.9, -0.9, -0.9, -0.0, 0.0, 0.0, 0.0};

        // Java zero-fills new int arrays, so indices 0 and 22, the two (0,0) endpoints, keep texX
        // 0.
        int[] texX = new int[coordsX.length];
        texX[1] = 1;
        texX[2] = 2;
        texX[3] = 2;
        texX[4] = 3;
        texX[5] = 4;
        texX[6] = 7;
        texX[7] = 8;
        texX[8] = 7;
        texX[9] = 8;
        texX[10] = 7;
        texX[11] = 8;
        texX[12] = 7;
        texX[13] = 8;
        texX[14] = 7;
        texX[15] = 8;
        texX[16] = 7;
        texX[17] = 4;
        texX[18] = 3;
        texX[19] = 2;
        texX[20] = 2;
        texX[21] = 1;
        int[] finSeg = new int[coordsX.length];
        finSeg[2] = 1;
        finSeg[5] = 1;
        finSeg[8] = 1;
        finSeg[13] = 1;
        finSeg[16] = 1;
        finSeg[19] = 1;
        finSeg[22] = 1;
        float[] texY = new float[texX.length];
        for (int i = 0; i < texY.length; i++) {
            texY[i] = 1.0f;
        }
        st = buildST(coordsX, coordsY, texX, texY, finSeg, new float[]{0, 0, 0, 0});
        st.diffuse = SectionType.black;
        st.specular = SectionType.black;
        st.ambient = SectionType.whiteambient;
        return st;
    }

    /**
     * Builds the tunnel-entry profile: the tunnel outline plus eight extra two-point pairs, with
     * zero fog and black diffuse and specular.
     */
    private static SectionType getDebutTunnel() {
        SectionType st;

        // The first 21 points trace the tunnel loop with one fewer repeated point near the top
        // than in the middle profiles; indices 21 to 36 are eight pairs such as (-7.0,-2.8) to
        // (-8.0,-4.5).
        double[] coordsX = {0.0, 2.5, 3.0, 3.5, 3.9, 3.9, 3.3, 2.5, 2.5, 1.5, //
                0.0, -1.5, -2.5, -2.5, -3.3, -3.9, -3.9, -3.5, -3.0, -2.5, 0.0, //
                -7.0, -8.0, //
                7.0, 8.0, //
                -5.0, -7.0, //
                -4.56, -2.5, //
                4.56, 2.5, //
                5.0, 7.0, //
                -8.0, -8.0, //
                8.0, 8.0 //
        };
        double[] coordsY = {0.0, 0.0, -0.0, -0.9, -0.9, -0.9, -1.9, -2.8, -2.8, -2.8, //
                -2.8, -2.8, -2.8, -2.8, -1.9, -0.9, -0.9, -0.9, -0.0, 0.0, 0.0, //
                -2.8, -4.5, //
                -2.8, -4.5, //
                0.0, -2.8, //
                -0.0, -2.8, //
                -0.0, -2.8, //
                0.0, -2.8, //
                -4.5, -6.0, //
                -4.5, -6.0 //
        };

        int[] texX = new int[coordsX.length];
        texX[1] = 1;
        texX[2] = 2;
        texX[3] = 3;
        texX[4] = 4;
        texX[5] = 6;
        texX[6] = 7;
        texX[7] = 8;
        texX[8] = 6;
        texX[9] = 7;
        texX[10] = 6;
        texX[11] = 7;
        texX[12] = 6;
        texX[13] = 8;
        texX[14] = 7;
        texX[15] = 6;
        texX[16] = 4;
        texX[17] = 3;
        texX[18] = 2;
        texX[19] = 1;
        texX[21] = 4;
        texX[22] = 4;
        texX[23] = 5;
        texX[24] = 5;
        texX[25] = 4;
        texX[26] = 4;
        texX[27] = 5;
        texX[28] = 5;
        texX[29] = 4;
        texX[30] = 4;
        texX[31] = 5;
        texX[32] = 5;
        texX[33] = 10;
        texX[34] = 10;
        texX[35] = 12;
        texX[36] = 12;

        // The loop points all take 1.0; in each extra pair the first point takes 1.0 and the
        // second 0.0.
        float[] texY = {1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, //
            1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, //
            1.0f, 0.0f, //
            1.0f, 0.0f, //
            1.0f, 0.0f, //
            1.0f, 0.0f, //
            1.0f, 0.0f, //
            1.0f, 0.0f, //
            1.0f, 0.0f, //
            1.0f, 0.0f
        };

        // The flag array has 37 - 8 = 29 entries, so only indices 0 to 28 can be flagged. The
        // pairs at 21 to 28 are marked 2 then 3, and the last eight points (29 to 36) get no
        // entry.
        int[] finSeg = new int[coordsX.length - 8];
        finSeg[4] = 1;
        finSeg[7] = 1;
        finSeg[12] = 1;
        finSeg[15] = 1;
        finSeg[20] = 1;
        finSeg[21] = 2;
        finSeg[22] = 3;
        finSeg[23] = 2;
        finSeg[24] = 3;
        finSeg[25] = 2;
        finSeg[26] = 3;
        finSeg[27] = 2;
        finSeg[28] = 3;
        st = buildST(coordsX, coordsY, texX, texY, finSeg, new float[]{0, 0, 0, 0});
        st.diffuse = SectionType.black;
        st.specular = SectionType.black;
        return st;
    }

    /**
     * Builds the base open profile with the blue fog colour.
     */
    private static SectionType getL1Piste1() {
        SectionType st;

        // The outline runs from (0,0) out to (8.0,-4.5), jumps to the mirrored point (-8.0,-4.5)
        // and returns to (0,0), so the left half mirrors the right.
        double[] coordsX = {0.0, 2.5, 3.0, 3.5, 3.9, 3.9, 5.0, 8.0, -8.0, -5.0, -3.9, -3.9, -3.5, -3.0, -2.5, 0.0};

        double[] coordsY = {0.0, 0.0, 0.0, -0.9, -0.9, -0.5, 0.0, -4.5, -4.5, 0.0, -0.5, -0.9, -0.9, 0.0, 0.0, 0.0};

        int[] texX = new int[coordsX.length];
        texX[1] = 1;
        texX[2] = 2;
        texX[3] = 3;
        texX[4] = 4;
        texX[5] = 5;
        texX[6] = 6;
        texX[7] = 5;
        texX[8] = 5;
        texX[9] = 6;
        texX[10] = 5;
        texX[11] = 4;
        texX[12] = 3;
        texX[13] = 2;
        texX[14] = 1;

        // Only two flags are set here: index 7 closes the right half at (8.0,-4.5), and index 15
        // closes the left half back at the origin.
        int[] finSeg = new int[coordsX.length];
        finSeg[7] = 1;
        finSeg[15] = 1;

        float[] texY = {1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f};

        // The shared static array is passed as is, not a copy made here.
        float[] fogColor = blue;
        st = buildST(coordsX, coordsY, texX, texY, finSeg, fogColor);
        return st;
    }

    /**
     * Base profile of getL1Piste1 plus four vertical pairs at x = ±4 and ±6, each from y = -0.5
     * down to -4.0.
     */
    private static SectionType getL1Piste1A() {
        SectionType st;

        double[] coordsX = {0.0, 2.5, 3.0, 3.5, 3.9, 3.9, 5.0, 8.0, -8.0, -5.0, -3.9, -3.9, -3.5, -3.0, -2.5, 0.0, //
                4.0, 4.0, //
                6.0, 6.0, //
                -6.0, -6.0, //
                -4.0, -4.0 //
        };

        double[] coordsY = {0.0, 0.0, 0.0, -0.9, -0.9, -0.5, 0.0, -4.5, -4.5, 0.0, -0.5, -0.9, -0.9, 0.0, 0.0, 0.0, //
            -0.5, -4.0, //
            -0.5, -4.0, //
            -0.5, -4.0, //
            -0.5, -4.0 //
        };

        int[] texX = new int[coordsX.length];
        texX[1] = 1;
        texX[2] = 2;
        texX[3] = 3;
        texX[4] = 4;
        texX[5] = 5;
        texX[6] = 6;
        texX[7] = 5;
        texX[8] = 5;
        texX[9] = 6;
        texX[10] = 5;
        texX[11] = 4;
        texX[12] = 3;
        texX[13] = 2;
        texX[14] = 1;
        texX[16] = 9;
        texX[17] = 9;
        texX[18] = 10;
        texX[19] = 10;
        texX[20] = 8;
        texX[21] = 8;
        texX[22] = 9;
        texX[23] = 9;

        // The flag array has 24 - 4 = 20 entries. The pairs at 16-17 and 18-19 get 2 on the upper
        // point and 3 on the lower one, while points 20 to 23 fall outside the array.
        int[] finSeg = new int[coordsX.length - 4];
        finSeg[7] = 1;
        finSeg[15] = 1;
        finSeg[16] = 2;
        finSeg[17] = 3;
        finSeg[18] = 2;
        finSeg[19] = 3;

        float[] texY = {1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f,//
            1.0f, 0.0f, //
            1.0f, 0.0f, //
            1.0f, 0.0f, //
            1.0f, 0.0f};

        float[] fogColor = blue;
        st = buildST(coordsX, coordsY, texX, texY, finSeg, fogColor);
        return st;
    }


    /**
     * Same layout as getL1Piste1A, but the pairs sit at x = ±5 and ±7 and reach from y = -1.5 down
     * to -5.0, with texX values 8, 9, 9 and 10 per pair.
     */
    private static SectionType getL1Piste1A2() {
        SectionType st;

        double[] coordsX = {0.0, 2.5, 3.0, 3.5, 3.9, 3.9, 5.0, 8.0, -8.0, -5.0, -3.9, -3.9, -3.5, -3.0, -2.5, 0.0, //
                5.0, 5.0, //
                7.0, 7.0, //
                -7.0, -7.0, //
                -5.0, -5.0 //
        };

        double[] coordsY = {0.0, 0.0, 0.0, -0.9, -0.9, -0.5, 0.0, -4.5, -4.5, 0.0, -0.5, -0.9, -0.9, 0.0, 0.0, 0.0, //
            -1.5, -5.0, //
            -1.5, -5.0, //
            -1.5, -5.0, //
            -1.5, -5.0 //
        };

        int[] texX = new int[coordsX.length];
        texX[1] = 1;
        texX[2] = 2;
        texX[3] = 3;
        texX[4] = 4;
        texX[5] = 5;
        texX[6] = 6;
        texX[7] = 5;
        texX[8] = 5;
        texX[9] = 6;
        texX[10] = 5;
        texX[11] = 4;
        texX[12] = 3;
        texX[13] = 2;
        texX[14] = 1;
        texX[16] = 8;
        texX[17] = 8;
        texX[18] = 9;
        texX[19] = 9;
        texX[20] = 9;
        texX[21] = 9;
        texX[22] = 10;
        texX[23] = 10;

        int[] finSeg = new int[coordsX.length - 4];
        finSeg[7] = 1;
        finSeg[15] = 1;
        finSeg[16] = 2;
        finSeg[17] = 3;
        finSeg[18] = 2;
        finSeg[19] = 3;

        float[] texY = {1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f,//
            1.0f, 0.0f, //
            1.0f, 0.0f, //
            1.0f, 0.0f, //
            1.0f, 0.0f};

        float[] fogColor = blue;
        st = buildST(coordsX, coordsY, texX, texY, finSeg, fogColor);
        return st;
    }

    /**
     * Keeps the left half of getL1Piste1; the right side drops from (3.9,-0.9) to (3.9,-3.0) and
     * ends at (4.4,-4.0), not (8.0,-4.5).
     */
    private static SectionType getL1Piste2() {
        SectionType st;

        double[] coordsX = {0.0, 2.5, 3.0, 3.5, 3.9, 3.9, //
            3.9, 4.4, -8.0, -5.0, //
            -3.9, -3.9, -3.5, -3.0, -2.5, 0.0};

        // Indices 4 and 5 share the position (3.9,-0.9); texX changes from 4 to 12 there, which is
        // why index 4 is flagged.
        double[] coordsY = {0.0, 0.0, 0.0, -0.9, -0.9, -0.9, -3.0, -4.0, -4.5, 0.0, -0.5, -0.9, -0.9, 0.0, 0.0, 0.0};

        int[] texX = new int[coordsX.length];
        texX[1] = 1;
        texX[2] = 2;
        texX[3] = 3;
        texX[4] = 4;
        texX[5] = 12;
        texX[6] = 13;
        texX[7] = 12;
        texX[8] = 5;
        texX[9] = 6;
        texX[10] = 5;
        texX[11] = 4;
        texX[12] = 3;
        texX[13] = 2;
        texX[14] = 1;

        float[] texY = {1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f};

        // The flags at 4, 7 and 15 split the outline into three runs: up to the repeated point,
        // down the right side to (4.4,-4.0), and across and back to the origin.
        int[] finSeg = new int[coordsX.length];
        finSeg[4] = 1;
        finSeg[7] = 1;
        finSeg[15] = 1;

        float[] fogColor = blue;
        st = buildST(coordsX, coordsY, texX, texY, finSeg, fogColor);
        return st;
    }

    /**
     * Builds a mixed profile with blue fog, gray diffuse and black specular.
     */
    private static SectionType getL1Piste2M() {
        SectionType st;

        double[] coordsX = {0.0, 2.5, 3.0, 3.0, 3.5, 3.9, //
            3.9, 3.9, 0.0, -2.9, //
            -3.9, -8.0, -5.0, -3.9, -3.9, -3.5, -3.0, -3.0, -2.5, 0.0, //
            -3.9, -3.4, 4.4, 4.4, //
            -4.9, -3.9, -3.9, -2.9 //
        };

        // The first 20 points form the outline; the last eight are four pairs at heights -2.99,
        // -4.0 and 0.0.
        double[] coordsY = {0.0, 0.0, 0.0, 0.0, -0.9, -0.9, -0.9, -3.0, -3.0, -3.0, 0.0, -4.5, 0.0, -0.5, -0.9, -0.9, 0.0, 0.0, 0.0, 0.0, //
            -2.99, -4.0, -2.99, -4.0, 0.0, -2.99, 0.0, -2.99 //
        };

        int[] texX = {//
            16,
            15,
            14,
            2,
            3,
            4,
            12,
            13,
            14,
            13,
            14,
            5,
            6,
            5,
            4,
            3,
            2,
            14,
            15,
            16,
            13, //
            13, //
            14, //
            14, //
            13, //
            13, //
            14, //
            14 //
        };

        // In the first two extra pairs the upper point takes 1.0 and the lower 0.0; in the last
        // two pairs the order is reversed, with the point at y = 0.0 taking 0.0.
        float[] texY = {1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, //
            1.0f, 0.0f, //
            1.0f, 0.0f, //
            0.0f, 1.0f, //
            0.0f, 1.0f};

        // The array has 28 - 4 = 24 entries, so only the pairs at indices 20-21 and 22-23 receive
        // the 2 and 3 markers.
        int[] finSeg = new int[coordsX.length - 4];
        finSeg[2] = 1;
        finSeg[5] = 1;
        finSeg[10] = 1;
        finSeg[16] = 1;
        finSeg[19] = 1;

        finSeg[20] = 2;
        finSeg[21] = 3;
        finSeg[22] = 2;
        finSeg[23] = 3;

        float[] fogColor = blue;
        st = buildST(coordsX, coordsY, texX, texY, finSeg, fogColor);
        // Only this piste factory overrides a colour after building, replacing diffuse and
        // specular on the returned object.
        st.diffuse = SectionType.graydiffuse;
        st.specular = SectionType.black;
        return st;

    }
}
