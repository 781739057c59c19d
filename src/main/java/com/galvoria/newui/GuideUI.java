package com.galvoria.newui;

/**
 * The beginner's guide: the step the player is led through.
 */
public class GuideUI {
	/** The current guide step; 0 when no guide is running. */
	public static int guideStep;

	/** Ends any running guide, e.g. when the connection is lost and the player logs in again. */
	public static void clearGuide() {
		// Only the step is reset; nothing else about a guide is held here.
		guideStep = 0;
	}
}
