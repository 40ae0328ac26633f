/*
 * Stand-in for the portal vendor's native library binding, which talks to the carrier's portal
 * server; neither can be had here. It plays the portal from the accounts and QR tokens listed in
 * the data file (stubs/data/portal.txt) and keeps one session online.
 */
package com.solnezo.MobelWlan;

import android.content.Context;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class GhcaJni {
	/** Lines "account NAME PASSWORD [SMS-CODE]" and "qr TOKEN" (a token on show). */
	public static String dataFile = "stubs/data/portal.txt";

	private static final SecureRandom random = new SecureRandom();
	private static final Map<String, String> smsKeys = new HashMap<String, String>();
	private static final Set<String> usedTokens = new HashSet<String>();
	private static String onlineAccount;
	private static String errorInfo = "";

	/** Whether a session is online: the captive portal then lets traffic through. */
	public static synchronized boolean isOnline() {
		return onlineAccount != null;
	}

	/** The fields of the first line that starts with kind and name, or null. */
	private static String[] find(String kind, String name) {
		try {
			for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
				String[] fields = line.trim().split("\\s+");
				if (fields.length > 1 && fields[0].equals(kind) && fields[1].equals(name))
					return fields;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	private static int refuse(String reason) {
		errorInfo = reason;
		return -1;
	}

	/** "0" + the login name, or "1" + a key for checkVercode when the account confirms by SMS. */
	public static synchronized String qryUserType(String server, String account) {
		String[] fields = find("account", account);
		if (fields == null || fields.length < 4)
			return "0" + account;
		String key = Long.toHexString(random.nextLong());
		smsKeys.put(key, account);
		return "1" + key;
	}

	/** "0" + the login name when code is the SMS code of the key's account. */
	public static synchronized String checkVercode(String server, String key, String code) {
		String account = smsKeys.get(key);
		String[] fields = account == null ? null : find("account", account);
		if (fields == null || !fields[3].equals(code))
			return "1";
		smsKeys.remove(key);
		return "0" + account;
	}

	public static synchronized int login(String userName, String pwd, String ip, String server,
			String version, String os, String model, String baseband, String screen, String imei,
			String phone, Context context) {
		String[] fields = find("account", userName);
		if (fields == null)
			return refuse("账号不存在");
		if (!fields[2].equals(pwd))
			return refuse("密码错误");
		onlineAccount = userName;
		return 0;
	}

	/** 3: the token on show is authorised; 4: it was used; -3: unknown; -1: wrong account. */
	public static synchronized int codeLogin(int loginState, String token, String userName,
			String pwd, String ip, String server, String version, String os, String model,
			String baseband, String screen, String imei, String phone, Context context) {
		String[] fields = find("account", userName);
		if (fields == null || !fields[2].equals(pwd))
			return refuse("账号或密码错误");
		if (usedTokens.contains(token))
			return 4;
		if (find("qr", token) == null) {
			errorInfo = "二维码无效";
			return -3;
		}
		usedTokens.add(token);
		return 3;
	}

	public static synchronized int logout(String server, Context context) {
		if (onlineAccount == null)
			return refuse("用户不在线");
		onlineAccount = null;
		return 0;
	}

	public static synchronized String getConErrorInfo() {
		return errorInfo;
	}
}
