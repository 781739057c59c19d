/*
 * An instant action: its one step calls the callback with the target node and hands back all of
 * dt, so it ends at once.
 */
package com.talritia.loong.graphics.action.instant;

import com.talritia.loong.graphics.action.JGAction;

/**
 * Calls back the game with the node.
 */
public class JGActionCallback extends JGAction {

	private final IActionCallback callback;

	public JGActionCallback(IActionCallback callback) {
		this.callback = callback;
	}

	@Override
	public float step(float dt) {
		callback.anctionCallback(target);
		return dt;
	}
}
