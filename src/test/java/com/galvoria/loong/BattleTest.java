/*
 * Drives boss fights through the scripted server. fight() enters the boss screen, revives and taps
 * to ask for the fight; each test then polls the Battle's current film until a result message
 * appears. Along the way it collects what the films played: attack effect types, movement, stun,
 * shake and crit bursts. It then checks the units' HP, MP and animations, with private fields read
 * by name through get.
 */
package com.galvoria.loong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galvoria.loong.common.data.Pet;
import com.talritia.loong.gamefunction.BossFunction;
import com.talritia.loong.gamefunction.GameFunction;
import com.talritia.loong.gamefunction.GamePlay;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

import stubs.Play;

public class BattleTest extends GamePlay {

	/** The boss, revived at once and then tapped: the fight is asked for. */
	private static BossFunction fight() throws Exception {
		final BossFunction boss = enter();
		click("relife_immediatly");
		// Waits, bounded by 2000, for relifeCD to read 0 before tapping; the cast needs the field
		// to hold a long.
		Play.until(2000, () -> (long) get(boss, "relifeCD") == 0L);
		Play.tap(500, 220);
		return boss;
	}

	/** boss.script's fight: a run and crit, a skill blocked by one and dodged by the other with a stun, a stunned turn, a run and hit. */
	@Test
	public void fightPlaysItsFilmsAndComesBackToTheBoss() throws Exception {
		startHome(SCRIPT);
		final BossFunction boss = fight();
		// Checks that the tap sent 95/16, which the script answers with the fight's data.
		request(95, 16);
		// the films start while the loading screen fades the battle in
		final Battle battle = (Battle) ((Map<?, ?>) get(GameFunction.class, "functions")).get(GameFunction.FUNCTION_BATTLE);
		final Set<Integer> shown = new HashSet<Integer>();
		final boolean[] seen = new boolean[3];
		// Samples the current film on every poll, so effects that last only a few frames are still
		// caught.
		Play.until(30000, () -> {
			BattleFilm f = get(battle, "film");
			if (f != null) {
				for (Object o : f.players) {
					if (o instanceof AttackEffect) {
						shown.add(((AttackEffect) o).type);
					}
				}
				// A move shows as the source pet's pixelX, cut to int, differing from backX while
				// the film's local is 0.
				seen[0] |= f.local == 0 && (int) f.srcPet.pixelX != f.srcPet.backX;
				seen[1] |= Battle.finBattleUnitByPointId(0).stun == 2;
				seen[2] |= (int) get(battle, "shake") != BattleFilm.RETURN_NORMAL;
			}
			// The loop ends once the top message starts with 战斗胜利, with a 30000 bound.
			return topMessage().startsWith("战斗胜利");
		});
		// containsAll requires these fifteen types; others, such as 1 or 4, may also appear.
		assertTrue(shown.containsAll(Arrays.asList(0, 2, 3, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16)));
		assertTrue("moved, stunned, shaken", seen[0] && seen[1] && seen[2]);
		Pet knight = Battle.finBattleUnitByPointId(0);
		Pet swordsman = Battle.finBattleUnitByPointId(1);
		Pet dragon = Battle.finBattleUnitByPointId(10);
		assertEquals(4700, knight.getAttribute(Pet.ATTR_HP));
		assertEquals(4200, swordsman.getAttribute(Pet.ATTR_HP));
		// 800000 less 1500 and 800 gives 797700.
		assertEquals(800000 - 1500 - 800, dragon.getAttribute(Pet.ATTR_HP));
		assertEquals(25, knight.getAttribute(Pet.ATTR_MP));
		assertEquals(40, swordsman.getAttribute(Pet.ATTR_MP));
		assertEquals(0, dragon.getAttribute(Pet.ATTR_MP));
		assertEquals(0, knight.stun);
		// 2300 equals 1500 + 800, the two amounts taken off the dragon above.
		assertTrue(topMessage().endsWith("2300"));

		// the result's button asks for the boss again; back there the damage bar animates
		Play.back();
		Play.until(8000, () -> GameFunction.getCurrentFunction() == boss);
		// The second 95/3 is the boss being asked for again after Back.
		assertEquals(2, requests(95, 3));
		assertTrue((boolean) get(boss, "isPaintNewHurt"));
		// Point 0 is empty once back on the boss screen, so the battle units are gone.
		assertNull(Battle.finBattleUnitByPointId(0));
		Play.until(15000, () -> !(boolean) get(boss, "isPaintNewHurt"));
		assertEquals(1, (byte) get(boss, "currHurtLevel"));
		// After the bar animation, per is expected at 0.1, within 0.01.
		assertEquals(0.1f, (float) get(boss, "per"), 0.01f);
	}

