package com.galvoria.loong.common.data;

/**
 * Chat state shared by the screens.
 */
public class Chat {
	/** Private messages not yet read; the home and boss screens show it on the chat button. */
	public static int unreadPrivateCount;
}
