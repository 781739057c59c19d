package com.zenlanor.sdk.core;

import com.zenlanor.account.UserStore;
import com.zenlanor.pay.PayInfoStore;
import com.zenlanor.sdk.data.PayRecordStore;

public class CacheManager {

	/** Forgets the stored users, server parameters, pay info and pay records. */
	public static void clearCache() {
		UserStore.clear();
		SdkParams.clear();
		PayInfoStore.clear();
		// PayRecordStore is reached through its singleton; the other stores are static.
		PayRecordStore.getInstance().clear();
	}
}
