/*
 * An instant action that hides its target on its one step, handing back all of dt.
 */
package com.talritia.loong.graphics.action.instant;

import com.talritia.loong.graphics.action.JGAction;

/**
 * Hides the node.
 */
public class JGActionHide extends JGAction {

	@Override
	public float step(float dt) {
		target.setVisible(false);
		return dt;
	}
}
