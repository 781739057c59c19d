/*
 * Connects a game SDK to the TalritiaChannelPlugins contract. onCreate configures the SDK and
 * registers an event handler. login and relogin store the caller's callback and open the SDK login
 * screen, and the handler later reports a successful login through that stored callback. The
 * handler is created only in onCreate, so login results reach a callback only after onCreate has
 * run. charge forwards an order only while the SDK reports a logged-in user, and onDestroy
 * releases the SDK.
 */
package com.talritia.chlplugins;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.zenlanor.sdk.api.ISDKEventHandler;
import com.zenlanor.sdk.api.PayInfo;
import com.zenlanor.sdk.api.User;
import com.zenlanor.sdk.api.online.CYouSDK;
import com.zenlanor.sdk.api.online.SDKConfig;
import com.talritia.chlplugins.common.UserInfo;

public class ChannelPlugins extends TalritiaChannelPlugins {

	/**
	 * Becomes true in the event handler once a login event finds a current user; isLogin() returns
	 * this flag rather than asking the SDK.
	 */
	private boolean isLogin = false;
	private Activity activity = null;
	@Override
	public void onInit(Context context) {

	}

	@Override
	public boolean isLogin() {
		return isLogin;
	}
    private IPluginsCallback pluginsCallback;

	@Override
	public void onCreate(Context context) {
		// The context is cast to Activity, so passing any other Context throws ClassCastException.
		activity = (Activity) context;
		   ISDKEventHandler eventHandler = new ISDKEventHandler() {
	            @Override
	            public void handleEvent(int eventCode, Bundle eventInfo) {
	                // Events are told apart by bare integer codes; only code 1 changes state, and
	                // the other codes just log a value read from the Bundle.
	                switch (eventCode) {

	                    case 2: {
	                        String errorMsg = eventInfo.getString("extra_error_message");
	                        Log.d("cysdk", "errorMsg=" + errorMsg);
	                        break;
	                    }
	                    case 1:{
	                        // The user is read from the SDK, not from eventInfo; a null user
	                        // leaves isLogin unchanged and the callback uncalled.
	                        User user = CYouSDK.getCurrentUser();
	                        if(user != null){
	                            Log.d("cysdk", "登录成功，userid="+user.getUserId());
	                            isLogin = true;
	                            // pluginsCallback is the one the last login() or relogin() handed in.
	                            if(pluginsCallback!=null){     
									//登陆回调
	                                UserInfo ui = new UserInfo();
	                                // The user id fills both id and name, and the token fills both
	                                // password and token, because the SDK user supplies no
	                                // separate name or password.
	                                ui.setUserId(user.getUserId());
	                                ui.setUserName(user.getUserId());
	                                ui.setPassword(user.getToken());
	                                ui.setToken(user.getToken());
	                                pluginsCallback.onSuccess(ui);
	                            }
	                        }
	                        break;
	                    }
	                    case 4:{
	                        Log.d("cysdk", "back to game");
	                        break;
	                    }
	                    case 3:{
	                        String orderId = eventInfo.getString("extra_out_order_id");
	                        Log.d("cysdk", "orderId="+orderId);
	                        break;
	                    }
	                }
	            }
	        };

		SDKConfig sdkConfig = new SDKConfig();
		sdkConfig.setAppId(10018);
		sdkConfig.setAppKey("YOUR_APP_KEY");
		sdkConfig.setOrientation(SDKConfig.PORTRAIT);

		// The config must be filled in before init, which also receives the handler that the SDK
		// calls back with events.
		CYouSDK.init(context, sdkConfig, eventHandler);

	}

	@Override
	public void onDestroy(Context context) {
		CYouSDK.release(true);
	}

	@Override
	public void onPause(Context context) {

	}
	@Override
	public void onResume(Context context) {

	}

	@Override
	public String getChannelId() {
		return "ACCCCCCYOU";
	}

	@Override
	public void login(Context context, IPluginsCallback pluginsCallback) {
		this.pluginsCallback = pluginsCallback;
		// No result comes back from this call; it arrives later as event 1 in the handler built in
		// onCreate.
		CYouSDK.invokeLogin((Activity) context);
		
	}//执行SDK登陆

	@Override
	public void relogin(Context context, IPluginsCallback pluginsCallback) {
		this.pluginsCallback = pluginsCallback;
		CYouSDK.invokeLogin((Activity) context);
	}// 执行SDK切换帐号

	@Override
	public void charge(Context context, String chargeID, String chargeName, String chargeDesc, String itemName, float unitPrice, String callBackInfo, IChargeCallback chargeCallback, String gameName) {
		// When the SDK reports no logged-in user, the method returns without starting payment or
		// calling chargeCallback.
		if(CYouSDK.isLogin()){
			PayInfo payInfo = new PayInfo();
			payInfo.setOrderId(chargeID);
			// The cast truncates toward zero, so a unitPrice of 6.99 is sent as 6.
			payInfo.setMoney((int)unitPrice);
			// callBackInfo must hold a decimal integer such as "12", which becomes server id 12;
			// any other text makes parseInt throw NumberFormatException.
			payInfo.setServerId(Integer.parseInt(callBackInfo));
			payInfo.setGameRole(itemName);
			payInfo.setExt1("ext1");
			payInfo.setExt2("ext2");
			CYouSDK.invokePayActivity((Activity) context, payInfo);
		}
	}


	@Override
	public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void reportRoleInfo(Context context, String RoleID, String RoleName, String RoleGrade, String ZoneID, String ZoneName) {

	}

	@Override
	public void onStop() {

	}

	@Override
	public void onDispatchCharge(Context context, int amt, int chargeTotal) {

	}

	@Override
	public void onEnterGame(Context context) {

	}

	@Override
	public void onRestart(Context context) {

	}

}
