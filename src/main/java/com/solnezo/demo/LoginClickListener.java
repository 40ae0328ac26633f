/*
 * Starts a login attempt. It shows a waiting status and stops with an error status when the
 * username or password field is empty. Otherwise it records the remember checkbox state in
 * CHECKED.INI as "1" or "-1", then creates a NetworkChecker bound to the activity's statusHandler
 * and flags that a network result is awaited.
 */
package com.solnezo.demo;

import android.view.View;

import com.solnezo.MobelWlan.FileUtil;
import com.solnezo.MobelWlan.NetworkChecker;

class LoginClickListener implements View.OnClickListener {
    LoginClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.showStatus(false, "正在登录，请稍候...");
        if (activity.userNameInput.getText().length() == 0 || activity.pwdInput.getText().length() == 0) {
        	this.activity.showStatus(true, "账号或密码不能为空！");
        	// An empty field also switches off automatic login.
        	activity.autoLoginEnabled = false;
            return;
        }
        if (activity.savePwdCheckBox.isChecked()) {
            FileUtil.writeFile("1", "CHECKED.INI", this.activity.appContext);
            activity.logger.log("is check true");
        } else {
            FileUtil.writeFile("-1", "CHECKED.INI", this.activity.appContext);
            activity.logger.log("is check false");
        }
        activity.networkChecker = new NetworkChecker(this.activity, this.activity.statusHandler);
        activity.waitingForNet = true;
    }

    final MainActivity activity;
}
