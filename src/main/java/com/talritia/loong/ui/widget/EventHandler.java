package com.talritia.loong.ui.widget;

/**
 * Receives the events of a widget (codes in Event); returning true stops the event there.
 */
public interface EventHandler {

	/**
	 * A handler that only changes a look returns false so the event goes on.
	 */
	boolean handleEvent(Event e);
}
