/*
 * Posts an empty message to the registration screen's countdown handler each time the timer fires.
 */
package cn.com.nordevik.gongyi.activity;

import java.util.TimerTask;

class RegisterTimerTask extends TimerTask {
	final RegisterActvity activity;

	RegisterTimerTask(RegisterActvity actvity) {
		this.activity = actvity;
	}

	@Override
	public void run() {
		this.activity.countdownHandler.obtainMessage().sendToTarget();
	}
}
