/*
 * Keeps the client's friend, pending-request and ignore lists as static shared state and sends
 * friend-related requests to the server. Lists are filled from a server segment by
 * parseShowFriendSegment, whose type byte 0, 1 or 2 selects friends, requests or ignores, or from
 * a count-prefixed stream; each load replaces the previous contents. Lookups and removals match
 * entries by player id. Online notifications update only entries that are already loaded.
 */
package com.galvoria.loong.common;

import com.talritia.loong.ui.MessageDialogue;
import com.talritia.loong.ui.frm.data.Friend;
import com.talritia.loongtjsb.R;
import com.galvoria.loong.net.UWAPSegment;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 类说明：好友数据帮助类
 */
public class Friends {
	public static final byte FRIEND_FLAG_QQFRIEND = 1;

	public static List<Friend> friends = new ArrayList<Friend>();
	public static List<Friend> friendApply = new ArrayList<Friend>();
	public static List<Friend> ignores = new ArrayList<Friend>();
	/**
	 * Limits for each list; the is...Full checks compare list sizes against these, and getListMax
	 * returns them by list type.
	 */
	public static int friendMax = 50;
	public static int applyMax = 50;
	public static int ignoreMax = 50;

	/**
	 * Replaces the list with one Friend decoded from each byte array, in order; an empty input
	 * leaves the list empty.
	 */
	public static void loadFriendList(final List<byte[]> datas) {
		friends.clear();
		for (byte[] data : datas) {
			Friend friend = new Friend(new DataInputStream(new ByteArrayInputStream(data)));
			friends.add(friend);
		}
	}

	public static void loadApplyList(final List<byte[]> datas) {
		friendApply.clear();
		for (byte[] data : datas) {
			Friend friend = new Friend(new DataInputStream(new ByteArrayInputStream(data)));
			friendApply.add(friend);
		}
	}

	public static void loadIgnoreList(final List<byte[]> datas) {
		ignores.clear();
		for (byte[] data : datas) {
			Friend friend = new Friend(new DataInputStream(new ByteArrayInputStream(data)));
			ignores.add(friend);
		}
	}

