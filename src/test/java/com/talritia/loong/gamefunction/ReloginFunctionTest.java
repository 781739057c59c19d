package com.talritia.loong.gamefunction;

import com.galvoria.loong.common.CommonData;
import com.galvoria.loong.net.UWAPSegment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.GameRunner;
import stubs.Play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Relogin after the game connection is lost. */
@RunWith (GameRunner.class)
@Config (qualifiers = "w800dp-h480dp-land-mdpi", instrumentedPackages = "com.talritia.loong.gamefunction")
@GraphicsMode (GraphicsMode.Mode.NATIVE)
public class ReloginFunctionTest {

	@Before
	public void setUp () throws Exception {
		Play.start ("stubs/play/world.script");
		Play.until (20000, () -> GameFunction.getCurrentFunction () instanceof HomeFunction);
	}

	@After
	public void tearDown () {
		Play.stop ();
	}

	/** The connection drops and, once relogin is up, the server goes away: every attempt fails. */
	private void serverGone () throws Exception {
		Play.gameServer ().drop ();
		Play.until (5000, () -> GameFunction.getCurrentFunction () instanceof ReloginFunction);
		Play.gameServer ().stop ();
	}

	@Test
	public void droppedConnectionShowsServerBreakAndLogsInAgainToHome () throws Exception {
		Play.gameServer ().drop ();
		Play.until (5000, () -> GameFunction.getCurrentFunction () instanceof ReloginFunction);
		Play.frames (50);
		String screen = Play.screenText ();
		assertTrue (screen, screen.contains ("服务器断开"));
		assertTrue (screen, screen.contains ("正在重新连接…（第 1 次）"));

		Play.until (20000, () -> GameFunction.getCurrentFunction () instanceof HomeFunction);
		// account, game and player login once more, with the saved account
		for (int[] r : new int[][] { { 16, 1 }, { 48, 1 }, { 48, 7 } }) {
			int n = 0;
			for (UWAPSegment s : Play.gameServer ().getRequests ()) {
				n += s.mainType == r[0] && s.subType == r[1] ? 1 : 0;
			}
			assertEquals (2, n);
		}
		assertEquals ("龙骑士", CommonData.player.name);
	}

	@Test
	public void thirtySecondsWithoutConnectionShowErrorDialog () throws Exception {
		serverGone ();
		Play.frames (29000);
		String screen = Play.screenText ();
		assertFalse (screen, screen.contains ("重连失败"));
		Play.frames (2000);
		assertTrue (Play.screenText ().contains ("第 1 次重连失败"));
	}

	@Test
	public void thirdFailureReturnsToLogo () throws Exception {
		serverGone ();
		for (int attempt = 1; attempt <= 2; attempt++) {
			Play.frames (31000);
			assertTrue (Play.screenText ().contains ("第 " + attempt + " 次重连失败"));
			Play.back ();
		}
		Play.frames (31000);
		assertTrue (Play.screenText ().contains ("重连失败，返回登录界面"));
		Play.back ();
		Play.until (5000, () -> GameFunction.getCurrentFunction () instanceof LogoFunction);
		assertTrue (GameFunction.getLogo ().isNeedInitServerList ());
		assertNull (CommonData.player);
	}
}
