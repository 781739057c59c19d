/*
 * Checks that BottomMenuDialog routes each of its three buttons, take photo, album and cancel, to
 * the listener set for it, by clicking them in turn and reading what the listeners appended to a
 * shared StringBuilder.
 */
package com.zenlanor.sdk.dialog;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.zenlanor.sdk.TestSupport;
import com.zenlanor.sdk.util.ResIds.IdRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BottomMenuDialogTest {

	@Test
	public void eachButtonCallsItsOwnListener() {
		final StringBuilder calls = new StringBuilder();
		BottomMenuDialog dialog = new BottomMenuDialog(TestSupport.host());
		dialog.setTakePhotoListener(new View.OnClickListener() {
			public void onClick(View v) {
				calls.append("photo ");
			}
		});
		dialog.setAlbumListener(new View.OnClickListener() {
			public void onClick(View v) {
				calls.append("album ");
			}
		});
		dialog.setCancelModifyListener(new View.OnClickListener() {
			public void onClick(View v) {
				calls.append("cancel ");
			}
		});
		// The listeners are set before show, and the buttons are looked up only after it.
		dialog.show();
		dialog.findViewById(IdRes.take_photo_button).performClick();
		dialog.findViewById(IdRes.album_button).performClick();
		dialog.findViewById(IdRes.cancel_modify_button).performClick();
		// Each listener writes its own word, so a button wired to the wrong listener changes this
		// string or its order.
		assertEquals("photo album cancel ", calls.toString());
	}
}