	/** The boss's breath crits 龙骑士 and hits 风清扬: the crit burst is on 龙骑士 alone. */
	@Test
	public void critBurstIsOnTheCritTargetOnly() throws Exception {
		// Includes boss.script but answers 95/16 with its own 95/17: three units and one action.
		startHome("include boss.script\non 95/16 send 95/17 short 3"
				+ " { byte 0 \"龙骑士\" byte 0 int 1 int -1 int 5000 int 5000 int 20 }"
				+ " { byte 1 \"风清扬\" byte 1 int 2 int -1 int 4200 int 4200 int 20 }"
				+ " { byte 10 \"混沌魔龙\" byte 0 int 0 int 1 int 800000 int 1000000 int 0 }"
				+ " short 1 { byte 10 byte 1 byte 10 \"龙息\" byte 2 byte 0 byte 1 byte 1 byte 0 byte 1 byte 1"
				+ " byte 0 byte 0 int -300 int -200 byte 25 byte 10 byte 0 byte 0"
				+ " byte 1 byte 0 byte 0 byte 0 byte 0 byte 0 byte 0 } byte 0 long 0");
		fight();
		final Battle battle = (Battle) ((Map<?, ?>) get(GameFunction.class, "functions")).get(GameFunction.FUNCTION_BATTLE);
		final Set<Object> bursts = new HashSet<Object>();
		Play.until(15000, () -> {
			BattleFilm f = get(battle, "film");
			if (f != null) {
				for (Object o : f.players) {
					// Keeps each distinct type-9 effect object, so one burst seen over many polls
					// counts once.
					if (o instanceof AttackEffect && ((AttackEffect) o).type == 9) {
						bursts.add(o);
					}
				}
			}
			// This fight ends on 战斗结束 rather than 战斗胜利.
			return topMessage().startsWith("战斗结束");
		});
		assertEquals(1, bursts.size());
		// The single burst's pet field must be the unit at point 0.
		assertEquals(Battle.finBattleUnitByPointId(0), get(bursts.iterator().next(), "pet"));
	}

	/** A unit left without HP falls and stays down; a lost fight says so. */
	@Test
	public void unitWithoutHpFallsAndALostFightEnds() throws Exception {
		// The one action carries int -5000 against the knight's 5000 HP, and the test expects HP 0
		// after it.
		startHome("include boss.script\non 95/16 send 95/17 short 2"
				+ " { byte 0 \"龙骑士\" byte 0 int 1 int -1 int 5000 int 5000 int 20 }"
				+ " { byte 10 \"混沌魔龙\" byte 0 int 0 int 1 int 800000 int 1000000 int 0 }"
				+ " short 1 { byte 10 byte 1 byte 0 \"\" byte 1 byte 0 byte 0 byte 1 byte 0 int -5000 byte 0 byte 0"
				+ " byte 1 byte 0 byte 0 byte 0 byte 0 } byte 0 long 0");
		fight();
		Play.until(15000, () -> topMessage().startsWith("战斗结束"));
		Pet knight = Battle.finBattleUnitByPointId(0);
		assertEquals(0, knight.getAttribute(Pet.ATTR_HP));
		// The knight ends on the die animation, while the dragon stays on its wait animation.
		assertEquals(BattleFilm.ANIM_RIGHT_DIE, knight.cartoonPlayer.getAnimateIndex());
		assertEquals(BattleFilm.ANIM_LEFT_WAIT_ATTACK, Battle.finBattleUnitByPointId(10).cartoonPlayer.getAnimateIndex());
	}
}
