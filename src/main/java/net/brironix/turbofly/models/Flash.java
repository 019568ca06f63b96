/*
 * Builds flat textured flame quads on top of Model3D and draws them blended with face culling
 * turned off. Each constructor passes a null GL context to the base class and sets a scale. It
 * then writes four corners per flame with UVs from 0 to 64, adds two triangles per quad and calls
 * finishUp to rewind the buffers. At the 1024 texture scale, 64 becomes 65536, which is 1.0 in
 * 16.16 fixed point.
 */
package net.brironix.turbofly.models;

import android.opengl.GLES10;

import javax.microedition.khronos.opengles.GL10;

public class Flash extends Model3D {

	/**
	 * A single square flame centred on the offset. At 6144 per unit, the half-width 7 becomes
	 * 43008 in fixed point, about 0.66 units. The top edge sits at z -8 and the bottom at -11,
	 * which tilts the quad.
	 */
	public Flash(int decX, int decY, int decZ, int texture) {
		super(null, 4, 2, texture);

		int preXY = 64 * 1920;
		int scale2 = 7;

		int preZ = preXY;

		// 122880 / 20 gives 6144. The y factor is negative, so the stored y values are flipped.
		setScale(preXY / 20, -preXY / 20, preZ / 20, 1024, 1024);

		putPoint(-scale2 + decX, 2 + scale2 + decY, -8 + decZ, 0, 0);
		putPoint(+scale2 + decX, 2 + scale2 + decY, -8 + decZ, 64, 0);
		putPoint(-scale2 + decX, 2 - scale2 + decY, -11 + decZ, 0, 64);
		putPoint(+scale2 + decX, 2 - scale2 + decY, -11 + decZ, 64, 64);

		// Vertices 0 and 1 are the top corners and 2 and 3 the bottom ones. Both triangles share
		// the 2–1 diagonal.
		putTriangle(2, 1, 0);
		putTriangle(2, 3, 1);

		finishUp();
	}

	/**
	 * Same layout as the first constructor, but scaled by 122880 / 50 = 2457 (truncated from
	 * 2457.6). The quad is 16 wide, with its top 10 above the offset and its bottom 6 below.
	 */
	public Flash(int decX, int decY, int decZ, int texture, boolean missile) {

		super(null, 4, 2, texture);

		int preXY = 64 * 1920;
		int preZ = preXY;

		setScale(preXY / 50, -preXY / 50, preZ / 50, 1024, 1024);

		putPoint(-8 + decX, 10 + decY, -8 + decZ, 0, 0);
		putPoint(+8 + decX, 10 + decY, -8 + decZ, 64, 0);
		putPoint(-8 + decX, -6 + decY, -11 + decZ, 0, 64);
		putPoint(+8 + decX, -6 + decY, -11 + decZ, 64, 64);

		putTriangle(2, 1, 0);
		putTriangle(2, 3, 1);

		finishUp();
	}

	/**
	 * Deux flammes, à gauche et à droite
	 */
	public Flash(int texture) {
		// Eight points and four triangles: two quads side by side, centred at x -5 and x +5.
		super(null, 8, 4, texture);
		// données de dessin
		int preCount = 4;
		int preXY = 64 * 1920;
		int scale2 = 8, scale1 = 10;
		int decX = -5, decY = 1, decZ = -10;
		int preZ = preXY;

		// LEFT part
		setScale(preXY / 40, -preXY / 40, preZ / 40, 1024, 1024);
		// preCount shifts the triangle indices onto each quad's own vertices: 0 for the left quad,
		// 4 for the right.
		preCount = 0;
		putPoint(-scale2 + decX, scale1 + decY, -scale2 + decZ, 0, 0);
		putPoint(+scale2 + decX, scale1 + decY, -scale2 + decZ, 64, 0);
		putPoint(-scale2 + decX, -6 + decY, -scale2 - 3 + decZ, 0,
				64);
		putPoint(+scale2 + decX, -6 + decY, -scale2 - 3 + decZ, 64,
				64);

		putTriangle(2 + preCount, 1 + preCount, 0 + preCount);
		putTriangle(2 + preCount, 3 + preCount, 1 + preCount);

		// RIGHT part
		preCount = 4;

		// The z factor 122880 / 39.95 truncates to 3075 rather than 3072, so the right flame's
		// depth is scaled slightly differently from the left one.
		setScale(preXY / 40, -preXY / 40, (int) (preZ / 39.95), 1024, 1024);
		decX = +5;
		decY = 1;
		decZ = -10;
		putPoint(-scale2 + decX, scale1 + decY, -scale2 + decZ, 0, 0);
		putPoint(+scale2 + decX, scale1 + decY, -scale2 + decZ, 64, 0);
		putPoint(-scale2 + decX, -6 + decY, -scale2 - 3 + decZ, 0,
				64);
		putPoint(+scale2 + decX, -6 + decY, -scale2 - 3 + decZ, 64,
				64);

		putTriangle(2 + preCount, 1 + preCount, 0 + preCount);
		putTriangle(2 + preCount, 3 + preCount, 1 + preCount);

		finishUp();
	}

