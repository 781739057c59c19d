package com.zenlanor.sdk.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.zenlanor.sdk.base.BaseCommonTitleFragmentActivity;
import com.zenlanor.sdk.util.ResIds.IdRes;
import com.zenlanor.sdk.util.ResIds.LayoutRes;

/** Finding a password back: shows the user name it is handed (extra user_username_key). */
public class ForgetPasswordActivity extends BaseCommonTitleFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.activity_forget_password);
		setTitleText("找回密码");
		String username = getIntent().getStringExtra("user_username_key");
		((TextView) findViewById(IdRes.forget_username)).setText(username == null ? "" : username);
	}
}
