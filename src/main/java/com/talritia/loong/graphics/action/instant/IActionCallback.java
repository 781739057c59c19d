package com.talritia.loong.graphics.action.instant;

import com.talritia.loong.graphics.base.JGNode;

/**
 * What a JGActionCallback calls, with the node that runs it.
 */
public interface IActionCallback {

	/**
	 * Called on the one step that runs the callback action, which then ends at once.
	 */
	void anctionCallback(JGNode target);
}
