package com.talritia.loong.graphics.sprite;

import com.talritia.loong.image.ImageManager;

import javax.microedition.lcdui.Image;

/**
 * The picture a sprite shows.
 */
public class JGSpriteFrame {

	private final Image image;

	private JGSpriteFrame(Image image) {
		this.image = image;
	}

	/** The frame of image imageName (ImageManager). */
	public static JGSpriteFrame create(String imageName) {
		// The picture is fetched once, here. If it is null, the sprite draws nothing.
		return new JGSpriteFrame(ImageManager.getImage(imageName));
	}

	public Image getImage() {
		return image;
	}
}
