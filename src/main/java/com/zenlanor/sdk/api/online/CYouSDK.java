/*
 * Online-game flavour of the platform: init forwards the config to SdkConfig with this SDK's fixed
 * version code and name, and invokeLogin shows the login dialog. invokeLogin needs init first,
 * then checks the network and installs a CrashHandler once per process. The static isLogining
 * flag, set here and cleared when the dialog is dismissed, keeps a second login dialog from
 * opening.
 */
package com.zenlanor.sdk.api.online;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.zenlanor.sdk.api.AbsPlatform;
import com.zenlanor.sdk.api.AbsSDKConfig;
import com.zenlanor.sdk.api.ISDKEventHandler;
import com.zenlanor.sdk.core.CrashHandler;
import com.zenlanor.sdk.core.SdkConfig;
import com.zenlanor.sdk.core.SdkEventCenter;
import com.zenlanor.sdk.dialog.LoginDialog;
import com.zenlanor.sdk.util.CommonUtil;
import com.zenlanor.sdk.util.NetworkUtil;
import com.zenlanor.sdk.util.ToastUtil;

public class CYouSDK extends AbsPlatform {

	/**
	 * Guards the one-time install of the default uncaught-exception handler on the first login
	 * attempt that passes the network check.
	 */
	private static boolean isSetExceptionHandler = false;

	/** 是否正在显示登录界面 */
	static boolean isLogining = false;

	private static final int SDK_VERSION_CODE = 108;
	private static final String SDK_VERSION_NAME = "1.0.8";

	/**
	 * 初始化sdk
	 * 
	 * @param context
	 * @param sdkConfig
	 * @param eventListener
	 */
	public static void init(Context context, AbsSDKConfig sdkConfig,
			ISDKEventHandler eventListener) {
		SdkConfig.init(context, sdkConfig, SDK_VERSION_CODE, SDK_VERSION_NAME,
				eventListener);
	}

	/**
	 * 登陆
	 * 
	 * @param activity
	 */
	public static synchronized void invokeLogin(final Activity activity) {
		checkInit();
		CommonUtil.refreshDeviceInfo();
		if (!NetworkUtil.isNetworkAvailable(activity)) {
			ToastUtil.show("请检查您的网络连接");
			return;
		}
		// 设置异常捕获
		if (!isSetExceptionHandler) {
			isSetExceptionHandler = true;
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
		}
		if (activity == null || activity.isFinishing()) {
			return;
		}
		if (isLogining) {
			// 防止重复打开登录界面
			ToastUtil.show("正在登录中..");
			return;
		}
		isLogining = true;
		SdkEventCenter.post(new Runnable() {
			@Override
			public void run() {
				LoginDialog login = new LoginDialog(activity);
				login.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						isLogining = false;
					}
				});
				login.show();
			}
		});
	}

}
