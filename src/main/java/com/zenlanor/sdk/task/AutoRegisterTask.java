package com.zenlanor.sdk.task;

import org.json.JSONObject;

/** Asks the server for a temporary account for this device (name and password chosen by it). */
public class AutoRegisterTask extends SdkTask {

	public static class AutoRegisterResponse extends TaskResponse {
		AutoRegisterResponse(JSONObject json) {
			super(json);
		}
	}

	/** The server's answer, or null when the request failed. */
	public AutoRegisterResponse request(long appId) {
		// Only the app id is sent; the reply's user carries the server-chosen name and password,
		// with isauto 1.
		JSONObject reply = send(command("autoregister", appId));
		return reply == null ? null : new AutoRegisterResponse(reply);
	}
}
