package com.zenlanor.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.zenlanor.account.UserManager;
import com.zenlanor.pay.PayInfoStore;
import com.zenlanor.sdk.api.User;
import com.zenlanor.sdk.core.SdkConfig;
import com.zenlanor.sdk.core.SdkParams;
import com.zenlanor.sdk.task.TaskResponse;

/** Device facts sent with every request, input rules and small helpers. */
public class CommonUtil {

	/** Network types: none, Wi-Fi, mobile. */
	public static final int NET_NONE = 0, NET_WIFI = 1, NET_MOBILE = 2;

	/**
	 * Cached across calls; only refreshDeviceInfo reads it anew.
	 */
	private static String imei;

	/** Reads the device id again (it is cached for the requests). */
	public static void refreshDeviceInfo() {
		imei = readImei(SdkConfig.getContext());
	}

	/** The device id: the phone's IMEI where readable, else the Android id. */
	public static String getImei(Context context) {
		if (imei == null) {
			imei = readImei(context);
		}
		return imei;
	}

	@SuppressWarnings("deprecation")
	private static String readImei(Context context) {
		try {
			String id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			// A null or empty id, as on devices without telephony, also falls back to the Android
			// id.
			if (id != null && id.length() > 0) {
				return id;
			}
		} catch (Exception e) {
			// no permission (Android 10+): fall back to the Android id
		}
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// Never null: "" when even the Android id is missing. An empty result is cached too, so
		// getImei will not read again until refreshDeviceInfo.
		return id == null ? "" : id;
	}

	public static String getModel() {
		return Build.MODEL;
	}

	/** NET_NONE, NET_WIFI or NET_MOBILE. */
	@SuppressWarnings("deprecation")
	public static int getNetType(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return NET_NONE;
		}
		// Any connected network other than Wi-Fi, Ethernet included, counts as mobile.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? NET_WIFI : NET_MOBILE;
	}

	@SuppressWarnings("deprecation")
	public static int getAppVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		// 0 for the code and "" for the name when the package info cannot be read.
		return info == null ? 0 : info.versionCode;
	}

	public static String getAppVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? "" : info.versionName;
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			return null;
		}
	}

	/** What the debug dialog shows: SDK, game and device settings and the current account. */
	public static String getDebugInfo(Context context) {
		User user = UserManager.getCurrentUser();
		// Uses SdkConfig getters that need the init config, so this works only between init and
		// release.
		return "sdk版本: " + SdkConfig.getVersionName() + "(" + SdkConfig.getVersionCode() + ")"
				+ "\nappid: " + SdkConfig.getAppId() + "\nchannelid: " + SdkConfig.getChannelId()
				+ "\n服务器: " + SdkConfig.getSdkUrl()
				+ "\n游戏版本: " + getAppVersionName(context) + "(" + getAppVersionCode(context) + ")"
				+ "\n设备: " + getModel() + " " + getImei(context) + "\n网络: " + getNetType(context)
				+ "\n当前账号: " + (user == null ? "未登录" : user.getUserName() + "(" + user.getUserId() + ")")
				+ "\n充值信息: " + PayInfoStore.getPayInfo();
	}

	/** {width, height} of the screen in pixels. */
	public static int[] getScreenSize(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return new int[] {dm.widthPixels, dm.heightPixels};
	}

	/** 4-20 letters, digits or '_'. */
	public static boolean isValidUserName(String name) {
		// ASCII letters only: "ab_1" passes, "abc" (too short) and "a-b12" fail.
		return name != null && name.matches("[A-Za-z0-9_]{4,20}");
	}

	/** 6-20 characters, no spaces. */
	public static boolean isValidPassword(String password) {
		// Any non-whitespace characters, non-ASCII included: "abc 123" fails on the space.
		return password != null && password.matches("\\S{6,20}");
	}

	/** Keeps the server parameters a reply carries (customer service QQ and phone, coin gift). */
	public static void saveResponseData(TaskResponse response) {
		// A reply without params stores nothing, as SdkParams.save ignores null.
		SdkParams.save(response.getParams());
	}

	public static int dipToPx(Context context, float dip) {
		// Rounds to the nearest pixel: 10 dip at density 1.5 is 15 px, and 3 dip at 1.5 is 4.5 +
		// 0.5, giving 5 px.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
