package com.talritia.chlplugins;

/** The game's answer to a channel charge. */
public interface IChargeCallback {

	/** The charge went through. */
	void onSuccess(String successInfo);

	/** The charge failed or was cancelled. */
	void onFail(String failInfo);
}
