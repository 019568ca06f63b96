package net.brironix.turbofly.models;

import android.opengl.GLES10;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Ombre : un rectangle texturé posé sous l'objet
 */
public class Ombre {

	/**
	 * Number of vertices in the strip.
	 */
	private int nbp;
	private IntBuffer mVertexBuffer;
	private ShortBuffer mIndexBuffer;
	private IntBuffer mTexBuffer;

	/**
	 * Taille du rectangle en unité Fixed
	 * 
	 * @param x largeur
	 * @param y profondeur
	 */
	public Ombre(int x, int y) {
		nbp = 4;

		// Y is fixed at -1024 (1/64 unit below). Depth runs from -y/2 to y, not symmetrically.
		int[] coords = { -x / 2, -1024, -y / 2, x / 2, -1024, -y / 2,
				-x / 2, -1024, y, x / 2, -1024, y };

		// Not used by draw, which reads the vertices in order as a strip.
		short[] index = { 0, 1, 2, 3 };

		ByteBuffer vbb = ByteBuffer.allocateDirect(coords.length * 4);
		vbb.order(ByteOrder.nativeOrder());

		mVertexBuffer = vbb.asIntBuffer();
		mVertexBuffer.put(coords);
		mVertexBuffer.position(0);

		ByteBuffer cbsb = ByteBuffer.allocateDirect(index.length * 2);
		cbsb.order(ByteOrder.nativeOrder());
		mIndexBuffer = cbsb.asShortBuffer();
		mIndexBuffer.put(index);
		mIndexBuffer.position(0);

		ByteBuffer vbbt = ByteBuffer.allocateDirect(nbp * 2 * 4);
		vbbt.order(ByteOrder.nativeOrder());

		// les données de texture, en UV
		mTexBuffer = vbbt.asIntBuffer();
		// chaque point (4)
		// ---------------( 2)
		// ===================
		// TOTAL: 8
		// x0 , y0
		mTexBuffer.put(0 * 64 * 1024);
		mTexBuffer.put(0 * 64 * 1024);
		// x1 , y1
		mTexBuffer.put(0 * 64 * 1024);
		mTexBuffer.put(1 * 64 * 1024);
		// x2 , y2
		mTexBuffer.put(1 * 64 * 1024);
		mTexBuffer.put(0 * 64 * 1024);
		// x3 , y3
		mTexBuffer.put(1 * 64 * 1024);
		mTexBuffer.put(1 * 64 * 1024);

		mTexBuffer.position(0);

	}

	public void draw(GL10 gl) {
		GLES10.glFrontFace(GL10.GL_CCW);
		// load points array & draw the object
		GLES10.glVertexPointer(3, GL10.GL_FIXED, 0, mVertexBuffer);

		GLES10.glEnable(GL10.GL_TEXTURE_2D);
		GLES10.glTexCoordPointer(2, GL10.GL_FIXED, 0, mTexBuffer);

		// Four strip vertices make two triangles covering the rectangle. No blending or culling
		// state is changed here.
		GLES10.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, nbp);
	}

}
