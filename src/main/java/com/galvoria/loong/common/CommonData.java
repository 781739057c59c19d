package com.galvoria.loong.common;

import android.os.Build;

import com.galvoria.loong.LoongActivity;
import com.galvoria.loong.common.data.Chat;
import com.galvoria.loong.common.data.Player;
import com.galvoria.loong.image.CartoonPlayer;
import com.galvoria.loong.net.UWAPSegment;
import com.talritia.chlplugins.TalritiaChannelPlugins;
import com.talritia.loong.ui.frm.FrmActivityUI;
import com.talritia.loong.ui.frm.data.ActivityData;
import com.talritia.loong.ui.widget.AnimatePlayer;
import com.talritia.loong.ui.widget.Widget;
import com.talritia.loongtjsb.R;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * The game's shared state: account, player, channel and the settings the server sends.
 */
public class CommonData {
	/**
	 * Channel ids. Only the CYou id is given by its plug-in; the others are this build's names for
	 * the channels the code tells apart. The CMCC-MM and UniPay ids are prefixes: the rest of the
	 * id (from index 5) picks the shop or pay variant.
	 */
	public static final String CHANNEL_CYOU = "ACCCCCCYOU";
	/**
	 * The is...Version checks compare these exactly, except CMCC-MM and UniPay, which match only
	 * the start of the channel.
	 */
	public static final String CHANNEL_TENCENT = "ACCCCTENCT";
	public static final String CHANNEL_MSDK = "ACCCCCMSDK";
	public static final String CHANNEL_91 = "ACCCCCC091";
	public static final String CHANNEL_UC = "ACCCCCCCUC";
	public static final String CHANNEL_360 = "ACCCCCC360";
	public static final String CHANNEL_XIAOMI = "ACCCCXIAOM";
	public static final String CHANNEL_GATEWAY = "ACCCCGATEW";
	public static final String CHANNEL_CMCC = "ACCCCCCMCC";
	public static final String CHANNEL_CMCCMM = "ACCMM";
	public static final String CHANNEL_JODOPLAY = "ACCCCJODOP";
	public static final String CHANNEL_XINMEI = "ACCCCXINME";
	public static final String CHANNEL_BAIDU = "ACCCCBAIDU";
	public static final String CHANNEL_BAIDU2 = "ACCCBAIDU2";
	public static final String CHANNEL_UNIPAY = "ACUNI";
	public static final String CHANNEL_LOVEGAME = "ACCCCLOVEG";

	/**
	 * Null before login and after closeConnectionToLogo; onConnectionLost skips reconnecting while
	 * it is null.
	 */
	public static Player player;

	public static Account account = new Account();

	/** The account centre's address: segments for it set dstId to this. */
	public static int accountCenterId;

	/** The setting setting_channel, or when empty the channel plug-in's id. */
	public static String channel = readChannel();

	/** The app's version name, sent to the account centre. */
	public static String version = "1.0";

	/** The version the game server is told at login. */
	public static String versionString = "android_" + version;

	public static String DEVICE_MODEL = Build.MODEL;

	/** 0: charging is shut and chargeMsg says why. */
	public static int chargeState = 1;

	public static String chargeMsg = "";

	public static boolean firstChargeTipOpened;

	/** 0: a lack of currency offers the new charge window. */
	public static int isOpenNewCharage;

	/** 0: the month-card button is hidden. */
	public static int isShowMonthBtn;

	/** Days left on the month card; 0 when none. */
	public static int mouthday;

	/** Which charge tiers the recharge window shows (1, 2 or 3). */
	public static int showUIState = 1;

	/** Level → the total charge it needs, in level order. */
	public static Map<Integer, VIPLevel> vipLevels = new TreeMap<Integer, VIPLevel>();

	/** The player last asked to be ignored, for the reply. */
	public static int ingoreFriendId;

	public static String ignoreFriendName;

	private static Map<String, String> loginData;

	private static String readChannel() {
		String c = LoongActivity.instance == null ? "" : LoongActivity.instance.getString(R.string.setting_channel);
		return c.length() > 0 ? c : TalritiaChannelPlugins.inst().getChannelId();
	}

	/** Keeps the login name and password for a relogin; called at login. */
	public static void saveLoginData(String loginName, String password) {
		// Each login replaces the map with a new one.
		loginData = new HashMap<String, String>();
		loginData.put("loginname", loginName);
		loginData.put("password", password);
	}

