package com.talritia.loong.ui.widget;

import com.galvoria.loong.ResolutionHelper;
import com.galvoria.loong.World;
import com.talritia.loong.graphics.data.Rectangle;
import com.talritia.loong.image.ImageManager;
import com.talritia.loong.ui.UIContainer;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The base of the widgets: a bound inside its parent, a title in its font and colour, a
 * background image, style flags, and the handlers its events go to (codes in Event).
 * Positions are view pixels; the bound of a widget that is not scaled is in design pixels
 * (800x480) and goes through ResolutionHelper.toScaledPixel.
 */
public class Widget {

	/** No frame behind the widget. */
	public static final int STYLE_NONE = 0;
	/** A frame behind the widget while it has no background image. */
	public static final int STYLE_NORMAL = 1;
	/** Drawn greyed while disabled. */
	public static final int STYLE_GRAY = 2;
	/** Title centred across. */
	public static final int STYLE_HCENTER = 4;
	/** Title centred up and down (also the default unless STYLE_ANCHOR_TOP). */
	public static final int STYLE_VCENTER = 8;
	/** Title at the top. */
	public static final int STYLE_ANCHOR_TOP = 16;
	/** Title at the right. */
	public static final int STYLE_ANCHOR_RIGHT = 32;
	/** Touches pass through to what lies below. */
	public static final int STYLE_IGNORE_EVENT = 64;
	/** Drawn as a text field whose input is closed: a box showing the title, no typing. */
	public static final int STYLE_TEXTFIELD_CLOSEINPUT = 128;

	/** The bound is from the container's origin (a container's content; children always are). */
	public static final int SIZEMODE_RELATIVE = 1;

	/** Default text size in design pixels. */
	protected static final int FONT_SIZE = 20;

	protected String id;
	protected Rectangle bound = new Rectangle(0, 0, 0, 0);
	protected boolean scaled;
	protected int style;
	protected int sizeMode;
	protected String title = "";
	protected Font font;
	protected int ftColor = 0xffffff;
	protected Image bgImage;
	protected boolean enabled = true;
	protected boolean visible = true;
	/** Between a press and its release. */
	protected boolean pressed;
	/** The composite holding this widget, or the container of a content composite. */
	protected Widget parent;
	/**
	 * Handlers are only ever added; fireEvent runs over a copy, so a handler may add another while
	 * an event is being sent.
	 */
	private final ArrayList<EventHandler> handlers = new ArrayList<EventHandler>();

