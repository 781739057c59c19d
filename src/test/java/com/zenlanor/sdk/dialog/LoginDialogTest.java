/*
 * Tests LoginDialog and the screens it opens against a local SdkServer: auto login of the last
 * user, field checks and server refusals, resetting a temporary account, switching panels,
 * registering, resetting a password by bound phone, the debug dialog, and Back during a request.
 * setUp starts the server and initialises the SDK with a fresh event list, and show builds the
 * dialog on the host activity and idles the looper. Accounts are made on the server through
 * AutoRegisterTask, and requests run on worker threads, so tests wait with TestSupport.until on
 * the dialog closing, a toast or a finishing screen. tearDown releases the SDK and closes the
 * server unless a test has already closed it and set it to null.
 */
package com.zenlanor.sdk.dialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zenlanor.account.UserManager;
import com.zenlanor.account.UserStore;
import com.zenlanor.sdk.TestSupport;
import com.zenlanor.sdk.activity.ForgetPasswordActivity;
import com.zenlanor.sdk.activity.RegisterActivity;
import com.zenlanor.sdk.api.User;
import com.zenlanor.sdk.task.AutoRegisterTask;
import com.zenlanor.sdk.task.LoginTask;
import com.zenlanor.sdk.task.PhoneTask;
import com.zenlanor.sdk.util.ResIds.IdRes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;

