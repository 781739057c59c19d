package com.talritia.loong.ui.widget;

/**
 * What an event carries: the chosen index (8, 9), the touch point in view pixels, and for the
 * paint event (13) the Graphics.
 */
public class EventParam {

	/** The cell or tab chosen (events 8 and 9). */
	public int eventX;

	/**
	 * Touch point in the same space as the widget's getX() and getY().
	 */
	public int pointX;

	public int pointY;

	/** The Graphics of the paint event (13). */
	public Object eventParam;
}
