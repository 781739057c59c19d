package com.galvoria.loong.common;

import com.galvoria.loong.net.UWAPSegment;

/**
 * A window or screen that takes received segments; registered with CommonProcessor.
 */
public interface IMessageHandler {
	/** Returns true when the segment is used up, so that no later handler gets it. */
	boolean handleSegment(UWAPSegment segment);
}
