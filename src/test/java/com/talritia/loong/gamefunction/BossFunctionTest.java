/*
 * Plays the world boss screen on the stubbed game through GamePlay. Scripts make the stub server
 * answer 95/3 with a 95/4 and a 95/2 state; tests can also push further 95/2 states while playing.
 * Each test enters from home, taps widgets, and checks the boss function's private fields, the
 * dialogs and flying texts, and the 95/x requests the buttons send. Together they cover the
 * countdown, refreshes, inspiring, revival, prizes, chat, back and exit, and the end of the fight
 * leading to the ranking list.
 */
package com.talritia.loong.gamefunction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galvoria.loong.common.CommonComponent;
import com.galvoria.loong.common.CommonData;
import com.talritia.loong.ui.MessageDialogue;
import com.talritia.loong.ui.ShowObjectDialog;
import com.talritia.loong.ui.UIContainer;
import com.talritia.loong.ui.UIPanel;
import com.talritia.loong.ui.frm.FrmBossRankingList;

import java.util.List;
import java.util.TimeZone;

import org.junit.Test;

import stubs.Play;

/**
 * Its base class supplies the device, the way in, the taps and the field readers, and stops the
 * game after each test.
 */
public class BossFunctionTest extends GamePlay {
	/** Entered 5 s before the start (no tiers, no other players), then the boss's state. */
	private static final String COUNTDOWN = "include boss.script\non 95/3 send 95/4 int 2 long 8000 long 45000 long 0"
			+ " byte 1 short 5 short 5 int 100 int 20 byte 0 short 0 short 0 send 95/2 " + state(900000, "风清扬", 3, "", 0);

	/** A 95/2: HP, first rank row's name, players, damage numbers, award type. */
	private static String state(long hp, String first, int players, String damages, int award) {
		// Rank rows are a byte rank, a name and a byte percent, so the first row shows 50% and 龙骑士
		// comes second with 30%.
		return "\"混沌魔龙\" int 61 long " + hp + " long 1000000 strings (\"[世界]甲：一\" \"[世界]乙：二\" \"[世界]丙：三\")"
				+ " short 0 byte 0 long 1000 long 500 byte 0 long 500 int 1 short 2 { byte 1 \"" + first + "\" byte 50 }"
				+ " { byte 2 \"龙骑士\" byte 30 } int " + players + " byte 0 longs (" + damages + ") byte " + award;
	}

	private static UIPanel panel() {
		// Shorthand for the shared panel that holds the containers and dialogs.
		return CommonComponent.getUIPanel();
	}

	@Test
	public void openCountsDownWithTheButtonsLockedUntilTheStart() throws Exception {
		startHome(COUNTDOWN);
		final BossFunction boss = enter();
		assertTrue(GameFunction.getHome().isBattleToRankList());
		// During the countdown the label carries its caption followed by the time left.
		assertTrue(title(get(boss, "lbl_startCD")).startsWith("开始倒计时 "));
		for (String b : new String[] { "btnInspireL", "btnInspireR", "btnAward", "btnAutoRelife", "btnImmediatelyRelife", "btnTalk" }) {
			assertFalse(b, enabled(get(boss, b)));
		}
		assertFalse(visible(get(boss, "lbl_scroll")));
		// The start is 5 s away, so 9 s is enough for the label to empty.
		Play.until(9000, () -> title(get(boss, "lbl_startCD")).isEmpty());
		// A few more frames let the buttons follow the start.
		Play.frames(100);
		assertTrue(enabled(get(boss, "btnInspireL")));
		assertTrue(enabled(get(boss, "btnAward")));
		assertTrue(visible(get(boss, "lbl_scroll")));
	}

