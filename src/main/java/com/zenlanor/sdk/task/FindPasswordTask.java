package com.zenlanor.sdk.task;

import org.json.JSONObject;

import java.util.Hashtable;

/** Sets an account's new password when the phone given is the one bound to it. */
public class FindPasswordTask extends SdkTask {

	/** The server's answer, or null when the request failed. */
	public TaskResponse request(String username, String phone, String newPassword, long appId) {
		Hashtable<String, Object> c = command("findpassword", appId);
		// Hashtable.put throws NullPointerException on null, so username, phone and new password
		// must be non-null.
		c.put("username", username);
		c.put("phone", phone);
		c.put("newpassword", newPassword);
		JSONObject reply = send(c);
		return reply == null ? null : new TaskResponse(reply);
	}
}
