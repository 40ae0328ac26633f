package com.solnezo.capture;

/**
 * Colours (ARGB) of the scan screen's viewfinder.
 */
public final class IntConstants {
	/** The mask outside the framing rect. */
	public static final int firstFlag = 0x60000000;
	/** The mask while a result shows. */
	public static final int secondFlag = 0xB0000000;
	/** Possible result points. */
	public static final int thirdFlag = 0xC0FFFF00;
}
