package com.zenlanor.sdk.task;

import org.json.JSONObject;

import java.util.Hashtable;

/** Renames an account and sets its password (how a temporary account becomes the player's own). */
public class ModifyPasswordTask extends SdkTask {

	public static class ModifyPasswordResponse extends TaskResponse {
		ModifyPasswordResponse(JSONObject json) {
			super(json);
		}
	}

	/** The server's answer, or null when the request failed. */
	public ModifyPasswordResponse request(String userId, String newUsername, String oldPassword, String newPassword, long appId) {
		Hashtable<String, Object> c = command("modifypassword", appId);
		// Set with Hashtable.put, so user id, new name and both passwords must be non-null or
		// NullPointerException is thrown.
		c.put("userid", userId);
		c.put("username", newUsername);
		c.put("oldpassword", oldPassword);
		c.put("newpassword", newPassword);
		JSONObject reply = send(c);
		return reply == null ? null : new ModifyPasswordResponse(reply);
	}
}
