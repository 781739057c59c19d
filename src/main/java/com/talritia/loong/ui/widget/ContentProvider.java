package com.talritia.loong.ui.widget;

import com.galvoria.loong.image.ImageSet;

/**
 * Supplies the rows of a ListPanel or the tabs of a TabPanel; an index is called a column.
 */
public abstract class ContentProvider {

	/** How many rows or tabs there are. */
	public abstract int getColumnCount();

	/**
	 * A column runs from 0 to below getColumnCount().
	 */
	public abstract String getTitle(int column);

	/** The icon of a tab, or null. */
	public abstract ImageSet getImage(int column);

	public abstract int getTitleColor(int column);

	public abstract Object getDataObject(int column);

	public abstract String getValue(int column);

	/** The front image of a row and the text drawn on it: {ImageSet, String}, or null. */
	public abstract Object[] getFrontImage(int column);

	public abstract String getSubTitle1(int column);

	public abstract String getSubTitle2(int column);

	public abstract String getPlayerName(int column);

	public abstract String getPlayerLevel(int column);

	/** A rank picture and its text: {ImageSet, String}, or null. */
	public abstract Object[] getRankImage(int column);

	/** Width of a row's image column where the title starts; the gap between tabs. */
	public abstract int getImageColumnWidth();

	/** The image drawn after the front image of a row; none by default. */
	public ImageSet getSecondImageSet(int column) {
		return null;
	}

	/** Whether the text of the front image is drawn over it; not by default. */
	public boolean getShowImageString(int column) {
		return false;
	}
}
