package com.galvoria.loong.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import com.talritia.loong.image.ImageManager;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A set of equal pictures cut from one image: an image-set file in its plainest form is a PNG
 * strip of square cells side by side (a square image is a set of one), e.g. the digits 0-9 of
 * ranklistnumber.pip.
 */
public class ImageSet {

	private final Image image;
	private final int frameWidth;

	/** A set of one picture. */
	public ImageSet(Image image) {
		this.image = image;
		frameWidth = image.getWidth();
	}

	/** The set decoded from the bytes of an image-set file (name: its file name, not kept). */
	public ImageSet(byte[] data, String name) {
		Bitmap b = BitmapFactory.decodeByteArray(data, 0, data.length);
		this.image = new Image(b);
		// A strip's cells are square, so the shorter side is the cell size: a 200x20 strip gives
		// frameWidth 20, and a square image gives its own side.
		frameWidth = Math.min(b.getWidth(), b.getHeight());
	}

	/** The image set of the named picture (ImageManager); null when the picture is missing. */
	public static ImageSet load(String name) {
		Image img = ImageManager.getImage(name);
		return img == null ? null : new ImageSet(img);
	}

	public int getFrameCount() {
		// Integer division drops a narrower leftover: a 205-wide strip of 20-wide cells still
		// counts 10 frames.
		return image.getWidth() / frameWidth;
	}

	public int getFrameWidth() {
		return frameWidth;
	}

	public int getFrameHeight() {
		return image.getHeight();
	}

	/** Draws picture index with its anchor at x, y. */
	public void drawFrame(Graphics g, int index, int x, int y, int anchor) {
		int w = frameWidth, h = image.getHeight();
		x = Graphics.alignX(x, w, anchor);
		y = Graphics.alignY(y, h, anchor);
		// The index is not range-checked; frame 3 of 20-wide cells is taken from columns 60 to 80.
		g.getCanvas().drawBitmap(image.getBitmap(), new Rect(index * w, 0, index * w + w, h), new Rect(x, y, x + w, y + h), null);
	}
}
