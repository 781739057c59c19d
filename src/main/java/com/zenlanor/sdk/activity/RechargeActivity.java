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
 * The pay screen for the PayInfo it is handed, or, with none (opened from the help menu), for a
 * C-coin order of the amount typed in yuan: the pay button sends the order to the SDK server; once
 * the server takes it, the order is recorded, the game gets event 3 and the server's answer is shown.
 */
public class RechargeActivity extends BasePayOrRechargeActivity {

	private PayInfo payInfo;
	private View payButton;
	private TextView answerText;
	private TextView amountInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.activity_recharge);
		setTitleText("充值中心");
		// Null when the screen is opened without an order; the amount field is then shown and
		// coinOrder builds one.
		payInfo = (PayInfo) getIntent().getSerializableExtra(SdkConfig.EXTRA_PAY_INFO);
		TextView orderText = (TextView) findViewById(IdRes.recharge_order);
		payButton = findViewById(IdRes.recharge_pay_button);
		answerText = (TextView) findViewById(IdRes.recharge_answer);
		amountInput = (TextView) findViewById(IdRes.coin_amount_input);
		if (payInfo == null) {
			orderText.setText("充值c币");
			amountInput.setVisibility(View.VISIBLE);
		} else {
			orderText.setText("订单号：" + payInfo.getOrderId() + "\n角色：" + payInfo.getGameRole() + "\n金额：" + payInfo.getMoney() + "元");
		}
		payButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pay();
			}
		});
	}

	/** Sends the order from a worker thread; the answer comes back on the main thread. */
	private void pay() {
		final PayInfo order = payInfo != null ? payInfo : coinOrder();
		if (order == null) {
			answerText.setText("请输入充值金额");
			return;
		}
		// Disabled until the answer, so a second tap cannot send a second order meanwhile.
		payButton.setEnabled(false);
		answerText.setText("正在提交订单...");
		// The user is read on the main thread before the worker starts.
		final User user = UserManager.getCurrentUser();
		new Thread("recharge") {
			@Override
			public void run() {
				final TaskResponse response = new PayTask().request(user, order, SdkConfig.getAppId());
				// The views may be changed only on the main thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						onPayAnswer(order, response);
					}
				});
			}
		}.start();
	}

	/** A C-coin order of the whole yuan typed, or null when none above 0 is typed. */
	private PayInfo coinOrder() {
		PayInfo order = new PayInfo();
		try {
			// Empty or non-numeric input gives null, and so do 0 and negative amounts below.
			order.setMoney(Integer.parseInt(amountInput.getText().toString()));
		} catch (NumberFormatException e) {
			return null;
		}
		order.setOrderId("c" + System.currentTimeMillis());
		return order.getMoney() > 0 ? order : null;
	}

	private void onPayAnswer(PayInfo order, TaskResponse response) {
		payButton.setEnabled(true);
		// A null response means no answer came over the network.
		if (response == null || !response.isSuccess()) {
			answerText.setText(response == null ? "网络请求失败" : response.getMessage());
			return;
		}
		String answer = response.getMessage();
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
		// An order is recorded only when the server has accepted it.
		PayRecordStore.getInstance().addPayRecord(time + " 订单" + order.getOrderId() + " " + order.getMoney() + "元 " + answer);
		Bundle data = new Bundle();
		data.putString("extra_out_order_id", order.getOrderId());
		// Event 3 carries the order id under extra_out_order_id.
		SdkEventCenter.sendEvent(3, data);
		answerText.setText(answer);
	}
}
