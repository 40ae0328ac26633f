/*
 * Click listener whose onClick does nothing; the stored activity is never read.
 */
package com.solnezo.demo;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
   final LoginedActivity activity;

   NoOpClickListener(LoginedActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
   }
}
