/*
 * Carries the outcome of one logout attempt: a result code and message.
 */
package com.solnezo.MobelWlan;

class LogoutResult{
	final LogoutManager owner;

	LogoutResult(LogoutManager owner) {
		super();
		this.owner = owner;
	}

	int resultCode;
	String message;
}
