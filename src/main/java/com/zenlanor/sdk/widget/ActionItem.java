package com.zenlanor.sdk.widget;

/** One entry of a popup menu: its title and icon. */
public class ActionItem {

	public final String title;
	public final int iconId;

	public ActionItem (String title, int iconId) {
		this.title = title;
		this.iconId = iconId;
	}
}
