/*
 * Holds a resource type and a required hurt amount, decoded from a byte followed by an 8-byte
 * big-endian long, or set directly.
 */
package com.talritia.loong.gamefunction;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class ResHurtData {
	private byte resType;
	
	private long needHurt;
	
	public void load (byte[] data) {
		final DataInputStream dis = new DataInputStream (new ByteArrayInputStream (data));
		
		// Too few bytes stop reading silently, leaving the unread field unchanged.
		try {
			this.resType = dis.readByte();
			this.needHurt = dis.readLong();
		} catch (final IOException e) {
			
		}
	}

	public long getNeedHurt() {
		return needHurt;
	}

	public byte getResType() {
		return resType;
	}

	public void setResType(byte resType) {
		this.resType = resType;
	}

	public void setNeedHurt(long needHurt) {
		this.needHurt = needHurt;
	}
}
