package net.brironix.turbofly.models;

import android.content.Context;

import javax.microedition.khronos.opengles.GL10;

import net.brironix.tools.Brironix2D3D;
import net.brironix.turbofly.R;

/**
 * Makes the ships (0 to 4), the missile (5) and the mine (6), each with its model, flame, shadow
 * and handling, and plays the frames of the wall particles and the explosions.
 */
public class VaisseauFactory {
	/**
	 * Handling by Vaisseau's indices: turn, return angle, return position, top speed,
	 * acceleration. The missile's top speed is set by InGame; the mine lies still.
	 */
	public static float[][] defaultParams = {
			{8.0f, 0.30f, 1.2f, 1.45f, 0.12f},
			{7.5f, 0.35f, 1.2f, 1.50f, 0.13f},
			{9.0f, 0.25f, 1.2f, 1.55f, 0.15f},
			{8.5f, 0.30f, 1.2f, 1.60f, 0.17f},
			{9.5f, 0.35f, 1.2f, 1.70f, 0.19f},
			{0f, 1.0f, 0f, 3.0f, 1.0f},
			{0f, 0f, 0f, 0f, 0f}};

	/**
	 * These tables go by the same index as defaultParams: 0 to 4 ships, 5 the missile, 6 the mine.
	 * They must all keep its length.
	 */
	private static final int[] models = {R.raw.model0, R.raw.blue256, R.raw.orange, R.raw.ship1t500,
			R.raw.ship7t450, R.raw.miss200, R.raw.mine};
	private static final int[] skins = {R.drawable.red, R.drawable.blue, R.drawable.orange, R.drawable.ship1,
			R.drawable.ship7, R.drawable.miss, R.drawable.mine};
	private static final int[] shadows = {R.drawable.ship3sh, R.drawable.bluesh, R.drawable.orangesh,
			R.drawable.ship3sh, R.drawable.ship4sh, R.drawable.ship4sh, R.drawable.bluesh};
	/**
	 * Fixed-point size of one model unit. The models have y up and the nose toward +z; x and y are
	 * negated, a half turn about z, because the track's up is -y.
	 */
	private static final int[] scales = {49152, 49152, 49152, 49152, 49152, 24576, 32768};
	private static final int[] partsRes = {R.drawable.parts1, R.drawable.parts2, R.drawable.parts3};
	private static final int[] explosionRes = {R.drawable.explosion1, R.drawable.explosion2, R.drawable.explosion3,
			R.drawable.explosion4, R.drawable.explosion5, R.drawable.explosion6};

	private static Model3D[] model = new Model3D[models.length];
	private static int[] texSkins = new int[models.length];
	private static int[] texParts = new int[partsRes.length];
	private static int[] texExplosion = new int[explosionRes.length];
	/**
	 * Index of the spark texture on the left side, cycling 0, 1, 2.
	 */
	private static int partsFrame = 0;

	public static int texFlash;
	public static int texFlashRed;
	private static int texFlashMissile;
	/**
	 * Explosion frame counters, each only ever raised here.
	 */
	static int explosion1Part;
	static int explosion2Part;

	/**
	 * Loads the textures and models; runs on each surface creation, since the GL context may be
	 * new.
	 */
	public static void loadShips(GL10 gl, Context ctx) {
		texFlash = Brironix2D3D.loadTexture(R.drawable.flash2);
		texFlashRed = Brironix2D3D.loadTexture(R.drawable.flash3);
		texFlashMissile = Brironix2D3D.loadTexture(R.drawable.flash4);
		for (int i = 0; i < texParts.length; i++)
			texParts[i] = Brironix2D3D.loadTexture(partsRes[i]);
		for (int i = 0; i < texExplosion.length; i++)
			texExplosion[i] = Brironix2D3D.loadTexture(explosionRes[i]);
		for (int i = 0; i < models.length; i++) {
			// The skin is loaded before the model, which takes its texture id.
			texSkins[i] = Brironix2D3D.loadTexture(skins[i]);
			model[i] = new Model3D(gl, ctx.getResources().openRawResource(models[i]), -scales[i], -scales[i],
					scales[i], texSkins[i]);
		}
		// Sparks stand upright along each side of the ship; explosions face the camera.
		Vaisseau.leftParticules = new Rect3D(-14, 0, -16, 12, 32, texParts[0]);
		Vaisseau.rightParticules = new Rect3D(14, 0, -16, 12, 32, texParts[1]);
		Vaisseau.explosion1 = new Rect3D(0, 0, 0, 40, 40, texExplosion[0], true);
		// Both explosions start on the first frame; the second is drawn 72 units across to the
		// first's 40.
		Vaisseau.explosion2 = new Rect3D(0, 0, 0, 72, 72, texExplosion[0], true);
	}