	public Widget(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setParent(Widget parent) {
		this.parent = parent;
	}

	public void setbackgroudImage(String imageName) {
		// A null or empty name clears the image without asking ImageManager.
		bgImage = imageName == null || imageName.length() == 0 ? null : ImageManager.getImage(imageName);
	}

	public void setbackgroudImage(Image image) {
		bgImage = image;
	}

	public void addEventHandler(EventHandler handler) {
		handlers.add(handler);
	}

	/** Replaces all style flags. */
	public void setStyle(int style) {
		this.style = style;
	}

	public void addStyleFlag(int flag) {
		style |= flag;
	}

	public void removeStyleFlag(int flag) {
		style &= ~flag;
	}

	public void setSizeMode(int mode) {
		sizeMode = mode;
	}

	public void setTitle(String title) {
		// Null is kept as "", so painting can test the length without a null check.
		this.title = title == null ? "" : title;
	}

	public void setFont(Font font) {
		this.font = font;
	}

	public Font getFont() {
		// Without a font set, a FONT_SIZE font is fetched on each call; it is not kept.
		return font != null ? font : Font.getFontWithSize(FONT_SIZE);
	}

	public void setFtColor(int color) {
		ftColor = color;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/** True when the bound is in view pixels already. */
	public void setScaled(boolean scaled) {
		this.scaled = scaled;
	}

	public void setBound(Rectangle bound) {
		this.bound = bound;
	}

	/** A length in design pixels in view pixels. */
	protected static int s(int v) {
		return ResolutionHelper.sharedResolutionHelper().toScaledPixel(v);
	}

	/** A length of the bound in view pixels. */
	protected int px(int v) {
		return scaled ? v : s(v);
	}

	public int getX() {
		// Under a UIContainer the bound is from the view's origin unless SIZEMODE_RELATIVE. Under
		// any other parent the parent's position is always added, so a child moves with its
		// composite.
		return (parent == null || parent instanceof UIContainer && sizeMode != SIZEMODE_RELATIVE ? 0 : parent.getX()) + px(bound.x);
	}

	public int getY() {
		return (parent == null || parent instanceof UIContainer && sizeMode != SIZEMODE_RELATIVE ? 0 : parent.getY()) + px(bound.y);
	}

	public int getWidth() {
		return px(bound.width);
	}

	public int getHeight() {
		return px(bound.height);
	}

	public boolean contains(int x, int y) {
		int wx = getX(), wy = getY();
		// The right and bottom edges lie outside: a 10-wide widget at x 0 takes 0 to 9.
		return x >= wx && y >= wy && x < wx + getWidth() && y < wy + getHeight();
	}

	/** The widget here that takes a touch at x, y (view pixels), or null. */
	public Widget hitTest(int x, int y) {
		// A hidden, disabled or STYLE_IGNORE_EVENT widget gives null, so the touch goes to
		// whatever lies below.
		return visible && enabled && (style & STYLE_IGNORE_EVENT) == 0 && contains(x, y) ? this : null;
	}

	/** Runs the handlers in the order they were added until one returns true. */
	public boolean fireEvent(int event, EventParam param) {
		// With no handlers, no Event is built.
		if (handlers.isEmpty())
			return false;
		Event e = new Event(event, param);
		// Iterating over a copy means a handler that adds a handler does not break this loop.
		for (EventHandler h : handlers.toArray(new EventHandler[handlers.size()])) {
			if (h.handleEvent(e))
				return true;
		}
		return false;
	}

	/** Sends an event to this widget and, in a composite, to every widget inside. */
	public void sendToAll(int event) {
		fireEvent(event, new EventParam());
	}

	/** Cell or tab i chosen at (x, y): 9 when it was the chosen one already, else 8. */
	protected void fireChoice(boolean again, int i, int x, int y) {
		EventParam p = point(x, y);
		p.eventX = i;
		fireEvent(again ? Event.RESELECT : Event.SELECT, p);
	}

	protected static EventParam point(int x, int y) {
		EventParam p = new EventParam();
		p.pointX = x;
		p.pointY = y;
		return p;
	}

	/** Touch down on this widget: the pressed look (32768), then the press (2). */
	public void pointerPressed(int x, int y) {
		pressed = true;
		// Each event gets its own EventParam, so a handler changing one does not alter the other.
		fireEvent(Event.PRESSED, point(x, y));
		fireEvent(Event.PRESS, point(x, y));
	}

	public void pointerDragged(int x, int y) {
	}

	/** Touch up: the released look (32769), and a click (3) when still inside. */
	public void pointerReleased(int x, int y) {
		pressed = false;
		fireEvent(Event.RELEASED, point(x, y));
		// RELEASED goes out even off the widget, so the pressed look always ends; CLICK goes out
		// only inside.
		if (visible && enabled && contains(x, y))
			fireEvent(Event.CLICK, point(x, y));
	}

	/** Called once a frame. */
	public void cycle() {
	}

	/** Draws the widget, then sends it the paint event (13) with the Graphics. */
	public void paint(Graphics g) {
		if (!visible)
			return;
		paintBackground(g);
		paintContent(g);
		// The grey goes over the content, and only with STYLE_GRAY; a disabled widget without that
		// flag looks unchanged.
		if ((style & STYLE_GRAY) != 0 && !enabled) {
			g.setColor(0x90404040);
			g.fillRect(getX(), getY(), getWidth(), getHeight());
		}
		// The clip is reset before PAINT, so handlers may draw anywhere in the view.
		g.setClip(0, 0, World.viewWidth, World.viewHeight);
		EventParam p = new EventParam();
		p.eventParam = g;
		fireEvent(Event.PAINT, p);
	}

	/** The frame (STYLE_NORMAL, no image), the text field box, then the background image centred. */
	public void paintBackground(Graphics g) {
		int x = getX(), y = getY(), w = getWidth(), h = getHeight();
		// The frame darkens while pressed.
		if ((style & STYLE_NORMAL) != 0 && !hasPicture())
			drawFrame(g, x, y, w, h, pressed ? 0xf0101828 : 0xf0243048, 0xc8a860);
		if ((style & STYLE_TEXTFIELD_CLOSEINPUT) != 0)
			drawFrame(g, x, y, w, h, 0x000000, 0x808080);
		if (bgImage != null)
			g.drawImage(bgImage, x + w / 2, y + h / 2, Graphics.HCENTER | Graphics.VCENTER);
	}

	/** Whether a picture covers the background, so that STYLE_NORMAL draws no frame. */
	protected boolean hasPicture() {
		return bgImage != null;
	}

	/** The title, inside the bound. */
	protected void paintContent(Graphics g) {
		// An empty title draws nothing and leaves the clip as it was.
		if (title.length() == 0)
			return;
		ArrayList<String> texts = new ArrayList<String>();
		ArrayList<Integer> colors = new ArrayList<Integer>();
		addRuns(title, texts, colors);
		int x = getX(), y = getY(), w = getWidth(), h = getHeight();
		g.setClip(x, y, w, h);
		drawRuns(g, getFont(), texts, colors, x, y, w, h, style);
		g.setClip(0, 0, World.viewWidth, World.viewHeight);
	}

	/** Splits a title into runs of one colour: here all of it in the text colour. */
	protected void addRuns(String text, List<String> texts, List<Integer> colors) {
		texts.add(text);
		colors.add(ftColor);
	}

	/** Fills a box and draws a one-pixel border round it. */
	public static void drawFrame(Graphics g, int x, int y, int w, int h, int fill, int border) {
		g.setColor(fill);
		g.fillRect(x, y, w, h);
		g.setColor(border);
		g.fillRect(x, y, w, 1);
		g.fillRect(x, y + h - 1, w, 1);
		g.fillRect(x, y, 1, h);
		g.fillRect(x + w - 1, y, 1, h);
	}

	/**
	 * Lays runs of text out in lines no wider than w ('\n' starts a line) and, when g is not null,
	 * draws them in the box placed by the style flags (across: left, HCENTER, ANCHOR_RIGHT; down:
	 * centred unless ANCHOR_TOP). Returns the number of lines.
	 */
	public static int drawRuns(Graphics g, Font f, List<String> texts, List<Integer> colors, int x, int y, int w, int h, int flags) {
		ArrayList<String> pieces = new ArrayList<String>();
		ArrayList<int[]> places = new ArrayList<int[]>();
		ArrayList<Integer> widths = new ArrayList<Integer>();
		// lx is the width so far on the current line; it carries from one run to the next, so runs
		// share lines.
		int line = 0, lx = 0;
		for (int r = 0; r < texts.size(); r++) {
			String s = texts.get(r);
			StringBuilder sb = new StringBuilder();
			// start is where this run's current piece begins on its line; it is 0 after a break.
			int start = lx;
			for (int i = 0; i <= s.length(); i++) {
				// One step past the end, with c = 0, flushes the last piece.
				char c = i < s.length() ? s.charAt(i) : 0;
				int cw = c == 0 || c == '\n' ? 0 : f.stringWidth(String.valueOf(c));
				boolean brk = c == '\n' || c != 0 && lx + cw > w && lx > 0;
				if (c == 0 || brk) {
					if (sb.length() > 0) {
						pieces.add(sb.toString());
						places.add(new int[] { colors.get(r), line, start });
					}
					sb.setLength(0);
					// At the end of a run the line stays open for the next run.
					if (!brk)
						break;
					widths.add(lx);
					line++;
					lx = start = 0;
					// The '\n' itself is neither measured nor drawn.
					if (c == '\n')
						continue;
				}
				sb.append(c);
				lx += cw;
			}
		}
		// The last line's width is added here, so there is always at least one line, even with no
		// text.
		widths.add(lx);
		int lines = widths.size();
		if (g == null)
			return lines;
		g.setFont(f);
		int fh = f.getHeight();
		// Text taller than h starts at y rather than above it.
		int top = (flags & STYLE_ANCHOR_TOP) != 0 ? y : y + Math.max(0, (h - lines * fh) / 2);
		for (int i = 0; i < pieces.size(); i++) {
			int[] p = places.get(i);
			int lw = widths.get(p[1]);
			// HCENTER wins over ANCHOR_RIGHT, and each line is placed by its own width.
			int left = (flags & STYLE_HCENTER) != 0 ? x + (w - lw) / 2 : (flags & STYLE_ANCHOR_RIGHT) != 0 ? x + w - lw : x;
			g.setColor(p[0]);
			g.drawString(pieces.get(i), left + p[2], top + p[1] * fh, Graphics.TOP | Graphics.LEFT);
		}
		return lines;
	}
}