	/** Before the start no boss state has come yet: that is no end of the fight. */
	@Test
	public void countdownBeforeAnyBossStateShowsNoEndDialog() throws Exception {
		// The script is cut before its 95/2, so only the 95/4 arrives.
		startHome(COUNTDOWN.substring(0, COUNTDOWN.indexOf(" send 95/2")));
		enter();
		Play.frames(500);
		// 500 frames in, the top dialog must not be the end message.
		assertFalse(topMessage().startsWith("BOSS战已经结束"));
	}

	/** The damage bar holds its fields until its animation ends; a 95/2 meanwhile is read in step. */
	@Test
	public void laterRefreshWhileTheDamageFieldsAreHeldIsReadInStep() throws Exception {
		startHome(COUNTDOWN);
		final BossFunction boss = enter();
		// Besides 7 players and award type 1, this state differs from the first in a single long,
		// 500 becoming 900.
		Play.gameServer().push("95/2 " + state(900000, "令狐冲", 7, "", 1).replace("long 500 byte 0 long 500", "long 900 byte 0 long 500"));
		// The count of 7 shows the fields after the held ones were read in their places.
		Play.until(2000, () -> "人数：7".equals(title(get(boss, "lblRanknum"))));
		assertEquals("令狐冲", title(((Object[]) get(boss, "lbl_name"))[0]));
		assertEquals("50%", title(((Object[]) get(boss, "lbl_pex"))[0]));
		assertEquals(1, (byte) get(boss, "awardType"));
		// currHurt still holds 500 from the first state.
		assertEquals(500L, (long) get(boss, "currHurt"));
	}

	@Test
	public void refreshShowsBossChatAwardsRanksAndPlayers() throws Exception {
		// boss.script gives its own values: 800000 of 1000000 HP, level 60 and 4 players.
		startHome(SCRIPT);
		final BossFunction boss = enter();
		assertEquals("混沌魔龙", title(get(boss, "lbl_bossName")));
		assertEquals("60级", title(get(boss, "lbl_bossLevel")));
		assertEquals("800000/1000000", title(get(boss, "lbl_bossValue")));
		Object[] awards = get(boss, "lbl_awards");
		assertEquals("铜钱5万", title(awards[0]));
		assertEquals("声望100", title(awards[2]));
		// An award slot without a prize is hidden.
		assertFalse(visible(awards[3]));
		assertEquals("风清扬", title(((Object[]) get(boss, "lbl_name"))[0]));
		assertEquals("伤害排名：第2名", title(get(boss, "lbl_powerRank")));
		assertEquals("人数：4", title(get(boss, "lblRanknum")));
		assertEquals("伤害  LV 1", title(get(boss, "lbl_Level")));
		assertEquals(2, ((List<?>) get(boss, "chatMsg")).size());

		// The damage list 1234 becomes the flying text 造成伤害1234.
		Play.gameServer().push("95/2 " + state(700000, "龙骑士", 5, "1234", 0));
		Play.until(2000, () -> flying().contains("造成伤害1234"));
		assertEquals("700000/1000000", title(get(boss, "lbl_bossValue")));
		// The level follows the int 61 of the new state.
		assertEquals("61级", title(get(boss, "lbl_bossLevel")));
		assertEquals("人数：5", title(get(boss, "lblRanknum")));
		List<?> chat = get(boss, "chatMsg");
		// The chat list keeps the newest line first: 丙, the last string sent, is at index 0.
		assertEquals("[世界]丙：三", get(chat.get(0), "text"));
		assertEquals("[世界]乙：二", get(chat.get(1), "text"));
	}

