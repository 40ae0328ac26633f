/*
 * Click handler that closes the verification-code error popup held by the activity reached through
 * the given VerCodeErrorHandler.
 */
package com.solnezo.demo;

import android.view.View;

class DismissErrorListener implements View.OnClickListener {
    DismissErrorListener(VerCodeErrorHandler verCodeErrorHandler) {
        handler = verCodeErrorHandler;
    }
	
	@Override
	public void onClick(View v) {
        handler.activity.verCodeErrorPopup.dismiss();
	}

    final VerCodeErrorHandler handler;
}
