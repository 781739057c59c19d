/*
 * Tests the SDK's pay screen against a local SdkServer: its help menu rows (phone, QQ, binding and
 * unbinding a phone, coin recharge) and paying an order. setUp starts the server and initialises
 * the SDK with recorded events, and release dismisses dialogs, releases the static SDK state and
 * then closes the server. payScreen saves an auto-registered account as the user before building
 * RechargeActivity with the order under extra_pay_info. menu opens the title-bar popup and clicks
 * a row by index after checking its title, and confirmLatestDialog presses confirm on the newest
 * MessageDialog. Server work runs on worker threads, so results are awaited with
 * TestSupport.until.
 */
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
import com.zenlanor.sdk.core.SdkParams;
import com.zenlanor.sdk.data.PayRecordStore;
import com.zenlanor.sdk.dialog.MessageDialog;
import com.zenlanor.sdk.task.AutoRegisterTask;
import com.zenlanor.sdk.util.ResIds.IdRes;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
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

	/**
	 * Each test gets its own server, and it is closed after every test.
	 */
	private SdkServer server;

	@Before
	public void setUp() throws Exception {
		server = new SdkServer();
		// init clears TestSupport.events, so each test reads its events from index 0.
		TestSupport.init();
	}

	@After
	public void release() {
		// Dialogs are dismissed and the SDK released before the server goes away.
		TestSupport.release();
		server.close();
	}

	/** The pay screen of a logged-in account, for the order pay (none: null). */
	private Activity payScreen(PayInfo pay) {
		// A freshly auto-registered account is saved as the user first, since the bind and unbind
		// rows act on it.
		UserManager.saveUser(new AutoRegisterTask().request(10018).getUser());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RechargeActivity.class).putExtra("extra_pay_info", pay);
		return Robolectric.buildActivity(RechargeActivity.class, intent).setup().get();
	}


	/** Opens the help menu from the title bar and clicks a row; the menu closes. */
	private void menu(Activity a, int row, String title) {
		a.findViewById(IdRes.rightImage).performClick();
		// The popup is found as the application's latest popup window, not through the activity.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView list = (ListView) popup.getContentView().findViewById(IdRes.helpMenuList);
		// Matching both the index and the title makes a reordered menu fail here instead of
		// clicking the wrong row.
		assertEquals(title, list.getAdapter().getItem(row));
		// Clicking a row must also dismiss the popup, as the next line checks.
		list.performItemClick(null, row, row);
		assertFalse(popup.isShowing());
	}

	private MessageDialog confirmLatestDialog(String message) {
		MessageDialog dialog = (MessageDialog) ShadowDialog.getLatestDialog();
		// Only the newest dialog is read, so the dialog a test wants must be the last one opened.
		assertEquals(message, ((TextView) dialog.findViewById(IdRes.message_text)).getText().toString());
		dialog.findViewById(IdRes.dialog_confirm).performClick();
		return dialog;
	}

	@Test
	public void helpMenuCallsAndCopiesQq() throws Exception {
		// SdkParams supplies what the help menu shows: the phone row dials the phone value, and
		// the QQ row copies the qq value.
		SdkParams.save(new JSONObject().put("qq", "800012345").put("qq_tips", "QQ 800012345").put("phone", "4001234567").put("phone_tips", "电话 4001234567"));
		// Built with no order and no saved user, yet rows 0 and 1 still work.
		Activity a = Robolectric.buildActivity(RechargeActivity.class).setup().get();

		menu(a, 0, "客服电话");
		confirmLatestDialog("电话 4001234567");
		// Confirming the phone dialog starts an ACTION_DIAL intent with a tel: URI rather than
		// placing the call.
		Intent dial = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4001234567", dial.getDataString());

		menu(a, 1, "客服QQ");
		// Confirm closes the QQ dialog and copies the number; the toast shows only after the
		// looper idles.
		assertFalse(confirmLatestDialog("QQ 800012345").isShowing());
		ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("800012345", clip.getText().toString());
		TestSupport.idle();
		assertEquals("QQ号已复制", ShadowToast.getTextOfLatestToast().toString());
	}

	@Test
	public void helpMenuBindsAPhoneThenUnbindsIt() throws Exception {
		Activity a = payScreen(null);
		menu(a, 2, "绑定手机");
		// started checks that the menu launched BindPhoneActivity and builds that screen from the
		// intent.
		Activity bind = TestSupport.started(a, BindPhoneActivity.class);
		((TextView) bind.findViewById(IdRes.bind_phone_input)).setText("13800138000");
		bind.findViewById(IdRes.confirm_button).performClick();
		// The screen finishes once the server has answered the bind.
		TestSupport.until(bind::isFinishing);
		assertEquals("13800138000", UserManager.getBindPhone());

		// After binding, row 2 reads 解绑手机, so the same row switches between bind and unbind.
		menu(a, 2, "解绑手机");
		Activity unbind = TestSupport.started(a, UnBindPhoneActivity.class);
		assertEquals("已绑定手机：13800138000", TestSupport.text(unbind, IdRes.bound_phone_text));
		unbind.findViewById(IdRes.confirm_button).performClick();
		TestSupport.until(unbind::isFinishing);
		// Unbinding leaves the stored bind phone as an empty string.
		assertEquals("", UserManager.getBindPhone());
	}

	@Test
	public void helpMenuRechargePaysACoinOrderOfTheAmountTyped() throws Exception {
		Activity a = payScreen(null);
		menu(a, 3, "充值c币");
		// The coin row opens another RechargeActivity without an order, with 充值c币 as its order
		// line.
		Activity coin = TestSupport.started(a, RechargeActivity.class);
		assertEquals("充值c币", TestSupport.text(coin, IdRes.recharge_order));
		// An empty amount is refused on the screen with a prompt; once 30 is typed, the order goes
		// to the server and is recorded with that amount.
		coin.findViewById(IdRes.recharge_pay_button).performClick();
		assertEquals("请输入充值金额", TestSupport.text(coin, IdRes.recharge_answer));
		((TextView) coin.findViewById(IdRes.coin_amount_input)).setText("30");
		coin.findViewById(IdRes.recharge_pay_button).performClick();
		TestSupport.until(() -> "订单未支付".equals(TestSupport.text(coin, IdRes.recharge_answer)));
		// Only the end of the record is checked, the amount and the server's answer.
		assertTrue(PayRecordStore.getInstance().getPayRecords().endsWith(" 30元 订单未支付"));
	}

	@Test
	public void payingSendsTheOrderRecordsItAndShowsItUnpaid() throws Exception {
		PayInfo pay = new PayInfo();
		pay.setOrderId("order7");
		pay.setMoney(6);
		pay.setGameRole("玩家甲");
		Activity a = payScreen(pay);
		// The order text puts the order id, role and amount on separate lines.
		assertEquals("订单号：order7\n角色：玩家甲\n金额：6元", TestSupport.text(a, IdRes.recharge_order));
		a.findViewById(IdRes.recharge_pay_button).performClick();
		TestSupport.until(() -> "订单未支付".equals(TestSupport.text(a, IdRes.recharge_answer)));
		// One more idle lets an event posted to the main looper reach the handler before events is
		// read.
		TestSupport.idle();
		// The game's handler gets code 3, with the paid order's id under extra_out_order_id.
		assertEquals(3, TestSupport.events.get(0)[0]);
		assertEquals("order7", ((Bundle) TestSupport.events.get(0)[1]).getString("extra_out_order_id"));
		assertTrue(PayRecordStore.getInstance().getPayRecords().endsWith(" 订单order7 6元 订单未支付"));
	}
}
