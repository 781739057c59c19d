package com.galvoria.loong.common.data;

import com.galvoria.loong.item.Fate;
import com.galvoria.loong.item.GameItem;
import com.galvoria.loong.net.UWAPSegment;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The logged-in player: identity, currencies and bag, filled from the server's player data.
 */
public class Player {
	public int id;

	public String name = "";

	public byte sex;

	public int jobId;

	public int level;

	public int vipLevel;

	/** Everything charged so far; the VIP levels are reached by it. */
	public long totalCharge;

	/** 铜钱 */
	public long money;

	/** 天币 */
	public long currency;

	public long guildDonate;

	public int credit;

	public int physicalPower;

	public int deityBeastResCount;

	public int specialCentsCount;

	public int centsFragment;

	public List<GameItem> items = new ArrayList<GameItem>();

	public List<Fate> fateInBag = new ArrayList<Fate>();

	/**
	 * Reads the player data in this order: int id, string name, byte sex, int jobId, int level,
	 * int vipLevel, long totalCharge, long money, long currency, long guildDonate, int credit,
	 * int physicalPower, int deityBeastResCount, int specialCentsCount, int centsFragment,
	 * short n + n item blocks (GameItem), short n + n fate blocks (Fate).
	 */
	public void load(UWAPSegment seg) {
		// The reads must keep this exact order. One read too many or too few shifts every field
		// after it.
		id = seg.readInt();
		name = seg.readString();
		sex = seg.readByte();
		jobId = seg.readInt();
		level = seg.readInt();
		vipLevel = seg.readInt();
		totalCharge = seg.readLong();
		money = seg.readLong();
		currency = seg.readLong();
		guildDonate = seg.readLong();
		credit = seg.readInt();
		physicalPower = seg.readInt();
		deityBeastResCount = seg.readInt();
		specialCentsCount = seg.readInt();
		centsFragment = seg.readInt();
		// The bag is replaced, not merged; the same happens to fateInBag below.
		items.clear();
		int n = seg.readShort();
		for (int i = 0; i < n; i++) {
			GameItem item = new GameItem();
			try {
				// Each item is read from its own byte block. A short block fails only inside that
				// block, and the next item still starts in the right place.
				item.load(new DataInputStream(new ByteArrayInputStream(seg.readBytes())));
				items.add(item);
			} catch (IOException e) {
				// a short item block is left out
			}
		}
		fateInBag.clear();
		n = seg.readShort();
		for (int i = 0; i < n; i++) {
			Fate fate = new Fate();
			fate.load(seg.readBytes());
			fateInBag.add(fate);
		}
	}

	/**
	 * The first item in the bag with the given id: the item's kind (baseId), or with byInstance
	 * the id of that one item. Null when none.
	 */
	public GameItem findItem(int itemId, boolean byInstance) {
		for (GameItem item : items) {
			// On duplicate ids the first match in bag order is returned.
			if ((byInstance ? item.id : item.baseId) == itemId) {
				return item;
			}
		}
		return null;
	}

	/** True until the player has charged anything: the first charge earns the bonus. */
	public boolean isFirstCharge() {
		// Any charge above 0 ends the first-charge state.
		return totalCharge == 0;
	}
}
