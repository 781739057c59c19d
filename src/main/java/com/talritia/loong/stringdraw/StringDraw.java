package com.talritia.loong.stringdraw;

import com.galvoria.loong.common.Tool;

import java.util.ArrayList;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A text broken into lines no wider than a width (at each '\n' too), in the font it is drawn
 * with (the default font until it is drawn).
 */
public class StringDraw {

	private final String text;
	private final int width;
	private final int color;
	private final ArrayList<String> lines = new ArrayList<String>();
	private Font font;

	public StringDraw(String text, int width, int color) {
		this.text = text;
		this.width = width;
		this.color = color;
	}

	private void wrap(Font f) {
		// Wrapping is redone only when a different Font object comes in. With the same font, the
		// lines are kept.
		if (f == font)
			return;
		font = f;
		lines.clear();
		// The limit -1 keeps empty pieces, so a blank line stays and a trailing '\n' gives an
		// empty last line.
		for (String para : text.split("\n", -1)) {
			int start = 0;
			do {
				// Every line takes at least one character, so a character wider than width still
				// gets its own line. Breaks fall between characters, not words.
				int end = start + 1;
				while (end < para.length() && f.stringWidth(para.substring(start, end + 1)) <= width)
					end++;
				// For an empty paragraph, end is capped from 1 to 0, which adds one empty line.
				end = Math.min(end, para.length());
				lines.add(para.substring(start, end));
				start = end;
			} while (start < para.length());
		}
	}

	/** Draws the lines in the text's colour from x, y down, over a shadow in shadowColor. */
	public void draw(Graphics g, int x, int y, int shadowColor) {
		wrap(g.getFont());
		int h = font.getHeight();
		for (int i = 0; i < lines.size(); i++)
			Tool.draw3DString(g, lines.get(i), x, y + i * h, color, shadowColor, Graphics.TOP | Graphics.LEFT);
	}

	public int getTotalHeight() {
		// Before the first draw, the height is counted in the default font.
		wrap(font == null ? Font.getDefaultFont() : font);
		return lines.size() * font.getHeight();
	}
}
