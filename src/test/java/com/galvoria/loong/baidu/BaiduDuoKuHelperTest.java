/*
 * Checks that requestPay, on a home screen from windows.script, shows FrmVIPUI_openMsg and sends
 * 16/13 to the account centre. The request's first int is the server id.
 */
package com.galvoria.loong.baidu;

import static org.junit.Assert.assertEquals;

import com.galvoria.loong.common.CommonData;
import com.galvoria.loong.common.Utilities;
import com.galvoria.loong.net.UWAPSegment;
import com.talritia.loong.gamefunction.GamePlay;
import com.talritia.loongtjsb.R;

import org.junit.Test;

public class BaiduDuoKuHelperTest extends GamePlay {
	@Test
	public void requestPayAsksTheAccountCentreForAnOrder() throws Exception {
		startHome("stubs/play/windows.script");
		BaiduDuoKuHelper.getInstance().requestPay();
		assertEquals(Utilities.getLocalizeString(R.string.FrmVIPUI_openMsg), topMessage());
		UWAPSegment order = request(16, 13);
		assertEquals(CommonData.accountCenterId, order.dstId);
		assertEquals(CommonData.account.serverId, order.readInt());
	}
}
