package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.talritia.loong.image.ImageManager;

/**
 * A named image stretched to a size in nine slices: the corners keep their size, the edges
 * stretch along and the middle both ways. The corner size is given in image pixels; -1 takes a
 * third of the image.
 */
public class Scale9Image {

	private final Image source;
	private final int cornerWidth;
	private final int cornerHeight;
	private Image image;

	public Scale9Image(String imageName, int cornerWidth, int cornerHeight) {
		source = ImageManager.getImage(imageName);
		image = source;
		// Corners are capped at half the image so the side slices cannot overlap. For a
		// 30-pixel-wide image, -1 gives 10 and 40 gives 15. A missing image gives 0.
		this.cornerWidth = source == null ? 0 : cornerWidth < 0 ? source.getWidth() / 3 : Math.min(cornerWidth, source.getWidth() / 2);
		this.cornerHeight = source == null ? 0 : cornerHeight < 0 ? source.getHeight() / 3 : Math.min(cornerHeight, source.getHeight() / 2);
	}

	/** Makes the image width x height (both at least 1). */
	public void setWidthAndHeight(int width, int height) {
		// With no named image, getImage stays null.
		if (source == null)
			return;
		Bitmap src = source.getBitmap();
		// Bitmap.createBitmap rejects a width or height below 1.
		Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(out);
		Paint p = new Paint(Paint.FILTER_BITMAP_FLAG);
		// Corners also shrink to half the target. With corner 10 and width 12, cw is 6, and the
		// middle column gets no width.
		int cw = Math.min(cornerWidth, width / 2), ch = Math.min(cornerHeight, height / 2);
		// Slice edges in the source map to the same-numbered target edges. With corner 10, image
		// 30 and width 100, source 10..20 stretches to 10..90.
		int[] sx = { 0, cornerWidth, src.getWidth() - cornerWidth, src.getWidth() };
		int[] sy = { 0, cornerHeight, src.getHeight() - cornerHeight, src.getHeight() };
		int[] dx = { 0, cw, width - cw, width };
		int[] dy = { 0, ch, height - ch, height };
		for (int i = 0; i < 3; i++)
			for (int j = 0; j < 3; j++)
				c.drawBitmap(src, new Rect(sx[i], sy[j], sx[i + 1], sy[j + 1]), new Rect(dx[i], dy[j], dx[i + 1], dy[j + 1]), p);
		image = new Image(out);
	}

	/** The stretched image (the named image itself until a size is set). */
	public Image getImage() {
		return image;
	}
}
