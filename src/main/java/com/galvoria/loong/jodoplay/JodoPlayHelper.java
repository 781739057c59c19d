package com.galvoria.loong.jodoplay;

import android.text.TextUtils;
import android.widget.Toast;

import com.galvoria.loong.LoongActivity;
import com.galvoria.loong.common.CommonComponent;
import com.talritia.chlplugins.IChargeCallback;
import com.talritia.chlplugins.TalritiaChannelPlugins;
import com.talritia.loong.ui.MessageDialogue;
import com.talritia.loongtjsb.R;
import com.galvoria.loong.common.CommonData;
import com.galvoria.loong.common.Utilities;
import com.galvoria.loong.net.UWAPSegment;

import java.io.IOException;

/**
 * Pay helper of the JodoPlay channel: the charge starts with an order the account centre makes
 * (16/91), and its reply (16/92, the order id) is charged through the channel plug-in.
 */
public class JodoPlayHelper {

	private static JodoPlayHelper instance;

	/** The price of the order asked for last. */
	private float price;

	public static JodoPlayHelper getInstance() {
		// Created on first use and then kept for the life of the process.
		if (instance == null) {
			instance = new JodoPlayHelper();
		}
		return instance;
	}

	/**
	 * Shows the opening message and asks the account centre (16/91) for an order of this price
	 * on the player's server; the price goes as a whole number.
	 */
	public void requestpayorderId(float price) {
		// Kept because charge gets only the order id from the reply; a second request before the
		// reply overwrites it.
		this.price = price;
		MessageDialogue.openSystemMsg("", Utilities.getLocalizeString(R.string.FrmVIPUI_openMsg), null);
		UWAPSegment segment = new UWAPSegment((byte) 16, (byte) 91);
		segment.dstId = CommonData.accountCenterId;
		try {
			segment.writeInt(CommonData.account.serverId);
			// The cast drops the fraction: 6.5 goes to the account centre as 6.
			segment.writeInt((int) price);
		} catch (IOException e) {
			e.printStackTrace();
		}
		Utilities.sendRequest(segment);
	}

	/**
	 * The account centre's order (16/92): the opening message goes and the plug-in charges the
	 * order at the price asked for, with the server id as its extra data.
	 */
	public void charge(String orderId) {
		// Closes the opening message that requestpayorderId put up.
		CommonComponent.getUIPanel().clearMessageDialogue();
		// The name is the whole price plus the money word, e.g. 6.0 becomes "6" and the word. The
		// plug-in still gets the full float price, and the server id as callBackInfo.
		TalritiaChannelPlugins.inst().charge(LoongActivity.instance, orderId, (int) price + Utilities.getLocalizeString(R.string.GetItem_money), "",
				CommonData.player.name, price, "" + CommonData.account.serverId, new IChargeCallback() {
					@Override
					public void onSuccess(String successInfo) {
						// Success and failure differ only in the text shown; neither changes any
						// game state here.
						show(successInfo);
					}

					@Override
					public void onFail(String failInfo) {
						show(failInfo);
					}
				}, LoongActivity.instance.getResources().getString(R.string.app_name));
	}

	private static void show(String info) {
		// An empty or null text shows no toast.
		if (!TextUtils.isEmpty(info)) {
			Toast.makeText(LoongActivity.instance, info, Toast.LENGTH_SHORT).show();
		}
	}
}
