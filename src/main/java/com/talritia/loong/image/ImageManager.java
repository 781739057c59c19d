package com.talritia.loong.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;

import com.galvoria.loong.LoongActivity;
import com.galvoria.loong.ResolutionHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import javax.microedition.lcdui.Image;

/**
 * The game's pictures: assets/image/<name>.png, kept once loaded and drawn scaled from the design
 * to the view, at the view's scale of the moment (a picture loaded before the view had its size
 * is scaled anew once it has); pictures that arrive at run time are put in under a key (activity
 * pictures: "activity:<id>") and found by the same getImage.
 */
public class ImageManager {

	/**
	 * The keys are addImage keys or asset paths, with "#" and the transform added when the picture
	 * is turned. A null value marks a load that failed, and it is kept so the load is not tried
	 * again.
	 */
	private static final HashMap<String, Image> images = new HashMap<String, Image>();

	/** The picture name, or null when there is none. */
	public static Image getImage(String name) {
		synchronized (images) {
			// A key given to addImage wins over the asset of the same name.
			if (images.containsKey(name))
				return images.get(name);
		}
		// When name is not in the cache, the picture is read from assets as image/<name>.png with
		// no transform and cached under that path.
		return loadImage("image/" + name + ".png", 0);
	}

	/** The picture name turned by the J2ME sprite transform (2 mirror, 3 180°, 5 90°, 6 270°...). */
	public static Image getTransImage(String name, int transform) {
		if (transform == 0)
			return getImage(name);
		return loadImage("image/" + name + ".png", transform);
	}

	/** Registers img under key, e.g. a picture received from the server. */
	public static void addImage(String key, Image img) {
		synchronized (images) {
			images.put(key, img);
		}
	}

	/**
	 * The asset at path (e.g. "ani/role0_1_stand.png") turned by transform and scaled to the view,
	 * kept once loaded; null (logged) when it cannot be read.
	 */
	public static Image loadImage(String path, int transform) {
		// Each transform is cached on its own. For example, transform 2 of "image/x.png" is kept
		// as "image/x.png#2".
		String key = transform == 0 ? path : path + "#" + transform;
		synchronized (images) {
			if (images.containsKey(key))
				return images.get(key);
		}
		Image img = null;
		try {
			InputStream in = LoongActivity.instance.getAssets().open(path);
			Bitmap b;
			try {
				b = BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
			// decodeStream gives null for data it cannot decode, and that is handled like a read
			// failure.
			if (b == null)
				throw new IOException("not an image");
			img = new DesignImage(b, transform);
		} catch (IOException e) {
			Log.w("ImageManager", "no image " + path + ": " + e.getMessage());
		}
		synchronized (images) {
			// The result is stored even when it is null.
			images.put(key, img);
		}
		return img;
	}

	/** A picture of the design whose bitmap is made again whenever the view's scale has changed. */
	private static class DesignImage extends Image {
		private final Bitmap design;
		private final int transform;
		private Bitmap scaled;
		private float scale;

		DesignImage(Bitmap design, int transform) {
			super(design);
			this.design = design;
			this.transform = transform;
		}

		@Override
		public synchronized Bitmap getBitmap() {
			float s = ResolutionHelper.sharedResolutionHelper().getScale();
			// The bitmap is rebuilt whenever the view's scale has changed, for example once the
			// view has its size.
			if (scaled == null || s != scale) {
				Matrix m = new Matrix();
				// The mirrored transforms (1, 2, 4, 7) flip x through a negative scale before the
				// rotation.
				m.setScale(transform == 1 || transform == 2 || transform == 4 || transform == 7 ? -s : s, s);
				m.postRotate(rotation(transform));
				// At scale 1 with no turn, the design bitmap is used as it is, with no new bitmap
				// made.
				scaled = m.isIdentity() ? design : Bitmap.createBitmap(design, 0, 0, design.getWidth(), design.getHeight(), m, true);
				scale = s;
			}
			return scaled;
		}
	}

	/** Clockwise degrees of a J2ME transform after its mirror (1, 2, 4, 7 are mirrored). */
	private static int rotation(int transform) {
		switch (transform) {
		case 1:
		case 3:
			return 180;
		case 4:
		case 6:
			return 270;
		case 5:
		case 7:
			return 90;
		default:
			return 0;
		}
	}
}
