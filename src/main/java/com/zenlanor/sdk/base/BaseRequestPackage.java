/*
 * Builds the query string for SDK HTTP requests: fixed device, app and SDK fields, then the
 * caller's command list as a URL-encoded JSON array, then a sign over app key, app id, channel id
 * and that JSON. Call setRequestList before getGetRequestParams. Without it, jsonparam is sent
 * empty and the sign covers only the three config values.
 */
package com.zenlanor.sdk.base;

import android.content.Context;

import com.zenlanor.framework.base.LogUtil;
import com.zenlanor.framework.http.RequestPackage;
import com.zenlanor.framework.utils.UrlEncodeUtil;
import com.zenlanor.sdk.core.SdkConfig;
import com.zenlanor.sdk.util.CommonUtil;
import com.zenlanor.sdk.util.SignUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseRequestPackage implements RequestPackage {

	/**
	 * 外部设置请求参数
	 */
	private ArrayList<Hashtable<String, Object>> requestList;

	@Override
	public int getRequestType() {
		return 1;
	}

	@Override
	public HttpEntity getPostRequestEntity() {
		return null;
	}

	@Override
	public Hashtable<String, String> getRequestHeaders() {
		return null;
	}

	@Override
	public Hashtable<String, Object> getSettings() {
		return null;
	}

	@Override
	public String getGetRequestParams() {
		// Every field is prefixed with '&', so the returned string itself starts with '&'.
		Context context = SdkConfig.getContext();
		StringBuilder getParams = new StringBuilder();
		getParams.append("&imei=" + UrlEncodeUtil.encode(CommonUtil.getImei(context)));
		getParams.append("&model=" + UrlEncodeUtil.encode(CommonUtil.getModel()));
		getParams.append("&nettype=" + CommonUtil.getNetType(context));
		getParams.append("&appid=" + SdkConfig.getAppId());
		getParams.append("&platform=" + 1);
		getParams.append("&sdktype=" + SdkConfig.getSdkType());
		getParams.append("&sdkversioncode=" + SdkConfig.getVersionCode());
		getParams.append("&sdkversionname=" + SdkConfig.getVersionName());
		getParams.append("&appversioncode=" + CommonUtil.getAppVersionCode(context));
		getParams.append("&appversionname="
				+ UrlEncodeUtil.encode(CommonUtil.getAppVersionName(context)));
		getParams.append("&channelid=" + SdkConfig.getChannelId());
		// This stays "" when requestList is null or when building the JSON throws, because it is
		// assigned only after the whole array is built.
		String jsonStr = "";
		if (requestList != null && requestList.size() >= 0) {
			int size = requestList.size();
			try {
				JSONArray jsonArray = new JSONArray();
				Hashtable<String, Object> cmdParams = null;
				JSONObject jsonObj = null;
				Set<String> keys = null;
				for (int i = 0; i < size; i++) {
					cmdParams = requestList.get(i);
					jsonObj = new JSONObject();
					keys = cmdParams.keySet();
					Object v;
					for (String k : keys) {
						v = cmdParams.get(k);
						jsonObj.put(k, v);
					}
					jsonArray.put(jsonObj);
				}
				jsonStr = jsonArray.toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		getParams.append("&jsonparam=" + UrlEncodeUtil.encode(jsonStr));
		String appKey = SdkConfig.getAppKey();
		long appId = SdkConfig.getAppId();
		long channelId = SdkConfig.getChannelId();
		// The sign covers the raw JSON text, not the URL-encoded form sent above. For example, key
		// "k", app id 7, channel 3 and JSON "[]" give the input "k73[]".
		String signStr = appKey + appId + channelId + jsonStr;
		String sign = SignUtil.sign(signStr);
		getParams.append("&sign=" + sign);
		String result = getParams.toString();
		LogUtil.d("request", result);
		return result;
	}

	public void setRequestList(ArrayList<Hashtable<String, Object>> requestList) {
		this.requestList = requestList;
	}

}
