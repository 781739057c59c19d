package com.galvoria.loong;

import com.galvoria.loong.common.CommonComponent;
import com.galvoria.loong.common.Utilities;
import com.galvoria.loong.common.data.Pet;
import com.galvoria.loong.image.CartoonPlayer;
import com.galvoria.loong.net.UWAPSegment;
import com.talritia.loong.gamefunction.GameFunction;
import com.talritia.loong.gamefunction.HomeFunction;
import com.talritia.loong.ui.MessageDialogue;
import com.talritia.loong.ui.MsgButtonHandler;
import com.talritia.loongtjsb.R;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 战斗（功能 2）：the boss fight's battle. The fight reply (95/17) gives the units and the films;
 * the films play one after another over the units, then the result shows and the boss activity
 * is asked for again, which brings the player back to the boss function.
 */
public class Battle extends GameFunction {
	/** Point ids below this stand on the left and face right; the others stand on the right. */
	private static final int RIGHT_SIDE = 10;

	/**
	 * Keyed by point id. It is static so film parsing can look units up through
	 * finBattleUnitByPointId.
	 */
	private static final Hashtable<Integer, Pet> units = new Hashtable<Integer, Pet>();

	/**
	 * Kept in play order.
	 */
	private static final Vector<BattleFilm> films = new Vector<BattleFilm>();

	/** True once the fight reply has come. */
	private static boolean loaded;

	private static boolean win;

	private static long totalDamage;

	private Image imgBg;

	private BattleFilm film;

	/**
	 * Index of the next film to start.
	 */
	private int filmIndex;

	/**
	 * Counts on across films; paint uses its parity for the tiny shakes.
	 */
	private int frame;

	/**
	 * The current film's last return, read by paint.
	 */
	private int shake;

	/**
	 * Once true, cycle does nothing, so the result dialog is pushed only once.
	 */
	private boolean resultShown;

	public Battle(int functionId) {
		super(functionId);
	}

	public static Pet finBattleUnitByPointId(int pointId) {
		return units.get(pointId);
	}

	/** Records a stun on the unit (0 takes it off); the unit draws it. */
	public static void putStun(Pet pet, int state) {
		if (pet != null) {
			pet.stun = state;
		}
	}

	/**
	 * The fight reply 95/17: short n + n unit blocks (byte point id, UTF name, byte sex, int job,
	 * int figure id, -1 for a player's figure by sex and job, int HP, int max HP, int MP), short m +
	 * m films (BattleFilm.parseBattleFilm), byte result (1 won), long damage done to the boss. The
	 * units come first because parsing a film looks its units up.
	 */
	public static void load(UWAPSegment segment) {
		// A new fight reply replaces the last one whole.
		units.clear();
		films.clear();
		short n = segment.readShort();
		for (int i = 0; i < n; i++) {
			Pet pet = loadUnit(segment.readBytes());
			// A unit block that fails to read is skipped, and the later ones still load.
			if (pet != null) {
				units.put(pet.pointId, pet);
			}
		}
		short m = segment.readShort();
		for (int i = 0; i < m; i++) {
			films.addElement(BattleFilm.parseBattleFilm(segment.readBytes()));
		}
		win = segment.readByte() == 1;
		totalDamage = segment.readLong();
		loaded = true;
	}

	private static Pet loadUnit(byte[] data) {
		DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
		try {
			int point = dis.readByte();
			String name = dis.readUTF();
			byte sex = dis.readByte();
			int job = dis.readInt();
			int figure = dis.readInt();
			int hp = dis.readInt();
			int maxHp = dis.readInt();
			int mp = dis.readInt();
			// three rows a column, each row a little further back; column 0 is the front, nearest
			// the middle of the screen
			int side = point < RIGHT_SIDE ? 0 : 1;
			// Worked on an 800x480 view. Point 14 is side 1, slot 4, so column 1, row 1: back =
			// 110 + 40 = 150, x = 620, y = 370. Point 2 is side 0, column 0, row 2: back = 80, x =
			// 250, y = 440.
			int slot = point % RIGHT_SIDE;
			int back = getX(110) * (slot / 3) + getX(40) * (slot % 3);
			int x = side == 0 ? getX(330) - back : getX(470) + back;
			int y = getY(300 + 70 * (slot % 3));
			int faceto = side == 0 ? 1 : 0;
			CartoonPlayer cp = CartoonPlayer.create(sex, job, figure);
			// Relies on the right-facing animation coming one index after the left-facing one.
			cp.setAnimateIndex(BattleFilm.ANIM_LEFT_WAIT_ATTACK + faceto);
			Pet pet = new Pet(point, name, x, y, faceto, cp);
			pet.setAttribute(Pet.ATTR_HP, hp);
			pet.maxHp = maxHp;
			pet.setAttribute(Pet.ATTR_MP, mp);
			return pet;
		} catch (IOException e) {
			// A short or broken block gives null, which load skips.
			return null;
		}
	}

