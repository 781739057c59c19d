package com.talritia.loong.ui.widget;

import com.galvoria.loong.World;
import com.galvoria.loong.common.Tool;
import com.galvoria.loong.image.ImageSet;
import com.galvoria.loong.item.Fate;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Cells from a GridContentProvider, row by row, scrolled up and down by dragging. A cell shows
 * its icon, count, title and two sub-titles in their colours; cells past the open size are drawn
 * locked. Choosing a cell sends 8 (9 when it is the chosen one) with its index in eventX.
 */
public class GridPanel extends ScrollPanel {

	/** Small item cells: icon and count. */
	protected static final int LOOK_ITEM = 0;
	/** Fate cells: icon with the title (else the fate's name) below. */
	protected static final int LOOK_FATE = 1;
	/** Wide shop cells: icon at the left, title and sub-titles beside it. */
	protected static final int LOOK_SHOP = 2;
	/** Cell width and height of each look, design pixels. */
	private static final int[][] CELL = { { 64, 64 }, { 110, 120 }, { 355, 100 } };
	private static final int GAP = 8;

	protected GridContentProvider provider;
	protected int look = LOOK_ITEM;
	protected int openSize;
	protected int gridSize;
	protected int selection = -1;

	public GridPanel(String id) {
		super(id);
	}

	public void setContentProvider(GridContentProvider provider) {
		this.provider = provider;
		refresh();
	}

	/** Reads the cell counts again from the provider. */
	public void refresh() {
		if (provider == null)
			return;
		openSize = provider.initOpenSize();
		gridSize = provider.initGridSize();
		// A choice past the new size is dropped.
		if (selection >= gridSize)
			selection = -1;
		scrollBy(0);
	}

	public void useFatePanel() {
		look = LOOK_FATE;
	}

	public void useShopItemPanel() {
		look = LOOK_SHOP;
	}

	private int columns() {
		// Width minus the leading gap, divided by cell plus gap. When s(n) is n, a 400-wide item
		// panel gives (400 - 8) / 72 = 5 columns. The max keeps at least one column, so later
		// divisions never divide by zero.
		return Math.max(1, (getWidth() - s(GAP)) / (s(CELL[look][0]) + s(GAP)));
	}

	@Override
	protected int contentHeight() {
		// Rows are rounded up. 12 cells in 5 columns give 3 rows and a height of 3 × 72 + 8 = 224
		// (when s(n) is n).
		int rows = (gridSize + columns() - 1) / columns();
		return rows * (s(CELL[look][1]) + s(GAP)) + s(GAP);
	}

	private int cellX(int i) {
		return getX() + s(GAP) + i % columns() * (s(CELL[look][0]) + s(GAP));
	}

	private int cellY(int i) {
		// Half a gap above the first row, and the whole grid is moved up by scrollY.
		return getY() + s(GAP) / 2 + i / columns() * (s(CELL[look][1]) + s(GAP)) - scrollY;
	}

	private int cellAt(int x, int y) {
		// Gaps between cells return -1.
		for (int i = 0; i < gridSize; i++) {
			int cx = cellX(i), cy = cellY(i);
			if (x >= cx && y >= cy && x < cx + s(CELL[look][0]) && y < cy + s(CELL[look][1]))
				return i;
		}
		return -1;
	}

	@Override
	public void pointerReleased(int x, int y) {
		super.pointerReleased(x, y);
		// A drag, or a release outside the panel, is no choice.
		int i = dragged || !contains(x, y) ? -1 : cellAt(x, y);
		if (i < 0)
			return;
		// Touching the chosen cell again sends 9 instead of 8.
		boolean again = i == selection;
		selection = i;
		fireChoice(again, i, x, y);
	}

	@Override
	protected void paintContent(Graphics g) {
		if (provider != null) {
			// Clipped so partly scrolled cells stay inside the panel. The clip is left as the
			// whole view afterwards, not as it was before.
			g.setClip(getX(), getY(), getWidth(), getHeight());
			for (int i = 0; i < gridSize; i++)
				paintCell(g, i, cellX(i), cellY(i), s(CELL[look][0]), s(CELL[look][1]));
			g.setClip(0, 0, World.viewWidth, World.viewHeight);
		}
		super.paintContent(g);
	}

	protected void paintCell(Graphics g, int i, int cx, int cy, int cw, int ch) {
		// Cells wholly above or below the panel are skipped.
		if (cy + ch < getY() || cy > getY() + getHeight())
			return;
		boolean open = i < openSize;
		drawFrame(g, cx, cy, cw, ch, open ? 0x80182030 : 0xc0080808, i == selection ? 0xffe070 : 0x807050);
		// Locked cells get only their frame, so the provider is never asked about them.
		if (!open)
			return;
		Object data = provider.getGridData(i);
		ImageSet icon = provider.getGridIcon(i);
		// With no icon from the provider, a Fate's own icon is used.
		if (icon == null && data instanceof Fate)
			icon = ((Fate) data).icon;
		String title = provider.getGridTitle(i);
		int titleColor = provider.getGridTitleColor(i);
		if ((title == null || title.length() == 0) && look == LOOK_FATE && data instanceof Fate) {
			// the fate's own name, in its quality's colour
			title = ((Fate) data).name;
			titleColor = Tool.getQuanlityColor(((Fate) data).quality);
		}
		// the icon's box: the whole small cell, the top of a fate cell, the left of a shop cell
		int iw = look == LOOK_SHOP ? ch : cw;
		// When s(n) is n, a 355x100 shop cell gets a 100x100 icon box at its left. A 110x120 fate
		// cell gets 110x84, leaving 36 for the title below.
		int ih = look == LOOK_FATE ? ch - s(36) : ch;
		if (icon != null)
			icon.drawFrame(g, 0, cx + iw / 2, cy + ih / 2, Graphics.HCENTER | Graphics.VCENTER);
		Font f = Font.getFontWithSize(16);
		g.setFont(f);
		int count = provider.getGridItemCount(i);
		// A count of 0 or less is not drawn.
		if (count > 0) {
			g.setColor(0xffffff);
			g.drawString(String.valueOf(count), cx + iw - s(3), cy + ih - s(2), Graphics.BOTTOM | Graphics.RIGHT);
		}
		String[] texts = { title, provider.getGridSubTitle1(i), provider.getGridSubTitle2(i) };
		int[] colors = { titleColor, provider.getGridSubTitle1Color(i), provider.getGridSubTitle2Color(i) };
		int tx = look == LOOK_SHOP ? cx + iw + s(6) : cx + cw / 2;
		// Shop text starts near the cell top beside the icon. Fate text starts under the icon box.
		// Item text starts one font line above the cell bottom.
		int ty = look == LOOK_SHOP ? cy + s(8) : look == LOOK_FATE ? cy + ih : cy + ch - f.getHeight();
		for (int k = 0; k < texts.length; k++) {
			// Empty texts take no line, so the next one moves up.
			if (texts[k] == null || texts[k].length() == 0)
				continue;
			g.setColor(colors[k]);
			g.drawString(texts[k], tx, ty, Graphics.TOP | (look == LOOK_SHOP ? Graphics.LEFT : Graphics.HCENTER));
			ty += f.getHeight() + s(4);
		}
	}
}
