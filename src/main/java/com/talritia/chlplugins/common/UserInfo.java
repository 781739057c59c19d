package com.talritia.chlplugins.common;

import com.zenlanor.sdk.api.User;

/** The account a channel login hands to the game: the SDK's user (id, name, password, token). */
public class UserInfo extends User {

	/**
	 * A fixed id, so serialization does not compute one from the class.
	 */
	private static final long serialVersionUID = 1L;
}
