package com.talritia.loong.ui;

/**
 * Told which button of a message dialog was pressed (MessageDialogue.MSG_BUTTON_* or the id a
 * dialog gave its own button).
 */
public interface MsgButtonHandler {

	/**
	 * This is never called for the cancel button, which only closes the dialog.
	 */
	void buttonPressed(int button);
}
