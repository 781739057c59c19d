/*
 * Tests lifecycle rules shared by the SDK's screens, shown on RegisterActivity and
 * ForgetPasswordActivity. SdkConfig counts the open screens, the back-to-game broadcast finishes
 * all of them, and only destroying the last one reports event 4 to the game. A screen created
 * before init finishes itself while still completing the platform's onCreate.
 */
package com.zenlanor.sdk.base;

import static org.junit.Assert.*;

import android.content.Intent;

import com.zenlanor.sdk.TestSupport;
import com.zenlanor.sdk.activity.ForgetPasswordActivity;
import com.zenlanor.sdk.activity.RegisterActivity;
import com.zenlanor.sdk.core.SdkConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BaseSDKWorkerFragmentActivityTest {

	@After
	public void release() {
		TestSupport.release();
	}

	@Test
	public void backToGameClosesEverySdkScreenAndTheLastOneSendsEvent4() {
		TestSupport.init();
		ActivityController<RegisterActivity> register = Robolectric.buildActivity(RegisterActivity.class).setup();
		ActivityController<ForgetPasswordActivity> forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup();
		// Each screen set up after init adds one to the count.
		assertEquals(2, SdkConfig.getActivityCount());
		// The broadcast only marks the screens as finishing; the count drops as each one is
		// destroyed.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.zenlanor.sdk.action_back_to_game"));
		TestSupport.idle();
		assertTrue(register.get().isFinishing());
		assertTrue(forget.get().isFinishing());
		register.destroy();
		TestSupport.idle();
		// No event is sent while one screen is still alive.
		assertTrue(TestSupport.events.isEmpty());
		forget.destroy();
		TestSupport.idle();
		assertEquals(0, SdkConfig.getActivityCount());
		// Destroying the last screen brings the count to 0 and sends event 4.
		assertEquals(4, TestSupport.events.get(0)[0]);
	}

	/** Opened before the SDK is initialised: it still calls the platform's onCreate (mCalled, which the platform checks), then finishes. */
	@Test
	public void screenOpenedBeforeTheSdkIsInitialisedFinishes() {
		// Only create() runs, so the screen is checked straight after onCreate.
		ActivityController<RegisterActivity> register = Robolectric.buildActivity(RegisterActivity.class).create();
		assertTrue((Boolean) ReflectionHelpers.getField(register.get(), "mCalled"));
		assertTrue(register.get().isFinishing());
		register.destroy();
	}
}
