/*
 * Forwards each possible result point from the ZXing decoder to ViewfinderView, which shows it on
 * its next onDraw.
 */
package com.solnezo.view;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

public final class ViewfinderResultCallback implements ResultPointCallback {
   private final ViewfinderView view;

   public ViewfinderResultCallback(ViewfinderView view) {
      this.view = view;
   }

   @Override
   public void foundPossibleResultPoint(ResultPoint point) {
      this.view.addPossiblePoint(point);
   }
}
