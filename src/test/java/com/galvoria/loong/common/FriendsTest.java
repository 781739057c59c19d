/*
 * Exercises the static Friends lists and requests against the scripted server. Each test first
 * reaches home and waits for both friends to load. It then calls Friends and checks either a
 * refusal message or the request sent and how the lists change. friendMax and ignoreMax are
 * static, so lowered limits are put back to 50 after each test.
 */
package com.galvoria.loong.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.galvoria.loong.net.UWAPSegment;
import com.talritia.loong.gamefunction.GamePlay;
import com.talritia.loongtjsb.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.Play;

/**
 * Friends after login on stubs/play/windows.script: friends 青龙 (2001, online) and 白虎 (2002),
 * the application of 朱雀 (2003), no one ignored.
 */
public class FriendsTest extends GamePlay {
	@Before
	public void home() throws Exception {
		startHome("stubs/play/windows.script");
		// The friend list fills after login, not with it, so the test waits until both friends are
		// in.
		Play.until(3000, () -> Friends.friends.size() == 2);
	}

	@After
	public void restoreLimits() {
		// Runs even when a test fails before its own reset, so later tests see 50.
		Friends.friendMax = 50;
		Friends.ignoreMax = 50;
	}

	/** Every request M/S so far as "id/byte". */
	private static List<String> idFlags(int main, int sub) {
		List<String> l = new ArrayList<String>();
		for (UWAPSegment r : Play.gameServer().getRequests()) {
			if (r.mainType == main && r.subType == sub) {
				// Reads advance a segment, so a fresh one built from the payload starts at the
				// first byte even for a request read before.
				r = new UWAPSegment(r.mainType, r.subType, r.dstId, r.getPayload());
				// E.g. a reject of 2004 gives 2004/1.
				l.add(r.readInt() + "/" + r.readByte());
			}
		}
		return l;
	}

	@Test
	public void listsLoadSearchByNameAndFollowOnlineNotices() throws Exception {
		assertEquals(1, Friends.friendApply.size());
		assertEquals(0, Friends.ignores.size());
		assertEquals("白虎", Friends.getFriends("白").get(0).getName());
		assertEquals(1, Friends.getFriends("白").size());
		// An empty filter returns the friends list itself, not a copy.
		assertSame(Friends.friends, Friends.getFriends(""));
		assertFalse(Friends.isMyFriend(2002).isOnline());
		Play.gameServer().push("85/9 int 2002 byte 0 byte 0");
		// After the 85/9 push for 2002, that friend turns online.
		Play.until(2000, () -> Friends.isMyFriend(2002).isOnline());
		Play.gameServer().push("85/9 int 2003 byte 1 byte 1");
		// The same notice with other bytes turns applicant 2003 offline.
		Play.until(2000, () -> !Friends.isApply(2003).isOnline());
	}

	@Test
	public void addIsRefusedWhenTheListIsFullElseSentByName() throws Exception {
		// A limit of 2 equals the two loaded friends, so both adding and accepting are refused.
		Friends.friendMax = 2;
		Friends.requestAddFriend("玄武.2区");
		assertEquals(Utilities.getLocalizeString(R.string.Friends_friendsfull), topMessage());
		topDialog().close();
		Friends.requestAcceptFriend(2003);
		assertEquals(Utilities.getLocalizeString(R.string.Friends_friendsfull2), topMessage());
		topDialog().close();
		Friends.friendMax = 50;
		Friends.requestAddFriend("玄武.2区");
		assertEquals("玄武", request(85, 3).readString());
		Play.until(2000, () -> topMessage().equals(Utilities.getLocalizeString(R.string.Friends_friendshenqing)));
		// The refused accept sent no 85/5.
		assertEquals(0, requests(85, 5));
	}

	@Test
	public void acceptRejectAndDeleteAreSentAndTheListsFollow() throws Exception {
		Friends.requestAcceptFriend(2003);
		assertEquals(2003, request(85, 5).readInt());
		Play.until(2000, () -> Friends.friends.size() == 3 && Friends.friendApply.isEmpty() && topDialog() == null);
		Friends.requestRejectFriend(2004);
		Friends.requestDeleteFriend(2002, "白虎");
		assertEquals("正在删除好友 白虎…", topMessage());
		Play.until(2000, () -> idFlags(85, 7).size() == 2 && topDialog() == null);
		// Reject and delete share 85/7, with flag 1 for the reject and 0 for the delete, in call
		// order.
		assertEquals("[2004/1, 2002/0]", idFlags(85, 7).toString());
	}

	@Test
	public void ignoreIsRefusedWhenTheIgnoreListIsFullAndPkAndPowerAreSent() throws Exception {
		// A limit of 0 refuses even the first ignore.
		Friends.ignoreMax = 0;
		Friends.requestIgnorePlayer(2002, (byte) 1, "白虎");
		assertEquals(Utilities.getLocalizeString(R.string.Friends_pingbifull), topMessage());
		topDialog().close();
		Friends.ignoreMax = 50;
		Friends.requestIgnorePlayer(2002, (byte) 1, "白虎");
		Play.until(2000, () -> idFlags(85, 18).size() == 1 && topDialog() == null);
		assertEquals("[2002/1]", idFlags(85, 18).toString());
		// The ignored id is also kept in CommonData.ingoreFriendId.
		assertEquals(2002, CommonData.ingoreFriendId);
		Friends.requestPkFriend(2001);
		Friends.requestSendPowerFriend(2001);
		Friends.requestGetPowerFriend(2001);
		assertEquals(2001, request(85, 16).readInt());
		assertEquals(2001, request(85, 20).readInt());
		assertEquals(2001, request(85, 22).readInt());
	}
}
