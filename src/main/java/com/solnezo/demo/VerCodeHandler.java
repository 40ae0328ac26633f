/*
 * Handles, on the handler's thread, the account lookup that comes before login. what = 3 reports a
 * timeout in the status line. what = 1 carries a string whose first character is a kind and whose
 * remainder is a key. Kind "0" logs in at once with the key as login name, and any other kind
 * opens a popup that asks for a verification code and runs a 60-second retry countdown. An empty
 * string logs in with the stored username instead. Login results go to the activity's
 * resultHandler.
 */
package com.solnezo.demo;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.solnezo.MobelWlan.LoginManager;

class VerCodeHandler extends Handler {
    VerCodeHandler(MainActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
		switch (msg.what) {
		case 3:
			activity.showStatus(true, "服务超时，请稍后重试");
			break;
        case 1:
        	String onlineTypeKindStr = (String)msg.obj;
        	if(!"".equals(onlineTypeKindStr)) {
	        	// The full string is stored first; the popup branch below replaces it with only
	        	// the key, which SubmitVerCodeListener later sends.
	        	activity.verCodeKey = onlineTypeKindStr;
	        	String kind = onlineTypeKindStr.substring(0, 1);
	        	// For "1xyz" the kind is "1" and the key is "xyz".
	        	String key = onlineTypeKindStr.substring(1);
	        	if(kind.equals("0")) {
	        		LoginManager loginManager = new LoginManager();
	        		activity.loginName = key;
                    loginManager.login(key, activity.password, activity.appContext, activity.resultHandler);
	        	}
	        	else {
	        		activity.verCodeKey = key;
	        		LayoutInflater inflater = (LayoutInflater) activity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        		activity.unusedView = inflater.inflate(R.layout.vercode, null);
	        		EditText unusedEdit = (EditText)activity.unusedView.findViewById(R.id.txt_username);
	        		Button unusedButton = (Button)activity.unusedView.findViewById(R.id.button_continue);
	        		Button unusedRetry = (Button)activity.unusedView.findViewById(R.id.button_return_retry);
	        		
	        		View plView = LayoutInflater.from(activity).inflate(R.layout.vercode, null);
	        		activity.verCodePopup = new PopupWindow(plView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
	        		
	        		EditText edit = (EditText)plView.findViewById(R.id.txt_username);
	                activity.verCodePopup.setContentView(plView);
	                activity.retryButton = (Button)plView.findViewById(R.id.button_return_retry);
	                // Retry closes the popup through CancelVerCodeListener.
	                activity.retryButton.setOnClickListener(new CancelVerCodeListener(this));
	                // The count restarts at 60 each time a popup opens, and the first tick is
	                // posted one second later on activity.handler.
	                activity.countdownSeconds = 60;
                    activity.handler.postDelayed( activity.retryRunnable, 1000);

                    Button button = (Button)plView.findViewById(R.id.button_continue);
                    // Retry opens disabled. In this package, CountdownRunnable is the code that
                    // enables retryButton, once the count reaches zero.
                    activity.retryButton.setEnabled(false);
                    button.setOnClickListener(new SubmitVerCodeListener(this, edit));

                    // The popup is centred in the window that holds the login button.
                    activity.verCodePopup.showAtLocation(activity.loginButton, Gravity.CENTER, 0, 0);
	        	}
	        }
        	else {
        		// With an empty string, the stored username is used as the login name.
        		LoginManager loginManager = new LoginManager();
        		activity.loginName = activity.username;
                loginManager.login(activity.username, activity.password, activity.appContext, activity.resultHandler);
        	}
            break;
        }

    }
    final MainActivity activity;
}
