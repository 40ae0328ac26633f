package com.solnezo.capture;

public final class ScanHint {
	/** Shown under the framing rect. */
	public static final String hintText = "将二维码放入框内，即可自动扫描";
}
