package net.brironix.turbofly;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES10;
import android.opengl.GLUtils;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A textured w x h quad in the 2D space of setMatrix2D (800x480, y down), drawn with its top-left
 * corner at (x, y). Its vertices follow the order of the shared texture coordinates that
 * setMatrix2D binds ((0,0), (0,1), (1,0), (1,1)), so each sprite's texture holds exactly its
 * image: a cell of a sheet is copied into a texture of its own.
 */
public class Sprite {
	/**
	 * 1 asks for the slide-in animation, which SpriteManager.animStep runs for the sprites given
	 * to handleAnim; 2 while sliding, 0 at rest.
	 */
	public int state;
	/**
	 * An array, as glGenTextures fills one.
	 */
	public int[] texture = new int[1];
	/** The sprite's own place, used by draw(gl) and drawSprite(gl). */
	int x, y;
	/** Vertical offset of the slide-in animation. */
	float slide;
	/**
	 * Kept for the slide-in, which starts h above the sprite's place.
	 */
	int h;
	private IntBuffer mVertexBuffer;

	/**
	 * A cell (srcX, srcY, srcW, srcH) of a sheet; its pixels are copied at once, so the sheet may
	 * be recycled afterwards.
	 */
	public Sprite(GL10 gl, int w, int h, Bitmap sheet, boolean alpha, int srcX, int srcY, int srcW, int srcH) {
		this(w, h);
		// When the cell is the whole sheet, createBitmap may return the sheet itself.
		Bitmap cell = Bitmap.createBitmap(sheet, srcX, srcY, srcW, srcH);
		load(cell);
		// Only a separate copy is recycled, so the caller's sheet stays usable.
		if (cell != sheet)
			cell.recycle();
	}

	/**
	 * Shares the texture textureName of another sprite.
	 */
	public Sprite(GL10 gl, int w, int h, int textureName, boolean alpha) {
		// Shares a texture, so destroy on either sprite deletes it for both.
		this(w, h);
		texture[0] = textureName;
	}

	public Sprite(GL10 gl, int w, int h, InputStream image) {
		this(gl, w, h, image, false);
	}

	/**
	 * An image from a stream. With alpha its transparency is kept (ARGB_8888); without, the
	 * opaque image is decoded as RGB_565.
	 */
	public Sprite(GL10 gl, int w, int h, InputStream image, boolean alpha) {
		this(w, h);
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// RGB_565 has no alpha channel, so it suits only opaque images.
		opts.inPreferredConfig = alpha ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
		Bitmap b = BitmapFactory.decodeStream(image, null, opts);
		load(b);
		// The pixels are in the texture now, so the bitmap can go.
		b.recycle();
	}

	private Sprite(int w, int h) {
		this.h = h;
		// 16.16 fixed point for GL_FIXED: 320 << 16 = 20971520 stands for 320.0. Sides must stay
		// below 32768 to fit an int.
		int[] coords = { 0, 0, 0, h << 16, w << 16, 0, w << 16, h << 16 };
		// 8 coordinates of 4 bytes each: 32 bytes.
		ByteBuffer vbb = ByteBuffer.allocateDirect(coords.length * 4);
		// GL reads the buffer in the platform's byte order.
		vbb.order(ByteOrder.nativeOrder());
		mVertexBuffer = vbb.asIntBuffer();
		mVertexBuffer.put(coords);
		// Rewound so GL reads from the first vertex.
		mVertexBuffer.position(0);
	}

	/**
	 * Uploads the bitmap into a new texture, with the same settings as Brironix2D3D.loadTexture.
	 */
	private void load(Bitmap b) {
		// Needs a current GL context on this thread.
		GLES10.glGenTextures(1, texture, 0);
		GLES10.glBindTexture(GL10.GL_TEXTURE_2D, texture[0]);
		GLES10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		GLES10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		// Clamping keeps linear filtering from mixing in pixels of the opposite edge.
		GLES10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
		GLES10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
		// MODULATE multiplies the texture by the current colour, so glColor tints or fades the
		// sprite.
		GLES10.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
		// Only level 0 is uploaded; the linear min filter uses no mipmaps.
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, b, 0);
	}

	public void destroy() {
		GLES10.glDeleteTextures(1, texture, 0);
	}

	/**
	 * Draws at the sprite's own place (0, 0 unless SpriteManager.create placed it), relative to
	 * the current matrix.
	 */
	public void draw(GL10 gl) {
		draw(gl, x, y);
	}

	/**
	 * Draws at its place shifted by the slide-in animation.
	 */
	public void drawSprite(GL10 gl) {
		// slide is negative while the sprite slides down, 0 at rest.
		draw(gl, x, y + slide);
	}

	public void draw(GL10 gl, float x, float y) {
		GLES10.glBindTexture(GL10.GL_TEXTURE_2D, texture[0]);
		GLES10.glVertexPointer(2, GL10.GL_FIXED, 0, mVertexBuffer);
		drawAgain(gl, x, y);
	}

	/**
	 * Draws again at x, y after a draw of this sprite, without binding its texture and vertices
	 * again.
	 */
	public void drawAgain(GL10 gl, float x, float y) {
		// Translated there and back, so the current matrix is the same after the draw.
		GLES10.glTranslatef(x, y, 0);
		GLES10.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		GLES10.glTranslatef(-x, -y, 0);
	}
}
