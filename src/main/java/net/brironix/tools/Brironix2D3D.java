package net.brironix.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES10;
import android.opengl.GLU;
import android.opengl.GLUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

import net.brironix.tools.text.Text;
import net.brironix.turbofly.R;
import net.brironix.turbofly.Sprite;
import net.brironix.turbofly.SpriteManager;
import net.brironix.turbofly.glsurface.Renderer;

public abstract class Brironix2D3D extends Renderer {
	public static GL10 gl;
	private static final int VERTS = 4;
	public static float width2D = 800;
	public static float height2D = 480;
	public static float width, height;
	public static float delta;
	/**
	 * One timestamp slot per id for mustDo, so ids must be in 0..31.
	 */
	public static long[] lastDone = new long[32];
	public static boolean LOW_END_DEVICE = false;

	/**
	 * Rate limiter: returns true and records the time only if more than milliBeforeDoingAgain ms
	 * have passed since the last true for this id.
	 */
	public static boolean mustDo(int id, long milliBeforeDoingAgain) {
		long now = System.currentTimeMillis();
		if (now > lastDone[id] + milliBeforeDoingAgain) {
			lastDone[id] = now;
			return true;
		} else {
			return false;
		}

	}

	public void surfaceCreated(GL10 gl, Context co) {
		// Resets every rate limiter so the first mustDo call after a new surface always fires.
		for (int i = 0; i < 32; i++) {
			lastDone[i] = 0;
		}
		GLES10.glDisable(GL10.GL_DITHER);
		/* Set so the rendering doesn't get distorted */
		GLES10.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_FASTEST);

		/* Define the background colour */
		GLES10.glClearColor(0f, 0f, 0f, 0f); // Set to onScreen colour

		/* Some GL settings */
		GLES10.glEnable(GL10.GL_CULL_FACE);
		GLES10.glShadeModel(GL10.GL_SMOOTH); // Will determine how to draw the shape
											// faces in between points

		GLES10.glDisable(GL10.GL_DEPTH_TEST);
		GLES10.glDepthFunc(GL10.GL_LEQUAL);

		/* Enable texture for background image */
		GLES10.glEnable(GL10.GL_TEXTURE_2D);

		sprites = new SpriteManager(gl, co);
		Brironix2D3D.gl=gl;
		// Eleven sprites: digits 0-9 taken as 16x16 cells along the top row of the numbers bitmap,
		// plus a last cell that drawTime draws as the separator.
		mNumbers = new Sprite[11];
		Bitmap themap = BitmapFactory.decodeStream(co.getResources()
				.openRawResource(R.drawable.numbers));
		for (int i = 0; i < mNumbers.length; i++) {
			mNumbers[i] = new Sprite(gl, 24, 24, themap, true, i * 16, 0, 16,
					16);
		}
		final float[] textures = new float[] {
				0
				, 0
						,

				0,
				1
				,

				1,
				0
				,
				1,
				1 };
		ByteBuffer tbb = ByteBuffer.allocateDirect(textures.length * 4);
		tbb.order(ByteOrder.nativeOrder());
		// Texture coordinates are fixed point (GL_FIXED), so 65536 is 1.0. The float array above
		// holds the same four corners but is used only to size the buffer.
		mTexBuffer = tbb.asIntBuffer();
		mTexBuffer.put(0);
		mTexBuffer.put(0);
		mTexBuffer.put(0);
		mTexBuffer.put(65536);
		mTexBuffer.put(65536);
		mTexBuffer.put(0);
		mTexBuffer.put(65536);
		mTexBuffer.put(65536);
		mTexBuffer.position(0);

		mContext = co;
		// GL10 fog
		float FOG_VALUE = 0.015f;
		int FOG_START = 10;

		// Use common fog color but add an alpha for the fogging effect
		float[] fogColor = { (float) 0xa3 / 0xff,
				(float) 0xbd / 0xff, (float) 0xe9 / 0xff, 0.0f };
		GLES10.glFogfv(GL10.GL_FOG_COLOR, fogColor, 0);

