package com.zenlanor.account;

import com.zenlanor.sdk.api.User;

/** The logged-in account; saving one also makes it the last user. */
public class UserManager {

	private static User currentUser;

	public static synchronized User getCurrentUser() {
		return currentUser;
	}

	public static synchronized boolean isLogin() {
		return currentUser != null;
	}

	/** Logs user in and stores it as the last user. */
	public static synchronized void saveUser(User user) {
		currentUser = user;
		// Written under the same lock, so other UserManager calls see the current and stored user
		// change together.
		UserStore.saveLastUser(user);
	}

	public static synchronized void logout() {
		// The stored last user is left as it is.
		currentUser = null;
	}

	/** The current user's bound phone, "" when none or not logged in. */
	public static synchronized String getBindPhone() {
		return currentUser == null || currentUser.getPhone() == null ? "" : currentUser.getPhone();
	}
}
