/*
 * Adapter: ZXing's result point callback (com.google.zxing.ResultPointCallback) under the shrunk
 * name that the viewfinder code uses. Each possible point that the decoder finds reaches a(n).
 */
package com.a.a;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

public interface o extends ResultPointCallback {
	void a(n point);

	@Override
	default void foundPossibleResultPoint(ResultPoint point) {
		a(new n(point.getX(), point.getY()));
	}
}
