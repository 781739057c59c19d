package com.galvoria.loong.net;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One network message. On the wire: int length of the rest, byte mainType, byte subType,
 * int dstId, payload. Strings are Java UTF; a byte block is an int length and the bytes; string
 * and long lists are a short count and the values. Reads never throw: past the end they give 0,
 * "" or an empty array.
 */
public class UWAPSegment {
	/** Bytes before the payload, counted in the length: mainType, subType, dstId. */
	private static final int HEAD = 6;

	public byte mainType;

	public byte subType;

	/** Addressee: 0 for the game server, CommonData.accountCenterId for the account centre. */
	public int dstId;

	private final ByteArrayOutputStream bos = new ByteArrayOutputStream();

	private final DataOutputStream dos = new DataOutputStream(bos);

	private DataInputStream dis;

	public UWAPSegment(byte mainType, byte subType) {
		this.mainType = mainType;
		this.subType = subType;
	}

	/** A received segment whose payload is read with the read methods. */
	public UWAPSegment(byte mainType, byte subType, int dstId, byte[] payload) {
		this(mainType, subType);
		this.dstId = dstId;
		// The payload is put in the write buffer because the read stream is built from that
		// buffer.
		bos.write(payload, 0, payload.length);
	}

	/** Reads one whole segment from the stream; EOFException when the peer has closed. */
	public static UWAPSegment read(DataInputStream in) throws IOException {
		int len = in.readInt();
		// Rejects lengths that cannot hold mainType, subType and dstId, including negative ones,
		// before allocating the payload array.
		if (len < HEAD) {
			throw new IOException("bad segment length " + len);
		}
		byte main = in.readByte();
		byte sub = in.readByte();
		int dst = in.readInt();
		// Length 14 leaves an 8-byte payload; the allocation follows the peer's length with no
		// upper bound.
		byte[] payload = new byte[len - HEAD];
		in.readFully(payload);
		return new UWAPSegment(main, sub, dst, payload);
	}

	/** The segment as it goes on the wire. */
	public byte[] toBytes() {
		byte[] payload = getPayload();
		// Capacity is the 4-byte length field plus HEAD plus the payload.
		ByteArrayOutputStream out = new ByteArrayOutputStream(payload.length + HEAD + 4);
		DataOutputStream o = new DataOutputStream(out);
		try {
			// The length counts the head and payload but not its own 4 bytes.
			o.writeInt(payload.length + HEAD);
			o.writeByte(mainType);
			o.writeByte(subType);
			o.writeInt(dstId);
			o.write(payload);
		} catch (IOException e) {
			// a byte array stream does not fail
		}
		return out.toByteArray();
	}

	public byte[] getPayload() {
		return bos.toByteArray();
	}

	private DataInputStream in() {
		// The read stream copies the buffer on the first read, so bytes written after that are
		// never seen by the read methods.
		if (dis == null) {
			dis = new DataInputStream(new ByteArrayInputStream(bos.toByteArray()));
		}
		return dis;
	}

	/** After a bad string or block: skips the rest, so every later read gives its empty value. */
	private void skipRest() {
		try {
			// Moves to the end, so every later read fails and returns its empty value.
			in().skip(in().available());
		} catch (IOException e) {
			// nothing left to skip
		}
	}

	public byte readByte() {
		try {
			return in().readByte();
		} catch (IOException e) {
			return 0;
		}
	}

	public short readShort() {
		try {
			return in().readShort();
		} catch (IOException e) {
			return 0;
		}
	}

	public int readInt() {
		try {
			return in().readInt();
		} catch (IOException e) {
			return 0;
		}
	}

	public long readLong() {
		try {
			return in().readLong();
		} catch (IOException e) {
			return 0;
		}
	}

	public String readString() {
		try {
			return in().readUTF();
		} catch (IOException e) {
			// A bad string leaves the position unknown, so the rest is dropped rather than
			// misread.
			skipRest();
			return "";
		}
	}

	public byte[] readBytes() {
		int len = readInt();
		try {
			// The length is checked against what is left, so a bad length cannot allocate a huge
			// array; it empties the rest instead.
			if (len < 0 || len > in().available()) {
				skipRest();
				return new byte[0];
			}
			byte[] b = new byte[len];
			in().readFully(b);
			return b;
		} catch (IOException e) {
			return new byte[0];
		}
	}

	public String[] readStrings() {
		// A negative count gives an empty array; a count past the data gives trailing "" entries.
		int n = Math.max(0, readShort());
		String[] s = new String[n];
		for (int i = 0; i < n; i++) {
			s[i] = readString();
		}
		return s;
	}

	public long[] readLongs() {
		// A negative count gives an empty array; a count past the data gives trailing 0 entries.
		int n = Math.max(0, readShort());
		long[] v = new long[n];
		for (int i = 0; i < n; i++) {
			v[i] = readLong();
		}
		return v;
	}

	public void writeByte(int v) throws IOException {
		dos.writeByte(v);
	}

	public void writeShort(int v) throws IOException {
		dos.writeShort(v);
	}

	public void writeInt(int v) throws IOException {
		dos.writeInt(v);
	}

	public void writeLong(long v) throws IOException {
		dos.writeLong(v);
	}

	/** A null string goes out as "". */
	public void writeString(String s) throws IOException {
		dos.writeUTF(s == null ? "" : s);
	}

	public void writeBytes(byte[] b) throws IOException {
		dos.writeInt(b.length);
		dos.write(b);
	}

	@Override
	public String toString() {
		// The size is the payload only, without the head.
		return mainType + "/" + subType + " (" + bos.size() + " bytes)";
	}
}
