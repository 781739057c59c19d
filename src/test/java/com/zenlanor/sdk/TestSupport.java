package com.zenlanor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.zenlanor.sdk.api.ISDKEventHandler;
import com.zenlanor.sdk.api.online.CYouSDK;
import com.zenlanor.sdk.api.online.SDKConfig;
import com.zenlanor.sdk.core.SdkConfig;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Shared steps of the SDK tests: a host activity, an initialised SDK, waiting for worker threads. */
public class TestSupport {

	/** The events the game's handler got: code, then its Bundle. */
	public static final List<Object[]> events = new ArrayList<Object[]>();

	public static Activity host() {
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** A host activity with the SDK initialised as the plug-in does it; events are recorded. */
	public static Activity init() {
		Activity a = host();
		// events is static, so it is cleared here. That way events.get(0) is the first event of
		// the current test.
		events.clear();
		SDKConfig config = new SDKConfig();
		config.setAppId(10018);
		config.setAppKey("key");
		CYouSDK.init(a, config, new ISDKEventHandler() {
			@Override
			public void handleEvent(int eventCode, Bundle eventInfo) {
				events.add(new Object[] {eventCode, eventInfo});
			}
		});
		return a;
	}

	/** Runs the main looper until done holds (worker threads and the server answer meanwhile). */
	public static void until(Callable<Boolean> done) throws Exception {
		// 500 rounds of 20 ms give about 10 seconds before the test fails.
		for (int i = 0; i < 500; i++) {
			// Idling first runs what worker threads posted to the main thread before done is
			// checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out");
	}

	/** The screen that from started last, built from its intent. */
	public static Activity started(Activity from, Class<? extends Activity> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Taking the next started intent uses it up, so a later call sees the next one.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// The screen is built from the same intent so its extras reach it.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Closes what a test left open and releases the SDK (its state is static). */
	public static void release() {
		// Dialogs are dismissed and the looper idled before release, so their callbacks do not run
		// against a released SDK.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			d.dismiss();
		}
		idle();
		if (SdkConfig.isInited()) {
			// release(false) is used here. CYouSDKTest shows that true kills the process.
			CYouSDK.release(false);
		}
	}
}
