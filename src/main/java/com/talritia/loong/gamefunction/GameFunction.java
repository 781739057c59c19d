package com.talritia.loong.gamefunction;

import java.util.HashMap;
import java.util.Map;

import javax.microedition.lcdui.Graphics;

/**
 * 游戏功能（画面）的基类。每个功能按 id 登记；切换总是经过唯一的载入功能（LoadingFunction）。
 */
public abstract class GameFunction {

	/** The battle that the boss fight switches to. */
	public static final int FUNCTION_BATTLE = 2;

	public static final int FUNCTION_LOADING = 90;

	public static final int FUNCTION_LOGO = 91;

	public static final int FUNCTION_RELOGIN = 92;

	public static final int FUNCTION_BOSS = 95;

	public static final int FUNCTION_HOME = 99;

	/** Functions by id; a new function with the same id replaces the old one. */
	private static final Map<Integer, GameFunction> functions = new HashMap<Integer, GameFunction>();

	private static GameFunction currFunction;

	public GameFunction(int id) {
		// Registration happens in the constructor, so building a function is enough to make it
		// reachable by id.
		functions.put(id, this);
	}

	/** Forgets every function, before a new activity registers its own. */
	public static void clearFunctions() {
		functions.clear();
		// The current function is dropped too, so the next switch starts from null.
		currFunction = null;
	}

	/**
	 * Switches through the loading screen: the current function fades out, the target is
	 * initialised on the loader thread and then fades in and becomes current.
	 */
	public static void switchToFunction(int functionId) {
		// An unregistered id gives a null target, which is handed on to the loading screen as is.
		GameFunction to = functions.get(functionId);
		// A LoadingFunction must be registered under FUNCTION_LOADING before any switch.
		LoadingFunction loading = (LoadingFunction) functions.get(FUNCTION_LOADING);
		GameFunction from = currFunction;
		if (from == loading) {
			// switched again while loading: the function being loaded is the one left
			from = loading.getToFunction();
		}
		// The loading screen is initialised again on every switch, including a switch made during
		// loading.
		loading.init();
		loading.switchTo(from, to);
		// The loading screen becomes current at once; the target becomes current only after it has
		// loaded.
		currFunction = loading;
	}

	public static GameFunction getCurrentFunction() {
		return currFunction;
	}

	public static void setCurrGameFunction(GameFunction f) {
		currFunction = f;
	}

	public static HomeFunction getHome() {
		return (HomeFunction) functions.get(FUNCTION_HOME);
	}

	public static LogoFunction getLogo() {
		return (LogoFunction) functions.get(FUNCTION_LOGO);
	}

	public static BossFunction getBossFunction() {
		return (BossFunction) functions.get(FUNCTION_BOSS);
	}

	/** True once the function can be shown (the loading screen waits for it). */
	public abstract boolean isPrepared();

	/** Loads what the function needs; runs on the loader thread. */
	public abstract void init();

	/** One frame of logic. */
	public abstract void cycle();

	public abstract void paint(Graphics g);

	public abstract void reset();

	/** Frees what init loaded. */
	public abstract void release();

	/** Called when the loading screen starts switching to this function. */
	public void prepare() {
	}

	/** Called once when the function has become current. */
	public void opened() {
	}

	/** Asked on Back when nothing else is open: true lets the game close. */
	public boolean responseExit() {
		return true;
	}

	/**
	 * A touch that no dialog or container took, in design coordinates (MotionEvent actions).
	 */
	public void touch(int action, int x, int y) {
	}
}
