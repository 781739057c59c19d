/*
 * Holds a lazily created singleton, an entry-game flag and an Activity reference for a platform
 * login and payment bridge; requestPay is the method here that sends a request to the game server.
 */
package com.galvoria.loong.baidu;

import android.app.Activity;
import android.content.Intent;

import com.talritia.loong.ui.MessageDialogue;
import com.talritia.loongtjsb.R;
import com.galvoria.loong.common.CommonData;
import com.galvoria.loong.common.Utilities;
import com.galvoria.loong.net.UWAPSegment;

import java.io.IOException;

public class BaiduDuoKuHelper {
	
	public static BaiduDuoKuHelper instance;
	public static boolean isEntergame = false;
	public static BaiduDuoKuHelper getInstance(){
		if(instance==null){
			instance= new BaiduDuoKuHelper();
		}
		return instance;
	}
	public Activity context;
	private final String appId = "YOUR_APP_ID"; // 应用ID
	private final String appKey = "YOUR_APP_KEY"; // 应用Key
	private final String appSecret = "YOUR_APP_SECRET"; // 应用密钥

	public void init(Activity ac){
	}
	
	private void setDkSuspendWindowCallBack(){
	}
	
	public void login(){
	}

	public Intent getLoginIntent(){
		return null;
	}

	private void requestLogin(final String pid,final String pssid) {
	}
	
	public void reLogin(){
	}

	public void logout(){
	}

	public void pay(String orderid,int price){
	}
	
	/**
	 * Shows a system message, then sends a segment addressed to the account center carrying the
	 * player's server id; if writing the id throws, the trace is printed and the segment is still
	 * sent.
	 */
	public void requestPay(){
		String msg = Utilities.getLocalizeString(R.string.FrmVIPUI_openMsg);
		MessageDialogue.openSystemMsg("",msg,null);
		UWAPSegment segment = new UWAPSegment((byte) 0x10, (byte) 0x0D);
		segment.dstId = CommonData.accountCenterId;
		try { 
			segment.writeInt(CommonData.account.serverId);
		} catch (IOException e) {
			e.printStackTrace();
		}
		Utilities.sendRequest(segment);	
	}
	
   	public void openUserCenter(){
	}
   	public void Cancellation(){
   	}
}
