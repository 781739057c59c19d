/*
 * Re-establishes a dropped server session through a three-step login chain, driven as a state
 * machine by cycle. opened sets STATUS_NORMAL, and cycle then sends an account login. The response
 * handlers move the state to STATUS_LOGINGAME and then STATUS_LOGINPLAYER, so the following cycles
 * send the game login and then the player login, with STATUS_WAITING in between while a reply is
 * pending. processError offers a retry until reloginCount reaches 3, after which control switches
 * to FUNCTION_LOGO; playerLoginOk switches to FUNCTION_HOME. paint shows the title, attempt
 * message and current step over a black screen.
 */
package com.talritia.loong.gamefunction;

import android.graphics.Point;

import com.talritia.loong.image.ImageManager;
import com.talritia.loong.ui.MessageDialogue;
import com.talritia.loong.ui.MsgButtonHandler;
import com.talritia.loongtjsb.R;
import com.galvoria.loong.ResolutionHelper;
import com.galvoria.loong.common.CommonComponent;
import com.galvoria.loong.common.CommonData;
import com.galvoria.loong.common.CommonProcessor;
import com.galvoria.loong.common.Utilities;
import com.galvoria.loong.common.data.Player;
import com.galvoria.loong.net.UWAPSegment;
import com.galvoria.newui.GuideUI;

import java.io.IOException;
import java.util.Map;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.MediaManager;

/**
 * 重登界面
 *
 */
public class ReloginFunction extends GameFunction {
	
	/**
	 * Makes the next cycle start a new login attempt.
	 */
	private static final int STATUS_NORMAL = 0;
	
	private static final int STATUS_LOGINGAME = 1;
	
	private static final int STATUS_LOGINPLAYER = 2;
	
	/**
	 * Between requests; cycle only reconnects when there is no connection and checks the 30-second
	 * timeout.
	 */
	private static final int STATUS_WAITING = 3;
	
	/**
	 * Entered once the third failure is acknowledged; cycle keeps clearing message dialogs.
	 */
	private static final int STATUS_EXIT = 4;
	
	private Image img_loadinglogo;
	
	private String reloginTitle;
	
	private int reloginCount = 0;
	
	/**
	 * Starts as WAITING so nothing is sent until opened switches it to NORMAL.
	 */
	private int reloginStatus = STATUS_WAITING;
	
	private String reloginMsg = null;
	
	private String notifyMsg = null;
	
	/**
	 * Time of the latest attempt, the base for the 30-second timeout in WAITING.
	 */
	private long waitingTime = 0;
	
	private String loginName;
	private String loginKey;
	
	public ReloginFunction() {
		super (FUNCTION_RELOGIN);
	}

	@Override
	public boolean isPrepared() {
		return true;
	}

	@Override
	public void cycle() {
		switch (reloginStatus) {
			case STATUS_NORMAL:
				waitingTime = System.currentTimeMillis();
				
				// Attempt 1 reuses the current connection; later attempts close and recreate it
				// first.
				reloginCount++;
				//断开连接
				if (reloginCount > 1) {
					Utilities.closeConnection ();
					try {
						Utilities.createConnection ();
					} catch (Exception e) {
						
					}
				}
				
				// reloginMsg changes only when a request was sent; with no stored login data a
				// dialog returning to the logo opens instead.
				if (requestLogin()) {
					reloginMsg = Utilities.getLocalizeString(R.string.ReloginFunction_msg, String.valueOf (reloginCount));
				}
				reloginStatus = STATUS_WAITING;
				break;
			case STATUS_LOGINGAME:
				requestLoginGame ();
				reloginStatus = STATUS_WAITING;
				break;
			case STATUS_LOGINPLAYER:
				requestLoginPlayer ();
				reloginStatus = STATUS_WAITING;
				break;
			case STATUS_WAITING:
				// The timeout applies only while there is no connection; with one, the state waits
				// without limit for a response handler to move it on.
				if (Utilities.connection == null) {
					try {
						Utilities.createConnection ();
					} catch (Exception e) {
						
					}
					if (System.currentTimeMillis() - waitingTime > 30000 ) {
						processError ("");
					}
				}
				break;
			case STATUS_EXIT:
				CommonComponent.getUIPanel().clearMessageDialogue();
				break;
		}
	}