		// Enable alphablending and pass it onto texture unit through color
		GLES10.glEnable(GL10.GL_BLEND);
		GLES10.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		// Enable fogging
		if (!LOW_END_DEVICE)
			GLES10.glEnable(GL10.GL_FOG);
		// Specifies the start distance for the fog
		GLES10.glFogf(GL10.GL_FOG_START, FOG_START);

		// Exponential squared fog with a density value
		GLES10.glFogx(GL10.GL_FOG_MODE, GL10.GL_EXP2);
		GLES10.glFogf(GL10.GL_FOG_DENSITY, FOG_VALUE);

		GLES10.glHint(GL10.GL_FOG_HINT, GL10.GL_DONT_CARE);

		GLES10.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		GLES10.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

	}

	/**
	 * Switches to a top-left-origin orthographic 800x480 space for sprites, with y growing
	 * downward, and turns fog off so the HUD is not fogged.
	 */
	public void setMatrix2D(GL10 gl) {

		/* Replace the current matrix with the identity matrix */
		GLES10.glLoadIdentity();

		GLES10.glMatrixMode(GL10.GL_PROJECTION);
		GLES10.glLoadIdentity();
		GLU.gluOrtho2D(gl, 0, width2D, height2D, 0);

		GLES10.glMatrixMode(GL10.GL_MODELVIEW);
		GLES10.glFrontFace(GL10.GL_CCW); // Front face in counter-clockwise
									// orientation

		/* Enable texturing again for sprites */
		GLES10.glEnable(GL10.GL_TEXTURE_2D);

		// The shared quad texture coordinates must be bound before any sprite draw that relies on
		// them.
		GLES10.glTexCoordPointer(2, GL10.GL_FIXED, 0, mTexBuffer);

		GLES10.glEnable(GL10.GL_BLEND); // Enable alphablending and pass it onto
									// texture unit through color
		GLES10.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		GLES10.glDisable(GL10.GL_FOG);
	}

	/**
	 * 90 degree field of view with near 0.5 and far 150. Fog is re-enabled unless on a low-end
	 * device, undoing setMatrix2D.
	 */
	public void setMatrix3D(GL10 gl) {
		// Replace the current matrix with the identity matrix
		GLES10.glLoadIdentity();

		float ratio = width / height;
		GLES10.glMatrixMode(GL10.GL_PROJECTION);
		GLES10.glLoadIdentity();
		GLU.gluPerspective(gl, 90.0f, ratio, 0.5f, 150.f);

		GLES10.glMatrixMode(GL10.GL_MODELVIEW);

		if (!LOW_END_DEVICE)
			GLES10.glEnable(GL10.GL_FOG);

	}

	public void initGL(GL10 gl) {
		/* Disable lighting */
		GLES10.glDisable(GL10.GL_LIGHTING);

		/* Clear the screen buffer */
		GLES10.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

	}

	// ===========================================================
	// Fields
	// ===========================================================
	private static IntBuffer mTexBuffer;
	private Sprite[] mNumbers;

	// ===========================================================
	// Constructors
	// ===========================================================
	public Brironix2D3D() {

	}

	// ===========================================================
	// Methods
	// ===========================================================
	/**
	 * glDescribes what should be done when the size of the surface changes
	 * (such as display orietation change) or when a display is initialized the
	 * first time.
	 * 
	 * @param gl
	 *            to keep compatibility with the standard Renderer.
	 */
	@Override
	public void sizeChanged(GL10 gl, int w, int h) {
		GLES10.glViewport(0, 0, w, h);

		width = w;
		height = h;
		float ratio = (float) w / h;
		GLES10.glMatrixMode(GL10.GL_PROJECTION); // Select projection
		GLES10.glLoadIdentity(); // Reset the matrix
		GLES10.glFrustumf(-ratio, ratio, -1, 1, 1, 150); // Calculate the aspect
														// ratio of the window

	}

	public static int lfps = 0, fps = 0;
	public static long time = System.currentTimeMillis(), timec = System
			.currentTimeMillis();
	public static int minute = 0, second = 0;
	public static long milli = 0;
	public static int minFT = 1000, maxFT = 0;
	private static boolean animation = false;
	public static long tps = 0;
	public static long globalTime = 0;

	/**
	 * Frame timing: tps is the frame time clamped to 0..100 ms, and delta scales it to 0..1, so 40
	 * ms gives delta 0.4. The clamp keeps a long pause or a clock jump from making one huge step.
	 */
	public void time() {
		tps = System.currentTimeMillis() - timec;
		if (tps > 100) {
			tps = 100;
		}
		if(tps<0)tps=0;
		delta = Math.min(tps, 100) / 100f;
		globalTime += tps;
		timec = System.currentTimeMillis();
		// Advances the one-second window by 1000 ms. If still more than a second behind after a
		// stall, it snaps to now rather than counting several seconds.
		if (timec - time > 1000) {

			time = time + 1000;
			if (timec - time > 1000) {
				time = timec;
			}
			lfps = fps;
			fps = 0;
			second++;
			// Carry into minutes when seconds reach 60; minutes are never wrapped.
			minute += second >= 60 ? 1 : 0;
			second = second % 60;
			minFT = 1000;
			maxFT = 0;
		}
		fps++;
		milli = timec - time;
		minFT = (int) Math.min(minFT, tps);
		maxFT = (int) Math.max(maxFT, tps);
		if (animation) {
			sprites.animStep(delta);
		}
	}

	public static SpriteManager sprites;
	public static Context mContext;

	/**
	 * Draws MM:SS with the number sprites. The final translate undoes the x, y offset and the
	 * 23+17+15+23 steps, leaving the matrix as it was.
	 */
	public void drawTime(int minute, int second, int x, int y) {

		GLES10.glTranslatef(x, y, 0);
		// minute must be 0..99 here, or the tens digit indexes past the digit sprites.
		mNumbers[(minute - minute % 10) / 10].draw(gl);
		GLES10.glTranslatef(23, 0, 0);
		mNumbers[minute % 10].draw(gl);
		GLES10.glTranslatef(17, 0, 0);
		mNumbers[mNumbers.length - 1].draw(gl);
		GLES10.glTranslatef(15, 0, 0);
		mNumbers[(second - second % 10) / 10].draw(gl);
		GLES10.glTranslatef(23, 0, 0);
		mNumbers[second % 10].draw(gl);
		GLES10.glTranslatef(-x - 46 - 15 - 17, -y, 0);
	}

	/**
	 * Right-aligned digits drawn from least significant, moving left 23 units each. Exactly
	 * nbDigits are shown, with leading zeros and higher digits dropped: 1234 with 3 digits shows
	 * "234".
	 */
	public void drawNb(int nb, int nbDigits, int x, int y) {
		GLES10.glTranslatef(nbDigits * 23 + x, y, 0);
		for (int i = 0; i < nbDigits; i++) {
			GLES10.glTranslatef(-23, 0, 0);
			mNumbers[nb % 10].draw(gl);
			nb = nb / 10;
		}
		GLES10.glTranslatef(-x, -y, 0);
	}

	public void drawNb(int nb, int nbDigits, int x, int y, int fontSize,
			int color, int align) {
		int largeur = fontSize * 5 / 5;
		for (int i = 0; i < nbDigits; i++) {
			Text.drawNb(gl, nb % 10, x - largeur * i - (nbDigits * align / 2 - nbDigits+1  )
					* largeur, y, fontSize, color);
			nb = nb / 10;
		}

	}

	/**
	 * Draws a time as [M:]SS.t with Text. Mode 1 adds a minute digit and a colon; modes 2 and 3
	 * prefix "+" or "-" and hide a zero tens-of-seconds digit. align 0/1/2 shifts left by none,
	 * half or all of the width.
	 */
	public void drawTime(int min, int sec, int dixieme, int x, int y,
			int fontSize, int color, int align,int mode) {
		int largeur = fontSize * 5 / 5+1;
		int dl=(int)(fontSize*.35);
		int dec = (largeur *3+dl) * align / 2;
		int start=0;
		int dixsec = (sec - sec % 10) / 10 % 10;
		if(mode==1){
			dec=(largeur * 4+2*dl) * align / 2;
			Text.drawNb(gl, min % 10, x - dec, y, fontSize, color);
			Text.draw(gl, ".",x - dec + largeur+dl/3, fontSize/4+y-3,fontSize/4,color);
			Text.draw(gl, ".",x - dec + largeur+dl/3, y+fontSize-fontSize/4-3,fontSize/4,color);
			start=largeur+dl;
		}else if(mode==2 ||mode==3){
			dec = ((dixsec>0?4:3)*largeur+dl ) * align / 2;
			if(mode==2){
				Text.draw(gl, "+",x - dec, fontSize/5+y, fontSize*2/3,color);
			}
			if(mode==3){
				Text.draw(gl, "-",x - dec, fontSize/3+y, fontSize/3,color);
			}
			if(dixsec>0){
				start=largeur*3/4;
			}
		}
		if(dixsec>0 || mode<2)
		Text.drawNb(gl, dixsec, x + start- dec, y, fontSize, color);
		Text.drawNb(gl, sec % 10, x + start- dec + largeur, y, fontSize, color);
		Text.draw(gl, ".",x + start- dec + largeur*2+dl/3, y+fontSize-fontSize/4-3,fontSize/4,color);
		Text.drawNb(gl, dixieme % 10, x +start- dec + largeur*2+dl , y, fontSize, color);

	}

	public static void loadTexture(int i, int resourceId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		options.inDither = true;

		GLES10.glBindTexture(GL10.GL_TEXTURE_2D, i);
		// Set scaling mode. Linear: smoother, Nearest: slightly sharper
		GLES10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
				GL10.GL_NEAREST);
		if (!LOW_END_DEVICE) {
			GLES10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,
					GL10.GL_LINEAR);
			GLES10.glTexParameterf(GL10.GL_TEXTURE_2D,
					GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		} else {
			GLES10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,
					GL10.GL_LINEAR);
		}

		/*
		 * Clamp textures. (They can still loop, but only when multi texturing
		 * or calculating the texture cords in a buffer.)
		 */
		GLES10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S,
				GL10.GL_CLAMP_TO_EDGE);
		GLES10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T,
				GL10.GL_CLAMP_TO_EDGE);

		GLES10.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE); 

		Bitmap bb = decodeRaw(mContext, resourceId, options);

		// Converting to ARGB_8888 gives texImage2D a known format. Low-end devices then halve both
		// sides to save texture memory.
		bb = bb.copy(Bitmap.Config.ARGB_8888, false);
		if (LOW_END_DEVICE) {
			bb = Bitmap
					.createScaledBitmap(bb, bb.getWidth() / 2,
							bb.getHeight() / 2, true);
		}
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bb, 0);
		// Pixel data was already uploaded to GL, so the bitmap can be freed.
		bb.recycle();

	}

	/**
	 * Decodes a raw resource with options and closes its stream.
	 */
	public static Bitmap decodeRaw(Context co, int resourceId, BitmapFactory.Options options) {
		InputStream is = co.getResources().openRawResource(resourceId);
		Bitmap b = BitmapFactory.decodeStream(is, null, options);
		try {
			is.close();
		} catch (IOException e) {
		}
		return b;
	}

	/**
	 * Utility method for loading a texture for OpenGL.
	 * 
	 * @param resourceId
	 * @return the generated texture name
	 */
	public static int loadTexture(int resourceId) {
		int[] ntxts = new int[1];
		GLES10.glGenTextures(1, ntxts, 0);
		loadTexture(ntxts[0], resourceId);
		return ntxts[0];
	}

}
