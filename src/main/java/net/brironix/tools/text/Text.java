/*
 * Renders strings and single digits as cached textured sprites drawn with OpenGL ES. init must run
 * first to fill the ten string tables. On a miss, prepare builds a sprite through getSprite, keyed
 * by color, size and text, and draw then draws it. Entries put in any table but 0 are tracked in
 * two parallel queues, so the oldest is destroyed once enough are queued. reInit destroys every
 * cached table sprite and resets the digit array.
 */
package net.brironix.tools.text;

import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Queue;

import javax.microedition.khronos.opengles.GL10;

import net.brironix.turbofly.Sprite;

public class Text {

	/**
	 * Holds the font chosen by the latest getSprite call; it is reassigned on every call.
	 */
	private static Font font;

	private static Font font1;

	private static Font font2;

	public static final int BLUE = 0;

	public static final int ORANGE = 1;

	public static final int BLACK = 2;

	public static final int GREEN = 3;

	public static final int WHITE = 4;

	public static final int RED = 5;

	public static final int YELLOW = 6;

	public static final int VERT = 7;

	public static final boolean chinese = false;

	/**
	 * Eviction fires when the queue reaches 16, so after adding the 16th key the oldest goes and
	 * 15 remain.
	 */
	private static final int maxCached = 16;

	private static final int nbTables = 10;

	private static final Hashtable[] textes;

	static {
		textes = new Hashtable[nbTables];
	}

	/**
	 * Digit sprites indexed [color][nb]; an nb of 10 or more indexes past the array and throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static Sprite[][] nombres = new Sprite[10][10];

	private static final Queue all = new LinkedList<String>();

	/** The table of each key in all, in the same order. */
	private static final Queue allTables = new LinkedList<Integer>();

	public static void draw(GL10 gl, String string, int x, int y, int size,
			int color, int table) {
		// Color 4, size 20 and "Go" give "4_20_Go", so the same text at another size or color gets
		// its own sprite.
		String key = color + "_" + size + "_" + string;
		prepare(gl, string, size, color, table);
		((Sprite) textes[table].get(key)).draw(gl, x, y);
	}

	public static void prepare(GL10 gl, String string, int size, int color,
			int table) {
		String key = color + "_" + size + "_" + string;
		if (!textes[table].containsKey(key)) {
			System.out.println("CREATING TEXT " + string);
			Sprite s = getSprite(gl, size, string, color, false);
			textes[table].put(key, s);
			System.out.println("END CREATING TEXT " + string);
			// Table 0 is never queued, so its sprites stay until reInit.
			if (table != 0) {
				all.add(key);
				allTables.add(table);
				// Eviction removes the oldest queued key from the table it was added under.
				if (all.size() >= maxCached) {
					key = (String) all.poll();
					((Sprite) textes[(Integer) allTables.poll()].remove(key)).destroy();
				}
			}
		}
	}

	public static void draw(GL10 gl, String string, int x, int y, int size,
			int color) {
		draw(gl, string, x, y, size, color, 1);
	}

	public static Sprite getSprite(GL10 gl, int size, String string, int color,
			boolean num) {
		// font1 is the default; BLACK and YELLOW always switch to font2, while WHITE, RED and VERT
		// switch only for strings longer than one character. An unknown color keeps font1 with
		// whatever color it last had.
		font = font1;
		if (color == BLUE) {
			font.setColor(161, 185, 220, 255);
		} else if (color == ORANGE) {
			font.setColor(255, 127, 42, 255);
		} else if (color == BLACK) {
			font = font2;
			font.setColor(0, 0, 0, 170);
		} else if (color == GREEN) {
			font.setColor(125, 253, 207, 220);
		} else if (color == WHITE) {
			if (string.length() > 1)
				font = font2;
			font.setColor(240, 240, 240, 255);
		} else if (color == RED) {
			if (string.length() > 1)
				font = font2;
			font.setColor(255, 10, 10, 220);
		} else if (color == VERT) {
			if (string.length() > 1)
				font = font2;
			font.setColor(10, 240, 10, 220);
		} else if (color == YELLOW) {
			font = font2;
			font.setColor(190, 130, 30, 255);
		}
		return font.createTexture(gl, string, size, num);
	}

	public static boolean initDone = false;

	public static void init(Font f1, Font f2) {
		initDone = true;
		font1 = f1;
		font2 = f2;
		for (int i = 0; i < nbTables; i++) {
			textes[i] = new Hashtable<String, Sprite>();
		}
	}

	public static void reInit() {
		if (!initDone) {
			return;
		}
		System.out.println("Clearing all texts");
		for (int j = 0; j < nbTables; j++) {
			// Each sprite is destroyed before the table is cleared, because once the entries are
			// gone nothing refers to them.
			for (Object key : textes[j].keySet()) {
				((Sprite) textes[j].get(key)).destroy();
			}
			textes[j].clear();
		}
		all.clear();
		allTables.clear();
		// Digit sprites are then rebuilt lazily by prepareNb.
		nombres = new Sprite[10][10];
	}

	public static void drawNb(GL10 gl, int nb, int x, int y, int size,
			int color) {
		if (nb >= 0) {
			prepareNb(gl, nb, size, color);
			// The sprite for 1 is drawn 10 pixels to the right of x.
			if (nb == 1) {
				nombres[color][nb].draw(gl, x + 10, y);
			} else {
				nombres[color][nb].draw(gl, x, y);
			}
		}
	}

	public static void prepareNb(GL10 gl, int nb, int size, int color) {
		if (nb >= 0 && nombres[color][nb] == null) {
			nombres[color][nb] = getSprite(gl, size, nb + "", color, false);
		}
	}
}
