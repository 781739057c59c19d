package com.galvoria.loong.item;

import android.util.Log;

import com.galvoria.loong.image.ImageSet;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * A fate (命格): a collectable that is exchanged in the fortune shop and kept in the fate bag.
 */
public class Fate {
	/** This one fate. */
	public int id;

	/** The kind of fate, used to exchange one. */
	public int baseId;

	public String name = "";

	public byte quality;

	public int level;

	public String desc = "";

	/** The icon; null when the picture is missing. */
	public ImageSet icon;

	/** Reads int id, int baseId, string name, string icon, byte quality, int level, string desc. */
	public void load(DataInputStream dis) throws IOException {
		id = dis.readInt();
		baseId = dis.readInt();
		name = dis.readUTF();
		String iconName = dis.readUTF();
		quality = dis.readByte();
		level = dis.readInt();
		desc = dis.readUTF();
		// Looked up during load, whereas GameItem and CompanionData wait until the icon is first
		// asked for.
		icon = ImageSet.load(iconName);
	}

	/** The same from a byte block; a short block leaves the fields read so far. */
	public void load(byte[] data) {
		// A short block is logged, not thrown; fields before the break hold new values and the
		// rest keep their old ones.
		try {
			load(new DataInputStream(new ByteArrayInputStream(data)));
		} catch (IOException e) {
			Log.w("Fate", "short fate data", e);
		}
	}
}
