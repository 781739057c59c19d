/*
 * Base for every SDK activity. It counts open SDK activities through SdkConfig and applies the SDK
 * theme, full-screen flag and orientation before the activity is created. It also registers a
 * receiver so that one back-to-game broadcast finishes each open SDK screen. When the count drops
 * back to zero on destroy, event 4 is sent through SdkEventCenter.
 */
package com.zenlanor.sdk.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.WindowManager;

import com.zenlanor.framework.base.BaseWorkerFragmentActivity;
import com.zenlanor.sdk.api.AbsSDKConfig;
import com.zenlanor.sdk.core.SdkConfig;
import com.zenlanor.sdk.core.SdkEventCenter;
import com.zenlanor.sdk.util.ResIds;

/**
 * 处理窗口大小的主题，并支持通过广播回到游戏
 * 
 */
public class BaseSDKWorkerFragmentActivity extends BaseWorkerFragmentActivity {

	private BackToGameReceiver backToGameReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Counted before the init check so the decrement in onDestroy stays balanced, even for an
		// activity that finishes at once.
		SdkConfig.incrementActivityCount();
		// If the SDK is not initialised, the activity finishes without registering the receiver.
		if (SdkConfig.isInited()) {
			// 设置主题
			setTheme(ResIds.StyleRes.sdkTheme);
			// 设置是否全屏
			if (SdkConfig.isFullScreen()) {
				this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}

			// 设置方向
			if (SdkConfig.getOrientation() == AbsSDKConfig.PORTRAIT) {
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else {
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}

			// 收到回到游戏的广播时关闭界面
			backToGameReceiver = new BackToGameReceiver();
			IntentFilter intentFilter = new IntentFilter(
					"com.zenlanor.sdk.action_back_to_game");
			this.registerReceiver(backToGameReceiver, intentFilter);

			super.onCreate(savedInstanceState);
		} else {
			super.onCreate(savedInstanceState);
			this.finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SdkConfig.decrementActivityCount();
		// 所有sdk界面都已关闭
		if (SdkConfig.getActivityCount() == 0) {
			SdkEventCenter.sendEvent(4, null);
		}
		// The receiver is null when the SDK was not initialised at create time, so there is
		// nothing to unregister.
		if (backToGameReceiver != null) {
			this.unregisterReceiver(backToGameReceiver);
		}
	}

	/**
	 * 退出广播
	 * 
	 */
	class BackToGameReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.zenlanor.sdk.action_back_to_game".equals(action)) {
				BaseSDKWorkerFragmentActivity.this.finish();
			}
		}
	}

}
