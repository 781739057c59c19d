/*
 * Creates an account: the name and password are checked locally, then RegisterTask sends them with
 * the app id. On success the returned user, carrying the typed password, becomes the current and
 * last-saved user. The server's pay info and other response data are stored, event 1 is sent with
 * the user, and the screen closes.
 */
package com.zenlanor.sdk.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenlanor.account.UserManager;
import com.zenlanor.pay.PayInfoStore;
import com.zenlanor.sdk.api.User;
import com.zenlanor.sdk.base.BaseRequestActivity;
import com.zenlanor.sdk.core.SdkConfig;
import com.zenlanor.sdk.core.SdkEventCenter;
import com.zenlanor.sdk.task.RegisterTask;
import com.zenlanor.sdk.task.TaskResponse;
import com.zenlanor.sdk.util.CommonUtil;
import com.zenlanor.sdk.util.ResIds.IdRes;
import com.zenlanor.sdk.util.ResIds.LayoutRes;

/**
 * A new account: a name and a password checked by the login dialog's rules; once the server
 * registers it, the new user is logged in as the login dialog does it (event 1) and the screen closes.
 */
public class RegisterActivity extends BaseRequestActivity {

	private String username;
	private String password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.activity_register);
		setTitleText("注册账号");
		findViewById(IdRes.register_submit_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				username = ((TextView) findViewById(IdRes.username_input)).getText().toString();
				password = ((TextView) findViewById(IdRes.password_input)).getText().toString();
				// The && short-circuits, so the password check and its error view are reached only
				// once the name passes.
				if (checkInput(CommonUtil.isValidUserName(username), IdRes.username_error)
						&& checkInput(CommonUtil.isValidPassword(password), IdRes.password_error)) {
					send(v);
				}
			}
		});
	}

	@Override
	protected TaskResponse request() {
		return new RegisterTask().request(username, password, SdkConfig.getAppId());
	}

	@Override
	protected void onSuccess(TaskResponse response) {
		User user = response.getUser();
		// Set before saveUser so that UserStore writes the typed password along with the server's
		// fields.
		user.setPassword(password);
		// Logging in before the event is sent means a listener for event 1 already finds
		// UserManager.isLogin true.
		UserManager.saveUser(user);
		// Replaces any pay info an earlier account left in PayInfoStore.
		PayInfoStore.savePayInfo(response.getPayInfo());
		CommonUtil.saveResponseData(response);
		Bundle data = new Bundle();
		data.putSerializable("extra_user", user);
		SdkEventCenter.notifyEvent(1, data); // 登录成功事件
		finish();
	}
}
