package com.solnezo.demo;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
   final LoginedActivity activity;

   RefreshHandler(LoginedActivity activity) {
      this.activity = activity;
   }

   @Override
   public void handleMessage(Message message) {
      super.handleMessage(message);
      // Passes the message code through as a status, together with whether a logout was asked for.
      this.activity.handleStatus(message.what, this.activity.logoutRequested);
   }
}
