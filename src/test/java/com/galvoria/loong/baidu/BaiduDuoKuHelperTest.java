package com.galvoria.loong.baidu;

import static com.talritia.loong.gamefunction.BossPlay.request;
import static com.talritia.loong.gamefunction.BossPlay.topMessage;
import static org.junit.Assert.assertEquals;

import com.galvoria.loong.common.CommonData;
import com.galvoria.loong.common.Utilities;
import com.galvoria.loong.net.UWAPSegment;
import com.talritia.loong.gamefunction.BossPlay;
import com.talritia.loongtjsb.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.GameRunner;
import stubs.Play;

@RunWith (GameRunner.class)
@Config (qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode (GraphicsMode.Mode.NATIVE)
public class BaiduDuoKuHelperTest {
	@After
	public void tearDown () {
		Play.stop ();
	}

	@Test
	public void requestPayAsksTheAccountCentreForAnOrder () throws Exception {
		BossPlay.startHome ("stubs/play/windows.script");
		BaiduDuoKuHelper.getInstance ().requestPay ();
		assertEquals (Utilities.getLocalizeString (R.string.FrmVIPUI_openMsg), topMessage ());
		UWAPSegment order = request (16, 13);
		assertEquals (CommonData.accountCenterId, order.dstId);
		assertEquals (CommonData.account.serverId, order.readInt ());
	}
}
