package com.zenlanor.sdk.util;

import android.content.Context;

public class NetworkUtil {

	/** Whether a network is connected now. */
	public static boolean isNetworkAvailable(Context context) {
		// True for any connected active network, Wi-Fi or otherwise.
		return CommonUtil.getNetType(context) != CommonUtil.NET_NONE;
	}
}
