package com.zenlanor.sdk.core;

import android.util.Log;

/** Logs an uncaught exception, then hands it to the handler that was in place before. */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	/**
	 * Read when this handler is constructed, so it chains to whatever default handler was
	 * installed at that moment.
	 */
	private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

	@Override
	public void uncaughtException(Thread t, Throwable e) {
		Log.e("cysdk", "uncaught exception in " + t.getName(), e);
		// Without a previous handler the exception is only logged.
		if (previous != null) {
			previous.uncaughtException(t, e);
		}
	}
}