	/** The saved "loginname" and "password", or null before any login. */
	public static Map<String, String> getLoginData() {
		return loginData;
	}

	/**
	 * Leaves the game server on the way back to the login screen: the connection is closed, the
	 * player forgotten (so no relogin starts) and whatever was received dropped.
	 */
	public static void closeConnectionToLogo() {
		player = null;
		Utilities.closeConnection();
		// The queue is cleared after the close, dropping the segments and the lost flag that came
		// before it.
		CommonProcessor.clear();
	}

	/** Asks the server for the player data and settings (48/19; reply 48/20). */
	public static void txSyncInfo() {
		Utilities.sendRequest((byte) 48, (byte) 19, channel, versionString);
	}

	/** Reads the 48/20 segment (see CommonProcessor). */
	static void loadSyncInfo(UWAPSegment seg) {
		if (player == null) {
			// A 48/20 that comes before any player login still gets a player to load into.
			player = new Player();
		}
		player.load(seg);
		vipLevels.clear();
		int n = seg.readShort();
		// Levels are numbered from 1 in the order sent; n = 3 gives levels 1, 2 and 3.
		for (int i = 1; i <= n; i++) {
			vipLevels.put(i, new VIPLevel(i, seg.readInt()));
		}
		// These reads must keep the 48/20 field order.
		chargeState = seg.readByte();
		chargeMsg = seg.readString();
		isOpenNewCharage = seg.readByte();
		isShowMonthBtn = seg.readByte();
		mouthday = seg.readInt();
		showUIState = seg.readByte();
		// Cleared first so the activities are exactly those of the last sync.
		FrmActivityUI.clearActDatas();
		n = seg.readShort();
		for (int i = 0; i < n; i++) {
			ActivityData ad = new ActivityData();
			ad.load(seg.readBytes());
			FrmActivityUI.addActivity(ad);
		}
		Chat.unreadPrivateCount = seg.readInt();
	}

	/**
	 * A widget playing a character (by sex and job, id -1) or a boss (by id) on animation
	 * aniIndex; loop plays it over and over, and without touchable touches pass through it.
	 */
	public static AnimatePlayer getAniPlayer(byte sex, int job, int id, int aniIndex, boolean loop, boolean touchable) {
		CartoonPlayer cp = CartoonPlayer.create(sex, job, id);
		cp.loop = loop;
		AnimatePlayer ap = new AnimatePlayer(cp);
		ap.setAniIndex(aniIndex);
		if (!touchable) {
			ap.addStyleFlag(Widget.STYLE_IGNORE_EVENT);
		}
		return ap;
	}

	public static boolean isTencentVersion() {
		return CHANNEL_TENCENT.equals(channel);
	}

	public static boolean isMsdkVersion() {
		return CHANNEL_MSDK.equals(channel);
	}

	public static boolean is91Version() {
		return CHANNEL_91.equals(channel);
	}

	public static boolean isCYouVersion() {
		return CHANNEL_CYOU.equals(channel);
	}

	public static boolean isUCVersion() {
		return CHANNEL_UC.equals(channel);
	}

	public static boolean is360Version() {
		return CHANNEL_360.equals(channel);
	}

	public static boolean isXIAOMIVersion() {
		return CHANNEL_XIAOMI.equals(channel);
	}

	public static boolean isGatewayVersion() {
		return CHANNEL_GATEWAY.equals(channel);
	}

	public static boolean isCMCCVersion() {
		return CHANNEL_CMCC.equals(channel);
	}

	public static boolean isCMCCMMVersion() {
		return channel.startsWith(CHANNEL_CMCCMM);
	}

	public static boolean isJodoPlayVersion() {
		return CHANNEL_JODOPLAY.equals(channel);
	}

	public static boolean isXinMeiVersion() {
		return CHANNEL_XINMEI.equals(channel);
	}

	public static boolean isBaiduVersion() {
		return CHANNEL_BAIDU.equals(channel);
	}

	public static boolean isBaiduVersion2() {
		return CHANNEL_BAIDU2.equals(channel);
	}

	public static boolean isUniPayVersion() {
		return channel.startsWith(CHANNEL_UNIPAY);
	}

	public static boolean isLoveGameVersion() {
		return CHANNEL_LOVEGAME.equals(channel);
	}
}
