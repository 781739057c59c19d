package com.talritia.loong.graphics.action;

import com.talritia.loong.graphics.base.JGNode;

/**
 * Something a node does over time (JGNode.runAction); times are in seconds.
 */
public abstract class JGAction {

	protected JGNode target;

	/** Starts (again) on target. */
	public void start(JGNode target) {
		// Subclasses that override start call this first, so target is set before they read it.
		this.target = target;
	}

	/**
	 * Moves on by dt seconds: the time left over once the action has ended (0 or more), or -1
	 * while it runs.
	 */
	public abstract float step(float dt);
}
