/*
 * Round-trips UWAPSegment through toBytes and read to check that the header (main type, sub type,
 * destination id) and the typed values come back in the order written. Lists are written as a
 * short count followed by the elements, and readStrings and readLongs read that shape back. Once a
 * read runs past the end, that read and all later ones return zero or empty values. A length too
 * small for the header makes read throw IOException.
 */
package com.galvoria.loong.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import org.junit.Test;

public class UWAPSegmentTest {

	/**
	 * Serializes the segment and parses it back the way a receiver would.
	 */
	private static UWAPSegment onWire(UWAPSegment s) throws IOException {
		return UWAPSegment.read(new DataInputStream(new ByteArrayInputStream(s.toBytes())));
	}

	@Test
	public void headerAndValuesCrossTheWire() throws IOException {
		UWAPSegment s = new UWAPSegment((byte) 16, (byte) -105);
		s.dstId = 7;
		s.writeString("支付");
		s.writeInt(-3);
		s.writeBytes(new byte[] { 1, 2 });
		// A null string is written so that it reads back as an empty string.
		s.writeString(null);
		// A count of 2 followed by two strings is the layout readStrings expects.
		s.writeShort(2);
		s.writeString("a");
		s.writeString("b");
		// A count of 3 followed by three longs is what readLongs returns as one array.
		s.writeShort(3);
		s.writeLong(1);
		s.writeLong(-2);
		s.writeLong(Long.MAX_VALUE);
		UWAPSegment r = onWire(s);
		assertEquals(16, r.mainType);
		assertEquals(-105, r.subType);
		assertEquals(7, r.dstId);
		assertEquals("支付", r.readString());
		assertEquals(-3, r.readInt());
		assertArrayEquals(new byte[] { 1, 2 }, r.readBytes());
		assertEquals("", r.readString());
		assertArrayEquals(new String[] { "a", "b" }, r.readStrings());
		assertArrayEquals(new long[] { 1, -2, Long.MAX_VALUE }, r.readLongs());
	}

	@Test
	public void readsPastTheEndGiveEmptyValues() throws IOException {
		UWAPSegment s = new UWAPSegment((byte) 95, (byte) 2);
		s.writeShort(1);
		UWAPSegment r = onWire(s);
		// a short half-read as an int: that read and every later one is empty
		assertEquals(0, r.readInt());
		assertEquals(0, r.readByte());
		assertEquals(0, r.readShort());
		assertEquals(0L, r.readLong());
		assertEquals("", r.readString());
		assertEquals(0, r.readBytes().length);
		assertEquals(0, r.readStrings().length);
		assertEquals(0, r.readLongs().length);
		// a block longer than the rest is empty and ends the segment
		s = new UWAPSegment((byte) 51, (byte) 35);
		// 100 is taken as the length of a byte block, but only four bytes follow, so the block
		// comes back empty and the rest of the segment is gone.
		s.writeInt(100);
		s.writeInt(5);
		r = onWire(s);
		assertEquals(0, r.readBytes().length);
		assertEquals(0, r.readInt());
	}

	@Test(expected = IOException.class)
	public void lengthShorterThanTheHeaderIsRefused() throws IOException {
		// The first four bytes give a length of 2, too short for the header that follows.
		UWAPSegment.read(new DataInputStream(new ByteArrayInputStream(new byte[] { 0, 0, 0, 2, 1, 1 })));
	}
}
