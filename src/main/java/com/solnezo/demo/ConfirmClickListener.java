/*
 * Opens the update URL held in the DialogInfo through the activity's openUrl when the dialog is
 * clicked, whichever button was pressed.
 */
package com.solnezo.demo;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
   final LoginedActivity activity;
   private final DialogInfo info;

   ConfirmClickListener(LoginedActivity activity, DialogInfo info) {
      this.activity = activity;
      this.info = info;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      this.activity.openUrl(this.info.getUpdateUrl());
   }
}
