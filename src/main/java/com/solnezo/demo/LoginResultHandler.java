/*
 * Turns login outcome codes into changes on MainActivity. Codes -3, -2 and -1 log, show the String
 * in message.obj, clear autoLoginEnabled and readyFlag, and finish the activity. Code 1 may save
 * QR credentials, opens the logged-in screen, writes login.ini and clears both flags. Code 3 only
 * sets readyFlag, which NetworkCheckHandler checks before reporting network state.
 */
package com.solnezo.demo;

import android.os.Handler;
import android.os.Message;
import com.solnezo.MobelWlan.FileUtil;

class LoginResultHandler extends Handler {
   final MainActivity activity;

   LoginResultHandler(MainActivity activity) {
      this.activity = activity;
   }

   @Override
   public void handleMessage(Message message) {
      switch (message.what) {
         case -3:
            this.activity.logger.log("LOGIN_FAIL_QR ");
            String qrFailMessage = (String)message.obj;
            this.activity.showLoginFailed(qrFailMessage);
            this.activity.autoLoginEnabled = false;
            this.activity.readyFlag = false;
            this.activity.finish();
            break;
         case -2:
            this.activity.logger.log("LOGIN_FAIL_NET_ERROR ");
            String netFailMessage = (String)message.obj;
            this.activity.showLoginFailed(netFailMessage);
            this.activity.autoLoginEnabled = false;
            this.activity.readyFlag = false;
            this.activity.finish();
            break;
         case -1:
            this.activity.logger.log("LOGIN_FAIL ");
            String failMessage = (String)message.obj;
            this.activity.showLoginFailed(failMessage);
            this.activity.autoLoginEnabled = false;
            this.activity.readyFlag = false;
            this.activity.finish();
            break;
         case 1:
            String result = (String)message.obj;
            // A null or empty result skips the credential save, but the login still completes
            // below.
            if(result != null && !result.equals("")) {
               // result carries two values joined by the {{ghca_ghca}} separator
               String[] parts = result.split("\\{\\{ghca_ghca\\}\\}");
               // For example, "u1{{ghca_ghca}}p1" splits into u1 and p1, which are saved as
               // account and password; text without the separator gives one part, so nothing is
               // saved.
               if(parts.length >= 2) {
                  String account = parts[0];
                  String password = parts[1];
                  this.activity.saveQrCredentials(account, password);
               }
            }

            this.activity.logger.log("LOGIN_SUC ");
            this.activity.openLoggedIn();
            // The marker text LOGINED is written to login.ini through the activity's appContext
            // after the logged-in screen is opened.
            FileUtil.writeFile("LOGINED", "login.ini", this.activity.appContext);
            this.activity.autoLoginEnabled = false;
            this.activity.readyFlag = false;
            break;
         case 3:
            this.activity.logger.log("LOGIN_SUC_QR ");
            this.activity.readyFlag = true;
            break;
         default:
      }
   }
}
