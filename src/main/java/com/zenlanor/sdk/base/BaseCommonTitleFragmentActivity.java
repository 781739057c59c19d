/*
 * Base activity for SDK screens with a title bar. Once the layout is set, onContentChanged looks
 * up the back button, title text and right button and wires their clicks to onBackClick and
 * onRightClick, which subclasses override. Back finishes the activity by default, the right button
 * does nothing and starts hidden, and destroying the screen hides the soft keyboard.
 */
package com.zenlanor.sdk.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.sdk.util.ResIds;

public class BaseCommonTitleFragmentActivity extends
		BaseSDKWorkerFragmentActivity {

	protected Context context;
	private ImageView backImage;
	private TextView titleText;
	private ImageView rightImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();

		this.backImage = (ImageView) findViewById(ResIds.IdRes.backImage);

		this.titleText = (TextView) findViewById(ResIds.IdRes.titleText);

		this.rightImage = (ImageView) findViewById(ResIds.IdRes.rightImage);

		// Every layout used by a subclass must contain all three title-bar views; a missing one
		// throws here, right after setContentView.
		if (backImage == null) {
			throw new IllegalArgumentException(
					"can not find R.id.cy_layer_back_image.");
		}

		if (titleText == null) {
			throw new IllegalArgumentException(
					"can not find R.id.cy_layer_title_text.");
		}

		if (rightImage == null) {
			throw new IllegalArgumentException(
					"can not find R.id.cy_layer_right_image.");
		}

		backImage.setOnClickListener(backClickListener);
		rightImage.setOnClickListener(rightClickListener);

		setRightVisible(false);

	}

	protected void setTitleText(String title) {
		if (titleText != null) {
			titleText.setText(title);
		}
	}

	protected void setTitleText(int strResId) {
		if (titleText != null) {
			titleText.setText(strResId);
		}

	}

	private View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onBackClick(v);
		}
	};

	private View.OnClickListener rightClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onRightClick(v);
		}
	};

	protected void onBackClick(View v) {
		finish();
	}

	protected void onRightClick(View v) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		hideSoftInput(this);
	}

	/**
	 * Call this only after setContentView, because rightImage is null before onContentChanged.
	 * INVISIBLE keeps the button's space, so the title does not shift.
	 */
	protected void setRightVisible(boolean isVisibile) {
		if (isVisibile) {
			rightImage.setVisibility(View.VISIBLE);
		} else {
			rightImage.setVisibility(View.INVISIBLE);
		}
	}

}
