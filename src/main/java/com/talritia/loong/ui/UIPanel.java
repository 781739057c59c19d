package com.talritia.loong.ui;

import com.galvoria.loong.ResolutionHelper;
import com.galvoria.loong.World;
import com.talritia.loong.graphics.data.Rectangle;
import com.talritia.loong.ui.widget.Button;
import com.talritia.loong.ui.widget.ColorLabel;
import com.talritia.loong.ui.widget.Composite;
import com.talritia.loong.ui.widget.Event;
import com.talritia.loong.ui.widget.EventHandler;
import com.talritia.loong.ui.widget.EventParam;
import com.talritia.loong.ui.widget.GridPanel;
import com.talritia.loong.ui.widget.Label;
import com.talritia.loong.ui.widget.ListPanel;
import com.talritia.loong.ui.widget.TabPanel;
import com.talritia.loong.ui.widget.Widget;

import java.nio.charset.Charset;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.lcdui.Graphics;

/**
 * The game's UI: up to four menu bars (the home screen's), a stack of containers and a stack of
 * message dialogs, drawn in that order and touched top first. The activity calls cycle, paint,
 * pointerPressed/Dragged/Released (design coordinates, as the view hands them) and keyBack.
 * A function's init pushes containers from the loader thread while the main thread walks them,
 * so the lists are copied on write.
 */
public class UIPanel {

	/**
	 * These are copy-on-write lists. A loop walks a snapshot, so pushes from the loader thread and
	 * removals inside for-each loops (closeFrmUIs, removeSystemMsgs) throw no
	 * ConcurrentModificationException.
	 */
	private final List<UIContainer> uis = new CopyOnWriteArrayList<UIContainer>();
	private final List<MessageDialogue> dialogs = new CopyOnWriteArrayList<MessageDialogue>();
	private final UIContainer[] menuBars = new UIContainer[4];
	/**
	 * The menu bars start shown and enabled.
	 */
	private final boolean[] barShown = { true, true, true, true };
	private final boolean[] barEnabled = { true, true, true, true };
	/** Where the touch going on was taken: a widget, a dialog, or (modal) nothing. */
	private Widget pressedWidget;
	private MessageDialogue pressedDialog;
	/**
	 * Whether the touch going on was taken. Drag and release give it back.
	 */
	private boolean touchTaken;

	/** The bytes of the form file assets/ui/<name>.txt. */
	public byte[] loadForm(String name) {
		byte[] data = World.findResource("ui/" + name + ".txt", false);
		// A missing form is an error, not a null result.
		if (data == null)
			throw new IllegalStateException("no form " + name);
		return data;
	}

	/**
	 * A container from a form (UTF-8, a widget a line, design pixels): "Container id x y w h
	 * [title]", then "Type id x y w h [title]" with Type Widget, Button, Label, ColorLabel,
	 * GridPanel, ListPanel or TabPanel; blank and '#' lines are skipped. A Button with the id
	 * "close" closes its container (a form with no window class, as frmChat). The other two
	 * arguments are not used.
	 */
	public UIContainer createFromFile(byte[] data, Object a, Object b) {
		UIContainer con = null;
		Rectangle cr = null;
		// Lines split on '\n' only; trim also drops a '\r' left over from CRLF line ends.
		for (String line : new String(data, Charset.forName("UTF-8")).split("\n")) {
			line = line.trim();
			if (line.length() == 0 || line.startsWith("#"))
				continue;
			// The limit 7 keeps a title with spaces whole in f[6]. A line with fewer than six
			// fields throws.
			String[] f = line.split("\\s+", 7);
			// A coordinate that is not an integer throws NumberFormatException.
			Rectangle r = new Rectangle(Integer.parseInt(f[2]), Integer.parseInt(f[3]), Integer.parseInt(f[4]), Integer.parseInt(f[5]));
			String title = f.length > 6 ? f[6] : "";
			if (f[0].equals("Container")) {
				Composite content = new Composite();
				content.setStyle(Widget.STYLE_NONE);
				content.setSizeMode(Widget.SIZEMODE_RELATIVE);
				// The content bound starts at 0, 0, relative to the container.
				content.setBound(new Rectangle(0, 0, r.width, r.height));
				con = new UIContainer(f[1], content, title);
				con.setBound(r);
				con.fromForm = true;
				// Widgets on later lines are placed against this corner.
				cr = r;
			} else {
				// The Container line must come first; before it, con and cr are null.
				Widget w = createWidget(f[0], f[1], title);
				// placed from the container's corner
				w.setBound(new Rectangle(r.x - cr.x, r.y - cr.y, r.width, r.height));
				// A later Container line starts a new container, and only the last one is
				// returned.
				con.content.addChild(w);
				// Only a Button with the id "close" gets the close handler.
				if (f[0].equals("Button") && f[1].equals("close"))
					closes(w, con);
			}
		}
		return con;
	}

