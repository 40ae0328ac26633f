/*
 * Handles, on the handler's thread, the reply to a submitted verification code. Only what = 2 with
 * a non-empty string is acted on: the first character picks the outcome and the rest is a key.
 * Kind "0" closes the code popup and logs in with the key as login name and the stored password,
 * reporting to resultHandler. Any other kind shows an error popup over the login button, and that
 * popup's button closes it.
 */
package com.solnezo.demo;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.solnezo.MobelWlan.LoginManager;

class VerCodeErrorHandler extends Handler {
    VerCodeErrorHandler(MainActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
		switch (msg.what) {
        case 2:
        	String str = (String)msg.obj;
            if(str != null) {
            	if(!str.equals("")) {
	        		// For "0abc" the kind is "0" and the key is "abc"; a one-character string
	        		// gives an empty key.
	        		String kind = str.substring(0, 1);
	        		String key = str.substring(1);
	        		if(kind.equals("0")) {
	        			activity.verCodePopup.dismiss();
	                	LoginManager loginManager = new LoginManager();
	        			activity.loginName = key;
	                    loginManager.login(key, activity.password, activity.appContext, activity.resultHandler);
	        		}
	        		else {
	                    LayoutInflater plLayout = LayoutInflater.from(activity);
	                    View plView = plLayout.inflate(R.layout.vercode_err, null);
	                    // The focusable popup is stored on the activity so that
	                    // DismissErrorListener can close it.
	                    activity.verCodeErrorPopup = new PopupWindow(plView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
	                    activity.verCodeErrorPopup.setContentView(plView);
	                    Button button = (Button)plView.findViewById(R.id.button_err_return_retry);
	                    button.setOnClickListener(new DismissErrorListener(this));
	                    activity.verCodeErrorPopup.showAtLocation(activity.loginButton, Gravity.CENTER, 0, 0);
	        		}
            	}
            }
            break;
        }

    }
    final MainActivity activity;
}
