/*
 * Shows the current user's bound phone, read once when the screen is created, and a button that
 * asks PhoneTask.unbind to remove it for the logged-in user and the app id. On success the phone
 * is cleared in memory and the screen closes.
 */
package com.zenlanor.sdk.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenlanor.account.UserManager;
import com.zenlanor.sdk.base.BaseRequestActivity;
import com.zenlanor.sdk.core.SdkConfig;
import com.zenlanor.sdk.task.PhoneTask;
import com.zenlanor.sdk.task.TaskResponse;
import com.zenlanor.sdk.util.ResIds.IdRes;
import com.zenlanor.sdk.util.ResIds.LayoutRes;

/** Shows the logged-in account's bound phone and unbinds it; once unbound, the screen closes. */
public class UnBindPhoneActivity extends BaseRequestActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.activity_unbind_phone);
		setTitleText("解绑手机");
		((TextView) findViewById(IdRes.bound_phone_text)).setText("已绑定手机：" + UserManager.getBindPhone());
		findViewById(IdRes.confirm_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// There is no form input to read; the request uses only the logged-in user and the
				// app id.
				send(v);
			}
		});
	}

	@Override
	protected TaskResponse request() {
		return new PhoneTask().unbind(UserManager.getCurrentUser(), SdkConfig.getAppId());
	}

	@Override
	protected void onSuccess(TaskResponse response) {
		// An empty string is the same value UserManager.getBindPhone returns when there is no
		// phone.
		UserManager.getCurrentUser().setPhone("");
		finish();
	}
}
