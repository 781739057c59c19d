/*
 * Checks CYouSDK's guards around init and release on a Robolectric host activity: calls made
 * before init or after release throw with the same not-initialised message, a second invokeLogin
 * while the login dialog is open only shows a toast, and release(true) kills the process.
 */
package com.zenlanor.sdk.api.online;

import static org.junit.Assert.*;

import android.app.Activity;

import com.zenlanor.sdk.TestSupport;
import com.zenlanor.sdk.dialog.LoginDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CYouSDKTest {

	@After
	public void release() {
		TestSupport.release();
	}

	@Test
	public void initReleaseAndTheirGuards() {
		Activity host = TestSupport.host();
		// isLogin answers false before init, whereas invokeLogin throws.
		assertFalse(CYouSDK.isLogin());
		try {
			CYouSDK.invokeLogin(host);
			fail("login before init");
		} catch (RuntimeException e) {
			assertEquals("sdk还没有初始化.", e.getMessage());
		}
		Activity a = TestSupport.init();
		assertEquals("1.0.8", CYouSDK.getVersionName());
		assertEquals(10018, CYouSDK.getSDKConfig().getAppId());
		CYouSDK.invokeLogin(a);
		TestSupport.idle();
		assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
		// The second call leaves exactly one dialog shown and toasts 正在登录中.. instead.
		CYouSDK.invokeLogin(a);
		TestSupport.idle();
		assertEquals("正在登录中..", ShadowToast.getTextOfLatestToast().toString());
		assertEquals(1, ShadowDialog.getShownDialogs().size());

		ShadowDialog.getLatestDialog().dismiss();
		// With true, release also kills the process, which Robolectric's ShadowProcess only
		// records.
		CYouSDK.release(true);
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		try {
			CYouSDK.getCurrentUser();
			fail("used after release");
		} catch (RuntimeException e) {
			assertEquals("sdk还没有初始化.", e.getMessage());
		}
	}
}
