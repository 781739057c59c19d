/*
 * Opens the everyday activity form from home on the windows script and checks each activity tab's
 * labels, picture and join button. open clicks btnActivity and keeps the frmEverydayActivity
 * container, label reads a widget's title from it, and tab taps one of the four tabs by design
 * coordinates and then runs frames. The tests cover the first activity's picture and join, the
 * second one refused by the server, and join turned off on the third and fourth.
 */
package com.talritia.loong.ui.frm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galvoria.loong.common.CommonComponent;
import com.galvoria.loong.common.Utilities;
import com.talritia.loong.gamefunction.GamePlay;
import com.talritia.loong.ui.UIContainer;
import com.talritia.loongtjsb.R;

import org.junit.Before;
import org.junit.Test;

import stubs.Play;

/** 每日活动 from home, on stubs/play/windows.script (four activities). */
public class FrmActivityUITest extends GamePlay {
	/**
	 * open sets this afresh before each test, and every helper reads its widgets from it.
	 */
	private UIContainer con;

	@Before
	public void open() throws Exception {
		startHome("stubs/play/windows.script");
		click("btnActivity");
		con = CommonComponent.getUIPanel().findUIContainer("frmEverydayActivity");
		assertNotNull(con);
	}

	private String label(String id) {
		return title(con.findWidget(id));
	}

	/** Taps tab i of the four (design pixels, as the form places them). */
	private static void tab(int i) throws Exception {
		// Tab i lies at x = 95 + 152·i, so tab 0 is at 95, tab 1 at 247 and tab 3 at 551, all at y
		// 84.
		Play.tap(95 + 152 * i, 84);
		// The 100 frames let the form handle the tap and refill its labels before a test reads
		// them.
		Play.frames(100);
	}

	@Test
	public void firstActivityShowsItsPictureAndJoinOpensItsWindow() throws Exception {
		assertEquals("每日可用碎片兑换命格", label("lblDesc"));
		assertEquals("命格", label("lblPrizeInfo"));
		assertEquals(Utilities.getLocalizeString(R.string.FrmFortuneUI_PrizeTitle), label("lblPrizeTitle"));
		assertEquals("", label("lblOpenInfo"));
		// The form's first request carries 1, the same id that findActivity(1) is looked up by
		// below.
		assertEquals(1, request(48, 60).readInt());
		// The picture arrives later, so the test waits for it before checking that the loading
		// label is cleared and that btnImage shows the very same image object.
		Play.until(3000, () -> FrmActivityUI.findActivity(1).getImage() != null);
		assertEquals("", label("lblLoading"));
		assertTrue(get(con.findWidget("btnImage"), "bgImage") == FrmActivityUI.findActivity(1).getImage());
		assertTrue(enabled(con.findWidget("btnActivity")));
		click("btnActivity");
		// Joining closes this form at once, while frmCentsShop appears only after some frames.
		assertNull(CommonComponent.getUIPanel().findUIContainer("frmEverydayActivity"));
		Play.until(3000, () -> CommonComponent.getUIPanel().findUIContainer("frmCentsShop") != null);
	}

	@Test
	public void stageActivityIsRefusedWithTheServersMessage() throws Exception {
		tab(1);
		assertEquals("逐层挑战天界守卫", label("lblDesc"));
		click("btnActivity");
		// Joining sends a 49/60 request, and the server's refusal text comes back as the top
		// message while the form stays open.
		request(49, 60);
		Play.until(3000, () -> topMessage().equals("天界闯关尚未开放，请明天再来"));
		assertNotNull(CommonComponent.getUIPanel().findUIContainer("frmEverydayActivity"));
	}

	@Test
	public void joinIsOffForAClosedActivityAndForOneWithoutWindow() throws Exception {
		tab(3);
		// Tab 3 shows a level requirement and its button is off; tab 2 has no open text, yet its
		// button is off as well, which the test name puts down to it having no window.
		assertEquals("30级开启", label("lblOpenInfo"));
		assertFalse(enabled(con.findWidget("btnActivity")));
		tab(2);
		assertEquals("", label("lblOpenInfo"));
		assertFalse(enabled(con.findWidget("btnActivity")));
	}
}
