package com.talritia.loong.gamefunction;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * A reward of the current tier: a type byte, the amount as a long, then the damage that earns it
 * as a long.
 */
class GetResData {
	private byte resType;

	private long resNum;

	private long needHurt;

	public void load(byte[] data) {
		final DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
		// Short data stops loading quietly; fields not yet read keep their previous values.
		try {
			// A full block is 17 bytes (1+8+8); a 9-byte block sets only resType and resNum.
			resType = dis.readByte();
			resNum = dis.readLong();
			needHurt = dis.readLong();
		} catch (final IOException e) {

		}
	}

	public byte getResType() {
		return resType;
	}

	public long getResNum() {
		return resNum;
	}

	public long getNeedHurt() {
		return needHurt;
	}
}
