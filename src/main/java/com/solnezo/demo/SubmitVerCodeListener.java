package com.solnezo.demo;

import android.view.View;
import android.widget.EditText;

class SubmitVerCodeListener implements View.OnClickListener {
    SubmitVerCodeListener(VerCodeHandler verCodeHandler, EditText edit) {
        handler = verCodeHandler;
        this.edit = edit;
    }

    public void onClick(View view) {
        handler.activity.statusText = this.edit.getText().toString();
        handler.activity.authenticateCode(handler.activity.verCodeKey, handler.activity.statusText);
    }

    private final EditText edit;
    final VerCodeHandler handler;
}
