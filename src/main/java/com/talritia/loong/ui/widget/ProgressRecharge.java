/*
 * A bar that fills from the left in proportion to the percent given to setProgress; touches on it
 * pass to what lies below.
 */
package com.talritia.loong.ui.widget;

import javax.microedition.lcdui.Graphics;

/**
 * A bar filled to a percent; over 100 shows full. Touches pass through.
 */
public class ProgressRecharge extends Widget {

	protected int progress;

	public ProgressRecharge() {
		super("");
		style = STYLE_IGNORE_EVENT;
	}

	public void setProgress(int percent) {
		// Clamped to 0..100, so 150 fills the bar fully and -5 draws no fill.
		progress = Math.max(0, Math.min(100, percent));
	}

	@Override
	protected void paintContent(Graphics g) {
		int x = getX(), y = getY(), w = getWidth(), h = getHeight();
		drawFrame(g, x, y, w, h, 0x202020, 0x806040);
		// The fill spans the inside of the 2-pixel inset: with w 104 and progress 50 it is 100 *
		// 50 / 100 = 50 pixels; at 0 nothing is drawn.
		int fill = (w - 4) * progress / 100;
		if (fill > 0) {
			g.setColor(0xe0a020);
			g.fillRect(x + 2, y + 2, fill, h - 4);
		}
		super.paintContent(g);
	}
}
