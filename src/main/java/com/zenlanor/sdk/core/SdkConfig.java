package com.zenlanor.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zenlanor.account.UserManager;
import com.zenlanor.sdk.activity.RechargeActivity;
import com.zenlanor.sdk.api.AbsSDKConfig;
import com.zenlanor.sdk.api.ISDKEventHandler;
import com.zenlanor.sdk.api.PayInfo;

/** The SDK's state: what init was given, the open SDK screens, the server setting. */
public class SdkConfig {

	/** Intent extra of RechargeActivity: the PayInfo to pay. */
	public static final String EXTRA_PAY_INFO = "extra_pay_info";

	private static Context context;
	private static AbsSDKConfig sdkConfig;
	private static int versionCode;
	private static String versionName;
	private static ISDKEventHandler eventHandler;
	/**
	 * Open SDK screens; they raise and lower it, and release resets it to 0.
	 */
	private static int activityCount;

	public static synchronized void init(Context context, AbsSDKConfig config, int versionCode, String versionName, ISDKEventHandler handler) {
		// The application context, so a game Activity passed in is not held after it closes.
		SdkConfig.context = context.getApplicationContext();
		SdkConfig.sdkConfig = config;
		SdkConfig.versionCode = versionCode;
		SdkConfig.versionName = versionName;
		SdkConfig.eventHandler = handler;
	}

	/**
	 * Only the config marks init: release clears it, while the context and versions stay set.
	 */
	public static boolean isInited() {
		return sdkConfig != null;
	}

	/** Forgets init, the screen count and the logged-in user; with killProcess the app's process ends. */
	public static synchronized void release(boolean killProcess) {
		// The context is left set, so getSdkUrl and the preference stores still work after
		// release.
		sdkConfig = null;
		eventHandler = null;
		activityCount = 0;
		UserManager.logout();
		if (killProcess) {
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	/** Opens the pay screen for payInfo. */
	public static void invokePayActivity(Activity activity, PayInfo payInfo) {
		Intent intent = new Intent(activity, RechargeActivity.class);
		intent.putExtra(EXTRA_PAY_INFO, payInfo);
		activity.startActivity(intent);
	}

	/** The SDK server's address: the app's setting_sdk_url string. */
	public static String getSdkUrl() {
		// Looked up by name in the game's resources; getIdentifier gives 0 when the string is
		// absent, and getString(0) then throws Resources.NotFoundException.
		int id = context.getResources().getIdentifier("setting_sdk_url", "string", context.getPackageName());
		return context.getString(id);
	}

	public static Context getContext() {
		return context;
	}

	public static ISDKEventHandler getEventHandler() {
		return eventHandler;
	}

	public static AbsSDKConfig getSDKConfig() {
		return sdkConfig;
	}

	public static int getVersionCode() {
		return versionCode;
	}

	public static String getVersionName() {
		return versionName;
	}

	/**
	 * These getters read the init config, so before init or after release they throw
	 * NullPointerException.
	 */
	public static int getOrientation() {
		return sdkConfig.getOrientation();
	}

	public static boolean isFullScreen() {
		return sdkConfig.isFullScreen();
	}

	public static long getAppId() {
		return sdkConfig.getAppId();
	}

	public static String getAppKey() {
		return sdkConfig.getAppKey();
	}

	public static long getChannelId() {
		return sdkConfig.getChannelId();
	}

	public static int getSdkType() {
		return sdkConfig.getSdkType();
	}

	/**
	 * Synchronized with release, so a count change cannot interleave with the reset.
	 */
	public static synchronized void incrementActivityCount() {
		activityCount++;
	}

	public static synchronized void decrementActivityCount() {
		activityCount--;
	}

	/** How many SDK screens are open. */
	public static synchronized int getActivityCount() {
		return activityCount;
	}
}
