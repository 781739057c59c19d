package com.talritia.loong.ui.widget;

import com.galvoria.loong.image.CartoonPlayer;

import javax.microedition.lcdui.Graphics;

/**
 * Shows a CartoonPlayer standing at the bottom centre of its bound (nothing while the bound is
 * empty, when its owner draws the player itself).
 */
public class AnimatePlayer extends Widget {

	protected CartoonPlayer player;

	public AnimatePlayer(CartoonPlayer player) {
		super("");
		this.player = player;
	}

	public CartoonPlayer getPlayer() {
		return player;
	}

	/** Plays another animation from its first frame; the one playing goes on. */
	public void setAniIndex(int index) {
		player.setAnimateIndex(index);
	}

	@Override
	protected void paintContent(Graphics g) {
		// An empty bound draws nothing here, leaving the owner free to draw the player itself.
		if (getWidth() > 0 && getHeight() > 0)
			player.draw(g, getX() + getWidth() / 2, getY() + getHeight());
		super.paintContent(g);
	}
}
