/*
 * Sends the typed phone number, with the logged-in user and the app id, to PhoneTask.bind through
 * BaseRequestActivity's send, which calls request and then onSuccess. On success the current
 * user's phone is updated in memory and the screen closes.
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

/** Binds the phone typed to the logged-in account; once bound, the screen closes. */
public class BindPhoneActivity extends BaseRequestActivity {

	private String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.activity_bind_phone);
		setTitleText("绑定手机");
		findViewById(IdRes.confirm_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Read at click time and kept in a field because request takes no arguments; no
				// format check is made here.
				phone = ((TextView) findViewById(IdRes.bind_phone_input)).getText().toString();
				send(v);
			}
		});
	}

	@Override
	protected TaskResponse request() {
		return new PhoneTask().bind(UserManager.getCurrentUser(), phone, SdkConfig.getAppId());
	}

	@Override
	protected void onSuccess(TaskResponse response) {
		// Puts the number on the shared current user, so UserManager.getBindPhone returns it from
		// then on.
		UserManager.getCurrentUser().setPhone(phone);
		finish();
	}
}
