/*
 * Dismisses the dialog on click and does nothing else; the stored activity is not read.
 */
package com.solnezo.demo;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
   final LoginedActivity activity;

   DismissClickListener(LoginedActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
   }
}
