/*
 * Holds the parameters a game passes to SDK init: app id, app key, channel id, orientation and SDK
 * type, with LANDSCAPE/PORTRAIT and ONLINE/SINGLE as the allowed int values.
 */
package com.zenlanor.sdk.api;

import android.text.TextUtils;

/**
 * sdk初始化参数
 * 
 */
public abstract class AbsSDKConfig {

	/** 横屏 */
	public static final int LANDSCAPE = 0;

	/** 竖屏 */
	public static final int PORTRAIT = 1;

	public static final int SDK_TYPE_ONLINE = 0;
	public static final int SDK_TYPE_SINGLE = 1;

	/** 游戏id */
	private long appId;
	/** 游戏appKey */
	private String appKey;
	/** 渠道id */
	private long channelId;
	/** 屏幕方向：LANDSCAPE 横屏;PORTRAIT 竖屏 */
	private int activityOrientation = PORTRAIT;

	private int sdkType = SDK_TYPE_ONLINE;

	public long getAppId() {
		return appId;
	}

	public void setAppId(long appId) {
		this.appId = appId;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		// Null or empty keys become "" and others are trimmed, so getAppKey does not return null
		// once this setter has run.
		this.appKey = TextUtils.isEmpty(appKey) ? "" : appKey.trim();
	}

	public long getChannelId() {
		return channelId;
	}

	public void setChannelId(long channelId) {
		this.channelId = channelId;
	}

	public int getOrientation() {
		return activityOrientation;
	}
	
	/**
	 * Ignores its argument; nothing in this class changes activityOrientation, so getOrientation
	 * returns PORTRAIT unless a subclass overrides it.
	 */
	@Deprecated
	public void setOrientation(int activityOrientation) {
	}

	public boolean isFullScreen() {
		return true;
	}

	public int getSdkType() {
		return sdkType;
	}

	/**
	 * Protected, so callers outside this package can set the type only through a subclass;
	 * otherwise it stays SDK_TYPE_ONLINE.
	 */
	protected void setSdkType(int sdkType) {
		this.sdkType = sdkType;
	}

}
