/*
 * Drives the SDK's DebugDialog over a saved last user and two pay records. Its info text starts
 * with a placeholder, the info button shows the SDK version and app id, and the pay-record button
 * lists the records one per line. Clearing the cache asks for confirmation first and then removes
 * both the last user and the records.
 */
package com.zenlanor.sdk.dialog;

import static org.junit.Assert.*;

import android.widget.TextView;

import com.zenlanor.account.UserStore;
import com.zenlanor.sdk.TestSupport;
import com.zenlanor.sdk.api.User;
import com.zenlanor.sdk.data.PayRecordStore;
import com.zenlanor.sdk.util.ResIds.IdRes;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DebugDialogTest {

	@After
	public void release() {
		TestSupport.release();
	}

	@Test
	public void showsInfoAndPayRecordsAndClearsTheCacheAfterConfirming() {
		// The dialog is built on an initialised SDK, whose version and app id the info button
		// shows.
		DebugDialog dialog = new DebugDialog(TestSupport.init());
		dialog.show();
		User user = new User();
		user.setUserId("100001");
		UserStore.saveLastUser(user);
		// Records added after show still appear, because the list is read when the button is
		// clicked.
		PayRecordStore.getInstance().addPayRecord("r1");
		PayRecordStore.getInstance().addPayRecord("r2");
		TextView info = (TextView) dialog.findViewById(IdRes.debug_info_text);
		// Until a button is pressed, the info text shows this placeholder.
		assertEquals("暂无操作记录.", info.getText().toString());
		dialog.findViewById(IdRes.debug_info_button).performClick();
		assertTrue(info.getText().toString().startsWith("sdk版本: 1.0.8(108)\nappid: 10018"));
		dialog.findViewById(IdRes.debug_pay_record_button).performClick();
		// The records are joined with newlines in the order they were added.
		assertEquals("r1\nr2", info.getText().toString());

		dialog.findViewById(IdRes.debug_clear_cache_button).performClick();
		MessageDialog confirm = (MessageDialog) ShadowDialog.getLatestDialog();
		assertEquals("确定要清空缓存数据吗？", ((TextView) confirm.findViewById(IdRes.message_text)).getText().toString());
		// The user is still there while the confirmation is open, since clearing happens only on
		// confirm.
		assertNotNull(UserStore.getLastUser());
		confirm.findViewById(IdRes.dialog_confirm).performClick();
		assertFalse(confirm.isShowing());
		assertEquals("缓存数据已清空.", info.getText().toString());
		assertNull(UserStore.getLastUser());
		dialog.findViewById(IdRes.debug_pay_record_button).performClick();
		// Clearing also removed the records, so the list now shows its empty text.
		assertEquals("暂无充值记录.", info.getText().toString());
	}
}
