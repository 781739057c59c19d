package com.galvoria.loong.image;

import android.util.Log;

import com.galvoria.loong.World;

import java.io.UnsupportedEncodingException;

import javax.microedition.lcdui.Graphics;

/**
 * Plays a character's animations (by index, see BattleFilm.ANIM_*) from assets/ani/<name>.txt,
 * one Animate a line ('#' starts a comment). It moves on by World.lastRunTime in cycle, or in
 * draw when it was not cycled since the last draw. A looping animation starts over at its end;
 * one that does not loop stays on its last frame and sets die.
 */
public class CartoonPlayer {

	public boolean loop = true;
	public boolean die;
	private Animate[] animates = new Animate[0];
	private int animateIndex;
	private int frameIndex;
	private int frameTime;
	private int posX;
	private int posY;
	private boolean cycled;

	public CartoonPlayer(String name) {
		byte[] data = World.findResource("ani/" + name + ".txt", true);
		// Without the file there are no animations: getAnimate gives null and nothing is drawn.
		if (data == null)
			return;
		try {
			for (String line : new String(data, "UTF-8").split("\n")) {
				int c = line.indexOf('#');
				if (c >= 0)
					line = line.substring(0, c);
				if (line.trim().length() == 0)
					continue;
				Animate a = new Animate(line);
				// The array grows to the largest index read. Gaps stay null, and a later line with
				// the same index replaces the earlier one.
				if (a.getIndex() >= animates.length) {
					Animate[] more = new Animate[a.getIndex() + 1];
					System.arraycopy(animates, 0, more, 0, animates.length);
					animates = more;
				}
				animates[a.getIndex()] = a;
			}
		} catch (UnsupportedEncodingException e) {
			Log.e("CartoonPlayer", name, e);
		}
	}

	/** The player of a boss (id 0 or more: ani/boss<id>) or of a role (ani/role<sex>_<job>). */
	public static CartoonPlayer create(byte sex, int job, int id) {
		// A negative id picks a role by sex and job.
		return new CartoonPlayer(id >= 0 ? "boss" + id : "role" + sex + "_" + job);
	}

	public int getAnimateIndex() {
		return animateIndex;
	}

	/** Switches to animation index from its start; the same index goes on as it is. */
	public void setAnimateIndex(int index) {
		// Asking for the running animation again neither restarts it nor clears die.
		if (index == animateIndex)
			return;
		animateIndex = index;
		frameIndex = 0;
		frameTime = 0;
		die = false;
	}

	public void setFrameIndex(int index) {
		frameIndex = index;
		frameTime = 0;
	}

	/** The animation playing, or null when the character has none of that index. */
	public Animate getAnimate() {
		return animateIndex < animates.length ? animates[animateIndex] : null;
	}

	/** How far the animation has played, ms from its start. */
	public int indexToMillisecond() {
		Animate a = getAnimate();
		return a == null ? 0 : a.frameToMillisecond(frameIndex) + frameTime;
	}

	/** Moves on by World.lastRunTime. */
	public void cycle() {
		cycled = true;
		step((int) World.lastRunTime);
	}

	private void step(int elapsed) {
		Animate a = getAnimate();
		// An ended animation that does not loop does not move on.
		if (a == null || a.getFrameCount() == 0 || die && !loop)
			return;
		frameTime += elapsed;
		int t;
		// A frame of 0 ms counts as 1 so this loop ends. One long elapsed can pass several frames.
		while (frameTime >= (t = Math.max(1, a.getFrameTime(frameIndex)))) {
			frameTime -= t;
			if (frameIndex + 1 < a.getFrameCount())
				frameIndex++;
			else if (loop)
				frameIndex = 0;
			else {
				// It stays on its last frame with frameTime 0.
				die = true;
				frameTime = 0;
				return;
			}
		}
	}

	/** Draws the frame with the character's foot at x, y (moving on first if not cycled). */
	public void draw(Graphics g, int x, int y) {
		// Only one step per shown frame: time already stepped in cycle is not stepped again here.
		if (!cycled)
			step((int) World.lastRunTime);
		// Cleared so the next draw steps again unless cycle runs before it.
		cycled = false;
		posX = x;
		posY = y;
		Animate a = getAnimate();
		if (a != null && a.getFrameCount() > 0)
			a.draw(g, frameIndex, x, y);
	}

	public int getPosX() {
		return posX;
	}

	public int getPosY() {
		return posY;
	}

	/** The height of the frame showing, view pixels. */
	public int getHeight() {
		Animate a = getAnimate();
		return a == null || a.getFrameCount() == 0 ? 0 : a.getHeight(frameIndex);
	}
}
