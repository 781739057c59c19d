/*
 * Checks the login screen on the stubbed game: its scripts include world.script and replace one
 * reply. A 16/2 with byte -1 and a 48/2 with byte 1 each show the server's text while LogoFunction
 * stays current. After the refused account, back reopens the SDK's LoginDialog. Leaving that
 * dialog shows a prompt, and a tap on the screen opens it again.
 */
package com.talritia.loong.gamefunction;

import org.junit.Test;

import stubs.Play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The login screen: the refusals, and the tap that logs in after the SDK dialog was left. */
public class LogoFunctionTest extends GamePlay {

	@Test
	public void refusedAccountShowsTheServerTextAndLogsInThroughTheSdkAgain() throws Exception {
		// The 16/1 request is answered with a 16/2 holding byte -1 and the text to show.
		Play.start("include world.script\non 16/1\n  send 16/2 byte -1 \"账号已被冻结\"");
		Play.until(10000, () -> Play.screenText().contains("账号已被冻结"));
		assertTrue(GameFunction.getCurrentFunction() instanceof LogoFunction);
		// Back after the message leads to the SDK's login dialog again.
		Play.back();
		Play.until(5000, () -> Play.dialog() != null);
		assertTrue(Play.dialog().getClass().getSimpleName().equals("LoginDialog"));
	}

	@Test
	public void leftLoginDialogLeavesATapThatOpensItAgain() throws Exception {
		Play.start("stubs/play/world.script");
		Play.until(5000, () -> Play.dialog() != null);
		Play.back();
		Play.until(2000, () -> Play.screenText().contains("点击屏幕登录"));
		assertNull(Play.dialog());
		// Any spot will do; (400, 300) is one on the screen.
		Play.tap(400, 300);
		Play.until(2000, () -> Play.dialog() != null);
		assertEquals("LoginDialog", Play.dialog().getClass().getSimpleName());
	}

	@Test
	public void refusedGameLoginShowsTheServerText() throws Exception {
		// The 48/1 request is answered with a 48/2 holding byte 1 and the server's text.
		Play.start("include world.script\non 48/1\n  send 48/2 byte 1 \"服务器维护中\"");
		Play.until(10000, () -> Play.screenText().contains("服务器维护中"));
		assertTrue(GameFunction.getCurrentFunction() instanceof LogoFunction);
	}
}
