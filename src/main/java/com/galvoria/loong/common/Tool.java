package com.galvoria.loong.common;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

/**
 * Small drawing and number helpers of the game.
 */
public class Tool {

	private static final Random random = new Random();

	/** Colour of each item quality: white, green, blue, purple, orange, red. */
	private static final int[] QUALITY_COLORS = { 0xffffff, 0x00ff00, 0x00a0ff, 0xc040ff, 0xff9000, 0xff2020 };

	/** Draws s in color over its shadow in shadowColor, one pixel right and down. */
	public static void draw3DString(Graphics g, String s, int x, int y, int color, int shadowColor, int anchor) {
		g.setColor(shadowColor);
		g.drawString(s, x + 1, y + 1, anchor);
		g.setColor(color);
		g.drawString(s, x, y, anchor);
	}

	/** A random number from min up to but not including max. */
	public static int getNextRnd(int min, int max) {
		// max must be above min, else nextInt throws; getNextRnd(3, 6) gives 3, 4 or 5.
		return min + random.nextInt(max - min);
	}

	public static int getQuanlityColor(byte quality) {
		// quality must be 0 to 5; any other value throws ArrayIndexOutOfBoundsException.
		return QUALITY_COLORS[quality];
	}
}
