package javax.microedition.lcdui;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.talritia.loong.graphics.data.Rectangle;

/**
 * The game's J2ME Graphics over an Android Canvas. Shapes and text are drawn with one Paint
 * (getPaint); images with their own, so that a colour's alpha does not fade them. A colour with a
 * zero alpha byte is opaque; setAlphaValue fades both shapes and images.
 */
public class Graphics {

	public static final int HCENTER = 1;
	public static final int VCENTER = 2;
	public static final int LEFT = 4;
	public static final int RIGHT = 8;
	public static final int TOP = 16;
	public static final int BOTTOM = 32;

	private final Canvas canvas;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint imagePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private Font font;
	private Rectangle clip;
	private int saved;

	public Graphics(Canvas canvas) {
		this.canvas = canvas;
		// saved marks the state that setClip returns to. Any clip or transform applied to the
		// canvas after it is undone by the next setClip.
		saved = canvas.save();
		clip = new Rectangle(0, 0, canvas.getWidth(), canvas.getHeight());
		setFont(Font.getDefaultFont());
	}

	public Canvas getCanvas() {
		return canvas;
	}

	public Paint getPaint() {
		return paint;
	}

	/** Replaces the clip (J2ME), not intersecting it. */
	public void setClip(int x, int y, int width, int height) {
		canvas.restoreToCount(saved);
		saved = canvas.save();
		canvas.clipRect(x, y, x + width, y + height);
		clip = new Rectangle(x, y, width, height);
	}

	public Rectangle getClipRectangle() {
		// A copy, so callers cannot change the stored clip.
		return new Rectangle(clip.x, clip.y, clip.width, clip.height);
	}

	/** 0xRRGGBB or 0xAARRGGBB; a zero alpha byte means opaque. */
	public void setColor(int rgb) {
		// The >>> 24 reads the alpha byte without sign. 0xFF0000 becomes 0xFFFF0000 (opaque red),
		// while 0x80FF0000 keeps its alpha.
		paint.setColor((rgb >>> 24) == 0 ? rgb | 0xff000000 : rgb);
	}

	public void setAlphaValue(int alpha) {
		// setAlpha keeps the RGB and replaces the alpha. A later setColor therefore overrides this
		// for shapes, while images keep it.
		paint.setAlpha(alpha);
		imagePaint.setAlpha(alpha);
	}

	public void setFont(Font font) {
		this.font = font;
		Paint p = font.getTextPaint();
		// The Font's typeface, size and underline are copied into paint rather than using its
		// Paint, so the colour and alpha set here are kept.
		paint.setTypeface(p.getTypeface());
		paint.setTextSize(p.getTextSize());
		paint.setUnderlineText(p.isUnderlineText());
	}

	public Font getFont() {
		return font;
	}

	public void fillRect(int x, int y, int width, int height) {
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(x, y, x + width, y + height, paint);
	}

	public void drawImage(Image img, int x, int y) {
		drawImage(img, x, y, TOP | LEFT);
	}

	/** Draws img with its anchor point at x, y. A missing image (null) draws nothing. */
	public void drawImage(Image img, int x, int y, int anchor) {
		if (img == null)
			return;
		canvas.drawBitmap(img.getBitmap(), alignX(x, img.getWidth(), anchor), alignY(y, img.getHeight(), anchor), imagePaint);
	}

	/** Draws str with the anchor applied to its box. */
	public void drawString(String str, int x, int y, int anchor) {
		paint.setStyle(Paint.Style.FILL);
		int dx = alignX(x, font.stringWidth(str), anchor);
		// drawText takes a baseline, so the box top is moved down by the ascent. With y 100,
		// BOTTOM, height 24 and ascent 19, the top is 76 and the baseline 95.
		int dy = alignY(y, font.getHeight(), anchor) + font.getAscent();
		canvas.drawText(str, dx, dy, paint);
	}

	/** The left of a box w wide whose anchor point is at x. */
	public static int alignX(int x, int w, int anchor) {
		// HCENTER wins over RIGHT, and LEFT or no flag gives x. With x 100 and w 30, centred gives
		// 85 and right gives 70.
		if ((anchor & HCENTER) != 0)
			return x - w / 2;
		return (anchor & RIGHT) != 0 ? x - w : x;
	}

	/** The top of a box h high whose anchor point is at y. */
	public static int alignY(int y, int h, int anchor) {
		if ((anchor & VCENTER) != 0)
			return y - h / 2;
		return (anchor & BOTTOM) != 0 ? y - h : y;
	}
}
