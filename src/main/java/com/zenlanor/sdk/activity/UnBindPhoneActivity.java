package com.zenlanor.sdk.activity;

import android.os.Bundle;

import com.zenlanor.sdk.base.BaseCommonTitleFragmentActivity;
import com.zenlanor.sdk.util.ResIds.LayoutRes;

/** The screen unbinding the account's phone, titled on the common title bar. */
public class UnBindPhoneActivity extends BaseCommonTitleFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.activity_unbind_phone);
		setTitleText("解绑手机");
	}
}
