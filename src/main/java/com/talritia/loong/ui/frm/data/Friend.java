package com.talritia.loong.ui.frm.data;

import android.util.Log;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A player in one of the friend lists.
 */
public class Friend {
	private int id;

	private String name = "";

	private boolean online;

	/** Reads int id, string name, int level, byte online (1 online); a short record keeps what was read. */
	public Friend(DataInputStream dis) {
		// Each read advances the caller's stream. On a short record, name stays "" and online
		// stays false unless they were reached.
		try {
			id = dis.readInt();
			name = dis.readUTF();
			// Still read, so that the online byte after it is taken from the right place.
			dis.readInt(); // level: no window shows it
			online = dis.readByte() == 1;
		} catch (IOException e) {
			Log.w("Friend", "short friend data", e);
		}
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public boolean isOnline() {
		return online;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}
}
