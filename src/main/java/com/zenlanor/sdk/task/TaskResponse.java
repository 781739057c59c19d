package com.zenlanor.sdk.task;

import com.zenlanor.sdk.api.User;

import org.json.JSONObject;

/**
 * A reply of the SDK server: {"code":0 for success, "msg", "user":{userid, username, password,
 * token, isauto, phone}, "payinfo":{...}, "params":{...}}.
 */
public class TaskResponse {

	private final JSONObject json;

	TaskResponse(JSONObject json) {
		this.json = json;
	}

	public boolean isSuccess() {
		// Defaults to -1, so a reply without a code counts as failure, never success.
		return json.optInt("code", -1) == 0;
	}

	/** The server's message (why it failed, or the state of a pay order). */
	public String getMessage() {
		// "" when the reply has no msg, so the toast is then empty.
		return json.optString("msg");
	}

	/** The account of the reply, or null. */
	public User getUser() {
		JSONObject u = json.optJSONObject("user");
		if (u == null) {
			return null;
		}
		User user = new User();
		// Missing fields become "" and a missing isauto 0, so a returned User never has null
		// strings.
		user.setUserId(u.optString("userid"));
		user.setUserName(u.optString("username"));
		user.setPassword(u.optString("password"));
		user.setToken(u.optString("token"));
		user.setIsAuto(u.optInt("isauto"));
		user.setPhone(u.optString("phone"));
		return user;
	}

	/** The account's pay information as JSON text, or null. */
	public String getPayInfo() {
		JSONObject p = json.optJSONObject("payinfo");
		return p == null ? null : p.toString();
	}

	/** The server parameters of the reply, or null. */
	public JSONObject getParams() {
		return json.optJSONObject("params");
	}
}
