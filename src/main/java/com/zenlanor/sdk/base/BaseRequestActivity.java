package com.zenlanor.sdk.base;

import android.view.View;

import com.zenlanor.sdk.task.TaskResponse;
import com.zenlanor.sdk.util.ToastUtil;

/**
 * A titled SDK screen that sends one request to the SDK server: request() runs on a worker thread,
 * then onSuccess on the main thread, or the server's refusal is shown as a toast.
 */
public abstract class BaseRequestActivity extends BaseCommonTitleFragmentActivity {

	/** The request, on a worker thread: the server's answer, or null when the request failed. */
	protected abstract TaskResponse request();

	/** The server took the request (main thread). */
	protected abstract void onSuccess(TaskResponse response);

	/** Shows the tip view when the input is not valid; returns valid. */
	protected boolean checkInput(boolean valid, int tipId) {
		// INVISIBLE rather than GONE keeps the tip's space, so the form does not shift as input is
		// checked.
		findViewById(tipId).setVisibility(valid ? View.INVISIBLE : View.VISIBLE);
		return valid;
	}

	/** Sends the request; button stays disabled until the answer. */
	protected void send(final View button) {
		// Disabled at once so a second tap cannot send the request again while the first is
		// pending.
		button.setEnabled(false);
		new Thread("sdk request") {
			@Override
			public void run() {
				final TaskResponse response = request();
				// Back on the main thread, since onSuccess and the toast touch views.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Enabled again on every outcome, so the player can retry after a refusal
						// or a network failure.
						button.setEnabled(true);
						if (response != null && response.isSuccess()) {
							onSuccess(response);
						} else {
							ToastUtil.showToast(response == null ? "网络请求失败" : response.getMessage());
						}
					}
				});
			}
		}.start();
	}
}
