/*
 * Runs a LoadingFunction's loading on its own named thread, then calls notifyInitFinished on that
 * thread once runLoading has returned.
 */
package com.talritia.loong.gamefunction.data;

import com.talritia.loong.gamefunction.LoadingFunction;

/**
 * 载入线程：在后台初始化目标功能，完成后通知载入画面开始渐入。
 */
public class LoadingFunctionThread extends Thread {

	private final LoadingFunction function;

	public LoadingFunctionThread(LoadingFunction f) {
		super("LoadingFunction");
		function = f;
	}

	@Override
	public void run() {
		function.runLoading();
		function.notifyInitFinished();
	}
}
