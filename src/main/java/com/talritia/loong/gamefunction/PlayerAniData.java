package com.talritia.loong.gamefunction;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Another player taking part in the boss fight: a sex byte, the job and level as ints, then a UTF
 * name.
 */
class PlayerAniData {
	private byte sex;

	private int job;

	private int level;

	private String name = "";

	public void load(byte[] data) {
		final DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
		// Short data stops loading quietly; fields not yet read keep their previous values.
		try {
			sex = dis.readByte();
			job = dis.readInt();
			level = dis.readInt();
			// readUTF reads a two-byte length and then modified UTF-8, the form
			// DataOutputStream.writeUTF writes.
			name = dis.readUTF();
		} catch (final IOException e) {

		}
	}

	public byte getSex() {
		return sex;
	}

	public int getJob() {
		return job;
	}

	public int getLevel() {
		return level;
	}

	public String getName() {
		return name;
	}
}
