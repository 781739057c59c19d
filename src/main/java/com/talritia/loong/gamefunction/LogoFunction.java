package com.talritia.loong.gamefunction;

import android.view.MotionEvent;

import com.galvoria.loong.LoongActivity;
import com.galvoria.loong.World;
import com.galvoria.loong.common.CommonComponent;
import com.galvoria.loong.common.CommonData;
import com.galvoria.loong.common.Utilities;
import com.galvoria.loong.common.data.Player;
import com.galvoria.loong.net.UWAPSegment;
import com.talritia.chlplugins.IPluginsCallback;
import com.talritia.chlplugins.TalritiaChannelPlugins;
import com.talritia.chlplugins.common.UserInfo;
import com.talritia.loong.image.ImageManager;
import com.talritia.loong.ui.MessageDialogue;
import com.talritia.loong.ui.MsgButtonHandler;
import com.talritia.loongtjsb.R;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 登录画面（91）：取服务器列表，经渠道 SDK 登录，再依次进行账号登录 16/1、游戏登录 48/1、角色登录 48/7，
 * 成功后进入主界面。没有登录在进行时（例如 SDK 的登录窗口被关掉），点击屏幕再次打开 SDK 登录。
 */
public class LogoFunction extends GameFunction {

	/** Server list request to the account centre; its reply is 16/4 (short count, then int id and name per server). */
	public static final byte SUB_SERVER_LIST = 3;

	private Image img_logo;

	/** Set at start and on the way back from a failed relogin: the server list is asked for again. */
	private boolean needInitServerList = true;

	private String statusMsg;

	public LogoFunction() {
		super(FUNCTION_LOGO);
	}

	public void setNeedInitServerList(boolean b) {
		needInitServerList = b;
	}

	@Override
	public boolean isPrepared() {
		return true;
	}

	@Override
	public void init() {
		CommonComponent.getUIPanel().switchUIStatus(false, false, false, false);
		// The CYou build shows its own logo.
		img_logo = ImageManager.getImage(CommonData.isCYouVersion() ? "logocyou" : "logo");
		// No status means the tap prompt shows until a request starts.
		statusMsg = null;
	}

	@Override
	public void opened() {
		// Only the first opening asks for the server list; later openings go straight to the SDK
		// login.
		if (needInitServerList) {
			requestServerList();
		} else {
			login();
		}
	}

	/** Opens the connection when there is none; a failure is shown with a button that tries again. */
	private boolean connect() {
		try {
			Utilities.createConnection();
			return true;
		} catch (Exception e) {
			// valueOf turns a null message into the text "null" rather than failing.
			showError(String.valueOf(e.getMessage()), false);
			return false;
		}
	}

	private void requestServerList() {
		if (!connect()) {
			return;
		}
		// While a status is set, taps are ignored and the status is drawn instead of the tap
		// prompt.
		statusMsg = Utilities.getLocalizeString(R.string.Common_Loading);
		UWAPSegment segment = new UWAPSegment((byte) 16, SUB_SERVER_LIST);
		segment.dstId = CommonData.accountCenterId;
		Utilities.sendRequest(segment);
	}

	/** The account centre's server list: the first server is the one played on. */
	public void processServerListResponse(UWAPSegment segment) {
		// Only the first server's id is read; an empty list keeps the previous serverId.
		if (segment.readShort() > 0) {
			CommonData.account.serverId = segment.readInt();
		}
		needInitServerList = false;
		login();
	}

	/** Logs in through the channel's SDK dialog; its account is then signed in to the game. */
	private void login() {
		// Cleared because a closed SDK dialog never calls back; the tap prompt then lets the
		// player reopen it.
		statusMsg = null;
		TalritiaChannelPlugins.inst().login(LoongActivity.instance, new IPluginsCallback() {
			@Override
			public void onSuccess(UserInfo userInfo) {
				// Saved first because requestAccountLogin reads the credentials back from the
				// login data.
				CommonData.saveLoginData(userInfo.getUserName(), userInfo.getPassword());
				requestAccountLogin();
			}
		});
	}

