/*
 * Reports network-check results on MainActivity only while readyFlag is true, first showing a
 * checking status and then passing message.what on as the network state.
 */
package com.solnezo.demo;

import android.os.Handler;
import android.os.Message;

class NetworkCheckHandler extends Handler {
   final MainActivity activity;

   NetworkCheckHandler(MainActivity activity) {
      this.activity = activity;
   }

   @Override
   public void handleMessage(Message message) {
      super.handleMessage(message);
      if(this.activity.readyFlag) {
         this.activity.showStatus(false, "正在检测网络，请稍候");
         this.activity.showNetworkState(message.what);
      }
   }
}
