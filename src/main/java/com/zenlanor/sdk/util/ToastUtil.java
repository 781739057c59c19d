package com.zenlanor.sdk.util;

import android.widget.Toast;

import com.zenlanor.sdk.core.SdkConfig;
import com.zenlanor.sdk.core.SdkEventCenter;

/** Short toasts of the SDK, shown on the main thread. */
public class ToastUtil {

	public static void show(String msg) {
		showToast(msg);
	}

	public static void showToast(final CharSequence msg) {
		// The toast is made when SdkEventCenter runs this Runnable, not in the caller, and the
		// context is read at that time.
		SdkEventCenter.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(SdkConfig.getContext(), msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
