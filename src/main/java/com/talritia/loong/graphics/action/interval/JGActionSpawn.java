/*
 * Runs several actions on one target side by side, marks each done once its step returns a
 * leftover, and skips it after that.
 */
package com.talritia.loong.graphics.action.interval;

import com.talritia.loong.graphics.action.JGAction;
import com.talritia.loong.graphics.base.JGNode;

/**
 * Runs its actions at the same time; it ends when the longest has ended.
 */
public class JGActionSpawn extends JGAction {

	private final JGAction[] actions;
	/**
	 * One flag per action; start clears them all so a rerun plays every action again.
	 */
	private final boolean[] done;

	public JGActionSpawn(JGAction... actions) {
		this.actions = actions;
		done = new boolean[actions.length];
	}

	@Override
	public void start(JGNode target) {
		super.start(target);
		for (int i = 0; i < actions.length; i++) {
			actions[i].start(target);
			done[i] = false;
		}
	}

	@Override
	public float step(float dt) {
		float left = dt;
		boolean running = false;
		for (int i = 0; i < actions.length; i++) {
			if (done[i])
				continue;
			float l = actions[i].step(dt);
			if (l < 0)
				running = true;
			else {
				done[i] = true;
				// The least leftover wins: with dt 0.3, actions that had 0.1 s and 0.25 s left
				// give 0.2 and 0.05, and 0.05 comes back.
				left = Math.min(left, l);
			}
		}
		// With no actions, running stays false and dt comes back whole.
		return running ? -1 : left;
	}
}
