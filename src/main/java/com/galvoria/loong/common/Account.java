package com.galvoria.loong.common;

/**
 * The logged-in account: the server chosen and the id the account centre gave.
 */
public class Account {
	public int serverId;

	/**
	 * Set from the player login reply 48/8, after the player is read.
	 */
	public int talritiaId;
}
