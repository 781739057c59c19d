/*
 * Chains actions, starting each one on the step it first runs and passing the time left over by
 * one to the next, so several short actions can end within one step.
 */
package com.talritia.loong.graphics.action.interval;

import com.talritia.loong.graphics.action.JGAction;
import com.talritia.loong.graphics.base.JGNode;

/**
 * Runs its actions one after another; each starts when the one before has ended.
 */
public class JGActionSequence extends JGAction {

	private final JGAction[] actions;
	private int index;
	private boolean started;

	public JGActionSequence(JGAction... actions) {
		this.actions = actions;
	}

	@Override
	public void start(JGNode target) {
		super.start(target);
		index = 0;
		started = false;
	}

	@Override
	public float step(float dt) {
		while (index < actions.length) {
			if (!started) {
				actions[index].start(target);
				started = true;
			}
			// A -1 means the current action still runs; a 0.4 s delay given 0.5 s leaves 0.1 s for
			// the next.
			float left = actions[index].step(dt);
			if (left < 0)
				return -1;
			dt = left;
			index++;
			started = false;
		}
		// With no actions, all of dt comes back and the sequence ends at once.
		return dt;
	}
}
