package com.galvoria.loong.image;

import com.galvoria.loong.ResolutionHelper;
import com.talritia.loong.image.ImageManager;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One animation of a character: its frames (picture of assets/ani/, offset in design pixels from
 * the character's foot point, time in ms) and the key frames at which an attack (type 0) and a
 * skill (type 1) strike.
 * Data, one line: index key0 key1, then picture dx dy ms for each frame; a picture name ending in
 * '*' is mirrored (the pictures face left).
 */
public class Animate {

	private final int index;
	private final int[] keyFrames;
	private final Image[] images;
	private final int[] dx;
	private final int[] dy;
	private final int[] times;

	public Animate(String line) {
		// Tokens are split on any whitespace. A line needs at least index and two key frames, else
		// parsing throws.
		String[] t = line.trim().split("\\s+");
		index = Integer.parseInt(t[0]);
		keyFrames = new int[] { Integer.parseInt(t[1]), Integer.parseInt(t[2]) };
		// Each frame takes four tokens and left-over tokens are ignored; 11 tokens give 2 frames.
		int n = (t.length - 3) / 4;
		images = new Image[n];
		dx = new int[n];
		dy = new int[n];
		times = new int[n];
		for (int i = 0; i < n; i++) {
			String pic = t[3 + i * 4];
			boolean mirror = pic.endsWith("*");
			if (mirror)
				pic = pic.substring(0, pic.length() - 1);
			// The '*' is cut from the file name and turns into mirror flag 2; without it the flag
			// is 0.
			images[i] = ImageManager.loadImage("ani/" + pic + ".png", mirror ? 2 : 0);
			dx[i] = Integer.parseInt(t[4 + i * 4]);
			dy[i] = Integer.parseInt(t[5 + i * 4]);
			times[i] = Integer.parseInt(t[6 + i * 4]);
		}
	}

	public int getIndex() {
		return index;
	}

	public int getFrameCount() {
		return times.length;
	}

	public int getFrameTime(int frame) {
		return times[frame];
	}

	/** Milliseconds from the start to frame. */
	public int frameToMillisecond(int frame) {
		int ms = 0;
		// A frame past the last gives the whole length. With times 100 and 150, frame 2 gives 250.
		for (int i = 0; i < frame && i < times.length; i++)
			ms += times[i];
		return ms;
	}

	/** When the key frame of keyFrameType (0 attack, 1 skill) begins, ms from the start. */
	public int getAttackFrameMilliSecond(int keyFrameType) {
		// keyFrameType must be 0 or 1; another value throws ArrayIndexOutOfBoundsException.
		return frameToMillisecond(keyFrames[keyFrameType]);
	}

	public int getHeight(int frame) {
		// A picture that did not load counts as height 0.
		return images[frame] == null ? 0 : images[frame].getHeight();
	}

	/** Draws frame with the bottom middle of its picture at foot point x, y plus its offset. */
	public void draw(Graphics g, int frame, int x, int y) {
		ResolutionHelper r = ResolutionHelper.sharedResolutionHelper();
		// The offsets are design pixels, scaled to the view here.
		g.drawImage(images[frame], x + r.toScaledPixel(dx[frame]), y + r.toScaledPixel(dy[frame]), Graphics.HCENTER | Graphics.BOTTOM);
	}
}
