package com.zenlanor.sdk.core;

import android.content.SharedPreferences;

import org.json.JSONObject;

import java.util.Iterator;

/** The parameters the SDK server sends with its replies (qq, qq_tips, phone, phone_tips, register_coin_num). */
public class SdkParams {

	private static SharedPreferences prefs() {
		return SdkConfig.getContext().getSharedPreferences("cy_sdk_params", 0);
	}

	/** Keeps every parameter of params (null: none). */
	public static void save(JSONObject params) {
		if (params == null) {
			return;
		}
		SharedPreferences.Editor e = prefs().edit();
		// Keys merge into the stored ones; a key the server stops sending keeps its old value
		// until clear.
		for (Iterator<String> it = params.keys(); it.hasNext();) {
			String k = it.next();
			// Every value is stored in its string form, so numbers such as register_coin_num must
			// be parsed by the reader.
			e.putString(k, params.optString(k));
		}
		e.apply();
	}

	/** The parameter's value, "" when the server never sent it. */
	public static String getParam(String key) {
		return prefs().getString(key, "");
	}

	public static String getValue(String key) {
		return getParam(key);
	}

	public static void clear() {
		prefs().edit().clear().apply();
	}
}
