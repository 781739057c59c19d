package com.talritia.loong.ui.widget;

import com.galvoria.loong.World;
import com.galvoria.loong.image.ImageSet;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Rows from a ContentProvider, scrolled up and down by dragging. A row shows its front image with
 * its text, the second image, then the title from the image column's width on.
 */
public class ListPanel extends ScrollPanel {

	/** Row height, design pixels. */
	private static final int ROW = 48;

	protected ContentProvider provider;
	protected int rowCount;

	public ListPanel(String id) {
		super(id);
	}

	public void setContentProvider(ContentProvider provider) {
		this.provider = provider;
		refresh();
	}

	/** Reads the number of rows again from the provider. */
	public void refresh() {
		if (provider == null)
			return;
		rowCount = provider.getColumnCount();
		// scrollBy(0) clamps scrollY to the new content height, so a shorter list does not stay
		// scrolled past its end.
		scrollBy(0);
	}

	@Override
	protected int contentHeight() {
		return rowCount * s(ROW);
	}

	@Override
	protected void paintContent(Graphics g) {
		if (provider != null) {
			int x = getX(), y = getY(), w = getWidth(), h = getHeight(), rh = s(ROW);
			g.setClip(x, y, w, h);
			g.setFont(getFont());
			// Only visible rows are drawn, from the first one the scroll reaches until a row's top
			// passes the bottom. Example: rh 48 and scrollY 100 give row 2 first, drawn 4 pixels
			// above the top.
			for (int r = scrollY / rh; r < rowCount && r * rh - scrollY < h; r++)
				paintRow(g, r, x, y + r * rh - scrollY, w, rh);
			// The clip goes back to the whole view before super draws the title over the rows.
			g.setClip(0, 0, World.viewWidth, World.viewHeight);
		}
		super.paintContent(g);
	}

	protected void paintRow(Graphics g, int r, int x, int y, int w, int h) {
		// Odd rows are lightened, and each row ends in a one-pixel line at its bottom.
		if (r % 2 == 1) {
			g.setColor(0x30ffffff);
			g.fillRect(x, y, w, h);
		}
		g.setColor(0x60806040);
		g.fillRect(x, y + h - 1, w, 1);
		int cy = y + h / 2, left = x + s(8);
		Object[] front = provider.getFrontImage(r);
		if (front != null && front[0] instanceof ImageSet) {
			ImageSet set = (ImageSet) front[0];
			String text = front.length > 1 && front[1] != null ? front[1].toString() : "";
			if (provider.getShowImageString(r)) {
				// the text drawn with the set's pictures, a digit each
				for (int i = 0; i < text.length(); i++) {
					// A char that is not a digit with a frame draws nothing but still takes a
					// frame's width.
					int d = text.charAt(i) - '0';
					if (d >= 0 && d < set.getFrameCount())
						set.drawFrame(g, d, left, cy, Graphics.LEFT | Graphics.VCENTER);
					left += set.getFrameWidth();
				}
			} else {
				set.drawFrame(g, 0, left, cy, Graphics.LEFT | Graphics.VCENTER);
				g.setColor(0xffffff);
				g.drawString(text, left + set.getFrameWidth() / 2, cy, Graphics.HCENTER | Graphics.VCENTER);
				left += set.getFrameWidth();
			}
		}
		ImageSet second = provider.getSecondImageSet(r);
		if (second != null)
			second.drawFrame(g, 0, left + s(6), cy, Graphics.LEFT | Graphics.VCENTER);
		String title = provider.getTitle(r);
		if (title != null) {
			g.setColor(provider.getTitleColor(r));
			// The title starts at the image column width from the row's left, not after the
			// images.
			g.drawString(title, x + s(provider.getImageColumnWidth()), cy, Graphics.LEFT | Graphics.VCENTER);
		}
	}
}
