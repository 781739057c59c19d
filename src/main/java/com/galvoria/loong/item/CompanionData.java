package com.galvoria.loong.item;

import com.galvoria.loong.image.ImageSet;
import com.talritia.loong.image.ImageManager;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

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
		icon = null;
	}

	/** The icon; null when the picture is missing. */
	public ImageSet getIcon() {
		if (icon == null) {
			Image img = ImageManager.getImage(iconName);
			icon = img == null ? null : new ImageSet(img);
		}
		return icon;
	}
}
