/*
 * Logs the device off. startLogout stores the context and handler, then a LogoutThread calls
 * logout. logout reads the server address saved by login, asks GhcaJni to log out and reports the
 * outcome to the handler. On success it empties the saved login IP file, which NetworkChecker
 * compares against. startLogout must run first, since logout relies on the fields it sets.
 */
package com.solnezo.MobelWlan;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

public class LogoutManager {

	TagLogger logger = new TagLogger(LogoutManager.class);


	private Handler handler;
	private Context context;
	
	final String ipInfoFile = "ipinfo.ini";
	
	/**
	 * Message codes: what -2 for timeout, -1 for failure and 11 for success. Any exception sends
	 * what -1 with arg1 999999, and other result codes send nothing.
	 */
	final void logout(){
		
		try {
			LogoutResult result = performLogout();
			
			Message message;
			switch (result.resultCode) {
				// 下线超时
				case -2:
					message = new Message();
					message.what = -2;
					message.arg1 = result.resultCode;
					message.obj = "下线超时 " + result.message;
					handler.sendMessage(message);
					break;
				// 下线失败
				case -1:
					message = new Message();
					message.what = -1;
					message.arg1 = result.resultCode;
					message.obj = "下线失败 " + result.message;
					handler.sendMessage(message);
					break;
				// 下线成功
				case 0:
					//将保存的ip置空
					FileUtil.writeFile("",ipInfoFile,context);

					//通知下线成功
					handler.sendEmptyMessage(11);
					
					break;
				default:
					break;
			}
		} catch (Exception e) {
			logger.log("---eee---", e.getMessage());
			Message message = new Message();
			message.what = -1;
			message.arg1 = 999999;
			message.obj = "退出登录接口异常";
			handler.sendMessage(message);
		}
		
	}
	
	private LogoutResult performLogout() {
		LogoutResult result = new LogoutResult(this);
		
		// A missing or unreadable file gives null, which yields resultCode -1 without any GhcaJni
		// call.
		String ghcaServerIP = FileUtil.readFile("serverip.ini", context);
		if (null == ghcaServerIP) {
			//没有服务器IP
			result.resultCode = -1;
			result.message = "无法获取服务器IP,下线失败!";
			return result;
			
		}else{
			logger.log("logout server :" + ghcaServerIP);
			
			result.resultCode = GhcaJni.logout(ghcaServerIP,context);
			if (result.resultCode != 0) {
				// 退出登录失败
				result.message = GhcaJni.getConErrorInfo();
			}
		}

		return result;
	}
	
	// 启动下线线程
	public void startLogout(Context context, Handler handler) {
		this.handler = handler;
		this.context = context;
		
		new LogoutThread(this).start();
	}
}
