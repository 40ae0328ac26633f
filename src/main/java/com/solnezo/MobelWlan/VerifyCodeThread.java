/*
 * Checks a verification code through GhcaJni and posts the result as obj of a what 2 message to
 * the owner's current handler.
 */
package com.solnezo.MobelWlan;

import android.os.Message;

class VerifyCodeThread extends Thread {
	final LoginManager owner;
	
	private String account;
	private String verifyCode;
	
	/**
	 * Must be called before start, or run passes null account and code.
	 */
	public void setParams(String account, String verifyCode) {
		this.account = account;
		this.verifyCode = verifyCode;
	}
	public VerifyCodeThread(LoginManager owner) {
		super();
		this.owner=owner;
	}

	@Override
	public void run() {
		//校验验证码
		String verifyCodeResult = GhcaJni.checkVercode(
				"auth.hb.example", account,verifyCode);
		
		Message msg = new Message();
		msg.what = 2;
		msg.obj = verifyCodeResult;
		owner.handler.sendMessage(msg);
	}
}
