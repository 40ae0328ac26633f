/*
 * Click handler on the usage screen that goes back to the logged-in screen through openLoggedIn.
 */
package com.solnezo.demo;

import android.view.View;

class UserTimeClickListener implements View.OnClickListener {
   final UserTimeDataUI activity;

   UserTimeClickListener(UserTimeDataUI activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      this.activity.openLoggedIn();
   }
}