	private void requestAccountLogin() {
		if (!connect()) {
			return;
		}
		statusMsg = Utilities.getLocalizeString(R.string.Common_Loading);
		UWAPSegment segment = new UWAPSegment((byte) 16, (byte) 1);
		segment.dstId = CommonData.accountCenterId;
		try {
			segment.writeString(CommonData.getLoginData().get("loginname"));
			segment.writeString(CommonData.getLoginData().get("password"));
		} catch (IOException e) {
		}
		Utilities.sendRequest(segment);
	}

	/** Code 0 carries the key for the game login; anything else carries the refusal. */
	public void processAccountLoginResponse(UWAPSegment segment) {
		// The string after the code is the key on success and the refusal text otherwise.
		byte code = segment.readByte();
		String msg = segment.readString();
		if (code != 0) {
			showError(msg, true);
			return;
		}
		statusMsg = Utilities.getLocalizeString(R.string.ReloginFunction_notify);
		// dstId stays 0, so this goes to the game server, not the account centre.
		UWAPSegment req = new UWAPSegment((byte) 48, (byte) 1);
		try {
			req.writeString(msg);
			req.writeString(CommonData.versionString);
			req.writeString(CommonData.DEVICE_MODEL);
		} catch (IOException e) {
		}
		Utilities.sendRequest(req);
	}

	/** Code 0 carries the player's name for the player login; anything else the refusal. */
	public void processGameLoginResponse(UWAPSegment segment) {
		byte code = segment.readByte();
		String msg = segment.readString();
		if (code != 0) {
			showError(msg, true);
			return;
		}
		statusMsg = Utilities.getLocalizeString(R.string.ReloginFunction_login);
		CommonData.txSyncInfo();
		// A player now exists, so waitsForTap stays false from here on.
		CommonData.player = new Player();
		UWAPSegment req = new UWAPSegment((byte) 48, (byte) 7);
		try {
			req.writeString(msg);
		} catch (IOException e) {
		}
		Utilities.sendRequest(req);
	}

	/** The player is in: the channel is told, and home opens. */
	public void playerLoginOk() {
		statusMsg = null;
		TalritiaChannelPlugins.inst().onEnterGame(LoongActivity.instance);
		GameFunction.switchToFunction(FUNCTION_HOME);
	}

	/** Shows the text; its button logs in again through the SDK, or retries from the server list. */
	private void showError(String msg, final boolean relogin) {
		// Cleared so that, under the dialog, nothing is shown as still loading.
		statusMsg = null;
		MessageDialogue md = MessageDialogue.openInfo("", msg, null);
		md.open();
		md.setButtonHandler(new MsgButtonHandler() {
			@Override
			public void buttonPressed(int button) {
				if (relogin) {
					login();
				} else {
					// Retries from the server list only while needInitServerList is still true;
					// otherwise it logs in through the SDK again.
					opened();
				}
			}
		});
	}

	/** No request is under way and no player has logged in: a tap opens the SDK's login. */
	private boolean waitsForTap() {
		return statusMsg == null && CommonData.player == null;
	}

	@Override
	public void touch(int action, int x, int y) {
		if (action == MotionEvent.ACTION_UP && waitsForTap()) {
			login();
		}
	}

	@Override
	public void cycle() {
	}

	@Override
	public void paint(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, World.viewWidth, World.viewHeight);
		// The logo's bottom edge sits on the screen centre; the text goes 20 pixels below it.
		g.drawImage(img_logo, World.viewWidth / 2, World.viewHeight / 2, Graphics.BOTTOM | Graphics.HCENTER);
		// The tap prompt takes the place of any status.
		String msg = waitsForTap() ? Utilities.getLocalizeString(R.string.LogoFunction_tapToLogin) : statusMsg;
		if (msg != null) {
			g.setFont(Utilities.font);
			g.setColor(0xffffff);
			g.drawString(msg, World.viewWidth / 2, World.viewHeight / 2 + 20, Graphics.TOP | Graphics.HCENTER);
		}
	}

	@Override
	public void reset() {
		// Clearing the status lets the tap prompt show again if no player has logged in.
		statusMsg = null;
	}

	@Override
	public void release() {
		img_logo = null;
	}
}
