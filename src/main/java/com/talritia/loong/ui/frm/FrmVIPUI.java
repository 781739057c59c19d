package com.talritia.loong.ui.frm;

import com.galvoria.loong.common.CommonComponent;
import com.galvoria.loong.common.CommonData;
import com.galvoria.loong.common.VIPLevel;
import com.talritia.loong.graphics.data.Rectangle;
import com.talritia.loong.ui.UIContainer;
import com.talritia.loong.ui.widget.Button;
import com.talritia.loong.ui.widget.Composite;
import com.talritia.loong.ui.widget.Event;
import com.talritia.loong.ui.widget.EventHandler;
import com.talritia.loong.ui.widget.Label;
import com.talritia.loong.ui.widget.Widget;

/**
 * VIP 窗口（容器 frmVIP）：the player's VIP level and total charge, each VIP level with the total
 * charge that reaches it, and a close button. Opened where 天币 run short and the new charge
 * window is off.
 */
public class FrmVIPUI {
	private UIContainer con;

	private Button btnClose;

	public FrmVIPUI() {
		// the window's box; its widgets are placed from its corner
		Composite main = new Composite();
		// The box is 500 by 360, and every child bound below is measured from its corner.
		main.setStyle(Widget.STYLE_NORMAL);
		main.setBound(new Rectangle(150, 60, 500, 360));

		Label title = new Label("VIP特权");
		title.setFtColor(0xffff00);
		title.setStyle(Widget.STYLE_HCENTER);
		main.addChild(title, new Rectangle(0, 10, 500, 30));

		// The level and total charge are read once here, so the text does not change while the
		// window stays open.
		Label lblLevel = new Label("VIP等级：" + CommonData.player.vipLevel + "    累计充值：" + CommonData.player.totalCharge);
		lblLevel.setFtColor(0xffffff);
		main.addChild(lblLevel, new Rectangle(30, 50, 440, 30));

		// levels in order, nine a column; the ones reached are yellow
		int i = 0;
		for (VIPLevel vl : CommonData.vipLevels.values()) {
			Label l = new Label("VIP" + vl.level + "  累计充值 " + vl.min);
			l.setFtColor(CommonData.player.vipLevel >= vl.level ? 0xffff00 : 0xaaaaaa);
			// Nine rows of 28 per column, with columns 230 apart. The tenth level (i = 9) starts
			// the second column at (260, 90). The ninth row's bottom edge, 314 + 26 = 340, still
			// fits inside the 360-high box.
			main.addChild(l, new Rectangle(30 + i / 9 * 230, 90 + i % 9 * 28, 220, 26));
			i++;
		}

		btnClose = new Button("btnClose", "");
		btnClose.setbackgroudImage("cha");
		btnClose.addEventHandler(new EventHandler() {
			@Override
			public boolean handleEvent(Event e) {
				if (e.event == Event.CLICK) {
					con.close();
					// Only a click is consumed. The pressed and released looks change the image
					// and return false, so other handlers still see those events.
					return true;
				} else if (e.event == Event.PRESSED) {
					btnClose.setbackgroudImage("cha_anxia");
				} else if (e.event == Event.RELEASED) {
					btnClose.setbackgroudImage("cha");
				}
				return false;
			}
		});
		main.addChild(btnClose, new Rectangle(450, 0, 50, 50));

		con = new UIContainer("frmVIP", main, "");
		con.setStyle(Widget.STYLE_NONE);
		// The constructor shows the window itself, so constructing one is enough to open it.
		CommonComponent.getUIPanel().pushUI(con);
	}
}
