package com.talritia.loong.ui.widget;

/**
 * A text, wrapped to its bound and placed by the style flags.
 */
public class Label extends Widget {

	/**
	 * The id is empty, and the text is the title; a null title gives an empty one.
	 */
	public Label(String title) {
		super("");
		setTitle(title);
	}
}
