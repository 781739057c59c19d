package com.talritia.loong.ui;

import com.galvoria.loong.World;
import com.galvoria.loong.common.CommonData;
import com.galvoria.loong.common.Tool;
import com.galvoria.loong.common.Utilities;
import com.galvoria.loong.image.ImageSet;
import com.galvoria.loong.item.CompanionData;
import com.galvoria.loong.item.Fate;
import com.galvoria.loong.item.GameItem;
import com.talritia.loong.ui.widget.Widget;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Graphics;

/**
 * Shows an item, fate or companion at the touch point: its icon, its name in the colour of its
 * quality, its count or level and its description, with buttons that report their ids.
 */
public class ShowObjectDialog extends MessageDialogue {
	/** Which window opened it, e.g. "showCentsShop". */
	public final String name;

	private final ImageSet icon;

	private final List<String> runs = new ArrayList<String>();

	private final List<Integer> colors = new ArrayList<Integer>();

	/**
	 * obj is a GameItem, Fate or CompanionData. The buttons buttonIds/buttonTexts are shown when
	 * given, else the standard buttons. With playerId the player's own id, an item also shows how
	 * many of its kind the player holds. x, y: the touch point, view pixels.
	 */
	public ShowObjectDialog(String name, Object obj, int playerId, int buttons, int[] buttonIds, String[] buttonTexts, int x, int y, MsgButtonHandler handler) {
		// When buttonIds is not empty, buttons becomes 0, so the given buttons replace the
		// standard ones. buttonTexts must be at least as long as buttonIds.
		super("", "", true, buttonIds.length > 0 ? 0 : buttons, handler);
		this.name = name;
		for (int i = 0; i < buttonIds.length; i++) {
			addButton(buttonIds[i], buttonTexts[i]);
		}
		String title;
		byte quality;
		String info;
		String desc;
		if (obj instanceof GameItem) {
			GameItem g = (GameItem) obj;
			icon = g.getIcon();
			title = g.name;
			quality = g.quality;
			info = "数量 " + g.count;
			// The held count shows only when playerId is the player's own id, and never before a
			// player exists.
			if (CommonData.player != null && playerId == CommonData.player.id) {
				info += "  拥有 " + Utilities.getGameItemCount(g);
			}
			desc = g.desc;
		} else if (obj instanceof Fate) {
			Fate f = (Fate) obj;
			icon = f.icon;
			title = f.name;
			quality = f.quality;
			info = "等级 " + f.level;
			desc = f.desc;
		} else if (obj instanceof CompanionData) {
			CompanionData c = (CompanionData) obj;
			icon = c.getIcon();
			title = c.name;
			quality = c.quality;
			info = "等级 " + c.level;
			desc = c.desc;
		} else {
			// Any other kind of object is refused.
			throw new IllegalArgumentException("cannot show " + obj);
		}
		// The title run ends with '\n', so the info starts on its own line in its own colour.
		runs.add(title + "\n");
		colors.add(Tool.getQuanlityColor(quality));
		runs.add(info + "\n" + desc);
		colors.add(0xffffff);
		// The lines are counted at the width left beside the icon.
		int lines = Widget.drawRuns(null, font, runs, colors, 0, 0, textWidth(), 0, 0);
		// The height fits the icon or the text, whichever is taller. The width stays the one fit()
		// set.
		height = s(PAD) + Math.max(iconWidth() > 0 ? icon.getFrameHeight() : 0, lines * font.getHeight()) + buttonsHeight() + s(PAD);
		// The dialog is kept inside the view. For example, with the view 800 wide, width 440 and a
		// touch at 600, x becomes 360; a dialog wider than the view gets 0.
		this.x = Math.max(0, Math.min(x, World.viewWidth - width));
		this.y = Math.max(0, Math.min(y, World.viewHeight - height));
	}

	private int iconWidth() {
		// The icon's width plus a pad before the text, or 0 with no icon.
		return icon == null ? 0 : icon.getFrameWidth() + s(PAD);
	}

	private int textWidth() {
		return width - 2 * s(PAD) - iconWidth();
	}

	/** The touch point places it: adjustPosition leaves it there. */
	@Override
	public void adjustPosition() {
	}

	@Override
	protected void paintContent(Graphics g, int cx, int cy, int cw, int ch) {
		if (icon != null) {
			icon.drawFrame(g, 0, cx, cy, Graphics.TOP | Graphics.LEFT);
		}
		// The text starts right of the icon and is left-aligned, unlike the base dialog's centred
		// text.
		Widget.drawRuns(g, font, runs, colors, cx + iconWidth(), cy, cw - iconWidth(), ch, Widget.STYLE_ANCHOR_TOP);
	}
}
