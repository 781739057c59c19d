/*
 * Fades its target's alpha in a straight line from its value at start to the goal.
 */
package com.talritia.loong.graphics.action.interval;

import com.talritia.loong.graphics.base.JGNode;

/**
 * Fades the node's alpha to a value evenly over the time.
 */
public class JGActionTransparentTo extends JGActionInterval {

	private final int alpha;
	private int startAlpha;

	public JGActionTransparentTo(float seconds, int alpha) {
		super(seconds);
		this.alpha = alpha;
	}

	@Override
	public void start(JGNode target) {
		super.start(target);
		startAlpha = target.getAlpha();
	}

	@Override
	protected void update(float t) {
		// Rounded on each step: going from 255 to 0, t 0.3 gives round(178.5) = 179.
		target.setAlpha(Math.round(startAlpha + (alpha - startAlpha) * t));
	}
}
