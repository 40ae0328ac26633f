/*
 * Runs a QR-code login off the calling thread by passing the stored code and credentials to
 * LoginManager.doLogin with type 0.
 */
package com.solnezo.MobelWlan;

class CodeLoginThread extends Thread{
	final LoginManager owner;
	private String userName;
	private String password;
	private String qrCode; 
	public CodeLoginThread(LoginManager owner, String qrCode,String userName,String password) {
		super();
		this.owner=owner;
		this.userName = userName;
		this.password = password;
		this.qrCode =  qrCode;
	}
	
	@Override
	public void run() {
		owner.doLogin(userName,password,0,qrCode);
	}
}
