package com.talritia.loong.gamefunction;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * One damage tier of the boss: a tier byte, the tier's damage as a long, then a short count of
 * rewards, each a type byte and the damage that earns it (a long).
 */
class AwardIconData {
	private byte hurtLevel;

	private long maxHurt;

	/**
	 * Never cleared, so a second load appends to the rewards already held.
	 */
	private List<ResHurtData> listData = new ArrayList<ResHurtData>();

	public void load(byte[] data) {
		final DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
		// Like RankData, short data stops loading quietly; the rewards read so far stay in the list.
		try {
			hurtLevel = dis.readByte();
			maxHurt = dis.readLong();
			// A signed short; a negative count reads no rewards. Each reward is 9 bytes, so count
			// 2 means 1+8+2+18 = 29 bytes in all.
			final short count = dis.readShort();
			for (int i = 0; i < count; i++) {
				final ResHurtData res = new ResHurtData();
				res.setResType(dis.readByte());
				res.setNeedHurt(dis.readLong());
				listData.add(res);
			}
		} catch (final IOException e) {

		}
	}

	public byte getHurtLevel() {
		return hurtLevel;
	}

	public long getMaxHurt() {
		return maxHurt;
	}

	public List<ResHurtData> getListData() {
		return listData;
	}
}
