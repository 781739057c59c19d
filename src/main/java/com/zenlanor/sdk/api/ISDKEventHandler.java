package com.zenlanor.sdk.api;

import android.os.Bundle;

/** The game's listener of SDK events: 1 login, 2 error, 3 pay order, 4 back to game. */
public interface ISDKEventHandler {

	/**
	 * SdkEventCenter calls this on the main thread, and never after SdkConfig.release.
	 */
	void handleEvent(int eventCode, Bundle eventInfo);
}
