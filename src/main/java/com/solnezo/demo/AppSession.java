package com.solnezo.demo;

/**
 * The login name of the current session, handed from the login screen to the screens after it.
 */
public class AppSession {
	public static final AppSession instance = new AppSession();

	private String loginName = "";

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}
}
