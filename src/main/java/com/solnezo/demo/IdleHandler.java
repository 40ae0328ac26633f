/*
 * Accepts messages for the logged-in screen but acts on none, since every code falls into the
 * empty default branch.
 */
package com.solnezo.demo;

import android.os.Handler;
import android.os.Message;

class IdleHandler extends Handler {
   final LoginedActivity activity;

   IdleHandler(LoginedActivity activity) {
      this.activity = activity;
   }

   @Override
   public void handleMessage(Message message) {
      switch (message.what) {
         default:
      }
   }
}
