package com.galvoria.loong.item;

import com.galvoria.loong.image.ImageSet;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A companion (伙伴) who fights beside the player.
 */
public class CompanionData {
	public int id;

	public String name = "";

	/** Image name of the icon (ImageManager). */
	public String iconName = "";

	public byte quality;

	public int level;

	public String desc = "";

	private ImageSet icon;

	/** Reads int id, string name, string icon, byte quality, int level, string desc. */
	public void load(DataInputStream dis) throws IOException {
		id = dis.readInt();
		name = dis.readUTF();
		iconName = dis.readUTF();
		quality = dis.readByte();
		level = dis.readInt();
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
