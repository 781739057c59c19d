package com.zenlanor.framework.base;

import android.util.Log;

/** Debug log of the SDK, written only while debugging is on (the debug dialog turns it on). */
public class LogUtil {

	/**
	 * Off until setDebug(true); until then d writes nothing.
	 */
	private static boolean debug = false;

	public static void setDebug(boolean debug) {
		LogUtil.debug = debug;
	}

	public static void d(String tag, String msg) {
		if (debug) {
			Log.d(tag, msg);
		}
	}
}