	/**
	 * Stream form: reads an int count, then that many consecutive Friend records; if reading the
	 * count throws, the list stays empty.
	 */
	public static void loadFriendList(final DataInputStream dis) {
		friends.clear();
		try {
			int len = dis.readInt();
			for (int i = 0; i < len; i++) {
				Friend friend = new Friend(dis);
				friends.add(friend);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void loadApplyList(final DataInputStream dis) {
		friendApply.clear();
		try {
			int len = dis.readInt();
			for (int i = 0; i < len; i++) {
				Friend friend = new Friend(dis);
				friendApply.add(friend);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void loadIgnoreList(final DataInputStream dis) {
		ignores.clear();
		try {
			int len = dis.readInt();
			for (int i = 0; i < len; i++) {
				Friend friend = new Friend(dis);
				ignores.add(friend);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Checks only that the id is neither a friend nor ignored; list capacity is checked separately
	 * in requestAddFriend.
	 */
	public static boolean canAddFriend(final int id) {
		return isMyFriend(id) == null && isIgnore(id) == null;

	}

	/**
	 * Returning right after remove means the iterator is never advanced after the list changes,
	 * which would throw ConcurrentModificationException. Only the first entry with a matching id
	 * is removed, and null means none matched.
	 */
	public static Friend removeFriend(final int id) {
		Iterator<Friend> it = friends.iterator();
		while (it.hasNext()) {
			Friend f = it.next();
			if (f.getId() == id) {
				friends.remove(f);
				return f;
			}
		}
		return null;
	}

	public static Friend removeApply(final int id) {
		Iterator<Friend> it = friendApply.iterator();
		while (it.hasNext()) {
			Friend f = it.next();
			if (f.getId() == id) {
				friendApply.remove(f);
				return f;
			}
		}
		return null;
	}

	public static Friend removeIgnore(final int id) {
		Iterator<Friend> it = ignores.iterator();
		while (it.hasNext()) {
			Friend f = it.next();
			if (f.getId() == id) {
				ignores.remove(f);
				return f;
			}
		}
		return null;
	}

	/**
	 * An empty keyword returns the stored friends list itself, so changing the result changes the
	 * stored list. Any other keyword returns a new list of friends whose names contain it,
	 * case-sensitively.
	 */
	public static List<Friend> getFriends(final String keyWorld) {
		List<Friend> ret;
		if (keyWorld.equals("")) {
			ret = friends;
		} else {
			ret = new ArrayList<Friend>();
			for (Friend f : friends) {
				if (f.getName().indexOf(keyWorld) != -1) {
					ret.add(f);
				}
			}
		}
		return ret;
	}

	public static boolean canAddIgnore(final int id) {
		return isIgnore(id) == null;
	}

	/**
	 * True once the friend list holds friendMax entries, so requestAddFriend and
	 * requestAcceptFriend refuse with the full-list message.
	 */
	public static boolean isFriendFull() {
		return friends.size() >= friendMax;
	}

	public static boolean isApplyFull() {
		return friendApply.size() >= applyMax;
	}

	public static boolean isIgnoreFull() {
		return ignores.size() >= ignoreMax;
	}

	public static Friend isMyFriend(final int id) {
		Friend ret = null;
		for (Friend f : friends) {
			if (f.getId() == id) {
				ret = f;
				break;
			}
		}
		return ret;
	}

	public static Friend isApply(final int id) {
		Friend ret = null;
		for (Friend f : friendApply) {
			if (f.getId() == id) {
				ret = f;
				break;
			}
		}
		return ret;
	}

	public static Friend isIgnore(final int id) {
		Friend ret = null;
		for (Friend f : ignores) {
			if (f.getId() == id) {
				ret = f;
				break;
			}
		}
		return ret;
	}

	/**
	 * Maps list type 0 to friends, 1 to requests and 2 to ignores, the same codes
	 * parseShowFriendSegment reads; any other value falls back to the friend limit.
	 */
	public static int getListMax(final int listType) {
		int max;
		switch (listType) {
			case 0 :
				max = friendMax;
				break;
			case 1 :
				max = applyMax;
				break;
			case 2 :
				max = ignoreMax;
				break;
			default :
				max = friendMax;
				break;
		}
		return max;
	}

	/**
	 * 申请添加好友
	 */
	public static void requestAddFriend(String name) {
		if (Friends.isFriendFull()) {
			String msg = Utilities.getLocalizeString(R.string.Friends_friendsfull);
			MessageDialogue.openInfo("", msg, null);
			return;
		} else {
			MessageDialogue.openSystemMsg("", Utilities.getLocalizeString(R.string.Friends_shenqing), null);
			// Cuts the name at its first period; the regex escape matches a literal period, so
			// abc.s2 becomes abc.
			name = (name.indexOf(".") != -1) ? name.split("\\u002E")[0]
			: name;
			Utilities.sendRequest((byte) 85, (byte) 3, name);
		}
	}

	public static void requestAcceptFriend(int id) {
		if (Friends.isFriendFull()) {
			String msg = Utilities.getLocalizeString(R.string.Friends_friendsfull2);
			MessageDialogue.openInfo("", msg, null);
			return;
		} else {
			MessageDialogue.openSystemMsg("", Utilities.getLocalizeString(R.string.Friends_tianjia), null);
			Utilities.sendRequest((byte) 85, (byte) 5, id);
		}
	}

	public static void requestRejectFriend(int id) {

		MessageDialogue.openSystemMsg("", Utilities.getLocalizeString(R.string.Friends_hulve), null);
		// Same request codes as requestDeleteFriend; the trailing byte, 1 here and 0 there, tells
		// the two apart.
		Utilities.sendRequest((byte) 85, (byte) 7, Integer.valueOf(id), Byte.valueOf((byte) 1));
	}

	public static void requestPkFriend(int id) {
		Utilities.sendRequest((byte) 85, (byte) 16, id);
	}

	public static void requestSendPowerFriend(int id) {
		MessageDialogue.openSystemMsg("", Utilities.getLocalizeString(R.string.StageFunction_loading), null);
		Utilities.sendRequest((byte) 85, (byte) 20, id);
	}

	public static void requestGetPowerFriend(int id) {
		MessageDialogue.openSystemMsg("", Utilities.getLocalizeString(R.string.StageFunction_loading), null);
		Utilities.sendRequest((byte) 85, (byte) 22, id);
	}

	public static void requestIgnorePlayer(int id, byte state, String name) {
		if (Friends.isIgnoreFull()) {
			String msg = Utilities.getLocalizeString(R.string.Friends_pingbifull);
			MessageDialogue.openInfo("", msg, null);
			return;
		}
		// Recorded only after the capacity check passes, so a refused request leaves the earlier
		// values in CommonData.
		CommonData.ingoreFriendId = id;
		CommonData.ignoreFriendName = name;
		MessageDialogue.openSystemMsg("", Utilities.getLocalizeString(R.string.StageFunction_loading), null);
		Utilities.sendRequest((byte) 85, (byte) 18, Integer.valueOf(id), Byte.valueOf(state));
	}

	public static void requestDeleteFriend(int friendID, String friendName) {
		MessageDialogue.openSystemMsg("", Utilities.getLocalizeString(R.string.Friends_deletefriend, friendName), null);
		Utilities.sendRequest((byte) 85, (byte) 7, Integer.valueOf(friendID), Byte.valueOf((byte) 0));
	}

	public static void processAddResponse(byte result) {
		// Only a result of 0 shows a confirmation; other results show nothing.
		if (result == 0)
			MessageDialogue.openInfo("", Utilities.getLocalizeString(R.string.Friends_friendshenqing), null);
	}

	/**
	 * Reads a type byte, a short count and that many byte arrays, then loads the list the type
	 * selects. An unknown type is still read and returned but changes no list.
	 */
	public static byte parseShowFriendSegment(final UWAPSegment segment) {
		byte type = segment.readByte();
		short len = segment.readShort();
		List<byte[]> datas = new ArrayList<byte[]>();
		byte[] data;
		for (int i = 0; i < len; i++) {
			data = segment.readBytes();
			datas.add(data);
		}
		switch (type) {
			case 0 :
				loadFriendList(datas);
				break;
			case 1 :
				loadApplyList(datas);
				break;
			case 2 :
				loadIgnoreList(datas);
				break;
			default :
				break;
		}
		return type;
	}

	/**
	 * Reads player id, state and list type. State 0 marks the entry online and any other value
	 * offline; ids not found in the selected list are ignored, and the type is returned.
	 */
	public static byte processPlayerOnlineNotify(final UWAPSegment segment) {
		int pid = segment.readInt();
		byte state = segment.readByte();
		byte type = segment.readByte();
		Friend f = null;
		switch (type) {
			case 0 :
				f = Friends.isMyFriend(pid);
				if (f != null)
					f.setOnline(state == 0 ? true : false);
				break;
			case 1 :
				f = Friends.isApply(pid);
				if (f != null)
					f.setOnline(state == 0 ? true : false);
				break;
			case 2 :
				f = Friends.isIgnore(pid);
				if (f != null)
					f.setOnline(state == 0 ? true : false);
				break;
			default :
				break;
		}
		return type;
	}
}
