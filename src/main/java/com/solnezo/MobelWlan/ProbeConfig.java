/*
 * Holds the probe targets and timeout used by NetworkChecker and PingThread, plus an HTTP
 * reachability check.
 */
package com.solnezo.MobelWlan;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class ProbeConfig {

	public static String qqHost = "www.qq.com";
	
	public static String authServer="auth.hb.example";
	
	public static String baiduHost = "www.baidu.com";
	
	public static String telecomHost = "www.189.cn";
	public static int timeoutMs = 2000;
	
	/**
	 * Only a 200 response counts, and redirects are not followed, so a 3xx answer returns false. A
	 * connect or read taking longer than timeoutMs throws IOException.
	 */
	public Boolean isReachable(String httpurl) throws IOException{
		URL url = new URL(httpurl); 
		HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
		
		urlConn.setConnectTimeout(timeoutMs);
		urlConn.setReadTimeout(timeoutMs);
		urlConn.setInstanceFollowRedirects(false);
	
		try {
			if (urlConn.getResponseCode() == 200) {
				return true;
			}else{
				return false;
			}
		} finally {
			urlConn.disconnect();
		}
	}
}
