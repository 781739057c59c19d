package com.talritia.loong.graphics.action.interval;

import com.talritia.loong.graphics.action.JGAction;
import com.talritia.loong.graphics.base.JGNode;

/**
 * An action that lasts a time: update is told how far through it is (0 to 1).
 */
public abstract class JGActionInterval extends JGAction {

	private final float duration;
	private float elapsed;

	protected JGActionInterval(float seconds) {
		duration = seconds;
	}

	@Override
	public void start(JGNode target) {
		super.start(target);
		elapsed = 0;
	}

	@Override
	public float step(float dt) {
		elapsed += dt;
		// A duration of 0 or less jumps straight to 1 with no division. t is capped at 1 when
		// elapsed overshoots the duration.
		update(duration <= 0 ? 1f : Math.min(1f, elapsed / duration));
		// The overshoot goes on to the next action. For example, duration 0.5 and elapsed 0.6
		// leave 0.1.
		return elapsed >= duration ? elapsed - duration : -1;
	}

	protected void update(float t) {
	}
}
