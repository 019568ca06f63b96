/*
 * Android activity that hosts the game. onCreate builds a full-screen GLSurfaceView that starts
 * with a SplashScreen renderer, stores new InGame and Menu objects in static fields of
 * GLSurfaceView, and lays a 320 by 64 ad view over the bottom center. Key events go to the surface
 * view, which is also the accelerometer listener registered in onResume and unregistered in
 * onPause. onPause also pauses music and stops InGame.eng when present. finish and onDestroy both
 * run onPause first.
 */
package net.brironix.turbofly;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.dorlavo.momark.AdManager;
import com.dorlavo.momark.view.view.AdView;

import net.brironix.tools.BrironixTools;
import net.brironix.tools.audio.RokonMusic;
import net.brironix.turbofly.glsurface.GLSurfaceView;

public class JumpyBall extends Activity {

	public static final boolean LANDSCAPE = true;

	public static final int resX = 800;

	public static final int resY = 480;

	/**
	 * Set in onCreate; Messages reads it to resolve string resources.
	 */
	public static Activity instance;

	private GLSurfaceView mGLSurfaceView;

	private SensorManager mSensorManager;

	private Sensor mSensor;

	AdView addonsonView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Toast.makeText(this, "Released by sample_user", Toast.LENGTH_LONG).show();

		super.onCreate(savedInstanceState);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		instance = this;
		// requestWindowFeature must be called before content is set, so this call has to stay
		// ahead of setContentView.
		setFullscreen();
		DisplayMetrics dm = new DisplayMetrics();

		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Records the display rotation at startup in a static field of GLSurfaceView.
		GLSurfaceView.defOrientation = getWindowManager().getDefaultDisplay().getRotation();
		BrironixTools.init(this);
		mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

		mGLSurfaceView = new GLSurfaceView(this, dm.widthPixels,
				dm.heightPixels);
	    
		GLSurfaceView.state = 1;
		mGLSurfaceView.setRenderer(new SplashScreen(false, getBaseContext(),
				mGLSurfaceView));
		GLSurfaceView.inGame = new InGame(false, getBaseContext());
		GLSurfaceView.menu = new Menu(false, getBaseContext());

		setContentView(mGLSurfaceView);

		AdManager.init("YOUR_APP_ID","YOUR_APP_SECRET");
        AdView addonsonView = new AdView(this);
		FrameLayout.LayoutParams donsonparams = new FrameLayout.LayoutParams( 320, 64 );
		donsonparams.bottomMargin = 0;
		donsonparams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		// addContentView layers the ad view above the surface view installed by setContentView.
		addContentView( addonsonView , donsonparams );

	}

	@Override
	protected void onPause() {
		RokonMusic.onPause();
		if (InGame.eng != null) {
			InGame.eng.stop();
		}
		super.onPause();
		mSensorManager.unregisterListener(mGLSurfaceView);
		mGLSurfaceView.onPause();
	}

	public void setFullscreen() {

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	public void setNoTitle() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The accelerometer is looked up again on each resume and registered at the fastest delay.
		mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		mGLSurfaceView.onResume();
		mSensorManager.registerListener(mGLSurfaceView, mSensor,
				SensorManager.SENSOR_DELAY_FASTEST);
	}

	@Override
	public boolean onKeyDown(final int keyCode, KeyEvent msg) {
		return mGLSurfaceView.onKeyDown(keyCode, msg);
	}

	@Override
	public boolean onKeyUp(final int keyCode, KeyEvent msg) {
		return mGLSurfaceView.onKeyUp(keyCode, msg);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches are not consumed here: the action is read but discarded, and false is returned.
		event.getAction();
		return false;
	}

	@Override
	public void finish() {
		// Runs the pause steps at once; Android still calls onPause as the activity closes, so
		// these steps can run twice.
		onPause();

		GLSurfaceView.state = 1;
		super.finish();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.w(this.getClass().getName(), "SIS called");
	}

	@Override
	protected void onDestroy() {
		onPause();
		super.onDestroy();
	}
}
