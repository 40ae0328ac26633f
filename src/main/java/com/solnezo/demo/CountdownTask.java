/*
 * Timer task that sends a message with what = 1 to the activity's statusHandler on each run,
 * moving each timer tick onto that handler's thread.
 */
package com.solnezo.demo;

import android.os.Message;

import java.util.TimerTask;

class CountdownTask extends TimerTask {
    CountdownTask(MainActivity activity) {
        this.activity = activity;
    }

    public void run() {
        Message message = new Message();
        message.what = 1;
        this.activity.statusHandler.sendMessage(message);
    }

    final MainActivity activity;
}
