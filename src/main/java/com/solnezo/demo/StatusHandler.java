package com.solnezo.demo;

import android.os.Handler;
import android.os.Message;

class StatusHandler extends Handler {
   final LoginedActivity activity;

   StatusHandler(LoginedActivity activity) {
      this.activity = activity;
   }

   @Override
   public void handleMessage(Message message) {
      // Every message is dropped, because no case is defined besides the empty default.
      switch (message.what) {
         default:
      }
   }
}
