package com.solnezo.demo;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class AppConfig {
	public static final AppConfig instance = new AppConfig();

	/**
	 * Hex AES key of the saved credential files, id-pwd.ini and id-qr_pwd.ini.
	 */
	public final String aesKey = "3A7F1C9E5B2D8046E1F3A5C7092B4D6E";

	public static String urlEncode(String text) {
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Gives null for null: no saved file was read.
	 */
	public static String urlDecode(String text) {
		if (text == null)
			return null;
		try {
			return URLDecoder.decode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
