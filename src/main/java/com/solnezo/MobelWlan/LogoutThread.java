/*
 * Runs LogoutManager.logout on a new thread, so startLogout returns at once.
 */
package com.solnezo.MobelWlan;

class LogoutThread extends Thread{
	final LogoutManager owner;

	LogoutThread(LogoutManager owner) {
		super();
		this.owner=owner;
	}
	
	@Override
	public void run() {
		
		owner.logout();
	}
}
