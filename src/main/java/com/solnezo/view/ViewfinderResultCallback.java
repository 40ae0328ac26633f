package com.solnezo.view;

import com.a.a.n;
import com.a.a.o;

public final class ViewfinderResultCallback implements o {
   private final ViewfinderView view;

   public ViewfinderResultCallback(ViewfinderView view) {
      this.view = view;
   }

   @Override
   public void a(n point) {
      // Each reported point is queued and shows on the next drawn frame.
      this.view.addPossiblePoint(point);
   }
}
