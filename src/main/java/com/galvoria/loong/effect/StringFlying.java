package com.galvoria.loong.effect;

import com.galvoria.loong.ResolutionHelper;
import com.galvoria.loong.World;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A text that rises from the middle of the view and fades out (World.addMotionEffect).
 */
public class StringFlying {

	/** How long it shows, ms. */
	private static final int LIFE = 1500;
	/** How far it rises in that time, design pixels. */
	private static final int RISE = 60;
	/** The part of its life at the end in which it fades, ms. */
	private static final int FADE = 500;

	public int color;
	public boolean die;
	private final String text;
	private int time;

	public StringFlying(String text, int color) {
		this.text = text;
		this.color = color;
	}

	public void cycle(int elapsed) {
		time += elapsed;
		// Once time reaches LIFE, paint draws nothing.
		if (time >= LIFE)
			die = true;
	}

	public void paint(Graphics g) {
		if (die)
			return;
		// It rises linearly. At 750 ms it stands 30 design pixels above the middle, scaled to the
		// view.
		int y = World.viewHeight / 2 - ResolutionHelper.sharedResolutionHelper().toScaledPixel(RISE * time / LIFE);
		// Alpha stays full until 1000 ms, then falls to 0. At 1250 ms it is 127.
		int alpha = time < LIFE - FADE ? 255 : 255 * (LIFE - time) / FADE;
		g.setFont(Font.getFontWithSize(24));
		g.setColor(0);
		g.setAlphaValue(alpha);
		g.drawString(text, World.viewWidth / 2 + 1, y + 1, Graphics.HCENTER | Graphics.BOTTOM);
		g.setColor(color);
		g.setAlphaValue(alpha);
		g.drawString(text, World.viewWidth / 2, y, Graphics.HCENTER | Graphics.BOTTOM);
		// Alpha goes back to opaque so that later drawing on g is not faded.
		g.setAlphaValue(255);
	}
}
