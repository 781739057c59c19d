/*
 * Resets a password: the user name from the intent is filled in, and the user types the bound
 * phone and a new password. A click sends the three, with the app id, to FindPasswordTask. Only
 * the password is checked locally before sending; on success a toast confirms the reset and the
 * screen closes.
 */
package com.zenlanor.sdk.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenlanor.sdk.base.BaseRequestActivity;
import com.zenlanor.sdk.core.SdkConfig;
import com.zenlanor.sdk.task.FindPasswordTask;
import com.zenlanor.sdk.task.TaskResponse;
import com.zenlanor.sdk.util.CommonUtil;
import com.zenlanor.sdk.util.ResIds.IdRes;
import com.zenlanor.sdk.util.ResIds.LayoutRes;
import com.zenlanor.sdk.util.ToastUtil;

/**
 * Finding a password back: the user name it is handed (extra user_username_key), the phone bound to
 * that account and a new password; the server sets it when the phone is the bound one.
 */
public class ForgetPasswordActivity extends BaseRequestActivity {

	private String username;
	private String phone;
	private String password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.activity_forget_password);
		setTitleText("找回密码");
		((TextView) findViewById(IdRes.forget_username)).setText(getIntent().getStringExtra("user_username_key"));
		findViewById(IdRes.confirm_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Read back from the field, so a name the user edited after it was filled in is
				// the one sent.
				username = ((TextView) findViewById(IdRes.forget_username)).getText().toString();
				phone = ((TextView) findViewById(IdRes.forget_phone)).getText().toString();
				password = ((TextView) findViewById(IdRes.password_input)).getText().toString();
				// checkInput takes a check's result and an error view id, and send runs only when
				// it returns true; an empty name or phone is not checked here.
				if (checkInput(CommonUtil.isValidPassword(password), IdRes.password_error)) {
					send(v);
				}
			}
		});
	}

	@Override
	protected TaskResponse request() {
		return new FindPasswordTask().request(username, phone, password, SdkConfig.getAppId());
	}

	@Override
	protected void onSuccess(TaskResponse response) {
		// No local account data changes here, neither the current user nor the stored last user.
		ToastUtil.showToast("密码重设成功");
		finish();
	}
}
