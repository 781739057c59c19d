/*
 * Static entry points shared by the SDK platforms. Every public method except isLogin first calls
 * checkInit, which throws a RuntimeException until SdkConfig reports the SDK initialised, and then
 * delegates to SdkConfig or UserManager. The pay screen is not opened directly; it is handed to
 * SdkEventCenter.post as a Runnable.
 */
package com.zenlanor.sdk.api;

import android.app.Activity;

import com.zenlanor.account.UserManager;
import com.zenlanor.sdk.core.SdkConfig;
import com.zenlanor.sdk.core.SdkEventCenter;

/**
 * 主要定义sdk大的操作流程，如初始化，登录，充值，释放资源
 * 
 */
public abstract class AbsPlatform {

	protected static void checkInit() {
		if (!SdkConfig.isInited()) {
			throw new RuntimeException("sdk还没有初始化.");
		}
	}

	/**
	 * 获取当前用户
	 */
	public static User getCurrentUser() {
		checkInit();
		return UserManager.getCurrentUser();
	}

	/**
	 * 获取sdk版本名字
	 */
	public static String getVersionName() {
		checkInit();
		return SdkConfig.getVersionName();
	}

	/**
	 * 释放资源
	 * 
	 * @param killProcess
	 *            是否结束进程
	 */
	public static void release(boolean killProcess) {
		checkInit();
		SdkConfig.release(killProcess);
	}

	/**
	 * 获取之前sdk初始化参数
	 */
	public static AbsSDKConfig getSDKConfig() {
		checkInit();
		return SdkConfig.getSDKConfig();
	}

	/**
	 * 显示充值界面
	 * 
	 * @param activity
	 * @param payInfo
	 */
	public static void invokePayActivity(final Activity activity,
			final PayInfo payInfo) {
		checkInit();
		SdkEventCenter.post(new Runnable() {
			@Override
			public void run() {
				SdkConfig.invokePayActivity(activity, payInfo);
			}
		});
	}

	/**
	 * 是否已经登陆
	 */
	public static boolean isLogin() {
		// There is no checkInit here, so this can be asked before init without throwing.
		return UserManager.isLogin();
	}

}
