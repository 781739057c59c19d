/*
 * Starts the game on stubs/play/world.script before each test. It follows start-up through the
 * SDK's LoginDialog and the account-centre login that carries the login data. It then checks the
 * role request and the home screen's text. The last tests cover a touch on the home screen and how
 * Back behaves before and after home.
 */
package com.galvoria.loong;

import com.galvoria.loong.common.CommonData;
import com.galvoria.loong.net.UWAPSegment;
import com.talritia.loong.gamefunction.GameFunction;
import com.talritia.loong.gamefunction.GamePlay;
import com.talritia.loong.gamefunction.HomeFunction;
import com.talritia.loong.gamefunction.LoadingFunction;

import org.junit.Before;
import org.junit.Test;

import stubs.Play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The start: through the SDK's login to the home screen, and the home screen's touches and Back. */
public class LoongActivityTest extends GamePlay {

	private LoongActivity activity;

	@Before
	public void setUp() throws Exception {
		// Each test gets a fresh activity, so Back and isFinishing are checked on its own
		// instance.
		activity = Play.start("stubs/play/world.script");
	}

	@Test
	public void startLogsInThroughTheSdkDialogToHome() throws Exception {
		Play.until(5000, () -> Play.dialog() != null);
		assertEquals("LoginDialog", Play.dialog().getClass().getSimpleName());
		// Request 16/3 must arrive within 2000 while the dialog is up.
		assertNotNull(Play.gameServer().awaitRequest(16, 3, 2000));

		untilHome();
		// the SDK's account went to the account centre
		UWAPSegment login = Play.gameServer().awaitRequest(16, 1, 0);
		assertEquals(CommonData.getLoginData().get("loginname"), login.readString());
		assertEquals(CommonData.getLoginData().get("password"), login.readString());
		// Guards against an empty name, for which the equality checks above would pass trivially.
		assertFalse(CommonData.getLoginData().get("loginname").isEmpty());
		assertEquals("龙骑士", Play.gameServer().awaitRequest(48, 7, 0).readString());
		assertEquals(1, CommonData.account.serverId);
		assertEquals(5001, CommonData.account.talritiaId);
		Play.frames(100);
		String screen = Play.screenText();
		assertTrue(screen, screen.contains("龙骑士"));
		assertTrue(screen, screen.contains("35级"));
		// The home screen shows the player's money as 12万.
		assertTrue(screen, screen.contains("12万"));
	}

	@Test
	public void bossRankButtonAsksForTheRankingListByTouch() throws Exception {
		untilHome();
		// The tap lands on the boss rank button at 705, 415.
		Play.tap(705, 415);
		assertNotNull(Play.gameServer().awaitRequest(95, HomeFunction.REQ_BOSS_RANK, 2000));
	}

	@Test
	public void backClosesTheGameOnlyWhenTheFunctionLetsIt() throws Exception {
		assertTrue(GameFunction.getCurrentFunction() instanceof LoadingFunction);
		Play.back();
		// Back during LoadingFunction leaves the activity running.
		assertFalse(activity.isFinishing());

		untilHome();
		Play.back();
		assertTrue(activity.isFinishing());
	}
}
