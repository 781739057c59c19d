package com.zenlanor.sdk.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import java.util.ArrayList;

/**
 * A popup shown by an anchor view. show(anchor) takes these steps in order: populateActionItems,
 * onMeasureAndLayout (which places it with setWidgetSpecs/setWidgetSpecsX), showArrow,
 * prepareAnimationStyle, then shows it and calls onShow; closing it calls onDismiss.
 */
public abstract class AbsPopupWindow extends PopupWindow {

	private final ArrayList<ActionItem> actionItems = new ArrayList<ActionItem>();
	private int x;
	private int y;

	public AbsPopupWindow(Context context) {
		super(context);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		// Without a background drawable, older Android versions do not dismiss the popup on an
		// outside touch or Back.
		setBackgroundDrawable(new ColorDrawable(0));
		// This takes the platform listener, so onDismiss runs on every close. A later
		// setOnDismissListener call replaces it, and onDismiss is then skipped.
		super.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				AbsPopupWindow.this.onDismiss();
			}
		});
	}

	public void show(View anchor) {
		// Items are rebuilt on each show, so a second show does not keep the previous list.
		actionItems.clear();
		populateActionItems(actionItems);
		int[] loc = new int[2];
		anchor.getLocationOnScreen(loc);
		Rect anchorRect = new Rect(loc[0], loc[1], loc[0] + anchor.getWidth(), loc[1] + anchor.getHeight());
		View content = getContentView();
		// Measured first so that onMeasureAndLayout and setWidgetSpecs(y, true) can read
		// getMeasuredHeight.
		content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		onMeasureAndLayout(anchorRect, content);
		showArrow();
		prepareAnimationStyle();
		// x and y are screen coordinates. If onMeasureAndLayout sets neither, they stay 0 on the
		// first show and keep the last show's values after that.
		showAtLocation(anchor, Gravity.LEFT | Gravity.TOP, x, y);
		onShow();
	}

	/** The popup's top at y, or with above its bottom at y. */
	protected void setWidgetSpecs(int y, boolean above) {
		// With an anchor top of 300 and content 120 high, above gives y = 180, so the popup's
		// bottom touches the anchor.
		this.y = above ? y - getContentView().getMeasuredHeight() : y;
	}

	/** The popup's left at x. */
	protected void setWidgetSpecsX(int x) {
		this.x = x;
	}

	protected abstract void populateActionItems(ArrayList<ActionItem> actionItems);

	protected abstract void onMeasureAndLayout(Rect anchorRect, View contentView);

	protected abstract void showArrow();

	protected abstract void prepareAnimationStyle();

	protected abstract void onShow();

	protected abstract void onDismiss();
}
