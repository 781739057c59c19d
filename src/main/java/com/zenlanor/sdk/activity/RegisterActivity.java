package com.zenlanor.sdk.activity;

import android.os.Bundle;

import com.zenlanor.sdk.base.BaseCommonTitleFragmentActivity;
import com.zenlanor.sdk.util.ResIds.LayoutRes;

/** A new account's screen, titled on the common title bar. */
public class RegisterActivity extends BaseCommonTitleFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.activity_register);
		setTitleText("注册账号");
	}
}
