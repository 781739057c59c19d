/*
 * Dialog base that gives subclasses a Handler for messages back to the thread that built the
 * dialog. sendMessage and its variants queue a Message, and DialogHandler delivers it to
 * onMessage. Pending messages are dropped once the dialog leaves its window.
 */
package com.zenlanor.sdk.base;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;

import com.zenlanor.framework.base.BaseDialog;

import java.lang.ref.WeakReference;

public class HandlerDialog extends BaseDialog {

	/**
	 * Built with no Looper argument, so it runs on the constructing thread's Looper, normally the
	 * main thread.
	 */
	private Handler handler = new DialogHandler(this);
	protected Activity activity;

	public HandlerDialog(Activity context, int theme) {
		super(context, theme);
		this.activity = context;
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		handler.removeCallbacksAndMessages(null);
	}

	public void onMessage(Message msg) {
	}

	public void onWorkerMessage(Message msg) {
	}

	protected void sendMessage(Message msg) {
		handler.sendMessage(msg);
	}

	protected void sendEmptyMessage(int what) {
		handler.sendEmptyMessage(what);
	}

	protected void sendEmptyMessageDelayed(int what, long delayMillis) {
		handler.sendEmptyMessageDelayed(what, delayMillis);
	}

	protected Message obtainMessage() {
		return handler.obtainMessage();
	}

	/**
	 * 自动隐藏键盘
	 */
	protected void hideKeyboard() {
		InputMethodManager inputMethodManager = (InputMethodManager) activity
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		// With nothing focused there is no window token to hide from, so the call is skipped.
		if (this.getCurrentFocus() != null) {
			inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	private static class DialogHandler extends Handler {
		/**
		 * Weak, so a queued message does not keep a closed dialog alive; messages arriving after
		 * the dialog is collected are ignored.
		 */
		private final WeakReference<HandlerDialog> dialogRef;

		public DialogHandler(HandlerDialog dialog) {
			super();
			dialogRef = new WeakReference<HandlerDialog>(dialog);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (dialogRef.get() != null) {
				dialogRef.get().onMessage(msg);
			}
		}
	}
}
