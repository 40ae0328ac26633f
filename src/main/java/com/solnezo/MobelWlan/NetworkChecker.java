/*
 * Classifies connectivity by probing the auth server and three public hosts in parallel. startPing
 * marks all four as pending (1) and starts one PingThread for each. Every thread reports through
 * updateState, which records 3 for reachable or 2 otherwise. Once none is pending, updateState
 * sends one handler code and stores it in resultCode. The two-argument constructor keeps the
 * context and handler that updateState needs, then starts an InitPingThread.
 */
package com.solnezo.MobelWlan;

import android.content.Context;
import android.os.Handler;

public class NetworkChecker {

	Context context;
	Handler handler;
	
	TagLogger logger = new TagLogger(NetworkChecker.class);
	 
	final String ipInfoFile = "ipinfo.ini";
	/**
	 * 结果代码
	 */
	int resultCode=0;
	
	/**
	 * 保存的本机IP地址
	 */
	private String localIp;
	
	// 解析目标状态：1为未检测，2为不可达，3为可达
	private int authState=0;
	/**
	 * Indexes match the hostIndex given to PingThread; index -1 stands for the auth server, kept
	 * in authState instead.
	 */
	private int[] hostStates=new int[3];//0:qq,1:baidu,2:telecom
	
	public NetworkChecker() {
		
	}
	
	public NetworkChecker(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		new InitPingThread(this).start();
	}
	/*启动PingThread线程,每次启动前,重置解析目标的Ping结果为未检测*/
	final void startPing(){
		// Resetting to 1 before the threads start keeps updateState from deciding on results left
		// from an earlier round.
		authState=1;
		hostStates[0]=1;
		hostStates[1]=1;
		hostStates[2]=1;
		new PingThread(this,ProbeConfig.authServer,-1).start();
		new PingThread(this,ProbeConfig.qqHost,0).start();
		new PingThread(this,ProbeConfig.baiduHost,1).start();
		new PingThread(this,ProbeConfig.telecomHost,2).start();
	}
	/*Ping线程当更新Ping的结果时,调用该方法修改Ping结果变量的值,
	线程出错时为-1,正常时为1*/
	final synchronized void updateState(int hostIndex,int state){
		if (hostIndex==-1) {
			if (state==1) {
				authState=3;
			}else {
				authState=2;
			}
		}else {
			if (state==1) {
				hostStates[hostIndex]=3;
			}else {
				hostStates[hostIndex]=2;
			}
		}
		//如果所有解析目标的Ping结果都检测完毕,就开始进行结果判断
		if (authState>1&&hostStates[0]>1&&hostStates[1]>1&&hostStates[2]>1) {
			// Example: auth reachable with all three hosts unreachable gives 201 and handler code
			// 5. Nothing reachable gives 200 and code 3. At least one host reachable gives 202
			// (code 8) without auth, or 203 with it.
			int resultCode = -1;
			if (authState==3&&hostStates[0]==2&&hostStates[1]==2&&hostStates[2]==2) {
				resultCode = 201;
			}
			if (authState==2&&hostStates[0]==2&&hostStates[1]==2&&hostStates[2]==2) {
				resultCode = 200;
			}
			if (authState==2&&(hostStates[0]==3||hostStates[1]==3||hostStates[2]==3)) {
				resultCode = 202;
			}
			if (authState==3&&(hostStates[0]==3||hostStates[1]==3||hostStates[2]==3)) {
				resultCode = 203;
			}
			switch (resultCode) {
			case 200:
				this.resultCode=3;
				handler.sendEmptyMessage(3);
				break;
			case 201:
				this.resultCode=5;
				handler.sendEmptyMessage(5);
				break;
			case 202:
				this.resultCode=8;
				handler.sendEmptyMessage(8);
				break;
			case 203:
				
				// Compares the current Wi-Fi IP with the one saved at login; an empty saved file
				// gives "", which matches only when Wi-Fi has no address, giving 6.
				LoginManager manager = new LoginManager();
				String netIp = manager.getLocalIp(context);
				//读取保存的ip
				localIp =readSavedIp();
				// 当前ip与保存的登录ip一致时为6，否则为7
				if (localIp.equals(netIp)) {
					this.resultCode = 6;
					handler.sendEmptyMessage(6);
				}else {
					this.resultCode = 7;
					handler.sendEmptyMessage(7);
				}
				break;
			}
		}
	}
	
	/**
	 * 本机IP文件不存在时，返回“”
	 */
	private String readSavedIp(){
		try {
			String ip = FileUtil.readFile(ipInfoFile, context);
			if (ip==null||""==ip || -1==ip.length()) {
				return "";
			} else{
				if(ip.contains("\n")){
					ip=ip.substring(0, ip.lastIndexOf("\n"));
				}
				return ip;
			}
		} catch (Exception e) {
			return "";
		}
	}
}
