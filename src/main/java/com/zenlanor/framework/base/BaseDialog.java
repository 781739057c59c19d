package com.zenlanor.framework.base;

import android.app.Activity;
import android.app.Dialog;

/** A dialog owned by an Activity and drawn with the given theme. */
public class BaseDialog extends Dialog {

	public BaseDialog(Activity context, int theme) {
		super(context, theme);
		// This makes getOwnerActivity return the activity the dialog was made with.
		setOwnerActivity(context);
	}
}
