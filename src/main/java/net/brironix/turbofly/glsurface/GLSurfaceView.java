package net.brironix.turbofly.glsurface;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import net.brironix.tools.BrironixTools;
import net.brironix.tools.audio.RokonMusic;
import net.brironix.tools.text.Text;
import net.brironix.turbofly.InGame;
import net.brironix.turbofly.JumpyBall;
import net.brironix.turbofly.Menu;
import net.brironix.turbofly.levels.Tracks;

/**
 * The game's view: draws the splash, then the screen that state names (1 menu, 2 race), and hands
 * it the touches (scaled to 800x480), the keys and the accelerometer's tilt.
 */
public class GLSurfaceView extends android.opengl.GLSurfaceView implements SensorEventListener,
		android.opengl.GLSurfaceView.Renderer {
	/**
	 * Natural rotation of the device, one of the Surface.ROTATION_ values; onSensorChanged picks
	 * the lateral axis of the accelerometer by it.
	 */
	public static int defOrientation;
	public static InGame inGame;
	public static Menu menu;
	public static int state;

	private net.brironix.turbofly.glsurface.Renderer splash;
	private float screenW, screenH;
	/**
	 * Screen drawn last frame, 0 while the splash shows; the menu loads again whenever it follows
	 * anything else.
	 */
	private int lastState = 0;

	public GLSurfaceView(Context ctx, int widthPixels, int heightPixels) {
		super(ctx);
		screenW = widthPixels;
		screenH = heightPixels;
	}

	/**
	 * Keeps the splash and makes this view its own GL renderer, so each callback goes to the
	 * screen of the moment. The splash must be set first, since every callback reads it.
	 */
	public void setRenderer(net.brironix.turbofly.glsurface.Renderer r) {
		splash = r;
		super.setRenderer(this);
	}

	/**
	 * The splash while its state is 0; after that state 2 is the race and any other value the
	 * menu.
	 */
	private net.brironix.turbofly.glsurface.Renderer current() {
		if (splash.getState() == 0) return splash;
		return state == 2 ? inGame : menu;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// A new surface holds none of the old one's textures: the text cache goes, every screen
		// reloads, a running race comes back paused, and the menu's paused music plays again.
		Text.reInit();
		menu.surfaceCreated(gl, getContext());
		splash.surfaceCreated(gl);
		menu.surfaceCreated(gl);
		inGame.surfaceCreated(gl);
		// Only a race past loading reloads its track, so one still loading is not built twice.
		if (state == 2 && InGame.state != InGame.LOAD) inGame.reLoadTrack(gl);
		else if (state != 2) RokonMusic.play();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int w, int h) {
		screenW = w;
		screenH = h;
		// Only the screen of the moment hears of the new size; screenW and screenH are kept to
		// scale touches.
		current().sizeChanged(gl, w, h);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		net.brironix.turbofly.glsurface.Renderer r = current();
		// Coming from the splash or a race, the menu loads before its first frame.
		if (r == menu && lastState != 1) menu.load();
		lastState = r == splash ? 0 : state;
		r.drawFrame(gl);
	}

	/**
	 * Over once loading is done and the race is finished, lost or in a WIN or LOSE state.
	 */
	private boolean raceOver() {
		return InGame.state != InGame.LOAD && (InGame.finished || InGame.gameOver
				|| InGame.state == InGame.WIN || InGame.state == InGame.LOSE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// Touches are swallowed while the splash shows.
		if (splash.getState() == 0) return true;
		// For example, with a resX of 800, a touch at x 960 on a 1920-pixel-wide screen gives 400.
		float x = e.getX() * JumpyBall.resX / screenW, y = e.getY() * JumpyBall.resY / screenH;
		Context c = getContext();
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			if (state == 1) menu.doTouchDown(x, y, c);
			else if (!raceOver()) inGame.doTouchDown(x, y, c);
		} else if (e.getAction() == MotionEvent.ACTION_UP) {
			if (state == 1) menu.doTouchUp(x, y, c);
			else if (!raceOver()) inGame.doTouchUp(x, y, c);
			else endRace();
		}
		return true;
	}

	/**
	 * Stores the best under the key Menu.loadLevelInfo reads (seconds of a won race or pursuit,
	 * the infinite score), unlocks one more of each on a career win, and goes back to the menu
	 * screen the race was started from.
	 */
	private void endRace() {
		int track = Tracks.mode == 0 ? Tracks.lvlTrack[Tracks.currentLvl] : Tracks.currentTrack;
		// For example, track 3 in mode 1 is stored as "best3m1"; -1 means no best yet.
		String key = "best" + track + "m" + Tracks.currentMode;
		int best = BrironixTools.getIntValue(key, -1);
		boolean win = InGame.state == InGame.WIN;
		if (InGame.mode == InGame.INFINITE) {
			if (InGame.scoreInfini > best) BrironixTools.setValue(key, InGame.scoreInfini);
			// In infinite mode the higher score is kept, and the race counts as won when it beats
			// the level's score.
			win = InGame.scoreInfini > Tracks.lvlScore[Tracks.currentLvl];
		} else if (win) {
			// Time in seconds, and lower is better: 1:25 is stored as 85.
			int t = InGame.minute * 60 + InGame.second;
			if (best == -1 || t < best) BrironixTools.setValue(key, t);
		}
		if (win && Tracks.mode == 0) {
			// Winning level index 0 opens two of each; max keeps a replayed earlier level from
			// lowering a count.
			int next = Tracks.currentLvl + 2;
			BrironixTools.setValue("unlockedtracks", Math.max(next, Tracks.nbUnlocked));
			BrironixTools.setValue("unlockedships", Math.max(next, Tracks.nbShipUnlocked));
			BrironixTools.setValue("unlockedsolotracks", Math.max(next, Tracks.nbTrackUnlocked));
			// init reads the counts back, clamped to what there is.
			BrironixTools.init(BrironixTools.activity);
		}
		menu.setState(Tracks.mode == 0 ? Menu.CAREER : Menu.LEVELS);
		menu.loadLevelInfo(Tracks.mode == 0 ? Tracks.currentLvl : Tracks.currentTrack);
		state = 1;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back in a race goes straight to the menu, storing no best and unlocking nothing.
			if (state == 2) state = 1;
			else menu.doBack();
			return true;
		}
		// -30 for left and 30 for right; steer turns down every other key, which then goes to the
		// default handling.
		return steer(keyCode, keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? -30 : 30)
				|| super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Letting go of either key sets the turn back to 0.
		return steer(keyCode, 0) || super.onKeyUp(keyCode, event);
	}

	/** Control mode 2 steers with the left and right keys, as its settings dialog says. */
	private boolean steer(int keyCode, float z) {
		// Returns true only when it used the key, so other keys keep their default handling.
		if (InGame.controlMode != 2 || state != 2
				|| (keyCode != KeyEvent.KEYCODE_DPAD_LEFT && keyCode != KeyEvent.KEYCODE_DPAD_RIGHT))
			return false;
		InGame.lastZT = z;
		return true;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// The lateral axis of the screen, whatever the device's natural orientation: tilting the
		// right side down gives a positive angle, the way right turns are counted.
		float lat;
		switch (defOrientation) {
			case Surface.ROTATION_0: lat = -event.values[0]; break;
			case Surface.ROTATION_180: lat = event.values[0]; break;
			case Surface.ROTATION_270: lat = -event.values[1]; break;
			default: lat = event.values[1];
		}
		// Clamped because shaking can read more than gravity, and asin of anything past ±1 is NaN.
		// A reading of 4.9 gives about asin(0.5), or 30°.
		float tilt = (float) Math.toDegrees(Math.asin(Math.max(-1, Math.min(1, lat / SensorManager.GRAVITY_EARTH))));
		// Mode 0 tilts as is, -1 inverted; other control modes leave lastZ to the touches or keys.
		if (InGame.controlMode == 0) InGame.lastZ = tilt;
		else if (InGame.controlMode == -1) InGame.lastZ = -tilt;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
