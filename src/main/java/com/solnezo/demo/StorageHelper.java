/*
 * Passes debug messages to the Android log, tagged StorageHelper.
 */
package com.solnezo.demo;

import com.solnezo.MobelWlan.TagLogger;

public class StorageHelper {
	private final TagLogger logger = new TagLogger(StorageHelper.class);

	public void log(String msg) {
		logger.log(msg);
	}
}
