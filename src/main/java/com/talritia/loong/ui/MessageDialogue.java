package com.talritia.loong.ui;

import com.galvoria.loong.ResolutionHelper;
import com.galvoria.loong.World;
import com.galvoria.loong.common.CommonComponent;
import com.talritia.loong.ui.widget.Widget;

import java.util.Collections;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A message box over the view: a title, the text wrapped to its width and a row of buttons whose
 * handler is told the one pressed. A subclass may set its own size, place (x, y, width, height),
 * buttons (addButton) and replace paintContent or paint.
 */
public class MessageDialogue {

	/**
	 * These ids are bit flags in the constructor's buttons argument, and they are also the values
	 * the handler receives.
	 */
	public static final int MSG_BUTTON_OK = 1;
	/** A charge button, shown with a cancel button. */
	public static final int MSG_BUTTON_CHARGE = 2;
	/** Closes the dialog without telling the handler. */
	protected static final int MSG_BUTTON_CANCEL = 4;

	/** Width of a dialog, width and height of a button, margin: design pixels. */
	protected static final int WIDTH = 440, BUTTON_W = 130, BUTTON_H = 46, PAD = 18;

	protected String title;
	protected String msg;
	/** Whether pressing a button closes the dialog. */
	protected boolean closeOnPress;
	/**
	 * buttonIds and buttonTexts pair up by index, and addButton keeps them the same length.
	 */
	protected int[] buttonIds = new int[0];
	protected String[] buttonTexts = new String[0];
	protected MsgButtonHandler handler;
	/** A wait notice: no buttons, and it stays until cleared. */
	protected boolean systemMsg;
	/** The bound, view pixels. */
	protected int x, y, width, height;
	protected Font font = Font.getFontWithSize(22);
	/** The button held down, or -1. */
	protected int pressedButton = -1;

	/** buttons: MSG_BUTTON_OK and/or MSG_BUTTON_CHARGE. */
	public MessageDialogue(String title, String msg, boolean closeOnPress, int buttons, MsgButtonHandler handler) {
		// A null title or text becomes empty, so the length checks and drawing need no null test.
		this.title = title == null ? "" : title;
		this.msg = msg == null ? "" : msg;
		this.closeOnPress = closeOnPress;
		this.handler = handler;
		if ((buttons & MSG_BUTTON_OK) != 0)
			addButton(MSG_BUTTON_OK, "确定");
		if ((buttons & MSG_BUTTON_CHARGE) != 0) {
			addButton(MSG_BUTTON_CHARGE, "充值");
			// A charge button always brings a cancel button after it, and the handler is never
			// told of cancel.
			addButton(MSG_BUTTON_CANCEL, "取消");
		}
		// The size counts only the buttons added so far. ShowObjectDialog, which adds buttons
		// afterwards, works out its height again.
		fit();
	}

	/** A dialog without a title; keep other than 0 leaves it open after a button. */
	public MessageDialogue(String msg, int buttons, byte keep) {
		// keep == 0 means the dialog closes on a press. With no handler, a press can only close
		// it.
		this("", msg, keep == 0, buttons, null);
	}

	/** An information box with an OK button, shown at once. */
	public static MessageDialogue openInfo(String title, String msg, MsgButtonHandler handler) {
		MessageDialogue d = new MessageDialogue(title, msg, true, MSG_BUTTON_OK, handler);
		// The dialog is centred before it is pushed, since the constructor has already sized it.
		d.adjustPosition();
		d.open();
		return d;
	}

	/** A wait notice without buttons, in place of any other; it stays until the dialogs are cleared. */
	public static void openSystemMsg(String title, String msg, MsgButtonHandler handler) {
		// Any earlier wait notice is taken away first, so only this one remains.
		CommonComponent.getUIPanel().removeSystemMsgs();
		MessageDialogue d = new MessageDialogue(title, msg, false, 0, handler);
		// This is set after the constructor. The notice has no buttons (0), and back leaves it
		// open.
		d.systemMsg = true;
		d.adjustPosition();
		d.open();
	}

	protected static int s(int v) {
		// Turns design pixels into view pixels at the scale of the moment.
		return ResolutionHelper.sharedResolutionHelper().toScaledPixel(v);
	}

	protected void addButton(int id, String text) {
		// Both arrays are copied into ones a slot longer, so buttons show in the order they were
		// added.
		int n = buttonIds.length;
		int[] ids = new int[n + 1];
		String[] texts = new String[n + 1];
		System.arraycopy(buttonIds, 0, ids, 0, n);
		System.arraycopy(buttonTexts, 0, texts, 0, n);
		ids[n] = id;
		texts[n] = text;
		buttonIds = ids;
		buttonTexts = texts;
	}

	/** Sizes the dialog to its title, text and buttons. */
	protected final void fit() {
		width = s(WIDTH);
		// This is called with no Graphics, only to learn how many lines the text takes at the
		// inner width.
		int lines = Widget.drawRuns(null, font, Collections.singletonList(msg), Collections.singletonList(0), 0, 0, width - 2 * s(PAD), 0, 0);
		// For example, where s(v) is v: font height 24, a title, 2 lines and buttons give 18 + 33
		// + 48 + 64 + 18 = 181.
		height = s(PAD) + titleHeight() + lines * font.getHeight() + buttonsHeight() + s(PAD);
	}

