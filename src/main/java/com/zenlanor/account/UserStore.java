/*
 * Keeps one account's fields under fixed keys in a private SharedPreferences file. getLastUser
 * rebuilds what saveLastUser last wrote, and clear empties the file.
 */
package com.zenlanor.account;

import android.content.SharedPreferences;

import com.zenlanor.sdk.api.User;
import com.zenlanor.sdk.core.SdkConfig;

/** The last account that logged in, kept in SharedPreferences. */
public class UserStore {

	private static SharedPreferences prefs() {
		return SdkConfig.getContext().getSharedPreferences("cy_sdk_user", 0);
	}

	/** The last user, or null when none logged in yet. */
	public static User getLastUser() {
		SharedPreferences p = prefs();
		// Only the user id key decides whether a user is present; once it exists, any other
		// missing key reads as an empty string or 0.
		if (!p.contains("userid")) {
			return null;
		}
		User user = new User();
		user.setUserId(p.getString("userid", ""));
		user.setUserName(p.getString("username", ""));
		user.setPassword(p.getString("password", ""));
		user.setToken(p.getString("token", ""));
		user.setIsAuto(p.getInt("isauto", 0));
		user.setPhone(p.getString("phone", ""));
		return user;
	}

	/**
	 * Each call overwrites the previous user's keys, and apply writes them in the background.
	 */
	public static void saveLastUser(User user) {
		prefs().edit().putString("userid", user.getUserId()).putString("username", user.getUserName())
				.putString("password", user.getPassword()).putString("token", user.getToken())
				.putInt("isauto", user.getIsAuto()).putString("phone", user.getPhone()).apply();
	}

	public static void clear() {
		prefs().edit().clear().apply();
	}
}
