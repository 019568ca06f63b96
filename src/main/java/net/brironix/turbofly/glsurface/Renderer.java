/*
 * Screens that GLSurfaceView forwards its GL callbacks to; while the splash's getState returns 0,
 * the splash stays on screen and touches are ignored.
 */
package net.brironix.turbofly.glsurface;

import javax.microedition.khronos.opengles.GL10;

public abstract class Renderer {
	public abstract void drawFrame(GL10 gl);
	public abstract int getState();
	public abstract void sizeChanged(GL10 gl, int w, int h);
	public abstract void surfaceCreated(GL10 gl);
}
