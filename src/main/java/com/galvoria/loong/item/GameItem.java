package com.galvoria.loong.item;

import com.galvoria.loong.image.ImageSet;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * An item: in the bag, in a shop or as a prize.
 */
public class GameItem {
	/** This one item (stack). */
	public int id;

	/** The kind of item. */
	public int baseId;

	public String name = "";

	/** Image name of the icon (ImageManager). */
	public String iconName = "";

	public byte quality;

	public int count;

	public String desc = "";

	private ImageSet icon;

	/** Reads int id, int baseId, string name, string icon, byte quality, int count, string desc. */
	public void load(DataInputStream dis) throws IOException {
		id = dis.readInt();
		baseId = dis.readInt();
		name = dis.readUTF();
		iconName = dis.readUTF();
		quality = dis.readByte();
		count = dis.readInt();
		desc = dis.readUTF();
		// Dropped so the next getIcon looks up the newly read iconName, not the previous one.
		icon = null;
	}

	/** The icon; null when the picture is missing. */
	public ImageSet getIcon() {
		// A missing picture leaves icon null, so every call looks it up again.
		if (icon == null)
			icon = ImageSet.load(iconName);
		return icon;
	}
}
