package com.zenlanor.pay;

import com.zenlanor.sdk.core.SdkConfig;

/** The account's pay information (coins, exchange ratio) the server sends at login, as JSON text. */
public class PayInfoStore {

	private static final String NAME = "cy_sdk_payinfo";

	public static void savePayInfo(String payInfo) {
		SdkConfig.getContext().getSharedPreferences(NAME, 0).edit().putString("payinfo", payInfo).apply();
	}

	public static String getPayInfo() {
		// When nothing was saved this gives "", not null.
		return SdkConfig.getContext().getSharedPreferences(NAME, 0).getString("payinfo", "");
	}

	public static void clear() {
		// Removes every key in this file, not only payinfo.
		SdkConfig.getContext().getSharedPreferences(NAME, 0).edit().clear().apply();
	}
}