	public static Vaisseau makeShip(GL10 gl, int i) {
		// Each racer shares the model of its index. Params are cloned so changes to one racer,
		// such as the missile's top speed, never reach defaultParams.
		Vaisseau v = new Vaisseau(gl, shadows[i], 0);
		v.mid = i;
		v.model3d = model[i];
		v.params = defaultParams[i].clone();
		if (i == 5) {
			v.type = Vaisseau.MISSILE1;
			v.isShip = false;
			v.setFlash(new Flash(0, 0, 0, texFlashMissile, true));
			v.setOmbre(new Ombre(16000, 32000));
			setSize(v, 0.2f, 0.3f);
		} else if (i == 6) {
			v.type = Vaisseau.MINES;
			v.isShip = false;
			// A small light centred on the mine, which Vaisseau makes blink.
			v.setFlash(new Flash(0, -2, 9, texFlashRed, true));
			v.setOmbre(new Ombre(32000, 24000));
			setSize(v, 0.3f, 0.2f);
		} else {
			// Ship 2's flash is placed at the origin; ships 1 and 4 get the flagged variant, and 0
			// and 3 the plain one.
			if (i == 2)
				v.setFlash(new Flash(0, 0, 0, texFlash));
			else if (i % 3 == 1)
				v.setFlash(new Flash(texFlash, true));
			else
				v.setFlash(new Flash(texFlash));
			v.setOmbre(new Ombre(96000, 64000));
			setSize(v, 0.35f, 0.3f);
		}
		return v;
	}

	/**
	 * Half sizes in track units, for collisions and pickups.
	 */
	private static void setSize(Vaisseau v, float x, float z) {
		// Height is always 0.3; only width and length differ by kind.
		v.sizeX = x;
		v.sizeY = 0.3f;
		v.sizeZ = z;
	}

	/**
	 * Gives a racer the textures of a new GL context, after loadShips has loaded them again.
	 */
	public static void reMakeShip(GL10 gl, Vaisseau v) {
		// loadShips must have run on the same context, or these are the old context's texture ids.
		v.model3d.recreate(gl, texSkins[v.mid]);
		v.flash.recreate(gl, texFlash);
		v.texOmbre = Brironix2D3D.loadTexture(shadows[v.mid]);
	}

	public static void changeParticules() {
		// The two sides stay one frame apart: at partsFrame 2 the left shows parts3 and the right
		// parts1.
		partsFrame = (partsFrame + 1) % texParts.length;
		Vaisseau.leftParticules.setTexture(texParts[partsFrame]);
		Vaisseau.rightParticules.setTexture(texParts[(partsFrame + 1) % texParts.length]);
	}

	static boolean changeExplosion1() {
		explosion1Part++;
		// From 0, the sixth call reaches frame 6 and returns false, so five frames show.
		return showFrame(Vaisseau.explosion1, explosion1Part);
	}

	/**
	 * The second explosion shows each frame twice as long, and the ship stays stopped meanwhile.
	 */
	static boolean changeExplosion2() {
		explosion2Part++;
		// From 0, calls 1 to 11 show frames 0 to 5; the twelfth returns false.
		return showFrame(Vaisseau.explosion2, explosion2Part / 2);
	}

	/**
	 * After the last frame the quad goes back to the first, ready for the next explosion.
	 */
	private static boolean showFrame(Rect3D r, int frame) {
		// True while a frame is left to show.
		boolean on = frame < texExplosion.length;
		r.setTexture(texExplosion[on ? frame : 0]);
		return on;
	}
}
