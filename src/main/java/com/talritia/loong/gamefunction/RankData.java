/*
 * Decodes one rank entry from bytes: rank byte, length-prefixed UTF name, percent byte.
 */
package com.talritia.loong.gamefunction;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class RankData {
	private byte rank;
	
	private String name;
	
	private byte percent;
	
	public void load (byte[] data) {
		final DataInputStream dis = new DataInputStream (new ByteArrayInputStream (data));
		// A truncated array stops reading silently; unread fields keep their previous values.
		try {
			rank = dis.readByte();
			name = dis.readUTF();
			percent = dis.readByte();
		} catch (final IOException e) {
			
		}
	}

	public byte getRank() {
		return rank;
	}

	public String getName() {
		return name;
	}

	public byte getPercent() {
		return percent;
	}
}
