/*
 * Passed whole as a Serializable intent extra by SdkConfig.invokePayActivity under EXTRA_PAY_INFO.
 * PayTask then reads it field by field and sends the fields as orderid, money, serverid, gamerole,
 * ext1 and ext2.
 */
package com.zenlanor.sdk.api;

import java.io.Serializable;

/** A game order to pay: the game's order id, the money in yuan, the game server and role. */
public class PayInfo implements Serializable {

	/**
	 * A fixed version, so the copy read back from the intent matches this class.
	 */
	private static final long serialVersionUID = 1L;

	private String orderId;
	private int money;
	private int serverId;
	private String gameRole;
	/**
	 * Free fields for the game; PayTask sends an unset one as an empty string.
	 */
	private String ext1;
	private String ext2;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public int getServerId() {
		return serverId;
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}

	public String getGameRole() {
		return gameRole;
	}

	public void setGameRole(String gameRole) {
		this.gameRole = gameRole;
	}

	public String getExt1() {
		return ext1;
	}

	public void setExt1(String ext1) {
		this.ext1 = ext1;
	}

	public String getExt2() {
		return ext2;
	}

	public void setExt2(String ext2) {
		this.ext2 = ext2;
	}
}
