package com.zenlanor.sdk.data;

import android.content.SharedPreferences;

import com.zenlanor.sdk.core.SdkConfig;

/** The pay orders sent from this device, one record each, kept '|'-separated. */
public class PayRecordStore {

	private static final PayRecordStore instance = new PayRecordStore();

	public static PayRecordStore getInstance() {
		return instance;
	}

	private SharedPreferences prefs() {
		return SdkConfig.getContext().getSharedPreferences("cy_sdk_payrecord", 0);
	}

	/**
	 * Synchronized read-then-write, so two records added at once both survive.
	 */
	public synchronized void addPayRecord(String record) {
		String records = getPayRecords();
		// The first record goes without a separator: "a", then "a|b". Records must not contain
		// '|'.
		prefs().edit().putString("records", records.length() == 0 ? record : records + "|" + record).apply();
	}

	/** Every record, '|'-separated; "" when none. */
	public synchronized String getPayRecords() {
		return prefs().getString("records", "");
	}

	public synchronized void clear() {
		prefs().edit().clear().apply();
	}
}
