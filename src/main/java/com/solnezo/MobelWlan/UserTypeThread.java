/*
 * Queries the account's user type through GhcaJni and posts what 1 with the non-empty type, or
 * what 3 when the result is null or empty, to whichever handler owner holds at that moment.
 */
package com.solnezo.MobelWlan;

import android.os.Message;

class UserTypeThread extends Thread {
	
	final LoginManager owner;
	
	private String account;
	
	public UserTypeThread(LoginManager owner, String account) {
		super();
		this.owner=owner;
		
		this.account = account;
	}

	@Override
	public void run() {
		//查询用户类型
		String userType = GhcaJni.qryUserType(
		"auth.hb.example", account);
		
		if(null!=userType&&!userType.equals("")){
			Message msg = new Message();
			msg.what = 1;
			msg.obj = userType;
			owner.handler.sendMessage(msg);
		}else{
			Message msg = new Message();
			msg.what = 3;//返回为空
			owner.handler.sendMessage(msg);
		}
	}
}
