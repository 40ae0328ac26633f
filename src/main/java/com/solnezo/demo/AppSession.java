package com.solnezo.demo;

/**
 * The login name of the current session, handed from the login screen to the screens after it.
 */
public class AppSession {
	public static final AppSession instance = new AppSession();

	private String value = "";

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
