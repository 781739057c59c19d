/*
 * Debug panel that turns on debug logging when built and shows SDK diagnostics in a single text
 * view. Its three buttons show CommonUtil debug info, list stored pay records one per line, or
 * clear cached data through CacheManager after a confirmation dialog.
 */
package com.zenlanor.sdk.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenlanor.framework.base.LogUtil;
import com.zenlanor.sdk.core.CacheManager;
import com.zenlanor.sdk.data.PayRecordStore;
import com.zenlanor.sdk.util.CommonUtil;
import com.zenlanor.sdk.util.ResIds.IdRes;
import com.zenlanor.sdk.util.ResIds.LayoutRes;

public class DebugDialog extends SdkDialog implements View.OnClickListener {

	private TextView infoText; // 信息文本
	private Button infoButton; // 信息按钮
	private Button payRecordButton; // 充值记录按钮
	private Button clearCacheButton; // 清空缓存按钮

	public DebugDialog(Activity activity) {
		super(activity);
		// Debug logging is switched on as soon as the dialog is created, before it is shown.
		LogUtil.setDebug(true);
		setTitleText("调试模式");
	}

	@Override
	protected View createView() {
		// The fields used by onClick are assigned here, so clicks rely on this view having been
		// built.
		View view = getLayoutInflater().inflate(LayoutRes.dialog_debug, null);
		infoText = (TextView) view.findViewById(IdRes.debug_info_text);
		infoButton = (Button) view.findViewById(IdRes.debug_info_button);
		payRecordButton = (Button) view.findViewById(IdRes.debug_pay_record_button);
		clearCacheButton = (Button) view.findViewById(IdRes.debug_clear_cache_button);

		infoText.setText("暂无操作记录.");
		infoButton.setOnClickListener(this);
		payRecordButton.setOnClickListener(this);
		clearCacheButton.setOnClickListener(this);

		// The base dialog's confirm and cancel buttons are hidden, so only the three debug buttons
		// act.
		showConfirmButton(false);
		showCancelButton(false);

		return view;
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first; ids other than the three debug buttons do
		// nothing more here.
		super.onClick(v);
		int id = v.getId();
		if (id == IdRes.debug_info_button) { // 显示调试信息
			String info = CommonUtil.getDebugInfo(getContext());
			infoText.setText(info);
		} else if (id == IdRes.debug_pay_record_button) { // 显示充值记录
			String payRecordList = PayRecordStore.getInstance().getPayRecords();
			// An empty or null record string shows a placeholder; otherwise each '|' becomes a
			// newline, so 'a|b' shows as two lines.
			if (TextUtils.isEmpty(payRecordList)) {
				infoText.setText("暂无充值记录.");
			} else {
				infoText.setText(payRecordList.replace("|", "\n"));
			}
		} else if (id == IdRes.debug_clear_cache_button) { // 清空缓存数据
			final MessageDialog dialog = new MessageDialog(activity);
			dialog.setTitleText("提示"); // 标题
			dialog.setMessage("确定要清空缓存数据吗？"); // 消息
			dialog.setGravity(Gravity.CENTER);
			dialog.setConfirmText("清空"); // 确定按钮
			dialog.setConfirmListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only the confirm button clears the cache; the prompt is dismissed first,
					// then the info text reports the result.
					dialog.dismiss();
					CacheManager.clearCache();
					infoText.setText("缓存数据已清空.");
				}
			});
			dialog.show();
		}
	}

}
