package com.talritia.loong.graphics.data;

/**
 * An area in view pixels: the bound of a widget, a clip.
 */
public class Rectangle {

	/**
	 * The fields are public and may be changed in place by whoever holds the object.
	 */
	public int x;
	public int y;
	public int width;
	public int height;

	public Rectangle(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
}
