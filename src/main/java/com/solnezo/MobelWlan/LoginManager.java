/*
 * Drives login against the authentication service. Each public entry point stores the caller's
 * context and handler in shared fields and starts a worker thread. Login threads call back into
 * doLogin, and the user-type and verification threads post straight to the handler field. doLogin
 * gathers device details, saves the server address for logout, calls GhcaJni in manual or QR mode
 * and turns the result code into handler messages. Because context and handler are plain fields, a
 * later call replaces them for any thread still running.
 */
package com.solnezo.MobelWlan;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import java.lang.reflect.Method;

//登录管理类
public class LoginManager {
	/**
	 * Set by every public entry point before its thread starts, and read by the worker threads
	 * when they post results.
	 */
	Handler handler;

	TagLogger logger = new TagLogger(LoginManager.class);
	
	private Context context;
	
	/**
	 * Holds the Wi-Fi IP of the last successful login; LogoutManager empties a file of the same
	 * name and NetworkChecker compares against it.
	 */
	final String ipInfoFile = "ipinfo.ini";
	/**
	 * 版本
	 */
	private String versionName = "";
	/**
	 * 系统信息
	 */
	private String osVersion = "";
	
	private String model = "";
	/**
	 * 基带版本
	 */
	private String basebandVersion = "";
	/**
	 * 屏幕分辨率
	 */
	private String screenSize = "";

	// 屏幕信息
	private DisplayMetrics displayMetrics;
	/**
	 * IMEI码
	 */
	private String imei = "";
	/**
	 * 手机号
	 */
	private String phoneNumber = "";
	
	//登录错误返回错误分析
	private String errorInfo = "";
		
