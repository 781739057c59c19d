package com.talritia.loong.ui.frm;

import static com.talritia.loong.gamefunction.BossPlay.click;
import static com.talritia.loong.gamefunction.BossPlay.flying;
import static com.talritia.loong.gamefunction.BossPlay.get;
import static com.talritia.loong.gamefunction.BossPlay.pressDialogButton;
import static com.talritia.loong.gamefunction.BossPlay.request;
import static com.talritia.loong.gamefunction.BossPlay.title;
import static com.talritia.loong.gamefunction.BossPlay.topDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galvoria.loong.common.CommonComponent;
import com.galvoria.loong.common.CommonData;
import com.talritia.loong.gamefunction.BossPlay;
import com.talritia.loong.gamefunction.HuntFateBag;
import com.talritia.loong.ui.ShowObjectDialog;
import com.talritia.loong.ui.UIContainer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.GameRunner;
import stubs.Play;

/** 招财神社 from home, on stubs/play/windows.script. */
@RunWith (GameRunner.class)
@Config (qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode (GraphicsMode.Mode.NATIVE)
public class FrmCentsShopUITest {
	@After
	public void tearDown () {
		Play.stop ();
	}

	@Test
	public void exchangeFliesTheFateAndShowsTheNewCounts () throws Exception {
		BossPlay.startHome ("stubs/play/windows.script");
		click ("btnCentsShop");
		Play.until (3000, () -> CommonComponent.getUIPanel ().findUIContainer ("frmCentsShop") != null);
		final UIContainer con = CommonComponent.getUIPanel ().findUIContainer ("frmCentsShop");
		assertEquals (2, (int) (Integer) get (con.findWidget ("gridItems"), "gridSize"));
		assertEquals ("120", title (con.findWidget ("lblCentsFragment")));
		assertEquals ("5", title (con.findWidget ("lblSpeCentsCount")));
		// the first fate's cell, then its exchange button
		Play.tap (93, 184);
		Play.frames (100);
		assertEquals ("showCentsShop", ((ShowObjectDialog) topDialog ()).name);
		pressDialogButton (0);
		assertEquals (11, request (51, 36).readInt ());
		Play.until (3000, () -> flying ().contains ("获得：天罡命格"));
		assertEquals ("20", title (con.findWidget ("lblCentsFragment")));
		assertEquals ("4", title (con.findWidget ("lblSpeCentsCount")));
		assertEquals (101, CommonData.player.fateInBag.get (0).id);
		assertTrue (HuntFateBag.instance.fates.contains (CommonData.player.fateInBag.get (0)));
	}
}
