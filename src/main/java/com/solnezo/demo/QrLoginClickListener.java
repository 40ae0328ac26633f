/*
 * Opens the QR capture screen from the login activity.
 */
package com.solnezo.demo;

import android.content.Intent;
import android.view.View;

class QrLoginClickListener implements View.OnClickListener {
    QrLoginClickListener(MainActivity activity) {
        this.activity = activity;
    }
  
	@Override
	public void onClick(View v) {
		System.out.println("begin bnQrLogin interface");
		Intent intent = new Intent(activity.appContext, CaptureActivity.class);
        // Request code 3 comes back to the activity with the capture result, marking which request
        // it answers.
        activity.startActivityForResult(intent, 3);
	}
	final MainActivity activity;
}
