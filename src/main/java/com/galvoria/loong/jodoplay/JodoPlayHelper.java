package com.galvoria.loong.jodoplay;

import com.talritia.loong.ui.MessageDialogue;
import com.talritia.loongtjsb.R;
import com.galvoria.loong.common.CommonData;
import com.galvoria.loong.common.Utilities;
import com.galvoria.loong.net.UWAPSegment;

import java.io.IOException;

/**
 * Pay helper of the JodoPlay channel: the charge starts with an order the account centre makes.
 */
public class JodoPlayHelper {

	private static JodoPlayHelper instance;

	public static JodoPlayHelper getInstance() {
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
		MessageDialogue.openSystemMsg("", Utilities.getLocalizeString(R.string.FrmVIPUI_openMsg), null);
		UWAPSegment segment = new UWAPSegment((byte) 16, (byte) 91);
		segment.dstId = CommonData.accountCenterId;
		try {
			segment.writeInt(CommonData.account.serverId);
			segment.writeInt((int) price);
		} catch (IOException e) {
			e.printStackTrace();
		}
		Utilities.sendRequest(segment);
	}
}
