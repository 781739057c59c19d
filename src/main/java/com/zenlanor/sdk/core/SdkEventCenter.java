package com.zenlanor.sdk.core;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.zenlanor.sdk.api.ISDKEventHandler;

/**
 * Runs the SDK's work on the main thread and tells the game's ISDKEventHandler of events:
 * 1 login, 2 error (extra_error_message), 3 pay order (extra_out_order_id), 4 back to game.
 */
public class SdkEventCenter {

	public static void post(Runnable r) {
		postDelayed(r, 0);
	}

	public static void postDelayed(Runnable r, long delayMillis) {
		// A new Handler on the main looper each time, so posting works from any thread, including
		// ones without a looper.
		new Handler(Looper.getMainLooper()).postDelayed(r, delayMillis);
	}

	public static void notifyEvent(int eventCode, Bundle data) {
		sendEvent(eventCode, data);
	}

	/** Delivers the event to the game's handler on the main thread (none after release). */
	public static void sendEvent(final int eventCode, final Bundle data) {
		post(new Runnable() {
			@Override
			public void run() {
				// Read when the runnable runs, not when it is posted, so an event posted just
				// before release is dropped.
				ISDKEventHandler h = SdkConfig.getEventHandler();
				if (h != null) {
					h.handleEvent(eventCode, data);
				}
			}
		});
	}
}
