/*
 * Handles the logout outcome: on -1 it toasts a failure and restores the logged-in state with
 * empty text, and on 11 it toasts the activity's tip and opens the main activity.
 */
package com.solnezo.demo;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class LogoutResultHandler extends Handler {
   final LoginedActivity activity;

   LogoutResultHandler(LoginedActivity activity) {
      this.activity = activity;
   }

   @Override
   public void handleMessage(Message message) {
      switch (message.what) {
         case -1:
            Toast.makeText(this.activity, "下线失败，请重试！", Toast.LENGTH_SHORT).show();
            this.activity.setLoginState(true, "");
            break;
         case 11:
            Toast.makeText(this.activity, this.activity.tip, Toast.LENGTH_SHORT).show();
            this.activity.openMainActivity();
            break;
         default:
      }
   }
}
