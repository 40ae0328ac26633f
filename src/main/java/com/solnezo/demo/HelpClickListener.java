/*
 * On click, builds an explicit Intent whose class is HelpActivity and starts it from MainActivity.
 */
package com.solnezo.demo;

import android.content.Intent;
import android.view.View;

class HelpClickListener implements View.OnClickListener {
   final MainActivity activity;

   HelpClickListener(MainActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      Intent intent = new Intent();
      intent.setClass(this.activity, HelpActivity.class);
      this.activity.startActivity(intent);
   }
}
