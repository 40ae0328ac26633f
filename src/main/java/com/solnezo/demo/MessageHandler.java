/*
 * Accepts messages for the logged-in screen but acts on none, since every code falls into the
 * empty default branch.
 */
package com.solnezo.demo;

import android.os.Handler;
import android.os.Message;

class MessageHandler extends Handler {
   final LoginedActivity activity;

   MessageHandler(LoginedActivity activity) {
      this.activity = activity;
   }

   @Override
   public void handleMessage(Message message) {
      switch (message.what) {
         default:
      }
   }
}
