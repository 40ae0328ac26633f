/*
 * Adapter: ZXing's result point (com.google.zxing.ResultPoint) under the shrunk name that the
 * viewfinder code uses. a() is the x, b() the y.
 */
package com.a.a;

import com.google.zxing.ResultPoint;

public class n extends ResultPoint {
	public n(float x, float y) {
		super(x, y);
	}

	public final float a() {
		return getX();
	}

	public final float b() {
		return getY();
	}
}
