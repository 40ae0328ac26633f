/*
 * Switches the login form to mode 1: it shows the left panel, hides the right one and refills the
 * inputs with the stored mode-1 credentials.
 */
package com.solnezo.demo;

import android.view.View;

class LoginModeOneListener implements View.OnClickListener {
    LoginModeOneListener(MainActivity activity) {
        this.activity = activity;
    }

   public void onClick(View v) {
	        activity.loginMode = 1;
	        // Without braces, the condition guards only the background change; the panel switch
	        // below runs whether or not the button is enabled.
	        if(activity.buttonEnabled)
	        activity.loginButton.setBackgroundResource(R.drawable.login_bt_selector);
            activity.llLeft.setVisibility(View.VISIBLE);
            activity.llRight.setVisibility(View.GONE);
            // A null stored value leaves the field's current text untouched, so text from the
            // other mode can remain.
            if(activity.username != null) {
            	activity.userNameInput.setText(activity.username);
            	activity.userNameInput.setCompoundDrawablesWithIntrinsicBounds(null, null, activity.clearIcon, null);
            }
            if(activity.password != null) {
            	activity.pwdInput.setText(activity.password);
            	activity.pwdInput.setCompoundDrawablesWithIntrinsicBounds(null, null, activity.clearIcon, null);
            }
        	}
    final MainActivity activity;
}
