/*
 * Click handler that takes the usage-query failure screen back to the logged-in screen through
 * goToLoggedIn.
 */
package com.solnezo.demo;

import android.view.View;

class QryTimeDataFailedClickListener implements View.OnClickListener {
   final QryTimeDataFailedUI activity;

   QryTimeDataFailedClickListener(QryTimeDataFailedUI activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      this.activity.goToLoggedIn();
   }
}
