package com.galvoria.loong;

import android.graphics.Point;
import android.graphics.PointF;

/**
 * Scales the 800x480 design to the view: one factor for both axes, so that the design fits the
 * view (the view size is World.viewWidth x World.viewHeight; 1 until it is known).
 */
public class ResolutionHelper {

	private static final int DESIGN_WIDTH = 800;
	private static final int DESIGN_HEIGHT = 480;

	private static final ResolutionHelper instance = new ResolutionHelper();

	public static ResolutionHelper sharedResolutionHelper() {
		return instance;
	}

	/** Design pixels to view pixels per design pixel. */
	public float getScale() {
		if (World.viewWidth <= 0 || World.viewHeight <= 0)
			return 1f;
		// At 1280x720 this is min(1.6, 1.5) = 1.5, so the design fits the height. Before the size
		// is known it is 1.
		return Math.min(World.viewWidth / (float) DESIGN_WIDTH, World.viewHeight / (float) DESIGN_HEIGHT);
	}

	/** A length in design pixels to view pixels, e.g. 100 at a 1200x720 view gives 150. */
	public int toScaledPixel(int px) {
		return Math.round(px * getScale());
	}

	/** A view x (e.g. of a touch) to design pixels. */
	public int toDesignX(float x) {
		// The inverse of toScaledPixel: x 300 at scale 1.5 gives 200.
		return Math.round(x / getScale());
	}

	public int toDesignY(float y) {
		return Math.round(y / getScale());
	}

	/** The factor images of the design are drawn at. */
	public PointF getImageScale() {
		float s = getScale();
		return new PointF(s, s);
	}

	public Point getViewSize() {
		return new Point(World.viewWidth, World.viewHeight);
	}
}
