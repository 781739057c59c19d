/*
 * An instant action that sets its target's alpha to a fixed value on its one step.
 */
package com.talritia.loong.graphics.action.instant;

import com.talritia.loong.graphics.action.JGAction;

/**
 * Sets the node's alpha (0 clear to 255 opaque).
 */
public class JGActionTransparent extends JGAction {

	private final int alpha;

	public JGActionTransparent(int alpha) {
		this.alpha = alpha;
	}

	@Override
	public float step(float dt) {
		target.setAlpha(alpha);
		// Handing back dt whole ends the action within that step and passes all the time on.
		return dt;
	}
}
