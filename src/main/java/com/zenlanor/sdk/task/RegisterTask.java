package com.zenlanor.sdk.task;

import org.json.JSONObject;

import java.util.Hashtable;

/** Registers a new account by name and password; the server refuses a taken name. */
public class RegisterTask extends SdkTask {

	/** The server's answer (the new account, logged in), or null when the request failed. */
	public TaskResponse request(String username, String password, long appId) {
		Hashtable<String, Object> c = command("register", appId);
		// Hashtable.put refuses null, so username and password must be non-null.
		c.put("username", username);
		c.put("password", password);
		JSONObject reply = send(c);
		return reply == null ? null : new TaskResponse(reply);
	}
}
