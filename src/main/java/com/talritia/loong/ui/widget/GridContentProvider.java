package com.talritia.loong.ui.widget;

import com.galvoria.loong.image.ImageSet;

/**
 * Supplies the cells of a GridPanel.
 */
public abstract class GridContentProvider {

	/** How many cells are open; the rest up to initGridSize are drawn locked. */
	public abstract int initOpenSize();

	/** How many cells the grid has. */
	public abstract int initGridSize();

	/**
	 * GridPanel asks only for open cells, index below initOpenSize().
	 */
	public abstract ImageSet getGridIcon(int gridIndex);

	/**
	 * A null or empty title takes no line. On a fate panel, the fate's name is shown instead.
	 */
	public abstract String getGridTitle(int gridIndex);

	public abstract int getGridTitleColor(int gridIndex);

	public abstract String getGridSubTitle1(int gridIndex);

	public abstract int getGridSubTitle1Color(int gridIndex);

	public abstract String getGridSubTitle2(int gridIndex);

	public abstract int getGridSubTitle2Color(int gridIndex);

	/** The object a cell shows (a Fate on a fate panel, a GameItem on a shop panel). */
	public abstract Object getGridData(int gridIndex);

	/** The count drawn on a cell; 0 (none drawn) by default. */
	public int getGridItemCount(int gridIndex) {
		return 0;
	}
}
