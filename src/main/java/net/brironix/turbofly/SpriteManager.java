package net.brironix.turbofly;

import android.content.Context;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

/**
 * Keeps the screen's sprites by name, and runs the slide-in animation of the sprites given to
 * handleAnim.
 */
public class SpriteManager {
	private GL10 gl;
	private Context mContext;
	/**
	 * Names are unique: put under an existing name replaces that sprite.
	 */
	private Hashtable<String, Sprite> sprites = new Hashtable<String, Sprite>();
	private Vector<Sprite> anims = new Vector<Sprite>();

	public SpriteManager(GL10 gl, Context ctx) {
		this.gl = gl;
		mContext = ctx;
	}

	/**
	 * A sprite from a drawable, w x h with its top-left corner at x, y. alpha keeps the
	 * drawable's transparency; the last flag is true at every call and changes nothing.
	 */
	void create(String name, int drawableResId, int x, int y, int w, int h, boolean alpha, boolean b2) {
		Sprite s = new Sprite(gl, w, h, mContext.getResources().openRawResource(drawableResId), alpha);
		s.x = x;
		s.y = y;
		put(name, s);
	}

	void put(String name, Sprite s) {
		sprites.put(name, s);
	}

	Sprite get(String name) {
		// An unknown name gives null, and draw or drawSprite then throws.
		return sprites.get(name);
	}

	void draw(String name) {
		get(name).draw(gl);
	}

	void drawSprite(String name) {
		get(name).drawSprite(gl);
	}

	void handleAnim(Sprite s) {
		// A sprite added twice is stepped twice per animStep, so it slides twice as fast.
		anims.add(s);
	}

	/**
	 * Steps the animated sprites by delta (the frame time, 1 = 100 ms): a sprite whose state is 1
	 * starts above its place and slides down onto it in 300 ms.
	 */
	public void animStep(float delta) {
		for (Sprite s : anims) {
			if (s.state == 1) {
				// The step that starts the slide only moves the sprite up; the sliding begins at
				// the next step.
				s.slide = -s.h;
				s.state = 2;
			} else if (s.state == 2) {
				// h/3 per 100 ms: with h = 60 and delta 1, slide goes -60, -40, -20, 0.
				s.slide += s.h * delta / 3;
				// Clamped to 0, so the last step never overshoots the sprite's place.
				if (s.slide >= 0) {
					s.slide = 0;
					s.state = 0;
				}
			}
		}
	}
}
