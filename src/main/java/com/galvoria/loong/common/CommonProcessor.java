package com.galvoria.loong.common;

import android.util.Log;

import com.galvoria.loong.Battle;
import com.galvoria.loong.item.Fate;
import com.galvoria.loong.jodoplay.JodoPlayHelper;
import com.galvoria.loong.net.UWAPSegment;
import com.talritia.loong.gamefunction.BossFunction;
import com.talritia.loong.gamefunction.GameFunction;
import com.talritia.loong.gamefunction.LoadingFunction;
import com.talritia.loong.gamefunction.ReloginFunction;
import com.talritia.loong.ui.frm.FrmBossPrizeList;
import com.talritia.loong.ui.frm.FrmBossRankingList;
import com.talritia.loong.ui.widget.RechargeUI;

import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Receives the game server's segments: the connection's reader thread queues them, and the game
 * loop calls dispatch() every frame, which hands each one first to the routes below and then to
 * every registered IMessageHandler until one returns true.
 *
 * Routing table (main/sub: what it does). A reply's code is its request's plus one.
 * - 48/19 (request): sync info, sent by CommonData.txSyncInfo(): string channel, string
 *   version. Reply 48/20.
 * - 48/20: player data and game settings, also pushed by the server at any time:
 *   player (Player.load order); short n + n int VIP minimums (level 1..n);
 *   byte chargeState, string chargeMsg, byte isOpenNewCharage, byte isShowMonthBtn,
 *   int mouthday, byte showUIState; short n + n activity blocks (ActivityData.load order);
 *   int unread private chats.
 */
public class CommonProcessor {
	private static final String TAG = "CommonProcessor";

	/** The registered handlers, asked in order after the routes; functions register from the loader thread. */
	public static List<IMessageHandler> messageHandler = new CopyOnWriteArrayList<IMessageHandler>();

	/**
	 * Filled by the reader thread and drained by the game loop; the concurrent queue needs no
	 * lock.
	 */
	private static final ConcurrentLinkedQueue<UWAPSegment> received = new ConcurrentLinkedQueue<UWAPSegment>();

	/**
	 * Volatile because the reader thread sets it and the game loop reads and clears it.
	 */
	private static volatile boolean lost;

	public static void registerMessageHandler(IMessageHandler handler) {
		// A handler registered twice is still asked only once.
		if (!messageHandler.contains(handler)) {
			messageHandler.add(handler);
		}
	}

	public static void unloadMessageHandler(IMessageHandler handler) {
		messageHandler.remove(handler);
	}

	/** Called by the reader thread for each segment. */
	static void receive(UWAPSegment segment) {
		received.add(segment);
	}

	/** Called by the reader thread when the connection broke; handled on the next dispatch. */
	static void connectionLost() {
		lost = true;
	}

	/** Drops everything received and not yet dispatched (the connection is being left). */
	static void clear() {
		received.clear();
		lost = false;
	}

	/**
	 * Called by the game loop every frame: dispatches every queued segment, then reacts to a lost
	 * connection.
	 */
	public static void dispatch() {
		UWAPSegment segment;
		// Drains everything, including segments queued while the loop runs.
		while ((segment = received.poll()) != null) {
			dispatch(segment);
		}
		// The loss is handled after the queued segments, so replies that came before the break
		// still reach their handlers.
		if (lost) {
			// Cleared before handling, so a loss reported during onConnectionLost is seen on the
			// next frame.
			lost = false;
			onConnectionLost();
		}
	}

	private static void dispatch(UWAPSegment segment) {
		try {
			// Routes go first; a routed segment never reaches a handler.
			if (route(segment)) {
				return;
			}
			// The list is copied on write: handlers that register or unload themselves while
			// handling leave this walk as it started.
			for (IMessageHandler h : messageHandler) {
				if (h.handleSegment(segment)) {
					return;
				}
			}
		} catch (RuntimeException e) {
			// A failing segment is logged and dropped, and the rest are still dispatched.
			Log.e(TAG, "segment " + segment + " failed", e);
		}
	}

	/** True when a route used the segment up. */
	private static boolean route(UWAPSegment segment) {
		// The order matters: the first route to return true ends the walk.
		return routeData(segment) || routeLogin(segment) || routeBoss(segment) || routeHome(segment);
	}

	/** Player data and game settings (48/20). */
	private static boolean routeData(UWAPSegment segment) {
		if (segment.mainType == 48 && segment.subType == 20) {
			CommonData.loadSyncInfo(segment);
			return true;
		}
		return false;
	}

