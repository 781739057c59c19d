/*
 * Help menu for the pay and recharge screens: it builds matching lists of menu titles and icons
 * and maps a clicked position to an action. The items are customer-service phone, customer-service
 * QQ, bind or unbind phone depending on whether UserManager has a bound phone, and recharge when
 * isRechargeVisible returns true. The phone and QQ items open a MessageDialog filled from
 * SdkParams.
 */
package com.zenlanor.sdk.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import com.zenlanor.account.UserManager;
import com.zenlanor.sdk.activity.BindPhoneActivity;
import com.zenlanor.sdk.activity.RechargeActivity;
import com.zenlanor.sdk.activity.UnBindPhoneActivity;
import com.zenlanor.sdk.core.SdkParams;
import com.zenlanor.sdk.dialog.MessageDialog;
import com.zenlanor.sdk.util.ResIds;
import com.zenlanor.sdk.util.ToastUtil;

import java.util.ArrayList;

public abstract class BasePayOrRechargeActivity extends
		BaseHelpMenuFragmentActivity {

	@Override
	protected ArrayList<String> getMenuTitles() {
		// The order here must match getMenuIcons and the positions in onMenuItemClick: 0 phone, 1
		// QQ, 2 bind/unbind, 3 recharge.
		ArrayList<String> titles = new ArrayList<String>();
		titles.add("客服电话");
		titles.add("客服QQ");
		String phone = UserManager.getBindPhone();
		if (TextUtils.isEmpty(phone)) {
			titles.add("绑定手机");
		} else {
			titles.add("解绑手机");
		}
		if (isRechargeVisible()) {
			titles.add("充值c币");
		}
		return titles;
	}

	@Override
	protected ArrayList<Integer> getMenuIcons() {
		ArrayList<Integer> icons = new ArrayList<Integer>();
		icons.add(ResIds.DrawableRes.phoneIcon);
		icons.add(ResIds.DrawableRes.qqIcon);
		String phone = UserManager.getBindPhone();
		if (TextUtils.isEmpty(phone)) {
			icons.add(ResIds.DrawableRes.bindPhoneIcon);
		} else {
			icons.add(ResIds.DrawableRes.unbindPhoneIcon);
		}
		if (isRechargeVisible()) {
			icons.add(ResIds.DrawableRes.rechargeIcon);
		}
		return icons;
	}

	@Override
	protected void onMenuItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// If isRechargeVisible returns false, the lists hold only three items and case 3 has no
		// item to match.
		switch (position) {
		case 0:// 电话
			createPhoneDialog().show();
			break;
		case 1:// QQ
			createQqDialog().show();
			break;
		case 2:// 绑定
			// This is read again at click time, so the screen opened follows the currently bound
			// phone even if the menu label was built earlier.
			String phone = UserManager.getBindPhone();
			if (TextUtils.isEmpty(phone)) {
				startActivity(new Intent(this, BindPhoneActivity.class));
			} else {
				startActivity(new Intent(this, UnBindPhoneActivity.class));
			}
			break;
		case 3:// 充值
		{
			Intent intent = new Intent(this, RechargeActivity.class);
			startActivity(intent);
			break;
		}
		}
	}

	private MessageDialog createQqDialog() {
		final String qq = SdkParams.getParam("qq");
		final String qqTips = SdkParams.getParam("qq_tips");
		final MessageDialog dialog = new MessageDialog(this);
		dialog.setDialogTitle("客服QQ");
		dialog.setMessage(qqTips);
		dialog.setGravity(Gravity.CENTER);
		dialog.setButtonText("复制QQ号");
		dialog.setButtonClickListener(new android.view.View.OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Uses the older android.text.ClipboardManager, hence the deprecation suppression;
				// the copied text is the "qq" param, not the tips shown in the dialog.
				ClipboardManager cmb = (ClipboardManager) context
						.getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText(qq);// 添加到剪贴板
				ToastUtil.show("QQ号已复制");
			}
		});
		return dialog;
	}

	private MessageDialog createPhoneDialog() {
		final String phone = SdkParams.getParam("phone");
		final String phoneTips = SdkParams.getParam("phone_tips");
		final MessageDialog dialog = new MessageDialog(this);
		dialog.setDialogTitle("客服电话");
		dialog.setMessage(phoneTips);
		dialog.setGravity(Gravity.CENTER);
		dialog.setButtonText("拨打");
		dialog.setButtonClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				try {
					// ACTION_DIAL only fills in the dialer with the number; the catch keeps the
					// app running when no activity can handle the intent.
					Intent intent = new Intent(Intent.ACTION_DIAL);
					intent.setData(Uri.parse("tel:" + phone));
					context.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		return dialog;
	}

	/**
	 * 是否显示充值菜单项
	 */
	protected boolean isRechargeVisible() {
		return true;
	}

}
