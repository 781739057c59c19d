package com.talritia.loong.ui.widget;

/**
 * Shows an image (its background image) and lets touches through.
 */
public class ImageViewer extends Widget {

	public ImageViewer(String id) {
		super(id);
		// This replaces the default style. The style must keep STYLE_IGNORE_EVENT for touches to
		// keep passing through.
		style = STYLE_IGNORE_EVENT;
	}
}