	// Routes: login and relogin
	/**
	 * Login replies (reply = request + 1), to ReloginFunction while it is current, else to
	 * LogoFunction:
	 * - 16/3 (request, to the account centre): server list. Reply 16/4: short n, then per
	 *   server int id and string name.
	 * - 16/2: account login (16/1): byte code (0 ok, -1 refused), string key or message.
	 * - 48/2: game login (48/1): byte code (0 ok), string player name or message.
	 * - 48/8: player login (48/7): the player (Player.load order), int talritiaId.
	 */
	private static boolean routeLogin(UWAPSegment segment) {
		GameFunction f = GameFunction.getCurrentFunction();
		ReloginFunction relogin = f instanceof ReloginFunction ? (ReloginFunction) f : null;
		// main in the high byte, sub in the low one: 48/8 gives 48 * 256 + 8 = 12296. The mask
		// keeps a negative sub type from spilling into the main type's bits.
		int code = segment.mainType << 8 | segment.subType & 0xff;
		if (code == (16 << 8 | 4)) {
			GameFunction.getLogo().processServerListResponse(segment);
		} else if (code == (16 << 8 | 2)) {
			if (relogin != null) {
				relogin.processAccountLoginResponse(segment);
			} else {
				GameFunction.getLogo().processAccountLoginResponse(segment);
			}
		} else if (code == (48 << 8 | 2)) {
			if (relogin != null) {
				relogin.processGameLoginResponse(segment);
			} else {
				GameFunction.getLogo().processGameLoginResponse(segment);
			}
		} else if (code == (48 << 8 | 8)) {
			// The player block comes before talritiaId on the wire.
			CommonData.player.load(segment);
			CommonData.account.talritiaId = segment.readInt();
			if (relogin != null) {
				relogin.playerLoginOk();
			} else {
				GameFunction.getLogo().playerLoginOk();
			}
		} else {
			return false;
		}
		return true;
	}

	/**
	 * The connection broke. After login (a player exists) the game reconnects once and goes to
	 * ReloginFunction (92), which logs in again; before login, or while relogging, nothing
	 * happens here (ReloginFunction retries by itself).
	 */
	private static void onConnectionLost() {
		// Only one reconnect path runs at a time: ReloginFunction's own.
		if (CommonData.player == null || GameFunction.getCurrentFunction() instanceof ReloginFunction) {
			return;
		}
		try {
			Utilities.createConnection();
		} catch (Exception e) {
			// ReloginFunction keeps trying
		}
		GameFunction.switchToFunction(GameFunction.FUNCTION_RELOGIN);
	}

	// Routes: boss and battle
	/**
	 * The world boss (reply = request + 1):
	 * - 95/3 (request: home's 世界BOSS, and the end of a battle to go back): enter the boss.
	 *   Reply 95/4 while it runs or is about to start: int boss id, long ms to the start, long ms
	 *   of fight, long ms revive wait, byte auto-revive state (0 on), short left and short right
	 *   inspire limits, int full power, int revive cost (天币), byte started (1), short n + n tier
	 *   blocks (AwardIconData), short m + m other players (PlayerAniData). Otherwise reply 95/12.
	 * - 95/11 (request): the ranking list. Reply 95/12: long ms to the next start, short n +
	 *   n rows (FrmBossRankData).
	 * - 95/2, 95/6, 95/8, 95/10 and other 95 replies: BossFunction while it is current or being
	 *   switched to. The first 95/2 after 95/4 sets the damage bar: at once when coming from home,
	 *   animated when coming back from a battle.
	 * - 95/15: the prize list (95/14). 95/17: the fight (95/16), to Battle.
	 */
	private static int bossEnteredFrom;

	/**
	 * bossEnteredFrom is 0 when no damage-bar animation is pending. 95/4 sets it and the first
	 * 95/2 after that clears it.
	 */
	private static final int BOSS_FROM_HOME = 1;

	private static final int BOSS_FROM_BATTLE = 2;