import stubs.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class LoginDialogTest {

	/**
	 * backIsRefusedWhileLoggingIn closes this and sets it to null, which tearDown checks.
	 */
	private SdkServer server;
	private Activity activity;
	/**
	 * Set by show, and view, visible and type read from it.
	 */
	private LoginDialog dialog;

	@Before
	public void setUp() throws Exception {
		server = new SdkServer();
		activity = TestSupport.init();
	}

	@After
	public void tearDown() {
		TestSupport.release();
		// The null case is the test that closed the server itself.
		if (server != null) {
			server.close();
		}
	}

	/** A temporary account made on the server and stored as the last user. */
	private User seedLastUser() {
		// An auto-registered account is temporary, and saving it as the last user makes the dialog
		// open on its auto-login panel with the reset hint.
		User user = new AutoRegisterTask().request(10018).getUser();
		UserStore.saveLastUser(user);
		return user;
	}

	private void show() {
		dialog = new LoginDialog(activity);
		dialog.show();
		// Idling runs what show posted to the main looper before a test reads the panels.
		TestSupport.idle();
	}

	private View view(int id) {
		return dialog.findViewById(id);
	}

	private boolean visible(int id) {
		return view(id).getVisibility() == View.VISIBLE;
	}

	private void type(int id, String text) {
		((TextView) view(id)).setText(text);
	}

	private void waitDismissed() throws Exception {
		// Polls, because the dialog closes only after the request's answer comes back.
		TestSupport.until(() -> !dialog.isShowing());
	}

	private void waitToast(final String text) throws Exception {
		// The latest toast is null until one is shown, hence the check before toString.
		TestSupport.until(() -> ShadowToast.getTextOfLatestToast() != null && text.equals(ShadowToast.getTextOfLatestToast().toString()));
	}

	@Test
	public void autoLoginsTheLastUserAfterTwoSeconds() throws Exception {
		User last = seedLastUser();
		show();
		assertTrue(visible(IdRes.auto_login_panel));
		assertEquals(last.getUserName(), ((TextView) view(IdRes.account_name_text)).getText().toString());
		// 1999 ms of looper time sends nothing, and the last millisecond reaches the two-second
		// delay that starts the login.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
		assertTrue(TestSupport.events.isEmpty());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		waitDismissed();
		TestSupport.idle();
		// Event 1 carries the logged-in User under extra_user, with the last user's id and the
		// token that UserManager now holds.
		assertEquals(1, TestSupport.events.get(0)[0]);
		User user = (User) ((Bundle) TestSupport.events.get(0)[1]).getSerializable("extra_user");
		assertEquals(last.getUserId(), user.getUserId());
		assertEquals(user.getToken(), UserManager.getCurrentUser().getToken());
	}

	@Test
	public void manualLoginChecksFieldsThenReportsTheServersRefusal() throws Exception {
		show();
		// With no last user, the quick-login button leads to the manual login panel, not the reset
		// panel.
		view(IdRes.quick_login_button).performClick();
		assertTrue(visible(IdRes.login_panel));
		// The name is checked before the password: empty and ab keep the name error, and player_1
		// clears it so the password error shows.
		view(IdRes.login_button).performClick();
		assertTrue(visible(IdRes.username_error));
		type(IdRes.username_input, "ab");
		view(IdRes.login_button).performClick();
		assertTrue(visible(IdRes.username_error));
		type(IdRes.username_input, "player_1");
		view(IdRes.login_button).performClick();
		assertFalse(visible(IdRes.username_error));
		assertTrue(visible(IdRes.password_error));
		// A password containing a space is refused just like an empty one.
		type(IdRes.password_input, "12 456");
		view(IdRes.login_button).performClick();
		assertTrue(visible(IdRes.password_error));
		type(IdRes.password_input, "secret1");
		view(IdRes.login_button).performClick();
		// Valid fields switch to the progress panel with its loading text while the request runs.
		assertTrue(visible(IdRes.progress_panel));
		assertEquals("账号登录中...", ((TextView) view(IdRes.loading_text)).getText().toString());
		waitToast("用户名或密码错误");
		// After the refusal the login panel comes back and the dialog stays open.
		assertTrue(visible(IdRes.login_panel));
		assertTrue(dialog.isShowing());
		TestSupport.idle();
		// The game gets event 2, with the server's message under extra_error_message.
		assertEquals(2, TestSupport.events.get(0)[0]);
		assertEquals("用户名或密码错误", ((Bundle) TestSupport.events.get(0)[1]).getString("extra_error_message"));
	}

	@Test
	public void quickLoginOfATemporaryAccountResetsIt() throws Exception {
		User last = seedLastUser();
		show();
		// A temporary last user shows the reset hint, and the quick-login button opens the reset
		// panel filled with its name.
		assertEquals("临时账号密码重置", ((TextView) view(IdRes.switch_account_hint)).getText().toString());
		view(IdRes.quick_login_button).performClick();
		assertTrue(visible(IdRes.quick_login_panel));
		assertEquals(last.getUserName(), ((TextView) view(IdRes.modify_username_input)).getText().toString());
		// A hyphen makes the name invalid, and a two-character password is refused next.
		type(IdRes.modify_username_input, "my-name");
		view(IdRes.modify_confirm_button).performClick();
		assertTrue(visible(IdRes.modify_username_error));
		type(IdRes.modify_username_input, "myname1");
		type(IdRes.modify_password_input, "12");
		view(IdRes.modify_confirm_button).performClick();
		assertTrue(visible(IdRes.modify_password_error));
		type(IdRes.modify_password_input, "newpass1");
		view(IdRes.modify_confirm_button).performClick();
		assertEquals("账号重设中...", ((TextView) view(IdRes.loading_text)).getText().toString());
		// Success closes the dialog and toasts, saves the new name and password with getIsAuto 0,
		// and keeps the same user id logged in.
		waitDismissed();
		waitToast("账号或密码重设成功");
		User now = UserStore.getLastUser();
		assertEquals("myname1", now.getUserName());
		assertEquals("newpass1", now.getPassword());
		assertEquals(0, now.getIsAuto());
		assertEquals(last.getUserId(), UserManager.getCurrentUser().getUserId());
	}

	@Test
	public void backLinkOpensLoginAndCloseButtonRefillsTheSavedAccount() {
		User last = seedLastUser();
		show();
		view(IdRes.quick_login_button).performClick();
		// back_link switches from the reset panel to the login panel.
		view(IdRes.back_link).performClick();
		assertTrue(visible(IdRes.login_panel));
		assertFalse(visible(IdRes.quick_login_panel));
		type(IdRes.username_input, "someone");
		// Closing the login panel drops the typed name and puts the saved account back into both
		// fields.
		view(IdRes.close_button).performClick();
		assertTrue(visible(IdRes.auto_login_panel));
		assertEquals(last.getUserName(), ((TextView) view(IdRes.username_input)).getText().toString());
		assertEquals(last.getPassword(), ((TextView) view(IdRes.password_input)).getText().toString());
	}

	private static void fill(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	@Test
	public void registerChecksTheLoginRulesRefusesATakenNameThenLogsTheNewUserIn() throws Exception {
		// An existing account whose name the register form will try, to get the server's refusal.
		String taken = new AutoRegisterTask().request(10018).getUser().getUserName();
		show();
		view(IdRes.register_button).performClick();
		// Register hides the dialog and starts RegisterActivity from the host.
		assertFalse(dialog.isShowing());
		Activity register = TestSupport.started(activity, RegisterActivity.class);
		View submit = register.findViewById(IdRes.register_submit_button);
		// Register uses the login rules: ab fails the name check, the taken name passes locally,
		// and the password with a space fails.
		fill(register, IdRes.username_input, "ab");
		submit.performClick();
		assertEquals(View.VISIBLE, register.findViewById(IdRes.username_error).getVisibility());
		fill(register, IdRes.username_input, taken);
		fill(register, IdRes.password_input, "12 456");
		submit.performClick();
		// A valid field hides its error as INVISIBLE, not GONE.
		assertEquals(View.INVISIBLE, register.findViewById(IdRes.username_error).getVisibility());
		assertEquals(View.VISIBLE, register.findViewById(IdRes.password_error).getVisibility());
		fill(register, IdRes.password_input, "secret1");
		submit.performClick();
		// The server refuses the taken name and the screen stays open for another try.
		waitToast("用户名已存在");
		assertFalse(register.isFinishing());
		fill(register, IdRes.username_input, "newplayer");
		submit.performClick();
		// A free name registers and finishes the screen, then event 1 reports the new user, who is
		// now current and saved with the typed password.
		TestSupport.until(register::isFinishing);
		TestSupport.idle();
		assertEquals(1, TestSupport.events.get(0)[0]);
		assertEquals("newplayer", ((User) ((Bundle) TestSupport.events.get(0)[1]).getSerializable("extra_user")).getUserName());
		assertEquals("newplayer", UserManager.getCurrentUser().getUserName());
		assertEquals("secret1", UserStore.getLastUser().getPassword());
	}

	@Test
	public void forgetPasswordSetsTheNewPasswordOnlyForTheBoundPhone() throws Exception {
		User user = new AutoRegisterTask().request(10018).getUser();
		// The phone is bound directly through PhoneTask, so the forget screen has a number to
		// compare with.
		new PhoneTask().bind(user, "13800138000", 10018);
		show();
		// The name typed in the login panel is carried over to the forget-password screen.
		type(IdRes.username_input, user.getUserName());
		view(IdRes.forget_password_link).performClick();
		assertFalse(dialog.isShowing());
		Activity forget = TestSupport.started(activity, ForgetPasswordActivity.class);
		assertEquals(user.getUserName(), TestSupport.text(forget, IdRes.forget_username));
		View ok = forget.findViewById(IdRes.confirm_button);
		fill(forget, IdRes.forget_phone, "13900139000");
		// A five-character password is refused on the screen before any phone check.
		fill(forget, IdRes.password_input, "12345");
		ok.performClick();
		assertEquals(View.VISIBLE, forget.findViewById(IdRes.password_error).getVisibility());
		fill(forget, IdRes.password_input, "newpass1");
		ok.performClick();
		// With a valid password, the server refuses a phone that is not the bound one.
		waitToast("手机号不是该账号绑定的手机");
		fill(forget, IdRes.forget_phone, "13800138000");
		ok.performClick();
		waitToast("密码重设成功");
		assertTrue(forget.isFinishing());
		// A fresh login request with the new password succeeds on the server.
		assertTrue(new LoginTask().request(user.getUserName(), "newpass1", 10018).isSuccess());
	}

	@Test
	public void longPressOnRegisterOpensTheDebugDialog() {
		show();
		// A long press opens DebugDialog in place of the login dialog and starts no register
		// screen.
		view(IdRes.register_button).performLongClick();
		assertFalse(dialog.isShowing());
		assertTrue(ShadowDialog.getLatestDialog() instanceof DebugDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	/** The server takes the request and never answers: Back is refused until the request fails. */
	@Test
	public void backIsRefusedWhileLoggingIn() throws Exception {
		// The server is closed and its port taken by a bare socket on which connections queue but
		// nothing replies, so the login request hangs.
		server.close();
		// Set to null so tearDown does not close it a second time.
		server = null;
		ServerSocket silent = new ServerSocket(SdkServer.url().getPort(), 5, InetAddress.getLoopbackAddress());
		try {
			show();
			view(IdRes.quick_login_button).performClick();
			type(IdRes.username_input, "player_1");
			type(IdRes.password_input, "secret1");
			view(IdRes.login_button).performClick();
			// onKeyDown returning true means Back was consumed, and the toast and the still-shown
			// dialog confirm that it did not close.
			assertTrue(dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
			TestSupport.idle();
			assertEquals("正在登录中，请稍候..", ShadowToast.getTextOfLatestToast().toString());
			assertTrue(dialog.isShowing());
		} finally {
			// Closing the socket lets the pending request fail, which the toast below waits for.
			silent.close();
		}
		waitToast("网络请求失败");
		// After the failure the dialog is back on the login panel.
		assertTrue(visible(IdRes.login_panel));
	}
}