	/** The button shows "cha" (pressed "cha_anxia") and a click closes con. */
	private static void closes(final Widget button, final UIContainer con) {
		button.setbackgroudImage("cha");
		button.addEventHandler(new EventHandler() {
			@Override
			public boolean handleEvent(Event e) {
				// A click closes the container. Press and release swap the picture for the held
				// look and back.
				if (e.event == Event.CLICK)
					con.close();
				else if (e.event == Event.PRESSED || e.event == Event.RELEASED)
					button.setbackgroudImage(e.event == Event.PRESSED ? "cha_anxia" : "cha");
				return false;
			}
		});
	}

	/** The form called name; pack names its image pack, and the game has one. */
	public UIContainer createFromFile(String name, String pack) {
		// The form is loaded by name; pack is passed along but not used.
		return createFromFile(loadForm(name), null, pack);
	}

	private static Widget createWidget(String type, String id, String title) {
		Widget w;
		if (type.equals("Button")) {
			w = new Button(id, title);
			// Buttons from forms get the framed style.
			w.addStyleFlag(Widget.STYLE_NORMAL);
		} else if (type.equals("Label")) {
			w = new Label(title);
		} else if (type.equals("ColorLabel")) {
			w = new ColorLabel(title);
		} else if (type.equals("GridPanel")) {
			w = new GridPanel(id);
		} else if (type.equals("ListPanel")) {
			w = new ListPanel(id);
		} else if (type.equals("TabPanel")) {
			w = new TabPanel(id);
		} else if (type.equals("Widget")) {
			w = new Widget(id);
			w.setStyle(Widget.STYLE_NORMAL);
		} else {
			throw new IllegalArgumentException("form widget type " + type);
		}
		// The id and title are set again for every type, since Label and ColorLabel are made
		// without an id.
		w.setId(id);
		w.setTitle(title);
		return w;
	}

	/** Puts a container on top and sends its widgets event 12. */
	public void pushUI(UIContainer con) {
		// Removing first moves an open container to the top instead of listing it twice.
		uis.remove(con);
		uis.add(con);
		// opened runs on every push, even when the container was already open.
		con.opened();
	}

	void removeUI(UIContainer con) {
		uis.remove(con);
	}

	/** The open container with this id, or null. */
	public UIContainer findUIContainer(String id) {
		for (UIContainer c : uis) {
			// A container whose id is null never matches, and a null id argument throws.
			if (id.equals(c.getId()))
				return c;
		}
		return null;
	}

	/** Closes every open container. */
	public void closeAllUI() {
		uis.clear();
		// A touch going on no longer reaches a widget; touchTaken keeps its value.
		pressedWidget = null;
	}

	/** Closes the containers made from form files. */
	public void closeFrmUIs() {
		for (UIContainer c : uis) {
			// Removing here is allowed because the iterator walks a snapshot.
			if (c.fromForm)
				uis.remove(c);
		}
		pressedWidget = null;
	}

	/** Empties the panel: no container, no dialog, no touch going on. The menu bars stay. */
	public void initUIs() {
		uis.clear();
		dialogs.clear();
		pressedWidget = null;
		pressedDialog = null;
		touchTaken = false;
	}

	/** Puts a dialog on top (once). */
	public void pushMessageDialog(MessageDialogue dialog) {
		// Pushing a dialog that is already shown does not move it to the top.
		if (!dialogs.contains(dialog))
			dialogs.add(dialog);
	}

	void removeMessageDialog(MessageDialogue dialog) {
		dialogs.remove(dialog);
	}

	/** Takes away the wait notices. */
	void removeSystemMsgs() {
		for (MessageDialogue d : dialogs) {
			if (d.systemMsg)
				dialogs.remove(d);
		}
	}

	/** Closes every message dialog. */
	public void clearMessageDialogue() {
		dialogs.clear();
		// The dialog holding the touch is dropped too, so its release goes nowhere.
		pressedDialog = null;
	}

	/** Registers menu bar index (0 to 3) of the home screen, or takes it away (null). */
	public void setMenuBar(int index, UIContainer bar) {
		// An index outside 0 to 3 throws ArrayIndexOutOfBoundsException.
		menuBars[index] = bar;
	}

	/** Shows or hides the four menu bars. */
	public void switchUIStatus(boolean bar0, boolean bar1, boolean bar2, boolean bar3) {
		barShown[0] = bar0;
		barShown[1] = bar1;
		barShown[2] = bar2;
		barShown[3] = bar3;
	}

	/** Lets the four menu bars take touches or not. */
	public void switchUIEnable(boolean bar0, boolean bar1, boolean bar2, boolean bar3) {
		barEnabled[0] = bar0;
		barEnabled[1] = bar1;
		barEnabled[2] = bar2;
		barEnabled[3] = bar3;
	}

	/** A frame: the shown menu bars and the containers move on. */
	public void cycle() {
		// Button.newFrame is called before any widget cycles in this frame.
		Button.newFrame();
		for (int i = 0; i < menuBars.length; i++) {
			// Hidden bars do not cycle, but bars that are shown and disabled do.
			if (menuBars[i] != null && barShown[i])
				menuBars[i].cycle();
		}
		for (UIContainer c : uis)
			c.cycle();
	}

