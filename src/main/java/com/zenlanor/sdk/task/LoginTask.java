package com.zenlanor.sdk.task;

import org.json.JSONObject;

import java.util.Hashtable;

/** Logs an account in by name and password. */
public class LoginTask extends SdkTask {

	public static class LoginResponse extends TaskResponse {
		LoginResponse(JSONObject json) {
			super(json);
		}
	}

	/** The server's answer, or null when the request failed. */
	public LoginResponse request(String username, String password, long appId) {
		Hashtable<String, Object> c = command("login", appId);
		// Set with Hashtable.put, not put(), so a null username or password throws
		// NullPointerException here.
		c.put("username", username);
		c.put("password", password);
		JSONObject reply = send(c);
		return reply == null ? null : new LoginResponse(reply);
	}
}
