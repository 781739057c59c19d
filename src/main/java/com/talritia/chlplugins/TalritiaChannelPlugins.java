package com.talritia.chlplugins;

import android.content.Context;
import android.content.Intent;

/** A channel plug-in: the game forwards its lifecycle here and logs in and charges through it. */
public abstract class TalritiaChannelPlugins {

	private static TalritiaChannelPlugins instance;

	/** The one plug-in of this build (the CYou channel's). */
	public static synchronized TalritiaChannelPlugins inst() {
		// Synchronized so two threads calling first cannot create two plug-ins.
		if (instance == null) {
			// The concrete plug-in is fixed by the build, not chosen at run time.
			instance = new ChannelPlugins();
		}
		return instance;
	}

	public abstract void onInit(Context context);

	public abstract void onCreate(Context context);

	public abstract void onDestroy(Context context);

	public abstract void onPause(Context context);

	public abstract void onResume(Context context);

	public abstract void onStop();

	public abstract void onRestart(Context context);

	public abstract void onEnterGame(Context context);

	public abstract boolean isLogin();

	/** The channel's id, compared by the game with its channel constants. */
	public abstract String getChannelId();

	/**
	 * IPluginsCallback has only onSuccess, so a failed or cancelled login produces no call back.
	 */
	public abstract void login(Context context, IPluginsCallback callback);

	public abstract void relogin(Context context, IPluginsCallback callback);

	/**
	 * JodoPlayHelper passes the whole price plus the money word as chargeName and the server id as
	 * callBackInfo.
	 */
	public abstract void charge(Context context, String chargeID, String chargeName, String chargeDesc, String itemName, float unitPrice, String callBackInfo, IChargeCallback chargeCallback, String gameName);

	public abstract void onActivityResult(Context context, int requestCode, int resultCode, Intent data);

	public abstract void reportRoleInfo(Context context, String roleId, String roleName, String roleGrade, String zoneId, String zoneName);

	public abstract void onDispatchCharge(Context context, int amt, int chargeTotal);
}
