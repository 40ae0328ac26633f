/*
 * Runs a manual login on its own thread by calling LoginManager.doLogin with type 1 and no
 * message.
 */
package com.solnezo.MobelWlan;

class LoginThread extends Thread{
	final LoginManager owner;
	
	private String userName;
	private String password;
	
	public LoginThread(LoginManager owner, String userName, String pwd) {
		super();
		this.owner=owner;
		this.userName = userName;
		this.password = pwd;
	}
	
	@Override
	public void run() {
		
		owner.doLogin(userName,password,1,null);
	}
}
