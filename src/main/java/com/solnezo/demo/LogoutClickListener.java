/*
 * Starts a logout: sets logoutRequested, shows the busy logout state, presets tip as the text
 * LogoutResultHandler toasts on code 11, and creates a NetworkChecker that reports to wifiHandler.
 */
package com.solnezo.demo;

import android.view.View;
import com.solnezo.MobelWlan.NetworkChecker;

class LogoutClickListener implements View.OnClickListener {
   final LoginedActivity activity;

   LogoutClickListener(LoginedActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      this.activity.logoutRequested = true;
      this.activity.setLoginState(false, "正在退出登录，请稍候...");
      this.activity.tip = "您已成功下线！";
      new NetworkChecker(this.activity, this.activity.wifiHandler);
   }
}
