/*
 * Counterpart of the mode-1 listener for mode 2: it shows the right panel, hides the left one and
 * refills the inputs from ptUsername and ptPassword.
 */
package com.solnezo.demo;

import android.view.View;

class LoginModeTwoListener implements View.OnClickListener {
    LoginModeTwoListener(MainActivity activity) {
        this.activity = activity;
    }
    
    public void onClick(View v) {
        activity.loginMode = 2;
        // Only the background change depends on buttonEnabled.
        if(activity.buttonEnabled)
        activity.loginButton.setBackgroundResource(R.drawable.login_bt_selector);
        activity.llLeft.setVisibility(View.GONE);
        activity.llRight.setVisibility(View.VISIBLE);
        // Each field that gets a stored value also shows the clear icon at its right end, which
        // the clear touch listeners react to.
        if(activity.ptUsername != null) {
        	activity.userNameInput.setText(activity.ptUsername);  
        	activity.userNameInput.setCompoundDrawablesWithIntrinsicBounds(null, null, activity.clearIcon, null);
        }
        if(activity.ptPassword != null) {
        	activity.pwdInput.setText(activity.ptPassword);
        	activity.pwdInput.setCompoundDrawablesWithIntrinsicBounds(null, null, activity.clearIcon, null);
        }
    }

    final MainActivity activity;
}
