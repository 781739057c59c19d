package com.zenlanor.sdk.task;

import com.zenlanor.sdk.api.PayInfo;
import com.zenlanor.sdk.api.User;

import org.json.JSONObject;

import java.util.Hashtable;

/** Sends a game order to the server for payment by the logged-in account. */
public class PayTask extends SdkTask {

	/** The server's answer (its message tells the order's state), or null when the request failed. */
	public TaskResponse request(User user, PayInfo payInfo, long appId) {
		Hashtable<String, Object> c = command("pay", appId);
		// put() sends null fields as empty strings; user and payInfo themselves must be non-null.
		put(c, "userid", user.getUserId());
		put(c, "token", user.getToken());
		put(c, "orderid", payInfo.getOrderId());
		// money and serverId are sent as Integer values, 0 when never set.
		put(c, "money", payInfo.getMoney());
		put(c, "serverid", payInfo.getServerId());
		put(c, "gamerole", payInfo.getGameRole());
		put(c, "ext1", payInfo.getExt1());
		put(c, "ext2", payInfo.getExt2());
		JSONObject reply = send(c);
		return reply == null ? null : new TaskResponse(reply);
	}
}
