/*
 * Wraps an Android Bitmap as a game picture: width and height are read from the bitmap, and the
 * factory decodes a drawable and stretches it to the game view.
 */
package javax.microedition.lcdui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.galvoria.loong.World;

import java.io.IOException;

/**
 * A picture of the game over an Android Bitmap.
 */
public class Image {

	private final Bitmap bitmap;

	public Image(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/** The drawable resId of context scaled to the whole view. */
	public static Image createFullScreenImage(Context context, int resId) throws IOException {
		BitmapFactory.Options o = new BitmapFactory.Options();
		// inScaled false decodes at the resource's own pixel size, with no density scaling, so the
		// stretch starts from the raw image.
		o.inScaled = false;
		Bitmap b = BitmapFactory.decodeResource(context.getResources(), resId, o);
		if (b == null)
			throw new IOException("cannot decode drawable 0x" + Integer.toHexString(resId));
		// While either view side is zero or less, the bitmap keeps its decoded size.
		if (World.viewWidth > 0 && World.viewHeight > 0)
			b = Bitmap.createScaledBitmap(b, World.viewWidth, World.viewHeight, true);
		return new Image(b);
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public int getWidth() {
		return getBitmap().getWidth();
	}

	public int getHeight() {
		return getBitmap().getHeight();
	}
}
