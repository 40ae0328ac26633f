package com.solnezo.demo;

class CountdownRunnable implements Runnable {
    CountdownRunnable(MainActivity activity) {
        this.activity = activity;
    }

	@Override
	public void run() {
        try {
        	String but_str="返回重新登陆(" + Integer.toString(this.activity.unusedState) +")";
        	this.activity.toggleButton.setText(but_str);
            if (this.activity.unusedState <= 0) {
            	this.activity.toggleButton.setEnabled(true);
            	this.activity.unusedState--;
            } else {
            	this.activity.unusedState--;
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
