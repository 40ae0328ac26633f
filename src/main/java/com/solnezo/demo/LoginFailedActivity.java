package com.solnezo.demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows why the login failed. The return button leads back to the login screen.
 */
public class LoginFailedActivity extends Activity {

	final void goToLogin() {
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_failed);
		TextView infoView = (TextView) findViewById(R.id.login_failed_info);
		infoView.setText(getIntent().getStringExtra("strConnErrorInfo"));
		findViewById(R.id.btn_return_login).setOnClickListener(view -> goToLogin());
	}
}
