package javax.microedition.lcdui;

import android.graphics.Paint;
import android.graphics.Typeface;

import com.galvoria.loong.ResolutionHelper;

import java.util.HashMap;

/**
 * A text face of the game. Sizes are in design pixels, scaled to the view by ResolutionHelper.
 */
public class Font {

	public static final int FACE_SYSTEM = 0;
	public static final int FACE_MONOSPACE = 32;
	public static final int STYLE_PLAIN = 0;
	public static final int STYLE_BOLD = 1;
	public static final int STYLE_ITALIC = 2;
	public static final int STYLE_UNDERLINED = 4;
	/** The size of the default font, in design pixels. */
	public static final int DEFAULT_SIZE = 20;

	private static final HashMap<String, Font> fonts = new HashMap<String, Font>();

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int ascent;
	private final int height;

	private Font(int face, int style, int pixels) {
		Typeface family = face == FACE_MONOSPACE ? Typeface.MONOSPACE : Typeface.DEFAULT;
		// Only bold and italic reach the Typeface, because underline is a paint flag. Every face
		// but MONOSPACE gets the default family.
		paint.setTypeface(Typeface.create(family, style & (STYLE_BOLD | STYLE_ITALIC)));
		paint.setUnderlineText((style & STYLE_UNDERLINED) != 0);
		paint.setTextSize(pixels);
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		// fm.ascent is negative, since it lies above the baseline. An ascent of -19 and a descent
		// of 5 give ascent 19 and height 24.
		ascent = -fm.ascent;
		height = fm.descent - fm.ascent;
	}

	/**
	 * Synchronized because every caller shares the one HashMap.
	 */
	public static synchronized Font getFont(int face, int style, int size) {
		int pixels = ResolutionHelper.sharedResolutionHelper().toScaledPixel(size);
		// The key uses scaled pixels, so two design sizes that scale to the same pixels share one
		// Font, and its Paint.
		String key = face + "/" + style + "/" + pixels;
		Font f = fonts.get(key);
		if (f == null) {
			f = new Font(face, style, pixels);
			fonts.put(key, f);
		}
		return f;
	}

	public static Font getFont(int size) {
		return getFont(FACE_SYSTEM, STYLE_PLAIN, size);
	}

	public static Font getFontWithSize(int size) {
		return getFont(FACE_SYSTEM, STYLE_PLAIN, size);
	}

	public static Font getDefaultFont() {
		return getFontWithSize(DEFAULT_SIZE);
	}

	public int stringWidth(String str) {
		// Rounded up so the width is never below the measured text width.
		return (int) Math.ceil(paint.measureText(str));
	}

	/** Line height in view pixels. */
	public int getHeight() {
		return height;
	}

	/** From the top of the line to the baseline. */
	public int getAscent() {
		return ascent;
	}

	Paint getTextPaint() {
		return paint;
	}
}
