package com.talritia.loong.ui.frm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galvoria.loong.common.CommonComponent;
import com.galvoria.loong.common.CommonData;
import com.galvoria.loong.net.UWAPSegment;
import com.talritia.loong.gamefunction.GamePlay;
import com.talritia.loong.ui.widget.GridContentProvider;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubs.CmccMMPlugins;
import stubs.Play;

/**
 * The CMCC MM shop, opened by a recharge tier on that channel (stubs/play/windows.script: a phone-bill
 * item "30000881|2" and an alipay item). The channel's billing is the MM stand-in, which logs each
 * charge and answers it unpaid.
 */
public class FrmCmccMMShopTest extends GamePlay {
	/**
	 * This is windows.script with 16/118 answered by 16/-105 "1" "5". The "5" reappears in the
	 * refusal toast.
	 */
	private static final String OVER_LIMIT = "include windows.script\non 16/118 send 16/-105 \"1\" \"5\"";

	/** The charges the MM billing was asked for, as it logged them. */
	private static List<String> charges() {
		List<String> charges = new ArrayList<String>();
		// Each charge is one log line under the plug-in's tag, in the order it was made.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(CmccMMPlugins.TAG)) {
			charges.add(item.msg);
		}
		return charges;
	}

	/** Home on the MM channel, the first tier, until the list has come. */
	private GridContentProvider open(String script) throws Exception {
		startHome(script);
		// The channel is set after startHome, so only the recharge path runs on the MM channel.
		Play.channel(CommonData.CHANNEL_CMCCMM + "0001");
		click("btnRecharge");
		click("recharge0");
		final Object grid = CommonComponent.getUIPanel().findUIContainer("frmCmccShopUI").findWidget("gridItems");
		// The grid fills only when the list reply arrives. windows.script lists two items.
		Play.until(3000, () -> (Integer) get(grid, "gridSize") == 2);
		return get(grid, "provider");
	}

	/** Taps cell i of the shop's grid and its buy button. */
	private static void buy(int i) throws Exception {
		// The grid has two columns at x 215 and 578, with rows 108 apart from y 174. For example,
		// cell 3 is at (578, 282).
		Play.tap(i % 2 == 0 ? 215 : 578, 174 + 108 * (i / 2));
		Play.frames(100);
		pressDialogButton(0);
	}

	@Test
	public void timesCheckThenTheListInTheServersOrder() throws Exception {
		GridContentProvider items = open("stubs/play/windows.script");
		UWAPSegment check = request(16, 118);
		// The check goes to the account center. Its second string is read past and not asserted.
		assertEquals(CommonData.accountCenterId, check.dstId);
		assertEquals("ACCMM0001", check.readString());
		check.readString();
		assertEquals(CommonData.version, check.readString());
		assertEquals("体力药水", items.getGridTitle(0));
		assertEquals("天币礼包", items.getGridTitle(1));
	}

	@Test
	public void overTheLimitListsAlipayFirstAndRefusesThePhoneBill() throws Exception {
		GridContentProvider items = open(OVER_LIMIT);
		assertEquals("天币礼包", items.getGridTitle(0));
		buy(1);
		// Over the limit the alipay item comes first, so cell 1 is the phone-bill item. Buying it
		// repeats the times check, which refuses it before any charge.
		Play.until(3000, () -> requests(16, 118) == 2);
		Play.frames(200);
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("话费支付每日限5次"));
		assertEquals(0, charges().size());
	}

	@Test
	public void alipayItemIsBoughtByAnAlipayOrder() throws Exception {
		open("stubs/play/windows.script");
		buy(1);
		UWAPSegment order = request(16, 73);
		// An alipay order sends the server id, the channel string and 60.
		assertEquals(CommonData.account.serverId, order.readInt());
		assertEquals("ACCMM0001", order.readString());
		assertEquals(60, order.readInt());
		Play.until(3000, () -> charges().size() == 1);
		// The alipay charge carries the order id from the server's reply and no phone-bill code.
		assertEquals("ALI20261212-0001||alipay|0.0|5001," + CommonData.account.serverId + ": 未支付", charges().get(0));
	}

	@Test
	public void phoneBillItemIsChargedWithItsCodeAndCount() throws Exception {
		open("stubs/play/windows.script");
		buy(0);
		Play.until(3000, () -> charges().size() == 1);
		// The phone-bill buy checks the times again before charging, and the charge carries code
		// 30000881 and count 2.
		assertEquals(2, requests(16, 118));
		assertEquals("|30000881||2.0|5001," + CommonData.account.serverId + ": 未支付", charges().get(0));
		assertFalse(ShadowToast.getTextOfLatestToast().startsWith("话费支付每日限"));
	}
}
