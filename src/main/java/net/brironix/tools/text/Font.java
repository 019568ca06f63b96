package net.brironix.tools.text;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import javax.microedition.khronos.opengles.GL10;

import net.brironix.tools.BrironixTools;
import net.brironix.turbofly.Sprite;

/**
 * A typeface from the assets that renders strings into text sprites.
 */
public class Font {
	/**
	 * One paint per font: setColor and the size set in createTexture hold for the next texture
	 * too.
	 */
	private Paint paint = new Paint();

	public Font(String assetName) {
		paint.setTypeface(Typeface.createFromAsset(BrironixTools.activity.getAssets(), assetName));
		paint.setAntiAlias(true);
	}

	void setColor(int r, int g, int b, int a) {
		// Paint takes alpha first; setColor takes it last.
		paint.setARGB(a, r, g, b);
	}

	/**
	 * Draws text at size pixels in the current colour into a transparent bitmap, the top of the
	 * line at the top, and returns it as a sprite of the bitmap's size, so it shows 1:1 in the
	 * 800x480 2D space. The bitmap's sides are powers of two, as GL ES 1 textures need. num is
	 * false at every call and changes nothing.
	 */
	Sprite createTexture(GL10 gl, String text, int size, boolean num) {
		paint.setTextSize(size);
		Paint.FontMetrics fm = paint.getFontMetrics();
		// Each side doubles until it covers the text: a width of 150 px gives 256.
		int w = 1, h = 1;
		while (w < paint.measureText(text))
			w <<= 1;
		while (h < fm.descent - fm.ascent)
			h <<= 1;
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		// ascent is negative, so the baseline at -ascent puts the top of the line at y 0.
		new Canvas(b).drawText(text, 0, -fm.ascent, paint);
		Sprite s = new Sprite(gl, w, h, b, true, 0, 0, w, h);
		// The pixels are already uploaded into the sprite's texture, so the bitmap is no longer
		// needed.
		b.recycle();
		return s;
	}
}
