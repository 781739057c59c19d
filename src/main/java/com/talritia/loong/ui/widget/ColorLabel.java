package com.talritia.loong.ui.widget;

import java.util.List;

import javax.microedition.lcdui.Graphics;

/**
 * A label whose title may hold colour runs, "<cRRGGBB>text</c>"; text outside them is in the
 * text colour. A background colour, when set, fills the bound behind a title.
 */
public class ColorLabel extends Label {

	protected int bgColor;
	protected boolean hasBgColor;

	public ColorLabel(String title) {
		super(title);
	}

	public void setBgColor(int color) {
		bgColor = color;
		hasBgColor = true;
	}

	@Override
	public void paintBackground(Graphics g) {
		// An empty title leaves the bound unfilled even when a colour is set.
		if (hasBgColor && title.length() > 0) {
			g.setColor(bgColor);
			g.fillRect(getX(), getY(), getWidth(), getHeight());
		}
		super.paintBackground(g);
	}

	@Override
	protected void addRuns(String text, List<String> texts, List<Integer> colors) {
		int i = 0;
		while (i < text.length()) {
			int open = text.indexOf("<c", i);
			if (open < 0) {
				texts.add(text.substring(i));
				colors.add(ftColor);
				break;
			}
			int close = text.indexOf("</c>", open);
			// -1 means no valid colour tag at open.
			int color = -1;
			// A tag needs "<c", six hex digits, then '>' at open + 8, with "</c>" at or after open
			// + 9. In "<cff0000>hi</c>", "hi" runs from 9 to 11 in red. A leading '-' parses
			// negative and counts as no tag.
			if (open + 9 <= text.length() && text.charAt(open + 8) == '>' && close >= open + 9) {
				try {
					color = Integer.parseInt(text.substring(open + 2, open + 8), 16);
				} catch (NumberFormatException e) {
					color = -1;
				}
			}
			// not a colour tag: "<c" is plain text
			int end = color < 0 ? open + 2 : open;
			if (end > i) {
				texts.add(text.substring(i, end));
				colors.add(ftColor);
			}
			if (color >= 0) {
				texts.add(text.substring(open + 9, close));
				colors.add(color);
				// Skips the four characters of "</c>".
				i = close + 4;
			} else {
				i = end;
			}
		}
	}
}
