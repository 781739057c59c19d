package com.galvoria.loong.image;

import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Pictures shown one after another, each for its time, round and round; between two rounds it
 * can pause (nothing shows, isPlay is false). Once locked its pictures are fixed, so that several
 * buttons can show it.
 */
public class ImageSequences {

	private final ArrayList<Image> images = new ArrayList<Image>();
	private final ArrayList<Integer> times = new ArrayList<Integer>();
	/** The time of each picture given by addImages, ms. */
	private final int interval;
	private int pause;
	private int index;
	private int time;
	private boolean pausing;
	private boolean locked;

	public ImageSequences(int interval) {
		this.interval = interval;
	}

	public void addImages(Image[] imgs) {
		for (Image img : imgs)
			addImage(img, interval);
	}

	public void addImage(Image image, int time) {
		// After setLock, added pictures are ignored.
		if (locked)
			return;
		images.add(image);
		times.add(time);
	}

	/** The pause between two rounds, ms. */
	public void setTimePause(int ms) {
		pause = ms;
	}

	/** No more pictures are added. */
	public void setLock() {
		locked = true;
	}

	public boolean isPlay() {
		return !images.isEmpty() && !pausing;
	}

	public void cycle(int elapsed) {
		if (images.isEmpty())
			return;
		time += elapsed;
		while (true) {
			// A 0 ms picture or pause counts as 1 so the loop ends. A long elapsed can pass
			// several pictures.
			int t = Math.max(1, pausing ? pause : times.get(index));
			if (time < t)
				return;
			time -= t;
			if (pausing) {
				pausing = false;
				index = 0;
			} else if (++index == images.size()) {
				index = 0;
				pausing = pause > 0;
			}
		}
	}

	/** Draws the current picture with its anchor at x, y. */
	public void draw(Graphics g, int x, int y, int anchor) {
		// Nothing is drawn while it pauses or has no pictures.
		if (isPlay())
			g.drawImage(images.get(index), x, y, anchor);
	}
}
