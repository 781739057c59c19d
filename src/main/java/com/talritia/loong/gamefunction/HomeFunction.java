/*
 * Home screen registered under FUNCTION_HOME. init builds the frmHome form, keeps its four labels
 * and wires five buttons: three open windows, and two send 95/3 and 95/11 requests. The form is
 * put in menu-bar slot 0 and hidden while loading; opened then shows and enables it, and asks for
 * the ranking when battleToRankList is set. cycle copies the player's name, level, money and
 * currency into the labels every frame. init must run before cycle, and release undoes what init
 * set up.
 */
package com.talritia.loong.gamefunction;

import com.galvoria.loong.World;
import com.galvoria.loong.common.CommonComponent;
import com.galvoria.loong.common.CommonData;
import com.galvoria.loong.common.Utilities;
import com.talritia.loong.ui.UIContainer;
import com.talritia.loong.ui.frm.FrmActivityUI;
import com.talritia.loong.ui.frm.FrmCentsShopUI;
import com.talritia.loong.ui.widget.Event;
import com.talritia.loong.ui.widget.EventHandler;
import com.talritia.loong.ui.widget.RechargeUI;
import com.talritia.loong.ui.widget.Widget;
import com.talritia.loongtjsb.R;

import javax.microedition.lcdui.Graphics;

/**
 * 主界面（99）：玩家信息与各窗口的入口。它的窗体是界面管理器的菜单条，随 switchUIStatus/switchUIEnable 隐藏和锁定。
 */
public class HomeFunction extends GameFunction {

	/** 95/3 asks the server to open the world boss activity. */
	public static final byte REQ_BOSS_OPEN = 3;

	/** 95/11 asks for the boss ranking list. */
	public static final byte REQ_BOSS_RANK = 11;

	private UIContainer con;

	private Widget lblName;

	private Widget lblLevel;

	private Widget lblMoney;

	private Widget lblCurrency;

	/** Set when a finished boss fight comes back here: home then asks for the ranking list. */
	private boolean battleToRankList;

	public HomeFunction() {
		super(FUNCTION_HOME);
	}

	public boolean isBattleToRankList() {
		return battleToRankList;
	}

	public void setIsBattleToRankList(boolean b) {
		battleToRankList = b;
	}

	@Override
	public boolean isPrepared() {
		return true;
	}

	@Override
	public void init() {
		con = CommonComponent.getUIPanel().createFromFile(CommonComponent.getUIPanel().loadForm("frmHome"), null, null);
		lblName = con.findWidget("lblName");
		lblLevel = con.findWidget("lblLevel");
		lblMoney = con.findWidget("lblMoney");
		lblCurrency = con.findWidget("lblCurrency");
		con.findWidget("iconMoney").setbackgroudImage("tongqian");
		con.findWidget("iconCurrency").setbackgroudImage("yuanbao");
		onClick("btnActivity", new Runnable() {
			public void run() {
				new FrmActivityUI();
			}
		});
		onClick("btnCentsShop", new Runnable() {
			public void run() {
				new FrmCentsShopUI();
			}
		});
		onClick("btnRecharge", new Runnable() {
			public void run() {
				new RechargeUI();
			}
		});
		onClick("btnBoss", new Runnable() {
			public void run() {
				Utilities.sendRequest((byte) 95, REQ_BOSS_OPEN);
			}
		});
		onClick("btnBossRank", new Runnable() {
			public void run() {
				Utilities.sendRequest((byte) 95, REQ_BOSS_RANK);
			}
		});
		// shown once home is open, not over the loading screen
		CommonComponent.getUIPanel().setMenuBar(0, con);
		CommonComponent.getUIPanel().switchUIStatus(false, false, false, false);
	}

	/**
	 * Only init calls this, once con exists. The action runs only for CLICK events, and then the
	 * handler returns true; any other event returns false.
	 */
	private void onClick(String id, final Runnable action) {
		con.findWidget(id).addEventHandler(new EventHandler() {
			@Override
			public boolean handleEvent(Event e) {
				if (e.event == Event.CLICK) {
					action.run();
					return true;
				}
				return false;
			}
		});
	}

	@Override
	public void opened() {
		CommonComponent.getUIPanel().switchUIStatus(true, true, true, true);
		CommonComponent.getUIPanel().switchUIEnable(true, true, true, true);
		// The flag is not cleared here. Every later opening of home asks for the ranking again
		// until setIsBattleToRankList(false) is called.
		if (battleToRankList) {
			Utilities.sendRequest((byte) 95, REQ_BOSS_RANK);
		}
	}

	@Override
	public void cycle() {
		// The labels are rewritten from CommonData.player every frame, so a server change shows
		// without any notice. This throws if init has not run, because the labels are still null.
		lblName.setTitle(CommonData.player.name);
		lblLevel.setTitle(CommonData.player.level + Utilities.getLocalizeString(R.string.ListPanel_level));
		lblMoney.setTitle(Utilities.getMoneyString(CommonData.player.money));
		lblCurrency.setTitle(Utilities.getMoneyString(CommonData.player.currency));
	}

	@Override
	public void paint(Graphics g) {
		g.setColor(0x1e2a3a);
		g.fillRect(0, 0, World.viewWidth, World.viewHeight);
	}

	@Override
	public void reset() {
	}

	@Override
	public void release() {
		// This empties slot 0 and drops the container, so the labels are stale until init runs
		// again.
		CommonComponent.getUIPanel().setMenuBar(0, null);
		con = null;
	}
}
