package com.solnezo.MobelWlan;

/**
 * Starts the probes off the thread that made the checker.
 */
class InitPingThread extends Thread {
	final NetworkChecker owner;

	InitPingThread(NetworkChecker owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.startPing();
	}
}
