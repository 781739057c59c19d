/*
 * Drives the channel plugin singleton against a stub SDK server under Robolectric. Logging in with
 * no saved user shows the SDK's LoginDialog, registers a device account after 2 seconds, closes
 * the dialog and hands the game's callback the user's id and token. Relogin reports to the
 * callback it is given. Charge opens RechargeActivity with a PayInfo extra only once a user is
 * saved. Each test calls onCreate on the host activity before anything else. Each test also gets a
 * fresh SdkServer, and the SDK's state and the server are released after it.
 */
package com.talritia.chlplugins;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.talritia.chlplugins.common.UserInfo;
import com.zenlanor.account.UserManager;
import com.zenlanor.sdk.TestSupport;
import com.zenlanor.sdk.activity.RechargeActivity;
import com.zenlanor.sdk.api.PayInfo;
import com.zenlanor.sdk.api.User;
import com.zenlanor.sdk.api.online.CYouSDK;
import com.zenlanor.sdk.dialog.LoginDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubs.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class ChannelPluginsTest {

	/**
	 * A new stub server per test, so no test sees another's accounts.
	 */
	private SdkServer server;

	@Before
	public void startServer() throws Exception {
		server = new SdkServer();
	}

	@After
	public void release() {
		// Clears the SDK state the test left, then stops the stub server.
		TestSupport.release();
		server.close();
	}

	/** No last user: after 2 s the dialog gets a device account; the game's callback gets its id and token. */
	@Test
	public void loginAutoRegistersAndCallsBackWithIdAndToken() throws Exception {
		Activity a = TestSupport.host();
		final TalritiaChannelPlugins plugins = TalritiaChannelPlugins.inst();
		plugins.onCreate(a);
		final UserInfo[] got = new UserInfo[1];
		plugins.login(a, new IPluginsCallback() {
			@Override
			public void onSuccess(UserInfo userInfo) {
				got[0] = userInfo;
			}
		});
		// Runs pending main-looper work so the login dialog is on screen.
		TestSupport.idle();
		assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// Moves the main looper's clock on 2 seconds to reach the delayed automatic registration.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// Polls until the callback has been given the user.
		TestSupport.until(() -> got[0] != null);
		User user = CYouSDK.getCurrentUser();
		// An isAuto value of 1 marks the account as allocated automatically.
		assertEquals(1, user.getIsAuto());
		assertEquals(user.getUserId(), got[0].getUserId());
		assertEquals(user.getToken(), got[0].getToken());
		assertFalse(got[0].getToken().isEmpty());
		assertTrue(plugins.isLogin());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The toast reports the allocated account and its 10c币 gift.
		assertEquals("自动分配账号成功，获赠 10c币 !", ShadowToast.getTextOfLatestToast().toString());
	}

	/** Switching account: the account logged in goes to the callback that relogin was handed. */
	@Test
	public void reloginCallsBackTheCallbackItWasHanded() throws Exception {
		Activity a = TestSupport.host();
		TalritiaChannelPlugins plugins = TalritiaChannelPlugins.inst();
		plugins.onCreate(a);
		final UserInfo[] got = new UserInfo[1];
		plugins.relogin(a, userInfo -> got[0] = userInfo);
		TestSupport.idle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		TestSupport.until(() -> got[0] != null);
		assertEquals(CYouSDK.getCurrentUser().getUserId(), got[0].getUserId());
	}

	@Test
	public void chargeOpensRechargeOnlyWhenLoggedIn() {
		Activity a = TestSupport.host();
		TalritiaChannelPlugins plugins = TalritiaChannelPlugins.inst();
		plugins.onCreate(a);
		// No user is saved yet, so no activity may start.
		plugins.charge(a, "order1", "元宝", "", "60元宝", 6.99f, "3", null, "game");
		TestSupport.idle();
		assertNull(shadowOf(a).getNextStartedActivity());

		// Saving even an empty User is enough for charge to go ahead.
		UserManager.saveUser(new User());
		plugins.charge(a, "order1", "元宝", "", "60元宝", 6.99f, "3", null, "game");
		TestSupport.idle();
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(RechargeActivity.class.getName(), intent.getComponent().getClassName());
		PayInfo pay = (PayInfo) intent.getSerializableExtra("extra_pay_info");
		assertEquals("order1", pay.getOrderId());
		// The amount 6.99f reaches PayInfo as 6, its fraction dropped, and the server id string
		// "3" as the number 3.
		assertEquals(6, pay.getMoney());
		assertEquals(3, pay.getServerId());
	}
}
