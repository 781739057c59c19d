package com.galvoria.loong.common.data;

import com.galvoria.loong.common.Tool;
import com.galvoria.loong.image.CartoonPlayer;

import java.util.HashMap;
import java.util.Map;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A unit of a battle: where it stands, where it came from, which way it faces, its attributes
 * (31 HP, 33 MP) and the animation that shows it.
 */
public class Pet {
	public static final byte ATTR_HP = 31;

	public static final byte ATTR_MP = 33;

	/** How far in front of a unit an attacker stops, in pixels. */
	private static final int FACE_DISTANCE = 60;

	public int pointId;

	public String name;

	public float pixelX;

	public float pixelY;

	/** The point the unit goes back to after a move. */
	public short backX;

	public short backY;

	public CartoonPlayer cartoonPlayer;

	/** Full HP, from the fight reply; the HP bar is drawn against it. */
	public int maxHp;

	/** A stun put by Battle.putStun: above 0 the unit is drawn stunned. */
	public int stun;

	/** Offset of the figure while a hit, block or dodge shakes it. */
	public int offsetX;

	/** 1 faces right, 0 faces left; added to the left animation index it gives the right one. */
	private int faceto;

	private final Map<Byte, Integer> attributes = new HashMap<Byte, Integer>();

	public Pet(int pointId, String name, int x, int y, int faceto, CartoonPlayer cartoonPlayer) {
		this.pointId = pointId;
		this.name = name;
		this.pixelX = x;
		this.pixelY = y;
		this.faceto = faceto;
		this.cartoonPlayer = cartoonPlayer;
		// The start point is also the first point to come back to.
		savePosition();
	}

	/** Keeps the present position as the point to come back to. */
	public void savePosition() {
		backX = (short) pixelX;
		backY = (short) pixelY;
	}

	/** Where an attacker stands to hit this unit: in front of it, on the side it faces. */
	public int[] getFacePoint() {
		// A unit at x 300 facing right is hit from 360; facing left, from 240.
		return new int[] { (int) pixelX + (faceto == 1 ? FACE_DISTANCE : -FACE_DISTANCE), (int) pixelY };
	}

	public int getFaceto() {
		return faceto;
	}

	/**
	 * Moves at most distance pixels straight towards x, y; true once it stands there. With turn
	 * the unit faces where it goes, else it keeps its facing (it backs off facing the enemy).
	 */
	public boolean moveTo(int x, int y, int distance, boolean turn) {
		float dx = x - pixelX;
		float dy = y - pixelY;
		// A purely vertical move (dx 0) keeps the facing.
		if (turn && dx != 0) {
			faceto = dx > 0 ? 1 : 0;
		}
		double len = Math.sqrt(dx * dx + dy * dy);
		// Within one step it lands exactly on the target, so it never overshoots, and a zero len
		// is never divided by.
		if (len <= distance) {
			pixelX = x;
			pixelY = y;
			return true;
		}
		// From 0,0 towards 30,40 with distance 10: len is 50, so it moves by 6, 8.
		pixelX += dx * distance / len;
		pixelY += dy * distance / len;
		return false;
	}

	public void setAttribute(byte attr, int value) {
		attributes.put(attr, value);
	}

	/** 0 for an attribute never set. */
	public int getAttribute(byte attr) {
		Integer v = attributes.get(attr);
		return v == null ? 0 : v;
	}

	/** Draws the figure at its feet point moved by dx, dy, its name, HP bar and stun mark. */
	public void draw(Graphics g, int dx, int dy) {
		int x = (int) pixelX + offsetX + dx;
		int y = (int) pixelY + dy;
		cartoonPlayer.draw(g, x, y);
		int top = y - cartoonPlayer.getHeight();
		// The name is drawn 14 pixels above the picture's top and the bar 10 above it, 60 pixels
		// wide and centred on x.
		g.setFont(Font.getFontWithSize(16));
		Tool.draw3DString(g, name, x, top - 14, 0xffffff, 0, Graphics.HCENTER | Graphics.BOTTOM);
		g.setColor(0x400000);
		g.fillRect(x - 30, top - 10, 60, 6);
		// A negative HP draws an empty bar.
		int hp = Math.max(0, getAttribute(ATTR_HP));
		// Without maxHp no fill is drawn, which keeps the division off zero. HP above maxHp fills
		// 60 pixels at most; 50 of 200 fills 15. The long keeps 60 * hp from overflowing.
		if (maxHp > 0) {
			g.setColor(0xff2020);
			g.fillRect(x - 30, top - 10, (int) (60L * Math.min(hp, maxHp) / maxHp), 6);
		}
		if (stun > 0) {
			Tool.draw3DString(g, "眩晕", x, top + 4, 0xffff00, 0, Graphics.HCENTER | Graphics.TOP);
		}
	}
}
