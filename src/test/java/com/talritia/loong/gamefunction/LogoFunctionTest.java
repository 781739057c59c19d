package com.talritia.loong.gamefunction;

import org.junit.Test;

import stubs.Play;

import static org.junit.Assert.assertTrue;

/** The login screen's refusals. */
public class LogoFunctionTest extends GamePlay {

	@Test
	public void refusedAccountShowsTheServerTextAndLogsInThroughTheSdkAgain() throws Exception {
		Play.start("include world.script\non 16/1\n  send 16/2 byte -1 \"账号已被冻结\"");
		Play.until(10000, () -> Play.screenText().contains("账号已被冻结"));
		assertTrue(GameFunction.getCurrentFunction() instanceof LogoFunction);
		Play.back();
		Play.until(5000, () -> Play.dialog() != null);
		assertTrue(Play.dialog().getClass().getSimpleName().equals("LoginDialog"));
	}

	@Test
	public void refusedGameLoginShowsTheServerText() throws Exception {
		Play.start("include world.script\non 48/1\n  send 48/2 byte 1 \"服务器维护中\"");
		Play.until(10000, () -> Play.screenText().contains("服务器维护中"));
		assertTrue(GameFunction.getCurrentFunction() instanceof LogoFunction);
	}
}