	@Override
	public void init() {
		// 停止播放背景音乐
		MediaManager.getInstance().pauseAllMedia();
		// 关闭菜单条
		CommonComponent.getUIPanel().switchUIStatus(false, false, false, false);
		CommonComponent.getUIPanel().switchUIEnable(false, false, false, false);
		//清除所有消息窗体
		CommonComponent.getUIPanel().clearMessageDialogue();
		//清除所有窗体
		CommonComponent.getUIPanel().closeFrmUIs();
		// 清空管理器
		CommonComponent.getUIPanel().initUIs();
		CommonProcessor.messageHandler.clear();

		GuideUI.clearGuide();
		reloginTitle = Utilities.getLocalizeString(R.string.ReloginFunction_serverBreak);
		
		if(CommonData.isLoveGameVersion()){
		    img_loadinglogo = ImageManager.getImage("logo_lovegame");

	    }else{
		img_loadinglogo = ImageManager.getImage("logo");
	    }

		// The first attempt starts only when opened sets STATUS_NORMAL.
		reloginStatus = STATUS_WAITING;
		reloginCount = 0;
	}

	@Override
	public void opened() {
		reloginStatus = STATUS_NORMAL;
	}

	@Override
	public void release() {
		img_loadinglogo = null;
	}

	@Override
	public void paint(Graphics g) {
		g.setColor (0);
		
		//修改应该用原分辨率的大小
		Point p = ResolutionHelper.sharedResolutionHelper().getViewSize ();
		g.fillRect(0, 0, p.x, p.y);
		
		g.drawImage (img_loadinglogo, p.x / 2, p.y / 2  -10, Graphics.BOTTOM | Graphics.HCENTER);
		
		g.setFont(Font.getFontWithSize(30));
		
		g.setColor (0xffff00);
		
		// Lines stack below the logo, each centred by measuring it in its own font.
		int fy = p.y / 2 + 20;
		int fw = g.getFont().stringWidth(reloginTitle);
		
		g.drawString (reloginTitle, (p.x - fw) / 2, fy, Graphics.TOP | Graphics.LEFT);
		fy += g.getFont().getHeight();
		
		if (reloginMsg != null) {
			g.setFont (Utilities.fontBig);
			g.setColor (0xffffff);
			fw = g.getFont().stringWidth(reloginMsg);
			g.drawString (reloginMsg, (p.x - fw) / 2, fy, Graphics.TOP | Graphics.LEFT);
		}

		// Advances whether or not reloginMsg was drawn, using whichever font is current, so the
		// notify line sits one line lower either way.
		fy += g.getFont().getHeight();
		
		if (notifyMsg != null) {
			g.setFont (Utilities.font);
			g.setColor (0xffffff);
			fw = g.getFont().stringWidth(notifyMsg);
			g.drawString (notifyMsg, (p.x - fw) / 2, fy, Graphics.TOP | Graphics.LEFT);
		}
	}

	@Override
	public void reset() {
		reloginStatus = STATUS_WAITING;
		reloginCount = 0;
	}
	
	public void playerLoginOk () {
		GameFunction.switchToFunction (FUNCTION_HOME);
	}
	
	public void processError (String errorMsg) {
		CommonComponent.getUIPanel().clearMessageDialogue();
		
		String msg = Utilities.getLocalizeString(R.string.ReloginFunction_msg2, String.valueOf (reloginCount));
		
		// After the third attempt the text changes and the button leads to the logo function;
		// before that the button sets STATUS_NORMAL, so the next cycle makes attempt reloginCount
		// + 1.
		if (reloginCount == 3) {
			msg = Utilities.getLocalizeString(R.string.ReloginFunction_msg3);
		}

		// No dialog opens once the exit has been chosen.
		if (reloginStatus != STATUS_EXIT) {
			final MessageDialogue md = MessageDialogue.openInfo("", msg, null);
			md.open();
			md.setButtonHandler(new MsgButtonHandler () {	
				@Override
				public void buttonPressed(int button) {
					if (reloginCount == 3) {
			    		reloginStatus = STATUS_EXIT;

						GameFunction.switchToFunction (FUNCTION_LOGO);
						GameFunction.getLogo ().setNeedInitServerList (true);
						CommonData.closeConnectionToLogo();
					} else {
						reloginStatus = STATUS_NORMAL;
					}
				}
			});
		}
	}
	
