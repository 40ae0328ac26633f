/*
 * Sends the code typed into the popup's field for verification, together with the activity's
 * stored verCodeKey.
 */
package com.solnezo.demo;

import android.view.View;
import android.widget.EditText;

class SubmitVerCodeListener implements View.OnClickListener {
    SubmitVerCodeListener(VerCodeHandler verCodeHandler, EditText edit) {
        handler = verCodeHandler;
        this.edit = edit;
    }

    public void onClick(View view) {
        // The activity keeps the typed code in verCode as well as passing it to authenticateCode.
        handler.activity.verCode = this.edit.getText().toString();
        handler.activity.authenticateCode(handler.activity.verCodeKey, handler.activity.verCode);
    }

    private final EditText edit;
    final VerCodeHandler handler;
}
