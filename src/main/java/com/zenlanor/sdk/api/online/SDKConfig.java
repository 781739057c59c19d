package com.zenlanor.sdk.api.online;

import com.zenlanor.sdk.api.AbsSDKConfig;

/** Init parameters of the online SDK. */
public class SDKConfig extends AbsSDKConfig {

	public SDKConfig() {
		// Every instance reports the online SDK type to SdkConfig.getSdkType.
		setSdkType(SDK_TYPE_ONLINE);
	}
}
