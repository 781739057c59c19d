package com.zenlanor.sdk.task;

import com.zenlanor.framework.base.LogUtil;
import com.zenlanor.sdk.base.BaseRequestPackage;
import com.zenlanor.sdk.core.SdkConfig;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;

/** A request to the SDK server: one command in the jsonparam list, sent with an HTTP GET. */
abstract class SdkTask extends BaseRequestPackage {

	/** Sends the command; the server's JSON reply, or null when the network or reply failed. */
	protected JSONObject send(Hashtable<String, Object> command) {
		ArrayList<Hashtable<String, Object>> list = new ArrayList<Hashtable<String, Object>>();
		list.add(command);
		// Set before getGetRequestParams is called below.
		setRequestList(list);
		HttpURLConnection conn = null;
		try {
			URL url = new URL(SdkConfig.getSdkUrl() + "?requesttype=" + getRequestType() + getGetRequestParams());
			conn = (HttpURLConnection) url.openConnection();
			// 10 s to connect, 15 s to read; a timeout ends in the catch and returns null.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(15000);
			// An HTTP error status makes getInputStream throw, so that also returns null.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// Reads until the stream ends (read returns -1).
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			String reply = out.toString("UTF-8");
			LogUtil.d("response", reply);
			// A reply that is not a JSON object throws JSONException, caught below as a failure.
			return new JSONObject(reply);
		} catch (Exception e) {
			LogUtil.d("request", "failed: " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** Puts a parameter of the command; an unset (null) one is sent empty. */
	static void put(Hashtable<String, Object> command, String name, Object value) {
		command.put(name, value == null ? "" : value);
	}

	static Hashtable<String, Object> command(String cmd, long appId) {
		Hashtable<String, Object> c = new Hashtable<String, Object>();
		c.put("cmd", cmd);
		// The app id is stored as a Long.
		c.put("appid", appId);
		return c;
	}
}