	//手机信息收集
	private void collectDeviceInfo() {

		// Each value gets a label prefix even when its lookup fails, so a failed version lookup
		// leaves "ver:" alone and a null from the phone service becomes text such as "imei:null".
		String packageName = context.getPackageName();
		PackageInfo info;
		try {
			info = context.getPackageManager().getPackageInfo(packageName, 0);
			versionName = info.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		versionName = "ver:" + versionName;
		
		osVersion = "os:Android" + android.os.Build.VERSION.RELEASE;
		model = "model:" + android.os.Build.MODEL;

		//基带版本
		try {
			// SystemProperties is reached by reflection with "no message" as the default when the
			// property is absent; any failure is ignored and leaves the previous value in place.
			Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
			basebandVersion = (String) get.invoke(null, "gsm.version.baseband", "no message");
		} catch (Exception e) {
		}
		basebandVersion = "baseband:" + basebandVersion;
		displayMetrics = new DisplayMetrics();
		displayMetrics.setTo(context.getResources().getDisplayMetrics());
		// For a 1080 by 2340 display this gives "screen:1080* 2340".
		screenSize = "" + displayMetrics.widthPixels + "* " + displayMetrics.heightPixels;
		screenSize = "screen:" + screenSize;
		// The IMEI and line-number calls need the phone-state permission, and a SecurityException
		// from them is not caught here.
		TelephonyManager phone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		//获取IMEI号
		imei = phone.getDeviceId();
		imei = "imei:" + imei;
		phoneNumber = phone.getLine1Number();
		// 得到手机号码，但不是所有卡都返回的到
		phoneNumber = "phone:" + phoneNumber;
		
	}

	/**
	 * UserTypeThread posts what 1 with the type string, or what 3 when the result is null or
	 * empty.
	 */
	public void queryUserType(Context context,Handler handler, String username) {
		this.context = context;
		this.handler = handler;
		
		new UserTypeThread(this, username).start();
	}

	/**
	 * VerifyCodeThread posts what 2 with the check result; setParams must run before start.
	 */
	public void checkVerCode(Context context, Handler handler, String user, String vercode){
		this.context = context;
		this.handler = handler;
		
		VerifyCodeThread verifyCodeThread = new VerifyCodeThread(this);
		verifyCodeThread.setParams(user, vercode);
		verifyCodeThread.start();
	}
	
	//手动登录
	public void login(String userName, String pwd, Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		
		new LoginThread(this, userName, pwd).start();
	}
	
	//二维码登录
	public void codeLogin(String qrCode,String userName, String pwd, Context context, Handler handler){
		this.context = context;
		this.handler = handler;
		new CodeLoginThread(this, qrCode, userName, pwd).start();
	}
	
	//登录进程
	void doLogin(String userName, String pwd,int type,String msg) {
		// Runs on a worker thread. Type 1 is manual login and type 0 is QR login, with msg as the
		// code. Any other type leaves loginResult at -1 and is reported as an ordinary failure.
		collectDeviceInfo();
		// An empty string here means Wi-Fi has no address, and it is still passed on to the login
		// call.
		String ip=getLocalIp(context);
		logger.log("--获取客户端ip----", ip);
		
		logger.logf("\nstrOsVersion:%s", osVersion);
		
        String ghcaServerIP = "auth.hb.example";
        if(null == ghcaServerIP){
            Message message = new Message();
            message.what = -1;
            message.arg1 = -2;
            handler.sendMessage(message);
            
        }else{
		 logger.logf("=%s\r\n", ghcaServerIP);
		 
		 // LogoutManager reads serverip.ini back to find the server to log out from.
		 if(null!=ghcaServerIP){
			//写文件
			 FileUtil.writeFile(ghcaServerIP,"serverip.ini",context);
		 }
			int loginResult = -1;
			//手机手动登录
			if(type==1){
				loginResult = GhcaJni.login(userName, pwd, ip, ghcaServerIP, versionName, osVersion, model, basebandVersion,
					screenSize, imei, phoneNumber,context);
			}
			
			//二维码登录
			if(type==0){
				// QR login also passes the current shared LoginState value and the scanned code
				// held in msg.
				loginResult = GhcaJni.codeLogin(LoginState.loginState, msg, userName, pwd, ip, ghcaServerIP, versionName, osVersion, model,
						basebandVersion, screenSize, imei, phoneNumber,context);
			}
			
			Message message;
			// Mapping: 0 sends what 1, 3 sends 3 and 4 sends 4. -3, -2 and -4 send their own
			// codes, while -5 and -1 both send what -1. Any other code sends nothing.
			switch (loginResult) {
				// 登录成功
				case 0:		
					// Saving the IP lets NetworkChecker later tell whether this device still has
					// the address it logged in with.
					LoginState.loginState = 1;
					Log.e("===========islogin1============", String.valueOf(LoginState.loginState));
					FileUtil.writeFile(ip, ipInfoFile, context);
					logger.log("--登录成功ip----", ip);
					
					message = new Message();
					message.what = 1;
					// User and password are joined by the literal "{{ghca_ghca}}", e.g. "u1" and
					// "p1" become "u1{{ghca_ghca}}p1".
					message.obj = userName + "{{ghca_ghca}}" + pwd;
					handler.sendMessage(message);

					break;
				case 3:
					
					logger.log("--二维码验证成功----", ip);
					handler.sendEmptyMessage(3);
					// A verified QR code resets the shared state to 0, the value passed on the
					// next codeLogin call.
					LoginState.loginState = 0;
					break;
				case 4:				
					logger.log("-- 重新刷新二维码再扫描----", ip);
					handler.sendEmptyMessage(4);

					break;
				case -3:
					errorInfo = GhcaJni.getConErrorInfo();
					logger.log("login fail", errorInfo);
					message = new Message();
					message.what = -3;
					message.arg1 = loginResult;
					message.obj = "二维码验证失败 ";
					handler.sendMessage(message);
					break;
				// 登录超时
				case -2:
					errorInfo = GhcaJni.getConErrorInfo();
					logger.log("login fail", errorInfo);
					message = new Message();
					message.what = -2;
					message.arg1 = loginResult;
					message.obj = "登录超时 " + errorInfo;
					handler.sendMessage(message);
					
					break;
				case -4:				
					logger.log("-- 用户下线失败----", ip);
					
					handler.sendEmptyMessage(-4);

					break;
				//二维码扫描，登录超时失败
				case -5:
					Log.e("===========二维码扫描，登录超时失败==========", ip);
					message = new Message();
					// Reported with what -1 like a plain failure, but arg1 keeps -5 so the
					// receiver can tell the two apart.
					message.what = -1;
					message.arg1 = loginResult;
					message.obj = "二维码扫描，登录失败 ";
					handler.sendMessage(message);
					break;
				// 登录失败
				case -1:
					LoginState.loginState = -1;
					Log.e("===========islogin-1==登陆失败==========", String.valueOf(LoginState.loginState));
					errorInfo = GhcaJni.getConErrorInfo();
					logger.log("login fail", errorInfo);
					message = new Message();
					message.what = -1;
					message.arg1 = loginResult;
					message.obj = "登录失败 " + errorInfo;
					handler.sendMessage(message);
					break;
				default:
					break;
			}

		}
	}

	/**
	 * Uses its argument, not the field, so NetworkChecker can call it on a fresh LoginManager.
	 * WifiInfo stores the first octet in the lowest byte, so bytes are read low to high;
	 * 0x0100A8C0 gives 192.168.0.1. A zero address yields "".
	 */
	public String getLocalIp(Context context){
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				int ipAddress = wifiInfo.getIpAddress();
				String ip = "";
				if (ipAddress != 0){
					ip = ((ipAddress  & 0xff) + "." +
						(ipAddress  >> 8 & 0xff) + "." +
						(ipAddress  >> 16 & 0xff) + "." +
						(ipAddress  >> 24 & 0xff));
				}
		return ip;
	}
}
