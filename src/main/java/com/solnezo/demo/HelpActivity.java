package com.solnezo.demo;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows the help page shipped in the app's assets.
 */
public class HelpActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		ProgressWebView helpPage = (ProgressWebView) findViewById(R.id.help_page);
		helpPage.loadUrl("file:///android_asset/help.html");
	}
}
