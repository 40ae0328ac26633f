/*
 * Probes one host for NetworkChecker and reports through updateState with the index it was given.
 * It runs a single ping through a shell and scans the summary output. If no line shows one or zero
 * replies, it falls back to an HTTP check. An IOException is reported as unreachable.
 */
package com.solnezo.MobelWlan;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

class PingThread extends Thread {
	String host;
	int hostIndex;

	final NetworkChecker owner;
	
	
	public PingThread(NetworkChecker owner,String host,int hostIndex) {
		super();
		this.owner=owner;
		this.hostIndex=hostIndex;
		this.host=host;
		
	}

	@Override
	public void run() {
		DataOutputStream stream = null;
		BufferedReader reader = null;
		Process process = null;
		try {
			// -c 1 sends one packet and -w 2 caps the wait at two seconds, so the summary contains
			// "1 received," or "0 received,".
			String pingStr = "ping -c 1 -w 2 " + host;
			System.out.println(pingStr);
			
			String str = "http://" + host;
			
			process = Runtime.getRuntime().exec("sh");
			stream = new DataOutputStream(process.getOutputStream());
			// The command and then exit go to the shell's stdin, so the shell ends and readLine
			// reaches end of stream.
			stream.writeBytes(pingStr);
			stream.flush();
			stream.writeBytes("\n");
			stream.writeBytes("exit\n");
			stream.flush();
			reader = new BufferedReader(new InputStreamReader(
					process.getInputStream()));
			String line = null;
			int resultCode = -2;// -2为ping请求未知错误，-1为ping请求完成但ping不通，1为可ping通
			while ((line = reader.readLine()) != null) {
				owner.logger.log("===>"+line);
				
				if (line.contains("1 received,")) {
					resultCode = 1;
				}
				if (line.contains("0 received,")) {
					resultCode = -1;
				}
			}
			// -2 remains when no summary line matched, for example when ping is unavailable; the
			// HTTP probe then decides.
			if(resultCode==-2){
				ProbeConfig probeConfig=new ProbeConfig();
				Boolean state = probeConfig.isReachable(str);
				if (state) {
					owner.logger.log("httpurl==>", str+","+"state:"+state);
					resultCode = 1;
				}else{
					resultCode = -1;
				}
			}
			// updateState treats 1 as reachable and any other value, including -1, as unreachable.
			owner.updateState(hostIndex, resultCode);
		} catch (IOException e) {
			owner.updateState(hostIndex, -1);
		} finally {
			try {
				if (stream != null) stream.close();
				if (reader != null) reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (process != null) process.destroy();
		}
	}
}
