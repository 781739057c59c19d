// Stand-in (not rebuilt): the CMCC MM channel's billing plug-in; every charge is answered unpaid.
package stubs;

import android.content.Context;
import android.util.Log;

import com.talritia.chlplugins.ChannelPlugins;
import com.talritia.chlplugins.IChargeCallback;

/**
 * The billing plug-in of the CMCC MM channels, a stand-in for the MM billing service, not rebuilt.
 * Play's "channel ID" step puts it in place of the CYou plug-in on a CMCC channel; login and the
 * rest stay the CYou plug-in's. Each charge is logged (tag MMBilling: id|name|desc|price|callback
 * info) and answered unpaid through the callback's onFail.
 */
public class CmccMMPlugins extends ChannelPlugins {

	public static final String TAG = "MMBilling";

	@Override
	public void charge(Context context, String chargeID, String chargeName, String chargeDesc, String itemName, float unitPrice, String callBackInfo, IChargeCallback chargeCallback, String gameName) {
		Log.i(TAG, chargeID + "|" + chargeName + "|" + chargeDesc + "|" + unitPrice + "|" + callBackInfo + ": 未支付");
		chargeCallback.onFail("未支付");
	}
}
