package net.brironix.turbofly;

import android.content.Context;

import javax.microedition.khronos.opengles.GL10;

import net.brironix.tools.Brironix2D3D;
import net.brironix.turbofly.glsurface.GLSurfaceView;

/**
 * Shows the logo for a moment; getState then turns from 0 to the screen that GLSurfaceView.state
 * names, and the view draws that screen instead.
 */
public class SplashScreen extends Brironix2D3D {

	/**
	 * In ms.
	 */
	private static final long SHOWN = 1000;

	private Context mContext;
	private Sprite logo;
	private long start = 0;

	public SplashScreen(boolean translucent, Context ctx, GLSurfaceView view) {
		mContext = ctx;
	}

	@Override
	public void drawFrame(GL10 gl) {
		// The timer starts at the first drawn frame, so the logo is shown a full second however
		// late drawing begins.
		if (start == 0) start = System.currentTimeMillis();
		initGL(gl);
		setMatrix2D(gl);
		// The 320 px logo at x 240 sits centred in the 800 px width.
		logo.draw(gl, 240, 0);
	}

	@Override
	public int getState() {
		return start != 0 && System.currentTimeMillis() - start > SHOWN ? GLSurfaceView.state : 0;
	}

	@Override
	public void surfaceCreated(GL10 gl) {
		// Runs for each new surface, so the logo's texture is made again there.
		logo = new Sprite(gl, 320, 480, mContext.getResources().openRawResource(R.drawable.logo320480));
	}
}
