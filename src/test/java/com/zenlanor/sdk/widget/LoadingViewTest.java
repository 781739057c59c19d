/*
 * Checks under Robolectric that a LoadingView's loading image carries an animation only while the
 * view is VISIBLE, and loses it on INVISIBLE or GONE.
 */
package com.zenlanor.sdk.widget;

import static org.junit.Assert.*;

import android.view.View;

import com.zenlanor.sdk.TestSupport;
import com.zenlanor.sdk.util.ResIds.IdRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadingViewTest {

	@Test
	public void animationRunsOnlyWhileVisible() {
		LoadingView view = new LoadingView(TestSupport.host());
		View image = view.findViewById(IdRes.loadingImage);
		view.setVisibility(View.VISIBLE);
		assertNotNull(image.getAnimation());
		view.setVisibility(View.INVISIBLE);
		assertNull(image.getAnimation());
		// Shown again first, so the GONE check sees an animation that was running being removed,
		// not the null left by INVISIBLE.
		view.setVisibility(View.VISIBLE);
		view.setVisibility(View.GONE);
		assertNull(image.getAnimation());
	}
}
