/*
 * Shows an error screen for a failed time-data query with a fixed "network busy, try again later"
 * message and a return button. The button's listener gets this activity, and goToLoggedIn opens
 * LoginedActivity and closes this screen.
 */
package com.solnezo.demo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

public class QryTimeDataFailedUI  extends Activity{
	StorageHelper logger = new StorageHelper();
	private Context context;
	TextView messageView;
	
	private Button returnButton;
	
	
	final void goToLoggedIn() {
		Intent intent = new Intent(QryTimeDataFailedUI.this, LoginedActivity.class);
		startActivity(intent);
		// Finishing here removes this error screen from the back stack, so Back from the logged-in
		// screen does not return to it.
		QryTimeDataFailedUI.this.finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		
		logger.log("UserOnline Oncreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.query_timedata_failed);
		context = this;
		
		returnButton = (Button)findViewById(R.id.btn_return_online);
		logger.log("UserOnline findViewById(R.id.queryTimeView1);");
		messageView = (TextView)findViewById(R.id.inf_message);
		
		messageView.setText("网络繁忙，请稍后再试！");
	
		logger.log("trace  judge user_type");
		logger.log("setOnlineTimeData");
		// The listener gets this activity itself, so it can call goToLoggedIn.
		returnButton.setOnClickListener(new QryTimeDataFailedClickListener(QryTimeDataFailedUI.this));
	}
}
