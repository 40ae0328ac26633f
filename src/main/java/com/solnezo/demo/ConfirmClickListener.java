package com.solnezo.demo;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
   final LoginedActivity activity;
   private final DialogInfo result;

   ConfirmClickListener(LoginedActivity activity, DialogInfo result) {
      this.activity = activity;
      this.result = result;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      // The URL that opens comes from the info's type, not from its title.
      this.activity.openUrl(this.result.getType());
   }
}
