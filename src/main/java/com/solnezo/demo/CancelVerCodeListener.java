/*
 * Click handler that closes the verification-code popup held by the activity reached through the
 * given VerCodeHandler.
 */
package com.solnezo.demo;

import android.view.View;

class CancelVerCodeListener implements View.OnClickListener {
    CancelVerCodeListener(VerCodeHandler verCodeHandler) {
        handler = verCodeHandler;
    }
	
	@Override
	public void onClick(View v) {
        handler.activity.verCodePopup.dismiss();
	}

    final VerCodeHandler handler;
}
