package com.solnezo.demo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Runs the network check again on every connectivity change.
 */
class NetReceiver extends BroadcastReceiver {
    NetReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.startDetection();
    }

    final MainActivity activity;
}
