package com.zenlanor.sdk.activity;

import android.os.Bundle;

import com.zenlanor.sdk.base.BaseCommonTitleFragmentActivity;
import com.zenlanor.sdk.util.ResIds.LayoutRes;

/** The screen binding a phone to the account, titled on the common title bar. */
public class BindPhoneActivity extends BaseCommonTitleFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.activity_bind_phone);
		setTitleText("绑定手机");
	}
}
