/*
 * Opens the QR scanner by printing a trace line and starting CaptureActivity for a result, which
 * returns to the activity's onActivityResult with request code 3.
 */
package com.solnezo.demo;

import android.content.Intent;
import android.view.View;

class QrLoginClickListener2 implements View.OnClickListener {
   final LoginedActivity activity;

   QrLoginClickListener2(LoginedActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      System.out.println("begin bnQrLogin interface");
      Intent intent = new Intent(this.activity.context, CaptureActivity.class);
      this.activity.startActivityForResult(intent, 3);
   }
}