	/** Draws the shown menu bars, the containers bottom up (the view dimmed below each one that is not transparent), then the dialogs. */
	public void paint(Graphics g) {
		for (int i = 0; i < menuBars.length; i++) {
			if (menuBars[i] != null && barShown[i])
				menuBars[i].paint(g);
		}
		for (UIContainer c : uis) {
			// Each opaque container dims everything drawn so far, so with two open, the bars are
			// dimmed twice.
			if (!c.isTransparent())
				dim(g);
			c.paint(g);
		}
		// Dialogs are drawn last, above every container.
		drawMsgDialog(g);
	}

	/** Draws the message dialogs over a dimmed view. */
	public void drawMsgDialog(Graphics g) {
		if (dialogs.isEmpty())
			return;
		dim(g);
		for (MessageDialogue d : dialogs)
			d.paint(g);
		// The clip is reset to the whole view after the dialogs, which set their own.
		g.setClip(0, 0, World.viewWidth, World.viewHeight);
	}

	private static void dim(Graphics g) {
		g.setClip(0, 0, World.viewWidth, World.viewHeight);
		g.setColor(0x80000000);
		g.fillRect(0, 0, World.viewWidth, World.viewHeight);
	}

	private static int view(int designPx) {
		return ResolutionHelper.sharedResolutionHelper().toScaledPixel(designPx);
	}

	/**
	 * A touch down at x, y (design coordinates). The top dialog takes it; else the widget under it
	 * in the top container, going down through transparent ones, then in the shown and enabled menu
	 * bars. Returns whether it was taken (a container that is not transparent takes every touch).
	 */
	public boolean pointerPressed(int x, int y) {
		// Design coordinates become view pixels, the unit of widget and dialog bounds.
		x = view(x);
		y = view(y);
		pressedWidget = null;
		pressedDialog = null;
		if (!dialogs.isEmpty()) {
			// Only the top dialog gets the touch, even outside its bound. The dialogs under it and
			// all the containers get nothing.
			pressedDialog = dialogs.get(dialogs.size() - 1);
			pressedDialog.pointerPressed(x, y);
			// While any dialog is open, the touch is always taken.
			return touchTaken = true;
		}
		Widget w = null;
		boolean modal = false;
		// A snapshot as an array, walked from the top down.
		UIContainer[] open = uis.toArray(new UIContainer[0]);
		// The walk stops at the first widget found, or at the first opaque container, which blocks
		// everything below it whether it was hit or not.
		for (int i = open.length - 1; i >= 0 && w == null && !modal; i--) {
			w = open[i].hitTest(x, y);
			modal = !open[i].isTransparent();
		}
		// The menu bars are reached only when no container is opaque, and the higher index is
		// tried first.
		for (int i = menuBars.length - 1; i >= 0 && w == null && !modal; i--) {
			if (menuBars[i] != null && barShown[i] && barEnabled[i])
				w = menuBars[i].hitTest(x, y);
		}
		pressedWidget = w;
		// The touch is taken when a widget is hit or an opaque container blocks it.
		touchTaken = w != null || modal;
		if (w != null)
			w.pointerPressed(x, y);
		return touchTaken;
	}

	/** The touch moves: to what took the press. */
	public boolean pointerDragged(int x, int y) {
		// The drag goes to what took the press, even after the touch has left it.
		if (pressedDialog != null)
			pressedDialog.pointerDragged(view(x), view(y));
		else if (pressedWidget != null)
			pressedWidget.pointerDragged(view(x), view(y));
		return touchTaken;
	}

	/** The touch ends: to what took the press. */
	public boolean pointerReleased(int x, int y) {
		MessageDialogue d = pressedDialog;
		Widget w = pressedWidget;
		boolean taken = touchTaken;
		// The state is cleared before the release is delivered, so a handler that pushes or clears
		// UI does not find this touch still held.
		pressedDialog = null;
		pressedWidget = null;
		touchTaken = false;
		if (d != null)
			d.pointerReleased(view(x), view(y));
		else if (w != null)
			w.pointerReleased(view(x), view(y));
		// This reports whether the press was taken, not the release.
		return taken;
	}

	/**
	 * Back: the top dialog answers it (a wait notice stays open), else the top container's own
	 * close button is clicked, so that the window's close code runs. Returns false when nothing
	 * here took it (no dialog, and no container or one without a close button).
	 */
	public boolean keyBack() {
		if (!dialogs.isEmpty()) {
			// Back is always taken while any dialog is open.
			dialogs.get(dialogs.size() - 1).back();
			return true;
		}
		// Only the top container is asked. If it has no close button, back goes through even with
		// containers below it.
		Widget close = uis.isEmpty() ? null : uis.get(uis.size() - 1).findCloseButton();
		if (close != null) {
			// A click event, the same as a tap on the button, so its handlers, such as the one
			// closes() adds, run.
			close.fireEvent(Event.CLICK, new EventParam());
			return true;
		}
		return false;
	}
}
