package com.zenlanor.sdk.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenlanor.account.UserManager;
import com.zenlanor.sdk.TestSupport;
import com.zenlanor.sdk.api.PayInfo;
import com.zenlanor.sdk.api.User;
import com.zenlanor.sdk.core.SdkParams;
import com.zenlanor.sdk.data.PayRecordStore;
import com.zenlanor.sdk.dialog.MessageDialog;
import com.zenlanor.sdk.task.AutoRegisterTask;
import com.zenlanor.sdk.util.ResIds.IdRes;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest {

	@After
	public void release() {
		TestSupport.release();
	}

	/** Opens the help menu from the title bar and clicks a row; the menu closes. */
	private void menu(Activity a, int row, String title) {
		a.findViewById(IdRes.rightImage).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView list = (ListView) popup.getContentView().findViewById(IdRes.helpMenuList);
		assertEquals(title, list.getAdapter().getItem(row));
		list.performItemClick(null, row, row);
		assertFalse(popup.isShowing());
	}

	private MessageDialog confirmLatestDialog(String message) {
		MessageDialog dialog = (MessageDialog) ShadowDialog.getLatestDialog();
		assertEquals(message, ((TextView) dialog.findViewById(IdRes.message_text)).getText().toString());
		dialog.findViewById(IdRes.dialog_confirm).performClick();
		return dialog;
	}

	@Test
	public void helpMenuCallsCopiesQqBindsByTheBoundPhoneAndRecharges() throws Exception {
		TestSupport.init();
		SdkParams.save(new JSONObject().put("qq", "800012345").put("qq_tips", "QQ 800012345").put("phone", "4001234567").put("phone_tips", "电话 4001234567"));
		User user = new User();
		UserManager.saveUser(user);
		Activity a = Robolectric.buildActivity(RechargeActivity.class).setup().get();
		assertEquals("暂无订单", ((TextView) a.findViewById(IdRes.recharge_order)).getText().toString());

		menu(a, 0, "客服电话");
		confirmLatestDialog("电话 4001234567");
		Intent dial = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4001234567", dial.getDataString());

		menu(a, 1, "客服QQ");
		assertFalse(confirmLatestDialog("QQ 800012345").isShowing());
		ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("800012345", clip.getText().toString());
		TestSupport.idle();
		assertEquals("QQ号已复制", ShadowToast.getTextOfLatestToast().toString());

		menu(a, 2, "绑定手机");
		assertEquals(BindPhoneActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		user.setPhone("13800000000");
		menu(a, 2, "解绑手机");
		assertEquals(UnBindPhoneActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		menu(a, 3, "充值c币");
		assertEquals(RechargeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void payingSendsTheOrderRecordsItAndShowsItUnpaid() throws Exception {
		SdkServer server = new SdkServer();
		try {
			TestSupport.init();
			UserManager.saveUser(new AutoRegisterTask().request(10018).getUser());
			PayInfo pay = new PayInfo();
			pay.setOrderId("order7");
			pay.setMoney(6);
			pay.setGameRole("60元宝");
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), RechargeActivity.class).putExtra("extra_pay_info", pay);
			Activity a = Robolectric.buildActivity(RechargeActivity.class, intent).setup().get();
			assertEquals("订单号：order7\n商品：60元宝\n金额：6元", ((TextView) a.findViewById(IdRes.recharge_order)).getText().toString());
			a.findViewById(IdRes.recharge_pay_button).performClick();
			final TextView answer = (TextView) a.findViewById(IdRes.recharge_answer);
			TestSupport.until(() -> "订单未支付".equals(answer.getText().toString()));
			TestSupport.idle();
			assertEquals(3, TestSupport.events.get(0)[0]);
			assertEquals("order7", ((Bundle) TestSupport.events.get(0)[1]).getString("extra_out_order_id"));
			assertTrue(PayRecordStore.getInstance().getPayRecords().endsWith(" 订单order7 6元 订单未支付"));
		} finally {
			server.close();
		}
	}
}
