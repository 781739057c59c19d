/*
 * Checks the cents shop opened from home. An exchange lowers the fragment and special counts,
 * flies the gained fate, and puts it both in the player's bag and in HuntFateBag. Closing the shop
 * with Back works like its exit button, so a shop opened again still closes whole. Each test
 * clicks btnCentsShop and then waits for the frmCentsShop container, which appears only after some
 * frames.
 */
package com.talritia.loong.ui.frm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galvoria.loong.common.CommonComponent;
import com.galvoria.loong.common.CommonData;
import com.talritia.loong.gamefunction.GamePlay;
import com.talritia.loong.gamefunction.HuntFateBag;
import com.talritia.loong.ui.ShowObjectDialog;
import com.talritia.loong.ui.UIContainer;

import org.junit.Test;

import stubs.Play;

/** 招财神社 from home, on stubs/play/windows.script. */
public class FrmCentsShopUITest extends GamePlay {
	@Test
	public void exchangeFliesTheFateAndShowsTheNewCounts() throws Exception {
		startHome("stubs/play/windows.script");
		click("btnCentsShop");
		Play.until(3000, () -> CommonComponent.getUIPanel().findUIContainer("frmCentsShop") != null);
		final UIContainer con = CommonComponent.getUIPanel().findUIContainer("frmCentsShop");
		// The script gives the shop two grid cells, 120 fragments and 5 special items.
		assertEquals(2, (int) (Integer) get(con.findWidget("gridItems"), "gridSize"));
		assertEquals("120", title(con.findWidget("lblCentsFragment")));
		assertEquals("5", title(con.findWidget("lblSpeCentsCount")));
		// the first fate's cell, then its exchange button
		Play.tap(93, 184);
		Play.frames(100);
		// Tapping a cell opens a ShowObjectDialog named showCentsShop, and its first button is the
		// exchange.
		assertEquals("showCentsShop", ((ShowObjectDialog) topDialog()).name);
		pressDialogButton(0);
		assertEquals(11, request(51, 36).readInt());
		Play.until(3000, () -> flying().contains("获得：天罡命格"));
		// One exchange takes 120 down to 20 and 5 down to 4, so this fate cost 100 fragments and
		// one special item.
		assertEquals("20", title(con.findWidget("lblCentsFragment")));
		assertEquals("4", title(con.findWidget("lblSpeCentsCount")));
		assertEquals(101, CommonData.player.fateInBag.get(0).id);
		// The fate added to the player's bag is also held by HuntFateBag.
		assertTrue(HuntFateBag.instance.fates.contains(CommonData.player.fateInBag.get(0)));
	}

	@Test
	public void backClosesTheShopAsItsExitDoesSoThatAReopenedOneClosesWhole() throws Exception {
		startHome("stubs/play/windows.script");
		click("btnCentsShop");
		Play.until(3000, () -> CommonComponent.getUIPanel().findUIContainer("frmCentsShop") != null);
		Play.back();
		assertNull(CommonComponent.getUIPanel().findUIContainer("frmCentsShop"));
		click("btnCentsShop");
		// Waiting for the second 51/34 request as well ties the check to the reopened shop rather
		// than to a container that happens to exist.
		Play.until(3000, () -> requests(51, 34) == 2 && CommonComponent.getUIPanel().findUIContainer("frmCentsShop") != null);
		// The extra frames let the reopened form settle before its exit is clicked.
		Play.frames(200);
		click("btnExit");
		assertNull(CommonComponent.getUIPanel().findUIContainer("frmCentsShop"));
	}
}
