/*
 * Exercises the recharge window opened from home on the CYou channel: its VIP line, the month
 * card, the order each channel sends, the charge-state block, the VIP link and the one-time
 * first-charge tip. home starts the game and clears the first-charge flag, and open clicks
 * btnRecharge and requires RechargeUI.instance. widgets walks mainComposite's children by exact
 * class, and the tests pick from that list by position, so reordering the window's widgets changes
 * what they read. The order tests follow the flow into the SDK's RechargeActivity and wait on its
 * views.
 */
package com.talritia.loong.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.galvoria.loong.common.CommonComponent;
import com.galvoria.loong.common.CommonData;
import com.galvoria.loong.common.Utilities;
import com.galvoria.loong.net.UWAPSegment;
import com.talritia.loong.gamefunction.GamePlay;
import com.talritia.loongtjsb.R;
import com.zenlanor.sdk.activity.RechargeActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import stubs.Play;

/** The recharge window from home (channel CYou), on stubs/play/windows.script: VIP 2, total 600. */
public class RechargeUITest extends GamePlay {
	@Before
	public void home() throws Exception {
		startHome("stubs/play/windows.script");
		// The flag is static, so without this reset a tip shown in one test would stay hidden in
		// the tests after it.
		CommonData.firstChargeTipOpened = false;
	}

	private static void open() throws Exception {
		click("btnRecharge");
		// instance is set only while the window is open, and the first test also relies on exit
		// setting it back to null.
		assertNotNull(RechargeUI.instance);
	}

	/** The window's widgets of class c, in the order added. */
	private static List<Widget> widgets(Class<?> c) {
		List<Widget> l = new ArrayList<Widget>();
		// Reads mainComposite's children list through get, in the order the children were added.
		for (Widget w : (List<Widget>) get(get(RechargeUI.instance, "mainComposite"), "children")) {
			// The classes are compared exactly, so subclasses of c are not matched.
			if (w.getClass() == c) {
				l.add(w);
			}
		}
		return l;
	}

	@Test
	public void showsVipLevelProgressAndTheMonthCard() throws Exception {
		CommonData.isShowMonthBtn = 0;
		open();
		assertEquals("VIP 2", title(widgets(ColorLabel.class).get(0)));
		// VIP 2 with a total of 600 gives the text 600/2000 and progress 30, that is 600 of 2000
		// as a percent.
		assertEquals(30, (int) (Integer) get(widgets(ProgressRecharge.class).get(0), "progress"));
		assertEquals("600/2000", title(widgets(Label.class).get(1)));
		assertTrue(findVisible("month"));
		click("exit");
		assertNull(RechargeUI.instance);
		// isShowMonthBtn 0 shows the month button, while 1 hides it and shows the days left from
		// mouthday instead, here 12.
		CommonData.isShowMonthBtn = 1;
		CommonData.mouthday = 12;
		open();
		assertFalse(findVisible("month"));
		Widget days = widgets(ColorLabel.class).get(1);
		assertTrue(visible(days));
		assertEquals("包月剩余 12 天", title(days));
	}

	private static boolean findVisible(String id) {
		return visible(CommonComponent.getUIPanel().findUIContainer("conRecharge").findWidget(id));
	}

	@Test
	public void tierGoesThroughTheCYouOrderToTheSdkPayScreenWhichAnswersUnpaid() throws Exception {
		open();
		click("recharge0");
		// The CYou order is request 16/89, sent to accountCenterId and starting with the server
		// id.
		UWAPSegment order = request(16, 89);
		assertEquals(CommonData.accountCenterId, order.dstId);
		assertEquals(CommonData.account.serverId, order.readInt());
		Play.until(3000, () -> Play.top() instanceof RechargeActivity);
		// The order id from the reply is kept on the window and appears in the SDK screen's
		// content.
		assertEquals("CY20261212-0001", RechargeUI.instance.orderIdCYou);
		assertTrue(((TextView) Play.view("cy_recharge_content")).getText().toString().contains("CY20261212-0001"));
		Play.view("cy_btn_summit").performClick();
		// This is the longest wait in the file: the pay answer has to come back before the tips
		// text changes.
		Play.until(30000, () -> ((TextView) Play.view("cy_tips_content")).getText().toString().equals("订单未支付"));
	}

	@Test
	public void jodoPlayTierChargesTheOrderOfItsReplyThroughThePlugin() throws Exception {
		Play.channel(CommonData.CHANNEL_JODOPLAY);
		open();
		click("recharge0");
		UWAPSegment order = request(16, 91);
		assertEquals(CommonData.account.serverId, order.readInt());
		// On JodoPlay the order is request 16/91 with the server id and the tier's amount, 100,
		// which the pay screen shows as 100元.
		assertEquals(100, order.readInt());
		Play.until(3000, () -> Play.top() instanceof RechargeActivity);
		// No game dialog stays open while the SDK screen is on top.
		assertNull(topDialog());
		assertTrue(((TextView) Play.view("cy_recharge_content")).getText().toString().startsWith("订单号：JD20261212-0001\n"));
		assertTrue(((TextView) Play.view("cy_recharge_content")).getText().toString().endsWith("金额：100元"));
	}

	@Test
	public void chargeStateZeroOnlyShowsTheServersMessage() throws Exception {
		CommonData.chargeState = 0;
		CommonData.chargeMsg = "充值维护中";
		open();
		// With chargeState 0 a tier only shows chargeMsg; the 500 frames give an order time to go
		// out, and none does.
		click("recharge2");
		assertEquals("充值维护中", topMessage());
		Play.frames(500);
		assertEquals(0, requests(16, 89));
	}

	@Test
	public void vipButtonOpensTheVipWindow() throws Exception {
		open();
		click("vip");
		assertTrue(CommonComponent.getUIPanel().findUIContainer("frmVIP") != null);
	}

	@Test
	public void firstChargeTipShowsOnce() throws Exception {
		// A totalCharge of 0 makes the tip appear; once it is confirmed and the window reopened,
		// no dialog comes up.
		CommonData.player.totalCharge = 0;
		open();
		assertEquals(Utilities.getLocalizeString(R.string.FrmVIPUI_FristChargeTip), topMessage());
		pressDialogButton(0);
		click("exit");
		open();
		assertNull(topDialog());
	}
}
