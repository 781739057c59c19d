/*
 * Exposes the same public method names as BaiduDuoKuHelper, but its getInstance builds and caches
 * a BaiduDuoKuHelper, so callers going through this class get that type.
 */
package com.galvoria.loong.baidu;

import android.app.Activity;
import android.content.Intent;

public class BaiduHelper {
	
	/**
	 * Static field of this class, separate from BaiduDuoKuHelper.instance, so the two getInstance
	 * methods each create and keep their own object.
	 */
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
	private Intent getRechargeIntent(int cashs,int wallet,String body,final String orderid,String isIsKoins){
		return null;
	}
	public void pay(String orderid){

	}
	
	public void requestPay(){

	}

	public void openUserCenter(){

	}
   	public void Cancellation(){

	}

}
