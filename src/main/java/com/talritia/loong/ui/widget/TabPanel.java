package com.talritia.loong.ui.widget;

import com.galvoria.loong.World;
import com.galvoria.loong.image.ImageSet;

import javax.microedition.lcdui.Graphics;

/**
 * Tabs from a ContentProvider, side by side (one above the other when the panel is taller than
 * wide). The first is chosen at the start; choosing one sends 8 (9 when it is the chosen one)
 * with its index in eventX.
 */
public class TabPanel extends Widget {

	/** Longest tab, design pixels. */
	private static final int TAB = 150;

	protected ContentProvider provider;
	protected int selection;

	public TabPanel(String id) {
		super(id);
		style = STYLE_NORMAL;
	}

	public void setContentProvider(ContentProvider provider) {
		this.provider = provider;
	}

	public int getSelection() {
		return selection;
	}

	private boolean across() {
		// A square panel lays its tabs across.
		return getWidth() >= getHeight();
	}

	private int gap() {
		return s(provider.getImageColumnWidth());
	}

	/** Length of one tab along the panel. */
	private int tabLength() {
		int n = provider.getColumnCount();
		int room = across() ? getWidth() : getHeight();
		// Each tab gets an equal share of the room less the gaps, at most TAB. Example: 800
		// across, 3 tabs and gap 10 give (800 - 20) / 3 = 260, capped at s(150).
		return n == 0 ? 0 : Math.min(s(TAB), (room - (n - 1) * gap()) / n);
	}

	private int tabAt(int x, int y) {
		// The provider is checked first because tabLength and gap read it.
		if (provider == null || !contains(x, y))
			return -1;
		int along = across() ? x - getX() : y - getY(), step = tabLength() + gap();
		// No tabs give a length of 0, and with no gap the step is 0; this avoids dividing by it.
		if (step <= 0)
			return -1;
		int i = along / step;
		// A touch in the gap after a tab chooses nothing.
		return i < provider.getColumnCount() && along % step < tabLength() ? i : -1;
	}

	@Override
	public void pointerReleased(int x, int y) {
		// RELEASED and CLICK go out before the choice.
		super.pointerReleased(x, y);
		int i = tabAt(x, y);
		if (i < 0)
			return;
		boolean again = i == selection;
		// Set before the event, so a handler calling getSelection sees the new tab.
		selection = i;
		fireChoice(again, i, x, y);
	}

	@Override
	public void paintBackground(Graphics g) {
		if (provider == null) {
			super.paintBackground(g);
			return;
		}
		int len = tabLength(), step = len + gap();
		g.setFont(getFont());
		for (int i = 0; i < provider.getColumnCount(); i++) {
			int tx = across() ? getX() + i * step : getX();
			int ty = across() ? getY() : getY() + i * step;
			int tw = across() ? len : getWidth();
			int th = across() ? getHeight() : len;
			boolean sel = i == selection;
			drawFrame(g, tx, ty, tw, th, sel ? 0xe0486088 : 0xc0243048, sel ? 0xffe070 : 0x807050);
			g.setClip(tx, ty, tw, th);
			int cx = tx + tw / 2;
			ImageSet icon = provider.getImage(i);
			if (icon != null) {
				icon.drawFrame(g, 0, tx + 2, ty + th / 2, Graphics.LEFT | Graphics.VCENTER);
				// With an icon, the title's centre moves right by half the icon's width.
				cx += icon.getFrameWidth() / 2;
			}
			String t = provider.getTitle(i);
			if (t != null) {
				g.setColor(provider.getTitleColor(i));
				g.drawString(t, cx, ty + th / 2, Graphics.HCENTER | Graphics.VCENTER);
			}
		}
		g.setClip(0, 0, World.viewWidth, World.viewHeight);
	}
}
