package com.talritia.chlplugins;

import com.talritia.chlplugins.common.UserInfo;

/** The game's answer to a channel login: told the account once the channel has logged in. */
public interface IPluginsCallback {

	/** The channel logged in; userInfo holds the account the game signs in with. */
	void onSuccess(UserInfo userInfo);
}
