/*
 * Shows a fixed boss-event help panel: the constructor loads the frmBossInfo form, fills its
 * thirteen info labels with preset text and pushes the form onto the UI panel, and the close
 * button closes it again.
 */
package com.talritia.loong.ui.frm;

import com.talritia.loong.ui.UIContainer;
import com.talritia.loong.ui.widget.Button;
import com.talritia.loong.ui.widget.ColorLabel;
import com.talritia.loong.ui.widget.Event;
import com.talritia.loong.ui.widget.EventHandler;
import com.galvoria.loong.common.CommonComponent;

public class FrmBossInfo {
	private Button btnTitle;
	private Button btnClose;
	/**
	 * Sized to match the 13 labels lbl_info0 to lbl_info12 looked up in initFrm and the 13 cases
	 * of getStrInfo.
	 */
	private ColorLabel[] lbl_infos = new ColorLabel[13];
	private UIContainer con;

	public FrmBossInfo() {
		/* 读入面板文件 */
		byte[] loadForm = CommonComponent.getUIPanel().loadForm("frmBossInfo");
		con = CommonComponent.getUIPanel().createFromFile(loadForm, null, null);
		initFrm();
		CommonComponent.getUIPanel().pushUI(con);
	}

	/**
	 * 初始化面板按钮，加载标签，处理控件事件
	 */
	public void initFrm() {
		// 初始化标题
		btnTitle = (Button) con.findWidget("btnTitle");
		btnTitle.setbackgroudImage("activityshuoming");

		// 初始化"关闭"按钮
		btnClose = (Button) con.findWidget("btnClose");
		btnClose.setbackgroudImage("cha");
		btnClose.addEventHandler(new EventHandler() {
			@Override
			public boolean handleEvent(Event e) {
				// Pressed and released only swap the close image; a click is the only event that
				// closes the panel.
				if (e.event == Event.RELEASED) {
					btnClose.setbackgroudImage("cha");
				} else if (e.event == Event.PRESSED) {
					btnClose.setbackgroudImage("cha_anxia");
				} else if (e.event == Event.CLICK) {
					closeUI();
				}
				return false;
			}
		});

		// 将消息存于数组
		for (int i = 0; i < 13; i++) {
			// Label i is looked up by name and gets the text of case i from getStrInfo.
			lbl_infos[i] = (ColorLabel) con.findWidget("lbl_info" + i);
			lbl_infos[i].setTitle(getStrInfo(i));
		}
	}

	/**
	 * Returns the preset line for index n, with heading lines wrapped in inline colour tags; any n
	 * outside 0 to 12 gives an empty string.
	 */
	private String getStrInfo(int n) {
		String str = "";
		switch (n) {
		case 0:
			str = "<cffff00>活动结束条件：</c>";
			break;
		case 1:
			str = "     1.BOSS死亡";
			break;
		case 2:
			str = "     2.活动时间结束";
			break;
		case 3:
			str = "<cffff00>奖励发放：</c>";
			break;
		case 4:
			str = "     1.活动结束后所有奖励发放至消息中领取";
			break;
		case 5:
			str = "<cffff00>奖励分类：</c>";
			break;
		case 6:
			str = "     1.伤害奖励：个人伤害值越高，奖励越丰厚";
			break;
		case 7:
			str = "     2.伤害排行奖励：本服伤害最高的5名星将有额外奖励";
			break;
		case 8:
			str = "     3.伤害排行榜勋章：本服战斗力的象征";
			break;
		case 9:
			str = "<cffff00>问题反馈</c>";
			break;
		case 10:
			str = "  客服电话：<c00ff00>000-12345678</c>";
			break;
		case 11:
			str = "  玩家QQ交流群1：<c00ff00>100000001</c>";
			break;
		case 12:
			str = "  玩家QQ交流群2：<c00ff00>100000002</c>";
			break;

		}
		return str;
	}

	/**
	 * 关闭面板
	 */
	protected void closeUI() {
		con.close();
		// Drops the container and button references once the container is closed.
		con = null;
		btnClose = null;
	}
}
