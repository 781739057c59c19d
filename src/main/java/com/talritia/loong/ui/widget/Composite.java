package com.talritia.loong.ui.widget;

import com.talritia.loong.graphics.data.Rectangle;

import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A widget holding others: children are placed from its origin, drawn in the order added and
 * touched last added first. A subclass may replace paintBackground.
 */
public class Composite extends Widget {

	protected final ArrayList<Widget> children = new ArrayList<Widget>();

	public Composite() {
		super("");
		style = STYLE_NORMAL;
	}

	public void addChild(Widget child) {
		// The child joins the end of the list. A widget added twice is drawn and cycled twice.
		child.parent = this;
		children.add(child);
	}

	/** Adds a child at a bound from this composite's origin. */
	public void addChild(Widget child, Rectangle bound) {
		child.setBound(bound);
		addChild(child);
	}

	/** The first widget inside (at any depth) with this id, or null. */
	public Widget findWidget(String id) {
		return find(id, null);
	}

	/** The first widget inside (at any depth) that shows this picture, or null. */
	public Widget findWidget(Image picture) {
		return find(null, picture);
	}

	private Widget find(String id, Image picture) {
		for (Widget w : children) {
			// An id search ignores pictures. A picture search compares by identity, and with both
			// null nothing matches. The search is depth-first, so a match inside an earlier child
			// wins over later siblings.
			if (id != null ? id.equals(w.id) : picture != null && w.bgImage == picture)
				return w;
			if (w instanceof Composite) {
				Widget f = ((Composite) w).find(id, picture);
				if (f != null)
					return f;
			}
		}
		return null;
	}

	private Widget[] snapshot() {
		// Painting, cycling and sending walk a copy, so a child may add or remove children
		// meanwhile without breaking the loop.
		return children.toArray(new Widget[children.size()]);
	}

	@Override
	protected void paintContent(Graphics g) {
		super.paintContent(g);
		for (Widget w : snapshot())
			w.paint(g);
	}

	@Override
	public void cycle() {
		for (Widget w : snapshot())
			w.cycle();
	}

	/** A child under the touch; the composite itself takes none. */
	@Override
	public Widget hitTest(int x, int y) {
		// A hidden, disabled or event-ignoring composite hides all its children from touch.
		if (!visible || !enabled || (style & STYLE_IGNORE_EVENT) != 0)
			return null;
		// Last added is drawn on top, so it is asked first.
		for (int i = children.size() - 1; i >= 0; i--) {
			Widget w = children.get(i).hitTest(x, y);
			if (w != null)
				return w;
		}
		return null;
	}

	@Override
	public void sendToAll(int event) {
		// The composite gets the event before its children.
		super.sendToAll(event);
		for (Widget w : snapshot())
			w.sendToAll(event);
	}
}
