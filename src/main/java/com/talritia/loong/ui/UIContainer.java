package com.talritia.loong.ui;

import com.galvoria.loong.ResolutionHelper;
import com.galvoria.loong.World;
import com.galvoria.loong.common.CommonComponent;
import com.talritia.loong.graphics.data.Rectangle;
import com.talritia.loong.image.ImageManager;
import com.talritia.loong.ui.widget.Composite;
import com.talritia.loong.ui.widget.Event;
import com.talritia.loong.ui.widget.Widget;

import javax.microedition.lcdui.Graphics;

/**
 * A window of the UI panel: its content composite in a bound (the whole view until one is set),
 * its title at the top and a frame when STYLE_NORMAL. Unless transparent, the view below is
 * dimmed and takes no touches while it is open.
 */
public class UIContainer extends Widget {

	protected Composite content;
	protected boolean transparent;
	/** Made from a form file: closeFrmUIs closes it. */
	boolean fromForm;
	/**
	 * This stays true until setBound is called, and until then the container follows the view's
	 * size rather than its own bound.
	 */
	private boolean wholeView = true;

	public UIContainer(String id, Composite content, String title) {
		super(id);
		this.content = content;
		// The content reports to this container as its parent.
		content.setParent(this);
		setTitle(title);
		// The frame is drawn by default; a caller may change the style after construction.
		style = STYLE_NORMAL;
	}

	/** The first widget inside with this id, or null. */
	public Widget findWidget(String id) {
		return content.findWidget(id);
	}

	/** The window's own close button, the one showing "cha"; null when it has none (the boss screen). */
	public Widget findCloseButton() {
		// The close button is found by the picture it shows, from ImageManager's cache under the
		// same key closes() uses.
		return content.findWidget(ImageManager.getImage("cha"));
	}

	/** Takes this container off the panel. */
	public void close() {
		CommonComponent.getUIPanel().removeUI(this);
	}

	public void setTransparent(boolean b) {
		transparent = b;
	}

	public boolean isTransparent() {
		return transparent;
	}

	@Override
	public void setBound(Rectangle bound) {
		// From here on the bound set here is used, and nothing turns the whole-view mode back on.
		wholeView = false;
		super.setBound(bound);
	}

	@Override
	public int getX() {
		// In whole-view mode the container sits at 0, 0 with the view's size, whatever the
		// inherited bound says.
		return wholeView ? 0 : super.getX();
	}

	@Override
	public int getY() {
		return wholeView ? 0 : super.getY();
	}

	@Override
	public int getWidth() {
		return wholeView ? World.viewWidth : super.getWidth();
	}

	@Override
	public int getHeight() {
		return wholeView ? World.viewHeight : super.getHeight();
	}

	/** The container was pushed: every widget inside gets event 12. */
	public void opened() {
		// Sent on every push, so widgets can fill themselves in each time the container opens, not
		// only the first.
		content.sendToAll(Event.OPEN);
	}

	@Override
	public void cycle() {
		content.cycle();
	}

	@Override
	public Widget hitTest(int x, int y) {
		// A hidden container finds no widget. UIPanel still counts a container that is not
		// transparent as blocking.
		return visible ? content.hitTest(x, y) : null;
	}

	@Override
	protected void paintContent(Graphics g) {
		if (title.length() > 0) {
			g.setFont(getFont());
			g.setColor(ftColor);
			// The title is centred at the top, 6 design pixels down.
			g.drawString(title, getX() + getWidth() / 2, getY() + ResolutionHelper.sharedResolutionHelper().toScaledPixel(6), Graphics.TOP | Graphics.HCENTER);
		}
		content.paint(g);
	}
}
