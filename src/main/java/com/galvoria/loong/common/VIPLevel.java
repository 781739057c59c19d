package com.galvoria.loong.common;

/**
 * One VIP level: the total charge that reaches it.
 */
public class VIPLevel {
	public int level;

	/**
	 * The least totalCharge at which this level is reached.
	 */
	public int min;

	public VIPLevel(int level, int min) {
		this.level = level;
		this.min = min;
	}
}
