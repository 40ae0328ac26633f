/*
 * Ticks a once-per-second countdown on the retry button: it shows the remaining seconds in the
 * button label and reposts itself on the activity's statusHandler until the count reaches zero.
 */
package com.solnezo.demo;

class CountdownRunnable implements Runnable {
    CountdownRunnable(MainActivity activity) {
        this.activity = activity;
    }

	@Override
	public void run() {
        try {
        	String but_str="返回重新登陆(" + Integer.toString(this.activity.countdownSeconds) +")";
        	this.activity.retryButton.setText(but_str);
            // At zero the button is enabled and nothing is reposted. Starting from 60, the label
            // shows 60 down to 0 over 61 runs, and the counter ends at -1.
            if (this.activity.countdownSeconds <= 0) {
            	this.activity.retryButton.setEnabled(true);
            	this.activity.countdownSeconds--;
            } else {
            	this.activity.countdownSeconds--;
            	this.activity.statusHandler.postDelayed(this, 1000);
            }
            System.out.println("do...");
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("exception...");
        }
	}

    final MainActivity activity;
}
