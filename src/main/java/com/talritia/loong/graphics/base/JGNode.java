package com.talritia.loong.graphics.base;

import com.galvoria.loong.World;
import com.talritia.loong.graphics.action.JGAction;

import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;

/**
 * A node of a drawn tree: its position (design pixels, from its parent's), visibility, alpha,
 * children and the action it runs.
 */
public class JGNode {

	protected float x;
	protected float y;
	protected boolean visible = true;
	protected int alpha = 255;
	private final ArrayList<JGNode> children = new ArrayList<JGNode>();
	/**
	 * A node runs at most one action at a time, and runAction replaces it.
	 */
	private JGAction action;

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	public int getAlpha() {
		return alpha;
	}

	public void addChild(JGNode child) {
		children.add(child);
	}

	/** Runs action from its start, in place of the one running. */
	public void runAction(JGAction action) {
		this.action = action;
		// The node becomes the action's target before any step.
		action.start(this);
	}

	/** Moves the actions of the tree on by World.lastRunTime and draws what is visible. */
	public void visit(Graphics g) {
		visit(g, 0, 0);
	}

	protected void visit(Graphics g, float px, float py) {
		JGAction a = action;
		// The action is stepped once per visit by the frame time in seconds (lastRunTime / 1000).
		// It is dropped once it ends, unless it started another action on this node during the
		// step (action != a).
		if (a != null && a.step(World.lastRunTime / 1000f) >= 0 && action == a)
			action = null;
		// The node's own action has already stepped. A hidden node draws nothing, and its children
		// are not visited, so their actions do not move on.
		if (!visible)
			return;
		// Positions add up down the tree. A child at (10, 5) under a parent drawn at (100, 50)
		// draws at (110, 55).
		draw(g, px + x, py + y);
		for (int i = 0; i < children.size(); i++)
			children.get(i).visit(g, px + x, py + y);
	}

	/** Draws the node itself at design point ax, ay; a plain node draws nothing. */
	protected void draw(Graphics g, float ax, float ay) {
	}
}
