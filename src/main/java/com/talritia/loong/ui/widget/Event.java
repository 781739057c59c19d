package com.talritia.loong.ui.widget;

/**
 * One event sent to the handlers of a widget.
 */
public class Event {

	/** Touch down inside the widget. */
	public static final int PRESS = 2;
	/** Touch up inside the widget that was pressed. */
	public static final int CLICK = 3;
	/** A grid cell or tab was chosen (param.eventX is its index). */
	public static final int SELECT = 8;
	/** The chosen cell or tab was touched again. */
	public static final int RESELECT = 9;
	/** Sent to every widget of a container when the container is pushed. */
	public static final int OPEN = 12;
	/** Sent every frame after the widget is drawn (param.eventParam is the Graphics). */
	public static final int PAINT = 13;
	/** Show the pressed look. */
	public static final int PRESSED = 32768;
	/** Show the released look. */
	public static final int RELEASED = 32769;

	public int event;

	/**
	 * Codes 8, 9 and 13 read their values from here.
	 */
	public EventParam param;

	public Event(int event, EventParam param) {
		this.event = event;
		this.param = param;
	}
}
