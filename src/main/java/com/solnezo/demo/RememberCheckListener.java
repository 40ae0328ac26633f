/*
 * Copies the remember-password checkbox state into the activity's rememberPassword flag whenever
 * the box changes.
 */
package com.solnezo.demo;

import android.widget.CompoundButton;

class RememberCheckListener implements CompoundButton.OnCheckedChangeListener {
    RememberCheckListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.rememberPassword = isChecked;
    }

    final MainActivity activity;
}
