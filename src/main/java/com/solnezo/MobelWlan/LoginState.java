/*
 * Process-wide login status shared across threads; doLogin sets 1, 0 or -1.
 */
package com.solnezo.MobelWlan;

public class LoginState {
	public static int loginState= 0;
}
