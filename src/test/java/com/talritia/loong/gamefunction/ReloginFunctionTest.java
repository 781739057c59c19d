/*
 * Drives the game, started at home on the world script, through a lost game-server connection and
 * checks what the relogin function shows and where it leads. Each test waits until GameFunction's
 * current function is a ReloginFunction and then runs frames. In the first test the server stays
 * up, and a full login brings the game back to HomeFunction. serverGone instead stops the server
 * so that every attempt fails: a numbered error dialog appears after about thirty seconds, and the
 * third failure returns to LogoFunction with the player cleared.
 */
package com.talritia.loong.gamefunction;

import com.galvoria.loong.common.CommonData;

import org.junit.Before;
import org.junit.Test;

import stubs.Play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Relogin after the game connection is lost. */
public class ReloginFunctionTest extends GamePlay {

	@Before
	public void setUp() throws Exception {
		startHome("stubs/play/world.script");
	}

	/** The connection drops and, once relogin is up, the server goes away: every attempt fails. */
	private void serverGone() throws Exception {
		Play.gameServer().drop();
		// Waiting for relogin before stopping the server means the stop hits the reconnect
		// attempts rather than the session that just dropped.
		Play.until(5000, () -> GameFunction.getCurrentFunction() instanceof ReloginFunction);
		Play.gameServer().stop();
	}

	@Test
	public void droppedConnectionShowsServerBreakAndLogsInAgainToHome() throws Exception {
		Play.gameServer().drop();
		Play.until(5000, () -> GameFunction.getCurrentFunction() instanceof ReloginFunction);
		Play.frames(50);
		String screen = Play.screenText();
		assertTrue(screen, screen.contains("服务器断开"));
		assertTrue(screen, screen.contains("正在重新连接…（第 1 次）"));

		Play.until(20000, () -> GameFunction.getCurrentFunction() instanceof HomeFunction);
		// account, game and player login once more, with the saved account
		for (int[] r : new int[][] { { 16, 1 }, { 48, 1 }, { 48, 7 } }) {
			// A count of 2 means each request was sent once by startHome and once more by the
			// relogin.
			assertEquals(2, requests(r[0], r[1]));
		}
		assertEquals("龙骑士", CommonData.player.name);
	}

	@Test
	public void thirtySecondsWithoutConnectionShowErrorDialog() throws Exception {
		serverGone();
		// The test name reads frame counts as milliseconds: after 29000 there is no failure text
		// yet, and by 31000 the first failure is shown.
		Play.frames(29000);
		String screen = Play.screenText();
		assertFalse(screen, screen.contains("重连失败"));
		Play.frames(2000);
		assertTrue(Play.screenText().contains("第 1 次重连失败"));
	}

	@Test
	public void thirdFailureReturnsToLogo() throws Exception {
		serverGone();
		// Attempts 1 and 2 each end in a numbered failure dialog, and Back dismisses it so that
		// the next attempt can start; the third one gets the return-to-login text instead.
		for (int attempt = 1; attempt <= 2; attempt++) {
			Play.frames(31000);
			assertTrue(Play.screenText().contains("第 " + attempt + " 次重连失败"));
			Play.back();
		}
		Play.frames(31000);
		assertTrue(Play.screenText().contains("重连失败，返回登录界面"));
		Play.back();
		Play.until(5000, () -> GameFunction.getCurrentFunction() instanceof LogoFunction);
		assertTrue((boolean) get(GameFunction.getLogo(), "needInitServerList"));
		assertNull(CommonData.player);
	}
}