	/**
	 * Reads a byte code then a string; code 0 keeps the player name for the player login sent on
	 * the next cycle, and any other code offers only a return to the logo.
	 */
	public void processGameLoginResponse (UWAPSegment segment) {
		final byte code = segment.readByte();
		final String playerName = segment.readString();
		if (code == 0) {
			loginName = playerName;
			reloginStatus = STATUS_LOGINPLAYER;
		} else {
			final MessageDialogue md = MessageDialogue.openInfo("", Utilities.getLocalizeString(R.string.ReloginFunction_msg3), null);
			md.open();
			md.setButtonHandler(new MsgButtonHandler () {	
				
				@Override
				public void buttonPressed(int button) {
					GameFunction.switchToFunction (FUNCTION_LOGO);
					GameFunction.getLogo ().setNeedInitServerList (true);
					CommonData.closeConnectionToLogo();
				}
			});
		}
	}
	
	/**
	 * Code 0 keeps the returned string as the key for the game login; code -1 shows the string as
	 * a message and returns to the logo; any other code changes nothing and the state stays
	 * WAITING.
	 */
	public void processAccountLoginResponse (UWAPSegment segment) {
		final byte code = segment.readByte();
		final String msg = segment.readString();
		if (code == 0) {
			loginKey = msg;
			reloginStatus = STATUS_LOGINGAME;
		} else if (code == -1) {
			final MessageDialogue md = MessageDialogue.openInfo("", msg, null);
			md.open();
			md.setButtonHandler(new MsgButtonHandler () {	
	
				@Override
				public void buttonPressed(int button) {
					GameFunction.switchToFunction (FUNCTION_LOGO);
					GameFunction.getLogo ().setNeedInitServerList (true);
					CommonData.closeConnectionToLogo();
				}
			});
		}
	}
	
	private void requestLoginPlayer () {
		CommonData.txSyncInfo();
		final UWAPSegment segment = new UWAPSegment ((byte) 48, (byte) 7);
		try {
			CommonData.player = new Player ();
			
			segment.writeString (loginName);
			Utilities.sendRequest(segment);
			
			reloginStatus = STATUS_WAITING;
			notifyMsg = Utilities.getLocalizeString(R.string.ReloginFunction_login);

		} catch (final IOException e) {
			
		}
	}
	
	/**
	 * Sends the key from the account login with the client version and device model.
	 */
	private void requestLoginGame () {
		final UWAPSegment segment = new UWAPSegment ((byte) 48, (byte) 1);
		try {
			segment.writeString (loginKey);
			
			segment.writeString (CommonData.versionString);
			
			segment.writeString(CommonData.DEVICE_MODEL);
			
			Utilities.sendRequest(segment);
			
			notifyMsg = Utilities.getLocalizeString(R.string.ReloginFunction_notify);
		} catch (IOException e) {
			
		}
	}
	
	private boolean requestLogin () {
		Map<String, String> loginData = CommonData.getLoginData();
		if (loginData == null || loginData.size() == 0) {
			// 提示返回登陆界面
			final MessageDialogue md = MessageDialogue.openInfo("", Utilities.getLocalizeString(R.string.ReloginFunction_msg3), null);
			md.open();
			md.setButtonHandler(new MsgButtonHandler () {	
				
				@Override
				public void buttonPressed(int button) {
					GameFunction.switchToFunction (FUNCTION_LOGO);
					GameFunction.getLogo ().setNeedInitServerList (true);
					CommonData.closeConnectionToLogo();
				}
			});
			
			return false;
		}
		
		notifyMsg = Utilities.getLocalizeString(R.string.ReloginFunction_reLogin);
		
		final String loginname = loginData.get ("loginname");
		final String password = loginData.get ("password");
		
		// Addressed to the account centre, carrying the stored login name and password.
		final UWAPSegment segment = new UWAPSegment ((byte) 16, (byte) 1);
		segment.dstId = CommonData.accountCenterId;
		try {
			segment.writeString(loginname);
			segment.writeString(password);
		} catch (IOException e) {
		}
	
		Utilities.sendRequest(segment);
		
		return true;
	}
}
