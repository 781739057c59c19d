package com.zenlanor.sdk.task;

import com.zenlanor.sdk.api.User;

import org.json.JSONObject;

import java.util.Hashtable;

/** Binds a phone to the logged-in account, or unbinds its phone. */
public class PhoneTask extends SdkTask {

	/** Binds phone; the server's answer, or null when the request failed. */
	public TaskResponse bind(User user, String phone, long appId) {
		return request("bindphone", user, phone, appId);
	}

	/** Unbinds the account's phone; the server's answer, or null when the request failed. */
	public TaskResponse unbind(User user, long appId) {
		// The phone parameter is still sent, empty, since put() turns the null into "".
		return request("unbindphone", user, null, appId);
	}

	/**
	 * Both commands carry the same parameters: user id, token and phone.
	 */
	private TaskResponse request(String cmd, User user, String phone, long appId) {
		Hashtable<String, Object> c = command(cmd, appId);
		put(c, "userid", user.getUserId());
		put(c, "token", user.getToken());
		put(c, "phone", phone);
		JSONObject reply = send(c);
		return reply == null ? null : new TaskResponse(reply);
	}
}