	@Test
	public void inspireWithEnoughAndWithTooLittle() throws Exception {
		startHome(SCRIPT);
		final BossFunction boss = enter();
		assertEquals("花费:1万铜钱", title(get(boss, "lblInspireCostL")));
		click("tongbiguwu");
		// Waits until the copper inspire has sent its 95/5.
		request(95, 5);
		Play.until(2000, () -> flying().contains("鼓舞成功"));
		assertEquals("战斗力+20%", title(get(boss, "lblPower")));
		click("tianbiguwu");
		request(95, 7);
		// After the 天币 inspire, the cost label changes to 60天币.
		Play.until(2000, () -> "花费:60天币".equals(title(get(boss, "lblInspireCostR"))));

		// too few 天币: the charge dialog, and with the new charge off, the VIP window
		CommonData.player.currency = 10;
		CommonData.isOpenNewCharage = 0;
		click("tianbiguwu");
		// With only 10 天币 no second 95/7 is sent.
		assertEquals(1, requests(95, 7));
		// With the new charge off, the charge dialog's first button opens the VIP window.
		pressDialogButton(0);
		assertNotNull(panel().findUIContainer("frmVIP"));
		click("btnClose");
		// too few 铜钱: 资源不够
		CommonData.player.money = 100;
		click("tongbiguwu");
		assertEquals("资源不够", topMessage());
		// With 100 铜钱 the inspire stops at the message, and no second 95/5 is sent.
		assertEquals(1, requests(95, 5));
	}

	@Test
	public void reviveNowEndsTheWait() throws Exception {
		startHome(SCRIPT);
		final BossFunction boss = enter();
		// waiting to revive: no fight
		Play.tap(500, 220);
		Play.frames(100);
		assertTrue(topMessage().startsWith("正在等待复活"));
		// While waiting to revive, the tap sends no 95/16.
		assertEquals(0, requests(95, 16));
		Play.back();
		// 5 天币 is too little to revive at once, so the dialog offers charging first.
		CommonData.player.currency = 5;
		click("relife_immediatly");
		assertEquals(MessageDialogue.MSG_BUTTON_CHARGE, ((int[]) get(topDialog(), "buttonIds"))[0]);
		Play.back();
		CommonData.player.currency = 560;
		click("relife_immediatly");
		// A revive at once sends 95/9 with a byte of 0; the automatic one sends 1.
		assertEquals(0, request(95, 9).readByte());
		Play.until(2000, () -> flying().contains("复活成功"));
		// The revival clears relifeCD, and the button goes disabled on the next frames.
		assertEquals(0L, (long) get(boss, "relifeCD"));
		Play.frames(100);
		assertFalse(enabled(get(boss, "btnImmediatelyRelife")));
	}

	@Test
	public void autoReviveOnAndOff() throws Exception {
		startHome(SCRIPT);
		final BossFunction boss = enter();
		click("btnAutoRelife");
		request(95, 18);
		// Turning auto revival on sends 95/18 and then a 95/9 with a byte of 1.
		assertEquals(1, request(95, 9).readByte());
		Play.until(2000, () -> flying().contains("复活成功"));
		// The on and off buttons swap places in view.
		assertTrue(visible(get(boss, "btnCancelAutoRelife")));
		assertFalse(visible(get(boss, "btnAutoRelife")));
		click("btnCancelAutoRelife");
		request(95, 19);
		Play.frames(100);
		assertTrue(visible(get(boss, "btnAutoRelife")));
		assertFalse(visible(get(boss, "btnCancelAutoRelife")));
	}

	@Test
	public void awardBoxOpensThePrizeList() throws Exception {
		startHome(SCRIPT);
		enter();
		click("btnAWard");
		request(95, 14);
		Play.until(2000, () -> panel().findUIContainer("frmBossPrizeList") != null);
		UIContainer frm = panel().findUIContainer("frmBossPrizeList");
		assertEquals("第1名", title(frm.findWidget("colorText0")));
		assertTrue(visible(frm.findWidget("GridPanel3")));
		click("btnRight");
		// The right arrow reaches the last page, 参与奖, and is then disabled.
		assertEquals("参与奖", title(frm.findWidget("colorText0")));
		assertFalse(visible(frm.findWidget("GridPanel1")));
		assertFalse(enabled(frm.findWidget("btnRight")));
		// Tapping a prize shows it in a ShowObjectDialog.
		Play.tap(250, 100);
		Play.frames(100);
		assertTrue(topDialog() instanceof ShowObjectDialog);
		Play.back();
		click("btnClose");
		assertEquals(null, panel().findUIContainer("frmBossPrizeList"));
	}

