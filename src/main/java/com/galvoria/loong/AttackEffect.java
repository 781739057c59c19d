package com.galvoria.loong;

import com.galvoria.loong.common.Tool;
import com.galvoria.loong.common.data.Pet;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * One timed show of a battle film on a unit or the screen; die turns true when its time is up and
 * the film then drops it. Types: 0 crit shout, 2 block text, 3 dodge text, 5 damage number, 6 hit
 * shake, 7 block push, 8 dodge step, 9 crit burst, 10 screen shake, 11 skill name banner, 12 hit
 * flash, 13 tiny screen shake, 14 block shield, 15 property up, 16 property down.
 */
public class AttackEffect {
	/** Milliseconds each type lasts, by type. */
	private static final int[] DURATION = { 800, 0, 800, 800, 0, 1000, 300, 300, 400, 500, 400, 1000, 200, 200, 400,
			900, 900 };

	/**
	 * Set once the type's time is up and never cleared; the film drops the effect after that.
	 */
	public boolean die;

	public int type;

	private BattleFilm film;

	private Pet pet;

	private String text;

	private int data;

	private boolean crit;

	/**
	 * Milliseconds shown so far, grown by World.lastRunTime on each cycle.
	 */
	private int time;

	public AttackEffect(int type) {
		this.type = type;
	}

	public AttackEffect(Pet pet, int type) {
		this(type);
		this.pet = pet;
	}

	/** A property change: data is the id of the property raised (15) or lowered (16). */
	public AttackEffect(Pet pet, int type, byte data) {
		this(pet, type);
		this.data = data;
	}

	/** The damage number: negative damage is a loss, positive a gain. */
	public AttackEffect(Pet pet, int type, int damage, boolean crit) {
		this(pet, type);
		this.data = damage;
		this.crit = crit;
	}

	/** The skill name banner; the film waits (hasSplash) until it is gone. */
	public AttackEffect(BattleFilm film, Pet pet, int type, String text) {
		this(pet, type);
		this.film = film;
		this.text = text;
	}

	public void cycle() {
		time += World.lastRunTime;
		if (pet != null) {
			if (type == 6) {
				// The unit swaps between 4 and -4 pixels every 50 ms. At time 120, 120 / 50 = 2 is
				// even, so the offset is 4.
				pet.offsetX = (time / 50) % 2 == 0 ? 4 : -4;
			} else if (type == 7 || type == 8) {
				// pushed (block) or stepping (dodge) away from the side the unit faces, then back
				int away = type == 7 ? 8 : 30;
				int half = DURATION[type] / 2;
				// Out to away by half time, then back to 0. For type 8 (400 ms, half 200, away
				// 30), time 100 and time 300 both give 15. Math.max keeps d at 0 once time passes
				// the duration.
				int d = away * (time < half ? time : Math.max(0, DURATION[type] - time)) / half;
				pet.offsetX = pet.getFaceto() == 1 ? -d : d;
			}
		}
		// Types 1 and 4 last 0 ms, so they die on their first cycle.
		if (time >= DURATION[type]) {
			die = true;
			// The moving types give the unit its offset back, so it stands where it did before.
			if (pet != null && (type == 6 || type == 7 || type == 8)) {
				pet.offsetX = 0;
			}
			if (type == 11 && film != null) {
				// Ends the film's wait on the banner.
				film.hasSplash = false;
			}
		}
	}

	public void draw(Graphics g) {
		if (die) {
			return;
		}
		if (type == 11) {
			g.setFont(Font.getFontWithSize(30));
			Tool.draw3DString(g, text, World.viewWidth / 2, World.viewHeight / 5, 0xffcc00, 0x800000,
					Graphics.HCENTER | Graphics.TOP);
			return;
		}
		if (pet == null) {
			return;
		}
		int x = (int) pet.pixelX + pet.offsetX;
		int foot = (int) pet.pixelY;
		int head = foot - pet.cartoonPlayer.getHeight();
		// texts rise up to 40 pixels over their time
		int rise = 40 * Math.min(time, DURATION[type]) / Math.max(1, DURATION[type]);
		switch (type) {
		case 0:
			text(g, "暴击!", x, head - 20 - rise, 0xff4000, 26);
			break;
		case 2:
			text(g, "格挡", x, head - rise, 0x40c0ff, 22);
			break;
		case 3:
			text(g, "闪避", x, head - rise, 0xffffff, 22);
			break;
		case 5:
			// Only gains get a "+". Zero and losses print as they are and show red.
			String s = data > 0 ? "+" + data : String.valueOf(data);
			text(g, s, x, (head + foot) / 2 - rise, data > 0 ? 0x00ff00 : 0xff2020, crit ? 32 : 24);
			break;
		case 9:
			// The burst grows one font size per 20 ms: 50 at 200 ms, 65 at 500 ms.
			text(g, "爆", x, (head + foot) / 2, 0xffff00, 40 + time / 20);
			break;
		case 12:
			g.setColor(0xff0000);
			g.setAlphaValue(96);
			g.fillRect(x - 30, head, 60, foot - head);
			// Alpha goes back to opaque so later drawing is not tinted.
			g.setAlphaValue(255);
			break;
		case 14:
			g.setColor(0x40c0ff);
			// The shield stands on the side the unit faces.
			int sx = pet.getFaceto() == 1 ? x + 30 : x - 36;
			g.fillRect(sx, head + 10, 6, foot - head - 10);
			break;
		case 15:
			text(g, "属性" + data + "↑", x, head - 40 - rise, 0x00ff00, 20);
			break;
		case 16:
			text(g, "属性" + data + "↓", x, head - 40 - rise, 0xff4040, 20);
			break;
		default:
			// 6, 7, 8 move the unit itself; 10 and 13 shake the screen through the film's return
			break;
		}
	}

	private static void text(Graphics g, String s, int x, int y, int color, int size) {
		g.setFont(Font.getFontWithSize(size));
		Tool.draw3DString(g, s, x, y, color, 0, Graphics.HCENTER | Graphics.BOTTOM);
	}
}
