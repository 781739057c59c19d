package com.talritia.chlplugins.common;

/** The account a channel login hands to the game. */
public class UserInfo {

	private String userId;
	private String userName;
	private String password;
	private String token;

	public String getUserId () {
		return userId;
	}

	public void setUserId (String userId) {
		this.userId = userId;
	}

	public String getUserName () {
		return userName;
	}

	public void setUserName (String userName) {
		this.userName = userName;
	}

	public String getPassword () {
		return password;
	}

	public void setPassword (String password) {
		this.password = password;
	}

	public String getToken () {
		return token;
	}

	public void setToken (String token) {
		this.token = token;
	}
}
