package com.zenlanor.sdk.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenlanor.account.UserManager;
import com.zenlanor.sdk.api.PayInfo;
import com.zenlanor.sdk.api.User;
import com.zenlanor.sdk.base.BasePayOrRechargeActivity;
import com.zenlanor.sdk.core.SdkConfig;
import com.zenlanor.sdk.core.SdkEventCenter;
import com.zenlanor.sdk.data.PayRecordStore;
import com.zenlanor.sdk.task.PayTask;
import com.zenlanor.sdk.task.TaskResponse;
import com.zenlanor.sdk.util.ResIds.IdRes;
import com.zenlanor.sdk.util.ResIds.LayoutRes;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The pay screen for the PayInfo it is handed (none when opened from the help menu): the pay
 * button sends the order to the SDK server; once the server takes it, the order is recorded, the
 * game gets event 3 and the server's answer is shown.
 */
public class RechargeActivity extends BasePayOrRechargeActivity {

	private PayInfo payInfo;
	private View payButton;
	private TextView answerText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.activity_recharge);
		setTitleText("充值中心");
		payInfo = (PayInfo) getIntent().getSerializableExtra(SdkConfig.EXTRA_PAY_INFO);
		TextView orderText = (TextView) findViewById(IdRes.recharge_order);
		payButton = findViewById(IdRes.recharge_pay_button);
		answerText = (TextView) findViewById(IdRes.recharge_answer);
		if (payInfo == null) {
			orderText.setText("暂无订单");
			payButton.setVisibility(View.GONE);
			return;
		}
		orderText.setText("订单号：" + payInfo.getOrderId() + "\n商品：" + payInfo.getGameRole() + "\n金额：" + payInfo.getMoney() + "元");
		payButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pay();
			}
		});
	}

	/** Sends the order from a worker thread; the answer comes back on the main thread. */
	private void pay() {
		payButton.setEnabled(false);
		answerText.setText("正在提交订单...");
		final User user = UserManager.getCurrentUser();
		new Thread("recharge") {
			@Override
			public void run() {
				final TaskResponse response = new PayTask().request(user, payInfo, SdkConfig.getAppId());
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						onPayAnswer(response);
					}
				});
			}
		}.start();
	}

	private void onPayAnswer(TaskResponse response) {
		payButton.setEnabled(true);
		if (response == null || !response.isSuccess()) {
			answerText.setText(response == null ? "网络请求失败" : response.getMessage());
			return;
		}
		String answer = response.getMessage();
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
		PayRecordStore.getInstance().addPayRecord(time + " 订单" + payInfo.getOrderId() + " " + payInfo.getMoney() + "元 " + answer);
		Bundle data = new Bundle();
		data.putString("extra_out_order_id", payInfo.getOrderId());
		SdkEventCenter.sendEvent(3, data);
		answerText.setText(answer);
	}
}