	/**
	 * Trois flammes : gauche, milieu et droite
	 */
	public Flash(int texture, boolean theOtherOne) {
		// Twelve points and six triangles: a small left flame, a middle flame at double scale and
		// a small right flame.
		super(null, 12, 6, texture);
		// données de dessin
		int preCount = 4;
		int preXY = 64 * 1920;
		int scale2;
		scale2 = 8;

		int decX = -9, decY = -7, decZ = -8, preZ;

		// flamme gauche
		setScale(preXY / 40, -preXY / 40, preZ = (preXY / 40), 1024, 1024);
		preCount = 0;
		putPoint(-scale2 + 1 + decX, 2 + scale2 - 1 + decY, -scale2 + -1 + decZ, 0,
				0);
		putPoint(+scale2 + -2 + decX, 2 + scale2 - 1 + decY,
				-scale2 + -1 + decZ, 64, 0);
		putPoint(-scale2 + 1 + decX, 2 - scale2 + 1 + decY, -scale2 + -1 + decZ, 0,
				64);
		putPoint(+scale2 + -2 + decX, 2 - scale2 + 1 + decY,
				-scale2 + -1 + decZ, 64, 64);

		putTriangle(2 + preCount, 1 + preCount, 0 + preCount);
		putTriangle(2 + preCount, 3 + preCount, 1 + preCount);

		// flamme du milieu
		setScale(preXY / 20, -preXY / 20, preZ = (preXY / 20), 1024, 1024);
		preCount = 4;
		decX = 0;
		decY = -2;
		decZ = -1;
		putPoint(-scale2 + 1 + decX, 2 + scale2 - 1 + decY, -scale2 + -2 + decZ,
				0, 0);
		putPoint(+scale2 + -1 + decX, 2 + scale2 - 1 + decY,
				-scale2 + -2 + decZ, 64, 0);
		putPoint(-scale2 + 1 + decX, 2 - scale2 + 1 + decY, -scale2 + -2 + decZ,
				0, 64);
		putPoint(+scale2 + -1 + decX, 2 - scale2 + 1 + decY,
				-scale2 + -2 + decZ, 64, 64);

		// flamme droite
		setScale(preXY / 40, -preXY / 40, preZ = (int) (preXY / 39.95), 1024,
				1024);
		// 8 is the right quad's first vertex. The middle quad's triangles below use preCount - 4 =
		// 4, after all points are written.
		preCount = 4 + 4;
		decX = 9;
		decY = -7;
		decZ = -8;
		putPoint(-scale2 + 2 + decX, 2 + scale2 - 1 + decY, -scale2 + -1 + decZ,
				0, 0);
		putPoint(+scale2 + -1 + decX, 2 + scale2 - 1 + decY,
				-scale2 + -1 + decZ, 64, 0);
		putPoint(-scale2 + 2 + decX, 2 - scale2 + 1 + decY, -scale2 + -1 + decZ,
				0, 64);
		putPoint(+scale2 + -1 + decX, 2 - scale2 + 1 + decY,
				-scale2 + -1 + decZ, 64, 64);

		// triangles du milieu puis de la droite
		putTriangle(2 + preCount - 4, 1 + preCount - 4, 0 + preCount - 4);
		putTriangle(2 + preCount - 4, 3 + preCount - 4, 1 + preCount - 4);
		putTriangle(2 + preCount, 1 + preCount, 0 + preCount);
		putTriangle(2 + preCount, 3 + preCount, 1 + preCount);

		finishUp();
	}

	@Override
	public void draw(GL10 gl) {
		// The GL_ONE source factor treats the texture colour as already multiplied by alpha.
		// Culling is off so the flat quad shows from both sides.
		GLES10.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		GLES10.glDisable(GL10.GL_CULL_FACE);

		super.draw(gl);

		// Restores culling and the usual alpha blend. These fixed values are set back whatever
		// state was in place before the call.
		GLES10.glEnable(GL10.GL_CULL_FACE);
		GLES10.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

	}

}
