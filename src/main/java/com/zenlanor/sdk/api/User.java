package com.zenlanor.sdk.api;

import java.io.Serializable;

/** An SDK account; isAuto 1 marks a temporary account the server made for the device. */
public class User implements Serializable {

	/**
	 * A User is Serializable, so keep this id fixed while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String userId;
	private String userName;
	private String password;
	/**
	 * PayTask and PhoneTask send this beside the user id.
	 */
	private String token;
	/**
	 * 1 for a server-made temporary account; TaskResponse gives 0 when the reply has no isauto.
	 */
	private int isAuto;
	private String phone;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public int getIsAuto() {
		return isAuto;
	}

	public void setIsAuto(int isAuto) {
		this.isAuto = isAuto;
	}

	/** The bound phone number; null or "" when none. */
	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
