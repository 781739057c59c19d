package com.galvoria.loong.common;

import com.talritia.loong.ui.UIPanel;

/**
 * The parts of the game every screen shares.
 */
public class CommonComponent {

	/**
	 * Made once when the class loads; every screen draws and takes touches through it.
	 */
	private static final UIPanel uiPanel = new UIPanel();

	/** The one UI panel: containers, message dialogs and menu bars. */
	public static UIPanel getUIPanel() {
		return uiPanel;
	}
}
