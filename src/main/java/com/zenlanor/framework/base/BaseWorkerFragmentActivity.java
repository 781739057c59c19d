package com.zenlanor.framework.base;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** Base of the SDK's screens. */
public class BaseWorkerFragmentActivity extends Activity {

	/** Hides the soft keyboard shown for the activity's focused view (or its window). */
	protected void hideSoftInput(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = activity.getCurrentFocus();
		// With nothing focused, getCurrentFocus is null, so the window's decor view gives the
		// token.
		View view = focus != null ? focus : activity.getWindow().getDecorView();
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
