/*
 * Runs the network layer without game screens. A GameServer replays SCRIPT, and Utilities connects
 * to its port on 127.0.0.1. The test thread pumps CommonProcessor.dispatch until the reply is
 * handled. One test checks that the 48/20 reply fills CommonData. The other checks that a reply
 * reaches registered handlers in order until one returns true. tearDown closes the connection and
 * clears the processor, handlers and player for the next test.
 */
package com.galvoria.loong.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.galvoria.loong.net.UWAPSegment;
import com.talritia.loong.ui.frm.FrmActivityUI;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.GameServer;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
	/**
	 * 48/19 is answered with the player, VIP and activity data of 48/20; 85/16 with 85/17 carrying
	 * byte 9.
	 */
	private static final String SCRIPT =
			"on 48/19 send 48/20\n"
			+ " int 42 \"阿龙\" byte 1 int 2 int 30 int 1 long 250 long 123456 long 88 long 0 int 0 int 0 int 0 int 0 int 0 short 0 short 0\n"
			+ " short 2 int 100 int 1000\n"
			+ " byte 1 \"\" byte 0 byte 1 int 0 byte 1\n"
			+ " short 1 { int 5 \"每日\" \"说明\" \"\" byte 1 \"\" \"奖励\" }\n"
			+ " int 3\n"
			+ "on 85/16 send 85/17 byte 9\n";

	private GameServer server;

	@After
	public void tearDown() {
		Utilities.closeConnection();
		CommonProcessor.clear();
		CommonProcessor.messageHandler.clear();
		CommonData.player = null;
		if (server != null) {
			server.stop();
		}
	}

	private void connect() throws Exception {
		// a player left by another test would end the wait for the reply at once
		CommonData.player = null;
		server = GameServer.start(SCRIPT, 0);
		Utilities.host = "127.0.0.1";
		Utilities.port = server.getPort();
		Utilities.createConnection();
	}

	@Test
	public void syncRequestIsAnsweredAndRoutedIntoTheGameData() throws Exception {
		connect();
		CommonData.txSyncInfo();
		// Up to 100 rounds of 20 ms, about 2 s, ending as soon as the player is set.
		for (int i = 0; i < 100 && CommonData.player == null; i++) {
			Thread.sleep(20);
			CommonProcessor.dispatch();
		}
		UWAPSegment req = server.awaitRequest(48, 19, 1000);
		assertEquals(CommonData.channel, req.readString());
		assertEquals(CommonData.versionString, req.readString());
		assertNotNull(CommonData.player);
		assertEquals("阿龙", CommonData.player.name);
		assertEquals(123456L, CommonData.player.money);
		// 123456 is shown as 12万.
		assertEquals("12万", Utilities.getMoneyString(CommonData.player.money));
		assertEquals(1000, CommonData.vipLevels.get(CommonData.player.vipLevel + 1).min);
		assertEquals("奖励", FrmActivityUI.findActivity(5).getPrizeInfo());
	}

	@Test
	public void unroutedReplyGoesToHandlersUntilOneTakesIt() throws Exception {
		connect();
		final List<String> calls = new ArrayList<String>();
		CommonProcessor.registerMessageHandler(new IMessageHandler() {
			@Override
			public boolean handleSegment(UWAPSegment s) {
				calls.add("first " + s.mainType + "/" + s.subType + " " + s.readByte());
				// Returning true stops the chain, so the second handler is never called.
				return true;
			}
		});
		CommonProcessor.registerMessageHandler(new IMessageHandler() {
			@Override
			public boolean handleSegment(UWAPSegment s) {
				calls.add("second");
				return false;
			}
		});
		// Sends 85/16 with id 7; the script's reply, 85/17 byte 9, is what the handlers see.
		Friends.requestPkFriend(7);
		for (int i = 0; i < 100 && calls.isEmpty(); i++) {
			Thread.sleep(20);
			CommonProcessor.dispatch();
		}
		assertEquals(7, server.awaitRequest(85, 16, 1000).readInt());
		assertEquals("[first 85/17 9]", calls.toString());
	}
}
