/*
 * Moves its target in a straight line by delta, relative to where the node was at start.
 */
package com.talritia.loong.graphics.action.interval;

import android.graphics.PointF;

import com.talritia.loong.graphics.base.JGNode;

/**
 * Moves the node by delta (design pixels) evenly over the time.
 */
public class JGActionMoveBy extends JGActionInterval {

	private final PointF delta;
	private float startX;
	private float startY;

	public JGActionMoveBy(float seconds, PointF delta) {
		super(seconds);
		this.delta = delta;
	}

	@Override
	public void start(JGNode target) {
		// The start point is read again on each start, so a rerun moves on from the node's current
		// place.
		super.start(target);
		startX = target.getX();
		startY = target.getY();
	}

	@Override
	protected void update(float t) {
		// With start (10, 20), delta (30, 0) and t 0.5, the node is set to (25, 20).
		target.setPosition(startX + delta.x * t, startY + delta.y * t);
	}
}
