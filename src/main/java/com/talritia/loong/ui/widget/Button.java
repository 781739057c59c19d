package com.talritia.loong.ui.widget;

import com.galvoria.loong.World;
import com.galvoria.loong.image.ImageSequences;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import javax.microedition.lcdui.Graphics;

/**
 * A touchable widget with a centred title and a background image or image sequence.
 */
public class Button extends Widget {

	/** Sequences advanced in this frame: one sequence may play on several buttons. */
	private static final Set<ImageSequences> cycled = Collections.newSetFromMap(new IdentityHashMap<ImageSequences, Boolean>());

	protected ImageSequences sequences;

	public Button(String id, String title) {
		super(id);
		setTitle(title);
		style = STYLE_HCENTER;
	}

	/** Plays seq centred on the button; null stops it. */
	public void setbackgroudImageSequences(ImageSequences seq) {
		sequences = seq;
	}

	/** Starts a frame: each sequence is advanced once whatever the number of its buttons. */
	public static void newFrame() {
		cycled.clear();
	}

	@Override
	public void cycle() {
		// add is false when another button already advanced this sequence in the frame. Without
		// newFrame each frame, a sequence would stop after its first step. The set compares by
		// identity, so two distinct but equal sequences each advance.
		if (sequences != null && cycled.add(sequences))
			sequences.cycle((int) World.lastRunTime);
	}

	@Override
	protected boolean hasPicture() {
		return bgImage != null || sequences != null;
	}

	@Override
	public void paintBackground(Graphics g) {
		// The background image is drawn first, and the sequence is drawn over it.
		super.paintBackground(g);
		if (sequences != null)
			sequences.draw(g, getX() + getWidth() / 2, getY() + getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
	}
}
