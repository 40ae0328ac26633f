package com.solnezo.capture;

/**
 * Colours (ARGB) of the scan screen's viewfinder.
 */
public final class IntConstants {
	/** The mask outside the framing rect. */
	public static final int maskColor = 0x60000000;
	/** The mask while a result shows. */
	public static final int resultMaskColor = 0xB0000000;
	/** Possible result points. */
	public static final int possiblePointColor = 0xC0FFFF00;
}