	private static boolean routeBoss(UWAPSegment segment) {
		if (segment.mainType != 95) {
			return false;
		}
		BossFunction boss = GameFunction.getBossFunction();
		GameFunction cur = GameFunction.getCurrentFunction();
		switch (segment.subType) {
		case 4:
			// These reads follow the 95/4 field order.
			boss.setBossID(segment.readInt());
			boss.setStartCD(segment.readLong());
			boss.setTimeCD(segment.readLong());
			boss.setRelifeCD(segment.readLong());
			boss.setAutoRelifeState(segment.readByte());
			boss.setLeftInspriteCount(segment.readShort());
			boss.setRightInspriteCount(segment.readShort());
			boss.setMaxBattleCount(segment.readInt());
			boss.updateData(segment.readInt());
			boss.setIsStartActivity(segment.readByte() == 1);
			short n = segment.readShort();
			for (int i = 0; i < n; i++) {
				boss.loadAwardIconData(segment.readBytes());
			}
			n = segment.readShort();
			for (int i = 0; i < n; i++) {
				boss.loadPlayerAniData(segment.readBytes());
			}
			// The boss is marked prepared before the switch, so it has its data when it becomes
			// current.
			boss.setPrepare(true);
			// cur is read before the switch, so a return from Battle is still seen.
			bossEnteredFrom = cur instanceof Battle ? BOSS_FROM_BATTLE : BOSS_FROM_HOME;
			GameFunction.switchToFunction(GameFunction.FUNCTION_BOSS);
			// the exit button clears it; a boss that ends keeps it, so home shows the ranking list
			GameFunction.getHome().setIsBattleToRankList(true);
			return true;
		case 12:
			FrmBossRankingList list = new FrmBossRankingList();
			list.updataTime(segment.readLong());
			n = segment.readShort();
			for (int i = 0; i < n; i++) {
				list.loadRankData(segment.readBytes());
			}
			list.loadBossRankingUI();
			return true;
		case 15:
			new FrmBossPrizeList().handleResponse(segment);
			return true;
		case 17:
			Battle.load(segment);
			return true;
		default:
			// Other 95 replies are taken only while the boss is current or being loaded toward.
			// Otherwise they go on to the handlers.
			if (cur != boss && !(cur instanceof LoadingFunction
					&& ((LoadingFunction) cur).getToFunction() == boss)) {
				return false;
			}
			boss.handleSegment(segment);
			// Runs after the boss has read the segment, so the bar uses the new values.
			if (segment.subType == 2 && bossEnteredFrom != 0) {
				if (bossEnteredFrom == BOSS_FROM_HOME) {
					boss.refreshHurtAniFromHome();
				} else {
					boss.refreshHurtAni();
				}
				bossEnteredFrom = 0;
			}
			return true;
		}
	}

	// Routes: home windows, recharge, friends
	/**
	 * Home windows (reply = request + 1; the activity list comes with 48/20):
	 * - 16/90: CYou order (16/89): string order id, charged through the SDK.
	 * - 16/19: Baidu2 order (16/18): string order id, likewise.
	 * - 16/91 (request, JodoPlayHelper): int server id, int price. Reply 16/92: string order
	 *   id, charged through the channel plug-in at that price.
	 * - 51/37: cents-shop exchange (51/36): byte quality, string name (for the window), then
	 *   int centsFragment, int specialCentsCount and the new fate's block (Fate.load order), taken
	 *   into the player before the window reads them.
	 * - 85/2 (push): one friend list, sent after login and after a list changes: byte list
	 *   (0 friends, 1 applications, 2 ignores), short n + n friend blocks.
	 * - 85/4: add reply (85/3): byte result (0 sent). 85/9 (push): int player id, byte state
	 *   (0 online), byte list.
	 * - 85/6, 85/8, 85/19, 85/21, 85/23: accept, reject or delete, ignore and power replies
	 *   (byte result; the lists follow as 85/2): the wait message goes.
	 */
	private static boolean routeHome(UWAPSegment segment) {
		int code = segment.mainType << 8 | segment.subType & 0xff;
		switch (code) {
		case 16 << 8 | 90:
		case 16 << 8 | 19:
			String orderId = segment.readString();
			RechargeUI recharge = RechargeUI.instance;
			// Without a recharge window the wait dialog goes and the order id is not used.
			if (recharge == null) {
				CommonComponent.getUIPanel().clearMessageDialogue();
			} else {
				if (segment.subType == 90) {
					recharge.orderIdCYou = orderId;
				} else {
					recharge.orderIdBaidu2 = orderId;
				}
				recharge.openCharge();
			}
			return true;
		case 16 << 8 | 92:
			JodoPlayHelper.getInstance().charge(segment.readString());
			return true;
		case 51 << 8 | 37:
			// Read through a new segment over the same payload, so this one stays unread for the
			// handler that opens the window.
			UWAPSegment copy = new UWAPSegment(segment.mainType, segment.subType, segment.dstId, segment.getPayload());
			copy.readByte();
			copy.readString();
			CommonData.player.centsFragment = copy.readInt();
			CommonData.player.specialCentsCount = copy.readInt();
			Fate fate = new Fate();
			fate.load(copy.readBytes());
			CommonData.player.fateInBag.add(fate);
			// False lets a registered handler still get the segment and show the window.
			return false;
		case 85 << 8 | 2:
			Friends.parseShowFriendSegment(segment);
			return true;
		case 85 << 8 | 4:
			// The wait message goes before the result is handled.
			CommonComponent.getUIPanel().clearMessageDialogue();
			Friends.processAddResponse(segment.readByte());
			return true;
		case 85 << 8 | 9:
			Friends.processPlayerOnlineNotify(segment);
			return true;
		case 85 << 8 | 6:
		case 85 << 8 | 8:
		case 85 << 8 | 19:
		case 85 << 8 | 21:
		case 85 << 8 | 23:
			CommonComponent.getUIPanel().clearMessageDialogue();
			return true;
		default:
			return false;
		}
	}
}
