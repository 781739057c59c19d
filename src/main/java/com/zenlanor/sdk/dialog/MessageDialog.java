/*
 * Message dialog whose body is one text view; callers set its text and alignment.
 */
package com.zenlanor.sdk.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.zenlanor.sdk.util.ResIds.IdRes;
import com.zenlanor.sdk.util.ResIds.LayoutRes;

/**
 * 消息提示对话框窗口
 */
public class MessageDialog extends SdkDialog {

	/**
	 * Assigned in createView; setMessage and setGravity need createView to have run first.
	 */
	private TextView messageText; // 消息文本

	public MessageDialog(Activity activity) {
		super(activity);
	}

	@Override
	protected View createView() {
		View view = getLayoutInflater().inflate(LayoutRes.dialog_message, null);
		messageText = (TextView) view.findViewById(IdRes.message_text);

		return view;
	}

	/**
	 * 设置消息
	 */
	public void setMessage(String msg) {
		messageText.setText(msg);
	}

	/**
	 * 设置消息内容对齐方式
	 */
	public void setGravity(int gravity) {
		messageText.setGravity(gravity);
	}

}
