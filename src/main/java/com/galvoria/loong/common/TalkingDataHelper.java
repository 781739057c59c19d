package com.galvoria.loong.common;

import android.util.Log;

/**
 * Records game events. No analytics service is called: each consumption goes to the log.
 */
public class TalkingDataHelper {
	private static TalkingDataHelper helper;

	/**
	 * Made on first use; synchronized so that two threads never make two helpers.
	 */
	public static synchronized TalkingDataHelper getHelper() {
		if (helper == null) {
			helper = new TalkingDataHelper();
		}
		return helper;
	}

	/** A consumption of amount currency for item. */
	public void consume(String item, int amount) {
		Log.i("TalkingData", "consume " + item + " " + amount);
	}
}
