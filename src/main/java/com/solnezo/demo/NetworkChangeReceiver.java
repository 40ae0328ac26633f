package com.solnezo.demo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A tether-state change checks for tethering; a connectivity change runs the network check.
 */
class NetworkChangeReceiver extends BroadcastReceiver {
   final LoginedActivity activity;

   NetworkChangeReceiver(LoginedActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onReceive(Context context, Intent intent) {
      if ("android.net.conn.TETHER_STATE_CHANGED".equals(intent.getAction())) {
         this.activity.checkTethering();
      } else {
         this.activity.startWifiCheck();
      }
   }
}
