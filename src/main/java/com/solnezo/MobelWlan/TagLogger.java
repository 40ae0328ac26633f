package com.solnezo.MobelWlan;

import android.util.Log;

/**
 * Writes to the Android log, tagged with the name of the class it was made for.
 */
public class TagLogger {
	private final String tag;

	public TagLogger(Class owner) {
		tag = owner.getSimpleName();
	}

	public void log(String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public void log(String key, String msg) {
		Log.d(tag, key + " " + msg);
	}

	public void logf(String format, Object... args) {
		Log.d(tag, String.format(format, args));
	}

	public void info(String key, String msg) {
		Log.i(tag, key + " " + msg);
	}
}