	protected int titleHeight() {
		// An empty title takes no room. Otherwise it takes one font line plus half a pad.
		return title.length() > 0 ? font.getHeight() + s(PAD) / 2 : 0;
	}

	protected int buttonsHeight() {
		return buttonIds.length > 0 ? s(PAD) + s(BUTTON_H) : 0;
	}

	/** Centres the dialog in the view. */
	public void adjustPosition() {
		// Integer halves; a dialog bigger than the view gets a negative x or y.
		x = (World.viewWidth - width) / 2;
		y = (World.viewHeight - height) / 2;
	}

	/** Shows the dialog on top of the others (once). */
	public void open() {
		CommonComponent.getUIPanel().pushMessageDialog(this);
	}

	public void close() {
		CommonComponent.getUIPanel().removeMessageDialog(this);
	}

	public void setButtonHandler(MsgButtonHandler handler) {
		this.handler = handler;
	}

	/** Bound of button i: {x, y, width, height}, a row centred at the bottom. */
	protected int[] buttonBound(int i) {
		// The row, n*bw + (n-1)*gap wide, is centred. For example, width 440 with two buttons
		// gives left = x + (440 - 278) / 2 = x + 81.
		int bw = s(BUTTON_W), bh = s(BUTTON_H), gap = s(PAD), n = buttonIds.length;
		int left = x + (width - n * bw - (n - 1) * gap) / 2;
		return new int[] { left + i * (bw + gap), y + height - s(PAD) - bh, bw, bh };
	}

	protected int buttonAt(int px, int py) {
		for (int i = 0; i < buttonIds.length; i++) {
			int[] b = buttonBound(i);
			// The right and bottom edges count as outside the button.
			if (px >= b[0] && py >= b[1] && px < b[0] + b[2] && py < b[1] + b[3])
				return i;
		}
		return -1;
	}

	public void pointerPressed(int px, int py) {
		// This is -1 when the press is not on a button.
		pressedButton = buttonAt(px, py);
	}

	/** Moving off the button held lets it go. */
	public void pointerDragged(int px, int py) {
		if (buttonAt(px, py) != pressedButton)
			pressedButton = -1;
	}

	public void pointerReleased(int px, int py) {
		int b = pressedButton;
		// It is cleared first, so one release counts once.
		pressedButton = -1;
		// A press counts only when it is released on the same button it went down on.
		if (b >= 0 && buttonAt(px, py) == b)
			buttonPressed(buttonIds[b]);
	}

	/** Closes the dialog (when it closes on a press, or on cancel), then tells the handler. */
	protected void buttonPressed(int id) {
		// Closing comes before the handler call, so a handler that opens this same dialog again is
		// not removed afterwards.
		if (closeOnPress || id == MSG_BUTTON_CANCEL)
			close();
		if (handler != null && id != MSG_BUTTON_CANCEL)
			handler.buttonPressed(id);
	}

	/** Back: a wait notice stays, a lone OK button is pressed, any other dialog closes unanswered. */
	protected void back() {
		if (systemMsg)
			return;
		// A lone OK counts as pressed, so its handler still runs.
		if (buttonIds.length == 1 && buttonIds[0] == MSG_BUTTON_OK)
			buttonPressed(MSG_BUTTON_OK);
		else
			close();
	}

	public void paint(Graphics g) {
		// The clip is reset to the whole view, since earlier drawing may have left a smaller one.
		g.setClip(0, 0, World.viewWidth, World.viewHeight);
		Widget.drawFrame(g, x, y, width, height, 0xf0182030, 0xc8a860);
		int pad = s(PAD), top = y + pad;
		g.setFont(font);
		if (title.length() > 0) {
			g.setColor(0xffe070);
			g.drawString(title, x + width / 2, top, Graphics.TOP | Graphics.HCENTER);
		}
		top += titleHeight();
		// The content box is the space left between the title and the buttons, inside the pads.
		paintContent(g, x + pad, top, width - 2 * pad, y + height - pad - buttonsHeight() - top);
		for (int i = 0; i < buttonIds.length; i++) {
			int[] b = buttonBound(i);
			// The button being held is drawn in the darker colour.
			Widget.drawFrame(g, b[0], b[1], b[2], b[3], i == pressedButton ? 0xff203048 : 0xff3a5a8a, 0xc8a860);
			g.setColor(0xffffff);
			g.drawString(buttonTexts[i], b[0] + b[2] / 2, b[1] + b[3] / 2, Graphics.HCENTER | Graphics.VCENTER);
		}
	}

	/** The text, centred line by line in the box left between title and buttons. */
	protected void paintContent(Graphics g, int cx, int cy, int cw, int ch) {
		Widget.drawRuns(g, font, Collections.singletonList(msg), Collections.singletonList(0xffffff), cx, cy, cw, ch, Widget.STYLE_HCENTER | Widget.STYLE_ANCHOR_TOP);
	}
}
