/*
 * Click handler on the logged-in screen that opens the usage query through openUserTimeData.
 */
package com.solnezo.demo;

import android.view.View;

class QueryClickListener implements View.OnClickListener {
   final LoginedActivity activity;

   QueryClickListener(LoginedActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      this.activity.openUserTimeData();
   }
}
