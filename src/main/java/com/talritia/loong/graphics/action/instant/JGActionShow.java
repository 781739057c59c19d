/*
 * An instant action that makes its target visible on its one step, handing back all of dt.
 */
package com.talritia.loong.graphics.action.instant;

import com.talritia.loong.graphics.action.JGAction;

/**
 * Makes the node visible.
 */
public class JGActionShow extends JGAction {

	@Override
	public float step(float dt) {
		target.setVisible(true);
		return dt;
	}
}