	@Test
	public void chatWindowClosesByItsButtonAndByBack() throws Exception {
		startHome(SCRIPT);
		enter();
		// This spot on the screen opens the chat window.
		Play.tap(37, 237);
		Play.frames(100);
		assertNotNull(panel().findUIContainer("frmChat"));
		click("close");
		assertNull(panel().findUIContainer("frmChat"));
		Play.tap(37, 237);
		Play.frames(100);
		// Back closes only the chat; the boss container stays.
		Play.back();
		assertNull(panel().findUIContainer("frmChat"));
		assertNotNull(panel().findUIContainer("BossFunction"));
	}

	@Test
	public void backLeavesTheBossScreensButtonsAndLetsTheFunctionDecide() throws Exception {
		startHome(SCRIPT);
		enter();
		// Back leaves the boss container in place while the activity on top is finishing.
		Play.back();
		assertNotNull(panel().findUIContainer("BossFunction"));
		assertTrue(Play.top().isFinishing());
	}

	@Test
	public void exitGoesHomeWithoutTheRankingList() throws Exception {
		startHome(SCRIPT);
		enter();
		click("btnExit");
		// Exit sends 95/13 carrying 1001.
		assertEquals(1001, request(95, 13).readInt());
		Play.until(5000, () -> GameFunction.getCurrentFunction() instanceof HomeFunction);
		Play.frames(500);
		assertFalse(GameFunction.getHome().isBattleToRankList());
		// Leaving by exit asks for no ranking list (95/11).
		assertEquals(0, requests(95, 11));
		// away from the boss its refreshes are not taken
		Play.gameServer().push("95/2 " + state(123, "风清扬", 4, "", 0));
		Play.frames(200);
		// bossCurrBlood keeps the 800000 from the script and not the pushed 123.
		assertEquals(800000L, (long) get(GameFunction.getBossFunction(), "bossCurrBlood"));
	}

	@Test
	public void endDialogLeadsHomeToTheRankingList() throws Exception {
		startHome(SCRIPT);
		enter();
		// HP of 0 with award type 1 ends the fight.
		Play.gameServer().push("95/2 " + state(0, "风清扬", 4, "", 1));
		Play.until(2000, () -> topMessage().equals("BOSS战已经结束，可前往消息系统中领取！"));
		Play.back();
		// Leaving the end dialog sends 95/13 and then asks for the ranking list with 95/11.
		request(95, 13);
		request(95, 11);
		Play.until(8000, () -> panel().findUIContainer("frmBossRankingList") != null);
		assertEquals("世界BOSS战已结束", topMessage());
		Play.back();
		UIContainer frm = panel().findUIContainer("frmBossRankingList");
		// 5 hours to the next boss, in a half-hour time zone
		TimeZone zone = TimeZone.getDefault();
		// The zone is moved by half an hour for these frames only and restored in finally so later
		// tests keep the default.
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:30"));
		try {
			Play.frames(100);
		} finally {
			TimeZone.setDefault(zone);
		}
		// The countdown still reads 4 h 59 min of the 5 hours, whatever the half-hour offset.
		assertTrue(title(frm.findWidget("lbl_timeCD")).startsWith("活动开启倒计时：04小时59分钟"));
		// rankData is static and holds the three rows sent.
		assertEquals(3, ((List<?>) get(FrmBossRankingList.class, "rankData")).size());
		click("btnInfo");
		assertNotNull(panel().findUIContainer("frmBossInfo"));
		click("btnClose");
		click("btnAward");
		request(95, 14);
		Play.until(2000, () -> panel().findUIContainer("frmBossPrizeList") != null);
		click("btnClose");
		click("btnExit");
		// Leaving the ranking list clears the flag that leads home to it.
		assertFalse(GameFunction.getHome().isBattleToRankList());
	}
}
