package com.talritia.loong.ui.frm.data;

import com.galvoria.loong.item.GameItem;

/**
 * An item of the CMCC-MM shop: the item, its pay code ("alipay" for Alipay), price and how many
 * units one purchase orders.
 */
public class CmccStoreItem {
	private GameItem item;

	/**
	 * Empty until set.
	 */
	private String consumeCode = "";

	private int price;

	/**
	 * One unit per purchase by default; the setter stores whatever count it is given.
	 */
	private int orderCount = 1;

	public GameItem getItem() {
		return item;
	}

	public void setItem(GameItem item) {
		this.item = item;
	}

	public String getConsumeCode() {
		return consumeCode;
	}

	public void setConsumeCode(String code) {
		this.consumeCode = code;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public int getOrderCount() {
		return orderCount;
	}

	public void setOrderCount(int count) {
		this.orderCount = count;
	}
}
