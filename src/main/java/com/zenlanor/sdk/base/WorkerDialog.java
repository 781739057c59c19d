/*
 * Adds a background thread to HandlerDialog. postMessage and its variants queue work that runs in
 * onWorkerMessage on that thread, while sendMessage from the base still reaches onMessage on the
 * dialog's own thread. The worker thread starts in the constructor, and its Looper quits when the
 * dialog leaves its window.
 */
package com.zenlanor.sdk.base;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WorkerDialog extends HandlerDialog {

	/**
	 * getClass gives the runtime subclass, so each worker thread is named after the concrete
	 * dialog.
	 */
	private HandlerThread workerThread = new HandlerThread("dialog worker:"
			+ getClass().getSimpleName());
	private WorkerHandler workerHandler;

	public WorkerDialog(Activity activity, int theme) {
		super(activity, theme);
		workerThread.start();
		workerHandler = new WorkerHandler(this, workerThread.getLooper());
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (workerHandler != null && workerHandler.getLooper() != null) {
			// After quit, messages posted to workerHandler are not delivered, so post only while
			// the dialog is attached.
			workerHandler.getLooper().quit();
		}
	}

	protected void postMessage(Message msg) {
		workerHandler.sendMessage(msg);
	}

	protected void postEmptyMessage(int what) {
		workerHandler.sendEmptyMessage(what);
	}

	protected void postEmptyMessageDelayed(int what, long delay) {
		workerHandler.sendEmptyMessageDelayed(what, delay);
	}

	protected Message obtainWorkerMessage() {
		return workerHandler.obtainMessage();
	}

	private static class WorkerHandler extends Handler {
		private final WeakReference<WorkerDialog> dialogRef;

		WorkerHandler(WorkerDialog dialog, Looper workerLooper) {
			super(workerLooper);
			dialogRef = new WeakReference<WorkerDialog>(dialog);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (dialogRef.get() != null) {
				dialogRef.get().onWorkerMessage(msg);
			}
		}
	}

}
