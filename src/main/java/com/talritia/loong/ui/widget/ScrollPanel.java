package com.talritia.loong.ui.widget;

/**
 * A panel whose content scrolls up and down by dragging; a touch that moved far enough to scroll
 * chooses nothing.
 */
abstract class ScrollPanel extends Widget {

	protected int scrollY;
	private int pressY;
	private int pressScroll;
	protected boolean dragged;

	ScrollPanel(String id) {
		super(id);
		style = STYLE_NORMAL;
	}

	/** The height of the whole content, view pixels. */
	protected abstract int contentHeight();

	protected void scrollBy(int dy) {
		// Never negative, so content shorter than the panel cannot scroll.
		int max = Math.max(0, contentHeight() - getHeight());
		scrollY = Math.max(0, Math.min(max, scrollY + dy));
	}

	@Override
	public void pointerPressed(int x, int y) {
		pressY = y;
		pressScroll = scrollY;
		dragged = false;
		super.pointerPressed(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		// Scrolling starts after more than 10 design pixels of movement and holds until the next
		// press.
		if (Math.abs(y - pressY) > s(10))
			dragged = true;
		if (dragged) {
			// Measured from the press, so each drag event sets the scroll instead of adding to it.
			scrollY = pressScroll;
			scrollBy(pressY - y);
		}
	}
}
