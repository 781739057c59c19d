/*
 * Bottom sheet dialog with three text buttons (take photo, choose from album, cancel edit) that
 * spans the full display width. The constructor sets the layout and window size, then binds each
 * button to a wrapper that forwards clicks to a listener field set through the public setters, so
 * callers may set or replace listeners before or after showing the dialog.
 */
package com.zenlanor.sdk.dialog;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenlanor.framework.base.BaseDialog;
import com.zenlanor.sdk.util.ResIds.IdRes;
import com.zenlanor.sdk.util.ResIds.LayoutRes;
import com.zenlanor.sdk.util.ResIds.StyleRes;

/**
 * 底部弹出菜单窗口
 */
public class BottomMenuDialog extends BaseDialog {
	private TextView takePhotoButton; // 拍一张按钮
	private TextView cancelModifyButton; // 取消修改按钮
	private TextView albumButton; // 从相册选择按钮

	private View.OnClickListener takePhotoListener; // 拍一张按钮监听器
	private View.OnClickListener albumListener; // 从相册选择按钮监听器
	private View.OnClickListener cancelModifyListener; // 取消修改按钮监听器

	/**
	 * Uses the bottom_menu_dialog style when no theme is given.
	 */
	public BottomMenuDialog(Activity activity) {
		this(activity, StyleRes.bottom_menu_dialog);
	}

	public BottomMenuDialog(Activity context, int theme) {
		super(context, theme);
		setCanceledOnTouchOutside(true);

		// The content view must be set before bindButtons, which looks up the button ids inside
		// this layout.
		setContentView(LayoutRes.dialog_bottom_menu);

		// 宽度全屏，底部弹出
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		DisplayMetrics dm = new DisplayMetrics();
		// Reads the activity's default display so the dialog width equals the screen width in
		// pixels, for example 1080 on a 1080x1920 display.
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		params.width = dm.widthPixels;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// BOTTOM gravity with WRAP_CONTENT height pins the dialog to the bottom edge at the height
		// of its content.
		params.gravity = Gravity.BOTTOM;
		getWindow().setAttributes(params);

		bindButtons();
	}

	/** 绑定按钮：每个按钮调用它自己的监听器 */
	private void bindButtons() {
		takePhotoButton = (TextView) findViewById(IdRes.take_photo_button);
		cancelModifyButton = (TextView) findViewById(IdRes.cancel_modify_button);
		albumButton = (TextView) findViewById(IdRes.album_button);

		takePhotoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each wrapper reads its field at click time, so a null listener just ignores the
				// click and a later setter call takes effect without rebinding.
				if (takePhotoListener != null) {
					takePhotoListener.onClick(v);
				}
			}
		});

		albumButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (albumListener != null) {
					albumListener.onClick(v);
				}
			}
		});

		cancelModifyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cancelModifyListener != null) {
					cancelModifyListener.onClick(v);
				}
			}
		});
	}

	/**
	 * 设置拍一张按钮监听器
	 */
	public void setTakePhotoListener(View.OnClickListener onTakePhotoListener) {
		// Passing null disables the take-photo action; no wrapper dismisses the dialog, so the
		// listener must do that if needed.
		this.takePhotoListener = onTakePhotoListener;
	}

	/**
	 * 设置取消修改按钮监听器
	 */
	public void setCancelModifyListener(View.OnClickListener onCancelModifyListener) {
		this.cancelModifyListener = onCancelModifyListener;
	}

	/**
	 * 设置从相册选择按钮监听器
	 */
	public void setAlbumListener(View.OnClickListener onAlbumListener) {
		this.albumListener = onAlbumListener;
	}
}
