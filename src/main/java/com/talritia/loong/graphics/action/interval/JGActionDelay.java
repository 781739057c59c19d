/*
 * An interval action with no update: it only lets its seconds pass.
 */
package com.talritia.loong.graphics.action.interval;

/**
 * Waits.
 */
public class JGActionDelay extends JGActionInterval {

	public JGActionDelay(float seconds) {
		super(seconds);
	}
}
