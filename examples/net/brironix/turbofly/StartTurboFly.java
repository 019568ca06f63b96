package net.brironix.turbofly;

import static org.robolectric.Shadows.shadowOf;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.io.IOException;
import java.time.Duration;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

import com.dorlavo.momark.AdServerStub;

import net.brironix.turbofly.glsurface.GLSurfaceView;
import net.brironix.turbofly.levels.Tracks;

/**
 * Starts TurboFly as a device would: Robolectric builds JumpyBall, and this class does what the
 * device does besides, the GL thread's calls (with the GL10 stand-in), touches, keys and the
 * accelerometer. The tests drive the game through the same static methods.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
public class StartTurboFly {

	public static final GL10 gl = GL10Stub.create();
	public static ActivityController<JumpyBall> controller;
	public static GLSurfaceView view;
	static Sensor accelerometer;
	/**
	 * The surface in screen pixels, set by surface(); press scales from 800x480 into it.
	 */
	static int w, h;

	/** Builds JumpyBall, gives its view a surface and draws until the splash is over. */
	public static JumpyBall start() throws IOException {
		// The ad banner asks the ad server's stand-in, never the host the SDK names.
		if (System.getProperty("momark.api") == null) AdServerStub.start();
		// Robolectric's MediaPlayer plays only data sources it has media info for.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		// The accelerometer is added before the activity is built, so it already exists at the
		// activity's first lifecycle call.
		SensorManager sm = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sm).addSensor(accelerometer);
		controller = Robolectric.buildActivity(JumpyBall.class).setup();
		// The game's GL view is taken to be the first child of the content frame.
		view = (GLSurfaceView) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
		surface();
		// The splash clock starts at the first drawn frame; the other 29 frames, 40 ms apart, add
		// about 1160 ms, past SplashScreen's 1000 ms.
		frames(30);
		return controller.get();
	}

	/** A new surface, as after the start or a resume. */
	public static void surface() {
		DisplayMetrics dm = controller.get().getResources().getDisplayMetrics();
		w = dm.widthPixels;
		h = dm.heightPixels;
		view.onSurfaceCreated(gl, null);
		view.onSurfaceChanged(gl, w, h);
	}

	/** n frames, 40 ms apart (the game times itself by the wall clock); the UI thread runs what
	 * was posted in between. */
	public static void frames(int n) {
		for (int i = 0; i < n; i++) {
			try {
				// A real sleep, not only Robolectric's clock, because the game reads the wall
				// clock.
				Thread.sleep(40);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			// Moves the main looper's clock on by 40 ms and runs what fell due, before the frame
			// is drawn.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
			view.onDrawFrame(gl);
		}
	}

	/** A touch at (x, y) of the game's 800x480, given to the window in the screen's pixels. */
	public static void press(int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// With the qualifiers above (640x360 dp at xhdpi, 1280x720 px), (100, 174) becomes (160,
		// 261.75). Down time and event time are the same instant.
		MotionEvent e = MotionEvent.obtain(t, t, action, x * w / 800, y * h / 480, 0);
		controller.get().dispatchTouchEvent(e);
		// The event goes back to the pool only after dispatch, which has finished with it.
		e.recycle();
		// Runs what the touch posted to the UI thread before the next call.
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void touch(float x, float y) {
		// A tap is a down then an up at the same point.
		press(MotionEvent.ACTION_DOWN, x, y);
		press(MotionEvent.ACTION_UP, x, y);
	}

	/** A menu row (0 to 3) of Menu.doTouchDown. */
	public static void row(int r) {
		// Rows 0 to 3 are hit at y 174, 254, 334 and 414.
		touch(100, 174 + r * 80);
	}

	public static void key(int action, int code) {
		controller.get().dispatchKeyEvent(new KeyEvent(action, code));
	}

	public static void back() {
		// Back counts as a full press: key down, then key up.
		key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
	}

	/** The accelerometer of a device turned by deg degrees, right side down, in its rotation. */
	public static void tilt(float deg) {
		// The gravity along the tilted axis: 20 degrees gives 9.81 * 0.342, about 3.35 m/s².
		float s = (float) (SensorManager.GRAVITY_EARTH * Math.sin(Math.toRadians(deg)));
		// A device lying flat has all of gravity on z.
		float[] v = { 0, 0, SensorManager.GRAVITY_EARTH };
		int r = GLSurfaceView.defOrientation;
		// Even rotations put the tilt on x, odd ones on y; rotations 0 and 3 flip its sign.
		v[r % 2 == 0 ? 0 : 1] = r == 0 || r == 3 ? -s : s;
		SensorManager sm = controller.get().getSystemService(SensorManager.class);
		// Reaches only the listeners registered for this sensor by then.
		shadowOf(sm).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(v).build());
	}

	@Test
	public void run() throws IOException {
		start();
		System.out.println("Splash over: screen " + GLSurfaceView.state + " (menu), menu screen "
				+ GLSurfaceView.menu.getState() + " (main)");
		row(1); // free race
		row(0); // race
		row(3); // the first ship
		row(3); // the first track
		System.out.println("Race picked: screen " + GLSurfaceView.state + " (race), ship "
				+ InGame.vaisseau + ", track " + Tracks.currentTrack + ", mode " + InGame.mode);
		// Two frames let the race load.
		frames(2);
		System.out.println("Loaded: race state " + InGame.state + ", countdown at " + InGame.second + " s");
		// 110 frames are about 4.4 s, enough for the countdown to end.
		frames(110);
		System.out.println("Countdown over at " + InGame.second + " s, player at segment " + InGame.player.z);
		tilt(20);
		// 50 frames, about 2 s of flight with the tilt held.
		frames(50);
		System.out.println("Tilted right: player at segment " + InGame.player.z + ", x " + InGame.player.x
				+ ", speed " + InGame.player.vzb + ", position " + InGame.pos + " of "
				+ InGame.nbConcurrents);
	}
}
