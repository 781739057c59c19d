/*
 * Every SdkDialog builds its frame in the constructor. It sets the dialog_frame layout with the
 * login_dialog style, looks up the title and both buttons, then adds the subclass's view into
 * dialog_content. Both buttons' clicks come to onClick. The paired setters setDialogTitle,
 * setButtonText and setButtonClickListener only forward to setTitleText, setConfirmText and
 * setConfirmListener.
 */
package com.zenlanor.sdk.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zenlanor.sdk.base.WorkerDialog;
import com.zenlanor.sdk.util.ResIds.IdRes;
import com.zenlanor.sdk.util.ResIds.LayoutRes;
import com.zenlanor.sdk.util.ResIds.StyleRes;

/**
 * The SDK's dialog frame: a title, the subclass's content (createView) and confirm/cancel
 * buttons. Confirm runs its listener (without one it closes the dialog); cancel closes it.
 */
public abstract class SdkDialog extends WorkerDialog implements View.OnClickListener {

	private TextView titleText;
	private Button confirmButton;
	private Button cancelButton;
	private View.OnClickListener confirmListener;

	/**
	 * createView() runs inside this constructor, before a subclass's own field initializers and
	 * constructor body, so it can't rely on them.
	 */
	public SdkDialog(Activity activity) {
		super(activity, StyleRes.login_dialog);
		// Must come before the lookups below, which search this layout.
		setContentView(LayoutRes.dialog_frame);
		titleText = (TextView) findViewById(IdRes.dialog_title);
		confirmButton = (Button) findViewById(IdRes.dialog_confirm);
		cancelButton = (Button) findViewById(IdRes.dialog_cancel);
		((ViewGroup) findViewById(IdRes.dialog_content)).addView(createView());
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	/** The dialog's content, made once by the constructor. */
	protected abstract View createView();

	@Override
	public void onClick(View v) {
		if (v == confirmButton) {
			if (confirmListener != null) {
				// With a listener set, confirm leaves the dialog open; the listener must call
				// dismiss() itself if the dialog should close.
				confirmListener.onClick(v);
			} else {
				dismiss();
			}
		} else if (v == cancelButton) {
			dismiss();
		}
	}

	public void setTitleText(String title) {
		titleText.setText(title);
	}

	public void setDialogTitle(String title) {
		setTitleText(title);
	}

	public void setConfirmText(String text) {
		confirmButton.setText(text);
	}

	public void setButtonText(String text) {
		setConfirmText(text);
	}

	public void setConfirmListener(View.OnClickListener listener) {
		confirmListener = listener;
	}

	public void setButtonClickListener(View.OnClickListener listener) {
		setConfirmListener(listener);
	}

	public void showConfirmButton(boolean show) {
		// GONE rather than INVISIBLE, so a hidden button gives up its room in the frame.
		confirmButton.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void showCancelButton(boolean show) {
		cancelButton.setVisibility(show ? View.VISIBLE : View.GONE);
	}
}