	@Override
	public boolean isPrepared() {
		// Nothing is loaded in advance; cycle waits for the reply through loaded.
		return true;
	}

	@Override
	public void init() {
		try {
			// On failure imgBg stays null and paint shows only black behind the units.
			imgBg = Image.createFullScreenImage(LoongActivity.instance, R.drawable.boss_bg);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Each init starts from the first film.
		film = null;
		filmIndex = 0;
		frame = 0;
		shake = 0;
		resultShown = false;
	}

	@Override
	public void cycle() {
		// Nothing moves before the reply, and nothing after the result.
		if (!loaded || resultShown) {
			return;
		}
		for (Pet p : units.values()) {
			p.cartoonPlayer.cycle();
		}
		if (film == null) {
			if (filmIndex >= films.size()) {
				showResult();
				return;
			}
			film = films.elementAt(filmIndex++);
			film.start();
		}
		// The return is kept for paint, which shakes the screen by it.
		shake = film.cycle(frame++);
		if (film.isFrameOver()) {
			// units left without HP fall and stay down
			for (Pet p : units.values()) {
				int anim = p.cartoonPlayer.getAnimateIndex();
				// Units already on a die animation are left alone, so it is not restarted after
				// every film.
				if (p.getAttribute(Pet.ATTR_HP) <= 0 && anim != BattleFilm.ANIM_LEFT_DIE && anim != BattleFilm.ANIM_RIGHT_DIE) {
					p.cartoonPlayer.setAnimateIndex(BattleFilm.ANIM_LEFT_DIE + p.getFaceto());
					p.cartoonPlayer.setFrameIndex(0);
					p.cartoonPlayer.loop = false;
				}
			}
			film = null;
			// The screen stops shaking between films.
			shake = BattleFilm.RETURN_NORMAL;
		}
	}

	/** The result dialog; its button asks for the boss activity again. */
	private void showResult() {
		resultShown = true;
		MessageDialogue dia = new MessageDialogue("", (win ? "战斗胜利！" : "战斗结束") + "\n本次造成伤害：" + totalDamage, true,
				MessageDialogue.MSG_BUTTON_OK, null);
		dia.adjustPosition();
		dia.setButtonHandler(new MsgButtonHandler() {
			@Override
			public void buttonPressed(int button) {
				// The boss reply then arrives while Battle is current, so the boss shows the
				// animated damage bar.
				Utilities.sendRequest((byte) 95, HomeFunction.REQ_BOSS_OPEN);
			}
		});
		CommonComponent.getUIPanel().pushMessageDialog(dia);
	}

	@Override
	public void paint(Graphics g) {
		// a full shake moves the picture a few pixels every way, a tiny one only sideways
		int dx = 0;
		int dy = 0;
		if (shake == BattleFilm.RETURN_VIBRATESCREEN) {
			dx = Utilities.random(-6, 6);
			dy = Utilities.random(-6, 6);
		} else if (shake == BattleFilm.RETURN_VIBRATESCREEN_TINY_LEFTTORIGHT) {
			dx = frame % 2 == 0 ? 3 : 0;
		} else if (shake == BattleFilm.RETURN_VIBRATESCREEN_TINY_RIGHTTOLEFT) {
			dx = frame % 2 == 0 ? -3 : 0;
		}
		// The whole view is cleared first, so the shaken background leaves no old pixels at its
		// edges.
		g.setClip(0, 0, World.viewWidth, World.viewHeight);
		g.setColor(0);
		g.fillRect(0, 0, World.viewWidth, World.viewHeight);
		if (imgBg != null) {
			g.drawImage(imgBg, (World.viewWidth >> 1) + dx, (World.viewHeight >> 1) + dy, Graphics.HCENTER | Graphics.VCENTER);
		}
		// Units go first so the film's effects lie over them.
		for (Pet p : units.values()) {
			p.draw(g, dx, dy);
		}
		if (film != null) {
			film.paint(g);
		}
	}

	@Override
	public void reset() {
		// Only the running film is dropped; filmIndex stays, so the next cycle starts the film
		// after it.
		film = null;
	}

	/** The battle is over: its units and films go. */
	@Override
	public void release() {
		units.clear();
		films.clear();
		// Static state is cleared, so a later Battle waits for a new fight reply.
		loaded = false;
		imgBg = null;
	}

	private static int getX(int x) {
		// Each axis scales on its own, unlike ResolutionHelper. For example, 330 on a 1600-wide
		// view gives 660.
		return (int) (World.viewWidth * 1.0f * x / 800);
	}

	private static int getY(int y) {
		return (int) (World.viewHeight * 1.0f * y / 480);
	}
}
